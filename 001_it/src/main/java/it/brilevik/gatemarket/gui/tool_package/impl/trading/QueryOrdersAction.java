/*
 * Any action event calls openQueryOrders on the owning trading window, and the event's contents
 * are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryOrdersAction implements ActionListener {

    QueryOrdersAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.openQueryOrders();
    }

    private final TradingWindow window;
}
