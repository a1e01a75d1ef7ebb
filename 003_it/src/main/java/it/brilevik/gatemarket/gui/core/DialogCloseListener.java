/*
 * Sends a dialog window's close request to closeKeeping, so closing the window acts the same as
 * the close button.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter {

	final ToolFrameDialog dialog;

	DialogCloseListener(ToolFrameDialog dial) {
		super();
		dialog = dial;
	}
	/*
	 * Chiusura della finestra per dialogo salvataggio
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		dialog.closeKeeping();
	}	
	
}
