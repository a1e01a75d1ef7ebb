package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Filters the owner by the value "Y", with false as second argument.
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
		owner.filterBy("Y", false);
	}

}
