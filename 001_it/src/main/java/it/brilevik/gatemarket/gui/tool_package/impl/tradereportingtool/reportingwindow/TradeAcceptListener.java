package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts the selected trades, passing true.
 */
class TradeAcceptListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeAcceptListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        tradeWindow.acceptSelectedTrades(true);
    }
}
