/*
 * Orders RowEntry objects by the named column's value looked up in the KeyedTableModel, and when
 * those values compare equal, by a separately set comparator applied to the entries themselves.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

public class TieBreakingRowSorter extends ColumnComparator {

    /**
     * Tie-breaker installed through setComparator; distinct from the comparator handed to the
     * superclass.
     */
    private Comparator comparator;

    public TieBreakingRowSorter(KeyedTableModel table, Comparator comparator) {
        super(table, comparator);
    }
    /**
     * sortable ends true when the column values decide the order and false when the tie-breaker
     * decided it.
     */
    protected int compareValues(Object obj1, Object obj2) {

        int sort =
                super.compareValues(
                        getTableModel().getValue(((RowEntry) obj1).rowKey, getColumnName()),
                        getTableModel().getValue(((RowEntry) obj2).rowKey, getColumnName()));
        sortable = true;

        // equal column values fall back to the tie-breaking comparator
        if (sort == 0 && comparator != null) {
            sort = comparator.compare(obj1, obj2);
            sortable = false;
        }
        return sort;
    }

    public void setComparator(Comparator c) {
        this.comparator = c;
    }

    public Comparator getComparator() {
        return comparator;
    }
}
