/*
 * Starts the find frame's wait task when F3 is released, matching on the key code because F3 has
 * no character.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindFrameF3KeyListener extends KeyAdapter {
	private final FindFrame frame;
	FindFrameF3KeyListener(final FindFrame frame) {
		this.frame = frame;
	}
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_F3)
			frame.startWaitTask();
	}

}
