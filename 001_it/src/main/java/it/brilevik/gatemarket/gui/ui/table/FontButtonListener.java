package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontButtonListener implements ActionListener {
	final TabbedSettingsDialog dialog;

	FontButtonListener(TabbedSettingsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Forwards the Font press to the dialog's current controller, which applies the chosen settings.
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.listener.apply();
	}
}
