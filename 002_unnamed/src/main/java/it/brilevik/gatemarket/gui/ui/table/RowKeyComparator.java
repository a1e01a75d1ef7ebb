package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;
import java.util.List;

/**
 * Orders sorted rows by the position of their keys in a list of row keys,
 * giving the same order as the model.
 */
class RowKeyComparator implements Comparator {
    /**
     * Model order of keys; a row's rank is its key's index here, and indexOf costs grows with the
     * list size on every compare.
     */
    private List rowKeys;

    /**
     * Constructs row key comparator.
     *
     * @param rowKeys list of row keys
     */
    public RowKeyComparator(List rowKeys) {
        this.rowKeys = rowKeys;
    }

    /**
     * Compares two sorted rows based on model order.
     *
     * @param o1 row 1
     * @param o2 row 2
     *
     * @return -1 if o1 < o2, 1 if o1 > o2, 0 if o1 = o2.
     */
    @Override
    public int compare(Object o1, Object o2) {
        int sortIndex1;
        int sortIndex2;
        SortedRow row1 = (SortedRow) o1;
        SortedRow row2 = (SortedRow) o2;

        // removed rows: plain key order, sort indexes are left alone
        if (row1.removed || row2.removed) {
            // Rows marked as removed are compared only by key position, and their sortIndex is not
            // changed.
            int sortIndex = rowKeys.indexOf(row1.rowKey);
            int refIndex = rowKeys.indexOf(row2.rowKey);

            if (sortIndex > refIndex) {
                return 1;
            }

            // Two keys not in the list both give -1 and compare equal.
            return sortIndex == refIndex ? 0 : -1;
        } else //cleanup and fix unclean sorted index
        {
            sortIndex1 = rowKeys.indexOf(row1.rowKey);
            sortIndex2 = rowKeys.indexOf(row2.rowKey);

            if (sortIndex1 > sortIndex2) {
                // keep sort indexes in line with the order
                if (row1.active) {
                    // This compare also changes sortIndex as a side effect, so the active row's
                    // index follows its key order relative to the other row.
                    row1.sortIndex = row2.sortIndex + 1;
                } else {
                    row2.sortIndex = row1.sortIndex;
                }

                return 1;
            }

            if (sortIndex1 == sortIndex2) {
                return 0;
            }

            // keep sort indexes in line with the order
            if (row1.active) {
                row1.sortIndex = row2.sortIndex;
            } else {
                row2.sortIndex = row1.sortIndex + 1;
            }

            return -1;
        }
    }

    /**
     * Does my list contain this key?
     *
     * @param key row key
     *
     * @return true is yes, false in no
     */
    public boolean containsKey(Object key) {
        return rowKeys.contains(key);
    }

    /**
     * add key to the list
     *
     * @param key row key
     */
    public void addKey(Object key) {
        rowKeys.add(key);
    }

    /**
     * remove key from the list
     *
     * @param key row key
     */
    public void removeKey(Object key) {
        rowKeys.remove(key);
    }
}
