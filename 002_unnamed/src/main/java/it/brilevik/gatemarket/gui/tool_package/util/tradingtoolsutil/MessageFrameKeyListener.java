package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Closes the message frame when Enter or space is released on OK, as the mouse listener does on a
 * click.
 */
class MessageFrameKeyListener implements KeyListener {
	final CustomMessageFrame frame;

	MessageFrameKeyListener(CustomMessageFrame f) {
		frame = f;
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		char keyChar = e.getKeyChar();
		if (keyChar == '\n' || keyChar == ' ') {
			e.consume();
			if (frame.component != null)
				frame.component.requestFocus();
			frame.setVisible(false);
		}
	}
}
