package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete (popup): asks to delete the selected inactive and delayed trades.
 */
class FilterNoListener implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	FilterNoListener(TradeReportingHistoryWindow owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onActivateOrDelete("N", false);
	}

}
