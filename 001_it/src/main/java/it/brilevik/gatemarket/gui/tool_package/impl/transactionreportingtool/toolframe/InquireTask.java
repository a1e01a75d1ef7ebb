/*
 * Handles an inquiry message for one member. It flags the member's inquiry as pending for the
 * given query code, then refreshes whichever of the member's report views are registered in the
 * frame's controller maps. The query code decides which views refresh, while the files view
 * refreshes for any code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.Messages;
import unnamed.ServiceMember;

class InquireTask extends ReceiveMessage {
    private final ServiceMember member;
    private final int query;
    private final AbstractReportingToolFrame frame;

    InquireTask(AbstractReportingToolFrame frame, ServiceMember member, int query) {
        this.frame = frame;
        this.member = member;
        this.query = query;
    }

    @Override
    public String getToken() {
        // Same token as TrxSummaryInquireTask, so the token alone does not tell the two tasks
        // apart.
        return "Inquire";
    }

    @Override
    public void perform(Messages visitor) {
        // The pending flag is set whatever the query code, even when the member has no views
        // registered.
        this.member.setInquiryPending(true, this.query);

        ReportingDataComponent transactionActElementsFrame = (ReportingDataComponent) frame.transactionActivityControllers.get(member);
        // Codes 1 and 3 refresh the activity view; for example, code 2 skips it and refreshes only
        // the transactions and files views.
        if (transactionActElementsFrame != null)
            if (query == 1
                    || query == 3)
                transactionActElementsFrame.refreshView();

        ReportingDataComponent transactionsReportFrame = (ReportingDataComponent) frame.transactionsControllers.get(member);
        if (transactionsReportFrame != null)
            if (query == 2
                    || query == 3)
                transactionsReportFrame.refreshView();

        // No query check here: a registered files view refreshes on every inquiry.
        ReportingDataComponent filesReportFrame = (ReportingDataComponent) frame.filesControllers.get(member);
        if (filesReportFrame != null)
            filesReportFrame.refreshView();
    }

}
