/*
 * Calls onPreRelease on the history window given at construction, once for every action event,
 * without reading the event's source or command.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pre-release (popup): asks to pre-release the selected trades.
 */
class RefreshHistoryListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    RefreshHistoryListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.onPreRelease();
    }
}
