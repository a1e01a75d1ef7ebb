/*
 * Action listener for the Modify button; each click calls modifyReport on the panel, which sends
 * the trimmed form values and picker date to the tool.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyButtonListener implements ActionListener
{

	final ReportTypePanel adminReportToolPanel;

	ModifyButtonListener (ReportTypePanel adminReportToolPanel)
	{
		this.adminReportToolPanel = adminReportToolPanel;
	}

	@Override
	public void actionPerformed (ActionEvent e)
	{
		adminReportToolPanel.modifyReport();
	}
}
