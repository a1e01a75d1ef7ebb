package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Clears the change password panel when its frame is closed, so it opens empty the next time.
 */
class WindowCloseAdapter extends WindowAdapter {

	final LoginFrame frame;

	WindowCloseAdapter(LoginFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (frame.getLoginPanel() != null)
			frame.getLoginPanel().reset();
	}
}
