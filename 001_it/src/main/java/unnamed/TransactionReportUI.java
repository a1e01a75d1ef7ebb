package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.Map;

/**
 * A transaction report view as its listeners see it (OpenDialogListener, OpenAltDialogListener,
 * ReportParamsListener, ReportParamsSubmitListener, SimpleActionListener, TableRowsListener): it
 * opens its dialog of a type (ReportingConstants.DEFAULT_DIALOG_TYPE or ALTERNATE_DIALOG_TYPE),
 * sends its report or a report id with its parameters (kept in the map it hands out, under
 * REPORT_ID_KEY and REPORT_PARAMS_KEY), and filters its rows.
 */
public interface TransactionReportUI {
	void openDialog(int dialogType);

	Map getReportParams();

	void sendReportParams(String reportId, String reportParams);

	void sendReport();

	void applyFilters(TableFilter[] filters);
}
