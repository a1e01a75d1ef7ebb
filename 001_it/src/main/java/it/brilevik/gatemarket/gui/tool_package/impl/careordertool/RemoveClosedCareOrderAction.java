package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes the selected closed care orders. */
class RemoveClosedCareOrderAction implements ActionListener {

    final CareOrderWindow window;

    RemoveClosedCareOrderAction(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.removeSelectedClosedCareOrders();
    }
}
