package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.ToolMessageHandler;

/**
 * Hands a trading server's status change to the tool, on the tool's dispatcher thread: a server
 * up again, or one whose proposals crashed.
 */
class FrameDeleteListener implements Runnable {

	static final String CONNECTION_UP = "CONNECTION_UP";

	private final TradingManagerTool tool;
	private final ToolIdentifier unit;
	private final String status;

	FrameDeleteListener(TradingManagerTool tool, ToolIdentifier unit, String status) {
		this.tool = tool;
		this.unit = unit;
		this.status = status;
	}

	public void run() {
		if (!(tool instanceof ToolMessageHandler) || status == null) {
			return;
		}
		ToolMessageHandler handler = (ToolMessageHandler) tool;
		if (status.equals(CONNECTION_UP)) {
			handler.onProposalUp(unit, status);
		} else {
			handler.onProposalCrashed(unit, status);
		}
	}
}
