/*
 * Action listener that opens the owner's trader-groups dialog for the Application held by the
 * selected tree node.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Application;

class PopupMenuListenerImpl implements ActionListener
{
	final LeiAdminTreePanel panel;
	PopupMenuListenerImpl(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Reads the selected node itself, so the selection must still be the market node the popup
		// was opened on.
		DefaultMutableTreeNode selected = (DefaultMutableTreeNode)panel.tree.getSelectionPath().getLastPathComponent();
		Application selectedVenue = (Application)selected.getUserObject();
		panel.owner.showTraderGroupsDialog(selectedVenue);
	}		
}
