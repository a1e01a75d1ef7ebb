package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket.BasketFrame;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Hedging menu's entry of an open basket: it brings the basket back to the front.
 */
class BasketMenuListener implements ActionListener {
    final HdgToolFrame frame;
    final BasketFrame basketFrame;

    BasketMenuListener(HdgToolFrame frame, BasketFrame basketFrame) {
        this.frame = frame;
        this.basketFrame = basketFrame;
    }

    public void actionPerformed(ActionEvent e) {
        if (basketFrame.getState() == Frame.ICONIFIED) {
            basketFrame.setState(Frame.NORMAL);
        }
        basketFrame.setVisible(true);
        basketFrame.toFront();
    }
}
