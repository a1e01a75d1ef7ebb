package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Clears every sort by sending each sorted column with order 0 (SORT_NONE).
 */
class RemoveAllSortsListener implements ActionListener {

    final SortPopupController sortMenu;

    RemoveAllSortsListener(SortPopupController menu) {
        sortMenu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List oldSortedColumns = sortMenu.table.getSortingColumn();
        // List alternates column name and Byte order, e.g. [A, 0, B, 0] for two sorted columns.
        List list = new ArrayList(2);
        for(int i = 0; i < oldSortedColumns.size(); i++) {
            list.add(oldSortedColumns.get(i));
            list.add(Byte.valueOf((byte)0));
        }

        sortMenu.table.sort(list);
        sortMenu.notifyOk(list);
        sortMenu.removeAllItem.setEnabled(false);
    }

}
