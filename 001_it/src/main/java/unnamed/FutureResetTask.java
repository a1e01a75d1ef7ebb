package unnamed;

/**
 * Refreshes the dock pane of futures.
 */
class FutureResetTask implements Runnable {
    final PriceQuotationPanel this$0;

    FutureResetTask(PriceQuotationPanel pricequotationpanel) {
        this.this$0 = pricequotationpanel;
    }

    /**
     * Reads the panel's underlying when it runs, not when the task is created.
     */
    public void run() {
        // Update Future data.
        this.this$0.futureDataComponent.update(
            this.this$0.underlying,
            null);
    }
}
