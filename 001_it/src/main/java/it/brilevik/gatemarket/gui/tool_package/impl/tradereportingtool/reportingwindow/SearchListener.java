package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Search triggers refreshHistory, not the plain refresh.
 */
class SearchListener implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	SearchListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		owner.refreshHistory();
	}

}
