package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;

/**
 * Makes the tab of a member opened in the transaction reporting frame.
 */
public class AbstractMemberViewFactory {

    public static MemberView createViewForMember(ServiceMember member, ReportController activity, ReportController summary,
            ReportController transactions, ReportController files, ReportingListener listener) {
        return new MemberView(member, activity, summary, transactions, files, listener);
    }
}
