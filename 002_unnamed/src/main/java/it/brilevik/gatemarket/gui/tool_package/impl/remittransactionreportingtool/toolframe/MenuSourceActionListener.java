/*
 * Passes the source of every menu action event to the frame's handleMenuAction, which decides what
 * the chosen menu item does.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuSourceActionListener implements ActionListener {
	
	final AbstractReportingToolFrame frame;
	
	MenuSourceActionListener(AbstractReportingToolFrame frame)
	{	
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		this.frame.handleMenuAction(e.getSource());
	}  
}
