/*
 * Item listener that subscribes the controller to order data when the item is selected and
 * unsubscribes it on any other state change.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SubscriptionToggleListener implements ItemListener {

    final GOrderEntryController controller;

    SubscriptionToggleListener(GOrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            controller.subscribeOrderData();
        } else {
            controller.unsubscribeOrderData();
        }
    }
}
