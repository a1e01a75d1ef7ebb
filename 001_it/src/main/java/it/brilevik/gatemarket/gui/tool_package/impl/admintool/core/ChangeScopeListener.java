package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import java.util.List;

import unnamed.User;

/**
 * Opens the scope of the selected user: the users and groups of its member, to pick those it sees.
 */
class ChangeScopeListener implements ActionListener {

	final TreePanel panel;

	ChangeScopeListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		User user = (User) node.getUserObject();
		List users = panel.getTpGroupUsers(user.getMemberCode());
		users.addAll(panel.getExtGroupUsers(user.getMemberCode()));
		panel.owner.editUserScope(users, panel.getGroupSet(user.getMemberCode()), user);
	}
}
