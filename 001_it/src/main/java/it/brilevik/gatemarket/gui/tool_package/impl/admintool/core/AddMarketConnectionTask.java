package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.Market;

/**
 * Adds a market to the market connections node, in name order.
 */
class AddMarketConnectionTask implements Runnable {

	final TreePanel panel;
	final Market market;

	AddMarketConnectionTask(TreePanel panel, Market market) {
		this.panel = panel;
		this.market = market;
	}

	@Override
	public void run() {
		((DefaultTreeModel) panel.tree.getModel()).insertNodeInto(new DefaultMutableTreeNode(market, false), panel.marketConn,
				panel.insertMarketConnectionIndex(market));
	}
}
