/*
 * Action handler bound to a TradeReportingWindow rather than to the history window; each event
 * calls its printTable, and the event itself is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TradeReportingWindowActionListener implements ActionListener
{
	final TradeReportingWindow window;
	
	TradeReportingWindowActionListener(TradeReportingWindow window)
	{
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		window.printTable();
	}

}
