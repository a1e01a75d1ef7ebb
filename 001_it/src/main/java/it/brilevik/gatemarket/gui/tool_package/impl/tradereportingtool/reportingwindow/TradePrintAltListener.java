/*
 * Calls the trade window's printTable when this action fires, in the same way as
 * TradePrintListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradePrintAltListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradePrintAltListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.printTable();
    }
}
