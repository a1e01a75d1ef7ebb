package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import unnamed.BrokerMessage;

/**
 * An order asked from a price window's fast entry: while the trading windows have fast entry on,
 * it opens as a new proposal would.
 */
class FastEnterMessageTask implements Runnable {

	private final TradingWindowTool tool;
	private final BrokerMessage message;

	FastEnterMessageTask(TradingWindowTool tool, BrokerMessage message) {
		this.tool = tool;
		this.message = message;
	}

	public void run() {
		if (TradingWindow.fastEntryIsEnabled) {
			tool.handleNewProposalMessage(message);
		}
	}
}
