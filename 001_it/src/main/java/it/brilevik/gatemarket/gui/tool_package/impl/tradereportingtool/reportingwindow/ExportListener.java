package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exports the owner's table on any action.
 */
class ExportListener implements ActionListener
{
	final TradeReportingHistoryWindow owner;
	
	ExportListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.exportTable();
	}
}
