package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy (popup): opens a new trade report filled from the selected trade.
 */
class TradeAmountOtherListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeAmountOtherListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.sendBlockSummary();
    }
}
