package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import unnamed.ServiceMember;

/**
 * Shows an error of a member's request in the historical transactions window, then, if asked,
 * the member's query again.
 */
class ErrorReportTask implements Runnable {
    private final TransactionsQueryFrame frame;
    private final boolean refresh;
    private final String error;
    private final ServiceMember member;
    private final Integer type;

    ErrorReportTask(TransactionsQueryFrame frame, boolean refresh, String error, ServiceMember member, Integer type) {
        this.frame = frame;
        this.refresh = refresh;
        this.error = error;
        this.member = member;
        this.type = type;
    }

    @Override
    public void run() {
        TransactionReportingConfig.showMessage(frame, "Transaction Reporting", null, member + ": " + error,
                type == null ? JOptionPane.ERROR_MESSAGE : type.intValue(), -1);
        if (refresh) {
            MemberTransactionsView view = (MemberTransactionsView) frame.memberViews.get(member);
            if (view != null) {
                view.refresh();
            }
        }
    }
}
