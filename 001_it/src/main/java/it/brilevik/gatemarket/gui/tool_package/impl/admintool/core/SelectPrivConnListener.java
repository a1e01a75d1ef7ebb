package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.User;

/**
 * Opens the market connections of the selected user.
 */
class SelectPrivConnListener implements ActionListener {

	final TreePanel panel;

	SelectPrivConnListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		panel.owner.editMktConnections(panel.getMarketConnections(), (User) node.getUserObject());
	}
}
