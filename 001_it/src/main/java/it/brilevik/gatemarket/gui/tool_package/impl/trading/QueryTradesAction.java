/*
 * Any action event calls openQueryTrades on the owning trading window, and the event's contents
 * are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryTradesAction implements ActionListener {

    QueryTradesAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.openQueryTrades();
    }

    private final TradingWindow window;
}
