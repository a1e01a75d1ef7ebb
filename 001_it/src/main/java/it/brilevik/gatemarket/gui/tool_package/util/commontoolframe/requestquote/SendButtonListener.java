/*
 * Sends the request for quote when Send fires, by calling the frame's sendQuote, which can also
 * close the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendButtonListener implements ActionListener {

	final RequestQuoteToolFrame requestQuoteToolFrame;
	
	SendButtonListener(RequestQuoteToolFrame requestQuoteToolFrame) {
		this.requestQuoteToolFrame = requestQuoteToolFrame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		requestQuoteToolFrame.sendQuote();
	}
	
}
