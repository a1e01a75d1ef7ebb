package unnamed;

/**
 * Lets the side of the entry be chosen, or fixes it.
 */
class SideEnabledTask implements Runnable {

    final OrderEntryController controller;
    final boolean enabled;

    SideEnabledTask(OrderEntryController controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        String side = this.controller.side;
        this.controller.gOrderPanel.setSideAndButtons(side,
                this.enabled || OrderEntryController.BUY.equals(side),
                this.enabled || OrderEntryController.SELL.equals(side));
    }
}
