/*
 * Action handler for the admin tool tree that opens tool editing, through the panel's owner, for
 * the trader group above the selected node.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.TraderGroup2;

class SelectedNodeActionListener implements ActionListener
{
	final TreePanel treePanel;
	
	SelectedNodeActionListener(TreePanel tp) 
	{
		treePanel = tp;
	}

	public void actionPerformed(ActionEvent e)
	{
		TreePath path = treePanel.tree.getSelectionPath();
		TreePath parentPath = path.getParentPath();
		// Uses the parent rather than the selected node itself, so the selection must sit directly
		// under a node whose user object is a TraderGroup2.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
		TraderGroup2 traderGroup = (TraderGroup2)node.getUserObject();
		treePanel.owner.editTools(traderGroup.getMemberCode(), traderGroup.getId(), traderGroup.getAccounts(), treePanel.owner.getInfoKey());
	}
}
