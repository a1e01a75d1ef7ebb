/*
 * Menu action that calls the owning history window's sendBlockDetails on every event; the event
 * itself is ignored, so the window's own selection decides what is used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modify (menu): opens the selected trade's report for modification.
 */
class ClearFiltersListener implements ActionListener{

	final TradeReportingHistoryWindow owner;
	
	ClearFiltersListener(TradeReportingHistoryWindow owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.sendBlockDetails();
	}

}
