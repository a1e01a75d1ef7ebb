/*
 * Action listener for the Remove button; each click calls deleteReport on the panel, which sends
 * the trimmed form values and picker date to the tool.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener
{

	final ReportTypePanel adminReportToolPanel;

	RemoveButtonListener (ReportTypePanel adminReportToolPanel)
	{
		this.adminReportToolPanel = adminReportToolPanel;
	}

	@Override
	public void actionPerformed (ActionEvent e)
	{
		adminReportToolPanel.deleteReport();
	}
}
