package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Send cancellation (menu): asks to cancel the trades of the visible rows.
 */
class TradeCancelListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeCancelListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.onRemoveOrder(true);
    }
}
