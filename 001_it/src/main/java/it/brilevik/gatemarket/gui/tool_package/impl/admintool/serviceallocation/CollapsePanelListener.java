/*
 * Button handler that calls setExpanded(false) on a DialogServiceAllocPanel; ExpandPanelListener
 * is its counterpart and passes true to the same method.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollapsePanelListener implements ActionListener 
{
	final DialogServiceAllocPanel dialogServiceAllocPanel;
	
	CollapsePanelListener(DialogServiceAllocPanel tp) 
	{
		dialogServiceAllocPanel = tp;
	}

	public void actionPerformed(ActionEvent e) 
	{
		dialogServiceAllocPanel.setExpanded(false);
	}
}
