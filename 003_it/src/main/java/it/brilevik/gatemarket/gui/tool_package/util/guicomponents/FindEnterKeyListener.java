package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener used in association with the comboBox in which the text is inserted.
 * It listens to the release of the enter key.
 */
class FindEnterKeyListener extends KeyAdapter {
	final private FindFrame findFrame;
	
	/**
	 * Constructor.
	 * @param findFrame the Dialog's object. 
	 */
	FindEnterKeyListener(FindFrame findFrame) {
		this.findFrame = findFrame;
	}
	
	/**
	 * @inheritDoc
	 * @param e
	 */
	public void keyReleased(KeyEvent e) {
		// Compares the typed character to VK_ENTER. This works because VK_ENTER and '\n' have the
		// same value, 10.
		if( e.getKeyChar() == KeyEvent.VK_ENTER ) findFrame.triggerFind();
	}		
}
