package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy (menu): opens a new trade report filled from the selected trade.
 */
class TradeAmountListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeAmountListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.sendBlockSummary();
    }
}
