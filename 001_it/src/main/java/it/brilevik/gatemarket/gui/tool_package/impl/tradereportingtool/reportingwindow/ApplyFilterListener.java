package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Copy (menu): opens a new trade report filled from the selected trade.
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
		owner.sendBlockSummary();
	}

}
