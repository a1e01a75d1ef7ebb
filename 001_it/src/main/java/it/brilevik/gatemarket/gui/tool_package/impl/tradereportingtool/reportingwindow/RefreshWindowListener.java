/*
 * Popup action that calls openSelectedTrade on the owning history window for every event, the same
 * call the menu's RefreshListener2 makes; the event is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Details (popup): shows the selected trade's block details.
 */
class RefreshWindowListener implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	RefreshWindowListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.openSelectedTrade();
	}

}
