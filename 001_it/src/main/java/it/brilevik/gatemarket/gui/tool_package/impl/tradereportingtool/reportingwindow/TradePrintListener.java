/*
 * Calls the trade window's printTable when this action fires, in the same way as
 * TradePrintAltListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradePrintListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradePrintListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.printTable();
    }
}
