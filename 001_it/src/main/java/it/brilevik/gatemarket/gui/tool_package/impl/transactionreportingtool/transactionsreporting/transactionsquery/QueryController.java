package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingConstants;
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
        return new TransactionsPanel(this, ReportingConstants.TRANSACTIONS_VIEW, new String[] {ReportingConstants.TRX_ID,
                ReportingConstants.STATUS, ReportingConstants.SOURCE, ReportingConstants.SECURITY_ID, ReportingConstants.SIDE,
                ReportingConstants.QTY, ReportingConstants.PRICE, ReportingConstants.CURRENCY, ReportingConstants.CAPACITY,
                ReportingConstants.PARTY_ID, ReportingConstants.FILE_NAME, ReportingConstants.USER_NAME});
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
