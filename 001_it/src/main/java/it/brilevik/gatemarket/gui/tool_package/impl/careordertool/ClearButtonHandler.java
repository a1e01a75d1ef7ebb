package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: modify the selected market order. */
class ClearButtonHandler implements ActionListener {

    final CareOrderWindow window;

    ClearButtonHandler(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.modifySelectedProposal();
    }
}
