/*
 * Runnable that first saves the history window's table settings and only then asks its
 * tradeReportingFrameListener for a summary inquiry, passing the window and its getKey value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

class ReportingRefreshTask implements Runnable {
    final TradeReportingHistoryWindow histoWindow;

    ReportingRefreshTask(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void run() {
        this.histoWindow.saveTableSettings();
        this.histoWindow.tradeReportingFrameListener.inquireSummary(this.histoWindow,this.histoWindow.getKey());
    }
}
