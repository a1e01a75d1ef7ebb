/*
 * Each action event triggers a full refresh on the frame through refreshAll; the event's source
 * and details are not used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{  
	final  AbstractReportingToolFrame frame;
	
	RefreshActionListener(AbstractReportingToolFrame frame)
	{	
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		this.frame.refreshAll();
	}
}
