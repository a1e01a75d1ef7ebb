package it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverMessages;
import unnamed.Constants;
import unnamed.MessageFrame;
import unnamed.Quote2;
import unnamed.ResourceBundleRegistry;

/**
 * The quoting console's window: the quotes of every user that the quoting servers deliver to the
 * console, one row each with its QID, instrument, market, server and the state of its two sides.
 * A row's right-click menu asks the quote's operator to hand it over to the user (Inbound hand-over).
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
		final JPopupMenu rowMenu = new JPopupMenu();
		JMenuItem inbound = new JMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "TXT_IN_BOUND_HANDOVER"));
		inbound.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				askHandOver();
			}
		});
		rowMenu.add(inbound);
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showRowMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				showRowMenu(e);
			}

			private void showRowMenu(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				if (e.isPopupTrigger() && row >= 0) {
					table.setRowSelectionInterval(row, row);
					rowMenu.show(table, e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * Asks the operator of the selected quote (its GMOperator, as the server delivered it) to hand
	 * it over to the user: the request goes through the quoting console tool.
	 */
	void askHandOver() {
		int row = table.getSelectedRow();
		Quote2[] rows = shown();
		if (row < 0 || row >= rows.length)
			return;
		Quote2 q = rows[row];
		String[][] fields = { { "QID", q.getQuoteId() }, { "GMOperator", tool.getUserName() },
				{ "RequestedGMOperator", (String) q.getPrices().get("GMOperator") }, { "MarketName", q.getContributionMarket() },
				{ "SubMarketEx", q.getSubMarketEx() }, { "ServerName", q.getServer() },
				{ "MessageStatus", HandOverMessages.STATUS_REQUEST } };
		StringBuffer request = new StringBuffer();
		for (int i = 0; i < fields.length; i++)
			request.append(fields[i][0]).append(Constants.KEY_VALUE_SEP).append(fields[i][1]).append(Constants.FIELD_SEP);
		tool.ignoreQuoteMessage(request.toString());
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
		quote.removeListener(this);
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
