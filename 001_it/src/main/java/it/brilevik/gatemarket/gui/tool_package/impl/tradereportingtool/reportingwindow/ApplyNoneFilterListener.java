package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete all (menu): asks to delete the inactive and delayed trades of the visible rows.
 */
class ApplyNoneFilterListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    ApplyNoneFilterListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.onActivateOrDelete("N", true);
    }
}
