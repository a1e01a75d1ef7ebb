/*
 * Handles the "Remove row" button: removes the selected row from the model by its key, then
 * selects the same view index again. That index is clamped to the last row if it now falls past
 * the end.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* JButton action listener; calls the model's removeRow for the selected row.
*/
class RemoveRowListener implements ActionListener {
	final GTreeTableTest treeTableTest;
	
	RemoveRowListener(GTreeTableTest treeTableTest) {
		this.treeTableTest = treeTableTest;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object pk = null;
		Object parentKey = null;
		
		int selected = treeTableTest.table.getSelectedRow();
		if (selected == -1)
			return;

		RowController3 columnModel = treeTableTest.table.getRowController();
		
		pk = columnModel.convertRowViewToRowKey(selected);
		treeTableTest.model.removeRow(pk);

		// With no rows left there is nothing to select, so the selection is left as is.
		if (columnModel.getRowCount() == 0)
			return;

		// move selection
		if (selected >= columnModel.getRowCount())
			selected = columnModel.getRowCount() - 1;
		// Example: with rows 0 to 4 and row 4 removed, four rows remain, so the selection moves
		// from 4 to 3.
		treeTableTest.table.getSelectionModel().setSelectionInterval(selected, selected);
	}
}
