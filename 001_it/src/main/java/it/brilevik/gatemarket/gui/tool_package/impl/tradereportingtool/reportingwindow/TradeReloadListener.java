package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Wires a control to reload the trades, which is a separate path from refreshTrades.
 */
class TradeReloadListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeReloadListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        tradeWindow.reloadTrades();
    }
}
