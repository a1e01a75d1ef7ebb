package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Market;

/**
 * Opens the DS available servers dialog of the selected market.
 */
class SetDsAvailServerListener implements ActionListener {

	final TreePanel panel;

	SetDsAvailServerListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		panel.owner.editDsServer((Market) node.getUserObject());
	}
}
