/*
 * Calls hideDialog on the find frame when its window is being closed and ignores all other window
 * events.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FindFrameWindowListener extends WindowAdapter {
	private final FindFrame frame;
	FindFrameWindowListener(final FindFrame frame) {
		this.frame = frame;
	}
	@Override
	public void windowClosing(@SuppressWarnings("unused") WindowEvent arg0) {
		frame.hideDialog();
	}

}
