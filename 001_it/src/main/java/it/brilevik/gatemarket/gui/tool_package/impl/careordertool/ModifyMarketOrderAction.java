package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Trading > Modify the selected market order. */
class ModifyMarketOrderAction implements ActionListener {

    final CareOrderWindow window;

    ModifyMarketOrderAction(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        window.modifySelectedProposal();
    }
}
