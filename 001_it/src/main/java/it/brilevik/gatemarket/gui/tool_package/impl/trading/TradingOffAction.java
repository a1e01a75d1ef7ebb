/*
 * Any action event calls setTradeActionActive(false) on the owning trading window, so trade
 * actions are switched off.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradingOffAction implements ActionListener {

    TradingOffAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.setTradeActionActive(false);
    }

    private final TradingWindow window;
}
