package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that applies filter "N" on the history window, passing true.
 */
class ApplyNoneFilterListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    ApplyNoneFilterListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.applyFilter("N", true);
    }
}
