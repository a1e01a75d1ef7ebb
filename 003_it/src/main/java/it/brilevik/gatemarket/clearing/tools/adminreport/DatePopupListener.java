/*
 * Popup listener on the date picker that refreshes the panel's button states each time the
 * calendar popup closes, so a newly chosen date can enable Modify.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import java.util.Date;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class DatePopupListener implements PopupMenuListener
{

	final ReportTypePanel adminReportToolPanel;

	DatePopupListener (ReportTypePanel adminReportToolPanel)
	{
		this.adminReportToolPanel = adminReportToolPanel;
	}

	@Override
	public void popupMenuCanceled (PopupMenuEvent e)
	{
	}

	@Override
	public void popupMenuWillBecomeInvisible (PopupMenuEvent e)
	{
		System.out.println("popup-out");
		Date tmpDt = adminReportToolPanel.dateEntryField.getDate();
		// A null date means no date is set in the picker, so the button states are left as they
		// are.
		if (tmpDt != null)
		{
			adminReportToolPanel.updateButtonStates();
		}
	}

	@Override
	public void popupMenuWillBecomeVisible (PopupMenuEvent e)
	{
	}
}
