package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import unnamed.ContribClass;
import unnamed.Quote2;
import unnamed.QuoteItem;

/**
 * The instruments of an Excel data source gathered over the segments of their notify; run, each
 * becomes a quote of the window that linked the data source (one it does not show yet). Stopped
 * (the quoting server's connection lost), it adds nothing more.
 */
class XLSInstrumentLoader implements Runnable {

	private final QuotingTool tool;

	private final DataSource dataSource;

	private final List quotes = new ArrayList();

	private final List frames = new ArrayList();

	private volatile boolean stopped;

	XLSInstrumentLoader(QuotingTool tool, DataSource dataSource) {
		this.tool = tool;
		this.dataSource = dataSource;
	}

	synchronized void addInstrument(QuotingFrame frame, String marketName, DataSource ds, ContribClass contribClass,
			String instrumentName, Instrument instrument, String publicQuote) {
		if (frame == null || ds == null || contribClass == null)
			return;
		QuoteItem item = new QuoteItem(instrumentName, instrument);
		item.setPublicQuote(publicQuote);
		Quote2 quote = new Quote2(QuotingTool.buildUniqueId(item.getKey(false)), item, marketName);
		quote.setContribClass(contribClass);
		quote.setDataSource(ds);
		quotes.add(quote);
		frames.add(frame);
	}

	void stop() {
		stopped = true;
	}

	@Override
	public void run() {
		final List q;
		final List f;
		synchronized (this) {
			q = new ArrayList(quotes);
			f = new ArrayList(frames);
		}
		GuiConstants.runOnEdt(new Runnable() {
			@Override
			public void run() {
				Iterator fi = f.iterator();
				for (Iterator qi = q.iterator(); qi.hasNext() && !stopped;) {
					Quote2 quote = (Quote2) qi.next();
					QuotingFrame frame = (QuotingFrame) fi.next();
					if (!frame.hasQuote(quote.getQuoteKey()))
						frame.addQuote(quote);
				}
			}
		});
	}
}
