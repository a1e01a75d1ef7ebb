/*
 * Forwards item state changes to the panel controller's onConfirmChange, passing true when the
 * item becomes selected and false otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelActivationListener implements ItemListener {

    final GOrderEntryController controller;

    PanelActivationListener(GOrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        int i = e.getStateChange();
        controller.gOrderPanelController.onConfirmChange(i == ItemEvent.SELECTED);
    }
}
