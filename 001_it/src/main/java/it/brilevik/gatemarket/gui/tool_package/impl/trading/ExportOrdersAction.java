/*
 * Any action event calls exportOrders on the owning trading window, and the event's contents are
 * ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportOrdersAction implements ActionListener {

    ExportOrdersAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.exportOrders();
    }

    private final TradingWindow window;
}
