/*
 * Action listener that passes every click to SetupDialog.firstButtonPressed, ignoring the event
 * contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener implements ActionListener {
	final SetupDialog setupDialog;
	FirstButtonListener( SetupDialog sd) {
		setupDialog = sd;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		setupDialog.firstButtonPressed();
	}
}
