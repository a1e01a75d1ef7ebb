package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Removes a member, with all it holds, from the tree.
 */
class RemoveMemberTask implements Runnable {

	final TreePanel panel;
	final String key;

	RemoveMemberTask(TreePanel panel, String key) {
		this.panel = panel;
		this.key = key;
	}

	@Override
	public void run() {
		DefaultMutableTreeNode node = panel.findMemberNode(key);
		if (node != null) {
			((DefaultTreeModel) panel.tree.getModel()).removeNodeFromParent(node);
		}
	}
}
