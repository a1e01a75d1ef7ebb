package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import unnamed.Quote2;

/**
 * A quote action run on the tool's dispatcher thread: the quote's table group is refreshed through
 * the tool, which fires the quote's update to the views showing it.
 */
public final class GroupTableModel implements Runnable {

	private final QuotingTool tool;
	private final String quoteLabel;
	private final String username;
	private final String market;
	private final Quote2 quote;

	public GroupTableModel(QuotingTool tool, String quoteLabel, String username, String market, Quote2 quote) {
		this.tool = tool;
		this.quoteLabel = quoteLabel;
		this.username = username;
		this.market = market;
		this.quote = quote;
	}

	@Override
	public void run() {
		if (quote != null)
			tool.refreshQuote(quote);
	}

	@Override
	public String toString() {
		return "GroupTableModel[" + quoteLabel + ", " + username + ", " + market + "]";
	}
}
