package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the selected trade, the same as TradeAmountListener.
 */
class TradeAmountOtherListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeAmountOtherListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        tradeWindow.openSelectedTrade();
    }
}
