package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activate all (menu): asks to activate the inactive trades of the visible rows.
 */
class TradeAmountAltListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeAmountAltListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.onActivateOrDelete(TradeReportingTool.YES, true);
    }
}
