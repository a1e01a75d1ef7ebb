/*
 * Runnable that carries one report-type record (type, description, tooltip and available-since
 * string) and, when run, appends it as a table row through the frame's panel and its addRow.
 * Because run touches Swing components, it belongs on the event dispatch thread.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

class AddReportRowTask implements Runnable
{
	final String	reportType;
	final String	description;
	final String	tooltip;
	final String	availableSince;

	final AdminReportTool adminReportTool;

	AddReportRowTask (AdminReportTool adminReportTool,
			final String reportType, final String description, final String tooltip,
			final String availableSince)
	{
		this.adminReportTool = adminReportTool;
		this.reportType = reportType;
		this.description = description;
		this.tooltip = tooltip;
		this.availableSince = availableSince;
	}

	@Override
	public void run()
	{
		adminReportTool.adminReportToolFrame
			.getAdminReportToolPanel().addRow (reportType,
				description, tooltip, availableSince);
	}
}
