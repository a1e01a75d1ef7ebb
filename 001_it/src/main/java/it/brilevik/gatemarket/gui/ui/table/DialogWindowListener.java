package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
	final TabbedSettingsDialog dialog;

	DialogWindowListener(TabbedSettingsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Closing the window is treated as pressing Cancel.
	 */
	public void windowClosing(WindowEvent e) {
		dialog.listener.cancel();
	}
}
