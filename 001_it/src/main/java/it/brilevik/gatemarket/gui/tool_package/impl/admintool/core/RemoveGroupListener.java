package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.TraderGroup2;

/**
 * Removes the selected group at the server.
 */
class RemoveGroupListener implements ActionListener {

	final TreePanel panel;

	RemoveGroupListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		TraderGroup2 group = (TraderGroup2) node.getUserObject();
		panel.owner.getTool().removeMemberGroup(group.getMemberCode(), group.getId());
	}
}
