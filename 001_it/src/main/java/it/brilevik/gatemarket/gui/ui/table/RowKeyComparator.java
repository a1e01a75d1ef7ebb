/*
 * Compares TableRowKey entries by looking up each key's model row with getRowByKey on every
 * comparison; keys at rows 2, 7 and 4 sort as 7, 4, 2.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

// Orders rows by their model position, in descending order
class RowKeyComparator implements Comparator {

    private KeyedTableModel model;

    public RowKeyComparator(KeyedTableModel model) {
        this.model = model;
    }

    @Override
    public int compare(Object o1, Object o2) {
        TableRowKey r1 = (TableRowKey) o1;
        TableRowKey r2 = (TableRowKey) o2;
        int rv = model.getRowByKey(r1.rowKey);
        int rv1 = model.getRowByKey(r2.rowKey);
        if (rv < rv1)
            return 1;
        else if (rv == rv1)
            return 0;
        else
            return -1;
    }
}
