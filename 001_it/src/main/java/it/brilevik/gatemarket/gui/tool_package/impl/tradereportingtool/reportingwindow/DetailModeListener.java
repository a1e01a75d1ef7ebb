/*
 * On each action, sets the history window's modeList to true before calling loadDatesFromFields,
 * so the reload sees the new mode; stored rows are left as they are.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailModeListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    DetailModeListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.modeList = true;
        this.histoWindow.loadDatesFromFields();
    }
}
