/*
 * Any action event calls previewOrders on the owning trading window, and the event's contents are
 * ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewOrdersAction implements ActionListener {

    PreviewOrdersAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.previewOrders();
    }

    private final TradingWindow window;
}
