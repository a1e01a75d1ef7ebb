/*
 * Calls sendBlockDetails on the history window held since construction, once per action event,
 * without reading anything from the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modify (popup): opens the selected trade's report for modification.
 */
class ShowDetailsListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    ShowDetailsListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.sendBlockDetails();
    }
}
