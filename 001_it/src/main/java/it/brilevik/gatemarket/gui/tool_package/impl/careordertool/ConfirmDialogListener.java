package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: close the selected care orders. */
class ConfirmDialogListener implements ActionListener {

    final CareOrderWindow window;

    ConfirmDialogListener(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.closeSelectedCareOrders();
    }
}
