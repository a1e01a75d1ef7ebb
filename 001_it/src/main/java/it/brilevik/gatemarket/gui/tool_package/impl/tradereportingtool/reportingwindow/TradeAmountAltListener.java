package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Despite its name, this listener refreshes the trades and does not open one.
 */
class TradeAmountAltListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeAmountAltListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        tradeWindow.refreshTrades();
    }
}
