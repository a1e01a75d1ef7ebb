/*
 * Routes toolbar action events to the frame by their source, leaving the choice of what each
 * toolbar item does to handleToolBarAction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolBarSourceActionListener implements ActionListener 
{  
	final AbstractReportingToolFrame frame;
	
	ToolBarSourceActionListener(AbstractReportingToolFrame frame)
	{	
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		this.frame.handleToolBarAction(e.getSource());
	}
}
