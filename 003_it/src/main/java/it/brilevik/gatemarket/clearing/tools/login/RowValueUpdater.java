package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.login.DataSourceSelectionListener;
import it.brilevik.gatemarket.util.IntHolder;

/**
 * Moves the progress of a row to the holder's value.
 */
class RowValueUpdater implements Runnable {

	final StatusDialog dialog;
	final String name;
	final IntHolder value;

	RowValueUpdater(StatusDialog dialog, String name, IntHolder value) {
		this.dialog = dialog;
		this.name = name;
		this.value = value;
	}

	public void run() {
		if (value != null)
			((DataSourceSelectionListener) dialog.table.getModel()).setValue(name, value.value);
	}
}
