/*
 * Popup action that calls onRemoveBlock on the owning history window; RemoveSelectedListener and
 * DeleteKeyListener make the same call, so all three start the same removal.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remove block (popup): asks to remove the selected trades.
 */
class RemoveSelectedAltListener  implements ActionListener
{
	final TradeReportingHistoryWindow owner;

	RemoveSelectedAltListener(TradeReportingHistoryWindow owner)
	{
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		owner.onRemoveBlock();
	}

}
