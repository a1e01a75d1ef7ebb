package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import unnamed.Quote2;

/**
 * A quote request dispatched on the tool's dispatcher thread: the tool schedules a refresh of the
 * quote, so the request's outcome reaches the views through the tool's usual refresh.
 */
public final class DispatchRequest implements Runnable {

	private final QuotingTool tool;
	private final String assignId;
	private final String quoteId;
	private final String clientName;
	private final Quote2 quote;

	public DispatchRequest(QuotingTool tool, String assignId, String quoteId, String clientName, Quote2 quote) {
		this.tool = tool;
		this.assignId = assignId;
		this.quoteId = quoteId;
		this.clientName = clientName;
		this.quote = quote;
	}

	@Override
	public void run() {
		if (quote != null && quote.getQid() != null)
			tool.scheduleRefreshForQuote(quote);
	}

	@Override
	public String toString() {
		return "DispatchRequest[" + assignId + ", " + quoteId + ", " + clientName + "]";
	}
}
