package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Removes a member's group, with its users, from the tree.
 */
class RemoveTraderGroupTask implements Runnable {

	final TreePanel panel;
	final String key;
	final String groupId;

	RemoveTraderGroupTask(TreePanel panel, String key, String groupId) {
		this.panel = panel;
		this.key = key;
		this.groupId = groupId;
	}

	@Override
	public void run() {
		DefaultMutableTreeNode node = panel.findTraderGroupNode(key, groupId);
		if (node != null) {
			((DefaultTreeModel) panel.tree.getModel()).removeNodeFromParent(node);
		}
	}
}
