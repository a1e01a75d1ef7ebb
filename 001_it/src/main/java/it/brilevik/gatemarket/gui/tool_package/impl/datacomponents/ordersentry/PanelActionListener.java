package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Swaps side action.
 */
class PanelActionListener implements ActionListener {
    
    final OrderEntryController controller;
    
    /**
     * Constructor.
     * 
     * @param controller
     *          the controller of the order entry window.
     */
    PanelActionListener(OrderEntryController controller) {
        this.controller = controller;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Swaps the order side; the button is disabled for MMF instruments and when no side is
        // set.
        this.controller.toggleSide();
    }
}
