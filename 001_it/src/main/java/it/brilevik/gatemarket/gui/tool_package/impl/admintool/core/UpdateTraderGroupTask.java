package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.ResourceBundleRegistry;
import unnamed.ToolsNode;
import unnamed.TraderGroup2;
import unnamed.UsersNode;

/**
 * Shows a group's new data; a group not in the tree is added, when forced, under its member's TP groups, or its external groups for type 2, in id order.
 */
class UpdateTraderGroupTask implements Runnable {

	final TreePanel panel;
	final TraderGroup2 traderGroup;
	final boolean force;

	UpdateTraderGroupTask(TreePanel panel, TraderGroup2 traderGroup, boolean force) {
		this.panel = panel;
		this.traderGroup = traderGroup;
		this.force = force;
	}

	@Override
	public void run() {
		DefaultTreeModel model = (DefaultTreeModel) panel.tree.getModel();
		DefaultMutableTreeNode member = panel.findMemberNode(traderGroup.getMemberCode());
		if (member == null) {
			return;
		}
		DefaultMutableTreeNode node = panel.findTraderGroupNode(traderGroup.getMemberCode(), traderGroup.getId());
		if (node != null) {
			node.setUserObject(traderGroup);
			model.nodeChanged(node);
		} else if (force) {
			String toolId = panel.toolId;
			DefaultMutableTreeNode groups = panel.findChildByName(member, ResourceBundleRegistry.getString(toolId,
					"2".equals(traderGroup.getType()) ? "EXT_GROUPS_NODE_DESCR" : "TP_GROUPS_NODE_DESCR"));
			node = new DefaultMutableTreeNode(traderGroup);
			node.add(new ToolsNode(ResourceBundleRegistry.getString(toolId, "TOOLS_NODE_DESCR"), false));
			node.add(new UsersNode(ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR")));
			model.insertNodeInto(node, groups, panel.insertTraderGroupIndex(groups, traderGroup));
		}
	}
}
