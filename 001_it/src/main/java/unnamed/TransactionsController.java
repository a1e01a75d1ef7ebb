package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.ReportingPanelBase;

/**
 * A member's transactions (Inquire.CS.Transactions).
 */
public class TransactionsController extends ReportingController {

    public TransactionsController(String name, ReportingListener listener, String toolId, ServiceMember member, boolean visible) {
        super(name, listener, toolId, member, visible);
    }

    @Override
    protected ReportingPanelBase createPanel() {
        return new TransactionsPanel(this, TransactionReportingConfig.TRANSACTIONS_VIEW, new String[] {TransactionReportingConfig.TRX_ID, TransactionReportingConfig.fixStatus, TransactionReportingConfig.fixSource, TransactionReportingConfig.fixSecurityId, TransactionReportingConfig.fixSide, TransactionReportingConfig.QTY, TransactionReportingConfig.PRICE, TransactionReportingConfig.fixCurrency, TransactionReportingConfig.CAPACITY, TransactionReportingConfig.fixPartyId, TransactionReportingConfig.FILE_NAME, TransactionReportingConfig.USER_NAME});
    }

    @Override
    protected void request() {
        listener.loadTransactions(this, unit, member);
    }
}
