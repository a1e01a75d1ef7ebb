package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the selected rows of the owner on any action.
 */
class RemoveSelectedListener implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	RemoveSelectedListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.removeSelected();
	}
}
