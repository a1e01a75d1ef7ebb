/*
 * Any action event makes the owning trading window submit a "Sell" action with the second flag
 * false and the third true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SellAdvancedAction implements ActionListener {

    SellAdvancedAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.submitTradingAction("Sell", false, true);
    }

    private final TradingWindow window;
}
