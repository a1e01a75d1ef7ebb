/*
 * Turns a button press into closing the dialog through closeKeeping, which is also what closing
 * the window does.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

	final ToolFrameDialog dialog;
	CloseActionListener(ToolFrameDialog db) {
		dialog = db;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.closeKeeping();
	}		
}
