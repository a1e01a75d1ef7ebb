package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.OrderMessage;

/** Modify Order: the member order window opens to modify the order the user names. */
class ModifyOrderListener implements ActionListener {

    ModifyOrderListener(OnBehalfOfTool tool) {
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent e) {
        GOrderEntryController.openModifyOrder(null, new OrderMessage(), tool, tool, tool);
    }

    final OnBehalfOfTool tool;
}
