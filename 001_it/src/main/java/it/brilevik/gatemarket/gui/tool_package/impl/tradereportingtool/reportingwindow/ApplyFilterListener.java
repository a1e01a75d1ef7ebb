package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the owner's current filter on any action.
 */
class ApplyFilterListener implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	ApplyFilterListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.applyFilter();
	}

}
