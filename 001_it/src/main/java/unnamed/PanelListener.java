package unnamed;

/**
 * Defines callback interface used by a panel to report activities
 */
public interface PanelListener {
    /**
     * Called when ready status of the panel changes
     * @param ready the new value
     */
    void onReadyChanged(boolean ready);

    /**
     * Called when a row is updated
     * @param id the row id
     * @param field the field
     * @param value the new value
     */
    void onRowUpdated(String id, String field, String value);

    /**
     * Called when busy status of the panel changes
     * @param busy the new status
     */
    void onBusyChanged(boolean busy);
}
