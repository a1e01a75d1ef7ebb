/*
 * Any action event from the attached control makes the frame open its current selection; the event
 * itself is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {

	final AbstractReportingToolFrame frame;
	
	OpenActionListener(AbstractReportingToolFrame frame)
	{	
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		this.frame.openSelected();
	}
}
