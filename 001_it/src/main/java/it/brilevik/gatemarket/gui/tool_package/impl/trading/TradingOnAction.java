/*
 * Any action event calls setTradeActionActive(true) on the owning trading window, so trade actions
 * are switched on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradingOnAction implements ActionListener {

    TradingOnAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.setTradeActionActive(true);
    }

    private final TradingWindow window;
}
