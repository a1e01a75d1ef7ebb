package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The trader's future panel's Clear: its settings but the algorithm go back to their defaults, to be saved. */
class BookTableUtils implements ActionListener {

	final DerivativesSettingsFuturePanel panel;

	BookTableUtils(DerivativesSettingsFuturePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.resetForm(false);
		panel.listener.setSaveEnabled(true);
	}
}
