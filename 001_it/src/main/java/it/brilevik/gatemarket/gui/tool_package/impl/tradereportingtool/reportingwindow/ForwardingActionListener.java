package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event on to the owner's shared handler.
 */
class ForwardingActionListener implements ActionListener
{
    final TradeReportingHistoryWindow2Years owner;
	
    ForwardingActionListener(TradeReportingHistoryWindow2Years owner)
    {
    	this.owner = owner;
    } 
    
	public void actionPerformed(ActionEvent e)
	{
		owner.handleAction(e);
	}
}
