package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the details of the current history selection.
 */
class ShowDetailsListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    ShowDetailsListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.showDetails();
    }
}
