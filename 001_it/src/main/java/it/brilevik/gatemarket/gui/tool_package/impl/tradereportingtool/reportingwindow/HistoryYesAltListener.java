package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activate all: asks to activate the inactive trades of the visible rows.
 */
class HistoryYesAltListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    HistoryYesAltListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.onActivateOrDelete("Y", true);
    }
}
