/*
 * Passes each windowClosing event on to TradeReportingWindow.onWindowClosing; other window events
 * keep WindowAdapter's empty defaults.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
    final TradeReportingWindow reportingWindow;

    WindowCloseAdapter(TradeReportingWindow reportingWindow) {
        this.reportingWindow = reportingWindow;
    }

    public void windowClosing(WindowEvent event) {
        this.reportingWindow.onWindowClosing(event);
    }
}
