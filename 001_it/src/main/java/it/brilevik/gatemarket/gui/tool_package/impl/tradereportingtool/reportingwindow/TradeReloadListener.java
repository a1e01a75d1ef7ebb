/*
 * Calls the trade window's onPreRelease when this action fires, with no further checks of its own.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pre-release (menu): asks to pre-release the selected trades.
 */
class TradeReloadListener
    implements ActionListener
{
    final TradeReportingWindow tradeWindow;

    TradeReloadListener(TradeReportingWindow tradeReportingWindow)
    {
        tradeWindow = tradeReportingWindow;
    }

    public void actionPerformed(ActionEvent e)
    {
        tradeWindow.onPreRelease();
    }
}
