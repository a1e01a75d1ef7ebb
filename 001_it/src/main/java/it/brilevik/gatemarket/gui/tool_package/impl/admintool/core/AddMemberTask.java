package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.GroupsNode;
import unnamed.Member2;
import unnamed.PortfoliosNode;
import unnamed.ResourceBundleRegistry;

/**
 * Adds a member to the companies node, in name order, with its groups, customers, portfolios, operators and market connections nodes.
 */
class AddMemberTask implements Runnable {

	final TreePanel panel;
	final String key;
	final Member2 member;

	AddMemberTask(TreePanel panel, String key, Member2 member) {
		this.panel = panel;
		this.key = key;
		this.member = member;
	}

	@Override
	public void run() {
		if (panel.findMemberNode(key) != null) {
			return;
		}
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(member);
		node.add(new GroupsNode(text("TP_GROUPS_NODE_DESCR")));
		node.add(new GroupsNode(text("EXT_GROUPS_NODE_DESCR")));
		node.add(new DefaultMutableTreeNode(text("CUSTOMERS_NODE_DESCR"), false));
		node.add(new PortfoliosNode(text("PORTFOLIOS_NODE_DESCR"), false));
		node.add(new DefaultMutableTreeNode(text("OPERATORS_NODE_DESCR"), false));
		node.add(new DefaultMutableTreeNode(text("MEMBER_MKT_CONN_NODE_DESCR"), false));
		((DefaultTreeModel) panel.tree.getModel()).insertNodeInto(node, panel.companies, panel.insertCompanyIndex(member));
	}

	private String text(String key) {
		return ResourceBundleRegistry.getString(panel.toolId, key);
	}
}
