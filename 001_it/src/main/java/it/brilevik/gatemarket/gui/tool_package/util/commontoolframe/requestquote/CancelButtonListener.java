/*
 * Closes the owning request-for-quote frame when Cancel fires, going through its dispose path,
 * which drops the instrument listener and releases the window.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

	final RequestQuoteToolFrame requestQuoteToolFrame;
	
	CancelButtonListener(RequestQuoteToolFrame requestQuoteToolFrame) {
		this.requestQuoteToolFrame = requestQuoteToolFrame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		requestQuoteToolFrame.closeFrame();
	}
	
}
