/*
 * Action listener for the Reset button; each click calls the panel's clearForm, which empties the
 * form, deselects the table and recomputes button states.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearButtonListener implements ActionListener
{

	final ReportTypePanel reportTypePanel;

	ClearButtonListener (ReportTypePanel reportTypePanel)
	{
		this.reportTypePanel = reportTypePanel;
	}

	@Override
	public void actionPerformed (ActionEvent e)
	{
		reportTypePanel.clearForm();
	}
}
