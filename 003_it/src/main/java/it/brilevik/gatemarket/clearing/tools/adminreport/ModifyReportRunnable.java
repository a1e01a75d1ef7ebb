/*
 * Carries the fields of a successful modify submit to the event thread, where run makes the panel
 * update the row for that report type with the new description, tooltip and availability value.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

class ModifyReportRunnable implements Runnable {

	final String reportType;
	final String description;
	final String tooltip;
	final String availableSince;
	final AdminReportTool tool;
	
	ModifyReportRunnable(AdminReportTool adminReportTool, String reportType, String description, String tooltip, String availableSince){
		this.tool = adminReportTool;
		this.reportType = reportType;
		this.description = description;
		this.tooltip = tooltip;
		this.availableSince = availableSince;
	}

	@Override
	public void run() {
		tool.adminReportToolFrame.getAdminReportToolPanel().updateRow(reportType, description, tooltip, availableSince);
	}
}
