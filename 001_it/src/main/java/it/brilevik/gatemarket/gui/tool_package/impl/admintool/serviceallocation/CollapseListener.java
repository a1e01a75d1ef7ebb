/*
 * Collapse-all button handler for ServiceAllocPanel; it calls expandOrCollapseAll with false,
 * which works down the tree from the model root.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollapseListener implements ActionListener 
{
	final ServiceAllocPanel treePanel;
	
	CollapseListener(ServiceAllocPanel tp) 
	{
		treePanel = tp;
	}
	   
	public void actionPerformed (ActionEvent e) 
	{
		treePanel.expandOrCollapseAll(false);
	}
}
