package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remove block (menu): asks to remove the selected trades.
 */
class RemoveSelectedListener implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	RemoveSelectedListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onRemoveBlock();
	}
}
