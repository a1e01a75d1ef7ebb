/*
 * Action listener that opens the owner's modify-group dialog for the ToolSet held by the selected
 * tree node.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.ToolSet;

class RefreshRunnable implements ActionListener
{
	final LeiAdminTreePanel panel;
	RefreshRunnable(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Reads the selected node itself, so a group node must be selected or the cast fails.
		DefaultMutableTreeNode selected = (DefaultMutableTreeNode)panel.tree.getSelectionPath().getLastPathComponent();
		ToolSet selectedGroup = (ToolSet)selected.getUserObject();
		panel.owner.showModifyGroupDialog(selectedGroup);		
	}	
}
