package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Destroys the admin frame when its window closes, so the next open builds it again.
 */
class WindowCloseListener extends WindowAdapter {

	final BSEAdminToolFrame frame;

	WindowCloseListener( BSEAdminToolFrame frame ) {
		this.frame = frame;
	}

	@Override
	public void windowClosed( WindowEvent e ) {
		frame.destroy();
	}

}
