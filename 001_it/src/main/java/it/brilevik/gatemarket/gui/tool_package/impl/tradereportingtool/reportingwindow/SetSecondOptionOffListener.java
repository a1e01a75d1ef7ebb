package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the owner's second option off; paired with SetSecondOptionOnListener.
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
		owner.setSecondOption(false);
	}

}
