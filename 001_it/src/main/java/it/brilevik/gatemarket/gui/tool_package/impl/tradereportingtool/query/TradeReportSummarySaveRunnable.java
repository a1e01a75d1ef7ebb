package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

/**
 * Saves the table settings, then notifies the listener with the settings key.
 */
class TradeReportSummarySaveRunnable implements Runnable {
    final TradeReportSummaryWindow this$0;

    TradeReportSummarySaveRunnable(TradeReportSummaryWindow window) {
        super();
        this$0 = window;
    }

    @Override
    public void run() {
        this$0.saveTableSettings();
        this$0.tradeReportingFrameListener.inquireSummary(this$0, this$0.getKey());
    }
}
