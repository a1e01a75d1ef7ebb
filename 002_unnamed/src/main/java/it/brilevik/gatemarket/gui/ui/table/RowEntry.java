package it.brilevik.gatemarket.gui.ui.table;

/**
 * Entry to be used in a row-map structure.
 */
public class RowEntry {
    /**
     * Index to represent row sort order.
     */
    public int sortIndex;
    /**
     * Key corresponding to this row.
     */
    public Object rowKey;

    /**
     * Row entry constructor. Sets up a row with a certain index and key.
     *
     * @param idx Sort index.
     * @param rowKey Row key.
     */
    public RowEntry(int idx, Object rowKey) {
        // Initial sort index; sort replaces it with the entry's position.
        this.sortIndex = idx;
        this.rowKey = rowKey;
    }
}
