/*
 * Takes the history window out of list mode: clears modeList and the stored history rows and
 * zeroes segNum and tmpProgSegNum, all before loadDatesFromFields runs, so the reload starts from
 * an empty row set and zeroed counters.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListModeListener implements ActionListener {
    final TradeReportingHistoryWindow histoWindow;

    ListModeListener(TradeReportingHistoryWindow histoWindow) {
        this.histoWindow = histoWindow;
    }

    public void actionPerformed(ActionEvent event) {
        this.histoWindow.modeList = false;
        this.histoWindow.historyFileRowStrs.clear();
        this.histoWindow.segNum = 0;
        this.histoWindow.tmpProgSegNum = 0;
        this.histoWindow.loadDatesFromFields();
    }
}
