package unnamed;

/**
 * Enables or disables every field of the entry.
 */
class EnabledStateTask implements Runnable {

    final OrderEntryController controller;
    final boolean enabled;

    EnabledStateTask(OrderEntryController controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.setAllEnabled(this.enabled);
    }
}
