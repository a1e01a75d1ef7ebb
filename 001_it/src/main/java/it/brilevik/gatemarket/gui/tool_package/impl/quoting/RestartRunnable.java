package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import unnamed.Quote2;

/** Starts again, on both its sides, a quote that was active when its market went down. */
class RestartRunnable implements Runnable {

	private final QuotingTool tool;

	private final Quote2 quote;

	RestartRunnable(QuotingTool tool, Quote2 quote) {
		this.tool = tool;
		this.quote = quote;
	}

	@Override
	public void run() {
		tool.sendCommand(quote, 1, 2, null, null);
	}
}
