/*
 * Confirms the quote when Enter is released in the size field; onSelectionConfirmed ignores its
 * arguments, so null is passed for both.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter extends KeyAdapter {
    
    final RequestQuoteToolFrame frame;

    EnterKeyAdapter(RequestQuoteToolFrame frame) {
        this.frame = frame;
    }

    public void keyReleased(KeyEvent e) {
      if (e.getKeyChar()=='\n')
        frame.onSelectionConfirmed(null, null);
    }
  }
