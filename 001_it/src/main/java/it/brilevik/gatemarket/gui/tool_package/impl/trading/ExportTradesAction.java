/*
 * Any action event calls exportTrades on the owning trading window, and the event's contents are
 * ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportTradesAction implements ActionListener {

    ExportTradesAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.exportTrades();
    }

    private final TradingWindow window;
}
