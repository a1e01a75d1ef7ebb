package unnamed;

/**
 * Refreshes the dock pane of futures.
 */
class FutureResetTask implements Runnable {
    final PriceQuotationPanel priceQuotationPanel;

    FutureResetTask(PriceQuotationPanel priceQuotationPanel) {
        this.priceQuotationPanel = priceQuotationPanel;
    }

    /**
     * Reads the panel's underlying when it runs, not when the task is created.
     */
    public void run() {
        // Update Future data.
        this.priceQuotationPanel.futureDataComponent.update(
            this.priceQuotationPanel.underlying,
            null);
    }
}
