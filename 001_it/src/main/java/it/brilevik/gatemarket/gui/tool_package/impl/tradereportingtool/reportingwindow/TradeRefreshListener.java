package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wires a control to refresh the trades in the trade window.
 */
class TradeRefreshListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeRefreshListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        tradeWindow.refreshTrades();
    }
}
