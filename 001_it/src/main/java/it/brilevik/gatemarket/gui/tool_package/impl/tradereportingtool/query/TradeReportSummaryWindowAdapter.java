/*
 * Overrides windowClosing with an empty body, so closing the summary window runs only the frame's
 * own close handling and nothing from this adapter.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TradeReportSummaryWindowAdapter extends WindowAdapter {
    final TradeReportSummaryWindow summaryWindow;

    TradeReportSummaryWindowAdapter(TradeReportSummaryWindow window) {
        super();
        summaryWindow = window;
    }

    @Override
    public void windowClosing(WindowEvent event) {
    }
}
