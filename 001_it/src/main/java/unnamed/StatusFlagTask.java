package unnamed;

/**
 * Enables or disables one field of the entry.
 */
class StatusFlagTask implements Runnable {

    final OrderEntryController controller;
    final String fieldName;
    final boolean enabled;

    StatusFlagTask(OrderEntryController controller, String fieldName, boolean enabled) {
        this.controller = controller;
        this.fieldName = fieldName;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.setFieldEnabled(this.fieldName, this.enabled);
    }
}
