/*
 * Any action event calls openSelectedInstrument(true) on the owning trading window, and the event
 * itself is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableWaitAction implements ActionListener {

    EnableWaitAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.openSelectedInstrument(true);
    }

    private final TradingWindow window;
}
