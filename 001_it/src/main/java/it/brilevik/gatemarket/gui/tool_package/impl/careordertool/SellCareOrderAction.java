package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Care Order > New Sell care order. */
class SellCareOrderAction implements ActionListener {

    final CareOrderWindow window;

    SellCareOrderAction(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.openNewCareOrder("Sell");
    }
}
