package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Send modification (popup): asks to send the modification of the selected trades.
 */
class SetFirstOptionOffListener implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	SetFirstOptionOffListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onModifyOrder(false);
	}

}
