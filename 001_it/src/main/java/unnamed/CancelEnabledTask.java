package unnamed;

/**
 * Enables or disables the entry's fields while a request is pending.
 */
class CancelEnabledTask implements Runnable {

    final OrderEntryController controller;
    final boolean enabled;

    CancelEnabledTask(OrderEntryController controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.setFieldEnabled("OrderID", this.enabled);
    }
}
