/*
 * Shows or hides the controller's window, using the frame when present and the dialog otherwise.
 * It adjusts the order-data subscription before changing visibility.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

class VisibilityTask implements Runnable {
    final GOrderEntryController controller;
    final boolean visible;

    VisibilityTask(GOrderEntryController controller, boolean visible) {
        this.controller = controller;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (controller.gOrderEntry != null) {
            // The frame subscribes only when it is being shown and chListener is present and
            // ticked; any other case unsubscribes.
            if (visible && controller.chListener != null && controller.chListener.isSelected()) {
            	controller.subscribeOrderData();
            } else {
            	controller.unsubscribeOrderData();
            }
            controller.gOrderEntry.setVisible(visible);
        } else {
        	// The dialog path always unsubscribes, even when showing.
        	controller.unsubscribeOrderData();
            controller.gOrderEntryDialog.setVisible(visible);
        }
    }
}
