/*
 * Action handler that calls closeWindow on the owning history window for every event, ignoring the
 * event's source and command.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	CloseListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	} 
	
	public void actionPerformed(ActionEvent e)
	{
		owner.closeWindow();
	}

}
