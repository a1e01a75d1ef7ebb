/*
 * Any action event calls openHistoricalTrades on the owning trading window, and the event's
 * contents are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistoricalTradesAction implements ActionListener {

    HistoricalTradesAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.openHistoricalTrades();
    }

    private final TradingWindow window;
}
