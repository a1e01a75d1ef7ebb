/*
 * Relays combo box action events to the frame's handleComboAction, passing only the event source,
 * so all dispatch logic stays in the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSourceActionListener implements ActionListener {  
	
	final AbstractReportingToolFrame frame;
	
	ComboSourceActionListener(AbstractReportingToolFrame frame)
	{	
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) 
	{ 
		this.frame.handleComboAction(e.getSource());
	}
}
