package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.util.TimerTask;

/** Sends a manage proposal request again, after one failed. */
class ManageRetryTask extends TimerTask {

	private final TradingManagerTool tool;
	private final String market;
	private final String pid;

	ManageRetryTask(TradingManagerTool tool, String market, String pid) {
		this.tool = tool;
		this.market = market;
		this.pid = pid;
	}

	public void run() {
		tool.submitManageProposal(market, pid);
	}
}
