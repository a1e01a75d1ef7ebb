/*
 * Non-modal dialog that shows the owning trading window's trades model in a split table filtered
 * by a FilterManager, with a one-row summary table below it listing buy and sell sizes and average
 * prices. The constructor builds the trades table, the summary table, a menu and a toolbar, then
 * sizes itself from the row count. Totals are kept as four running sums. updateTotals adds or
 * subtracts one row and rewrites the summary row under KEY_VALUE. checkRows adds rows reported by
 * table events, showWithChecked rebuilds the sums from every view row not marked unchecked, and
 * toggleRowSelection flips that mark for the selected rows.
 */
package unnamed;

import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindow;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.NumberFormatUtil;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.TradeData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

public class TradesQueryWindow extends JDialog implements RegistryListener {
	/**
	 * Pattern passed to NumberFormatUtil for every size and average written into the summary row.
	 */
	private static String pattern = "#.#####";
	/**
	 * Trades table. It is created by initTable and read by the constructor, by initTotalTable and
	 * by every totals method.
	 */
	SplitTable table;
	private TradingWindow tradingWindow;

	/**
	 * Dialog width. The summary scroll panes are 30 px narrower, which is 470 with the default.
	 */
	public int wndWidth = 500;
	private JPanel panel;

	FilterManager filter;
	private KeyedTableModel totalModel;
	private GTable totalTable;

	// val key di colonna tabella riepilogativa---------------------------
	public String COL_BUY_SIZE = "BuySize";
	public String COL_AVG_BUY_PRICE = "AvgBuyPrice";
	public String COL_SELL_SIZE = "SellSize";
	public String COL_AVG_SELL_PRICE = "AvgSellPrice";
	/**
	 * Key column of the summary row. Every summary row map stores KEY_VALUE here, and updates
	 * address that single row by KEY_VALUE.
	 */
	private String TOTAL_ROW_KEY = "KEY";
	public String KEY_VALUE = "1";
	// ------------------------------------------------------------------

	// total size ed importi-------------------
	private double sellTotSize = 0;
	private double buyTotSize = 0;

	/**
	 * Sums of price times size for each side. Each is divided by that side's size sum to get the
	 * average price.
	 */
	private double buyTotNum = 0;
	private double sellTotNum = 0;

	/**
	 * Text placed in all four summary columns when the totals are first created or reset.
	 */
	public String intValue = "0";

	/**
	 * Upper bound for the dialog height computed in the constructor.
	 */
	private int wndHeight = 500;

	private JMenu menu;
	private JMenuBar menuBar;
	private JMenuItem mnuItem;

	private JPanel pnlToolBar;
	private HoverActionButton btToolbar_Query;
	private KeyedTableModel tradeTableModel;

	private HoverActionButton bt_check;
	/**
	 * Row keys the user has excluded from the totals. These rows are painted yellow and skipped by
	 * showWithChecked.
	 */
	private List unchecked = new ArrayList();

	/**
	 * The owner must be a TradingWindow, because the trades model and the saved table settings are
	 * taken from it.
	 */
	public TradesQueryWindow(Frame owner, String title, FilterManager filter) {
		super(owner, title, false);
		this.filter = filter;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The cast fails at this point for any other Frame.
		this.tradingWindow = (TradingWindow) owner;

		initLayout();

		// Height is the row count times the row height plus 200, capped at wndHeight. For example,
		// 10 rows of 16 px give 360, while 30 rows give 680, which is cut to 500.
		int n = table.getRowCount();
		int t = n * table.getScrollableTable().getRowHeight();

		t += 200;
		if (t > wndHeight)
			t = wndHeight;

		this.setSize(new Dimension(wndWidth, t));
		this.setLocationRelativeTo(owner);

		addWindowListener(new TradesQueryWindowListener(this));
	}

	private void initLayout() {
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(new EtchedBorder());

		// Order matters: initTotalTable reads the trades table's row height, so initTable runs
		// first. The toolbar goes NORTH, the trades table CENTER and the totals SOUTH of panel.
		initTable();
		initTotalTable();
		initMenuBar();
		initToolBar();

		this.getContentPane().add(panel);
	}

	/**
	 * Builds one Query menu whose Trades item is handled by TradesMenuAction.
	 */
	private void initMenuBar() {
		this.menuBar = new JMenuBar();
		this.menu = new JMenu(TradingWindowTool.TXT_QUERY);
		this.mnuItem = new JMenuItem(TradingWindowTool.TXT_TRADES);
		mnuItem.addActionListener(new TradesMenuAction(this));

		this.menu.add(mnuItem);
		this.menuBar.add(this.menu);
		setJMenuBar(this.menuBar);
	}

	// TOOLBAR
	private void initToolBar() {
		pnlToolBar = new JPanel();
		pnlToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Holds the query and check buttons, which are wired to QueryButtonAction and
		// CheckButtonAction on this dialog and placed flush left at the top.
		JToolBar tbBar = new JToolBar();
		tbBar.setName(TradingWindowTool.TXT_QUERY_TRADES);
		btToolbar_Query = new HoverActionButton(TradingWindowTool.ICON_QUERY);
		btToolbar_Query.setToolTipText(TradingWindowTool.TXT_QUERY_TRADES);
		btToolbar_Query.addActionListener(new QueryButtonAction(this));
		tbBar.add(btToolbar_Query);
		tbBar.addSeparator();
		bt_check = new HoverActionButton(TradingWindowTool.ICON_CHECK);
		bt_check.setToolTipText(TradingWindowTool.TXT_CHECK);
		bt_check.addActionListener(new CheckButtonAction(this));
		tbBar.add(bt_check);
		pnlToolBar.add(tbBar);
		panel.add(pnlToolBar, BorderLayout.NORTH);
	}

	/**
	 * For each selected view row, moves its key into or out of unchecked. A key leaving the list
	 * gets the default background and is added back to the totals with modifier 1. A key entering
	 * it turns yellow and is subtracted with modifier 2. Keys are cast to String, so the trades
	 * model must key its rows by strings.
	 */
	final void toggleRowSelection() {
		int[] rows = table.getSelectedRows();
		int modifier;
		int rowView;
		RowController3 rowController = table.getRowController();
		String key;
		for (int i = 0; i < rows.length; i++) {
			rowView = rows[i];
			key = (String) rowController.convertRowViewToRowKey(rowView);
			if (unchecked.contains(key)) {
				unchecked.remove(key);
				modifier = 1;
				table.setRowBackgroundColor(key, null);
			} else {
				unchecked.add(key);
				modifier = 2;
				table.setRowBackgroundColor(key, Color.YELLOW);
			}
			// The view index is passed along, and updateTotals maps it back to the model row.
			updateTotals(rowView, modifier);
		}
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);

		// Hiding clears the table filter; showing reapplies the FilterManager's current results,
		// but only when a filter was given.
		if (!b) {
			table.applyFilter(null);
		} else {
			if (filter != null)
				table.applyFilter(filter.getResults());
		}
	}

	private void initTable() {
		String[] tableId = TableLayoutCache.TRADES_ID;
		String[] fxTableId = TableLayoutCache.FX_TRADES_TB_ID;
		List regCols = null;
		List fxCols = null;
		// If either cached layout lookup throws DescriptorException, the method returns at once
		// and no table is created.
		try {
			regCols = TableLayoutCache.getCachedColumns(tableId);
			fxCols = TableLayoutCache.getCachedColumns(fxTableId);
		} catch (DescriptorException de) {
			return;
		}

		TableDescriptor regDesc = TableFactory.createDescriptor(regCols);
		// One renderer instance serves both the regular and the FX descriptor.
		MixedColorTableRenderer r = new MixedColorTableRenderer();
		regDesc.setCellRenderer(r);

		TableDescriptor fxDesc = TableFactory.createDescriptor(fxCols);
		fxDesc.setCellRenderer(r);

		// The table shows the trading window's own trades model, so keys and rows are the same
		// ones updateTotals reads.
		tradeTableModel = tradingWindow.getTradesModel();

		table = TableFactory.createTable(tradeTableModel, GTable.class,
				GTable.class, fxDesc, regDesc, true, null, null, false, true,
				false, false, false, false, false, false, null);

		String settingsKey = tradingWindow.getTableSettings();
		String settings = settingsKey;
		// Saved layout settings from the trading window are applied only when they exist.
		if (settings != null) {
			table.setGTableSettings(settings);
		}

		table.addGTableModelListener(new TradesTableListener(this));

		// filter is dereferenced here directly, so it must be non-null when the dialog is built.
		table.applyFilter(filter.getResults());

		filter.addListener(new TradesFilterListener(this));

		panel.add(table, BorderLayout.CENTER);
	}

	/**
	 * Adds each row key carried by the event to the totals with modifier 1.
	 */
	final void checkRows(GTableModelEvent event) {
		int rowView;
		RowController3 rowController = table.getRowController();

		List keys = event.getRowKeys();
		for (int i = 0; i < keys.size(); i++) {
			Object rowKey = keys.get(i);
			rowView = rowController.convertRowKeyToRowView(rowKey);
			// A key that is not in the current view maps to -1 and is skipped.
			if (rowView == -1) {
				continue;
			}
			updateTotals(rowView, 1);
		}
	}

	final void showWithChecked() {
		// Sums are reset first, because updateTotals only adds to or subtracts from the running
		// sums.
		resetTotals();
		int rowCount = table.getRowCount();
		RowController3 rowController = table.getRowController();
		Object key;
		for (int i = 0; i < rowCount; i++) {
			key = rowController.convertRowViewToRowKey(i);
			if (unchecked.contains(key) == false) {
				updateTotals(i, 1);
			}
		}

		// Shows the dialog when it is hidden, which also reapplies the filter through setVisible;
		// otherwise it only brings the dialog to the front.
		if (isVisible() == false)
			setVisible(true);
		else
			toFront();
	}

	private void resetTotals() {
		buyTotNum = 0;
		buyTotSize = 0;
		sellTotSize = 0;
		sellTotNum = 0;

		Map row = createEmptyTotals();
		// The sums are zeroed even when the summary table was never created; only the display
		// write is skipped.
		if (totalModel == null)
			return;
		try {
			totalModel.update(KEY_VALUE, row);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a row's size and price times size to the buy or sell sums when the modifier is 1, and
	 * subtracts them otherwise. Rows with no side, or a side other than B or S, are ignored.
	 */
	private void updateTotals(int rowView, int modifier) {
		// ATTENZIONE!!!!!!!!!!!!!! VERIFICARE BENE FLAG
		KeyedTableModel model = tradingWindow.getTradesModel();
		// Maps the view index to the model row. A result of -1 means no model row, and nothing
		// changes.
		int modelRow = table.getRowController().toModelRow(rowView);
		if (modelRow == -1) {
			return;
		}
		String key = (String) model.getRowKey(modelRow);
		// The value under "54" is read as the side, "32" as the size, "31" as the price and "20"
		// as the deal type.
		Object objSide = model.getValueAt(key, "54");
		if (objSide == null)
			return;

		String strSide = objSide.toString();

		Object objSize;
		if (strSide.equals("B")) {
			objSize = model.getValueAt(key, "32");
			double dVal = 0.0;
			// le rettifiche vengono sottratte dalla quantita'
			if (objSize != null) {
				// The size text must parse as a double, otherwise a NumberFormatException leaves
				// this call.
				dVal = Double.parseDouble(objSize.toString());
				Object objDealType = model.getValueAt(key, "20");
				// Adjustment deals count with a negated size, so they lower both sums. For
				// example, size 100 at price 2 adds -100 and -200.
				if (objDealType != null && objDealType.equals(TradeData.DEAL_TYPE_ADJUSTMENT))
					dVal = -1 * dVal;

				// Modifier 1 adds; any other value, such as 2 from toggleRowSelection, subtracts.
				if (modifier == 1)
					buyTotSize += dVal;
				else
					buyTotSize -= dVal;
			}

			Object objPrice = model.getValueAt(key, "31");
			// The product uses dVal, so without a size there is no price term. A row with a size
			// but no price still changes the size sum.
			if (objPrice != null && objSize != null) {
				dVal = Double.parseDouble(objPrice.toString()) * dVal;

				if (modifier == 1)
					buyTotNum += dVal;
				else
					buyTotNum -= dVal;
			}
		} else if (strSide.equals("S")) {
			// Same steps as the buy branch, applied to the sell sums.
			objSize = model.getValueAt(key, "32");
			double dVal = 0.0;
			if (objSize != null) {
				dVal = Double.parseDouble(objSize.toString());
				Object objDealType = model.getValueAt(key, "20");
				if (objDealType != null && objDealType.equals(TradeData.DEAL_TYPE_ADJUSTMENT))
					dVal = -1 * dVal;

				if (modifier == 1)
					sellTotSize += dVal;
				else
					sellTotSize -= dVal;
			}

			Object objPrice = model.getValueAt(key, "31");
			if (objPrice != null && objSize != null) {
				dVal = Double.parseDouble(objPrice.toString()) * dVal;

				if (modifier == 1)
					sellTotNum += dVal;
				else
					sellTotNum -= dVal;
			}
		} else {
			// Any other side leaves both the sums and the summary row unchanged.
			return;
		}

		// Average equals the price-times-size sum over the size sum, and it is left empty when the
		// size sum is zero. For example, buys of 100 at 2 and 300 at 3 give 1100 / 400 = 2.75.
		double totSLL = 0;
		String avgSell = "";
		if (sellTotSize != 0) {
			totSLL = sellTotNum / sellTotSize;
			avgSell = NumberFormatUtil.format(totSLL, pattern);
		}
		double totBuyLL = 0;
		String avgBuy = "";
		if (buyTotSize != 0) {
			totBuyLL = buyTotNum / buyTotSize;
			avgBuy = NumberFormatUtil.format(totBuyLL, pattern);
		}

		// Builds a full replacement for the single summary row, under the key KEY_VALUE.
		Map row = new HashMap();
		row.put(COL_BUY_SIZE, NumberFormatUtil.format(buyTotSize, pattern));
		row.put(COL_SELL_SIZE, NumberFormatUtil.format(sellTotSize, pattern));
		row.put(COL_AVG_SELL_PRICE, avgSell);
		row.put(COL_AVG_BUY_PRICE, avgBuy);

		row.put(TOTAL_ROW_KEY, KEY_VALUE);
		// Sums are kept even without a summary table; only the display is skipped.
		if (totalModel == null)
			return;

		try {
			totalModel.update(KEY_VALUE, row);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	private void initTotalTable() {
		JScrollPane scPan = new JScrollPane();
		String[] totTableName = TableLayoutCache.QUERY_TRADES_TABLE_ID;

		List tableCols;
		try {
			// If the layout cannot be loaded, the trace is printed and no summary table is built,
			// so totalModel stays null and totals are never shown.
			tableCols = TableLayoutCache.getCachedColumns(totTableName);
		} catch (DescriptorException de) {
			de.printStackTrace();
			return;
		}

		TableDescriptor tableDesc = TableFactory.createDescriptor(tableCols);

		// With the default width this is 500 - 30 = 470.
		int tblWidth = wndWidth - 30;

		BaseCellRenderer2 rend = new BaseCellRenderer2();

		tableDesc.setCellRenderer(rend);

		List colsInfo = tableDesc.getColumns();
		// Every summary column gets a fixed width of 117 before the table is created.
		int mw = 117;
		
		for (int i = 0; i < colsInfo.size(); i++) {
			ColumnInfo ci = (ColumnInfo) colsInfo.get(i);
			ci.setWidth(mw);
		}

		totalTable = TableFactory.createTable(tableDesc, TOTAL_ROW_KEY, false, null,
				null, false

		);
		totalModel = (KeyedTableModel) totalTable.getModel();
		totalTable.setEnabledHeaderPopupMenu(false);
		totalTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Height is twice the trades table's row height plus 5, so 16 px rows give 37.
		scPan.setPreferredSize(new Dimension(tblWidth, (table.getLockedTable()
				.getRowHeight() << 1) + 5));
		scPan.setViewportView(totalTable);

		// The summary pane is centred in a panel, which is wrapped in a 90 px tall scroll pane
		// placed SOUTH.
		JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		jPanel.add(scPan);

		scPan = new JScrollPane();
		scPan.setPreferredSize(new Dimension(tblWidth, 90));
		scPan.setViewportView(jPanel);

		// The only summary row is added here; later totals replace it through update with
		// KEY_VALUE.
		Map row = createEmptyTotals();

		try {
			totalModel.addRow(row);
		} catch (TableException e) {
			e.printStackTrace();
		}

		panel.add(scPan, BorderLayout.SOUTH);
	}

	/**
	 * Builds the placeholder summary row as a new map on each call, with intValue in all four
	 * columns and KEY_VALUE as its key.
	 */
	private Map createEmptyTotals() {
		Map row = new HashMap();
		row.put(COL_BUY_SIZE, intValue);
		row.put(COL_SELL_SIZE, intValue);
		row.put(COL_AVG_BUY_PRICE, intValue);
		row.put(COL_AVG_SELL_PRICE, intValue);
		row.put(TOTAL_ROW_KEY, KEY_VALUE);

		return row;
	}

	/**
	 * Repaints only when the registry change includes a ShortcutItem.
	 */
	@Override
	public void onChanged(ItemRegistry e) {
		if (e.contains(ShortcutItem.class)) {
			this.repaint();
		}
	}
}
