package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.Member2;
import unnamed.User;

/**
 * Adds a user of a group to the tree: the group is looked up among the groups of every member.
 */
class AddUserTask implements Runnable {

	final TreePanel panel;
	final String tpGroupID;
	final String name;
	final String surName;
	final String type;

	AddUserTask(TreePanel panel, String tpGroupID, String name, String surName, String type) {
		this.panel = panel;
		this.tpGroupID = tpGroupID;
		this.name = name;
		this.surName = surName;
		this.type = type;
	}

	@Override
	public void run() {
		for (int i = 0; i < panel.companies.getChildCount(); i++) {
			Member2 member = (Member2) ((DefaultMutableTreeNode) panel.companies.getChildAt(i)).getUserObject();
			if (panel.findTraderGroupNode(member.getMemberCode(), tpGroupID) != null) {
				User user = new User();
				user.setMember(member.getMemberCode());
				user.setGroup(tpGroupID);
				user.setId(name);
				user.setLastName(surName);
				user.setPasswordState(type);
				new UpdateUserTask(panel, user, true).run();
				return;
			}
		}
	}
}
