/*
 * Any action event makes the owning trading window submit a null action name with both boolean
 * flags false.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearOrderAction implements ActionListener {

    ClearOrderAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.submitTradingAction(null, false, false);
    }

    private final TradingWindow window;
}
