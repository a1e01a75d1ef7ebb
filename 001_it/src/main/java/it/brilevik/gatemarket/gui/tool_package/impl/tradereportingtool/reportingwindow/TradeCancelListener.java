package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels the selected trades, passing true.
 */
class TradeCancelListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeCancelListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        tradeWindow.cancelSelectedTrades(true);
    }
}
