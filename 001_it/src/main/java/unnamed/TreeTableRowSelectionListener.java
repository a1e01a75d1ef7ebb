/*
 * Mouse-release handler that sets the tree table's row selection by hand and mirrors it in a list
 * of row indices. Releases outside any row are ignored.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

class TreeTableRowSelectionListener extends MouseAdapter {

	private ArrayList listOfSelectedRow;
	final TreePanel treePanel;

	TreeTableRowSelectionListener(TreePanel panel) {
		listOfSelectedRow = new ArrayList();
		treePanel = panel;
	}

	public void mouseReleased(MouseEvent $e) {
		Point $point = $e.getPoint();
		int $row = treePanel.treeTable.rowAtPoint($point);
		if ($row == -1)
			return;

		int $rowFrom = treePanel.getSelectionModel().getMinSelectionIndex();
		int $rowTo = treePanel.getSelectionModel().getMaxSelectionIndex();

		// Shift selects the range from the panel selection model's minimum index to its maximum
		// and adds each index. Ctrl toggles the clicked row in both the list and the table. A
		// plain click resets the selection to that row alone.
		if ($e.isShiftDown()) {
			treePanel.treeTable.setRowSelectionInterval($rowFrom, $rowTo);
			for (int rowIndex = $rowFrom; rowIndex <= $rowTo; rowIndex++) {
				Integer ri = new Integer(rowIndex);
				if (!listOfSelectedRow.contains(ri)) {
					listOfSelectedRow.add(ri);
				}
			}
		} else if ($e.isControlDown()) {
			Integer r = new Integer($row);
			if (!listOfSelectedRow.contains(r)) {
				listOfSelectedRow.add(r);
				treePanel.treeTable.addRowSelectionInterval($row, $row);
			} else {
				listOfSelectedRow.remove(r);
				treePanel.treeTable.removeRowSelectionInterval($row, $row);
			}
		} else {
			listOfSelectedRow.clear();
			listOfSelectedRow.add(new Integer($row));
			treePanel.treeTable.setRowSelectionInterval($row, $row);
		}

		// Every column is selected after any change, so whole rows stay highlighted, and focus
		// returns to the table.
		treePanel.treeTable.setColumnSelectionInterval(0, treePanel.treeTable.getColumnCount() - 1);
		treePanel.treeTable.requestFocus();
	}
}
