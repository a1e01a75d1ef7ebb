/*
 * Passes each action event unchanged to the history window's openCalendar, which needs the event
 * source to be the button it anchors the calendar popup under.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    ForwardActionListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.openCalendar(event);
    }
}
