package it.brilevik.gatemarket.gui.ui.table;

/**
 * This is a table sort listener.
 */
public interface TableSortListener {
    /**
     * Notify listener that sort on column has changed.
     *
     * @param column Name of column being sorted.
     */
    public void notifyStringChanged(String column);

    /**
     * Notify listener of an value change of a value at given row index.
     *
     * @param rowKey Key identifying row
     * @param index  Index where the row was inserted.
     * @param type Type event.
     * @param force  Flag passed on with the event.
     */
    public void notifyValueChanged(Object rowKey, int index, int type, boolean force);

    /**
     * Notify listener of an range change that happened to a list.
     *
     * @param start Start of the affected range.
     * @param end   End of the affected range.
     * @param type  Type event.
     */
    public void notifyRangeChanged(int start, int end, int type);
}
