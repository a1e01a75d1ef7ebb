package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The menu refresh item re-requests the report.
 */
class TradeReportSummaryRefreshListener implements ActionListener {
    final TradeReportSummaryWindow this$0;

    TradeReportSummaryRefreshListener(TradeReportSummaryWindow window) {
        super();
        this$0 = window;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this$0.refresh();
    }
}
