package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

/**
 * The UI factory a transaction report and its dialogs are made with (TransactionReportFactory,
 * ReportToolDialog); no file asks anything of it.
 */
public interface ToolUIFactory {
}
