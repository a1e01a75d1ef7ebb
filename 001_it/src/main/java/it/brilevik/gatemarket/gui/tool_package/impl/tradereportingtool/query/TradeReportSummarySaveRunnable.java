/*
 * Saves the summary window's table settings under its key, then asks the frame listener for a
 * summary inquiry under that key; onOk and onApply post it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

class TradeReportSummarySaveRunnable implements Runnable {
    final TradeReportSummaryWindow summaryWindow;

    TradeReportSummarySaveRunnable(TradeReportSummaryWindow window) {
        super();
        summaryWindow = window;
    }

    @Override
    public void run() {
        summaryWindow.saveTableSettings();
        summaryWindow.tradeReportingFrameListener.inquireSummary(summaryWindow, summaryWindow.getKey());
    }
}
