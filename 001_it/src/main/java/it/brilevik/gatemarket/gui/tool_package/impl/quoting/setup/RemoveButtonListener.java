package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected rows from the contribution items.
 */
class RemoveButtonListener implements ActionListener {

	final ContributionItemsPanel panel;

	RemoveButtonListener(ContributionItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel.itemsTable.isEditing())
			panel.itemsTable.getCellEditor().cancelCellEditing();
		panel.itemsTModel.removeRows(panel.itemsTable.getSelectedRows());
	}
}
