package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enter in the dialog submits the orders, or closes it when OK is off. */
class EnterKeyListener extends KeyAdapter {

    private final SuperBookOrderFrame frame;

    EnterKeyListener(SuperBookOrderFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            frame.submitOrCancel();
        }
    }
}
