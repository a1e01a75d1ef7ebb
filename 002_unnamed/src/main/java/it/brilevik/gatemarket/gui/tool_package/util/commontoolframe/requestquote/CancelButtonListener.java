/*
 * Passes the Cancel button's action to the owning frame's onCancel, which unregisters the frame
 * and reports its WND_ID property to the parent listener.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    
    final RequestQuoteToolFrame frame;

    CancelButtonListener(RequestQuoteToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent arg0) {
        frame.onCancel();
    }
  }
