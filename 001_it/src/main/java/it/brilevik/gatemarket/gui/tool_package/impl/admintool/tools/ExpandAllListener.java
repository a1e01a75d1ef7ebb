/*
 * Action listener that expands the given DialogToolsPanel by calling setExpanded(true) on it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandAllListener 
implements ActionListener 
{
	final DialogToolsPanel tab;
	
	ExpandAllListener(DialogToolsPanel tab) 
	{
		this.tab = tab;
	}

	public void actionPerformed(ActionEvent e) 
	{
		tab.setExpanded(true);
	}
}
