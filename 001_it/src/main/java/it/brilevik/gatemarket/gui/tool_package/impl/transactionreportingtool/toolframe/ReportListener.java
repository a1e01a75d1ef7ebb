package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ServiceMember;

/**
 * Transactions > Manual Report: the trade report form of the selected member.
 */
class ReportListener implements ActionListener {
    private final AbstractReportingToolFrame frame;

    ReportListener(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ServiceMember member = frame.getSelectedMember();
        if (member != null) {
            new ReportDialog(frame, member, false).setVisible(true);
        }
    }
}
