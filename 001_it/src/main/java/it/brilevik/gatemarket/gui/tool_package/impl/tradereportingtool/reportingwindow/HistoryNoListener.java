package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete all (menu): asks to delete the inactive and delayed trades of the visible rows.
 */
class HistoryNoListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    HistoryNoListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.onActivateOrDelete("N", true);
    }
}
