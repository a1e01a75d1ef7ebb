package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.TraderGroup2;

/**
 * Opens the dialog that adds a user to the group of the selected users node.
 */
class AddUserListener implements ActionListener {

	final TreePanel panel;

	AddUserListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
		TraderGroup2 group = (TraderGroup2) node.getUserObject();
		panel.owner.addUser(group.getMemberCode(), group.getId(), group.getType());
	}
}
