package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.ReportingPanelBase;

/**
 * A member's transactions summary: how many are in each status (Inquire.TRS.MemberList, Name=Trx summary).
 */
public class TrxSummaryController extends ReportingController {

    public TrxSummaryController(String name, ReportingListener listener, String toolId, ServiceMember member, boolean visible) {
        super(name, listener, toolId, member, visible);
    }

    @Override
    protected ReportingPanelBase createPanel() {
        return new ReportingPanelBase(this, TransactionReportingConfig.TRX_SUMMARY_VIEW, new String[] {TransactionReportingConfig.fixStatus, TransactionReportingConfig.QTY});
    }

    @Override
    protected void request() {
        listener.requestMemberList(this, unit, member, TransactionReportingConfig.TRX_SUMMARY_VIEW);
    }
}
