package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.TraderGroup2;

/**
 * Opens the dialog that modifies the selected group.
 */
class ModifyGroupListener implements ActionListener {

	final TreePanel panel;

	ModifyGroupListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		panel.owner.editTraderGroup((TraderGroup2) node.getUserObject());
	}
}
