package unnamed;

/**
 * Enables or disables every field and button of the entry's panel.
 */
class PanelEnabledTask implements Runnable {

    final OrderEntryController controller;
    final boolean enabled;

    PanelEnabledTask(OrderEntryController controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.setAllEnabled(this.enabled);
    }
}
