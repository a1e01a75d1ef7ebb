package it.brilevik.gatemarket.clearing.tools.adminreport;

import unnamed.Messages2;
import unnamed.ProgressDialog;

/**
 * Creates the progress dialog and disables the frame until a result hides it. This replaces any
 * earlier dialog.
 */
class ShowAddProgressRunnable implements Runnable {

	final AdminReportTool tool;
	
	ShowAddProgressRunnable(AdminReportTool adminReportTool) {
		tool = adminReportTool;
	}

	@Override
	public void run() {
        tool.progView = new ProgressDialog(tool.adminReportToolFrame, 
        		Messages2.getString(tool.getLogger().getSettings(), "PROGRESS_VIEW_TITLE"),
        		Messages2.getString(tool.getLogger().getSettings(), "PROGRESS_VIEW_MESSAGE"));
		tool.adminReportToolFrame.setEnabled(false);
        tool.progView.setVisible(true);	

	}
}
