package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the flag to N on the selected rows of the trade window.
 */
class HistoryNoListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    HistoryNoListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        tradeWindow.setSelectedFlag("N", true);
    }
}
