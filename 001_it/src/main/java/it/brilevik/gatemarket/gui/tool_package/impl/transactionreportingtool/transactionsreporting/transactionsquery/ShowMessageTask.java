package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import unnamed.ServiceMember;

/**
 * Shows a message about a member in the historical transactions window; with openClause the
 * member is opened after it.
 */
class ShowMessageTask implements Runnable {
    private final TransactionsQueryFrame frame;
    private final ServiceMember member;
    private final String message;
    private final boolean openClause;

    ShowMessageTask(TransactionsQueryFrame frame, ServiceMember member, String message, boolean openClause) {
        this.frame = frame;
        this.member = member;
        this.message = message;
        this.openClause = openClause;
    }

    @Override
    public void run() {
        TransactionReportingConfig.showMessage(frame, "Transaction Reporting", null, message, JOptionPane.INFORMATION_MESSAGE, -1);
        if (openClause) {
            frame.openMember(member, true);
        }
    }
}
