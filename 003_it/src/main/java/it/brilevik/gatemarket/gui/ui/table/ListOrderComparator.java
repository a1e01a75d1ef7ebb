/*
 * Ranks PendingRow entries by where their values appear in a given list. As a side effect it
 * writes the position of a still-pending entry relative to the entry it is compared with, and
 * SortedTreeRowModel reads that position after adding to its tree.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;
import java.util.List;

class ListOrderComparator implements Comparator {
    private List order;

    public ListOrderComparator(List order) {
        this.order = order;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        PendingRow e1 = (PendingRow) obj1;
        PendingRow e2 = (PendingRow) obj2;
        // indexOf uses equals and returns -1 for values absent from the list, so such values rank
        // before every listed value.
        int index1 = order.indexOf(e1.value);
        int index2 = order.indexOf(e2.value);

        if (index1 > index2) {
            // Example: a pending e1 ranked after an e2 at position 3 takes position 4; ranked
            // before it, e1 takes position 3.
            if (e1.pending) {
                e1.position = e2.position + 1;
            } else {
                e2.position = e1.position;
            }
            return 1;
        } else if (index1 == index2) {
            return 0;
        } else {
            if (e1.pending) {
                e1.position = e2.position;
            } else {
                e2.position = e1.position + 1;
            }
            return -1;
        }
    }
}
