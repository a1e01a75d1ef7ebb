package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.User;

/**
 * Removes the selected user at the server.
 */
class RemoveUserListener implements ActionListener {

	final TreePanel panel;

	RemoveUserListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		User user = (User) node.getUserObject();
		panel.owner.getTool().removeUser(user.getMemberCode(), user.getTraderGroupId(), user.getId());
	}
}
