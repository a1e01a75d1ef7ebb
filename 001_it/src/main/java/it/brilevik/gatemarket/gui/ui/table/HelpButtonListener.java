package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
	final TabbedSettingsDialog dialog;

	HelpButtonListener(TabbedSettingsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Forwards the Help press to the dialog's current controller, which previews the settings.
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.listener.preview();
	}
}
