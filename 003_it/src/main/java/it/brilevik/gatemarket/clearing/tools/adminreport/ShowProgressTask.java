/*
 * Runnable that builds a progress dialog with a localized title and message taken from the tool's
 * resource bundle and stores it in the tool's progView field. It then disables the tool frame and
 * shows the dialog.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;

class ShowProgressTask implements Runnable
{
	final AdminReportTool adminReportTool;

	ShowProgressTask (AdminReportTool adminReportTool)
	{
		this.adminReportTool = adminReportTool;
	}

	@Override
	public void run()
	{
		String title =
				ResourceBundleRegistry.getString (adminReportTool.getToolUnit()
						.getToolId(), "PROGRESS_VIEW_TITLE");
		String message =
				ResourceBundleRegistry.getString (adminReportTool.getToolUnit()
						.getToolId(), "PROGRESS_VIEW_MESSAGE");
		adminReportTool.progView =
				new ProgressDialog (adminReportTool.adminReportToolFrame, title,
						message);

		// The frame is disabled before the dialog is shown, so no further form input reaches the
		// panel while progress is displayed.
		adminReportTool.adminReportToolFrame.setEnabled (false);

		adminReportTool.progView.setVisible (true);
	}
}
