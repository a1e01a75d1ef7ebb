package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The future panel's Clear: its settings but the algorithm go back to their defaults, to be saved. */
class ClearButtonHandler implements ActionListener {

	final DerivativesSettingsFuturePanel panel;

	ClearButtonHandler(DerivativesSettingsFuturePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.resetDefaults(false);
		panel.listener.setSaveEnabled(true);
	}
}
