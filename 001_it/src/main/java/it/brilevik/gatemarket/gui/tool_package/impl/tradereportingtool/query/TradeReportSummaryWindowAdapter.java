package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window does nothing extra here.
 */
class TradeReportSummaryWindowAdapter extends WindowAdapter {
    final TradeReportSummaryWindow this$0;

    TradeReportSummaryWindowAdapter(TradeReportSummaryWindow window) {
        super();
        this$0 = window;
    }

    @Override
    public void windowClosing(WindowEvent event) {
    }
}
