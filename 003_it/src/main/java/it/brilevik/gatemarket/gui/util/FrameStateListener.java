package it.brilevik.gatemarket.gui.util;

import java.awt.event.ActionListener;

/**
 * The desk window as its parts see it: it runs the actions of its buttons and key strokes and
 * closes the session when the server forces the user out.
 */
public interface FrameStateListener extends ActionListener {

	public void onForcedLogout(String reason);
}
