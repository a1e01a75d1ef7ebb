package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A report's Refresh button.
 */
class RefreshListener implements ActionListener {
    final ReportingPanelBase panel;

    RefreshListener(ReportingPanelBase panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.refreshData();
    }
}
