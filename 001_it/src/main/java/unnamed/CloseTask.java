package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.MarketOrderController;
import java.util.Iterator;

/**
 * Closes the entry: its market controllers, its trigger and confirm parts and its panel.
 */
class CloseTask implements Runnable {

    final OrderEntryController controller;

    CloseTask(OrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        OrderEntryController c = this.controller;
        for (Iterator i = c.controllers.values().iterator(); i.hasNext();) {
            ((MarketOrderController) i.next()).close();
        }
        c.controllers.clear();
        c.listeners.clear();
        if (c.gTriggerController != null) {
            c.gTriggerController.hide();
        }
        if (c.gConfirmController != null) {
            c.gConfirmController.reset();
        }
        c.gOrderPanel.close();
    }
}
