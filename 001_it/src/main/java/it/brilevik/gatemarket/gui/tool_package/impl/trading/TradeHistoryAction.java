/*
 * Any action event calls showTradeHistory on the owning trading window, and the event's contents
 * are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradeHistoryAction implements ActionListener {

    TradeHistoryAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.showTradeHistory();
    }

    private final TradingWindow window;
}
