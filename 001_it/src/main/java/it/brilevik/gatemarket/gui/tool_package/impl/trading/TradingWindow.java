package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.CheckBoxCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradeTableModel;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeSet;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.ColumnFilter2;
import unnamed.Constants;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import unnamed.FilterManager;
import unnamed.EventBus;
import unnamed.MarketMenuItem;
import unnamed.OrderMessage;
import unnamed.PositionWindow;
import unnamed.Proposal;
import unnamed.SideFormat;
import unnamed.ProposalHistoryDialog;
import unnamed.TableDescriptor;
import unnamed.TradesQueryWindow;
import it.brilevik.trsp.TrspEvent;

/**
 * A trading manager window: the orders and the trades of the markets chosen in its markets menu,
 * both views over the tool's shared models, with the position of the trades the trades table
 * shows. Menus, popups and keys act on the selected rows through the tool.
 */
public class TradingWindow extends OptionListenerToolFrame implements CustomerCodeListener {

	/** Kinds of change for updatePostionDataComponent. */
	public static final int CLEAR = 0;
	public static final int ADD = 1;
	public static final int REMOVE = 2;
	public static final int UPDATE = 3;

	/** Fast entry is one setting for every window of the tool. */
	static boolean fastEntryIsEnabled = false;
	static List fastEntryListeners = new ArrayList();

	private static final String TRADING_GLOBAL_SETTINGS = "TRADING_MANAGER";
	private static final String ORDERS_LAYOUT = "ORDERS_LAYOUT";
	private static final String TRADES_LAYOUT = "TRADES_LAYOUT";
	private static final String SIZE = "Size";
	private static final long REFRESH_PERIOD = 1000L;

	final TradingWindowTool tradingTool;
	String m_Window_Key;

	KeyedTableModel ordersTableModel;
	KeyedTableModel tradesTableModel;
	SplitTable tableOrders;
	SplitTable tableTrades;
	FilterManager fdcOrders;
	FilterManager fdcTrades;
	PositionWindow positionDataComponent;

	volatile boolean closed = false;
	volatile boolean refresh = false;
	Timer timer;
	List listenerRegistrations = new ArrayList();
	List selectedMarkets = new ArrayList();

	JMenu mnuConfiguration_Markets;
	JCheckBoxMenuItem mnuConfiguration_fasEntry;
	JPopupMenu ordersPopup;
	JPopupMenu tradesPopup;
	JMenuItem select;
	JMenuItem unSelect;
	Window fastEntryOrderWindow;

	private final MessageFormat headerOrdersFormat;
	private final MessageFormat headerTradesFormat;
	private final MessageFormat footerFormat = new MessageFormat("Page {0}");
	private final List orderActions = new ArrayList();
	private final List tradeActions = new ArrayList();
	private boolean tradeActionActive = true;

	/**
	 * The window key is the tool's counter as text. Every market of the tool starts selected.
	 */
	public TradingWindow(TradingWindowTool tool, int key) {
		this.tradingTool = tool;
		this.m_Window_Key = String.valueOf(key);

		String caption = "'" + (tool.getMemberName() + " - " + tool.getUserName()).replace("'", "''") + "'";
		headerOrdersFormat = new MessageFormat(TradingWindowTool.TXT_ORDERS + " " + caption);
		headerTradesFormat = new MessageFormat(TradingWindowTool.TXT_TRADES + " " + caption);

		List markets = tool.getMarketRows();
		if (markets != null) {
			selectedMarkets.addAll(markets);
		}

		createStatusBar();
		createMenuBar();
		createPopupMenus();
		setOrderActionsEnabled(false);
		setTradeActionsEnabled(false);

		addWindowListener(new WindowCloseListener(this));
		listenerRegistrations.add(addLookAndFeelListener(new TradingWindowPropertyListener(this)));
		FastEntryManager.addWindow(this);
		fastEntryListeners.add(this);
		CustomerCodeRegistry.addListener(this);
	}

	/** A change of look and feel reapplies fonts and icons; the returned task removes the listener. */
	private static Runnable addLookAndFeelListener(final java.beans.PropertyChangeListener listener) {
		UIManager.addPropertyChangeListener(listener);
		return new Runnable() {
			public void run() {
				UIManager.removePropertyChangeListener(listener);
			}
		};
	}

	/* ************************************ building ************************************ */

	/**
	 * Builds both tables over the given models, the position and the refresh timer. Without reload
	 * the saved layout is not applied; restored windows get theirs through setFrameData.
	 */
	public void initializeWindow(boolean reload, KeyedTableModel orders, KeyedTableModel trades) {
		this.ordersTableModel = orders;
		this.tradesTableModel = trades;

		setTitle(TradingWindowTool.TXT_TRADING);
		setTitlePrefix(selectedMarkets.toString());
		setIcon(TradingWindowTool.ICON_NEW_TRADING_WINDOW);

		tableOrders = createTable(orders, TradingWindowTool.fxOrdersTD, TradingWindowTool.orderTableDescriptor);
		tableTrades = createTable(trades, TradingWindowTool.fxTradesTD, TradingWindowTool.tradeTableDescriptor);
		// the trades' check column: drawn and clicked with the check box of the model's checked rows
		CheckBoxCellRenderer check = new CheckBoxCellRenderer((TradeTableModel) trades);
		tableTrades.setColumnCellRenderer(TradeTableModel.CHECK, check);
		if (tableTrades.getTableColumnByName(TradeTableModel.CHECK) != null) {
			tableTrades.getTableColumnByName(TradeTableModel.CHECK).setCellEditor(check.getCheckEditor());
		}

		tableOrders.addMouseListener(new OrdersTableMouseAdapter(this));
		tableOrders.addKeyListener(new TradingKeyAdapter(this));
		tableOrders.getScrollableTable().addGTableListener(new OrdersTableListener(this));
		tableOrders.addGTableModelListener(new RowFilterListener(this));
		tableTrades.addMouseListener(new TradesTableMouseAdapter(this));
		tableTrades.addKeyListener(new TableKeyListener(this));
		tableTrades.addGTableModelListener(new RowFilterListener(this));
		tableTrades.getScrollableTable().addGTableListener(new SummaryDataListener(this));
		tableTrades.addFilterChangeListener(new SelectionChangeListener(this));
		tableTrades.getScrollableTable().getSelectionModel().addListSelectionListener(
				new TradeSelectionListener(this, tableTrades.getScrollableTable()));

		fdcOrders = new FilterManager(this, new FontAndLocaleProvider(), new MessageBundleStrings());
		new PortfolioFilterColumnProvider(this).install(fdcOrders, TradingWindowTool.orderTableDescriptor);
		fdcOrders.addListener(new OrderFilterChangeListener(this));
		fdcOrders.setTable(tableOrders);
		fdcTrades = new FilterManager(this, new FontAndLocaleProvider(), new MessageBundleStrings());
		new TradingColumnDataProvider(this).install(fdcTrades, TradingWindowTool.tradeTableDescriptor);
		fdcTrades.addListener(new PortfolioFilterChangeListener(this));
		fdcTrades.setTable(tableTrades);

		Map filter = new HashMap();
		filter.put("Markets", selectedMarkets);
		positionDataComponent = tradingTool.createPositionWindow(TradingWindowTool.tradeTableDescriptor, filter, false);
		onOrderFiltersChanged();
		onPortfolioFiltersChanged();

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableOrders, tableTrades);
		split.setResizeWeight(0.5);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(split, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.CENTER);

		Map settings = (Map) SettingsStore.get(TRADING_GLOBAL_SETTINGS);
		Dimension size = null;
		if (reload && settings != null) {
			applyLayout(tableOrders, (String) settings.get(ORDERS_LAYOUT));
			applyLayout(tableTrades, (String) settings.get(TRADES_LAYOUT));
			size = (Dimension) settings.get(SIZE);
		}
		if (size != null) {
			setSize(size);
		} else {
			setSize(900, 600);
		}
		setInCenterOfScreen();

		updateTradesTitle();

		timer = new Timer(true);
		timer.schedule(new RefreshTimerTask(this), REFRESH_PERIOD, REFRESH_PERIOD);
	}

	private static SplitTable createTable(KeyedTableModel model, TableDescriptor fxDescriptor, TableDescriptor descriptor) {
		return TableFactory.createTable(model, ChangeRepaintingTable.class, ChangeRepaintingTable.class,
				fxDescriptor, descriptor, true, null, null, false, true, false, false, false, false, false, false, null);
	}

	private static void applyLayout(SplitTable table, String layout) {
		if (layout != null) {
			table.setGTableSettings(layout);
		}
	}

	protected void createMenuBar() {
		JMenuBar bar = new JMenuBar();
		bar.add(createConfigurationMenu());
		bar.add(createOrdersMenu());
		bar.add(createTradesMenu());
		bar.add(createTradingMenu());
		setJMenuBar(bar);
	}

	/**
	 * Quick actions on the selected instrument; the order actions named by a qualifier
	 * (the item's name) go to the server for each selected order.
	 */
	private JMenu createTradingMenu() {
		JMenu menu = new JMenu(TradingWindowTool.TXT_TRADING);
		item(menu, "Buy Now", TradingWindowTool.TXT_NEW_BUY, new BuyAction(this));
		item(menu, "Sell Now", TradingWindowTool.TXT_NEW_SELL, new SellAction(this));
		item(menu, "Buy Advanced", TradingWindowTool.TXT_NEW_TRIGGER_BUY_ORDER, new BuyAdvancedAction(this));
		item(menu, "Sell Advanced", TradingWindowTool.TXT_NEW_TRIGGER_SELL_ORDER, new SellAdvancedAction(this));
		item(menu, "Order Advanced", TradingWindowTool.TXT_NEW_TRIGGER_ORDER, new ClearOrderAdvancedAction(this));
		menu.addSeparator();
		OrderActionListener orderAction = new OrderActionListener(this);
		orderActions.add(namedItem(menu, "SuspendOrder", TradingWindowTool.TXT_DEACTIVATE, orderAction));
		orderActions.add(namedItem(menu, "ResumeOrder", TradingWindowTool.TXT_ACTIVATE, orderAction));
		menu.addSeparator();
		item(menu, "Trading On", TradingWindowTool.TXT_ACTIVATE, new TradingOnAction(this));
		item(menu, "Trading Off", TradingWindowTool.TXT_DEACTIVATE, new TradingOffAction(this));
		item(menu, "Stop", TradingWindowTool.TXT_EXIT, new StopTradeAction(this));
		return menu;
	}

	private JMenuItem namedItem(JMenu menu, String qualifierId, String text, java.awt.event.ActionListener l) {
		JMenuItem item = item(menu, qualifierId, text, l);
		item.setName(qualifierId);
		return item;
	}

	private JMenuItem item(JMenu menu, String shortcut, String text, java.awt.event.ActionListener l) {
		JMenuItem item = getJMenuItem(shortcut, text);
		item.addActionListener(l);
		menu.add(item);
		return item;
	}

	private JMenu createConfigurationMenu() {
		JMenu menu = new JMenu(TradingWindowTool.TXT_CONFIGURATION);

		mnuConfiguration_Markets = new JMenu(TradingWindowTool.TXT_MARKETS);
		GuiConstants.setMenuIcon(mnuConfiguration_Markets, TradingWindowTool.ICON_MARKETS);
		List markets = tradingTool.getMarketRows();
		if (markets != null) {
			for (int i = 0; i < markets.size(); i++) {
				MarketMenuItem marketItem = new MarketMenuItem((Market) markets.get(i));
				marketItem.setSelected(true);
				marketItem.addItemListener(new ItemSelectionListener(this));
				mnuConfiguration_Markets.add(marketItem);
			}
		}
		mnuConfiguration_Markets.addMouseMotionListener(new MarketsMenuHoverListener(this));
		menu.add(mnuConfiguration_Markets);

		mnuConfiguration_fasEntry = new JCheckBoxMenuItem(TradingWindowTool.TXT_FAST_ENTRY, fastEntryIsEnabled);
		mnuConfiguration_fasEntry.addItemListener(new FastEntryToggleListener());
		menu.add(mnuConfiguration_fasEntry);
		menu.addSeparator();

		item(menu, "Columns", TradingWindowTool.TXT_SHOW_COLS, new ColumnSettingsActionListener(this));
		item(menu, "Save Layout", TradingWindowTool.TXT_SAVE_LAYOUT, new SaveLayoutActionListener(this));
		item(menu, "Remove Layout", TradingWindowTool.TXT_REMOVE_LAYOUT, new ResetLayoutActionListener(this));
		item(menu, "Save", TradingWindowTool.TXT_SAVE, new RefreshActionListener(this));
		item(menu, "Remove Settings", TradingWindowTool.TXT_REMOVE_DEFAULTS, new TradingActionListener(this));
		item(menu, "Clear Filters", TradingWindowTool.TXT_RESTORE_ALL, new ClearFiltersActionListener(this));
		menu.addSeparator();
		item(menu, "Exit", TradingWindowTool.TXT_EXIT, new CloseWindowActionListener(this));
		return menu;
	}

	private JMenu createOrdersMenu() {
		JMenu menu = new JMenu(TradingWindowTool.TXT_ORDERS);
		item(menu, "New Order", TradingWindowTool.TXT_NEW_ORDER, new DefaultOrderActionListener(this));
		item(menu, "Buy", TradingWindowTool.TXT_NEW_BUY_ORDER, new BuyActionListener(this));
		item(menu, "Sell", TradingWindowTool.TXT_NEW_SELL_ORDER, new SellActionListener(this));
		menu.addSeparator();
		orderActions.add(item(menu, "Modify", TradingWindowTool.TXT_MODIFY_SELECTED_ORDER, new ModifyOrderActionListener(this)));
		orderActions.add(item(menu, "Copy Order", TradingWindowTool.TXT_COPY_ORDER, new DuplicateOrderActionListener(this)));
		orderActions.add(item(menu, "Remove", TradingWindowTool.TXT_REMOVE_SELECTED_ORDER, new CancelOrdersActionListener(this)));
		item(menu, "Remove All", TradingWindowTool.TXT_REMOVE_ALL_ORDERS, new CancelAllOrdersActionListener(this));
		orderActions.add(item(menu, "Deactivate", TradingWindowTool.TXT_DEACTIVATE, new SuspendOrdersActionListener(this)));
		orderActions.add(item(menu, "Activate", TradingWindowTool.TXT_ACTIVATE, new ResumeOrdersActionListener(this)));
		menu.addSeparator();
		orderActions.add(item(menu, "Order History", TradingWindowTool.TXT_SHOW_HISTORY, new OrderHistoryActionListener(this)));
		orderActions.add(item(menu, "Book", TradingWindowTool.TXT_SHOW_BOOK, new BookViewActionListener(this)));
		item(menu, "Refresh", TradingWindowTool.TXT_REFRESH, new RefreshOrdersActionListener(this));
		item(menu, "Query Orders", TradingWindowTool.TXT_QUERY_ORDERS, new QueryOrdersAction(this));
		item(menu, "Load File", TradingWindowTool.TXT_LOAD_FILE, new RefreshOrderAction(this));
		menu.addSeparator();
		item(menu, "Preview Orders", TradingWindowTool.TXT_PREVIEW_ORDERS, new PreviewOrdersAction(this));
		item(menu, "Print Orders", TradingWindowTool.TXT_PRINT_ORDERS, new PrintOrdersAction(this));
		item(menu, "Export Orders", TradingWindowTool.TXT_EXPORT_TO_EXCEL, new ExportOrdersAction(this));
		return menu;
	}

	private JMenu createTradesMenu() {
		JMenu menu = new JMenu(TradingWindowTool.TXT_TRADES);
		item(menu, "Register Trade", TradingWindowTool.TXT_REGISTER_TRADE, new ClearOrderAction(this));
		tradeActions.add(item(menu, "Modify Trade", TradingWindowTool.TXT_MODIFY_TRADE, new EnableWaitAction(this)));
		tradeActions.add(item(menu, "Trade History", TradingWindowTool.TXT_SHOW_HISTORY, new TradeHistoryAction(this)));
		item(menu, "Historical Trades", TradingWindowTool.TXT_LOAD_HISTORICAL_TRADES, new HistoricalTradesAction(this));
		item(menu, "Query Trades", TradingWindowTool.TXT_QUERY_TRADES, new QueryTradesAction(this));
		item(menu, "Report", TradingWindowTool.TXT_REPORT, new TradingReportAction(this));
		menu.addSeparator();
		item(menu, "Preview Trades", TradingWindowTool.TXT_PREVIEW_TRADES, new PreviewTradesAction(this));
		item(menu, "Print Trades", TradingWindowTool.TXT_PRINT_TRADES, new PrintTradesAction(this));
		item(menu, "Export Trades", TradingWindowTool.TXT_EXPORT_TO_EXCEL, new ExportTradesAction(this));
		return menu;
	}

	private void createPopupMenus() {
		ordersPopup = new JPopupMenu();
		orderActions.add(popupItem(ordersPopup, TradingWindowTool.TXT_MODIFY, new ModifyOrderSecondaryActionListener(this)));
		orderActions.add(popupItem(ordersPopup, TradingWindowTool.TXT_DELETE, new CancelOrdersSecondaryActionListener(this)));
		popupItem(ordersPopup, TradingWindowTool.TXT_REMOVE_ALL_ORDERS, new CancelAllOrdersSecondaryActionListener(this));
		orderActions.add(popupItem(ordersPopup, TradingWindowTool.TXT_DEACTIVATE, new SuspendOrdersSecondaryActionListener(this)));
		orderActions.add(popupItem(ordersPopup, TradingWindowTool.TXT_SHOW_HISTORY, new OrderHistoryActionListener(this)));
		ordersPopup.addSeparator();
		popupItem(ordersPopup, TradingWindowTool.TXT_REFRESH, new RefreshOrdersSecondaryActionListener(this));
		popupItem(ordersPopup, TradingWindowTool.TXT_EXPORT_TO_EXCEL, new ExportTableActionListener(this));
		popupItem(ordersPopup, TradingWindowTool.TXT_PRINT_ORDERS, new PrintTableActionListener(this));

		tradesPopup = new JPopupMenu();
		select = popupItem(tradesPopup, TradingWindowTool.TXT_CHECK, new MarkSelectedRowsAction(this));
		unSelect = popupItem(tradesPopup, TradingWindowTool.TXT_REJECT, new UnmarkSelectedRowsAction(this));
		popupItem(tradesPopup, TradingWindowTool.TXT_ACCEPT, new MarkAllRowsAction(this));
		popupItem(tradesPopup, TradingWindowTool.TXT_RESTORE_ALL, new UnmarkAllRowsAction(this));
		tradesPopup.addSeparator();
		tradeActions.add(popupItem(tradesPopup, TradingWindowTool.TXT_SHOW_BOOK, new TradesViewActionListener(this)));
		tradeActions.add(popupItem(tradesPopup, TradingWindowTool.TXT_REVERSE_TRADE, new ChartViewActionListener(this)));
		tradeActions.add(popupItem(tradesPopup, TradingWindowTool.TXT_SHOW_HISTORY, new ExecutionsActionListener(this)));
		tradeActions.add(popupItem(tradesPopup, TradingWindowTool.TXT_DUPLICATE_TRADE, new AuditTrailActionListener(this)));
		select.setEnabled(false);
		unSelect.setEnabled(false);
	}

	private static JMenuItem popupItem(JPopupMenu menu, String text, java.awt.event.ActionListener l) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(l);
		menu.add(item);
		return item;
	}

	private static void setEnabled(List items, boolean enabled) {
		for (int i = 0; i < items.size(); i++) {
			((JMenuItem) items.get(i)).setEnabled(enabled);
		}
	}

	private void setOrderActionsEnabled(boolean enabled) {
		setEnabled(orderActions, enabled && TradingWindowTool.READWRITE);
	}

	private void setTradeActionsEnabled(boolean enabled) {
		setEnabled(tradeActions, enabled && TradingWindowTool.READWRITE && tradeActionActive);
	}

	/* ************************************ rows ************************************ */

	/** The model keys of the selected rows, in view order; rows that are not in the model are left out. */
	private static List selectedKeys(SplitTable table, KeyedTableModel model) {
		List keys = new ArrayList();
		if (table == null) {
			return keys;
		}
		int[] rows = table.getSelectedRows();
		if (rows == null) {
			return keys;
		}
		for (int i = 0; i < rows.length; i++) {
			int row = table.getRowController().toModelRow(rows[i]);
			if (row == -1) {
				continue;
			}
			Object key = model.getRowKey(row);
			if (key != null) {
				keys.add(key.toString());
			}
		}
		return keys;
	}

	private String selectedOrderKey() {
		List keys = selectedKeys(tableOrders, ordersTableModel);
		return keys.size() == 1 ? (String) keys.get(0) : null;
	}

	private Instrument selectedInstrument() {
		String key = selectedOrderKey();
		if (key != null) {
			return (Instrument) ordersTableModel.getValueAt(key, "FILTER_INSTR_COLUMN");
		}
		List trades = selectedKeys(tableTrades, tradesTableModel);
		if (trades.size() == 1) {
			return (Instrument) tradesTableModel.getValueAt(trades.get(0), "FILTER_INSTR_COLUMN");
		}
		return null;
	}

	/** An order message holding every non-empty field of an order row, its side as the entry names it (Buy, Sell). */
	private OrderMessage orderMessage(String key) {
		Map row = ordersTableModel.getRow(key);
		if (row == null) {
			return null;
		}
		OrderMessage message = new OrderMessage();
		for (Iterator i = row.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getKey() != null && e.getValue() != null) {
				message.setProperty(e.getKey().toString(), e.getValue().toString());
			}
		}
		message.setProperty(OrderMessage.SIDE, SideFormat.DOMAIN_BUY.equals(row.get(OrderMessage.SIDE)) ? SideFormat.RENDERED_BUY : SideFormat.RENDERED_SELL);
		message.setProperty(OrderMessage.ORDER_KEY, key);
		message.setProperty("ProposalReference", key);
		return message;
	}

	/**
	 * The market, sub-market, PID and instrument of an order row as "key=value;" pairs, for the
	 * menu action named by qualifierId; message gets a readable line for the user. Null when the
	 * row is unknown, has no PID or, with checkStatus, is in a blocked state.
	 */
	static String buildProposalMessage(TradingWindow window, String key, boolean checkStatus,
			StringBuffer qualifierId, StringBuffer message) {
		KeyedTableModel model = window.ordersTableModel;
		if (model == null || model.getRowByKey(key) == -1) {
			return null;
		}
		String status = (String) model.getValueAt(key, "Status");
		String fieldStatus = (String) model.getValueAt(key, "FSt");
		if (checkStatus && status != null && Proposal.isStatusBlocked(status, fieldStatus)) {
			return null;
		}
		String pid = (String) model.getValueAt(key, "PID");
		if (pid == null || pid.length() == 0) {
			return null;
		}
		StringBuffer fields = new StringBuffer();
		appendField(fields, "Market", model.getValueAt(key, "Market"));
		appendField(fields, "SubMarketEx", model.getValueAt(key, "SubMarketEx"));
		appendField(fields, "PID", pid);
		appendField(fields, "InstrumentID", model.getValueAt(key, "InstrumentID"));
		appendField(fields, "Member", model.getValueAt(key, "Member"));
		appendField(fields, "GMOperator", window.tradingTool.getOperatorName());
		appendField(fields, "ProposalReference", key);

		message.append(qualifierId).append(' ').append(pid);
		Object instrument = model.getValueAt(key, "Instrument");
		if (instrument != null) {
			message.append(' ').append(instrument);
		}
		return fields.toString();
	}

	private static void appendField(StringBuffer sb, String name, Object value) {
		if (value != null) {
			sb.append(name).append(Constants.KEY_VALUE_SEPARATOR).append(value).append(Constants.FIELD_SEPARATOR);
		}
	}

	/** Sends the named menu action for every selected order that allows it. */
	private void sendSelectedOrders(String qualifierId) {
		if (!TradingWindowTool.READWRITE) {
			return;
		}
		List keys = selectedKeys(tableOrders, ordersTableModel);
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			StringBuffer message = new StringBuffer();
			String proposal = buildProposalMessage(this, key, true, new StringBuffer(qualifierId), message);
			if (proposal != null) {
				tradingTool.sendOrderFromMenu(proposal, message.toString(), qualifierId, key);
			}
		}
	}

	/** Each order row is shown by the table as soon as the shared model holds it; here only the title follows. */
	public void updateOrderStatus(Object key, Map oldRow, Map row) {
		if (closed || key == null) {
			return;
		}
		updateTradesTitle();
	}

	/**
	 * A trade of a selected market goes into the position; updateData recomputes the shown values
	 * at once instead of at the next refresh.
	 */
	public void addTradeData(TradeData trade, boolean update, boolean updateData) {
		if (trade == null || closed) {
			return;
		}
		updatePostionDataComponent(trade, update ? UPDATE : ADD);
		if (updateData) {
			refresh = true;
		}
	}

	/** A trade received by the tool, added or changed. */
	public void applyTrade(TradeData trade, boolean added, boolean updateData) {
		addTradeData(trade, !added, updateData);
	}

	public void updatePostionDataComponent(TradeData trade, int changeType) {
		GuiConstants.runOnEdt(new UpdatePositionTask(this, changeType, trade));
	}

	public void handleTransportEvent(TrspEvent event) {
		if ("LNK_DOWN".equals(event.getEventId())) {
			setStatusBarLocked(true, event.getDescription());
		} else {
			setStatusBarLocked(false, event.getDescription());
		}
	}

	/* ************************************ markets ************************************ */

	public List getMarkets() {
		return new ArrayList(selectedMarkets);
	}

	final void addMarket(Market market) {
		if (!selectedMarkets.contains(market)) {
			selectedMarkets.add(market);
		}
		onMarketsChanged();
	}

	final void removeMarket(Market market) {
		selectedMarkets.remove(market);
		onMarketsChanged();
	}

	/** Orders and trades of markets that are not selected are filtered out of both tables. */
	private void onMarketsChanged() {
		setWaitState(false);
		try {
			setTitlePrefix(selectedMarkets.toString());
			onOrderFiltersChanged();
			onPortfolioFiltersChanged();
		} finally {
			setWaitState(true);
		}
	}

	/**
	 * The column holds the row's market (an order's Market, a trade's 30). The filter stands even with
	 * every market of the tool selected: the member's trades come from all its markets, and one of a
	 * market the tool does not have (its instrument not in the user's dictionary) is not the window's.
	 */
	private TableFilter[] withMarketFilter(TableFilter[] filters, String column) {
		if (tradingTool.getMarketRows() == null) {
			return filters;
		}
		List names = new ArrayList();
		for (int i = 0; i < selectedMarkets.size(); i++) {
			names.add(((Market) selectedMarkets.get(i)).marketName);
		}
		if (names.isEmpty()) {
			names.add("");
		}
		ColumnFilter2 marketFilter = new ColumnFilter2();
		marketFilter.setColumnName(column);
		marketFilter.setList(names);
		TableFilter[] result = new TableFilter[filters == null ? 1 : filters.length + 1];
		result[0] = marketFilter;
		if (filters != null) {
			System.arraycopy(filters, 0, result, 1, filters.length);
		}
		return result;
	}

	/** The distinct portfolio names of the trades, for the portfolio filter. */
	public List getPortfolios() {
		TreeSet names = new TreeSet();
		if (tradesTableModel != null) {
			for (int i = 0; i < tradesTableModel.getRowCount(); i++) {
				Object name = tradesTableModel.getRow(i).get("PortfolioName");
				if (name != null && name.toString().length() > 0) {
					names.add(name.toString());
				}
			}
		}
		return new ArrayList(names);
	}

	public KeyedTableModel getTradesModel() {
		return tradesTableModel;
	}

	public String getTableSettings() {
		return tableTrades == null ? null : tableTrades.getGTableSettings();
	}

	/* ************************************ filters ************************************ */

	final void onOrderFiltersChanged() {
		if (tableOrders != null) {
			tableOrders.applyFilter(withMarketFilter(fdcOrders == null ? null : fdcOrders.getResults(), "Market"));
			updateTradesTitle();
		}
	}

	final void onPortfolioFiltersChanged() {
		if (tableTrades != null) {
			tableTrades.applyFilter(withMarketFilter(fdcTrades == null ? null : fdcTrades.getResults(), "30"));
		}
	}

	/** The table has applied the filters (its filter listener calls here): the position follows the trades it shows. */
	final void applyTradeFilter(TableFilter[] filters) {
		GuiConstants.runOnEdt(new ApplyPositionFilterTask(this));
		updateTradesTitle();
	}

	final void applyGroupFilter(TableFilter[] filters) {
		tableTrades.applyFilter(withMarketFilter(filters, "30"));
	}

	final void clearFilters() {
		if (fdcOrders != null) {
			fdcOrders.setActiveKeys(new HashSet());
		}
		if (fdcTrades != null) {
			fdcTrades.setActiveKeys(new HashSet());
		}
		onOrderFiltersChanged();
		onPortfolioFiltersChanged();
	}

	final void scheduleTradesUpdate() {
		refresh = true;
	}

	/** Table titles show how many rows the filters let through out of how many there are. */
	final void updateTradesTitle() {
		setTableTitle(tableOrders, TradingWindowTool.TXT_ORDERS, ordersTableModel);
		setTableTitle(tableTrades, TradingWindowTool.TXT_TRADES, tradesTableModel);
	}

	private static void setTableTitle(SplitTable table, String name, KeyedTableModel model) {
		if (table == null || model == null) {
			return;
		}
		String title = name + " - TOTAL: " + model.getRowCount() + " - VISIBLE: " + table.getRowCount();
		table.setBorder(SplitTable.createTitledBorder(null, title, TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
	}

	/** The status bar counts the shown trades and their total quantity per side. */
	final void updateSummary() {
		if (tableTrades == null) {
			return;
		}
		List keys = new ArrayList();
		for (int i = 0; i < tableTrades.getRowCount(); i++) {
			Object key = tableTrades.getRowController().convertRowViewToRowKey(i);
			if (key != null) {
				keys.add(key);
			}
		}
		double bought = 0;
		double sold = 0;
		for (int i = 0; i < keys.size(); i++) {
			Object side = tradesTableModel.getValueAt(keys.get(i), "54");
			Object qty = tradesTableModel.getValueAt(keys.get(i), "32");
			double q = 0;
			try {
				q = qty == null ? 0 : Double.parseDouble(qty.toString());
			} catch (NumberFormatException e) {
				q = 0;
			}
			if ("1".equals(side) || "B".equals(side) || "Buy".equals(side)) {
				bought += q;
			} else {
				sold += q;
			}
		}
		setStatusBarText(TradingWindowTool.TXT_TRADES + ": " + keys.size() + "  Buy: " + bought + "  Sell: " + sold);
	}

	/* ************************************ selection ************************************ */

	final void prepareRowSelection() {
		setOrderActionsEnabled(!selectedKeys(tableOrders, ordersTableModel).isEmpty());
	}

	/** Hands the selected trades to the model, whose Check and Reject act on them. */
	final void prepareTradeSelection() {
		List keys = selectedKeys(tableTrades, tradesTableModel);
		((TradeTableModel) tradesTableModel).setSelectedKeys(keys);
		setTradeActionsEnabled(!keys.isEmpty());
	}

	/** The book of the selected row's instrument, if it has one. */
	final void openSelectedOrderBook() {
		Instrument instrument = selectedInstrument();
		if (instrument == null) {
			return;
		}
		EventBus.requestBook(instrument.getProperty("InstrumentID"), instrument.getProperty("Description"),
				instrument.getProperty("VisibleCode"), instrument.getProperty("Market"), "", null);
	}

	final void openBookView(boolean all) {
		openSelectedOrderBook();
	}

	final void openTradesView(boolean all) {
		openSelectedOrderBook();
	}

	final void openChartView(boolean all) {
		tradingTool.openTradeRow(tableTrades, tradesTableModel, this);
	}

	final void openSelectedOrder() {
		modifySelectedOrder();
	}

	final void openSelectedInstrument(boolean wait) {
		if (wait) {
			setWaitState(false);
		}
		try {
			tradingTool.openTradeRow(tableTrades, tradesTableModel, this);
		} finally {
			if (wait) {
				setWaitState(true);
			}
		}
	}

	/* ************************************ orders ************************************ */

	/**
	 * An order entry for the side given, or for the user to choose when side is null, on the
	 * instrument of the selected row. Fast entry keeps it as this window's fast entry window.
	 */
	final void openOrderEntry(String side, boolean fastEntry, boolean fromSelection) {
		if (!TradingWindowTool.READWRITE) {
			return;
		}
		Instrument instrument = fromSelection ? selectedInstrument() : null;
		OrderEntryController controller = tradingTool.createOrderEntry(side, null, null, null, 0, this);
		// the user picks (or changes) the instrument in the entry's selector
		controller.setPanelShown(true);
		if (instrument != null) {
			controller.updateInstrument(instrument, true, null);
		}
		controller.setVisible(true);
		if (fastEntry) {
			if (fastEntryOrderWindow != null) {
				fastEntryOrderWindow.dispose();
			}
			fastEntryOrderWindow = controller.getWindow();
		}
	}

	/** The advanced entry is a new order (version 0, as the tool's clone) that takes every field of the selected order. */
	final void submitTradingAction(String side, boolean fastEntry, boolean advanced) {
		if (!TradingWindowTool.READWRITE || !tradeActionActive) {
			return;
		}
		if (!advanced) {
			openOrderEntry(side, fastEntry, true);
			return;
		}
		String key = selectedOrderKey();
		OrderMessage message = key == null ? null : orderMessage(key);
		OrderEntryController controller = tradingTool.createOrderEntry(side, null, null, null, 0, this);
		Instrument instrument = selectedInstrument();
		if (instrument != null) {
			controller.updateInstrument(instrument, true, null);
		}
		if (message != null) {
			message.removeProperty(OrderMessage.ORDER_KEY);
			message.removeProperty("ProposalReference");
			controller.applyMessage(message);
		}
		controller.setVisible(true);
	}

	final void modifySelectedOrder() {
		if (!TradingWindowTool.READWRITE) {
			return;
		}
		String key = selectedOrderKey();
		OrderMessage message = key == null ? null : orderMessage(key);
		if (message != null) {
			tradingTool.openModifyOrder(this, message);
		}
	}

	/** A new order with the fields of the selected one. */
	final void duplicateSelectedOrder() {
		String key = selectedOrderKey();
		if (key == null || !TradingWindowTool.READWRITE) {
			return;
		}
		Map row = ordersTableModel.getRow(key);
		Map fields = new HashMap();
		for (Iterator i = row.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getValue() instanceof String) {
				fields.put(e.getKey(), e.getValue());
			}
		}
		String side = (String) row.get("Side");
		tradingTool.update((String) row.get("InstrumentID"), (String) row.get("Market"),
				side == null || SideFormat.DOMAIN_BUY.equals(side), fields);
	}

	/** Each selected order that is not blocked is removed through its own order entry. */
	final void cancelSelectedOrders() {
		if (!TradingWindowTool.READWRITE) {
			return;
		}
		List keys = selectedKeys(tableOrders, ordersTableModel);
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			String status = (String) ordersTableModel.getValueAt(key, "Status");
			String fieldStatus = (String) ordersTableModel.getValueAt(key, "FSt");
			if (status == null || Proposal.isStatusBlocked(status, fieldStatus)) {
				continue;
			}
			String market = (String) ordersTableModel.getValueAt(key, "Market");
			String pid = (String) ordersTableModel.getValueAt(key, "PID");
			if (market != null && pid != null) {
				tradingTool.newOrderEntry(market, pid, key);
			}
		}
	}

	final void cancelAllOrders() {
		if (selectedMarkets.size() == 1) {
			tradingTool.removeAllOrders((Market) selectedMarkets.get(0));
		} else {
			tradingTool.removeAllOrders(null);
		}
	}

	final void suspendSelectedOrders() {
		sendSelectedOrders("SuspendOrder");
	}

	final void resumeSelectedOrders() {
		sendSelectedOrders("ResumeOrder");
	}

	/** The shared model is shown again from its rows; nothing is asked to the server. */
	final void refreshOrders() {
		GuiConstants.runOnEdt(new OrdersRefreshTask(tradingTool, this));
	}

	final void openCreateDialog(Object ignored) {
		tradingTool.loadOrdersFromFile(this);
	}

	final void showOrderHistory() {
		String key = selectedOrderKey();
		if (key == null) {
			return;
		}
		Proposal proposal = AbstractProposalRepository.findProposal(key);
		if (proposal == null) {
			return;
		}
		setStatusBarText("Loading proposal history.....");
		ProposalHistoryDialog history = new ProposalHistoryDialog(this, proposal, TradingWindowTool.TXT_SHOW_HISTORY,
				tableOrders.getGTableSettings());
		List records = proposal.getHistory();
		for (int i = 0; i < records.size(); i++) {
			history.offerRecord((Map) records.get(i));
		}
		history.offerRecord(proposal.getOrderData());
		setStatusBarText("");
	}

	final void showOrderDetails() {
		tradingTool.openOrderRow(tableOrders, ordersTableModel, this);
	}

	final void showTradeHistory() {
		tradingTool.openTradeRow(tableTrades, tradesTableModel, this);
	}

	final void showExecutions() {
		tradingTool.openOrderRows(tableTrades, tradesTableModel, this, false);
	}

	final void showAuditTrail() {
		tradingTool.openOrderRows(tableTrades, tradesTableModel, this, true);
	}

	final void showColumnSettings() {
		// the orders table's own settings dialog, on its Columns tab (a bare OptionsDialog holds no panel)
		tableOrders.getMainTable().openSettings();
	}

	final void openQueryOrders() {
		fdcOrders.showDialog(TradingWindowTool.TXT_FILTER_ORDERS);
	}

	final void openQueryTrades() {
		new TradesQueryWindow(this, TradingWindowTool.TXT_QUERY_TRADES, fdcTrades).setVisible(true);
	}

	final void openHistoricalTrades() {
		new HistoricalTradesFrame(tradingTool, TradingWindowTool.TXT_LOAD_HISTORICAL_TRADES,
				tableTrades.getGTableSettings(), this).setVisible(true);
	}

	/**
	 * Opens the trades' query.
	 */
	final void openTradingReport() {
		openQueryTrades();
	}

	final void setTradeActionActive(boolean active) {
		tradeActionActive = active;
		prepareTradeSelection();
	}

	final void stopTradeAction() {
		setTradeActionActive(false);
	}

	final void switchMode(boolean compact) {
		compact(compact);
	}

	/* ************************************ keys ************************************ */

	final void handleDeleteKey() {
		cancelSelectedOrders();
	}

	final void handleNavigationKey() {
		prepareRowSelection();
		openSelectedOrderBook();
	}

	final void handleEnterKey() {
		modifySelectedOrder();
	}

	final void handleEscapeKey() {
		tableOrders.clearSelection();
		prepareRowSelection();
	}

	/**
	 * Fast entry on the focused window: '+' opens a buy and '-' a sell on the selected
	 * instrument, Enter modifies the selected order and Delete removes it.
	 */
	final void eventDispatched(KeyEvent e) {
		if (!fastEntryIsEnabled || !isActive() || e.getID() != KeyEvent.KEY_PRESSED) {
			return;
		}
		switch (e.getKeyCode()) {
		case KeyEvent.VK_ADD:
		case KeyEvent.VK_PLUS:
			submitTradingAction("Buy", true, false);
			break;
		case KeyEvent.VK_SUBTRACT:
		case KeyEvent.VK_MINUS:
			submitTradingAction("Sell", true, false);
			break;
		default:
			break;
		}
	}

	final void updateFastEntry(boolean enabled) {
		if (!enabled && fastEntryOrderWindow != null) {
			fastEntryOrderWindow.dispose();
			fastEntryOrderWindow = null;
		}
	}

	/* ************************************ print, export, layout ************************************ */

	final void previewOrders() {
		print(tableOrders, headerOrdersFormat, true);
	}

	final void printOrders() {
		print(tableOrders, headerOrdersFormat, false);
	}

	final void previewTrades() {
		print(tableTrades, headerTradesFormat, true);
	}

	final void printTrades() {
		print(tableTrades, headerTradesFormat, false);
	}

	private void print(SplitTable table, MessageFormat header, boolean preview) {
		try {
			if (preview) {
				table.printPreview(JTable.PrintMode.NORMAL, header, footerFormat);
			} else {
				table.print(JTable.PrintMode.NORMAL, header, footerFormat);
			}
		} catch (PrinterException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, String.valueOf(e.getMessage()), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	final void printTable() {
		printOrders();
	}

	final void exportOrders() {
		fdcOrders.export(fdcOrders.getTitle());
	}

	final void exportTrades() {
		fdcTrades.export(fdcTrades.getTitle());
	}

	final void exportTable() {
		exportOrders();
	}

	final void saveLayout() {
		saveGlobalSettings();
	}

	final void resetLayout() {
		removeGlobalSettings();
		tableOrders.packAllColumns();
		tableTrades.packAllColumns();
	}

	/** Both table layouts and the size, for every new window of the tool. */
	final void saveGlobalSettings() {
		Map settings = new HashMap();
		settings.put(ORDERS_LAYOUT, tableOrders.getGTableSettings());
		settings.put(TRADES_LAYOUT, tableTrades.getGTableSettings());
		settings.put(SIZE, getSize());
		SettingsStore.put(TRADING_GLOBAL_SETTINGS, settings);
	}

	final void removeGlobalSettings() {
		SettingsStore.remove(TRADING_GLOBAL_SETTINGS);
	}

	final void applyFontsAndIcons() {
		setIcon(TradingWindowTool.ICON_NEW_TRADING_WINDOW);
		repaint();
	}

	public void onCustomerCodesChanged(List codes) {
		if (fdcOrders != null) {
			fdcOrders.setPanelObjects("Customer Code", new Object[] {new ArrayList(), "CustomerCode", new ArrayList(codes)});
		}
	}

	/* ************************************ closing ************************************ */

	final void closeWindow() {
		callDispose();
	}

	/** Runs the teardown once the window is closed. */
	final void startUpdate() {
		GuiConstants.runOnEdt(new WindowDisposeTask(this));
	}

	public String getWindowKey() {
		return m_Window_Key;
	}
}
