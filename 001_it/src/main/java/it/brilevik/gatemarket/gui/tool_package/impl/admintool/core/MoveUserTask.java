package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Takes a user out of its group, to be shown again in the group it moves to.
 */
class MoveUserTask implements Runnable {

	final TreePanel panel;
	final String memberCode;
	final String sourceTpGroupId;
	final String userId;

	MoveUserTask(TreePanel panel, String memberCode, String sourceTpGroupId, String userId) {
		this.panel = panel;
		this.memberCode = memberCode;
		this.sourceTpGroupId = sourceTpGroupId;
		this.userId = userId;
	}

	@Override
	public void run() {
		if (panel.findMemberNode(memberCode) == null || panel.findTraderGroupNode(memberCode, sourceTpGroupId) == null) {
			return;
		}
		DefaultMutableTreeNode node = panel.findUserNode(memberCode, sourceTpGroupId, userId);
		if (node != null) {
			((DefaultTreeModel) panel.tree.getModel()).removeNodeFromParent(node);
		}
	}
}
