/*
 * Menu action that calls the owning history window's onPreRelease for every event; any
 * confirmation or checks of the selected trades happen inside that method.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Pre-release (menu): asks to pre-release the selected trades.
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
		owner.onPreRelease();
	}
}
