package it.brilevik.gatemarket.clearing.tools.adminreport;

import javax.swing.JOptionPane;

/**
 * Disposes of the progress dialog before showing the error, then re-enables the frame. Message
 * type 0 is an error dialog.
 */
class ShowErrorRunnable implements Runnable {

	final String s;
	final AdminReportTool tool;
	
	ShowErrorRunnable(AdminReportTool adminReportTool, String s1) {
		tool = adminReportTool;
		s = s1;
	}
	@Override
	public void run() {
		tool.progView.dispose();
        JOptionPane.showMessageDialog(tool.adminReportToolFrame, s, "Error", 0);
		tool.adminReportToolFrame.setEnabled(true);
		tool.adminReportToolFrame.toFront();
	}
}
