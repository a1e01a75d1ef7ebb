/*
 * Calls the trade window's sendBlockDetails when this action fires, whatever the event's details.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modify (menu): opens the selected trade's report for modification.
 */
class TradeRefreshListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeRefreshListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.sendBlockDetails();
    }
}
