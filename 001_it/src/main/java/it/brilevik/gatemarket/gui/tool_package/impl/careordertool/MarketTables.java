package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Care Order > Close all care orders, after confirmation. */
class MarketTables implements ActionListener {

    final CareOrderWindow window;

    MarketTables(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.confirmCloseAllCareOrders();
    }
}
