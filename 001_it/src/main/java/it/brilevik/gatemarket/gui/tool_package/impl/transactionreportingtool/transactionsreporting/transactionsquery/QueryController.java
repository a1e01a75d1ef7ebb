package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.ReportingPanelBase;
import unnamed.ServiceMember;
import unnamed.TransactionsPanel;

/**
 * The transactions of a member that a query's filters select (Inquire.TRS.Map with the filters);
 * before a query, all of them.
 */
public class QueryController extends ReportingController {
    private Map filters;

    public QueryController(String name, ReportingListener listener, String toolId, ServiceMember member, boolean visible) {
        super(name, listener, toolId, member, visible);
    }

    @Override
    protected ReportingPanelBase createPanel() {
        return new TransactionsPanel(this, TransactionReportingConfig.TRANSACTIONS_VIEW, new String[] {TransactionReportingConfig.TRX_ID,
                TransactionReportingConfig.fixStatus, TransactionReportingConfig.fixSource, TransactionReportingConfig.fixSecurityId, TransactionReportingConfig.fixSide,
                TransactionReportingConfig.QTY, TransactionReportingConfig.PRICE, TransactionReportingConfig.fixCurrency, TransactionReportingConfig.CAPACITY,
                TransactionReportingConfig.fixPartyId, TransactionReportingConfig.FILE_NAME, TransactionReportingConfig.USER_NAME});
    }

    /** Asks the transactions the filters select; they are kept for Refresh. */
    public void query(Map filters) {
        this.filters = new HashMap(filters);
        refresh();
    }

    @Override
    protected void request() {
        listener.inquireWithMap(this, unit, member, filters == null ? new HashMap() : filters);
    }
}
