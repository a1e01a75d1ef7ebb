/*
 * Any action event calls stopTradeAction on the owning trading window, and the event's contents
 * are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopTradeAction implements ActionListener {

    StopTradeAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.stopTradeAction();
    }

    private final TradingWindow window;
}
