package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: remove the selected closed care orders. */
class EditorPanel implements ActionListener {

    final CareOrderWindow window;

    EditorPanel(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.removeSelectedClosedCareOrders();
    }
}
