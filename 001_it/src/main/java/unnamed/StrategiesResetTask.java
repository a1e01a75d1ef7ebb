package unnamed;

/**
 * Refreshes the dock pane of strategies.
 */
class StrategiesResetTask implements Runnable {
    final PriceQuotationPanel priceQuotationPanel;

    StrategiesResetTask(PriceQuotationPanel priceQuotationPanel) {
        this.priceQuotationPanel = priceQuotationPanel;
    }

    /**
     * Reads the panel's underlying when it runs, not when the task is created.
     */
    public void run() {
        // Update strategies data.
        this.priceQuotationPanel.strategiesDataComponent.update(
            this.priceQuotationPanel.underlying,
            null);
    }
}
