package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.User;

/**
 * Applies a user's modified account (its id, names, description, password, password state, validity and expiry date) and shows it.
 */
class UpdateUserAccountTask implements Runnable {

	final TreePanel panel;
	final String memberCode;
	final String groupId;
	final String userId;
	final String newUserId;
	final String firstName;
	final String lastName;
	final String description;
	final String password;
	final String validity;
	final String expiryDate;
	final String state;

	UpdateUserAccountTask(TreePanel panel, String memberCode, String groupId, String userId, String newUserId, String firstName, String lastName, String description, String password, String validity, String expiryDate, String state) {
		this.panel = panel;
		this.memberCode = memberCode;
		this.groupId = groupId;
		this.userId = userId;
		this.newUserId = newUserId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.description = description;
		this.password = password;
		this.validity = validity;
		this.expiryDate = expiryDate;
		this.state = state;
	}

	@Override
	public void run() {
		DefaultMutableTreeNode node = panel.findUserNode(memberCode, groupId, userId);
		if (node == null) {
			return;
		}
		User user = (User) node.getUserObject();
		user.setId(newUserId);
		user.setFirstName(firstName);
		user.setLastName(lastName);
		user.setNote(description);
		user.setKey(password);
		user.setPasswordState(state);
		user.setValidity(validity);
		user.setExpiryDate(expiryDate);
		((DefaultTreeModel) panel.tree.getModel()).nodeChanged(node);
	}
}
