/*
 * Document listener shared by the three text fields of the panel; every inserted or removed
 * character calls updateButtonStates, so Create, Modify and Remove follow what is typed.
 * changedUpdate stays empty because plain documents fire it only for attribute changes.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener
{

	final ReportTypePanel adminReportToolPanel;

	DocumentChangeListener (ReportTypePanel adminReportToolPanel)
	{
		this.adminReportToolPanel = adminReportToolPanel;
	}

	@Override
	public void changedUpdate (DocumentEvent e)
	{
	}

	@Override
	public void insertUpdate (DocumentEvent e)
	{
		adminReportToolPanel.updateButtonStates();
	}

	@Override
	public void removeUpdate (DocumentEvent e)
	{
		adminReportToolPanel.updateButtonStates();
	}
}
