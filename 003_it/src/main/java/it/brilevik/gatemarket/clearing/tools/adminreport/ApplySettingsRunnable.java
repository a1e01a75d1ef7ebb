/*
 * On the event thread, hands one report-list entry's properties to the frame, whose panel loads
 * them as a row.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import java.util.Properties;

class ApplySettingsRunnable implements Runnable {

	final Properties props;
	final AdminReportTool tool;
	
	ApplySettingsRunnable(AdminReportTool adminReportTool, Properties props2){
		tool = adminReportTool;
		props = props2;
	}

	@Override
	public void run() {
		tool.adminReportToolFrame.loadProperties(props);
	}
}
