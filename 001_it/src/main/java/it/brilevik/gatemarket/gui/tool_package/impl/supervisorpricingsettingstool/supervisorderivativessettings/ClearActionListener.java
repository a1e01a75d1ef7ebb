package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The option panel's Clear: its settings but the algorithm go back to their defaults, to be saved. */
class ClearActionListener implements ActionListener {

	final DerivativesSettingsOptionsPanel panel;

	ClearActionListener(DerivativesSettingsOptionsPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.resetToDefaults(false);
		panel.listener.setSaveEnabled(true);
	}
}
