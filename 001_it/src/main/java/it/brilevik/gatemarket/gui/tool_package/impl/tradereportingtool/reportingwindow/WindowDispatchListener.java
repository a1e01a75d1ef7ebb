/*
 * Passes the action event to the trade window's onCloseAction, in the same way as
 * TradeWindowDispatchListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowDispatchListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    WindowDispatchListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.onCloseAction(e);
    }
}
