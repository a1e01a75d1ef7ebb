package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener that triggers the same action as the enter key when the mouse is released.
 *	
 */
class FindMouseReleaseListener extends MouseAdapter {
	final private FindFrame findFrame;
	
	/**
	 * Constructor.
	 * @param findFrame the Dialog's object.
	 */
	FindMouseReleaseListener(FindFrame findFrame) {
		this.findFrame = findFrame;
	}
	
	/**
	 * @inheritDoc
	 * @param e
	 */
	public void mouseReleased(MouseEvent e) {
		// Any mouse button release starts a search, not only the left button.
		findFrame.triggerFind();
	}	
}
