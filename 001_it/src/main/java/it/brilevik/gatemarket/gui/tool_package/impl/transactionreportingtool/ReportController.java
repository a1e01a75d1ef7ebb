package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

/**
 * One report of a member in the transaction reporting frames (its activity, transactions or files):
 * the tool's data components of those reports are ones.
 */
public interface ReportController {
}
