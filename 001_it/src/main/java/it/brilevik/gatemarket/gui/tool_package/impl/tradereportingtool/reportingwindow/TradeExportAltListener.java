/*
 * Calls the trade window's previewTable when this action fires, in the same way as
 * TradeExportListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradeExportAltListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeExportAltListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.previewTable();
    }
}
