/*
 * Hides and disposes the tool's progress dialog, then re-enables the frame disabled while it
 * showed and brings it forward.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

class HideProgressRunnable implements Runnable {

	final AdminReportTool tool;
	
	HideProgressRunnable(AdminReportTool adminReportTool) {
		tool = adminReportTool;
	}

	@Override
	public void run() {
		tool.progView.setVisible(false);
		tool.progView.dispose();
		tool.adminReportToolFrame.setEnabled(true);
		tool.adminReportToolFrame.toFront();
	}
}
