package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the owner's first option on; paired with SetFirstOptionOffListener.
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
		owner.setFirstOption(true);
	}

}
