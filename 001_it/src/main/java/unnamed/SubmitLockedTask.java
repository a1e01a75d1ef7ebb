package unnamed;

/**
 * Locks the entry's Buy and Sell buttons (or frees them).
 */
class SubmitLockedTask implements Runnable {

    final OrderEntryController controller;
    final boolean locked;

    SubmitLockedTask(OrderEntryController controller, boolean locked) {
        this.controller = controller;
        this.locked = locked;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.setBuyEnabled(!this.locked);
        this.controller.gOrderPanel.setSellEnabled(!this.locked);
    }
}
