/*
 * Builds the viewer for a type code (transaction activity, transactions or files), passing the
 * controller, model and reload flag to its constructor. Any other code returns null, so callers
 * must check the result.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class ViewerFactory {
	public static AbstractViewer create(int type, ReportController reportingController, KeyedTableModel tableModel, boolean reload) {
		AbstractViewer viewer = null;
		switch (type) {
			case AbstractViewer.TYPE_TRANSACTION_ACTIVITY_VIEW: {
				viewer = new TransactionActivityPanel2(reportingController, tableModel, reload); break;
			}
			case AbstractViewer.TYPE_TRANSACTIONS_VIEW: {
				viewer = new RemitTransactionPanel(reportingController, tableModel, reload); break;
			}
			case AbstractViewer.TYPE_FILES_VIEW: {
				viewer = new FilesViewer(reportingController, tableModel, reload); break;
			}
		}
		return viewer;
	}
}
