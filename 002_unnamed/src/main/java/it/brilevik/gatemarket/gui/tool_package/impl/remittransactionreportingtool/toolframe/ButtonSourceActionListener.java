/*
 * Forwards every button action event to the owning frame, passing only the event source so that
 * handleButtonAction decides which button fired.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonSourceActionListener implements ActionListener
{  
	
	final AbstractReportingToolFrame frame;
	
	ButtonSourceActionListener(AbstractReportingToolFrame frame)
	{	
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		this.frame.handleButtonAction(e.getSource());
	}
}
