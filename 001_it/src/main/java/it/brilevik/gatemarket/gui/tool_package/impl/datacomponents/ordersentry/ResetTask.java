/*
 * Returns an order entry controller to a blank, hidden state and puts it back at the front of its
 * shared list for reuse. A controller with no list is destroyed instead. The task clears the
 * listener, keep-open and confirm checkboxes, resets the simulator and order panel, and clears the
 * caro id, portfolio, account and instrument. It then re-adds the controller to the list, hides
 * the window and drops all observers.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

/**
 * 
 * Event that resets the order entry window to its defaults.
 * 
 */
class ResetTask implements Runnable {

    final OrderEntryController controller;

    /**
     * Constructor.
     * 
     * @param controller
     *          the controller of order entry window.
     */
    ResetTask(OrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        System.currentTimeMillis();
        
        // Any exception is printed and the remaining steps are skipped, so a failed reset can
        // leave the controller partly reset.
        try {
            
            // Without a list the controller cannot be pooled, so it is destroyed instead.
            if (this.controller.linkedList == null) {
                this.controller.destroy();
                return;
            }

            if (this.controller.chListener != null) {
                this.controller.chListener.setSelected(false);
            }
            this.controller.chKeepWindowOpen.setSelected(false);
            if (this.controller.confirm.isSelected()) {
                this.controller.confirm.setSelected(false);
            }

            this.controller.gOrderSimulatorController.reset();
            this.controller.gOrderPanelController.reset();

            this.controller.setCaroId(null);

            this.controller.setPanelPortfolio(null);
            this.controller.setPanelAccount(null);

            // The true flag forces the instrument to clear even if no instrument is currently set.
            this.controller.updateInstrument(null, true, null);

            // The contains check keeps the controller from being listed twice if reset runs more
            // than once.
            if (!this.controller.linkedList.contains(this.controller)) {
                this.controller.linkedList.addFirst(this.controller);
            }

            if (this.controller.gOrderEntry != null) {
                this.controller.setVisible(false);
                this.controller.gOrderEntry.setTitlePrefix("");
            } else if (this.controller.gOrderEntryDialog != null) {
                this.controller.setVisible(false);
            }
            
            // Clearing the observers means a reused controller starts with no observers
            // registered.
            this.controller.observers.clear();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.currentTimeMillis();
    }
}
