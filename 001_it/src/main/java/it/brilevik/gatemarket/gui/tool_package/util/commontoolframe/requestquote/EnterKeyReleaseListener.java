/*
 * Attached to the size field, this calls the frame's itemsCommitted with no items when Enter is
 * released, with no drop-down state to check.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyReleaseListener extends KeyAdapter {

	final RequestQuoteToolFrame requestQuoteToolFrame;
	
	EnterKeyReleaseListener(RequestQuoteToolFrame requestQuoteToolFrame) {
		super();
		this.requestQuoteToolFrame = requestQuoteToolFrame;
	}
	
	@Override
    public void keyReleased(KeyEvent e) {
		if (e.getKeyChar() == KeyEvent.VK_ENTER) {
			this.requestQuoteToolFrame.itemsCommitted(null, null);
		}

	}
	
}
