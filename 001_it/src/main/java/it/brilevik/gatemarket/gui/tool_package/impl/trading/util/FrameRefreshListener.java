package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import unnamed.Proposal;

/**
 * Hands a proposal notify of the repository to the tool, on the tool's dispatcher thread: a new
 * proposal, an update of one, or its history.
 */
class FrameRefreshListener implements Runnable {

	/** The repository's notify types. */
	static final int NEW = 0;
	static final int UPDATE = 1;
	static final int HISTORY = 2;

	private final TradingManagerTool tool;
	private final int type;
	private final Proposal proposal;

	FrameRefreshListener(TradingManagerTool tool, int type, Proposal proposal) {
		this.tool = tool;
		this.type = type;
		this.proposal = proposal;
	}

	public void run() {
		if (type == NEW) {
			tool.routeProposalChange(proposal);
		} else if (type == UPDATE) {
			tool.routeProposalUpdate(proposal);
		} else if (type == HISTORY) {
			tool.routeProposalRemoval(proposal);
		}
	}
}
