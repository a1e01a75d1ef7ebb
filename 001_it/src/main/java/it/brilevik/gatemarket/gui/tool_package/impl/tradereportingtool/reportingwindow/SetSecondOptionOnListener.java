package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Send cancellation (menu): asks to cancel the trades of the visible rows.
 */
class SetSecondOptionOnListener implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	SetSecondOptionOnListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onRemoveOrder(true);
	}

}
