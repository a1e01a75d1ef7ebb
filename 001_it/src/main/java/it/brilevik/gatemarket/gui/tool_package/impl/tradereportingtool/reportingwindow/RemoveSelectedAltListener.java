package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A second action hook that also removes the owner's selected rows.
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
		owner.removeSelected();
	}

}
