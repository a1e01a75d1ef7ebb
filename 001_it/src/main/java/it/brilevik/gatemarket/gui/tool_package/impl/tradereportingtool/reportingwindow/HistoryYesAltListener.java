package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the flag to Y on the selected rows of the trade window, not the history window.
 */
class HistoryYesAltListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    HistoryYesAltListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        tradeWindow.setSelectedFlag("Y", true);
    }
}
