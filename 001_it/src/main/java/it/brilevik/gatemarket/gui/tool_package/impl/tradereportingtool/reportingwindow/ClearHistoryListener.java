package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy (popup): opens a new trade report filled from the selected trade.
 */
class ClearHistoryListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    ClearHistoryListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.sendBlockSummary();
    }
}
