package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the owner's history on any action.
 */
class RefreshHistoryListener2 implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	RefreshHistoryListener2(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.reloadHistory();
	}

}
