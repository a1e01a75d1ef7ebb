package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.ServiceMember;
import unnamed.MemberView;

/**
 * A member's tab in the historical transactions window: the transactions its query found, and the
 * query dialog whose filters ask them.
 */
public class MemberTransactionsView extends MemberView implements QueryListener {
    private final ReportController transactions;
    private QueryResultDialog dialog;

    public MemberTransactionsView(ServiceMember member, ReportController activity, ReportController summary,
            ReportController transactions, ReportController files, ReportingListener listener) {
        super(member, activity, summary, transactions, files, listener);
        this.transactions = transactions;
    }

    /** Opens the member's query dialog over the frame. */
    public void attachTo(TransactionsQueryFrame frame) {
        if (dialog == null) {
            dialog = new QueryResultDialog(this, frame);
        }
        dialog.setVisible(true);
    }

    /** Asks the member's last query again. */
    public void refresh() {
        transactions.refresh();
    }

    @Override
    public void onResult(Map info, int resultType) {
        ((QueryController) transactions).query(info);
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDispose() {
        dialog = null;
    }

    @Override
    public ToolIdentifier getProperties() {
        return ((ReportingController) transactions).getToolUnit();
    }

    @Override
    public void destroy() {
        if (dialog != null) {
            dialog.dispose();
        }
        super.destroy();
    }
}
