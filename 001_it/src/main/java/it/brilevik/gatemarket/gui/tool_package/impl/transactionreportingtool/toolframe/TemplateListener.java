package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.ServiceMember;

/**
 * Transactions > Template: the form of the selected member's report template.
 */
class TemplateListener implements ActionListener {
    private final AbstractReportingToolFrame frame;

    TemplateListener(AbstractReportingToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ServiceMember member = frame.getSelectedMember();
        if (member != null) {
            new ReportDialog(frame, member, true).setVisible(true);
        }
    }
}
