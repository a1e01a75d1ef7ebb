/*
 * Handles the "Add row" button: builds a fresh row from the frame's counter and loads it into the
 * tree model under the selected row's key, or with a null parent when nothing is selected.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* JButton action listener; adds a child row under the selected row through the model.
*/
class AddRowListener implements ActionListener {
	final GTreeTableTest treeTableTest;
	
	AddRowListener(GTreeTableTest treeTableTest) {
		this.treeTableTest = treeTableTest;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Object pk = null;
			Object parentKey = null;

			// getSelectedRow gives -1 when nothing is selected, and parentKey then stays null.
			int selected = treeTableTest.table.getSelectedRow();
			if (selected != -1)
				parentKey = treeTableTest.table.getRowController().convertRowViewToRowKey(selected);
			
			treeTableTest.model.loadFromParent(treeTableTest.createRowMap(parentKey, pk), parentKey);
		}
		catch (TableException ex) {
			ex.printStackTrace();
		}
	}
}
