package it.brilevik.gatemarket.clearing.tools.adminreport;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

/**
 * Disposes of the progress dialog before showing the error in a modal dialog over the tool's
 * frame, then re-enables the frame.
 */
class ShowErrorRunnable implements Runnable {

	final String message;
	final AdminReportTool tool;
	
	ShowErrorRunnable(AdminReportTool adminReportTool, String message) {
		tool = adminReportTool;
		this.message = message;
	}
	@Override
	public void run() {
		tool.progView.dispose();
		// Title comes from the main frame key, so errors carry the tool's own title rather than a
		// separate error title.
		String title = ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE");
        JOptionPane.showMessageDialog(tool.adminReportToolFrame, message, title, JOptionPane.ERROR_MESSAGE);
		tool.adminReportToolFrame.setEnabled(true);
		tool.adminReportToolFrame.toFront();
	}
}
