/*
 * Flips the frame's toggleView flag on each action and then calls updateView, so the view shown
 * follows the new flag value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleViewListener implements ActionListener
{	
	final AbstractReportingToolFrame frame;
	
	ToggleViewListener(AbstractReportingToolFrame frame)
	{	
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		this.frame.toggleView = !this.frame.toggleView;
		this.frame.updateView();
	}
}
