package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

/**
 * Event that changes the visibility of the order entry window.
 */
class VisibilityTask implements Runnable {

    private final boolean visible;
    final OrderEntryController controller;

    /**
     * Constructor.
     * 
     * @param controller
     *          the controller of the order entry window.
     * @param visible
     *          the new visible state.
     */
    VisibilityTask(OrderEntryController controller, final boolean visible) {
        this.controller = controller;
        this.visible = visible;
    }

    @Override
    public void run() {
        // The frame subscribes to order data only when it is being shown and the listener box is
        // ticked; every other case unsubscribes.
        if (this.controller.gOrderEntry != null) {
            if (visible && (this.controller.chListener != null && this.controller.chListener
                    .isSelected())) {
                this.controller.subscribeOrderData();
            } else {
                this.controller.unsubscribeOrderData();
            }
            this.controller.gOrderEntry.setVisible(visible);
        } else {
            this.controller.unsubscribeOrderData();
            this.controller.gOrderEntryDialog.setVisible(visible);
        }
    }
}
