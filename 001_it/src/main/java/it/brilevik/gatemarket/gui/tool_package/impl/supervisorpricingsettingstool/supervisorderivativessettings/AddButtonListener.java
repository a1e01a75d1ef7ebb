/*
 * Forwards each action event from the button it is registered on to the panel's
 * addSelectedUnderlying call, without reading the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The underlying panel's Add button. */
class AddButtonListener implements ActionListener {

	final UnderlyingPanel panel;

	AddButtonListener(UnderlyingPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.addSelectedUnderlying();
	}
}
