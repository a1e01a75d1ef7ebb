/*
 * Callback for messages with the token "Inquire". On perform it marks the member's last five days
 * as loaded and then refreshes each of the frame's three controllers kept for that member,
 * skipping any the frame does not hold.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataComponent;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.Messages;
import unnamed.ServiceMember;

class InquireAction extends ReceiveMessage {
	final ServiceMember member;
	final AbstractReportingToolFrame frame;
	InquireAction(AbstractReportingToolFrame frame, ServiceMember member) {
		this.frame = frame;
		this.member = member;
	}
	@Override
	public String getToken() {
		return "Inquire";
	}
	@Override
	public void perform(Messages message) {
		// The flag is set before the refreshes, so each refreshed view already sees the data as
		// loaded.
		member.setLastFiveDaysAlreadyLoaded(true);
		// Each frame map is looked up by member; null means the member has no controller of that
		// kind, and that refresh is skipped.
		ReportingDataComponent rendererController = (ReportingDataComponent)frame.transactionActivityControllers.get(member);
		if (rendererController != null) {
			rendererController.refreshView();
		}
		ReportingDataComponent gridController = (ReportingDataComponent)frame.transactionsControllers.get(member);
		if (gridController != null) {
			gridController.refreshView();
		}
		ReportingDataComponent fileController = (ReportingDataComponent)frame.filesControllers.get(member);
		if (fileController != null) {
			fileController.refreshView();
		}
	}
}
