package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.ReportingPanelBase;

/**
 * A member's transactions (Inquire.TRS.MemberList, Name=Transactions).
 */
public class TransactionsController extends ReportingController {

    public TransactionsController(String name, ReportingListener listener, String toolId, ServiceMember member, boolean visible) {
        super(name, listener, toolId, member, visible);
    }

    @Override
    protected ReportingPanelBase createPanel() {
        return new TransactionsPanel(this, ReportingConstants.TRANSACTIONS_VIEW, new String[] {ReportingConstants.TRX_ID, ReportingConstants.STATUS, ReportingConstants.SOURCE, ReportingConstants.SECURITY_ID, ReportingConstants.SIDE, ReportingConstants.QTY, ReportingConstants.PRICE, ReportingConstants.CURRENCY, ReportingConstants.CAPACITY, ReportingConstants.PARTY_ID, ReportingConstants.FILE_NAME, ReportingConstants.USER_NAME});
    }

    @Override
    protected void request() {
        listener.requestMemberList(this, unit, member, ReportingConstants.TRANSACTIONS_VIEW);
    }
}
