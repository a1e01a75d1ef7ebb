package unnamed;

/**
 * Refreshes the panels the current market's order controller fills (its life times).
 */
class RefreshPanelTask implements Runnable {

    final OrderEntryController controller;

    RefreshPanelTask(OrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.refreshControllerPanels(this.controller.currentController());
    }
}
