package it.brilevik.gatemarket.clearing.tools.adminreport;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

/**
 * Disposes of the progress dialog before showing the error in a modal dialog over the tool's
 * frame, then re-enables the frame.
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
		// Title comes from the main frame key, so errors carry the tool's own title rather than a
		// separate error title.
		String title = ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE");
        JOptionPane.showMessageDialog(tool.adminReportToolFrame, s, title, JOptionPane.ERROR_MESSAGE);
		tool.adminReportToolFrame.setEnabled(true);
		tool.adminReportToolFrame.toFront();
	}
}
