package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.User;

/**
 * Opens the market operators of the selected user.
 */
class SelectMktOperListener implements ActionListener {

	final TreePanel panel;

	SelectMktOperListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		User user = (User) node.getUserObject();
		panel.owner.editOperators(panel.getMember(user.getMemberCode()), user);
	}
}
