package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the owner's first option off; paired with SetFirstOptionOnListener.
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
		owner.setFirstOption(false);
	}

}
