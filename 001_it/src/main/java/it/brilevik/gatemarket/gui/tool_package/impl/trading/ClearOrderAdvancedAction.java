/*
 * Any action event makes the owning trading window submit a null action name with the second flag
 * false and the third true.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearOrderAdvancedAction implements ActionListener {

    ClearOrderAdvancedAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.submitTradingAction(null, false, true);
    }

    private final TradingWindow window;
}
