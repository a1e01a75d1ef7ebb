/*
 * Button handler that calls setExpanded(true) on a DialogServiceAllocPanel, the counterpart of
 * CollapsePanelListener, which passes false to the same method.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandPanelListener implements ActionListener 
{
	final DialogServiceAllocPanel dialogServiceAllocPanel;
	   
	ExpandPanelListener(DialogServiceAllocPanel tp) 
	{
		dialogServiceAllocPanel = tp;
	}

	public void actionPerformed (ActionEvent e) 
	{
		dialogServiceAllocPanel.setExpanded(true);
	}
}
