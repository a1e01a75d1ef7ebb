package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.User;

/**
 * Opens the scope of the selected user: the groups of its member and the users and groups it sees.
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
		List groups = new ArrayList(panel.getGroupSet(user.getMemberCode()));
		Set scope = new HashSet(user.getScopeUsers());
		scope.addAll(user.getScopeGroups());
		panel.owner.editUserScope(groups, scope, user);
	}
}
