package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

/**
 * Compares two rows according to the positions recorded in the owner
 * before its rows were cleared, used in restoring the row order
 */
class RowOrderComparator implements Comparator{
    /**
     * Reads keyIndexes from the owner at each comparison.
     */
    final RowController2 owner;

    RowOrderComparator(RowController2 owner){
        this.owner = owner;
    }

    //  Comparator implementation
    public int compareRows(RowEntry r1, RowEntry r2){
        // Compares the recorded positions of the row keys; returns 0 if either is unknown
        Object k1 = r1.rowKey;
        Object k2 = r2.rowKey;
        Integer i1 = (Integer)owner.keyIndexes.get(k1);
        // An unknown key compares equal to everything, so the order among such rows depends on the
        // sort algorithm.
        if (i1 == null){
            return 0;
        }
        Integer i2 = (Integer)owner.keyIndexes.get(k2);
        if (i2 == null){
            return 0;
        }

        return i1.compareTo(i2);
    }


    /** overrides compare to compare the index*/
    @Override
    public int compare(Object o1, Object o2){
        return compareRows((RowEntry)o1, (RowEntry)o2);
    }
}
