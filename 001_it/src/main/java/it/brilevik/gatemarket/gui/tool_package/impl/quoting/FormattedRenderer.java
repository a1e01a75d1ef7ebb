package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import unnamed.Quote2;

/** Draws again, on the event thread, the windows of the quote with a QID (or key); none if unknown. */
class FormattedRenderer implements Runnable {

	private final QuotingTool tool;

	private final String qid;

	FormattedRenderer(QuotingTool tool, String qid) {
		this.tool = tool;
		this.qid = qid;
	}

	@Override
	public void run() {
		if (qid == null)
			return;
		Quote2 q = QuotingTool.getQuoteByClientId(qid);
		if (q == null)
			q = QuotingTool.getQuoteById(qid);
		if (q != null)
			tool.refreshQuote(q);
	}
}
