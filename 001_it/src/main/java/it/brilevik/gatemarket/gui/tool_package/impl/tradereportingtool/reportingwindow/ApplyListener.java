/*
 * Forwards each action event to TradeReportingWindow.previewTable without reading the event; the
 * target window is fixed when the listener is built.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
    final TradeReportingWindow reportingWindow;

    ApplyListener(TradeReportingWindow reportingWindow) {
        this.reportingWindow = reportingWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.reportingWindow.previewTable();
    }
}
