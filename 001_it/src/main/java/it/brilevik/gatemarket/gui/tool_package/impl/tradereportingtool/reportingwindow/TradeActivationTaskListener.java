/*
 * Opens the trade window's filter dialog when this action fires, in the same way as
 * TradeActivationTaskAltListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradeActivationTaskListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeActivationTaskListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.openFilterDialog();
    }
}
