package unnamed;

/**
 * Enables or disables the entry's Buy and Sell buttons.
 */
class SubmitEnabledTask implements Runnable {

    final OrderEntryController controller;
    final boolean enabled;

    SubmitEnabledTask(OrderEntryController controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.setBuyEnabled(this.enabled);
        this.controller.gOrderPanel.setSellEnabled(this.enabled);
    }
}
