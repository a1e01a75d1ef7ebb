/*
 * Action listener that opens the owner's modify-operator dialog for the Account held by the
 * selected tree node, together with that account's member.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Account;
import unnamed.Catalog;

class FieldKeyListener implements ActionListener
{
	final LeiAdminTreePanel panel;
	
	FieldKeyListener(LeiAdminTreePanel paramAdminTreePanel)
	{
		super();
		panel = paramAdminTreePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		DefaultMutableTreeNode selected = (DefaultMutableTreeNode)panel.tree.getSelectionPath().getLastPathComponent();
		Account operator = (Account)selected.getUserObject();
		// The member is looked up through the owner by the account's member id rather than read
		// from a parent node in the tree.
		Catalog catalog = panel.owner.getMember(operator.getMemberId());
		panel.owner.showModifyOperators(catalog, operator);		
	}
}
