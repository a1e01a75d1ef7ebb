package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Member2;
import unnamed.User;

/**
 * Opens the customer list of the selected user.
 */
class ManageUserCustomersListener implements ActionListener {

	final TreePanel panel;

	ManageUserCustomersListener(TreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) panel.tree.getSelectionPath().getLastPathComponent();
		User user = (User) node.getUserObject();
		Member2 member = panel.getMember(user.getMemberCode());
		panel.owner.manageCustomers(user.getMemberCode(), user.getId(), null, panel.getMarketConnections(), member.getCustomers());
	}
}
