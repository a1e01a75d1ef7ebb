package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Popup: trade the selected care order. */
class DayCountingComboHandler implements ActionListener {

    final CareOrderWindow window;

    DayCountingComboHandler(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.newProposalForCareOrder();
    }
}
