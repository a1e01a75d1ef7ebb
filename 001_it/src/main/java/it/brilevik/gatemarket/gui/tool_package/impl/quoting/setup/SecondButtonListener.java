/*
 * Action listener that passes every click to SetupDialog.secondButtonPressed, ignoring the event
 * contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonListener implements ActionListener {
	final SetupDialog setupDialog;
	SecondButtonListener(SetupDialog sd) {
		setupDialog = sd;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		setupDialog.secondButtonPressed();
	}
}
