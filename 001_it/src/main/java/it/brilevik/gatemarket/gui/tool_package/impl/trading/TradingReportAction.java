/*
 * Any action event calls openTradingReport on the owning trading window, and the event's contents
 * are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradingReportAction implements ActionListener {

    TradingReportAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.openTradingReport();
    }

    private final TradingWindow window;
}
