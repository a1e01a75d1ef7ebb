package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.User;

/**
 * Keeps the selected user for a later paste into another group.
 */
class CutUserListener implements ActionListener {

	final TreePanel panel;

	CutUserListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		panel.cutUser = (User) node.getUserObject();
	}
}
