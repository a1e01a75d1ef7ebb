/*
 * A result message that marks one member as having requested an inquiry and then asks each of its
 * three data controllers (activity, transactions, files) to refresh. Each controller is looked up
 * per member in the frame's maps.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import unnamed.RemitMember;
import unnamed.ResultMessage2;
import unnamed.SerializableMessage;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportingDataComponent;

class InquireAction extends ResultMessage2  {
	final RemitMember member;
	final AbstractReportingToolFrame frame;
	InquireAction(AbstractReportingToolFrame frame, RemitMember member)
	{
		this.frame = frame;
		this.member = member;
	}
	
	@Override
	public String getLabel() { return "Inquire"; }
	
	@Override
	public void handle(SerializableMessage message)
	{
		this.member.setInquiryRequested(true);
		
		// The three controller maps are dereferenced directly, so they must not be null; only the
		// entry for this member may be absent, and an absent entry is skipped.
		ReportingDataComponent activityController = this.frame.transactionActivityControllers.get(this.member);
		if(activityController != null)
			activityController.refreshData();
		ReportingDataComponent transactionsController = this.frame.transactionsControllers.get(this.member);
		if(transactionsController != null)
			transactionsController.refreshData();
		ReportingDataComponent filesController = this.frame.filesControllers.get(this.member);
		if(filesController != null)
			filesController.refreshData();
	}
}
