package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The popup table's Apply button: its edits go to the listeners, then the popup hides.
 */
class CellRendererWrapper implements ActionListener {

	final PopupTableDialog dialog;

	CellRendererWrapper(PopupTableDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (dialog.table.isEditing() && !dialog.table.getCellEditor().stopCellEditing()) {
			return;
		}
		dialog.applyChanges();
		dialog.hideDialog();
	}
}
