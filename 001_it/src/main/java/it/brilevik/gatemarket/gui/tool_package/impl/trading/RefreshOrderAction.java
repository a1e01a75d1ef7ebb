/*
 * Any action event calls openCreateDialog on the owning trading window with a null argument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshOrderAction implements ActionListener {

    RefreshOrderAction(TradingWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent ae) {
        window.openCreateDialog(null);
    }

    private final TradingWindow window;
}
