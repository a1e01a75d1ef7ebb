package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears all filters of the owner on any action.
 */
class ClearFiltersListener implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	ClearFiltersListener(TradeReportingHistoryWindow owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.clearFilters();
	}

}
