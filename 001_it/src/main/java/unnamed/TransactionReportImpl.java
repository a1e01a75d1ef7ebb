package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ToolUIFactory;

/**
 * A member's transaction report: the member, its four reports (historical transactions, working orders,
 * working options, previous order templates) and the UI factory of its dialogs.
 */
class TransactionReportImpl implements TransactionReport {

	private final ServiceMember member;

	private final ReportController[] reports;

	private final ToolUIFactory toolUIFactory;

	TransactionReportImpl(ServiceMember member, ReportController historicalTransactions, ReportController workingOrders,
			ReportController workingOptions, ReportController previousOrderTemplates, ToolUIFactory toolUIFactory) {
		this.member = member;
		this.reports = new ReportController[] { historicalTransactions, workingOrders, workingOptions, previousOrderTemplates };
		this.toolUIFactory = toolUIFactory;
	}
}
