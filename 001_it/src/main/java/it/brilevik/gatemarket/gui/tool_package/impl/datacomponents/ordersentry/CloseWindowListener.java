package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

/**
 * Notify close event to observers of Window.
 *
 */
class CloseWindowListener extends WindowAdapter { 
    
    final OrderEntryController controller;
    
    /**
     * Constructor.
     * 
     * @param controller
     *          the controller of order entry window.
     */
    CloseWindowListener(OrderEntryController controller) {
        this.controller = controller;
    }
    
    @Override
    public void windowClosing(WindowEvent e) {
        // Unlike callDispose, the observers list is not cleared here; the controller's reset is
        // left to handle it.
        for (OrderEntryObserver observer : (List<OrderEntryObserver>) this.controller.observers) {
            observer.onClose(this.controller);
        }
        this.controller.reset();
    }
}
