package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the owner's second option on; paired with SetSecondOptionOffListener.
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
		owner.setSecondOption(true);
	}

}
