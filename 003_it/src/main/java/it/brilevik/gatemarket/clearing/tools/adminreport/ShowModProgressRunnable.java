/*
 * On the event thread, creates the progress dialog for a modify submit with localized title and
 * message, stores it in the tool's progView, disables the frame and shows the dialog until a reply
 * hides it.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;

class ShowModProgressRunnable implements Runnable {

	final AdminReportTool tool;
	
	ShowModProgressRunnable(AdminReportTool adminReportTool) {
		tool = adminReportTool;
	}

	@Override
	public void run() {
        tool.progView = new ProgressDialog(tool.adminReportToolFrame, 
        		ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),
        		ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_MESSAGE"));
		tool.adminReportToolFrame.setEnabled(false);
        tool.progView.setVisible(true);	

	}
}
