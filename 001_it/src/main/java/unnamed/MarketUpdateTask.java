package unnamed;

/**
 * Refreshes the entry's panels from the order controller of the given market.
 */
class MarketUpdateTask implements Runnable {

    final OrderEntryController controller;
    final String market;

    MarketUpdateTask(OrderEntryController controller, String market) {
        this.controller = controller;
        this.market = market;
    }

    @Override
    public void run() {
        this.controller.refreshControllerFor(this.market);
    }
}
