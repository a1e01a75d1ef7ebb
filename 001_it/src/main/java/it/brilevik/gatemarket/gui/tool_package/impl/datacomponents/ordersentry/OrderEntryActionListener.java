package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Open book action.
 */
class OrderEntryActionListener implements ActionListener {

    final OrderEntryController controller;
    
    /**
     * Constructor.
     * 
     * @param controller
     *          the controller of order entry window.
     */
    OrderEntryActionListener(OrderEntryController controller) {
        this.controller = controller;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens the book for the controller's current instrument.
        this.controller.openBook();
    }
}
