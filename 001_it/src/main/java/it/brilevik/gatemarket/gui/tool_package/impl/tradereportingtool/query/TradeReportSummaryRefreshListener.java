/*
 * Calls refresh on the summary window for each action event; the window attaches it to its Refresh
 * menu item, where refresh starts a new inquiry.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradeReportSummaryRefreshListener implements ActionListener {
    final TradeReportSummaryWindow summaryWindow;

    TradeReportSummaryRefreshListener(TradeReportSummaryWindow window) {
        super();
        summaryWindow = window;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        summaryWindow.refresh();
    }
}
