package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import unnamed.MessageFrame;
import unnamed.Quote2;

/**
 * A quoting window: the quotes the user set up or loaded in it, one row each with its market,
 * QID and the state of its two sides, and the commands that start (1) or stop (4) them on the
 * quoting server. A temporary window holds the quotes loaded that no window claimed.
 */
public class QuotingFrame extends MessageFrame {

	static final int START = 1;

	static final int STOP = 4;

	private static final String[] COLUMNS = { "Quote", "Market", "QID", "Bid", "Ask", "Data Source" };

	private final QuotingTool tool;

	private final List quotes = new ArrayList();

	private final QuoteRows rows = new QuoteRows();

	private boolean temporary;

	QuotingFrame(QuotingTool tool) {
		this.tool = tool;
	}

	/** Builds the window's table of quotes and its start and stop buttons. */
	void initComponents() {
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(commandButton("Start", START));
		buttons.add(commandButton("Stop", STOP));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(rows)), BorderLayout.CENTER);
	}

	private JButton commandButton(String label, final int command) {
		JButton b = new JButton(label);
		b.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				processCommand(command, 2, null);
			}
		});
		return b;
	}

	void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	boolean isTemporary() {
		return temporary;
	}

	/** Sends the command (on both sides with mode 2) for each quote of the window. */
	void processCommand(int command, int mode, String stgyID) {
		for (Iterator i = getQuotes().iterator(); i.hasNext();)
			tool.sendCommand((Quote2) i.next(), command, mode, null, stgyID);
	}

	/** True when no quote of the window is active on either side. */
	boolean isStopped() {
		for (Iterator i = getQuotes().iterator(); i.hasNext();) {
			Quote2 q = (Quote2) i.next();
			if (q.isBidActive() || q.isAskActive())
				return false;
		}
		return true;
	}

	boolean hasQuote(String quoteKey) {
		return indexOf(quoteKey) != -1;
	}

	/** A quote joins the window (once); the window is drawn again at each of its updates. */
	void addQuote(Quote2 quote) {
		quote.addListener(this);
		synchronized (quotes) {
			if (indexOf(quote.getQuoteKey()) == -1)
				quotes.add(quote);
		}
		rows.fireTableDataChanged();
	}

	/** Shows the quote in the window, adding it if new; select brings its row into view. */
	void displayQuote(Quote2 quote, boolean add, boolean select) {
		if (add)
			addQuote(quote);
		int row = indexOf(quote.getQuoteKey());
		if (select && row != -1)
			setStatusBarText(quote.getQuoteItem().getFullName(true));
	}

	/** The Excel data source's state (its instruments loaded or not, and why). */
	void setDataSourceStatus(DataSource ds, boolean ok, String text) {
		setStatusBarText(ds.getDisplayName() + ": " + text);
	}

	/** The server's answer to the inquiry of an Excel data source's instruments. */
	void onInquireResult(DataSource ds, boolean result, String message) {
		setDataSourceStatus(ds, result, result ? "Loading" : message);
	}

	/** The data source changed at the server: the window's quotes on it take its new copy. */
	void reloadDataSource(DataSourceInfo info) {
		DataSource ds = DataSource.findById(info.dataSource.getId());
		if (ds == null)
			return;
		for (Iterator i = getQuotes().iterator(); i.hasNext();) {
			Quote2 q = (Quote2) i.next();
			if (q.getDataSource() != null && ds.getId().equals(q.getDataSource().getId()))
				q.setDataSource(ds);
		}
		rows.fireTableDataChanged();
	}

	/** The window's quotes; one destroyed (it left its windows) is dropped. */
	List getQuotes() {
		synchronized (quotes) {
			for (Iterator i = quotes.iterator(); i.hasNext();) {
				if (!((Quote2) i.next()).getFrames().contains(this))
					i.remove();
			}
			return new ArrayList(quotes);
		}
	}

	private int indexOf(String quoteKey) {
		synchronized (quotes) {
			for (int i = 0; i < quotes.size(); i++) {
				if (((Quote2) quotes.get(i)).getQuoteKey().equals(quoteKey))
					return i;
			}
		}
		return -1;
	}

	/** The rows of the quotes, read from each quote as it is now. */
	private final class QuoteRows extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return getQuotes().size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			List list = getQuotes();
			if (row >= list.size())
				return null;
			Quote2 q = (Quote2) list.get(row);
			switch (column) {
			case 0:
				return q.getQuoteItem().getFullName(true);
			case 1:
				return q.getMarket();
			case 2:
				return q.getQid();
			case 3:
				return Quote2.describeContribState(q.getBidState());
			case 4:
				return Quote2.describeContribState(q.getAskState());
			default:
				return q.getDataSource() == null ? "" : q.getDataSource().getDisplayName();
			}
		}
	}
}
