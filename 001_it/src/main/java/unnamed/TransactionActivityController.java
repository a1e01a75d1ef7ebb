package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.ReportingPanelBase;

/**
 * A member's transactions activity: each change of a transaction's status (Inquire.TRS.MemberList, Name=Transactions activity).
 */
public class TransactionActivityController extends ReportingController {

    public TransactionActivityController(String name, ReportingListener listener, String toolId, ServiceMember member, boolean visible) {
        super(name, listener, toolId, member, visible);
    }

    @Override
    protected ReportingPanelBase createPanel() {
        return new ReportingPanelBase(this, ReportingConstants.TRANSACTIONS_ACTIVITY_VIEW, new String[] {ReportingConstants.TRX_ID, ReportingConstants.STATUS, ReportingConstants.SOURCE, ReportingConstants.USER_NAME});
    }

    @Override
    protected void request() {
        listener.requestMemberList(this, unit, member, ReportingConstants.TRANSACTIONS_ACTIVITY_VIEW);
    }
}
