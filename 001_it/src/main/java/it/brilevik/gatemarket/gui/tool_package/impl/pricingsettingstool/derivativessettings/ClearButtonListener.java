package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The trader's option panel's Clear: its settings but the algorithm go back to their defaults, to be saved. */
class ClearButtonListener implements ActionListener {

	final DerivativesSettingsOptionsPanel panel;

	ClearButtonListener(DerivativesSettingsOptionsPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.resetToDefaults(false);
		panel.listener.setSaveEnabled(true);
	}
}
