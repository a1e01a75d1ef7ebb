/*
 * Menu action that calls openSelectedTrade on the owning history window; RefreshWindowListener
 * does the same for the popup, so both entries share one code path.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Details (menu): shows the selected trade's block details.
 */
class RefreshListener2 implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	RefreshListener2(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		owner.openSelectedTrade();
	}

}
