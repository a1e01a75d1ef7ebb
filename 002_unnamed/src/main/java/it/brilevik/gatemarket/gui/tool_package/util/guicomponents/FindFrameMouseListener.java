/*
 * Starts the find frame's wait task on every mouse release, whatever the button or pointer
 * position.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FindFrameMouseListener extends MouseAdapter {
	private final FindFrame frame;
	FindFrameMouseListener(final FindFrame frame) {
		this.frame = frame;
	}
	public void mouseReleased(@SuppressWarnings("unused") MouseEvent e) {
		frame.startWaitTask();
	}

}
