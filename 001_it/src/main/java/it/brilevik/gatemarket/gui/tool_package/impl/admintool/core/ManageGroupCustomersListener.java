package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Member2;
import unnamed.TraderGroup2;

/**
 * Opens the customer list of the selected group.
 */
class ManageGroupCustomersListener implements ActionListener {

	final TreePanel panel;

	ManageGroupCustomersListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		TraderGroup2 group = (TraderGroup2) node.getUserObject();
		Member2 member = panel.getMember(group.getMemberCode());
		panel.owner.manageCustomers(group.getMemberCode(), null, group.getId(), panel.getMarketConnections(), member.getCustomers());
	}
}
