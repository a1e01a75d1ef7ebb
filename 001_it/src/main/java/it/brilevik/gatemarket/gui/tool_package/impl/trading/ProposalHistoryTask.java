package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.util.Map;

import unnamed.Proposal;

/** A proposal's history: its row takes the proposal's values with the history's status fields. */
class ProposalHistoryTask implements Runnable {

	private final TradingWindowTool tool;
	private final String key;
	private final Proposal proposal;
	private final Map fields;

	ProposalHistoryTask(TradingWindowTool tool, String key, Proposal proposal, Map fields) {
		this.tool = tool;
		this.key = key;
		this.proposal = proposal;
		this.fields = fields;
	}

	public void run() {
		tool.applyProposalHistory(key, proposal.getOrderData(), fields);
	}
}
