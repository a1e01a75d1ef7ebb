package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Filters the owner by the value "N", with false as second argument.
 */
class FilterNoListener implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	FilterNoListener(TradeReportingHistoryWindow owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.filterBy("N", false);
	}

}
