package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.Member2;

/**
 * Shows a member's new data; a member not in the tree is added when forced.
 */
class UpdateMemberTask implements Runnable {

	final TreePanel panel;
	final Member2 member;
	final boolean force;

	UpdateMemberTask(TreePanel panel, Member2 member, boolean force) {
		this.panel = panel;
		this.member = member;
		this.force = force;
	}

	@Override
	public void run() {
		DefaultMutableTreeNode node = panel.findMemberNode(member.getMemberCode());
		if (node != null) {
			node.setUserObject(member);
			((DefaultTreeModel) panel.tree.getModel()).nodeChanged(node);
		} else if (force) {
			new AddMemberTask(panel, member.getMemberCode(), member).run();
		}
	}
}
