/*
 * Turns a button press into closing the dialog through closeSaving, with the dialog as its only
 * state.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {

	final ToolFrameDialog dialog;
	
	ConfirmActionListener(ToolFrameDialog tfd) {
		dialog = tfd;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.closeSaving();
	}		
}
