package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import unnamed.Quote2;

/**
 * A quote that several open windows could show: the user picks one of them by its title, and
 * the quote is shown there (with the trades handed over with it); cancelling shows it nowhere.
 */
class CancelEvent implements Runnable {

	private final QuotingTool tool;

	private final Object[] titles;

	private final Map framesByTitle;

	private final Quote2 quote;

	private final boolean handOver;

	private final String qid;

	private final String server;

	private final String marketName;

	CancelEvent(QuotingTool tool, Object[] titles, Map framesByTitle, Quote2 quote, int frameType,
			boolean handOver, String qid, String server, String marketName) {
		this.tool = tool;
		this.titles = titles;
		this.framesByTitle = framesByTitle;
		this.quote = quote;
		this.handOver = handOver;
		this.qid = qid;
		this.server = server;
		this.marketName = marketName;
	}

	@Override
	public void run() {
		List choices = new ArrayList();
		for (int i = 0; i < titles.length; i++) {
			if (titles[i] != null)
				choices.add(titles[i]);
		}
		if (choices.isEmpty())
			return;
		Object title = JOptionPane.showInputDialog(null, "Show quote " + quote.getQuoteKey() + " in", "Select window",
				JOptionPane.QUESTION_MESSAGE, null, choices.toArray(), choices.get(0));
		QuotingFrame f = title == null ? null : (QuotingFrame) framesByTitle.get(title);
		if (f == null)
			return;
		f.setVisible(true);
		f.displayQuote(quote, true, true);
		f.toFront();
		if (handOver) {
			tool.applyHandedOverTrades(qid, quote);
			tool.updateGMOperator(server, marketName, qid);
		}
	}
}
