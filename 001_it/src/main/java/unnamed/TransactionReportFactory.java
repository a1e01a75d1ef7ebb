/*
 * Static factory that builds a TransactionReportImpl from a service member context, four report
 * controllers (historical transactions, working orders, working options and previous order
 * templates) and a UI factory. Callers receive it only as the TransactionReport interface.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ToolUIFactory;

/**
 * Factory for transaction reports.
 */
public class TransactionReportFactory
{
	public static TransactionReport create(ServiceMember toolContext, 
			ReportController historicalTransactionsReportController, 
			ReportController workingOrdersReportController, 
			ReportController workingOptionsReportController,
			ReportController previousOrderTemplatesReportController, ToolUIFactory toolUIFactory)
	{
		return new TransactionReportImpl(
				toolContext, 
				historicalTransactionsReportController, 
				workingOrdersReportController, 
				workingOptionsReportController,
				previousOrderTemplatesReportController,
				toolUIFactory
			);
	}
}
