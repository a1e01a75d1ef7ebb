package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Market;

/**
 * Opens the counterparties of the selected market.
 */
class ManageCounterpartiesListener implements ActionListener {

	final TreePanel panel;

	ManageCounterpartiesListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		panel.owner.manageCounterparties((Market) node.getUserObject(), true);
	}
}
