package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Member2;

/**
 * Opens the dialog that modifies the selected member.
 */
class ModifyMemberListener implements ActionListener {

	final TreePanel panel;

	ModifyMemberListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		panel.owner.editMember((Member2) node.getUserObject());
	}
}
