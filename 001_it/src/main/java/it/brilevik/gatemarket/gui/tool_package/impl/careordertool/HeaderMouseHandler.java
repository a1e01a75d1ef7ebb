package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: deactivate the selected market orders. */
class HeaderMouseHandler implements ActionListener {

    final CareOrderWindow window;

    HeaderMouseHandler(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.deactivateSelectedProposals();
    }
}
