package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.BorderLayout;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.ServiceMember;
import unnamed.MemberView;

/**
 * A member's tab in the historical transactions window: the transactions its query found, and the
 * query dialog whose filters ask them.
 */
public class MemberTransactionsView extends MemberView implements QueryListener {
    private QueryResultDialog dialog;

    public MemberTransactionsView(ServiceMember member, ReportingDataComponent activity, ReportingDataComponent transactions,
            ReportingDataComponent files, ReportingDataListener listener) {
        super(member, activity, transactions, files, listener);
    }

    @Override
    protected void buildLayout() {
        mainPanel.add(transactions.getViewer(), BorderLayout.CENTER);
    }

    @Override
    protected void clearLayout() {
        mainPanel.removeAll();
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
        transactions.refreshView();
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
        return transactions.getToolUnit();
    }

    @Override
    public void destroy() {
        if (dialog != null) {
            dialog.dispose();
        }
        super.destroy();
    }
}
