package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the history shown in the history window.
 */
class RefreshHistoryListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    RefreshHistoryListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.reloadHistory();
    }
}
