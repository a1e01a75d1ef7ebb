/*
 * Action listener that collapses the given DialogToolsPanel by calling setExpanded(false) on it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollapseAllListener  
    implements ActionListener 
{
	
	final DialogToolsPanel tab;
	
	CollapseAllListener(DialogToolsPanel tab) 
	{
		this.tab = tab;
	}

	public void actionPerformed(ActionEvent e) 
	{
		tab.setExpanded(false);
	}
}
