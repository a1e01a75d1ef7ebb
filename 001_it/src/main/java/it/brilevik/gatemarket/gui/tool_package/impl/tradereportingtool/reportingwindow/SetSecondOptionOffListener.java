/*
 * Popup action that calls onRemoveOrder(false) on the owning history window; the menu's
 * SetSecondOptionOnListener passes true, and that flag is the only difference between them.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Send cancellation (popup): asks to cancel the selected trades.
 */
class SetSecondOptionOffListener implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	SetSecondOptionOffListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onRemoveOrder(false);
	}

}
