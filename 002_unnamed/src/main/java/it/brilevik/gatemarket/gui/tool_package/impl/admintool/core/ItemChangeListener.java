/*
 * Action listener that opens the owner's add-member dialog; it reads no tree selection, so it
 * works from any node.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemChangeListener implements ActionListener
{
	final LeiAdminTreePanel panel;
	ItemChangeListener(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		panel.owner.showAddMemberDialog();
	}	
}
