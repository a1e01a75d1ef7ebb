package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Member2;

/**
 * Opens the customer list of the selected member.
 */
class ManageMemberCustomersListener implements ActionListener {

	final TreePanel panel;

	ManageMemberCustomersListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		Member2 member = (Member2) node.getUserObject();
		panel.owner.manageCustomers(member.getMemberCode(), null, null, panel.getMarketConnections(), member.getCustomers());
	}
}
