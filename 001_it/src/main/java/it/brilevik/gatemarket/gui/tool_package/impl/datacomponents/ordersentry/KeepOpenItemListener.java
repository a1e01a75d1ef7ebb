package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Subscribes to or unsubscribes from the order data when the selection
 * changes.
 */
class KeepOpenItemListener implements ItemListener {

    final OrderEntryController controller;

    /**
     * Constructor.
     * 
     * @param controller
     *            the controller of order entry window.
     */
    KeepOpenItemListener(OrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // if is on
        if (e.getStateChange() == ItemEvent.SELECTED) {
            this.controller.subscribeOrderData();
        } else {
            this.controller.unsubscribeOrderData();

        }
    }
}
