package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.ReportingPanelBase;

/**
 * A member's transactions activity: each change of a transaction's status (Inquire.CS.TransactionActivity).
 */
public class TransactionActivityController extends ReportingController {

    public TransactionActivityController(String name, ReportingListener listener, String toolId, ServiceMember member, boolean visible) {
        super(name, listener, toolId, member, visible);
    }

    @Override
    protected ReportingPanelBase createPanel() {
        return new ReportingPanelBase(this, TransactionReportingConfig.TRANSACTIONS_ACTIVITY_VIEW, new String[] {TransactionReportingConfig.TRX_ID, TransactionReportingConfig.fixStatus, TransactionReportingConfig.fixSource, TransactionReportingConfig.USER_NAME});
    }

    @Override
    protected void request() {
        listener.loadActions(this, unit, member);
    }
}
