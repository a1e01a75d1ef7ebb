/*
 * Returns an order entry controller to a blank, reusable state. It stops book listening, unticks
 * the checkboxes and resets the simulator and the panel. It then clears the order id and the
 * instrument and puts the controller back into its linkedList if it is missing. Finally it hides
 * whichever window the controller uses and drops its cancel listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

class ControllerResetTask implements Runnable {

    final GOrderEntryController controller;

    ControllerResetTask(GOrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // This is turned off first, so it stays off even when a later step throws.
        controller.enableBookListener = false;
        System.currentTimeMillis();
        try {
            try {
                // Without a linkedList the controller is destroyed instead of reset.
                if (controller.linkedList == null) {
                    controller.destroy();
                    return;
                }
                if (controller.chListener != null) {
                    controller.chListener.setSelected(false);
                }
                controller.chKeepWindowOpen.setSelected(false);
                if (controller.confirm.isSelected()) {
                    controller.confirm.setSelected(false);
                }
                if (controller.gOrderPanelController.getCount() == 1) {
                    controller.gOrderPanelController.clearInstrument(false);
                }
                controller.gOrderSimulatorController.reset();
                controller.gOrderPanelController.reset();
                controller.setOrderId(null);
                controller.updateInstrument(null, true, null);
                // The contains check keeps the controller from entering the list twice.
                if (!controller.linkedList.contains(controller)) {
                    controller.linkedList.addFirst(controller);
                }
                // The frame also loses its title prefix, while the dialog is only hidden.
                if (controller.gOrderEntry != null) {
                    controller.setVisible(false);
                    controller.gOrderEntry.setTitlePrefix("");
                } else if (controller.gOrderEntryDialog != null) {
                    controller.setVisible(false);
                }
                controller.cancelListeners.clear();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
        System.currentTimeMillis();
    }
}
