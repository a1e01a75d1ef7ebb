package it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import unnamed.MessageFrame;
import unnamed.Quote2;
import unnamed.ResourceBundleRegistry;

/**
 * The quoting console's window: the quotes of every user that the quoting servers deliver to the
 * console, one row each with its QID, instrument, market, server and the state of its two sides.
 */
public class QuotingConsoleFrame extends MessageFrame {

	static final String[] COLUMNS = { "QID", "Instrument", "Market", "Server", "Bid", "Ask", "Status" };

	final QuotingConsoleTool tool;

	private final List quotes = new ArrayList();

	private final QuoteRows rows = new QuoteRows();

	final JTable table = new JTable(rows);

	private QuotingConsoleFrame(QuotingConsoleTool tool) {
		this.tool = tool;
	}

	public static QuotingConsoleFrame create(QuotingConsoleTool tool) {
		return new QuotingConsoleFrame(tool);
	}

	public void initComponents() {
		setTitle(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "TITLE_QUOTING_CONSOLE"));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/** A quote joins the rows (once); select brings it into the status bar, show shows the window. */
	public void addQuote(Quote2 quote, boolean select, boolean show) {
		synchronized (quotes) {
			if (!quotes.contains(quote))
				quotes.add(quote);
		}
		quote.addListener(this);
		rows.fireTableDataChanged();
		if (select)
			setStatusBarText(quote.getQuoteId());
		if (show)
			setVisible(true);
	}

	public void removeQuote(Quote2 quote) {
		synchronized (quotes) {
			quotes.remove(quote);
		}
		rows.fireTableDataChanged();
	}

	private Quote2[] shown() {
		synchronized (quotes) {
			return (Quote2[]) quotes.toArray(new Quote2[quotes.size()]);
		}
	}

	/** A quote's cell: its QID, instrument, market, server, each side's quote state, and its link state. */
	private static Object cell(Quote2 q, int column) {
		switch (column) {
		case 0: return q.getQuoteId();
		case 1: return q.getQuoteItem().getDisplayName(false);
		case 2: return q.getMarket();
		case 3: return q.getServer();
		case 4: return Quote2.describeQuoteState(q.getBidQuoteState());
		case 5: return Quote2.describeQuoteState(q.getAskQuoteState());
		default: return q.getStatus();
		}
	}

	/** The rows of the quotes, read from each quote as it is now. */
	private final class QuoteRows extends AbstractTableModel {

		public int getRowCount() { return shown().length; }

		public int getColumnCount() { return COLUMNS.length; }

		public String getColumnName(int column) { return COLUMNS[column]; }

		public Object getValueAt(int row, int column) {
			Quote2[] rows = shown();
			return row < rows.length ? cell(rows[row], column) : null;
		}
	}
}
