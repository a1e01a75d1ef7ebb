/*
 * Action listener for the Create button; each click calls createReport on the panel, which passes
 * the trimmed form fields and the picker date to the tool.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateButtonListener implements ActionListener
{

	final ReportTypePanel adminReportToolPanel;

	CreateButtonListener (ReportTypePanel adminReportToolPanel)
	{
		this.adminReportToolPanel = adminReportToolPanel;
	}

	@Override
	public void actionPerformed (ActionEvent evt)
	{
		adminReportToolPanel.createReport();
	}
}
