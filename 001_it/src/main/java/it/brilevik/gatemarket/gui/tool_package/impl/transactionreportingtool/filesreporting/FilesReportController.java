package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import unnamed.Member3;

/**
 * The files a member sent and their status (Inquire.TRS.MemberList, Name=Files).
 */
public class FilesReportController extends ReportingController {

    public FilesReportController(String name, ReportingListener listener, String toolId, Member3 member, boolean visible) {
        super(name, listener, toolId, member, visible);
    }

    @Override
    protected ReportingPanelBase createPanel() {
        return new ReportingPanelBase(this, ReportingConstants.FILES_VIEW, new String[] {ReportingConstants.FILE_NAME, ReportingConstants.STATUS, ReportingConstants.USER_NAME});
    }

    @Override
    protected void request() {
        listener.requestMemberList(this, unit, member, ReportingConstants.FILES_VIEW);
    }
}
