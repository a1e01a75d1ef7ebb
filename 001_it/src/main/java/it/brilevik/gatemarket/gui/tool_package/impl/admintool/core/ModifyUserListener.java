package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.User;

/**
 * Opens the dialog that modifies the selected user.
 */
class ModifyUserListener implements ActionListener {

	final TreePanel panel;

	ModifyUserListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		panel.owner.editUser((User) node.getUserObject());
	}
}
