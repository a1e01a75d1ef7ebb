/*
 * Numeric size input for the request-for-quote frame, formatted by the given NumberFormatter2 and
 * holding a reference to its frame; setText just calls the parent.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

class SizeTextField extends TPFormattedTextField {

	final RequestQuoteToolFrame requestQuoteToolFrame;
	
	SizeTextField(RequestQuoteToolFrame requestQuoteToolFrame, NumberFormatter2 fmt) {
		super(fmt);
		this.requestQuoteToolFrame = requestQuoteToolFrame;
	}

	@Override
    public void setText(String t) {
        super.setText(t);
    }

}
