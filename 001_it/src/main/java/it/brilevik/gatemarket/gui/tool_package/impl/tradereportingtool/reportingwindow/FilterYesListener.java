/*
 * Popup action that calls onActivateOrDelete with "Y" and false; FilterNoListener calls the same
 * method with "N", so only that letter separates activating from deleting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Activate (popup): asks to activate the selected inactive trades.
 */
class FilterYesListener implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	FilterYesListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onActivateOrDelete("Y", false);
	}

}
