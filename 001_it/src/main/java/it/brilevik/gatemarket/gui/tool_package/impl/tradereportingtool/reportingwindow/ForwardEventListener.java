/*
 * Hands each action event as is to TradeReportingHistoryWindow.openCalendar; the source must be
 * the JButton that the calendar popup is placed below.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardEventListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    ForwardEventListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.openCalendar(event);
    }
}
