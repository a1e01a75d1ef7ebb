package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the new sort list of alternating column name and Byte order from the clicked item's order
 * and applies it.
 */
class SortChangeListener implements ActionListener {

    final SortPopupController sortMenu;

    SortChangeListener(SortPopupController menu) {
        sortMenu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        sortMenu.popupManager.hidePopup();
		List sortedColumns = sortMenu.table.getSortingColumn();
        List newSortByteList = new ArrayList(2);
        // Stays 0 (SORT_NONE) if the source is neither item, which removes the current column's
        // sort.
        byte order = 0;
        if(e.getSource() == sortMenu.ascendingItem)
            order = sortMenu.ascendingItem.getOrder();
		else if (e.getSource() == sortMenu.descendingItem) {
            order = sortMenu.descendingItem.getOrder();
        }
        switch(order) {
        case SortPopupController.SORT_ASCENDING:
        case SortPopupController.SORT_DESCENDING:
			List sortOrders = sortMenu.table.getSortingStatus();
			// A sorted column keeps its position and gets the new order; e.g. [A,1,B,2] with B
			// made ascending gives [A,1,B,1].
			if (sortedColumns.contains(sortMenu.selectedColumn)) {
                int index = sortedColumns.indexOf(sortMenu.selectedColumn);
                for(int i = 0; i < sortedColumns.size(); i++) {
                    newSortByteList.add(sortedColumns.get(i));
                    if(i == index) {
                        newSortByteList.add(Byte.valueOf(order));
                    } else {
                        newSortByteList.add(sortOrders.get(i));
                    }
                }

            } else {
                // An unsorted column is appended after the existing ones, making it the lowest
                // sort priority.
                for(int j = 0; j < sortedColumns.size(); j++) {
                    newSortByteList.add(sortedColumns.get(j));
                    newSortByteList.add(sortOrders.get(j));
                }

                newSortByteList.add(sortMenu.selectedColumn);
                newSortByteList.add(Byte.valueOf(order));
            }
            break;

        case SortPopupController.SORT_NONE:
            // With one sorted column it is sent with SORT_NONE; with none the list stays empty.
            if(sortedColumns.size() == 1) {
				newSortByteList.add(sortMenu.selectedColumn);
                newSortByteList.add(Byte.valueOf(SortPopupController.SORT_NONE));
            } else if(sortedColumns.size() > 1) {
				// keep every other sorted column with its order
				List sortOrdersEx = sortMenu.table.getSortingStatus();
				int previousIndex = sortedColumns.indexOf(sortMenu.selectedColumn);
                // Drops the current column from the list, so it is no longer sorted; if it was not
                // sorted, indexOf is -1 and nothing is dropped.
                for(int k = 0; k < sortedColumns.size(); k++) {
                    if(k != previousIndex) {
						newSortByteList.add(sortedColumns.get(k));
                        newSortByteList.add(sortOrdersEx.get(k));
                    }
                }

            }
            break;
        }
        sortMenu.table.sort(newSortByteList);
        sortMenu.notifyOk(newSortByteList);
    }

}
