/*
 * Any action event makes the owning trading window submit a "Buy" action with both boolean flags
 * false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuyAction implements ActionListener {

    BuyAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.submitTradingAction("Buy", false, false);
    }

    private final TradingWindow window;
}
