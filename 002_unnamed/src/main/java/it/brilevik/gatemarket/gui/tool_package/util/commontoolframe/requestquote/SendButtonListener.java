/*
 * Passes the send button's action, from a click or from doClick in onSelectionConfirmed, to the
 * frame's sendQuote.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendButtonListener implements ActionListener {
    
    final RequestQuoteToolFrame frame;

    SendButtonListener(RequestQuoteToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent arg0) {
        frame.sendQuote();
    }
  }
