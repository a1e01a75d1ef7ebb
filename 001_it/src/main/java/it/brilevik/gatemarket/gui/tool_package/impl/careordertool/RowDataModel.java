package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: activate the selected market orders. */
class RowDataModel implements ActionListener {

    final CareOrderWindow window;

    RowDataModel(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.activateSelectedProposals();
    }
}
