package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;

/**
 * A report's Refresh button: the member's files are asked again.
 */
class RefreshListener implements ActionListener {
    final ReportingDataListener files;

    RefreshListener(ReportingDataListener files) {
        this.files = files;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        files.loadFiles(files.getComponent(), files.getToolUnit(), files.getMember(files.getMemberName()));
    }
}
