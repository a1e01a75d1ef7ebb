/*
 * On the event thread, sets the panel's column widths after the report list arrives, then calls
 * startupExecuted.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

class RefreshReportRunnable implements Runnable {

	final AdminReportTool tool;
	
	RefreshReportRunnable(AdminReportTool adminReportTool){
		tool = adminReportTool;
	}

	@Override
	public void run() {
		tool.adminReportToolFrame.refreshPanel();
		tool.startupExecuted();
	}
}
