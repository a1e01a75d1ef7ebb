package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.ReportingPanelBase;

/**
 * A member's transactions: Transactions > Refresh sorts and filters the rows shown again, Reload
 * asks them again.
 */
public class TransactionsPanel extends ReportingPanelBase {

    public TransactionsPanel(ReportingController controller, String title, String[] columns) {
        super(controller, title, columns);
    }

    public void refresh() {
        getTable().getRowSorter().allRowsChanged();
    }

    /** The rows again; the criteria, when given, are those of the controller's last request. */
    public void loadData(Object criteria, boolean append) {
        reportingController.refresh();
    }
}
