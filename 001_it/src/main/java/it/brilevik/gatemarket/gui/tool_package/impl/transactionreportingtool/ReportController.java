package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import unnamed.PrintableReport;
import unnamed.ReportPrinter;

/**
 * One report of a member in the transaction reporting frames (its activity, transactions, files,
 * summary or a query's result): the panel that shows it, and its reload.
 */
public interface ReportController {

    PrintableReport getPanel();

    ReportPrinter getReportPrinter();

    /** Readies the panel before the member's loading starts. */
    void prepare();

    /** Asks the report's data again. */
    void refresh();

    /** Asks the summary again (the transactions summary's Query > Summary). */
    void refreshSummary();

    /** Shows or hides the report's toolbar. */
    void setToggleView(boolean toggleView);
}
