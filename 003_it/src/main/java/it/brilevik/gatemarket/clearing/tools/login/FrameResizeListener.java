package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Grows or shrinks the startup dialog as its table grows or shrinks, never below its default
 * height.
 */
class FrameResizeListener extends ComponentAdapter {

	final StatusDialog dialog;
	private int previousHeight;

	FrameResizeListener(StatusDialog dialog) {
		this.dialog = dialog;
	}

	public void componentResized(ComponentEvent e) {
		int height = e.getComponent().getHeight();
		if (previousHeight != 0) {
			Dimension size = dialog.getSize();
			int newHeight = Math.max(StatusDialog.DIMENSION.height, size.height + height - previousHeight);
			dialog.setSize(size.width, newHeight);
		}
		previousHeight = height;
	}
}
