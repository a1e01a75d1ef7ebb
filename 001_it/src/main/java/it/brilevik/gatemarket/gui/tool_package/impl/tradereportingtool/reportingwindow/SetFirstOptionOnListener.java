package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Send modification (menu): asks to send the modification of the trades of the visible rows.
 */
class SetFirstOptionOnListener implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	SetFirstOptionOnListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onModifyOrder(true);
	}

}
