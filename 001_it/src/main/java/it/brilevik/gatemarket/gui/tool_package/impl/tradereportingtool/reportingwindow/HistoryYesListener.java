package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the flag to Y on the selected rows of the history window. The second argument is true.
 */
class HistoryYesListener
    implements ActionListener
{
    final TradeReportingHistoryWindow historyWindow;

    HistoryYesListener(TradeReportingHistoryWindow tradeReportingHistoryWindow)
    {
        historyWindow = tradeReportingHistoryWindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        historyWindow.setSelectedFlag("Y", true);
    }
}
