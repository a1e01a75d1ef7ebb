/*
 * Handles the "Modify row" button: builds fresh values from the frame's counter and passes them to
 * the model's update under the selected row's key. It does nothing when no row is selected or the
 * key is null.
 */
package test;

import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

/**
* JButton action listener; calls the model's updateRow for the selected row.
*/
class ModifyRowListener implements ActionListener {
	final GTreeTableTest treeTableTest;
	
	ModifyRowListener(GTreeTableTest treeTableTest) {
		this.treeTableTest = treeTableTest;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			Object pk = null;
			Object parentKey = null;

			int selected = treeTableTest.table.getSelectedRow();
			if (selected == -1) return;
			
			pk = treeTableTest.table.getRowController().convertRowViewToRowKey(selected);
			if(pk == null) return;

			Map newrow = treeTableTest.createRowMap(parentKey, pk);
			// createRowMap stores the passed pk under the key column "0". Removing that entry
			// leaves only the ten data values for update.
			newrow.remove("0");
			treeTableTest.model.update(pk, newrow);
		}
		catch (TableException ex) {
			ex.printStackTrace();
		}
	}
}
