package unnamed;

/**
 * Counts an answer to the removals sent together; the last one gives the window back.
 */
class ClearPendingStateTask implements Runnable {

    final OrderEntryController controller;

    ClearPendingStateTask(OrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.requests > 0) {
            this.controller.requests--;
        }
        if (this.controller.requests == 0) {
            this.controller.gOrderPanel.setUiEnabled(false);
        }
    }
}
