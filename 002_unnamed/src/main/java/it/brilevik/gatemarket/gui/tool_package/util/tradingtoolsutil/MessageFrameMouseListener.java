/*
 * Dismisses a CustomMessageFrame when the mouse is released over its OK button. The other mouse
 * events do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class MessageFrameMouseListener implements MouseListener {
	
	final CustomMessageFrame frame;
	
	MessageFrameMouseListener(CustomMessageFrame f) {
		frame = f;
	}

	public void mouseClicked(MouseEvent arg0) { 

	}

	public void mousePressed(MouseEvent arg0) {
		 
	}

	public void mouseReleased(MouseEvent e) {
		e.consume();
		// Focus goes to the chosen component, if one was set, before the frame is hidden. The
		// frame is hidden, not disposed.
		if (frame.component != null)
			frame.component.requestFocus();
		frame.setVisible(false);
	}

	public void mouseEntered(MouseEvent arg0) { 

	}

	public void mouseExited(MouseEvent arg0) { 

	}

}
