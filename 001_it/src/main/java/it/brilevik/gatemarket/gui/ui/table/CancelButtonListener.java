package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
	final TabbedSettingsDialog dialog;

	CancelButtonListener(TabbedSettingsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Forwards the Cancel press to the dialog's current controller.
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.listener.cancel();
	}
}
