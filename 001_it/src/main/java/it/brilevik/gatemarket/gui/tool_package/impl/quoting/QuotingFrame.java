package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup.ConfirmDialogListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup.QuoteSetupListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup.QuotingSetupDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup.QuotingSetupDialog2;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup.Setup__;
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
import unnamed.Adjustment;
import unnamed.ContribClass;
import unnamed.InstrumentRegistry;
import unnamed.MessageFrame;
import unnamed.Quote2;
import unnamed.QuoteItem;
import unnamed.StrategyId;

/**
 * A quoting window: the quotes the user set up or loaded in it, one row each with its market,
 * QID and the state of its two sides, and the commands that start (1) or stop (4) the selected ones
 * (a selected Bid or Ask cell: that side) on the quoting server. A temporary window holds the quotes loaded that no window claimed. Its Setup opens
 * the setup wizard, whose quotes join the window and are sent to the quoting server (QSetup); Data
 * Source and Class open the setup dialogs that change the data source (UpdateDS) or the class (a
 * QSetup of the quote's QID) of the window's quotes.
 */
public class QuotingFrame extends MessageFrame implements QuoteSetupListener, ConfirmDialogListener {

	static final int START = 1;

	static final int STOP = 4;

	private static final String[] COLUMNS = { "Quote", "Market", "QID", "Bid", "Ask", "Data Source" };

	private final QuotingTool tool;

	private final List quotes = new ArrayList();

	private final QuoteRows rows = new QuoteRows();

	private final JTable table = new JTable(rows);

	private boolean temporary;

	QuotingFrame(QuotingTool tool) {
		this.tool = tool;
	}

	/** Builds the window's table of quotes and its start and stop buttons. */
	void initComponents() {
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(commandButton("Start", START));
		buttons.add(commandButton("Stop", STOP));
		buttons.add(setupButton("Setup", 0));
		buttons.add(setupButton("Data Source", 1));
		buttons.add(setupButton("Class", 2));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buttons, BorderLayout.NORTH);
		table.setCellSelectionEnabled(true);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
	}

	private JButton commandButton(String label, final int command) {
		JButton b = new JButton(label);
		b.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				processSelected(command);
			}
		});
		return b;
	}

	public QuotingTool getQuotingTool() {
		return tool;
	}

	private JButton setupButton(String label, final int dialog) {
		JButton b = new JButton(label);
		b.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				openSetup(dialog).setVisible(true);
			}
		});
		return b;
	}

	/** The setup wizard (0), whose quotes come to this window, or a setup dialog of its quotes (1, 2). */
	java.awt.Window openSetup(int dialog) {
		if (dialog == 1) {
			QuotingSetupDialog d = new QuotingSetupDialog(this, getQuotes());
			d.addListener(this);
			return d;
		}
		if (dialog == 2) {
			QuotingSetupDialog2 d = new QuotingSetupDialog2(this, getQuotes());
			d.addQuoteListener(this);
			return d;
		}
		Setup__ setup = new Setup__(this);
		setup.addListener(this);
		return setup;
	}

	/**
	 * A quote set up in the wizard (id -1): it takes its item's setup, joins the window and is sent.
	 * A quote whose data source was changed (1): the change is sent.
	 */
	@Override
	public void notifyQuoteChanged(int id, Quote2 quote) {
		if (id == 1) {
			DataSource ds = quote.getDataSource();
			tool.updateDataSource(quote.getQid(), quote, "QID=" + quote.getQid() + ";DSID=" + (ds == null ? "" : ds.getId())
					+ ";DSParams=" + (ds == null ? "" : rows(ds.getRows())) + ";");
			return;
		}
		if (id != -1)
			return;
		QuoteItem item = quote.getItem();
		quote.setContribClass(item.getContribClass());
		quote.setDataSource(item.getDataSource());
		quote.setAdjustmentData(item.getAdjustment());
		for (Iterator i = item.getStrategyIds().iterator(); i.hasNext();)
			quote.addStrategy((StrategyId) i.next());
		QuotingTool.putQuote(quote);
		addQuote(quote);
		String sub = quote.getSubMarketEx();
		tool.submitQSetup(quote.getQuoteId(), quote.getMarket(), sub != null ? sub : quote.getContributionMarket(), null, setupMessage(quote));
	}

	/** A quote given another class: the new quote takes the place and the QID of the one before, and its setup is sent. */
	@Override
	public void quoteReplaced(Quote2 previous, Quote2 current) {
		current.setContribClass(current.getItem().getContribClass());
		current.setClientDefinedId(previous.getQid(), false);
		QuotingTool.registerClientId(previous.getQid(), current.getQuoteId());
		QuotingTool.putQuote(current);
		previous.destroy();
		addQuote(current);
		String sub = current.getSubMarketEx();
		tool.submitQSetup(current.getQuoteId(), current.getMarket(), sub != null ? sub : current.getContributionMarket(), null,
				"QID=" + previous.getQid() + ";ClassName=" + current.getContribClass().getClassName() + ";ClientFields="
						+ clientFields(current.getContribClass()) + ";");
	}

	/** The setup of a new quote, as the quoting server keeps it (QTS.UserQuotes' fields). */
	private static String setupMessage(Quote2 quote) {
		QuoteItem item = quote.getItem();
		ContribClass cc = quote.getContribClass();
		java.util.Map fields = new java.util.LinkedHashMap();
		fields.put("MarketName", quote.getContributionMarket());
		fields.put("ClassName", cc == null ? "" : cc.getClassName());
		it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument in = item.getInstrument() != null ? item.getInstrument()
				: InstrumentRegistry.getInstrumentByCode(quote.getContributionMarket(), item.getFullName(false));
		fields.put("InstrumentID", in == null ? "" : in.getProperty("InstrumentID"));
		fields.put("InstrumentCode", item.getFullName(false));
		fields.put("ProposalReference", quote.getQuoteId());
		fields.put("Portfolio", item.getPortfolio() == null ? "" : item.getPortfolio());
		fields.put("AutomaticRecovery", "Y".equals(item.getAutomaticRecovery()) ? "Y" : "N");
		fields.put("DailyQuote", "Y".equals(item.getDailyQuote()) ? "Y" : "N");
		fields.put("PublicQuote", "Y".equals(item.getPublicQuote()) ? "2" : "1");
		fields.put("ClientFields", cc == null ? "" : clientFields(cc));
		DataSource ds = quote.getDataSource();
		fields.put("DSID", ds == null ? "" : ds.getId());
		fields.put("DSParams", ds == null ? "" : rows(ds.getRows()));
		Adjustment adj = quote.getAdjustment();
		fields.put("AdjID", adj == null ? "" : adj.getId());
		fields.put("AdjParams", adj == null ? "" : rows(adj.getRows()));
		StringBuilder stgys = new StringBuilder();
		for (Iterator i = item.getStrategyIds().iterator(); i.hasNext();) {
			StrategyId s = (StrategyId) i.next();
			stgys.append(stgys.length() == 0 ? "" : "|").append(s.getId()).append('=').append(rows(s.getRows()));
		}
		fields.put("Stgys", stgys.toString());
		StringBuilder b = new StringBuilder();
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			java.util.Map.Entry e = (java.util.Map.Entry) i.next();
			b.append(e.getKey()).append('=').append(e.getValue()).append(';');
		}
		return b.toString();
	}

	/** The values of the class's fields: id=value, '|' between them. */
	private static String clientFields(ContribClass cc) {
		StringBuilder values = new StringBuilder();
		for (Iterator i = cc.getFields().iterator(); i.hasNext();) {
			FieldOptions f = (FieldOptions) i.next();
			if (f.getValue() != null)
				values.append(values.length() == 0 ? "" : "|").append(f.getId()).append('=').append(f.getValue().getCode(false));
		}
		return values.toString();
	}

	/** A setup's parameters: key=value, '|' between them. */
	private static String rows(java.util.Collection rows) {
		StringBuilder b = new StringBuilder();
		for (Iterator i = rows.iterator(); i.hasNext();) {
			QuotingRow r = (QuotingRow) i.next();
			b.append(b.length() == 0 ? "" : "|").append(r.getKey()).append('=').append(r.getDisplayValue(false));
		}
		return b.toString();
	}

	/** An Excel data source in auto mode: its spreadsheet's instruments become the window's quotes. */
	@Override
	public void notifySourceChanged(DataSource source, String displayName, ContribClass contrib, String key) {
		if (source != null && contrib != null && displayName != null)
			tool.linkDataSourceToExcel(this, source, displayName, contrib, "1");
	}

	@Override
	public void notifyItemChanged(QuoteItem item) {
		rows.fireTableDataChanged();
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

	/**
	 * Sends the command for each selected quote (every quote when none is), on the side of its selected Bid (1) or Ask
	 * (0) cell, else on both.
	 */
	private void processSelected(int command) {
		List list = getQuotes();
		int[] selected = table.getSelectedRows();
		for (int i = 0; i < (selected.length == 0 ? list.size() : selected.length); i++) {
			int row = selected.length == 0 ? i : selected[i];
			boolean bid = table.isCellSelected(row, table.convertColumnIndexToView(3));
			boolean ask = table.isCellSelected(row, table.convertColumnIndexToView(4));
			if (row < list.size())
				tool.sendCommand((Quote2) list.get(row), command, bid == ask ? 2 : bid ? 1 : 0, null, null);
		}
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
