/*
 * Runs after a download fails or is interrupted. It marks the progress dialog as interrupted, or
 * as an error carrying the message, and lets the user close it. It then drops the file's entry
 * from fileReqs by its FileName property and stops the pending NotifyZipReportData request through
 * the tool's stopper.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Handles download failures and interruptions: updates dialog state,
 * removes from fileReqs, and stops the pending download request.
 */
class DownloadFailureHandler implements Runnable {
	final InfoReportTool tool;
	final boolean interrupted;
	final String message;
	final ToolIdentifier props;

	DownloadFailureHandler(InfoReportTool tool, boolean interrupted, String message, ToolIdentifier props) {
		this.tool = tool;
		this.interrupted = interrupted;
		this.message = message;
		this.props = props;
	}

	@Override
	public void run() {
		if (interrupted) {
			tool.downStatusDialog.setState(DownloadProgressDialog.STATE_INTERRUPTED);
		} else {
			tool.downStatusDialog.setStateWithDetail(DownloadProgressDialog.STATE_ERROR, message);
		}
		// Both state paths call the dialog's stop, which clears downloading, so the re-enabled
		// button reads Close.
		tool.downStatusDialog.enableCloseButton();
		tool.fileReqs.remove(props.getProperty("FileName"));
		tool.stopper.stopRequest(tool.requestMessageIdDownloading, true, tool.getToolUnit().getToolId(),
				"NotifyZipReportData");
	}
}
