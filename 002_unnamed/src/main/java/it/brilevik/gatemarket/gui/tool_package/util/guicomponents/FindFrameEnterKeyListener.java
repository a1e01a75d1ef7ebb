/*
 * Starts the find frame's wait task when a released key reports the Enter character and ignores
 * all other keys.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindFrameEnterKeyListener extends KeyAdapter {

	private final FindFrame frame;
	FindFrameEnterKeyListener(final FindFrame frame) {
		this.frame = frame;
	}
	public void keyReleased(final KeyEvent e) {
		if (e.getKeyChar() == KeyEvent.VK_ENTER)
			frame.startWaitTask();
	}

}
