package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards the selection state to the order panel.
 */
class PanelStateItemListener implements ItemListener {

    final OrderEntryController controller;

    /**
     * Constructor.
     * 
     * @param controller
     *          the controller of order entry window.
     */
    PanelStateItemListener(OrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A deselected box hides the panel; any other state change counts as not selected.
        boolean isVisible = e.getStateChange() == ItemEvent.SELECTED;
        this.controller.gOrderPanelController.setPanelVisible(isVisible);
    }
}
