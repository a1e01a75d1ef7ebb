package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.ResourceBundleRegistry;
import unnamed.User;

/**
 * Shows a user's new data; a user not in its group is added there, when forced, in id order.
 */
class UpdateUserTask implements Runnable {

	final TreePanel panel;
	final User user;
	final boolean force;

	UpdateUserTask(TreePanel panel, User user, boolean force) {
		this.panel = panel;
		this.user = user;
		this.force = force;
	}

	@Override
	public void run() {
		DefaultTreeModel model = (DefaultTreeModel) panel.tree.getModel();
		if (panel.findMemberNode(user.getMemberCode()) == null
				|| panel.findTraderGroupNode(user.getMemberCode(), user.getTraderGroupId()) == null) {
			return;
		}
		DefaultMutableTreeNode node = panel.findUserNode(user.getMemberCode(), user.getTraderGroupId(), user.getId());
		if (node != null) {
			node.setUserObject(user);
			model.nodeChanged(node);
		} else if (force) {
			DefaultMutableTreeNode users = panel.findChildByName(panel.findTraderGroupNode(user.getMemberCode(), user.getTraderGroupId()),
					ResourceBundleRegistry.getString(panel.toolId, "USERS_NODE_DESCR"));
			model.insertNodeInto(new DefaultMutableTreeNode(user, false), users, panel.insertUserIndex(users, user));
		}
	}
}
