package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportingDataComponent;

public class RemitToolFactory {
	/**
	 * Every member panel made here is a RemitSplitPanel; callers only see it as a RemitMemberPanel.
	 */
	public static RemitMemberPanel create(RemitMember member, ReportingDataComponent transactionsActivity, ReportingDataComponent transactions, ReportingDataComponent files, ReportController controller){
		return new RemitSplitPanel(member, transactionsActivity, transactions, files, controller);
	}
}
