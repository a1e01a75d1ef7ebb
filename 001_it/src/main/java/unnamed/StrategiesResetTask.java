package unnamed;

/**
 * Refreshes the dock pane of strategies.
 */
class StrategiesResetTask implements Runnable {
    final PriceQuotationPanel this$0;

    StrategiesResetTask(PriceQuotationPanel pricequotationpanel) {
        this.this$0 = pricequotationpanel;
    }

    /**
     * Reads the panel's underlying when it runs, not when the task is created.
     */
    public void run() {
        // Update strategies data.
        this.this$0.strategiesDataComponent.update(
            this.this$0.underlying,
            null);
    }
}
