package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activate all (menu): asks to activate the inactive trades of the visible rows.
 */
class HistoryYesListener
    implements ActionListener
{
    final TradeReportingHistoryWindow historyWindow;

    HistoryYesListener(TradeReportingHistoryWindow tradeReportingHistoryWindow)
    {
        historyWindow = tradeReportingHistoryWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        historyWindow.onActivateOrDelete("Y", true);
    }
}
