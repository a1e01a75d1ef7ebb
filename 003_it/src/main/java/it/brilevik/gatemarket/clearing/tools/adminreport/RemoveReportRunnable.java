/*
 * Carries the type of a successfully removed report to the event thread, where run removes that
 * row from the panel.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

class RemoveReportRunnable implements Runnable {

	final String reportType;
	final AdminReportTool tool;
	
	RemoveReportRunnable(AdminReportTool adminReportTool, String reportType){
		tool = adminReportTool;
		this.reportType = reportType;
	}

	@Override
	public void run() {
		tool.adminReportToolFrame.getAdminReportToolPanel().removeRow(reportType);
	}
}
