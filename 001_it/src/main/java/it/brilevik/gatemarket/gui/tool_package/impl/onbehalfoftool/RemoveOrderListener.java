package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.OrderMessage;

/** Remove Order: the member order window opens to remove the order the user names (operation 3). */
class RemoveOrderListener implements ActionListener {

    RemoveOrderListener(OnBehalfOfTool tool) {
        this.tool = tool;
    }

    public void actionPerformed(ActionEvent e) {
        open(tool, 3);
    }

    /** Opens the member order window for the operation (3 remove order, 2 remove quote). */
    static void open(OnBehalfOfTool tool, int operation) {
        GOrderEntryController controller = GOrderEntryController.obtainController(tool, operation, new OrderMessage(),
                tool, null, "OrderEntry", false);
        controller.addListener(tool);
        controller.setVisible(true);
    }

    final OnBehalfOfTool tool;
}
