package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Member2;
import unnamed.ResourceBundleRegistry;

/**
 * Opens the dialog that adds a group to the member of the selected groups node.
 */
class AddGroupListener implements ActionListener {

	final TreePanel panel;

	AddGroupListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
		// The external groups node adds an external group, the TP groups node an own one.
		boolean isExternal = ResourceBundleRegistry.getString(panel.toolId, "EXT_GROUPS_NODE_DESCR")
				.equals(((DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent()).getUserObject());
		panel.owner.addGroup(((Member2) node.getUserObject()).getMemberCode(), isExternal);
	}
}
