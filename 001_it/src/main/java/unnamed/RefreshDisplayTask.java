package unnamed;

/**
 * Redraws the entry's floating windows after a look and feel change.
 */
class RefreshDisplayTask implements Runnable {

    final OrderEntryController controller;

    RefreshDisplayTask(OrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.refreshTreeUi();
    }
}
