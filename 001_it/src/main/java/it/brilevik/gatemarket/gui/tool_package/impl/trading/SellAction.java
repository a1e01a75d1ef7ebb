/*
 * Any action event makes the owning trading window submit a "Sell" action with both boolean flags
 * false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SellAction implements ActionListener {

    SellAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.submitTradingAction("Sell", false, false);
    }

    private final TradingWindow window;
}
