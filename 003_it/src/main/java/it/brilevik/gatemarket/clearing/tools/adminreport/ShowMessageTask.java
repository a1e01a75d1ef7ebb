package it.brilevik.gatemarket.clearing.tools.adminreport;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

/**
 * Runnable that shows one error message in a modal dialog over the tool's frame.
 */
class ShowMessageTask
implements Runnable
{

	final String errorMessage;
	final AdminReportTool adminReportTool;

	ShowMessageTask (AdminReportTool adminReportTool, String errorMessage)
	{
		this.adminReportTool = adminReportTool;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run()
	{
		// Title comes from the main frame key, so errors carry the tool's own title rather than a
		// separate error title.
		String title =
			ResourceBundleRegistry.getString (adminReportTool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE");
		JOptionPane.showMessageDialog (
			adminReportTool.adminReportToolFrame, errorMessage, title,
			JOptionPane.ERROR_MESSAGE);
	}
}
