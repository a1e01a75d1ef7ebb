/*
 * Maps a ReportingViewer type constant to its concrete view: 0 gives TransactionActivityPanel3, 1
 * gives TransactionsPanel and 2 gives FileStatisticsPanel.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingDataListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.FileStatisticsPanel;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class ReportingViewerFactory
{
	public static ReportingViewer create(int a_type, ReportingDataListener reportingController, 
			KeyedTableModel a_model, boolean a_configure)
	{	
		TransactionReportingConfig.isTestEnvironment();
		
		ReportingViewer ret = null;
		// Any other type, for example 3, matches no case and null is returned; a_configure reaches
		// each view's configure as a_initialized.
		switch(a_type)
		{
		case ReportingViewer.TYPE_TRANSACTION_ACTIVITY_VIEW:
			ret = new TransactionActivityPanel3(reportingController, a_model, a_configure);
			break;
		case ReportingViewer.TYPE_TRANSACTIONS_VIEW:
			ret = new TransactionsPanel(reportingController, a_model, a_configure);
			break;
		case ReportingViewer.TYPE_FILES_VIEW:
			ret = new FileStatisticsPanel(reportingController, a_model, a_configure);
			break;
		}
			

		return ret;
	}
}
