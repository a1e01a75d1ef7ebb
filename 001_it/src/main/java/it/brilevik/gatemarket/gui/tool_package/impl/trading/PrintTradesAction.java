/*
 * Any action event calls printTrades on the owning trading window, and the event's contents are
 * ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintTradesAction implements ActionListener {

    PrintTradesAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.printTrades();
    }

    private final TradingWindow window;
}
