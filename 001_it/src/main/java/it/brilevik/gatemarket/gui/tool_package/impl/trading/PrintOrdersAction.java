/*
 * Any action event calls printOrders on the owning trading window, and the event's contents are
 * ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintOrdersAction implements ActionListener {

    PrintOrdersAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.printOrders();
    }

    private final TradingWindow window;
}
