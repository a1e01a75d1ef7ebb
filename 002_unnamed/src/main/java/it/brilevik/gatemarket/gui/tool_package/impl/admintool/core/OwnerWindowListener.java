/*
 * Action listener that opens the owner's modify-member dialog for the Catalog held by the selected
 * tree node.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Catalog;

class OwnerWindowListener implements ActionListener
{
	final LeiAdminTreePanel panel;
	OwnerWindowListener(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// Reads the selected node itself, so a member node must be selected or the cast fails.
		DefaultMutableTreeNode selected = (DefaultMutableTreeNode)panel.tree.getSelectionPath().getLastPathComponent();
		Catalog selectedCompany = (Catalog)selected.getUserObject();
		panel.owner.showModifyMemberDialog(selectedCompany);		
	}	
}
