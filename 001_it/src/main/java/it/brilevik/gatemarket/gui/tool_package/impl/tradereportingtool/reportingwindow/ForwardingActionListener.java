package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The calendar button of the two-year history: opens the calendar.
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
		owner.openCalendar(e);
	}
}
