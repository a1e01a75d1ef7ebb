package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One queued request of the market operators model: kind 0 changes a member or operator status,
 * kind 1 logs an operator off (disables its context), kind 2 logs it in (enables its context).
 */
public class MktOperatorTask implements Runnable {

	private final MktOperatorsModel model;
	private final DefaultMutableTreeNode node;
	private final String operKey;
	private final String marketKey;
	private final String itemMarketKey;
	private final String status;
	private final String memberStatus;
	private final int kind;

	public MktOperatorTask(MktOperatorsModel model, DefaultMutableTreeNode node, String operKey, String marketKey,
			String itemMarketKey, String status, String memberStatus, int kind) {
		this.model = model;
		this.node = node;
		this.operKey = operKey;
		this.marketKey = marketKey;
		this.itemMarketKey = itemMarketKey;
		this.status = status;
		this.memberStatus = memberStatus;
		this.kind = kind;
	}

	/**
	 * Sends the request; it returns when the answer arrived or the wait for it expired.
	 */
	@Override
	public void run() {
		switch (kind) {
		case 0:
			model.forwardModify(node, operKey, marketKey, status, itemMarketKey);
			break;
		case 1:
			model.forwardActivate(node, operKey, marketKey, memberStatus, itemMarketKey);
			break;
		default:
			model.forwardDeactivate(node, operKey, marketKey, memberStatus, itemMarketKey);
		}
	}
}
