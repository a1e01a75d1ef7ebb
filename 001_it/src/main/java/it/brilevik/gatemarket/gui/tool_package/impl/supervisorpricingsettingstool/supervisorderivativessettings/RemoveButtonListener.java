package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The underlying panel's Remove button. */
class RemoveButtonListener implements ActionListener {

	final UnderlyingPanel panel;

	RemoveButtonListener(UnderlyingPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.removeSelectedRow();
	}
}
