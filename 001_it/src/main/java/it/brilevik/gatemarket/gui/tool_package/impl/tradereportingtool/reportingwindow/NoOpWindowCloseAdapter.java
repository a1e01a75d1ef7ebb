/*
 * Overrides windowClosing with an empty body, so a close request runs no code of the history
 * window this adapter is built with.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class NoOpWindowCloseAdapter extends WindowAdapter {
    final TradeReportingHistoryWindow histoWindow;

    NoOpWindowCloseAdapter(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void windowClosing(WindowEvent event) {
    }
}
