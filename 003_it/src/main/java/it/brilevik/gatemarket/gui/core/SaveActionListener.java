/*
 * Turns a button press into closing the dialog through closeDiscarding, with the dialog as its
 * only state.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {

	final ToolFrameDialog dialog;
	
	SaveActionListener(ToolFrameDialog tfd) {
		dialog = tfd;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.closeDiscarding();
	}		
}
