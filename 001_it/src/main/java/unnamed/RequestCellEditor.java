package unnamed;

/**
 * A cell editor whose value is sent as a request rather than set in the table: its own stop and
 * cancel end the editing without setting the value.
 */
public interface RequestCellEditor {
    Object getCellEditorValue();

    boolean suxStopCellEditing();

    void suxCancelCellEditing();
}
