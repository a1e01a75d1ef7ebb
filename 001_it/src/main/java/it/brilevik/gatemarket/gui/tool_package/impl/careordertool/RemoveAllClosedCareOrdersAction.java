package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Removes every closed care order. */
class RemoveAllClosedCareOrdersAction implements ActionListener {

    final CareOrderWindow window;

    RemoveAllClosedCareOrdersAction(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.removeAllClosedCareOrders();
    }
}
