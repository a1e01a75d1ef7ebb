package unnamed;

/**
 * Shows or hides the entry's expiry date selector.
 */
class VisibleStateTask implements Runnable {

    final OrderEntryController controller;
    final boolean visible;

    VisibleStateTask(OrderEntryController controller, boolean visible) {
        this.controller = controller;
        this.visible = visible;
    }

    @Override
    public void run() {
        this.controller.setPanelVisible(this.visible);
    }
}
