package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a basket window releases the basket and takes it out of the hedging frame's menu.
 */
class BasketWindowListener extends WindowAdapter {
    final BasketFrame basketFrame;

    BasketWindowListener(BasketFrame basketFrame) {
        this.basketFrame = basketFrame;
    }

    public void windowClosing(WindowEvent e) {
        basketFrame.close();
        basketFrame.dispose();
    }
}
