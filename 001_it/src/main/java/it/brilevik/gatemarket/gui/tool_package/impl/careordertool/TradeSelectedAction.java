package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Trade the selected care order: a new order (proposal) worked from it. */
class TradeSelectedAction implements ActionListener {

    final CareOrderWindow window;

    TradeSelectedAction(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.newProposalForCareOrder();
    }
}
