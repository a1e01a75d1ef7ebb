/*
 * Orders RowEntry objects by the model row index of their values, highest index first.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

class ModelRowComparator implements Comparator {
    private KeyedTableModel model;

    public ModelRowComparator(KeyedTableModel model) {
        this.model = model;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        RowEntry e1 = (RowEntry) obj1;
        RowEntry e2 = (RowEntry) obj2;
        int index1 = model.getRowIndex(e1.value);
        int index2 = model.getRowIndex(e2.value);

        // Model rows 2 and 7 return 1, which places the row at 7 before the row at 2.
        if (index1 < index2) {
            return 1;
        } else if (index1 == index2) {
            return 0;
        } else {
            return -1;
        }
    }
}
