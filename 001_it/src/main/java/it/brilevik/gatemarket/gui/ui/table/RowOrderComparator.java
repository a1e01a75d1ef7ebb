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
        // Compares the recorded positions of the row keys; a row with an unknown key keeps its
        // place in the rebuilt list, so each row has one position and the order stays transitive
        Object k1 = r1.rowKey;
        Object k2 = r2.rowKey;
        Integer i1 = (Integer)owner.keyIndexes.get(k1);
        if (i1 == null){
            i1 = r1.sortIndex;
        }
        Integer i2 = (Integer)owner.keyIndexes.get(k2);
        if (i2 == null){
            i2 = r2.sortIndex;
        }

        return i1.compareTo(i2);
    }


    /** overrides compare to compare the index*/
    @Override
    public int compare(Object o1, Object o2){
        return compareRows((RowEntry)o1, (RowEntry)o2);
    }
}
