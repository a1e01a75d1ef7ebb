/*
 * Each action event calls loadTableSettings on the reporting window given at construction; the
 * event's source and command are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
    final TradeReportingWindow reportingWindow;

    ResetListener(TradeReportingWindow reportingWindow) {
        this.reportingWindow = reportingWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.reportingWindow.loadTableSettings();
    }
}
