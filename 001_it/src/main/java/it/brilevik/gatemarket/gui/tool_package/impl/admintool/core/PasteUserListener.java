package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.TraderGroup2;

/**
 * Asks the server to move the user cut before into the group of the selected users node; the tree moves it once the server has done it.
 */
class PasteUserListener implements ActionListener {

	final TreePanel panel;

	PasteUserListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getParentPath().getLastPathComponent();
		TraderGroup2 group = (TraderGroup2) node.getUserObject();
		panel.owner.getTool().changeUserGroup(panel.cutUser.getId(), panel.cutUser.getMemberCode(), group.getId());
	}
}
