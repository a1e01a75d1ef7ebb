package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that notifies the find dialog when it is being closed.
 */
class FindFrameWindowListener extends WindowAdapter {
	final private FindFrame findFrame;

	/**
	 * Constructor.
	 * @param findFrame
	 */
	FindFrameWindowListener(FindFrame findFrame) {
		this.findFrame = findFrame;
	}

	/**
	 * @inheritDoc
	 * @param e
	 */
	public void windowClosing(WindowEvent e) {
		// Lets the dialog handle its own shutdown instead of leaving the default close behaviour
		// in charge.
		findFrame.closeWindow();
	}
}
