/*
 * Window listener that calls SetupDialog.dialogClosed once the window has been closed, ignoring
 * all other window events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosedListener extends WindowAdapter {
	final SetupDialog setupDialog;
	WindowClosedListener(SetupDialog sd) {
		setupDialog = sd;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		setupDialog.dialogClosed();
	}
}
