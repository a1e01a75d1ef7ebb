package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

/**
 * Shared by the Send and Cancel buttons: Enter on the focused button presses it, as a click does.
 */
class ButtonKeyListener extends KeyAdapter {

    final RequestQuoteToolFrame requestQuoteToolFrame;

    ButtonKeyListener(RequestQuoteToolFrame requestQuoteToolFrame) {
        this.requestQuoteToolFrame = requestQuoteToolFrame;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getSource() instanceof AbstractButton) {
            ((AbstractButton) e.getSource()).doClick();
        }
    }
}
