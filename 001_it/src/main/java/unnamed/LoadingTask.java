package unnamed;

/**
 * Shows the entry's window as busy (or no longer).
 */
class LoadingTask implements Runnable {

    final OrderEntryController controller;
    final boolean loading;

    LoadingTask(OrderEntryController controller, boolean loading) {
        this.controller = controller;
        this.loading = loading;
    }

    @Override
    public void run() {
        this.controller.gOrderPanel.updateStateLater(this.loading, true);
    }
}
