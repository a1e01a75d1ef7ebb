/*
 * Handles an inquiry message by refreshing the transaction summary controller registered for one
 * member in the frame. Unlike InquireTask, it sets no pending flag and takes no query code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import unnamed.TrxSummaryController;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.Messages;
import unnamed.ServiceMember;

class TrxSummaryInquireTask extends ReceiveMessage {
    private final ServiceMember member;
    private final AbstractReportingToolFrame frame;

    TrxSummaryInquireTask(AbstractReportingToolFrame frame, ServiceMember member) {
        this.frame = frame;
        this.member = member;
    }

    @Override
    public String getToken() {
        return "Inquire";
    }

    @Override
    public void perform(Messages visitor) {
        // A member with no registered summary controller is skipped without error.
        TrxSummaryController transactionSummaryReportFrame = (TrxSummaryController) this.frame.trxSummaryControllers.get(this.member);
        if (transactionSummaryReportFrame != null)
            transactionSummaryReportFrame.refreshSummary();
    }

}
