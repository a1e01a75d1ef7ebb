/*
 * Any action event calls previewTrades on the owning trading window, and the event's contents are
 * ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewTradesAction implements ActionListener {

    PreviewTradesAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.previewTrades();
    }

    private final TradingWindow window;
}
