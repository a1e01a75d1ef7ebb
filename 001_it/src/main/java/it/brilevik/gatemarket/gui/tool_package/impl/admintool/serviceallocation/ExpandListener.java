/*
 * Expand-all button handler for ServiceAllocPanel; it calls expandOrCollapseAll with true to open
 * the tree from its root downward.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandListener implements ActionListener 
{
	final ServiceAllocPanel treePanel;
	
	ExpandListener(ServiceAllocPanel tp) 
	{
		treePanel = tp;
	}
	
	public void actionPerformed(ActionEvent e)  
	{
		treePanel.expandOrCollapseAll(true);
	}
}
