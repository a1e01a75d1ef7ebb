/*
 * On any action event, asks the frame to refresh its files report; the event's source and details
 * are not consulted at all.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshFilesReportListener implements ActionListener {
    private final AbstractReportingToolFrame frame;

    RefreshFilesReportListener(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.refreshFilesReport();
    }

}
