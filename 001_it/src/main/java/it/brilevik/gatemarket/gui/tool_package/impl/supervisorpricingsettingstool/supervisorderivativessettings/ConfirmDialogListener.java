package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * The server holds no settings for a row's underlying (it was removed, or never saved): the row leaves the table, and
 * the selection with it when it was the selected row; the selection goes first, so that the row's leaving offers
 * nothing to save.
 */
class ConfirmDialogListener implements Runnable {

	final UnderlyingPanel panel;
	final String key;

	ConfirmDialogListener(UnderlyingPanel panel, String key) {
		this.panel = panel;
		this.key = key;
	}

	public void run() {
		KeyedTableModel model = (KeyedTableModel) panel.gTableUnderlying.getModel();
		if (model.getRowByKey(key) == -1)
			return;
		if (key.equals(panel.lastSelectedRowKey))
			panel.clearSelection();
		model.removeRow(key);
	}
}
