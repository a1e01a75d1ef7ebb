package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

/**
 * Order Entry window Observer.
 */
public interface OrderEntryObserver {
    
    /**
     * Notifies when the Order Entry window is opened.
     * 
     * @param controller
     *          the controller of the order entry window.
     */
    void onOpen(OrderEntryController controller);
    
    /**
     * Notifies when the Order Entry window is closed.
     * 
     * @param controller
     *          the controller of the order entry window.
     */
    void onClose(OrderEntryController controller);
}
