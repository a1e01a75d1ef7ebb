package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The underlying panel's Save button. */
class SaveButtonListener implements ActionListener {

	final UnderlyingPanel panel;

	SaveButtonListener(UnderlyingPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.saveSelectedRow();
	}
}
