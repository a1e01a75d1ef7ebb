package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import unnamed.ServiceMember;
import unnamed.TransactionReportingTool;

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
        ReportingDataComponent transactions = member == null ? null : frame.getTransactionsController(member);
        if (transactions != null && transactions.getViewer() != null) {
            ((TransactionReportingTool) transactions.getViewer()).showTemplateDialog();
        }
    }
}
