package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.login.DataSourceSelectionListener;

/**
 * Adds a progress row (add true, with its maximum) or removes one (every row when the name is
 * null).
 */
class TableRowUpdater implements Runnable {

	final StatusDialog dialog;
	final boolean add;
	final String name;
	final int maximum;

	TableRowUpdater(StatusDialog dialog, boolean add, String name, int maximum) {
		this.dialog = dialog;
		this.add = add;
		this.name = name;
		this.maximum = maximum;
	}

	public void run() {
		DataSourceSelectionListener model = (DataSourceSelectionListener) dialog.table.getModel();
		if (add)
			model.addRow(name, maximum);
		else
			model.removeRow(name);
	}
}
