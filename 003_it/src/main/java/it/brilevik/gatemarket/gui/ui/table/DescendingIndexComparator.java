/*
 * Orders IndexedRow entries by their sort index, from highest to lowest.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

class DescendingIndexComparator implements Comparator {
    final ReorderableTable owner;

    public DescendingIndexComparator(ReorderableTable owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object entry1, Object entry2) {
        IndexedRow e1 = (IndexedRow) entry1;
        IndexedRow e2 = (IndexedRow) entry2;
        int index1 = e1.getSortIndex();
        int index2 = e2.getSortIndex();

        // The result is inverted: indexes 2 and 5 return 1, so the entry with index 5 comes first,
        // and equal indexes tie.
        if (index1 < index2) {
            return 1;
        } else if (index1 == index2) {
            return 0;
        } else {
            return -1;
        }
    }
}
