package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * A transaction report view as its listeners see it (OpenDialogListener, OpenAltDialogListener,
 * ReportParamsListener, ReportParamsSubmitListener, SimpleActionListener, TableRowsListener, RefreshListener): it
 * opens its dialog of a type (TransactionReportingConfig.DEFAULT_DIALOG_TYPE or ALTERNATE_DIALOG_TYPE),
 * sends its report or a report id with its parameters (kept in the map it hands out, under
 * REPORT_ID_KEY and REPORT_PARAMS_KEY), filters its rows and refreshes them. It keeps its open template dialog and its
 * open input dialogs by key (TemplateDialog and InputTransactionDialog leave them when closed).
 */
public abstract class TransactionReportUI {
	ReportToolDialog templateDlg;

	final Map inputTransactionDialogs = new HashMap();

	public abstract void openDialog(int dialogType);

	public abstract Map getReportParams();

	public abstract void sendReportParams(String reportId, String reportParams);

	public abstract void sendReport();

	public abstract void applyFilters(TableFilter[] filters);

	public abstract void refresh();
}
