package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

/**
 * User object of a dictionary tree node: the value shown, the filter that keeps the table rows
 * under the node and the count of those rows.
 */
class TreeNodeData {
    private final String value;
    private final TableFilter filter;
    private int rowCount;

    TreeNodeData(String value, TableFilter filter) {
        this.value = value;
        this.filter = filter;
    }

    public String getValue() {
        return value;
    }

    public TableFilter getFilter() {
        return filter;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /** The value shown: what the tree's own text lookups (type-ahead, tooltips) see. */
    @Override
    public String toString() {
        return value;
    }
}
