package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Care Order > Print. */
class CellRendererWrapper implements ActionListener {

    final CareOrderWindow window;

    CellRendererWrapper(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.printOrders();
    }
}
