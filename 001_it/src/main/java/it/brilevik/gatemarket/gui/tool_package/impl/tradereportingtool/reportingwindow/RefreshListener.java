/*
 * Each action event triggers saveTableSettings on the reporting window fixed at construction;
 * nothing in the event itself is read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final TradeReportingWindow reportingWindow;

    RefreshListener(TradeReportingWindow reportingWindow) {
        this.reportingWindow = reportingWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.reportingWindow.saveTableSettings();
    }
}
