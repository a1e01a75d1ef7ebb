package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Send modification (menu): asks to send the modification of the trades of the visible rows.
 */
class TradeAcceptListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeAcceptListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.onModifyOrder(true);
    }
}
