/*
 * RowEntry whose pending flag stays true until SortedTreeRowModel has placed it, which lets
 * ListOrderComparator set its position.
 */
package it.brilevik.gatemarket.gui.ui.table;

class PendingRow extends RowEntry {
    boolean pending = true;

    public PendingRow(int pos, Object rowObject) {
        super(pos, rowObject);
    }
}
