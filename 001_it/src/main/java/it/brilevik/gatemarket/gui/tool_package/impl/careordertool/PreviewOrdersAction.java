package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Care Order > Preview. */
class PreviewOrdersAction implements ActionListener {

    final CareOrderWindow window;

    PreviewOrdersAction(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.previewOrders();
    }
}
