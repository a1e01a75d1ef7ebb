/*
 * Runs the trading desk tool: the static initializer builds the shared orders and trades table
 * models once, and initialize loads texts, icons, toolbar and menus, then sends the startup
 * inquiries whose answers sendNotification counts until the new trading window menu can be
 * enabled. Server callbacks such as _onInquireData, _onSubmitNotify and the subscribe callbacks
 * first go to any DataComponent registered under the message's DTCMP property, and otherwise to
 * handlers here chosen by class name. Proposal and trade events become row changes, handed as task
 * objects to GuiConstants.runOnEdt or the tool dispatcher, and every TradingWindow that
 * createTradingWindow builds works on the two static models. Broker bus messages open order, cross
 * order, TMC and strategy wizard windows, and the tool also answers the historical trades window's
 * queries.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral.GeneralCollateralTool;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader.FileOrderDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader.FileOrderLoader;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader.FileOrderManager;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryObserver;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstrDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstrRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.creditlines.CreditLineController;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup.DSWindow;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradeTableModel;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradingManagerTool;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.ServerEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradingServerRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.UserMarkets;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSetRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentDefaults;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.gui.util.TradeListener;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import unnamed.BackgroundSettings;
import unnamed.Catalog;
import unnamed.ForegroundSettings;
import unnamed.ConfigException;
import unnamed.Constants;
import unnamed.CustomerFieldNames;
import unnamed.DataComponent;
import unnamed.DataHandler2;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.DefinitionSink;
import unnamed.DescriptorException;
import unnamed.FixFieldDecoder;
import unnamed.MarketMemberController;
import unnamed.MarketService;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.EventBus;
import unnamed.MessageDialog;
import unnamed.ResourceBundleRegistry;
import unnamed.OrderEntryController2;
import unnamed.OrderMessage;
import unnamed.PositionWindow;
import unnamed.PositionWindowFactory;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.Proposal;
import unnamed.ProposalChangeListener;
import unnamed.StgyWizardOrderEntryWindow;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;
import unnamed.TmcOrderEntryWindow;
import unnamed.ToolFeature;
import unnamed.ToolMessageHandler;
import unnamed.ToolReference;
import unnamed.TradeEntryController;
import unnamed.TradeFields;
import unnamed.TradePanelController;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;
import unnamed.SessionChannel;
import unnamed.BrokerMessage;
import unnamed.InstrumentRegistry;

/**
 * Besides the tool callbacks, the class is the TradingWindowApi of its windows and the
 * TradingWindowTask of the historical trades window, so most controllers it creates receive this
 * instance as owner, listener or observer.
 */
public class TradingWindowTool extends TradingManagerTool implements ToolMessageHandler, ProposalChangeListener, DataHandler2, ToolFeature, DefinitionSink, TradeListener, OrderEntryObserver, TradingWindowApi, it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.TradingWindowTask{
	
	private JMenuItem menuItem_Trading_NewTradingManager;
	/**
	 * Number of requests counted by prepareRequest; sendNotification treats startup as finished
	 * when endCounter reaches this value, so each counted request needs one counted answer or
	 * failure.
	 */
	private int inquireNumber = 0;
	/**
	 * Filled by initToolBar during initialize and returned by getToolBar; it is null before
	 * initialize runs.
	 */
	private List listOfToolBar;
	
	private HoverActionButton buttonToolBar_NewTradingWindow;
	
	/**
	 * TradingWindows keyed by the decimal string of keyTradingWindow at creation, e.g. "3" for the
	 * third one; removeTradingWindow must be given the same string.
	 */
	Map mapOfTradingWindows;
	
	/**
	 * Incremented before each window is built, so the first key is 1 and one instance never hands
	 * out the same key twice.
	 */
	private int keyTradingWindow = 0;
	/**
	 * Answers to startup requests counted so far by sendNotification.
	 */
	private int endCounter = 0;	
	
	/**
	 * Trimmed NOTIFICATION_MESSAGES property, set in loadInitialInquiries and compared with the
	 * CustomerFieldNames notification modes when cross order submits are answered; it is null
	 * before that.
	 */
	private String notificationMessages;
	
	/**
	 * Synchronized with prepareRequest and sendNotification, so the comparison in sendNotification
	 * reads the counter under the same monitor that changes it.
	 */
	public synchronized int getInquireNumber() {
		return inquireNumber;
	}

	@Override
	public void instanceToolPhaseEnd(boolean success) {
		super.instanceToolPhaseEnd(success);
	}

	public TradingWindowTool() {
		super();
		// Only the window map is made here; table columns come from the static initializer and
		// everything else from initialize.
		mapOfTradingWindows = new TradingWindowMap(this);
	}
	
	
	/**
	 * Replays the most recent transport event to a window passed as Object and cast to
	 * TradingWindow, so a window opened later still receives it; with no event stored nothing
	 * happens.
	 */
	final void sendLastTrspEvent(Object container) {
		
		if (lastTrspEvent != null) {
			((TradingWindow)container).handleTransportEvent(lastTrspEvent);
		}
	}

	public static String TXT_DEACTIVATE;
	public static String TXT_CONFIGURATION;
	public static String TXT_TRADING;
	public static String TXT_NEW_ORDER;
	public static String TXT_NEW_BUY_ORDER;
	public static String TXT_NEW_SELL_ORDER;
	public static String TXT_NEW_TRIGGER_ORDER;
	public static String TXT_NEW_TRIGGER_BUY_ORDER;
	public static String TXT_NEW_TRIGGER_SELL_ORDER;
	public static String TXT_MODIFY_SELECTED_ORDER;
	public static String TXT_REMOVE_SELECTED_ORDER;
	public static String TXT_REMOVE_ALL_ORDERS;
	public static String TXT_VIEW;
	public static String TXT_SHOW_COLS;
	public static String TXT_FIND_ORDER;
	public static String TXT_REMOVE_SELECTED_EXAUSTED_ORDER;
	public static String TXT_REMOVE_ALL_EXAUSTED_ORDERS;
	public static String TXT_FILTER_TRADES;
	public static String TXT_FILTER_ORDERS;
	public static String TXT_NEW_BUY;
	public static String TXT_NEW_SELL;
	public static String TXT_OPTIONS;
	public static String TXT_PRINT_TRADES;
	public static String TXT_PRINT_ORDERS;
	public static String TXT_SAVE;
	public static String TXT_QUERY_ORDERS;
	public static String TXT_QUERY_TRADES;
	public static String TXT_CROSS;
	public static String TXT_CROSS_ORDER;
	public static String TXT_DBL_QUOT;
	public static String TXT_MARKETS;
	public static String TXT_REPORT;
	public static String TXT_TRADES;
	public static String TXT_ORDERS;
	public static String TXT_PREVIEW_ORDERS;
	public static String TXT_PREVIEW_TRADES;
	public static String TXT_SHOW_HISTORY;
	public static String TXT_MODIFY;
	public static String TXT_REMOVE_BY_MARKET;
	public static String TXT_ACTIVATE;
	public static String TXT_DELETE;
	public static String TXT_SAVE_LAYOUT;
	public static String TXT_REMOVE_LAYOUT;	
	public static String TXT_TOGGLE_VIEW;
	public static String FRMTITLE_QUERY_TRADES;
	public static String FRMTITLE_QUERY_ORDERS;
	public static String FRMTITLE_ORDER_SETTINGS;
	public static String FRMTITLE_TRADE_SETTINGS;  
	public static String TXT_QUERY;
	public static String TXT_SHOW_CROSS_ORDER;
	public static String TXT_COPY_ORDER;
	
	public static String TXT_TRADING_REPORT_INSTRUMENT;  
	public static String TXT_TRADING_REPORT_FREE_INFO;
	public static String TXT_TRADING_REPORT_ACCOUNT_TYPE;
	public static String TXT_TRADING_REPORT_CUSTOMER_TYPE;
	public static String TXT_TRADING_REPORT_CUSTOMER_CODE;
	
	public static String TXT_TRADING_REPORT_TITLE;
	public static String TXT_TRADING_REPORT_FILTER_TITLE;
	
	public static ImageIcon ICON_NEW_ORDER;	
	public static ImageIcon ICON_NEW_BUY_ORDER;
	public static ImageIcon ICON_NEW_SELL_ORDER;
	public static ImageIcon ICON_NEW_TRIGGER_ORDER;
	public static ImageIcon ICON_NEW_TRIGGER_BUY_ORDER;
	public static ImageIcon ICON_NEW_TRIGGER_SELL_ORDER;
	public static ImageIcon ICON_MODIFY_SELECTED_ORDER;
	public static ImageIcon ICON_REMOVE_SELECTED_ORDER;
	public static ImageIcon ICON_REMOVE_ALL_ORDERS;
	public static String TXT_SHOW_BOOK;
	
	public static ImageIcon ICON_FILTER;
	public static ImageIcon ICON_NEW_TRADING_WINDOW;
	public static ImageIcon ICON_WARNING;
	public static ImageIcon ICON_SAVE_CONFIGURATION;
	public static ImageIcon ICON_OPTIONS;
	public static ImageIcon ICON_PRINT;
	public static ImageIcon ICON_PREVIEW;
	public static ImageIcon ICON_TOGGLE_VIEW;
	public static ImageIcon ICON_ACTIVATE_ORDERS;
	public static ImageIcon ICON_DEACTIVATE_ORDERS;
	public static ImageIcon ICON_QUERY; 
	public static ImageIcon ICON_MARKETS;
	public static ImageIcon ICON_REPORT;
	public static ImageIcon ICON_CROSS;
	public static ImageIcon ICON_DBLQUOT;
	public static ImageIcon ICON_SETUP_CUSTOMER_CODE;
	public static ImageIcon ICON_CHECK;
	
	public static String COLUMN_TYPE_1 = "1";
	public static  String FIELD_COLUMN_DATA = "FieldData";
	
	public static String TXT_RESTORE_ALL;
	public static String TXT_RESTORE_CURRENT;
	public static String TXT_REMOVE_DEFAULTS;
	public static String TXT_BOTH_SIDES;	
	public static String TXT_EXIT;
	
	public static Icon ICON_MARKET;
	public static Icon ICON_INSTRUMENT;
	
	public static String DEFAULT_FRAME_TITLE;

	/**
	 * Monitor and waiter shared by placeOrder, removeDefaultValues and completeSpecificationWait;
	 * getPositionData hands out the same object.
	 */
	public SpecificationWaiter lock = new SpecificationWaiter();
	
	/**
	 * Most recent transport event, replayed by sendLastTrspEvent; it stays null until one is
	 * stored.
	 */
	TrspEvent lastTrspEvent;
	
	/**
	 * Changed only by loadTexts, and only to a property value of exactly "Y" or "N"; any other
	 * value leaves it as it is.
	 */
	public static String LOAD_OLD_TRADES = "N";
	/**
	 * Set by loadTexts from SHOW_PROPOSAL_ICONS: "Y" gives true, "N" false, and anything else,
	 * including a missing value, keeps the current value.
	 */
	public static boolean SHOW_PROPOSAL_ICONS = false;
	//Only One for Tool Units
	public static final String ORDERS_LAYOUT = "ORDERS_LAYOUT";
	public static final String TRADES_LAYOUT = "TRADES_LAYOUT";
	
	public static Icon ICON_SIMULATOR;
	public static String TAB_POSITION_BY_INSTRUMENT;
	public static String TXT_MENU_POSITION;
	public static String TAB_POSITION_BY_MARKET;
	public static String TAB_POSITION_BY_CUSTOMER;
	public static String TAB_POSITION_BY_CLEARING_INSTR;
	public static String TAB_POSITION_BY_MEMBER;
	public static String TAB_POSITION_BY_PORTFOLIO;
	public static String TAB_POSITION_BY_USER;
	public static String TAB_ORDERS;
	public static String TAB_TRADES;
	public static String TXT_MENU_HANDEOVER;
	public static String TXT_OUT_BOUND_HANDOVER;
	public static String TXT_IN_BOUND_HANDOVER;
	public static String TXT_FORCED_HANDOVER;
	public static String TXT_NEW_TMC_ORDER;
	public static String TXT_NEW_STGY_WIZARD;
	public static ImageIcon ICON_FORCED_HAND_OVER;
	public static ImageIcon ICON_OUTBOUND_HAND_OVER;
	public static ImageIcon ICON_INBOUND_HAND_OVER;
	public static ImageIcon ICON_NEW_TMC_ORDER;
	public static String TXT_REVERSE_TRADE;
	public static ImageIcon ICON_REGISTER_TRADE;
	public static ImageIcon ICON_MODIFY_TRADE;
	public static ImageIcon ICON_REMOVE_SELECTED_TRADES;
	public static ImageIcon ICON_REMOVE_ALL_TRADES;
	public static ImageIcon ICON_SHOW_HISTORY;
	public static String TXT_REGISTER_TRADE;
	
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss.SSS");
	
	public static String TXT_ACCEPT;
	public static String TXT_REJECT;
	public static String TXT_CHECK;
	
	private CreditLineController creditLineController;
	private JMenuItem menuItem_Trading_CreditLine;
	
	public static Icon ICON_SAVE_LAYOUT;
	public static Icon ICON_REMOVE_LAYOUT;
	
	/**
	 * Both models are static: built once when the class loads and passed to every TradingWindow
	 * that createTradingWindow builds, so all those windows work on the same rows.
	 */
	static KeyedTableModel ordersTableModel;
	private static KeyedTableModel tradesTableModel;
	static TableDescriptor orderTableDescriptor;
	public static TableDescriptor tradeTableDescriptor;
	static TableDescriptor fxOrdersTD;
	public static TableDescriptor fxTradesTD;
	
	public static String TXT_LOAD_FILE;
	public static Icon ICON_LOAD_FILE;
	public static String TXT_REMOVE_SELECTED_TRADES;
	public static String TXT_REMOVE_ALL_TRADES;
	public static String TXT_MODIFY_TRADE;
	public static String TXT_LOAD_HISTORICAL_TRADES;
	public static String TXT_DUPLICATE_TRADE;
	public static boolean READWRITE = true;
	public static ImageIcon ICON_HISTORICAL_TRADES;
	public static ImageIcon ICON_REFRESH;
	public static String TXT_REFRESH;
	public static ImageIcon ICON_FAST_ENTRY;
	public static String TXT_CUSTOMER_CODE_SET_UP;
	public static String TXT_FAST_ENTRY;
	public static ImageIcon ICON_EXPORT_TO_EXCEL;
	public static String TXT_EXPORT_TO_EXCEL;
	private MarketMemberController marketFirms;
	public static String TXT_SETUP;
	public static ImageIcon ICON_SETUP;
	public static ImageIcon ICON_BOOK;
	public static ImageIcon ICON_DUPLICATE;
	public static ImageIcon ICON_REVERSE_SIDE;
	public static ImageIcon ICON_ACCEPT;
	public static ImageIcon ICON_REJECT;
	public static ImageIcon ICON_STGY_WIZARD;
	
	// shared orders and trades table models with their column layouts
	static {
		// The orders model is keyed by the "ProposalReference" column, passed to TradeTableModel's
		// String constructor through reflection. If the model cannot be constructed, the
		// RuntimeException makes class initialization fail; a DescriptorException from the layout
		// cache only prints its trace and leaves the model with whatever columns were added before
		// it.
		Class[] orderArgTypes = {String.class};
		Object[] orderArgs = {"ProposalReference"};
		try {
			ordersTableModel = (KeyedTableModel) TradeTableModel.class.getConstructor(orderArgTypes).newInstance(orderArgs);
			try {
				List fxColumns = TableLayoutCache.getCachedColumns(TableLayoutCache.FX_ORDER_TB_ID);
				orderTableDescriptor = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.ORDERS_ID));
				fxOrdersTD = TableFactory.createDescriptor(fxColumns);
				// Columns are added in a fixed order: the FX descriptor's, then the standard
				// descriptor's, then the extra visible and hidden columns that the tool reads by
				// name, such as PID, Market and SubMarketEx in removeAllOrders and
				// FILTER_INSTR_COLUMN in updateProposalRow.
				ordersTableModel.addColumns(fxOrdersTD.getColumnNames());
				ordersTableModel.addColumns(orderTableDescriptor.getColumnNames());
				ordersTableModel.addHiddenColumn("Active");
				ordersTableModel.addHiddenColumn("InstrumentID");
				ordersTableModel.addHiddenColumn("PID");
				ordersTableModel.addHiddenColumn("CID");
				ordersTableModel.addHiddenColumn("Type");
				ordersTableModel.addHiddenColumn("Instrument");
				ordersTableModel.addHiddenColumn("FILTER_INSTR_COLUMN");
				ordersTableModel.addColumn("Server");
				ordersTableModel.addHiddenColumn("Member");
				ordersTableModel.addColumn("AutomaticRemoval");
				ordersTableModel.addHiddenColumn("PropExp");
				ordersTableModel.addHiddenColumn("OrderID");
				ordersTableModel.addHiddenColumn("ClOrdID");
				ordersTableModel.addHiddenColumn("1");
				ordersTableModel.addHiddenColumn("ClAppSrc");
				ordersTableModel.addHiddenColumn("SequenceNo");
				ordersTableModel.addHiddenColumn("SubMarketEx");
				ordersTableModel.addHiddenColumn("Market");
				ordersTableModel.addHiddenColumn("Currency");
				ordersTableModel.addHiddenColumn("HiddenTriggerMarket");
			} catch (DescriptorException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Class[] tradeArgTypes = {String.class};
		// The trades model is keyed by CustomerFieldNames.TRADE_KEY and built the same way, with
		// the same failure handling as the orders model.
		Object[] tradeArgs = {CustomerFieldNames.TRADE_KEY};
		try {
			tradesTableModel = (KeyedTableModel) TradeTableModel.class.getConstructor(tradeArgTypes).newInstance(tradeArgs);
			try {
				List columns = TableLayoutCache.getCachedColumns(TableLayoutCache.TRADES_ID);
				List fxColumns = TableLayoutCache.getCachedColumns(TableLayoutCache.FX_TRADES_TB_ID);
				tradeTableDescriptor = TableFactory.createDescriptor(columns);
				fxTradesTD = TableFactory.createDescriptor(fxColumns);
				// FX trade columns come first, then the standard trade columns, then the extras;
				// among these are TradeType and "30", which the trade row actions read by name
				// before calling checkTradingPermission.
				tradesTableModel.addColumns(fxTradesTD.getColumnNames());
				tradesTableModel.addColumns(tradeTableDescriptor.getColumnNames());
				tradesTableModel.addHiddenColumn("TradeType");
				tradesTableModel.addHiddenColumn("PKInstrumentKey");
				tradesTableModel.addHiddenColumn("_OwnThirdParty");
				tradesTableModel.addHiddenColumn("InstrumentID");
				tradesTableModel.addHiddenColumn("FILTER_INSTR_COLUMN");
				tradesTableModel.addColumn("ContextName");
				tradesTableModel.addColumn("ContextUserName");
				tradesTableModel.addHiddenColumn("CurrencyMultiplier");
				tradesTableModel.addColumn("Customer");
				tradesTableModel.addColumn("CustomerType");
				tradesTableModel.addColumn("Note");
				tradesTableModel.addColumn("OrderType");
				tradesTableModel.addColumn("PortfolioName");
				tradesTableModel.addColumn("SecondaryOrderIDDate");
				tradesTableModel.addColumn("STID");
				tradesTableModel.addHiddenColumn("UserCareOrderID");
				tradesTableModel.addHiddenColumn("UserPID");
				tradesTableModel.addColumn(CustomerFieldNames.TRADE_KEY);
				tradesTableModel.addColumn("17");
				tradesTableModel.addColumn("SubMarketEx");
				tradesTableModel.addColumn("30");
				tradesTableModel.addColumn("10133");
			} catch (DescriptorException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	private void loadCustomerTypes() {
		// Each filter loader builds a new static list instead of appending, so a second initialize
		// does not duplicate entries; this one copies GuiConstants.itemsCustomerType in array
		// order.
		CustomerFieldNames.CUSTOMER_TYPE_FILTERS = new ArrayList();
		for (int i = 0; i < GuiConstants.itemsCustomerType.length; i++) {
			CustomerFieldNames.CUSTOMER_TYPE_FILTERS.add(GuiConstants.itemsCustomerType[i]);
		}
	}
	

	private void loadTradeTypes() {
		CustomerFieldNames.TRADE_TYPE_FILTERS = new ArrayList();
		CustomerFieldNames.TRADE_TYPE_FILTERS.add("O");
		CustomerFieldNames.TRADE_TYPE_FILTERS.add("T");
	}
	
	private void loadStatusFilters() {
		CustomerFieldNames.STATUS_FILTERS = new ArrayList();
		CustomerFieldNames.STATUS_FILTERS.add(TradeData.STATUS_FILTER_1);
		CustomerFieldNames.STATUS_FILTERS.add(TradeData.STATUS_FILTER_2);
		CustomerFieldNames.STATUS_FILTERS.add(TradeData.STATUS_FILTER_3);
	}
	
	private void loadSideFilters() {
		CustomerFieldNames.SIDE_FILTERS = new ArrayList();
		CustomerFieldNames.SIDE_FILTERS.add("B");
		CustomerFieldNames.SIDE_FILTERS.add("S");
		CustomerFieldNames.SIDE_FILTERS.add("C");
	}
	
	/************** INITIALIZE THE FRAME ************************************/
	@Override
	public void initialize() {
		// Proposals are writable only when the tool capability is 0. READWRITE is static, so the
		// last instance initialized sets it for all, and it gates order actions, setup menus and
		// the bus subscriptions below. Texts and icons are loaded before the toolbar and menus
		// that show them, and dataComponent is reset before any request is sent, because answers
		// are routed through it.
		super.initialize();
		
		//Test se le proposte sono Readonly
		READWRITE = getToolCapability() == 0;

		//initialize Order Entry

		OrderEntryController
				.initializeOrderEntry(
						this,
						this,
						null,
						"OrderEntry",
						1, 0, null);		

		// Registers this tool with the AlertsManager; updateProposalStatus later clears and adds
		// alerts under paths that start with the same tool id.
		AlertsManager.register(getToolID(), getToolUnit().getToolId(), service);

		// DataComponents by id; each server callback first looks up the message's DTCMP property
		// here, and send, accept, onClose and one-shot submit notifies add or remove entries.
		dataComponent = new HashMap();
		
		//------- Load Trade Types
		loadTradeTypes();
		
		//------- Load Customer Types
		loadCustomerTypes();
		
		//------- Load Status Filters
		loadStatusFilters();		
		
		//------- Load Side Filter
		loadSideFilters();
		
		//------- Load Texts for GUI
		loadTexts();
		
		setSaveFrameAvaiable(true);
		
		listOfToolBar = new ArrayList();
		
		//--- INIT TOOLBAR
		this.initToolBar();
		
		//---------- CREATE MENU ITEMS
		this.createMenuItems();

		//----------- SUBSCRIBING MESSAGEBUS
		if (READWRITE)
			EventBus.subscribe("NEW_PROPOSAL", this);
		// NEW_PROPOSAL is subscribed just above under the same check; in read-only mode none of
		// the six types reaches brokerMessage from the bus.
		if (READWRITE)
			EventBus.subscribe("CROSS_ORDER", this);
		if (READWRITE)
			EventBus.subscribe("FAST_ENTER_ORDER", this);
		if (READWRITE)
			EventBus.subscribe("REMOVE_ORDER", this);
		if (READWRITE)
			EventBus.subscribe("NEW_TMC", this);
		if (READWRITE)
			EventBus.subscribe("NEW_STGY_WIZARD", this);

		//--------- SEND INITIAL INQUIRIES
		this.loadInitialInquiries();
		
		// CREDIT LINE CONTROLLER
		CustomerCodeRegistry.load();
		// The registries load after the initial inquiries have already been sent. The credit line
		// controller exists only when the "MMF" super market is available to this tool, so
		// openCreditLine and updateCreditLine do nothing otherwise.
		ClearingInstrRegistry.load();
		if (service.isMarketAvailable(getToolID(), service.getSuperMarketByName("MMF"))) {			
			creditLineController = CreditLineController.create(CreditLineController.NAME,
					this, getToolUnit());
			dataComponent.put(creditLineController.getDataComponentID(),creditLineController);		
		}
		// The market firms controller gets a copy of the tool unit and is registered as a
		// DataComponent, so the answers to the market inquiries sent next, one per market row, are
		// routed back to it.
		marketFirms = MarketMemberController.getInstance(MarketMemberController.NAME, this, getToolUnit().copy());
		dataComponent.put(marketFirms.getDataComponentID(), marketFirms);
		for (Iterator i = getMarketRows().iterator(); i.hasNext();) {
			marketFirms.inquireMarket(((Market) i.next()).marketName);
		}
			
		Catalog.register(service, getToolID(), getToolUnit());
	}
	
	/**
	 * Returns at once when initialize made no credit line controller; otherwise the current frame
	 * listener is attached before each show.
	 */
	public void openCreditLine() {
		
		if (creditLineController == null)
			return;
		
		creditLineController.setFrameListener(this.getToolFrameListener());
		
		creditLineController.show(true);
	}
	
	private void loadTexts() {
		// Fills the static texts and icons from this tool id's bundle and resources, so all
		// instances share them and the last call wins; the general collateral text and icon are
		// read with a null config instead.
		String config = this.getToolUnit().getToolId();
		
		TXT_CHECK = ResourceBundleRegistry.getString(config, "TXT_CHECK");
		TXT_DEACTIVATE = ResourceBundleRegistry.getString(config, "TXT_DEACTIVATE");
		TXT_CONFIGURATION = ResourceBundleRegistry.getString(config, "TXT_SAVE_CONFIGURATION");		
		TXT_SAVE = ResourceBundleRegistry.getString(config, "TXT_SAVE");
		TXT_PRINT_TRADES = ResourceBundleRegistry.getString(config, "TXT_PRINT_TRADES");
		TXT_PRINT_ORDERS = ResourceBundleRegistry.getString(config, "TXT_PRINT_ORDERS");
		TXT_QUERY_TRADES = ResourceBundleRegistry.getString(config, "TXT_QUERY_TRADES");
		TXT_QUERY_ORDERS = ResourceBundleRegistry.getString(config, "TXT_QUERY_ORDERS");
		TXT_CROSS = ResourceBundleRegistry.getString(config, "TXT_CROSS");
		TXT_CROSS_ORDER = ResourceBundleRegistry.getString(config, "TXT_CROSS_ORDER");
		TXT_DBL_QUOT = ResourceBundleRegistry.getString(config, "TXT_DBL_QUOT");
		TXT_MARKETS = ResourceBundleRegistry.getString(config, "TXT_MARKETS");
		TXT_REPORT = ResourceBundleRegistry.getString(config, "TXT_REPORT");
		TXT_TRADES = ResourceBundleRegistry.getString(config, "TXT_TRADES");
		TXT_ORDERS = ResourceBundleRegistry.getString(config, "TXT_ORDERS");
		TXT_TRADING = ResourceBundleRegistry.getString(config, "TXT_TRADING");
		TXT_NEW_ORDER = ResourceBundleRegistry.getString(config, "TXT_NEW_ORDER");
		TXT_NEW_BUY_ORDER = ResourceBundleRegistry.getString(config, "TXT_NEW_BUY_ORDER");
		TXT_NEW_SELL_ORDER = ResourceBundleRegistry.getString(config, "TXT_NEW_SELL_ORDER");
		
		TXT_NEW_TRIGGER_ORDER = ResourceBundleRegistry.getString(config, "TXT_NEW_TRIGGER_ORDER");
		TXT_NEW_TRIGGER_BUY_ORDER = ResourceBundleRegistry.getString(config, "TXT_NEW_TRIGGER_BUY_ORDER");
		TXT_NEW_TRIGGER_SELL_ORDER = ResourceBundleRegistry.getString(config, "TXT_NEW_TRIGGER_SELL_ORDER");

		TXT_MODIFY_SELECTED_ORDER = ResourceBundleRegistry.getString(config, "TXT_MODIFY_SELECTED_ORDER");
		TXT_REMOVE_SELECTED_ORDER = ResourceBundleRegistry.getString(config, "TXT_REMOVE_SELECTED_ORDER");
		TXT_REMOVE_ALL_ORDERS = ResourceBundleRegistry.getString(config, "TXT_REMOVE_ALL_ORDERS");
		TXT_VIEW = ResourceBundleRegistry.getString(config, "TXT_VIEW");
		TXT_SHOW_COLS = ResourceBundleRegistry.getString(config, "TXT_SHOW_COLS");
		TXT_FIND_ORDER = ResourceBundleRegistry.getString(config, "TXT_FIND_ORDER");
		TXT_REMOVE_SELECTED_EXAUSTED_ORDER = ResourceBundleRegistry.getString(config, "TXT_REMOVE_SELECTED_EXAUSTED_ORDER");
		TXT_REMOVE_ALL_EXAUSTED_ORDERS = ResourceBundleRegistry.getString(config, "TXT_REMOVE_ALL_EXAUSTED_ORDERS");
		TXT_FILTER_TRADES = ResourceBundleRegistry.getString(config, "TXT_FILTER_TRADES");
		TXT_FILTER_ORDERS = ResourceBundleRegistry.getString(config, "TXT_FILTER_ORDERS");
		TXT_NEW_BUY = ResourceBundleRegistry.getString(config, "TXT_NEW_BUY");
		TXT_NEW_SELL = ResourceBundleRegistry.getString(config, "TXT_NEW_SELL");
		TXT_OPTIONS = ResourceBundleRegistry.getString(config, "TXT_OPTIONS");
		TXT_PREVIEW_TRADES = ResourceBundleRegistry.getString(config, "TXT_PREVIEW_TRADES");
		TXT_PREVIEW_ORDERS = ResourceBundleRegistry.getString(config, "TXT_PREVIEW_ORDERS");
		TXT_SHOW_HISTORY = ResourceBundleRegistry.getString(config, "TXT_SHOW_HISTORY");
		TXT_MODIFY = ResourceBundleRegistry.getString(config, "TXT_MODIFY");
		TXT_REMOVE_BY_MARKET = ResourceBundleRegistry.getString(config, "TXT_REMOVE_BY_MARKET");
		TXT_ACTIVATE = ResourceBundleRegistry.getString(config, "TXT_ACTIVATE");
		TXT_DELETE = ResourceBundleRegistry.getString(config, "TXT_DELETE");
		TXT_TOGGLE_VIEW = ResourceBundleRegistry.getString(config, "TXT_TOGGLE_VIEW");
		TXT_RESTORE_ALL = ResourceBundleRegistry.getString(config, "TXT_RESTORE");
		TXT_RESTORE_CURRENT = ResourceBundleRegistry.getString(config, "TXT_RESTORE_CURRENT");
		TXT_REMOVE_DEFAULTS = ResourceBundleRegistry.getString(config, "TXT_REMOVE_DEFAULTS");
		TXT_BOTH_SIDES = ResourceBundleRegistry.getString(config, "TXT_BOTH_SIDES");
		
		TXT_EXIT = ResourceBundleRegistry.getString(config, "TXT_EXIT");
		
		DEFAULT_FRAME_TITLE = ResourceBundleRegistry.getString(config, "DEFAULT_FRAME_TITLE");
		
		FRMTITLE_QUERY_TRADES = ResourceBundleRegistry.getString(config, "FRMTITLE_QUERY_TRADES");
		FRMTITLE_QUERY_ORDERS = ResourceBundleRegistry.getString(config, "FRMTITLE_QUERY_ORDERS");
		FRMTITLE_ORDER_SETTINGS = ResourceBundleRegistry.getString(config, "FRMTITLE_ORDER_SETTINGS");
		FRMTITLE_TRADE_SETTINGS = ResourceBundleRegistry.getString(config, "FRMTITLE_TRADE_SETTINGS");
		
		TXT_QUERY = ResourceBundleRegistry.getString(config, "TXT_QUERY");
		TXT_TRADING_REPORT_INSTRUMENT = ResourceBundleRegistry.getString(config, "TXT_TRADING_REPORT_INSTRUMENT");
		TXT_TRADING_REPORT_FREE_INFO = ResourceBundleRegistry.getString(config, "TXT_TRADING_REPORT_FREE_INFO");
		TXT_TRADING_REPORT_ACCOUNT_TYPE = ResourceBundleRegistry.getString(config, "TXT_TRADING_REPORT_ACCOUNT_TYPE");
		TXT_TRADING_REPORT_CUSTOMER_TYPE = ResourceBundleRegistry.getString(config, "TXT_TRADING_REPORT_CUSTOMER_TYPE");
		TXT_TRADING_REPORT_CUSTOMER_CODE = ResourceBundleRegistry.getString(config, "TXT_TRADING_REPORT_CUSTOMER_CODE");
		
		TXT_TRADING_REPORT_TITLE = ResourceBundleRegistry.getString(config, "TXT_TRADING_REPORT_TITLE");
		TXT_TRADING_REPORT_FILTER_TITLE = ResourceBundleRegistry.getString(config, "TXT_TRADING_REPORT_FILTER_TITLE");
		
		TXT_SHOW_CROSS_ORDER = ResourceBundleRegistry.getString(config, "TXT_SHOW_CROSS_ORDER");
		TXT_COPY_ORDER = ResourceBundleRegistry.getString(config, "TXT_COPY_ORDER");
		
		TXT_SAVE_LAYOUT = ResourceBundleRegistry.getString(config, "TXT_SAVE_LAYOUT");
		TXT_REMOVE_LAYOUT = ResourceBundleRegistry.getString(config, "TXT_REMOVE_LAYOUT");

		TXT_SHOW_BOOK = ResourceBundleRegistry.getString(config, "TXT_SHOW_BOOK");
		
		TAB_POSITION_BY_INSTRUMENT = ResourceBundleRegistry.getString(config, "TAB_POSITION_BY_INSTRUMENT");
		TAB_POSITION_BY_MARKET =  ResourceBundleRegistry.getString(config, "TAB_POSITION_BY_MARKET");
		TAB_POSITION_BY_CUSTOMER =  ResourceBundleRegistry.getString(config, "TAB_POSITION_BY_CUSTOMER");
		TAB_POSITION_BY_CLEARING_INSTR =  ResourceBundleRegistry.getString(config, "TAB_POSITION_BY_CLEARING_INSTR");
		TAB_POSITION_BY_MEMBER = ResourceBundleRegistry.getString(config, "TAB_POSITION_BY_MEMBER");
		TAB_POSITION_BY_USER = ResourceBundleRegistry.getString(config, "TAB_POSITION_BY_USER");
		TAB_POSITION_BY_PORTFOLIO = ResourceBundleRegistry.getString(config, "TAB_POSITION_BY_PORTFOLIO");
		TAB_ORDERS = ResourceBundleRegistry.getString(config, "TAB_ORDERS");
		TAB_TRADES = ResourceBundleRegistry.getString(config, "TAB_TRADES");
		TXT_MENU_POSITION = ResourceBundleRegistry.getString(config, "TXT_MENU_POSITION");
		
		TXT_MENU_HANDEOVER = ResourceBundleRegistry.getString(config, "TXT_MENU_HANDEOVER");
		TXT_OUT_BOUND_HANDOVER = ResourceBundleRegistry.getString(config, "TXT_OUT_BOUND_HANDOVER");
		TXT_IN_BOUND_HANDOVER = ResourceBundleRegistry.getString(config, "TXT_IN_BOUND_HANDOVER");
		TXT_FORCED_HANDOVER = ResourceBundleRegistry.getString(config, "TXT_FORCED_HANDOVER");
		TXT_NEW_TMC_ORDER =  ResourceBundleRegistry.getString(config, "TXT_NEW_TMC_ORDER");
		TXT_NEW_STGY_WIZARD =  ResourceBundleRegistry.getString(config, "TXT_NEW_STGY_WIZARD");
		TXT_REVERSE_TRADE = ResourceBundleRegistry.getString(config, "TXT_REVERSE_TRADE");

		TXT_REMOVE_SELECTED_TRADES = ResourceBundleRegistry.getString(config, "TXT_REMOVE_SELECTED_TRADES");
		TXT_REMOVE_ALL_TRADES = ResourceBundleRegistry.getString(config, "TXT_REMOVE_ALL_TRADES");
		TXT_MODIFY_TRADE = ResourceBundleRegistry.getString(config, "TXT_MODIFY_TRADE");
		TXT_REGISTER_TRADE = ResourceBundleRegistry.getString(config, "TXT_REGISTER_TRADE");
		TXT_LOAD_HISTORICAL_TRADES = ResourceBundleRegistry.getString(config, "TXT_LOAD_HISTORICAL_TRADES");
		
		TXT_DUPLICATE_TRADE = ResourceBundleRegistry.getString(config, "TXT_DUPLICATE_TRADE");
		
		TXT_GENERAL_COLLATERAL = ResourceBundleRegistry.getString(null, "GENERAL_COLLATERAL");
		
		TXT_LOAD_FILE = ResourceBundleRegistry.getString(config, "TXT_LOAD_FILE");
		TXT_ACCEPT = ResourceBundleRegistry.getString(config, "TXT_ACCEPT");
		TXT_REJECT = ResourceBundleRegistry.getString(config, "TXT_REJECT");
		TXT_REFRESH = ResourceBundleRegistry.getString(config, "TXT_REFRESH"); 
		TXT_CUSTOMER_CODE_SET_UP = ResourceBundleRegistry.getString(config, "TXT_CUSTOMER_CODE_SET_UP"); 
		TXT_FAST_ENTRY =  ResourceBundleRegistry.getString(config, "TXT_FAST_ENTRY"); 
		TXT_EXPORT_TO_EXCEL = ResourceBundleRegistry.getString(config, "TXT_EXPORT_TO_EXCEL");
		TXT_SETUP	= ResourceBundleRegistry.getString(config, "TXT_SETUP");
		
		ICON_BOOK  = loadIcon(config, "gif_BOOK"); 	
		ICON_DUPLICATE = loadIcon(config, "gif_DUPLICATE");
		ICON_REVERSE_SIDE = loadIcon(config, "gif_ICON_REVERSE_SIDE");
		ICON_ACCEPT = loadIcon(config, "gif_ICON_ACCEPT");
		ICON_REJECT = loadIcon(config, "gif_ICON_REJECT");
		ICON_SETUP = loadIcon(config, "gif_ICON_SETUP");
		ICON_EXPORT_TO_EXCEL = loadIcon(config, "gif_ICON_EXPORT_TO_EXCEL");
		ICON_CHECK = loadIcon(config, "gif_ICON_CHECK");
		ICON_WARNING = loadIcon(config, "gif_ICON_WARING");
		ICON_NEW_TRADING_WINDOW = loadIcon(config, "gif_ICON_NEW_TRADING_WINDOW");
		ICON_NEW_BUY_ORDER = loadIcon(config, "gif_ICON_NEW_BUY_ORDER");
		ICON_NEW_ORDER = loadIcon(config, "gif_ICON_NEW_ORDER");
		ICON_NEW_SELL_ORDER = loadIcon(config, "gif_ICON_NEW_SELL_ORDER");
		ICON_STGY_WIZARD = loadIcon(config, "gif_ICON_STRATEGY_WIZARD");
		
		ICON_NEW_TRIGGER_BUY_ORDER = loadIcon(config, "gif_ICON_NEW_TRIGGER_BUY_ORDER");
		ICON_NEW_TRIGGER_ORDER = loadIcon(config, "gif_ICON_NEW_TRIGGER_ORDER");
		ICON_NEW_TRIGGER_SELL_ORDER = loadIcon(config, "gif_ICON_NEW_TRIGGER_SELL_ORDER");

		ICON_NEW_BUY_ORDER = loadIcon(config, "gif_ICON_NEW_BUY_ORDER");
		ICON_NEW_ORDER = loadIcon(config, "gif_ICON_NEW_ORDER");
		ICON_NEW_SELL_ORDER = loadIcon(config, "gif_ICON_NEW_SELL_ORDER");
		ICON_MODIFY_SELECTED_ORDER = loadIcon(config, "gif_ICON_MODIFY_SELECTED_ORDER");
		ICON_REMOVE_SELECTED_ORDER = loadIcon(config, "gif_ICON_REMOVE_SELECTED_ORDER");
		ICON_REMOVE_ALL_ORDERS = loadIcon(config, "gif_ICON_REMOVE_ALL_ORDERS");
		ICON_FILTER = loadIcon(config, "gif_ICON_FILTER");
		ICON_SAVE_CONFIGURATION = loadIcon(config, "gif_ICON_SAVE_CONFIGURATION");
		ICON_OPTIONS = loadIcon(config, "gif_ICON_OPTIONS");
		ICON_PRINT = loadIcon(config, "gif_ICON_PRINT");
		ICON_PREVIEW = loadIcon(config, "gif_ICON_PREVIEW");
		
		ICON_TOGGLE_VIEW = loadIcon(config, "gif_ICON_TOGGLE_VIEW");
		ICON_QUERY = loadIcon(config, "gif_ICON_QUERY");
		ICON_MARKETS  = loadIcon(config, "gif_ICON_MARKETS");
		ICON_REPORT = loadIcon(config, "gif_ICON_REPORT");
		ICON_CROSS = loadIcon(config, "gif_ICON_CROSS");
		ICON_DBLQUOT = loadIcon(config, "gif_ICON_DBLQUOT");
		
		ICON_DEFAULTSETUPWND = loadIcon(config, "gif_ICON_DEFAULTSETUPWND");
		
		ICON_MARKET = loadIcon(config, "gif_ICON_MARKET");
		ICON_INSTRUMENT = loadIcon(config, "gif_ICON_INSTRUMENT");
		
		ICON_ACTIVATE_ORDERS = loadIcon(config, "gif_ICON_ACTIVATE_ORDERS");
		ICON_DEACTIVATE_ORDERS = loadIcon(config, "gif_ICON_DEACTIVATE_ORDERS");
		
		ICON_GENERAL_COLLATERAL = loadIcon(null, "gif_GENERAL_COLLATERAL");
		ICON_SETUP_CUSTOMER_CODE = loadIcon(config, "gif_ICON_SETUP_CUSTOMER_CODE");
		ICON_FAST_ENTRY = loadIcon(config, "gif_ICON_FAST_ENTRY");
		
		ICON_SIMULATOR = loadIcon(config, "gif_ICON_SIMULATOR");
		
		ICON_FORCED_HAND_OVER = loadIcon(config, "gif_ICON_FORCED_HAND_OVER");
		ICON_OUTBOUND_HAND_OVER = loadIcon(config, "gif_ICON_OUTBOUND_HAND_OVER");
		ICON_INBOUND_HAND_OVER = loadIcon(config, "gif_ICON_INBOUND_HAND_OVER");
		ICON_NEW_TMC_ORDER = loadIcon(config, "gif_ICON_NEW_TMC_ORDER");
		
		ICON_REGISTER_TRADE = loadIcon(config, "gif_ICON_REGISTER_TRADE");
		ICON_MODIFY_TRADE = loadIcon(config, "gif_ICON_MODIFY_TRADE");
		ICON_REMOVE_SELECTED_TRADES =loadIcon(config, "gif_ICON_REMOVE_SELECTED_TRADES");
		ICON_REMOVE_ALL_TRADES = loadIcon(config, "gif_ICON_REMOVE_ALL_TRADES");
		ICON_SHOW_HISTORY = loadIcon(config, "gif_ICON_SHOW_HISTORY");
		ICON_HISTORICAL_TRADES = loadIcon(config, "gif_ICON_HISTORICAL_TRADES");
		ICON_REFRESH = 	loadIcon(config, "gif_ICON_REFRESH");
		ICON_LOAD_FILE = loadIcon(config, "gif_ICON_LOAD_FILE");
		ICON_SAVE_LAYOUT = loadIcon(config, "gif_ICON_SAVE_LAYOUT");
		ICON_REMOVE_LAYOUT = loadIcon(config, "gif_ICON_REMOVE_LAYOUT");
		
		String old_trades = (String) ResourceLoader.getProperty(config,
				"LOAD_OLD_TRADES");

		// Only "Y" or "N" is accepted; a missing value or one such as "y" is logged and
		// LOAD_OLD_TRADES keeps its value, "N" by default.
		if (old_trades != null
				&& (old_trades.equals("Y") || old_trades.equals("N"))) {
			LOAD_OLD_TRADES = old_trades;
		} else {
			logError("INVALID VALUE FOR LOAD_OLD_TRADES " + old_trades);
		}
		
		String show_proposal_icon = (String) ResourceLoader.getProperty(config,
				"SHOW_PROPOSAL_ICONS");

		// A missing SHOW_PROPOSAL_ICONS is logged like an invalid one; both leave the flag as it
		// was, false by default.
		if (show_proposal_icon != null){
			
			if (show_proposal_icon.equals("Y")) {
				SHOW_PROPOSAL_ICONS = true;
			} else if (show_proposal_icon.equals("N")) {
				SHOW_PROPOSAL_ICONS = false;
			} else {
				logError("INVALID VALUE FOR SHOW_PROPOSAL_ICONS " + show_proposal_icon);
			}
		}
		else {
			logError("INVALID VALUE FOR SHOW_PROPOSAL_ICONS " + show_proposal_icon);
		}
		
		CustomerFieldNames.initConstants();
	}
	
	
	public static ImageIcon loadIcon(String config, String picture) {
		// The resource under the picture key is cast to ImageIcon and scaled to 16x16 by
		// Constants.scaleIcon; a value of another type makes the cast throw ClassCastException.
		ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(config,	picture);
		return Constants.scaleIcon(icon, 16, 16);
	}
	
	/** ******************* ToolAPI Override Methods ************************* */

		
	protected void inquireClientServices210(){
		
		// Asks which servers run client service "210". ServiceID is set on the copied tool
		// identifier as well as in the content, so the answer's tid carries it and _onInquireData
		// keeps this answer out of onClientServiceServers. It is sent at the end of the scope
		// list, and also when the scope inquiry fails.
		String servizio = "210";
		
		String content = ""; 
				content = content +
		 "ServiceID" + Constants.KEY_VALUE_SEPARATOR + servizio + Constants.FIELD_SEPARATOR;
		
		ToolIdentifier tmp = getToolUnit().copy();
	
		tmp.setProperty("ServiceID", servizio);		

		InquireMessage cmp ;
		
		cmp = new InquireMessage(tmp, new String[] { "Inquire.System.ClientServiceServers", content });
		
		sendMessageToServer( cmp);
		if(isLoggable(Level.INFO)){
			log(Level.INFO, cmp.toString());
		}
	}
	
	@Override
	protected void processScopeList(String scopeList, boolean last){
		// On the last scope chunk the service 210 inquiry goes out before the superclass handles
		// that chunk.
		if(last) {
			inquireClientServices210();
		}
		super.processScopeList(scopeList, last);
	}
	/**
	 * Client order ids that have already raised an order-received alert in updateProposalStatus;
	 * ids are only added, so each id alerts once while the tool runs.
	 */
	private List pids = new ArrayList();
	
	/** A trade of the feed: a new one reaches the windows as a received trade, a known one as an update. */
	@Override
	protected void onTrade(TradeData trade, boolean update) {
		if (update) {
			onTradeUpdate(trade, true);
		} else {
			onTradeAction(trade, "NEW");
		}
	}

	@Override
	public void onTradeAction(TradeData trade,String action) {
		// New trades are wrapped in a TradeReceivedNotifier and updates (below) in a
		// MarketUpdateTask, both passed to invokeToolDispatcherThread with true, so neither
		// changes a table on the calling thread.
		invokeToolDispatcherThread(new TradeReceivedNotifier(this,trade),true);
	}
	
	@Override
	public void onTradeUpdate(TradeData trade,boolean aUpdate){
		invokeToolDispatcherThread(new MarketUpdateTask(this,trade),true);	
	}
	
	/**
	 * Requests removal, through newOrderEntry, of each order row that belongs to the given market,
	 * or of every row when market is null; read-only mode does nothing. Rows with no Status, a
	 * blocked Status/FSt pair, no Market or no PID are skipped, the missing values with a logged
	 * error.
	 */
	final void removeAllOrders(Market market){
		
		if (!READWRITE)
			return;
		
		int orders = ordersTableModel.getRowCount();
		
		for (int i = 0; i < orders; i++){
			
			String key = (String)ordersTableModel.getRowKey(i);
			
			String proposalStatus = (String)ordersTableModel.getValueAt(key,"Status");
			
			if (proposalStatus == null){
				logError("TradingWindow::removeAllOrders. proposalStatus == null");
				continue;
			}
			
			String fieldStatus = (String)ordersTableModel.getValueAt(key,"FSt");
			
			if (Proposal.isStatusBlocked(proposalStatus, fieldStatus)) {
				
				continue;				
			}
			
			String marketName = (String)ordersTableModel.getValueAt(key,"Market");
			
			if (marketName == null){
				logError("TradingWindow::removeAllOrders. marketName == null");
				continue;				
			}
			
			String subMarketName = (String)ordersTableModel.getValueAt(key,"SubMarketEx");
			
			// A row is skipped when either the market name or the sub-market it carries differs
			// from the given market.
			if (market != null && (!market.marketName.equals(marketName) || (subMarketName != null && !market.subMarketName.equals(subMarketName)))) {
					
				// Example: for market A with sub-market X, a row of market A and sub-market Y is
				// skipped, while a row of market A with no SubMarketEx is kept.
				continue;
			}
			
			String pid = (String)ordersTableModel.getValueAt(key,"PID");
			
			if (pid == null){
				logError("TradingWindow::removeAllOrders. PID == null");
				continue;				
			}
			
			// The market name, the PID and the row key are passed as the three arguments of
			// newOrderEntry, which hands them on to createNewOrderEntry in that order.
			newOrderEntry(marketName, pid, key);
		}
	}
	private String F_OPERATION = "OPERATION";
	private static final String F_TRADERID = "TraderID";
	private static final String F_QTOT = "Qtot";
	private static final String F_PDN = "PDN";

	/**
	 * Submits the order action that a window menu item names (its qualifier) for one order row;
	 * the text describes the order in the log.
	 */
	final void sendOrderFromMenu(String proposal, String text, String qualifierId, String proposalReference) {

		if (!READWRITE)
			return;

		ToolIdentifier tid = this.getToolUnit().copy();
		tid.setProperty("ProposalReference", proposalReference);

		// The submit class is built from the qualifier, e.g. qualifierId "X" gives "Submit.TS.X";
		// the proposal string is the content, and the order's reference travels as the
		// ProposalReference property of a copied tool identifier.
		String className = "Submit.TS." + qualifierId;
		SubmitMessage msr = new SubmitMessage(tid, new String[] {className, proposal});

		msr.setDelivery(new Delivery());

		sendMessageToServer(msr);

		if (isLoggable(Level.INFO)) {
			logInfoEntry("SUBMIT_Q            ", "[SubmitID: " + msr.getMessageID() + "]. SUBMIT CALLED. " + "ClassName: "
					+ className + "; " + text);
		}
	}

	/** ******************* EXTERNAL CALLS ************************* */
	@Override
	public void removeDefaultValues(String marketName, String instrumentID, String subnMarket) {

		// Builds a Submit.System.RemoveDefaultValues request for one instrument, sends it, then
		// calls lock.lock() inside the synchronized block; completeSpecificationWait, run when the
		// submit notify of this class arrives, stores specification and result on the same lock
		// and calls unlock.
		synchronized (lock) {

			// Content is operator, market, sub-market, tool id and instrument as key/value pairs
			// joined with the Constants separators, the last pair without a trailing
			// FIELD_SEPARATOR.
			StringBuffer content = new StringBuffer();
			content.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(
					getOperatorName()).append(Constants.FIELD_SEPARATOR);
			content.append("Market").append(
					Constants.KEY_VALUE_SEPARATOR).append(marketName)
					.append(Constants.FIELD_SEPARATOR);
			content.append("SubMarketEx").append(
					Constants.KEY_VALUE_SEPARATOR).append(subnMarket)
					.append(Constants.FIELD_SEPARATOR);
			content.append("ToolID").append(
					Constants.KEY_VALUE_SEPARATOR).append(
					getToolID()).append(Constants.FIELD_SEPARATOR);
			content.append("InstrumentID").append(
					Constants.KEY_VALUE_SEPARATOR).append(
					instrumentID);

			ToolIdentifier tid = this.getToolUnit().copy();

			SubmitMessage msr = new SubmitMessage(tid, new String[] {
					"Submit.System.RemoveDefaultValues",
					content.toString() });

			msr.setDelivery( new Delivery());

			sendMessageToServer(msr);

			if (isLoggable(Level.INFO)) {
				logInfoEntry("SUBMIT_Q            ", "[SubmitID: " + msr.getMessageID() + "]. SUBMIT CALLED. " + "ClassName: "
						+ "Submit.System.RemoveDefaultValues" + "; Fields: "
						+ content.toString());
			}

			lock.lock();

		}
	}

	@Override
	public DSWindow getDefaultSetupWindow() {
		// Null until ensureDsWindow first creates the window.
		return dsWindow;
	}
	

	@Override
	public void placeOrder(String marketName, String instrument, String buy,
			String sell, String subnMarket) {

		// Same pattern as removeDefaultValues: a Submit.System.SetDefaultValues request carrying
		// the buy and sell default strings, then lock.lock(), which completeSpecificationWait
		// pairs with unlock when the server answers.
		synchronized (lock) {

			StringBuffer content = new StringBuffer();
			content.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(
					getOperatorName()).append(Constants.FIELD_SEPARATOR);
			content.append("Market").append(
					Constants.KEY_VALUE_SEPARATOR).append(marketName)
					.append(Constants.FIELD_SEPARATOR);
			content.append("SubMarketEx").append(
					Constants.KEY_VALUE_SEPARATOR).append(subnMarket)
					.append(Constants.FIELD_SEPARATOR);
			content.append("ToolID").append(
					Constants.KEY_VALUE_SEPARATOR).append(
					getToolID()).append(Constants.FIELD_SEPARATOR);
			content.append("InstrumentID").append(
					Constants.KEY_VALUE_SEPARATOR).append(instrument)
					.append(Constants.FIELD_SEPARATOR);
			content.append("BuyDefaultValues")
					.append(Constants.KEY_VALUE_SEPARATOR).append(buy)
					.append(Constants.FIELD_SEPARATOR);
			content.append("SellDefaultValues").append(
					Constants.KEY_VALUE_SEPARATOR).append(sell);

			ToolIdentifier tid = this.getToolUnit().copy();

			SubmitMessage msr = new SubmitMessage(tid, new String[] {
					"Submit.System.SetDefaultValues",
					content.toString() });

			msr.setDelivery( new Delivery());
			sendMessageToServer(msr);

			if (isLoggable(Level.INFO)) {
				logInfoEntry("SUBMIT_Q            ", "[SubmitID: " + msr.getMessageID() + "]. SUBMIT CALLED. " + "ClassName: "
						+ "Submit.System.SetDefaultValues" + "; Fields: "
						+ content.toString());
			}

			lock.lock();

		}
	}
	
	/**
	 * Stores per-market buy and sell defaults under the key from Market.formatName(market,
	 * subMarket).
	 */
	private void onNotifyMarketDefaultValues(String data, boolean last) {
		
		Map fields = null;
		String marketKey = null;

		try {

			// Market, BuyDefaultValues and SellDefaultValues must be present or the chunk is
			// logged and dropped; SubMarketEx may be missing and is passed to Market.formatName as
			// it is, null included.
			fields = PropertyParser.parse(data,
					Constants.FIELD_SEPARATOR);

			String marketID = (String)fields.get("Market");
			
			if (marketID == null) {
				logError("defaultsetuptool::onNotifyMarketDefaultValues. MISSING FIELD <Market>. Data: "
								+ data);
				return;
			}
			String subMarketID = (String)fields.get("SubMarketEx");
			
			String buyValues = (String)fields.get("BuyDefaultValues");

			if (buyValues == null) {
				logError("defaultsetuptool::onNotifyMarketDefaultValues. MISSING FIELD <BuyDefaultValues>. Data: "
								+ data);
				return;
			}
			
			String sellValues = (String)fields.get("SellDefaultValues");

			if (sellValues == null) {
				logError("defaultsetuptool::onNotifyMarketDefaultValues. MISSING FIELD <SellDefaultValues>. Data: "
								+ data);
				return;
			}

			marketKey = Market.formatName(marketID, subMarketID);
			
			// An empty buy or sell string is allowed but stores nothing, so a market with only
			// sell defaults keeps whatever buy DataSet it had.
			if (buyValues.length() != 0) {
				
				DataSetRegistry.putBuy(marketKey,
						new DataSet(buyValues));
			}

			if (sellValues.length() != 0) {
				
				DataSetRegistry.putSell(marketKey,
						new DataSet(sellValues));
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {

			// The finally block also runs after the early returns and the catch, so the last chunk
			// still sends the progress message and the UserMarketDefaultValues notification that
			// sendNotification counts, even when that chunk was invalid and marketKey is null.
			if (last) {
				
				sendUpdateMessage("Loaded <" + marketKey + "> default values ...");		
				sendNotification("Notify.System.UserMarketDefaultValues");
			}
		}
	}
	
	/**
	 * Routes each inquire answer: to a registered DataComponent named by the DTCMP property, else
	 * frame settings and frame data used to restore windows, else historical trades, else the
	 * startup classes by name. A failed answer is logged and passed to sendNotification so that a
	 * refused startup inquiry still counts toward completion.
	 */
	@Override
	public void _onInquireData(ToolIdentifier tid, Delivery srcInfo,
			boolean success, String specification, String className,
			String data, boolean last, long inquireID, long userID,
			ReceiveMessage listener) {

		if (isLoggable(Level.INFO)) {
			logInfoEntry("ON_INQUIRE_DATA     ", "[InquireID: " + inquireID + "]. NEW INQUIRE DATA. "
					+ "ClassName: " + className
					+ "; Data: " + data + " [LastOne :" + last+ " ]");
		}
		
		String compKey = tid.getProperty("DTCMP");

		DataComponent dataComp = (DataComponent) dataComponent
				.get(compKey);

		if (dataComp != null) {
			listener.perform(dataComp);
			return;
		}

		if (className.equals(GuiConstants.FRAME_SETTINGS_CLASS)
				|| className.equals(GuiConstants.FRAME_DATA_CLASS)) {

			// Failed settings or frame data answers are dropped here, without logging or counting.
			if (success) {
				if (className.equals(GuiConstants.FRAME_SETTINGS_CLASS)) {
					Properties props = PropertyParser.parse(data,
							Constants.FIELD_SEPARATOR);

					// The window type picks what to restore: none for a trading window, DSWindow's
					// property for default setup, or the general collateral or credit line name,
					// whose instances apply the data themselves; any other type is ignored.
					String wndType = props
							.getProperty(GuiConstants.WINDOW_TYPE_PROPERTY);

					if (wndType == null || wndType.length() == 0) {
						// no window type: a trading manager window
						openTradingWindowFromProps(props, data);
					} else if (wndType.equals(DSWindow.DEFAULT_WND_PROPERTY)) {
						openDefaultSetupFromProps(props, data);
					} else if (wndType.equals(GeneralCollateralTool.NAME)) {
						GeneralCollateralTool.getInstance(GeneralCollateralTool.NAME,
								this, getToolUnit()).handleFrameRequest(data, getUserName(), getToolFrameListener());
					} else if (wndType.equals(CreditLineController.NAME)) {
						// The credit line is created with CreditLineController.NAME as its
						// identifier.
						CreditLineController.create(CreditLineController.NAME,
								this, getToolUnit()).loadSettings(data, getUserName(), getToolFrameListener());
					}
				} else if (className.equals(GuiConstants.FRAME_DATA_CLASS)) {
					// Frame data belongs to a frame already restored from its settings: the serial
					// number in the data finds it through toolFrameListener, and an empty answer
					// is ignored.
					if (data == null || data.length() == 0)
						return;
				
					Properties dataProp = PropertyParser.parse(data,
							Constants.FIELD_SEPARATOR);

					String serialNumber = dataProp
							.getProperty(GuiConstants.SERIAL_PROPERTY);
					
					ToolFrame frame = toolFrameListener.getFrame(Long
							.parseLong(serialNumber));

					String userData = dataProp
							.getProperty(GuiConstants.STATUS_PROPERTY);

					frame.setFrameData(dataProp
							.getProperty(GuiConstants.DATA_PROPERTY), userData);
					
					// Only the last chunk finishes the frame: setFrameDataSetting is called once,
					// and a trading window is then attached with updateData false, refreshing its
					// orders and loading the member's trades.
					if (last){
						frame.setFrameDataSetting();
						
						if (frame instanceof TradingWindow){
							attachWindow((TradingWindow)frame,false);
						}
					}
				}
			}
			return;
		}
		
		// Historical trades answers are handled before the success check, because
		// onHistoricalTrades also reports failures to the querying window.
		if (className.equals(NOTIFY_HISTORICAL_TRADES)) {
			onHistoricalTrades(success, specification, data, last);
			return;
		}

		if (success) {
			if (className
					.equals("Notify.TradingTool.UserTradingServer")) {
				handleUserTradingServer(data, last);
			} else if (className.equals("Notify.System.UserMarketDefaultValues")) {
				onNotifyMarketDefaultValues(data, last);
			} else if (className.equals("Notify.System.InstrumentDefaultValue")) {
				onNotifyInstrumentDefaults(data, last);
			} else if (className.equals("Notify.TradingTool.BasicTradingUsers")) {
				onBasicTradingUsers(data);
			} else if (className.equals("Notify.System.ClientServiceServers")) {
				// The answer to the service 210 inquiry carries ServiceID 210 on its tid and is
				// not added to the server list; only the other client service answers are.
				if (!"210".equals(tid.getProperty("ServiceID")))
					onClientServiceServers(data, last);
			}  else if (className.equals("Notify.System.UserScope")) {
				processScopeList(data, last);
			} else if (className.equals("Notify.System.MemberUsers")){
				processUserNotify(data, last);
			}
		} else {
			// On failure the log frame entry is written only when log frame logging is enabled,
			// while the severe log entry and the notification always happen.
			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(),
						LogPanel.ERROR, "On Inquire Data "
								+ className + " FAILED " + specification,
						false);
			}

			logSevereEntry("ON_INQUIRE_DATA     ", "[InquireID: "
					+ inquireID + "]. "
					+ "INQUIRE KO. " + "ClassName: [" + className
					+ "]; Result: [" + success + "];"
					+ "specification: [" + specification + ']');

			sendNotification(className);
		}
	}
	
	/**
	 * Null until sendClientServiceInquire makes a new list; onClientServiceServers appends to it
	 * and showGeneralCollateralMenu reads it.
	 */
	private List serverList;
	
    private void onClientServiceServers(String data, boolean last){
    	
    	// The ServerList field is split on LIST_SEPARATOR and filtered against the tool API's
    	// servers; chunks without ServerList add nothing, and only the last chunk builds the
    	// general collateral menu.
    	String servi = PropertyParser.parse(data, Constants.FIELD_SEPARATOR).getProperty("ServerList");
    	
    	if (servi == null)
    		return;
    	
    	List rows = PropertyParser.split(servi,Constants.LIST_SEPARATOR);
    
    	serverList.addAll(filterServers(rows));
    	
    	if (last){
    		this.showGeneralCollateralMenu();
    	}
    }

	public static ImageIcon ICON_GENERAL_COLLATERAL ;
	public static String TXT_GENERAL_COLLATERAL;
    
	private JMenuItem mnuConfiguration_DefaultSetup;
	private JMenuItem mnuConfiguration_CustomerCodeSetup;
	private JMenuItem mnuConfiguration_ClearingInstrSetup;
	
    private void showGeneralCollateralMenu(){
    	
    	// Only when the "MMF" super market is available: the general collateral tool subscribes
    	// once per collected server, then the TOOLS/GENERAL_COLLATERAL menu item gets its icon and
    	// a listener.
    	if (service.isMarketAvailable(getToolID(), service.getSuperMarketByName("MMF"))) {
    	
	    	GeneralCollateralTool generalCollateral = GeneralCollateralTool.getInstance(GeneralCollateralTool.NAME,
					this, getToolUnit());
			
			for (Object item : this.serverList) {
				generalCollateral.subscribeGeneralCollateral("30", (String)item, getScopeUser(),"*");
			}    	
	
			JMenuItem mnuItem = getMenuItem(new String[]{"TOOLS","GENERAL_COLLATERAL"});
			
			GuiConstants.setMenuIcon(mnuItem,(ImageIcon) ResourceLoader.getProperty(null, "gif_GENERAL_COLLATERAL"));
			
			mnuItem.addActionListener(new GeneralCollateralMenuListener(this));
    	}
    }
    
	final void openGeneralCollateral() {
				
		GeneralCollateralTool.openFrame(this.getToolFrameListener());
	}
	
	/**
	 * Keeps the tool API's servers that also appear in the received list, in the tool API's order;
	 * e.g. API servers [S1, S2, S3] and received [S3, S1] give [S1, S3].
	 */
	private List filterServers(List list) {
		List returnList = new LinkedList();
		for (Object str : getToolApi().getServerList()){  
		  if (list.contains(str)){
			  returnList.add((String)str);
		  }
		}
		return returnList;
	}
	
	protected void sendClientServiceInquire() {
		
		// A new server list is made before the inquiry is sent, so its answers are collected
		// starting from empty.
		serverList = new ArrayList();
		
		String content = ""; 
		content = content +
 "ServiceID" + Constants.KEY_VALUE_SEPARATOR + "30" + Constants.FIELD_SEPARATOR;

		ToolIdentifier tmp = this.getToolUnit().copy();

		InquireMessage cmp = new InquireMessage(tmp.copy(),new String[] {
				"Inquire.System.ClientServiceServers", content });

		sendMessageToServer(cmp);
	}
	


	private void onNotifyInstrumentDefaults(String data, boolean last) {

		try {
			// Sets buy and sell defaults on the instrument found in InstrumentRegistry by market
			// and instrument id; a missing field or unknown instrument is logged and skipped, and
			// an empty or missing defaults string leaves that side unchanged.
			Properties props = PropertyParser.parse(data,
					Constants.FIELD_SEPARATOR);

			String marketID = props.getProperty("Market");

			if (marketID == null || marketID.length() == 0) {
				logError("TradingWindowTool::onNotifyMarketDefaultInstruments. Missing field <MarketID>. Data "
								+ data);
				return;
			}

			String instrumentID = props.getProperty("InstrumentID");

			if (instrumentID == null || instrumentID.length() == 0) {
				logError("TradingWindowTool::onNotifyMarketDefaultInstruments. Missing field <InstrumentID>. Data "
								+ data);
				return;
			}
			
			Instrument instr = InstrumentRegistry.getInstrument(marketID, instrumentID);

			if (instr == null) {
				logError("TradingWindowTool::onNotifyMarketDefaultInstruments. Missing Instrument Market: <" + marketID + ">, ID <"	+ instrumentID + ">.");
				return;
			}

			String buyValues = props.getProperty("BuyDefaultValues");

			if (buyValues != null && buyValues.length() != 0) {
				
				instr.setBuyDefaults(new DataSet(buyValues));
		
			}

			String sellValues = props.getProperty("SellDefaultValues");

			if (sellValues != null && sellValues.length() != 0) {
				
				instr.setSellDefaults(new DataSet(sellValues));
	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			// As with market defaults, the finally block sends the InstrumentDefaultValue
			// notification on the last chunk even when that chunk was rejected or threw.
			if (last) {
				sendNotification("Notify.System.InstrumentDefaultValue");
			}
		}
	}
	
	/** Asks the trading service which users' orders its servers keep for the member. */
	private void sendStartupInquire() {
		InquireMessage request = new InquireMessage(getToolUnit().copy(), new String[] {
				"Inquire.TradingTool.BasicTradingUsers",
				"Member" + Constants.KEY_VALUE_SEPARATOR + getMemberName() + Constants.FIELD_SEPARATOR });
		sendMessageToServer(request);
		if (isLoggable(Level.INFO)) {
			logInfo(request.toString());
		}
	}

	private void onBasicTradingUsers(String data) {
		// The whole Userlist value is stored upper-cased, e.g. "ab" becomes "AB";
		// handleProposalCrashed reads the users back through
		// TradingServerRegistry.getBasicTradingUsers.
		TradingServerRegistry.setBasicTradingUsers(((String) PropertyParser.parse(data,
				Constants.FIELD_SEPARATOR).get("Userlist")).toUpperCase());
	}
	
	private void openDefaultSetupFromProps(Properties props, String data) {
		
		long serialNumber;
		
		// The saved FRAME_SERIAL_KEY is reused when it parses as a long; a missing or malformed
		// serial gets a fresh one from ToolFrame.generateSerialNumber.
		if (props.getProperty(GuiConstants.FRAME_SERIAL_KEY) != null) {
			try {
				serialNumber = Long.parseLong(props.getProperty(GuiConstants.FRAME_SERIAL_KEY));
			} catch (NumberFormatException e) {
				serialNumber = ToolFrame.generateSerialNumber();
			}
		} else {
			serialNumber = ToolFrame.generateSerialNumber();
		}
		
		ensureDsWindow();
		dsWindow.setToolFrameSerialNumber(serialNumber);
		dsWindow.applySettings(data);
		
		// After the settings are applied, the frame data inquiry is sent with the operator and
		// this window's serial, so the FRAME_DATA answer finds the window through
		// toolFrameListener.getFrame.
		String content = new StringBuffer().append(GuiConstants.OPERATOR_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(getOperatorName())
				.append(Constants.FIELD_SEPARATOR).append(GuiConstants.FRAME_SERIAL_KEY).append(Constants.KEY_VALUE_SEPARATOR)
				.append(dsWindow.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR).toString();
		
		loadUserSettings(GuiConstants.FRAME_DATA_INQUIRE_CLASS, content);
		
		if (isLoggable(Level.INFO)) {
			logInfoEntry("INQUIRE_Q           ", "Inquire Called. ClassName: "
					+ GuiConstants.FRAME_DATA_INQUIRE_CLASS + ";Data: " + content);
		}
	}
	
	private void openTradingWindowFromProps(Properties props, String data) {
		
		long serialNumber;
		
		if (props.getProperty(GuiConstants.FRAME_SERIAL_KEY) != null) {
			try {
				serialNumber = Long.parseLong(props.getProperty(GuiConstants.FRAME_SERIAL_KEY));
			} catch (NumberFormatException e) {
				serialNumber = ToolFrame.generateSerialNumber();
			}
		} else {
			serialNumber = ToolFrame.generateSerialNumber();
		}
		
		// The restored window is made hidden and without reload; it is attached to data only when
		// the last FRAME_DATA chunk arrives in _onInquireData.
		TradingWindow window = createTradingWindow(false, false, serialNumber);
		window.applySettings(data);
		
		String content = new StringBuffer().append(GuiConstants.OPERATOR_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(getOperatorName())
				.append(Constants.FIELD_SEPARATOR).append(GuiConstants.FRAME_SERIAL_KEY).append(Constants.KEY_VALUE_SEPARATOR)
				.append(window.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR).toString();
		
		loadUserSettings(GuiConstants.FRAME_DATA_INQUIRE_CLASS, content);
		
		if (isLoggable(Level.INFO)) {
			logInfoEntry("INQUIRE_Q           ", "Inquire Called. ClassName: "
					+ GuiConstants.FRAME_DATA_INQUIRE_CLASS + ";Data: " + content);
		}
	}

	protected void sendInstrumentDefaultInquire(String market, String subMarket) {

		// prepareRequest counts this inquiry toward startup; the market is also set as OBJ_ID on
		// the copied tool identifier, and the answer is handled by onNotifyInstrumentDefaults.
		prepareRequest();

		ToolIdentifier tid = this.getToolUnit().copy();

		
		StringBuffer content = new StringBuffer();
		content.append("Market").append(Constants.KEY_VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
		content.append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarket).append(Constants.FIELD_SEPARATOR);
		content.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR);
		content.append("Member").append(Constants.KEY_VALUE_SEPARATOR).append(getMemberName()).append(Constants.FIELD_SEPARATOR);
		
		tid.setProperty("OBJ_ID",market);
		
		InquireMessage cmp ;
		
		cmp = new InquireMessage(tid, new String[] {"Inquire.System.InstrumentDefaultValue",content.toString() });
		
		this.sendMessageToServer(cmp);
		
		if (isLoggable(Level.INFO)) {
			logInfo(cmp.toString());
		}
	}

	protected void sendUserMarketDefaultInquire(String optMarket,String subMarket) {

		StringBuffer fields = new StringBuffer();

		fields.append("GMOperator").append("=").append(
				getOperatorName()).append(Constants.FIELD_SEPARATOR);
		
		fields.append("ToolID").append("=").append(getToolID()).append(Constants.FIELD_SEPARATOR);
		
		fields.append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarket).append(Constants.FIELD_SEPARATOR);
		
		fields.append("Market").append("=").append(optMarket);

		// Counted by prepareRequest like the instrument defaults inquiry; the answer is handled by
		// onNotifyMarketDefaultValues.
		prepareRequest();

		InquireMessage cmp = new InquireMessage(this.getToolUnit(), new String[] {
				"Inquire.System.UserMarketDefaultValues",fields.toString() }, false, false);

		this.sendMessageToServer(cmp);

		if (isLoggable(Level.INFO)) {
			logInfo(cmp.toString());
		}
	}

	private void initTradingServers() {

		TradingServerRegistry.init(this);
	}
	
	@Override
	protected synchronized void prepareRequest() {
		// Called before each counted startup request; e.g. two market rows give four counts from
		// the per-market default inquiries in loadInitialInquiries.
		inquireNumber++;
		if (isLoggable(Level.INFO)) {
			logInfo("INQUIRE NUMBER: " + inquireNumber);
		}
	}

	@Override
	public Instrument findComponent(String marketID, String instrumentID){
		
		return InstrumentRegistry.getInstrument(marketID, instrumentID);
	}
	
	@Override
	public void applyOrder(OrderMessage defaultMessage) {

		// The proposal reference is built from member and user names, sent in the content and
		// passed to createDelivery, whose tool identifier and delivery address the cross order
		// submit; its answer comes back as Submit.TS.CreateCrossOrder in _onSubmitNotify.
		String proposalReference = GuiConstants.buildProposalReference(getMemberName(),getUserName());

		StringBuffer content = new StringBuffer().append(defaultMessage.getMessagePrefix());

		content.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(this.getOperatorName()).append(Constants.FIELD_SEPARATOR);
		content.append("Proposal_Reference").append(Constants.KEY_VALUE_SEPARATOR).append(proposalReference).append(Constants.FIELD_SEPARATOR);

		UnitDelivery2 sender = OrderEntryController2.createDelivery(proposalReference,
				defaultMessage.getProperty(OrderMessage.MARKET), 
				defaultMessage.getProperty(OrderMessage.INSTRUMENT_NAME),
				defaultMessage.getProperty(OrderMessage.SIDE_DESCRIPTION),
				this.getToolUnit(), null);
		
		ToolIdentifier toolIdentifier = sender.toolIdentifier;
		Delivery delivery = sender.delivery;
		
		SubmitMessage msq = new SubmitMessage(toolIdentifier, new String[] {
				"Submit.TS.CreateCrossOrder", content.toString() });
		
		msq.setDelivery(delivery);

		this.sendMessageToServer(msq);
		if (isLoggable(Level.INFO)) {
			logInfoEntry("SUBMIT_Q            ", msq.toString());
		}

	}
	
	public void newOrderEntry(String buySell,String instrument, String instrId) {
		
		 createNewOrderEntry(buySell,instrument, instrId);
		
	}
	
	
	private void createNewOrderEntry(String buySell,String key, String instrId) {
		
	  // A fresh OrderEntryController2 is made per call and passed to enterOrder together with its
	  // own data component id.
	  OrderEntryController2 controller = new OrderEntryController2("orderPanel", this, this.getToolUnit().copy(), null, 1, null, key,null, this.getUserName(),
				this.getMemberName(), false,getToolID());
	  
	  OrderEntryController2.enterOrder(buySell, key, instrId, this.getUserName(), controller.getDataComponentID(), this, controller,this.getToolUnit().copy());		
	}
	
	public void openOrderPanel(OrderMessage message, JComponent socket) {

		// When the message has no order key, the ProposalReference value is used as the key, so an
		// order can be opened by reference alone.
		String key = message.getProperty(OrderMessage.ORDER_KEY);
		String preferenceKey = message.getProperty("ProposalReference");
		
		if (key == null || key.length() == 0) {
			key = preferenceKey;
		}

		OrderEntryController2 controller = new OrderEntryController2("orderPanel", this, this.getToolUnit().copy(), null,
				1, null, key, null, this
						.getUserName(), this.getMemberName(), false,getToolID());

		controller.modifyOrderOn(key, preferenceKey, message, false, false, socket);

	}
	
	public void setNewTradingEnabled(boolean enable) {
		// The menu item is created disabled in createMenuItems; sendNotification enables it once
		// the startup answers are complete.
		menuItem_Trading_NewTradingManager.setEnabled(enable);
	}
	
	/* ****** STARTUP *********************** */
	
	@Override
	public void sendUpdateMessage(String text){
		startupMessage(text);
	}
		
	public void startupComplete() {
		
		startupExecuted();
		if (isLoggable(Level.INFO)) {
			logInfoEntry("STARTUP_EXECUTED    ", "StartupExecuted called");
		}
	}
	
	/** ************* Message Bus Receivers ************************* */
	
	public void onNewProposalMessage(BrokerMessage message) {

		if (message == null)
			return;
		
		handleNewProposalMessage(message);

	}
	
	public void onCrossOrderMessage(BrokerMessage message) {

		if (message == null)
			return;

		buildCrossOrderMessage(message);
	}
	
	private void buildCrossOrderMessage(BrokerMessage message) {

		// Copies Market, InstrumentID, InstrumentName, Size and Price from the broker message into
		// a new OrderMessage. Market is optional, but when present SubMarketEx must be too and the
		// market must be one of this tool's, or the message is dropped; the other missing fields
		// are only logged.
		OrderMessage defaultMessage = new OrderMessage();

		Object field = null;

		//---- MARKET
		field = message.get("Market");

		if (field != null) {			
		
			String subMarketEx = (String)message.get("SubMarketEx");
			
			if (subMarketEx == null){
				logError("MISSING FIELD SubMarketEx IN BROKER MESSAGE");
				return;
			}
			
			if (!isMarketAssigned(field.toString(),subMarketEx)) {

				logError("basictradingtool::setMessage. Market <"
						+ field.toString()
						+ "> is not assigned to TradingTool for user <"
						+ this.getMemberName() + '\\'
						+ this.getUserName() + '>');

				return;
			}
						
			defaultMessage.setProperty(OrderMessage.MARKET, field.toString());

			if (isLoggable(Level.INFO)) {
				logInfo("BROKER MESSAGE. Market: " + field.toString());
			}
		}
		//--- INSTRUMENTID
		field = message.get("InstrumentID");

		if (field == null) {
			if (isLoggable(Level.WARNING)) {
				logWarning("MISSING FIELD <InstrumentID> IN BROKER MESSAGE");
			}
		} else {
			if (isLoggable(Level.INFO)) {
				logInfo("BROKER MESSAGE. InstrumentID: " + field.toString());
			}
			defaultMessage.setProperty(OrderMessage.INSTRUMENT_ID, field
					.toString());
		}

		// ---- INSTRUMENT NAME
		field = message.get("InstrumentName");

		if (field != null) {
			defaultMessage.setProperty(OrderMessage.INSTRUMENT_NAME, field
					.toString());
			if (isLoggable(Level.INFO)) {
				logInfo("BROKER MESSAGE. InstrumentName: " + field.toString());
			}
		}

		// ---- SIZE
		field = message.get("Size");

		if (field == null) {
			if (isLoggable(Level.WARNING)) {
				logWarning("MISSING FIELD <Size> IN BROKER MESSAGE");
			}
		} else {
			defaultMessage.setProperty("Size", field.toString());
			if (isLoggable(Level.INFO)) {
				logInfo("BROKER MESSAGE. Size: " + field.toString());
			}
		}

		// ---- PRICE
		field = message.get("Price");

		if (field == null) {
			if (isLoggable(Level.WARNING)) {
				logWarning("MISSING FIELD <Price> IN BROKER MESSAGE");
			}
		} else {
			defaultMessage.setProperty("Price", field
					.toString());
			if (isLoggable(Level.INFO)) {
				logInfo("BROKER MESSAGE. Price: " + field.toString());
			}
		}

		openCrossOrder(defaultMessage);

	}
	public void openCrossOrder(final OrderMessage message) {
	
		// The cross order window is opened by an OpenCrossOrderTask handed to
		// GuiConstants.runOnEdt.
		GuiConstants.runOnEdt(new OpenCrossOrderTask(this,message));
	}
	
	private synchronized TmcOrderEntryWindow createTmcOrderEntry(int mode, String key, String preferenceKey, JFrame toParent){
		// Synchronized on the tool; the window gets a WindowClosedCleaner built from the window
		// and the controller's data components, as the strategy wizard entry does below.
		TmcOrderEntryWindow controller = new TmcOrderEntryWindow("TMCOrderEntry", this, this.getToolUnit()
				.copy(), null, null, null, mode, key, preferenceKey, toParent,getToolID());
		
		Window window = controller.getWindow();
		DataComponent[] dc = controller.getDataComponents();
		window.addWindowListener(new WindowClosedCleaner(this, window, dc));
		return controller;
	}
	
	public void openNewTmc(final Instrument instrument){
		GuiConstants.runOnEdt(new NewTmcTask(this,instrument));
	}
	
	public void handleOrderMessage(final OrderMessage buildOrderMessage,
			final Map map, final boolean ownThirdParty) {

		// Looks up the instrument only when both market and instrument id are set, then its
		// defaults for the side; both may stay null. The BrokerOrderRunnable runs at once on the
		// event dispatch thread, or is queued there with invokeLater from any other thread.
		String market = buildOrderMessage.getProperty(OrderMessage.MARKET);
		String instrumentID = buildOrderMessage.getProperty(OrderMessage.INSTRUMENT_ID);
		String sideKey = buildOrderMessage.getProperty(OrderMessage.SIDE);
		String prefKey = buildOrderMessage.getProperty("ProposalReference");

		Instrument instrument = null;

		if (market != null && instrumentID != null) {
			instrument = InstrumentRegistry.getInstrument(market, instrumentID);
		}

		final Instrument instr = instrument;

		final Instrument instrParam = instr;
		DataSet defaultValues = null;

		if (instrParam != null) {
			defaultValues = DataSet.getDataSet(instrParam,
					sideKey);
		}

		final DataSet dfs = defaultValues;
		final String pk = prefKey;
		final String sk = sideKey;
		final OrderMessage message = buildOrderMessage;
		final Runnable task = new BrokerOrderRunnable(this,sk,pk,instrParam,map,message,dfs,ownThirdParty);
				
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
	
	public PositionWindow createPositionWindow(TableDescriptor tableDescriptor, Map filter,  boolean add) {
		// A new position window per call, loaded with the frame listener's user name and this
		// tool's id.
		PositionWindow positionWindow = PositionWindowFactory.create("Position", this, getToolUnit().copy());
		positionWindow.load(tableDescriptor,filter,
				this.getToolFrameListener().getUserName(),this.getToolID(), add);
		return positionWindow;
	}
		
	final OrderEntryController createOrderEntry(String side, String cid,
			String orderKey, String preferenceKey, int version,
			JFrame toParent) {
		
		// Obtains the controller for the given version and side and registers this tool as its
		// listener before returning it.
		OrderEntryController controller = OrderEntryController.obtainController(this, version,
				side, this, toParent,
				"OrderEntry",
				cid, orderKey, preferenceKey,false);

		controller.addListener(this);

		return controller;
	}
	public void handleNewProposalMessage(final BrokerMessage message) {

		// Builds an auto-submitted OrderMessage from a NEW_PROPOSAL broker message. Side "0" or
		// "1" passes, any other side drops the message, and a missing side only warns; a market
		// not assigned to this tool drops it as well.
		OrderMessage defaultMessage = new OrderMessage();

		defaultMessage.setProperty(OrderMessage.AUTO_SUBMIT_KEY, "Y");

		Object field = null;

		// BUY or SELL
		field = message.get("Side");

		String side = null;

		if (field == null) {
			logWarning("basictradingtool::setMessage. ERROR IN BROKER MESSAGE. FIELD <Side> NOT FOUND. "
					+ message.toString());
		} else {

			side = field.toString();

			if (!side.equals("0") && !side.equals("1")) {

				logError("basictradingtool::setMessage. ERROR IN BROKER MESSAGE. Field <Side> in broker message is not valid <"
						+ side + '>');

				return;

			} else {

				if (isLoggable(Level.INFO)) {
					logInfo("BROKER MESSAGE. Side: " + side);
				}
				defaultMessage.setProperty(OrderMessage.SIDE, side);
			}
		}

		// MARKET
		field = message.get("Market");

		String market = null;
		String subMarketEx = null;
		if (field == null) {
			logWarning("basictradingtool::setMessage. ERROR IN BROKER MESSAGE. FIELD <Market> NOT FOUND. "
					+ message.toString());
		} else {
			market = field.toString();
			
			subMarketEx = (String)message.get("SubMarketEx");

			if (!isMarketAssigned(market, subMarketEx)) {
				logError("MISSING FIELD SubMarketEx IN BROKER MESSAGE");
				return;
			} else {
				defaultMessage.setProperty(OrderMessage.MARKET, market);
				if (isLoggable(Level.INFO)) {
					logInfo("BROKER MESSAGE. Market: " + market);
				}
			}
		}
		
		if (market != null) {
						
			// Mouse trading needs buy defaults saved for the market with "Mouse trading" other
			// than "N"; e.g. no defaults or value "N" shows a dialog and stops, while value "Y"
			// continues.
			field = message.get("MouseTrading");
			
			if (field != null && field.toString().equals("Y")) {
				DataSet defs = DataSetRegistry.getBuy(Market.formatName(market,subMarketEx));
				
				Market marketItem = service.getMarketInfo(market, subMarketEx);

				if (defs == null) {
										
					String msg = "Mouse trading in default values setup is not enabled on "
							+ (marketItem != null ? marketItem.toString() : Market.formatName(market, subMarketEx));

					new MessageDialog(msg, "Trading: " + (marketItem != null ? marketItem.toString() : market),
							2).setVisible(true);


					return;
				} else {
					String value = defs.getSavedValue("Mouse trading");

					if (value == null || value.equals("N")) {
						String msg = "Mouse trading in default values setup is not enabled on "
								+ (marketItem != null ? marketItem.toString() : Market.formatName(market, subMarketEx));

						new MessageDialog(msg, "Trading: " + (marketItem != null ? marketItem.toString() : market),
								2).setVisible(true);

						return;
					}
				}
			}
		}

		// INSTRUMENT ID
		field = message.get("InstrumentID");

		if (field == null) {
			if (isLoggable(Level.WARNING)) {
				logWarning("MISSING FIELD <InstrumentID> IN BROKER MESSAGE");
			}
		} else {
			if (isLoggable(Level.INFO)) {
				logInfo("BROKER MESSAGE. InstrumentID: " + field.toString());
			}
			defaultMessage.setProperty(OrderMessage.INSTRUMENT_ID, field
					.toString());
		}

		// ---- INSTRUMENT NAME
		field = message.get("InstrumentName");

		if (field != null) {
			defaultMessage.setProperty(OrderMessage.INSTRUMENT_NAME, field
					.toString());
			if (isLoggable(Level.INFO)) {
				logInfo("BROKER MESSAGE. InstrumentName: " + field.toString());
			}
		}

		// ---- SIZE
		field = message.get("Size");
		if (field == null) {
			if (isLoggable(Level.WARNING)) {
				logWarning("MISSING FIELD <Size> IN BROKER MESSAGE");
			}
		} else {
			defaultMessage.setProperty("Size", field.toString());
			if (isLoggable(Level.INFO)) {
				logInfo("BROKER MESSAGE. Size: " + field.toString());
			}
		}

		// ---- PRICE
		field = message.get("Price");

		if (field == null) {
			if (isLoggable(Level.WARNING)) {
				logWarning("MISSING FIELD <Price> IN BROKER MESSAGE");
			}
		} else {
			defaultMessage.setProperty("Price", field
					.toString());
			if (isLoggable(Level.INFO)) {
				logInfo("BROKER MESSAGE. Price: " + field.toString());
			}
		}
		
		String value = (String) message.get("Yield");
		if (value != null && value.length() != 0) {
			defaultMessage.setProperty("Yield", value);
		}
		
		value = (String) message.get("OrderID");
		if (value != null && value.length() != 0)
			defaultMessage.setProperty("OrderID",value);
		
		value = (String) message.get("SubMarketID");
		if (value != null && value.length() != 0)
			defaultMessage.setProperty("SubMarketID",value);
		
		
		// The numeric side is replaced by its name: "0" becomes "Buy" and "1" becomes "Sell", in
		// both SIDE and SIDE_DESCRIPTION.
		if (side != null) {
			if (side.equals("0")) {
				defaultMessage.setProperty(OrderMessage.SIDE_DESCRIPTION,
						"Buy");
				defaultMessage.setProperty(OrderMessage.SIDE, "Buy");
			} else if (side.equals("1")) {
				defaultMessage.setProperty(OrderMessage.SIDE_DESCRIPTION,
						"Sell");
				defaultMessage.setProperty(OrderMessage.SIDE, "Sell");
			}
		}

		Map extra = (Map) message.get("extra");

		String action_command = (String) message
				.get("ActionCommand");

		// ActionCommand "Buy TO", "Sell TO" or "New TO" sets the ownThirdParty argument of
		// handleOrderMessage to true; any other or missing command leaves it false.
		boolean partition_only = (action_command != null);
		if (partition_only) {
			partition_only = (action_command
					.equals("Buy TO")
					|| action_command.equals("Sell TO") || action_command
					.equals("New TO"));
		}
		this.handleOrderMessage(defaultMessage, extra, partition_only);
	}

	private boolean isMarketAssigned(String marketName, String subMarketEx) {

		// A market counts as assigned when the service knows it and an equal Market is among this
		// tool's market rows; an unknown market gives false.
		Market market = service.getMarketInfo(marketName,subMarketEx);

		if (market == null) {
			return false;
		}

		List markets = this.getMarketRows();
		
		boolean found = false;

		Market item;
		for (int i = 0; i < markets.size(); i++) {
			item = (Market) markets.get(i);
			if (item.equals(market)) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public void removeTradingWindow(String key){
		// The key is the decimal string made in createTradingWindow, e.g. "3".
		mapOfTradingWindows.remove(key);
	}

	/* ************** MODULE METHODS **************************************************** */

	private Proposal markCancelled(Proposal proposal,
			String errorMessage) {
		// Changes the given proposal in place: FSt becomes "C" and the status text becomes the
		// error message, and the same object is returned.
		Map fields = proposal.getOrderData();
		// the GUI treats the proposal as cancelled through its FSt field
		fields.put("FSt", "C");
		proposal.setFields(fields);
		proposal.setStatus(errorMessage);
		return proposal;
	}

	@Override
	public String getName() {
		return getToolUnit().getToolId();
	}


	public List getRepositoryProposals() {

		return AbstractProposalRepository.getAllProposals();
	}

	@Override
	public List getToolBar() {
		return listOfToolBar;		
	}	
	
	
	private void initToolBar() {
		// One left-aligned toolbar named TXT_TRADING: the new trading window button always, and a
		// credit line button after a separator only when the "MMF" super market is available.
		JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.setName(TXT_TRADING);
		//INIT NEW TRADING
		buttonToolBar_NewTradingWindow = new HoverActionButton(
				TradingWindowTool.ICON_NEW_TRADING_WINDOW);	
		buttonToolBar_NewTradingWindow.setToolTipText(TXT_TRADING);
		buttonToolBar_NewTradingWindow.addActionListener(new NewTradingWindowActionListener(this));
		toolBar.add(buttonToolBar_NewTradingWindow);

		if (service.isMarketAvailable(getToolID(), service.getSuperMarketByName("MMF"))) {		
			toolBar.addSeparator();
			buttonToolBar_CreditLine = new HoverActionButton(loadIcon(getToolUnit().getToolId(), "gif_CREDIT_LINE"));
			buttonToolBar_CreditLine.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "CREDIT_LINE"));
			buttonToolBar_CreditLine.addActionListener(new CreditLineActionListener(this));
			toolBar.add(buttonToolBar_CreditLine);
		}
		listOfToolBar.add(toolBar);
	}
	
	private void createMenuItems() {
		// Menu items are fetched by menu path; the default setup and clearing instruction items
		// are enabled only in READWRITE mode, and the new trading manager item starts disabled
		// until startup completes.
		mnuConfiguration_DefaultSetup = getMenuItem(new String[]{"VIEW","VIEW_DEFAULT_SETUP"}); 
		GuiConstants.setMenuIcon(mnuConfiguration_DefaultSetup,ICON_DEFAULTSETUPWND);
		mnuConfiguration_DefaultSetup.addActionListener(new DefaultSetupMenuListener(this));
		mnuConfiguration_DefaultSetup.setEnabled(READWRITE);
		
		mnuConfiguration_ClearingInstrSetup = getMenuItem(new String[]{"VIEW","VIEW_CLEARINGINSTR_SETUP"}); 
		GuiConstants.setMenuIcon(mnuConfiguration_ClearingInstrSetup,loadIcon(getToolUnit()
				.getToolId(), "gif_ICON_CLEARING_INSTR"));
		
		mnuConfiguration_ClearingInstrSetup.addActionListener(new ClearingInstrMenuListener(this));
		mnuConfiguration_ClearingInstrSetup.setEnabled(READWRITE);

		
		menuItem_Trading_NewTradingManager = getMenuItem(new String[]{"TRADING","TRADING_TRADING_MANAGER"});
		GuiConstants.setMenuIcon(menuItem_Trading_NewTradingManager, ICON_NEW_TRADING_WINDOW);
		menuItem_Trading_NewTradingManager.setEnabled(false);
		menuItem_Trading_NewTradingManager.addActionListener(new NewTradingWindowAction(this));
	
		if (service.isMarketAvailable(getToolID(), service.getSuperMarketByName("MMF"))) {		
			menuItem_Trading_CreditLine = getMenuItem(new String[]{"TRADING","TRADING_CREDIT_LINE"});
			GuiConstants.setMenuIcon(menuItem_Trading_CreditLine, (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(),
					"gif_CREDIT_LINE"));
			menuItem_Trading_CreditLine.addActionListener(new CreditLineSecondaryActionListener(this));
		}	
	}
	
	private HoverActionButton buttonToolBar_CreditLine;
	
	final void newTradingWindow() {	
		// A window opened by the user is shown at once and reloaded; -1 means no serial is set on
		// the new window.
		createTradingWindow(true, true, -1L);
	}
	
	private TradingWindow createTradingWindow(boolean show, boolean reload, long serialNumber ){
							
		// The key is incremented first, so the map key matches the id passed to the TradingWindow
		// constructor. Both shared table models go to initializeWindow; with reload the window is
		// attached now, otherwise the caller attaches it later.
		keyTradingWindow++;
		TradingWindow control = new TradingWindow(this, keyTradingWindow);	
		if(serialNumber != -1L)control.setToolFrameSerialNumber(serialNumber);
		init(control);
		control.initializeWindow( reload, ordersTableModel, tradesTableModel);
		mapOfTradingWindows.put(new StringBuffer().append(keyTradingWindow).toString(), control);
		if(reload){
			this.attachWindow(control,true);	
		}
		control.setVisible(show);
		
		return control;
		
	}

	
    private void attachWindow(TradingWindow control,boolean updateData){
     
    		// Refreshes the window's orders through an OrdersRefreshTask, then adds the member's
    		// trades for every market of the tool.
    		runWindowInit(control);
        
    		loadWindowInstruments(control,updateData);
    }
    
	private void loadWindowInstruments(TradingWindow window,boolean updateData){
    	   
		List markets = getMarketRows();
		
		// Market names go into a TreeSet so a market with several sub-markets is asked once; e.g.
		// rows A/x, A/y and B give the sorted set {A, B}. An empty trade list returns before the
		// loop.
		TreeSet treeSet = new TreeSet();
		
		Market mk;
	
		for (int i = 0; i < markets.size(); i++) {
		
			mk = (Market)markets.get(i);
			
			treeSet.add(mk.marketName);
		}
		
		List data = collectInstruments(treeSet);
		
		if (data.isEmpty()){
			return;
		}
		
		int size = data.size();
		
		for (int i = 0; i < size; i++){
			
			// Each trade is added with false as the second argument and updateData passed through
			// from attachWindow.
			window.addTradeData((TradeData)data.get(i),false,updateData);			
		}
    }
	
	private List collectInstruments(TreeSet markets) {

		Iterator it = markets.iterator();

		List result = new ArrayList();
		while (it.hasNext()) {
			String marketName = (String) it.next();
			result.addAll(TradeData.getTradesFor(getMemberName(), marketName));
		}
		return result;

	}
	
	private void runWindowInit(final TradingWindow window){
		
		final Runnable task = new OrdersRefreshTask(this,window);
		
		GuiConstants.runOnEdt(task);
		
	}

	// counts the startup answers; the startup is complete when all inquiries have answered
	@Override
	public synchronized void sendNotification(String id) {
		// Only the listed inquire and notify class names count; each adds one to endCounter, and
		// when it equals the inquire number the new trading menu is enabled and startupComplete
		// runs. E.g. with an inquire number of 4, the fourth counted notification completes
		// startup.
		if (id.equals("Notify.System.MemberUsers")
				|| id.equals("Inquire.System.MemberUsers")
				||id.equals("Inquire.System.InstrumentDefaultValue")
				|| id.equals("Inquire.System.UserMarketDefaultValues")
				|| id.equals("Inquire.System.UserScope")
				|| id.equals("Inquire.TradingTool.UserTradingServer")
				|| id.equals("Notify.System.InstrumentDefaultValue")
				|| id.equals("Notify.System.UserMarketDefaultValues")
				|| id.equals("Notify.System.UserScope")
				|| id.equals("Notify.TradingTool.UserTradingServer")) {
			
		endCounter++;
		if (isLoggable(Level.INFO)) {
			logInfo("INQUIRE NUMBER: " + this.getInquireNumber()
					+ "; END: " + endCounter);
		}
		
			if (this.getInquireNumber() == endCounter)
				{
				this.setNewTradingEnabled(true);
				startupComplete();
				
			}
		}
	}
	
	private void loadInitialInquiries() {
		
		// The notification mode is read before the first request; then each market row gets a
		// market defaults and an instrument defaults inquiry, followed by the server, scope, user,
		// client service and basic users requests.
		notificationMessages = ((String) ResourceLoader.getProperty(getToolUnit().getToolId(),
				"NOTIFICATION_MESSAGES")).trim();
		
		List markets = getMarketRows();
		int size = markets.size();
		
		for (int i = 0; i < size; i++) {
			Market market = (Market) markets.get(i);
			sendUserMarketDefaultInquire(market.marketName, market.subMarketName);
			sendInstrumentDefaultInquire(market.marketName, market.subMarketName);
		}
		
		initTradingServers();
		requestUserScope();
		inquireUserTradingServer();
		requestMemberUsers();
		sendClientServiceInquire();
		sendStartupInquire();
	}
	
	@Override
	public List getMarketRows() {
		// Market rows are asked of the service for this tool id on each call.
		return service.getMarkets(getToolID());
	}
	
	@Override
	public String getWindowKey() {
		return getToolUnit().getToolId();
	}
	
	@Override
	public MarketService getService() {
		return service;
	}
	
	/** A quote on the product is asked of the quoting tool, as a new quote on the desk's bus. */
	@Override
	public void requestQuote(String market, String productId, String sign) {
		BrokerMessage message = new BrokerMessage(EventBus.NEW_QUOTE_TYPE);
		message.put("Market", market);
		message.put("InstrumentID", productId);
		message.put("Side", sign);
		EventBus.post(message);
	}

	/** The rows of the shared trades table, each a map of its fields. */
	@Override
	public List getTradeRows() {
		List rows = new ArrayList();
		// The list is new and filled from the model at call time; later rows added to the model do
		// not appear in it.
		for (int i = 0; i < tradesTableModel.getRowCount(); i++) {
			rows.add(tradesTableModel.getRow(i));
		}
		return rows;
	}

	@Override
	public SessionChannel getMarketData() {
		return this;
	}

	@Override
	public ToolReference getToolReference() {
		return this;
	}

	@Override
	public boolean isLog(Level value) {
		return isLoggable(value);
	}

	@Override
	public void lock(DataComponent flist) {
	}
	
	@Override
	public void log(Level level, String message){
		AppLogger.log(TMloggerName, level, message);
	}
	
	@Override
	public void send(DataComponent component, SendMessage message) {
		// The component is registered under its id before the message goes out, so the answer's
		// DTCMP property finds it; accept, onClose and one-shot submit notifies remove it again.
		dataComponent.put(component.getDataComponentID(),component);
		this.sendMessageToServer(message);
	}

	@Override
	public void unlock(DataComponent flist) {
	}

	@Override
	public void brokerMessage(BrokerMessage message) {

		if (isLoggable(Level.INFO)) {
			logInfo("New broker message received " + message.toString());
		}

		// Dispatches by message type. REMOVE_ORDER takes the Market object from the message and,
		// in writable mode only, hands it to a ToolKeyTask through runOnEdt; an unknown type is
		// ignored.
		String messageType = message.getType();

		if (messageType.equals("NEW_PROPOSAL")) {
			this.onNewProposalMessage(message);
		} else if (messageType.equals("CROSS_ORDER")) {
			this.onCrossOrderMessage(message);
		} else if (messageType.equals("FAST_ENTER_ORDER")) {
			this.onFastEnterMessage(message);
		} else if (messageType.equals("REMOVE_ORDER")) {
			if (!READWRITE)
				return;			
			Market market = (Market)message.get("Market");
			
			final Runnable task = new ToolKeyTask(this,market);
			
			GuiConstants.runOnEdt(task);
			
		} else if (messageType.equals("NEW_TMC")){
			Instrument instrument = (Instrument)message.get("Instrument");
			this.openNewTmc(instrument);
		} else if (messageType.equals("NEW_STGY_WIZARD")){
			openStgyWizard();
		} 
	}
	
	private void onFastEnterMessage(final BrokerMessage message){
		
		final Runnable task = new FastEnterMessageTask(this,message);
		
		GuiConstants.runOnEdt(task);
	
	}
	@Override
	public void _onInquireNotify(ToolIdentifier tid, Delivery srcInfo,
			boolean success, String statusINT, String className,
			long inquireID, long userID, ReceiveMessage listener) {

		// A routed component gets the notify. Otherwise success is only logged, while failure is
		// logged, sends the service 210 inquiry when the scope inquiry is the one that failed, and
		// counts toward startup through sendNotification.
		String compKey = tid.getProperty("DTCMP");

		DataComponent dataComp = (DataComponent) dataComponent
				.get(compKey);

		if (dataComp != null) {
			listener.perform(dataComp);
			return;
		}

		if (success) {

			if (isLoggable(Level.INFO)) {

				logInfoEntry("ON_INQUIRE          ", "[InquireID: " + inquireID
						+ "]. " + "INQUIRE OK. " + "ClassName: "
						+ className + "; Specification: "
						+ statusINT);
			}
			
		} else {

			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(),
						LogPanel.ERROR, "On Inquire Notify "
								+ className + " FAILED " + statusINT, false);
			}

			logSevereEntry("ON_INQUIRE          ", "[InquireID: " + inquireID
					+ "]. " + "INQUIRE KO. " + "ClassName: " + className
					+ " Specification: " + statusINT);

			if (className.equals("Inquire.System.UserScope") || className.equals("Notify.System.UserScope")  ) {
				
				this.inquireClientServices210();
			}
			
			sendNotification(className);
		}
	}

	
	@Override
	public void _onTrspEvent(TrspEvent event_id) {
		
		// Transport events are not handled here but in a TrspEventTask run through runOnEdt.
		final Runnable task = new TrspEventTask(this,event_id);
		
		GuiConstants.runOnEdt(task);
		
	}
	
	@Override
	public void _onSubscribeData(ToolIdentifier tid, Delivery srcInfo,
			boolean success, String specification, String className,
			String data, long inquireID, long userID, ReceiveMessage listener) {

		// When a DataComponent takes the subscribe data, the superclass handler is skipped; unit
		// status and unsubscribe notifies below follow the same rule.
		if (!routeToDataComponent(tid, false, listener)) {
			super._onSubscribeData(tid, srcInfo, success, specification,
					className, data, inquireID, userID, listener);
		}
	}

	@Override
	public void _onUnitStatusData(ToolIdentifier tid, Delivery srcInfo,
			String statusINT, long inquireID, ReceiveMessage listener) {

		if (!routeToDataComponent(tid, false, listener)) {
			super._onUnitStatusData(tid, srcInfo, statusINT, inquireID,
					listener);
		}
	}

	@Override
	public void _onUnsubscribeNotify(ToolIdentifier tid, Delivery srcInfo,
			boolean success, String statusINT, long inquireID, long userID,
			ReceiveMessage listener) {
		if (!routeToDataComponent(tid, false, listener)) {
			super._onUnsubscribeNotify(tid, srcInfo, success, statusINT,
					inquireID, userID, listener);
		}
	}

	@Override
	public void _onSubscribeNotify(ToolIdentifier tid, Delivery srcInfo,
			boolean success, String statusINT, String className,
			long inquireID, long userID, ReceiveMessage listener) {

		// Here the superclass always runs first, and a registered component is told afterwards.
		super._onSubscribeNotify(tid, srcInfo, success, statusINT, className,
				inquireID, userID, listener);

		routeToDataComponent(tid, true, listener);
	}

	/**
	 * Looks up the DTCMP property in dataComponent, lets the listener perform on the component
	 * found, and returns whether one was found.
	 */
	private boolean routeToDataComponent(ToolIdentifier tid, boolean listening,
			ReceiveMessage listener) {

		String compKey = tid.getProperty("DTCMP");

		DataComponent dataComp = (DataComponent) dataComponent
				.get(compKey);

		if (dataComp != null) {
			listener.perform(dataComp);
		}

		return (dataComp != null);
	}

	@Override
	public void _onSubmitNotify(ToolIdentifier tid, Delivery srcInfo,
			boolean success, String statusINT, String className,
			long inquireID, long userID, ReceiveMessage listener) {

		// The superclass handles the notify first and the result is logged; then a registered
		// component gets it, or the class name picks a handler here.
		super._onSubmitNotify(tid, srcInfo, success, statusINT, className,
				inquireID, userID, listener);

		if (success) {

			if (isLoggable(Level.INFO)) {

				logInfoEntry("ON_SUBMIT           ", "[SubmitID: " + inquireID
						+ "]. " + "SUBMIT OK. " + "ClassName "
						+ className + "; Result " + success
						+ "; Specification: " + statusINT + "; Data: "
						+ tid.getProperty("DTA"));
			}

		} else {

			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(),
						LogPanel.ERROR, "On Submit Notify "
								+ className + " FAILED " + statusINT, false);
			}

			logSevereEntry("ON_SUBMIT           ", "[SubmitID: " + inquireID
					+ "]. " + "SUBMIT KO. " + "ClassName " + className
					+ "; Result " + success + "; Specification: "
					+ statusINT + "; Data: "
					+ tid.getProperty("DTA"));
		}

		String compKey = tid.getProperty("DTCMP");

		DataComponent dataComp = (DataComponent) dataComponent
				.get(compKey);

		if (dataComp != null) {
			listener.perform(dataComp);

			// After one submit notify the component is removed, except the general collateral
			// tool, the credit line controller and the file order manager, which stay registered
			// for their later notifies.
			if (!(dataComp instanceof GeneralCollateralTool) 
					&& !(dataComp instanceof CreditLineController)
					&&  !(dataComp instanceof FileOrderManager)) {
				dataComponent.remove(compKey);
			}

			return;
		}

		if (className.equals("Submit.TS.CreateCrossOrder")) {
			this.handleCrossOrderNotify(tid, success, statusINT, className);
		} else if (className.equals("Submit.TS.DestroyOrder")) {
			this.handleDestroyNotify(tid, success, statusINT);
		} else if (className.equals("Submit.System.SetDefaultValues")) {
			// Set and remove default values both end the wait begun by placeOrder or
			// removeDefaultValues.
			this.completeSpecificationWait(statusINT, success);
		} else if (className.equals("Submit.System.RemoveDefaultValues")) {
			this.completeSpecificationWait(statusINT, success);
		} else if (className.equals("Submit.TS.OrderAggressorResponse")) {
			this.handleAggressorResponse(tid, success, statusINT);
		}
	}
	
	/**
	 * Only failures are reported, in a dialog.
	 */
	private void handleAggressorResponse(ToolIdentifier tid, boolean success, String status){
		if (success){
			return;
		}		
		String proposalKey = tid.getProperty("MktOrdID");
		
		String message = new StringBuffer().append("Order Aggressor Response for PropMsgId <").append(proposalKey)
		                                   .append("> has failed. Specification: ").append(status).toString();
		
		new MessageDialog(message,"Trading Manager",0);
		
	}

	private void completeSpecificationWait(String specification, boolean result) {

		synchronized (lock) {
			// Specification and result are stored before unlock, so the waiting side finds them
			// set when it resumes; all three steps hold the lock's monitor.
			lock.setSpecification(specification);
			lock.setResult(result);
			lock.unlock();
		}
	}
	
	
	
	private void handleCrossOrderNotify(ToolIdentifier tid, boolean result,
			String specification, String className) {
		
		// Mode NO_CREATE suppresses every cross order notification; NO_SUCCESS, checked in
		// notifySucceeded, suppresses only accepted ones.
		if (notificationMessages.equals(CustomerFieldNames.NOTIFICATION_MODE_NO_CREATE)) {
			return;
		}

		if (result) {
			notifySucceeded(className, tid, specification);
		} else {
			notifyFailed(className, tid, specification);
		}
	}

	private void notifyFailed(String className, ToolIdentifier tid,
			String specification) {
		
		sendOrderNotification(tid, false, specification);
	}

	private void notifySucceeded(String className, ToolIdentifier tid,
			String specification) {

		if (notificationMessages
				.equals(CustomerFieldNames.NOTIFICATION_MODE_NO_SUCCESS)) {
			return;
		}

		sendOrderNotification(tid, true, specification);

	}

	private void sendOrderNotification(ToolIdentifier tid, boolean accepted,
			String specification) {

		// Market, instrument and side come from the DTA property when present, with the side
		// decoded by FixFieldDecoder and the PID appended, e.g. instrument "X" and PID "42" give
		// "X (42)"; without DTA they are read straight from the tool identifier.
		String data = tid.getProperty("DTA");

		String market = null;
		String instrumentName = null;
		String side = null;

		if (data != null) {

			Properties props = PropertyParser.parse(data,
					Constants.FIELD_SEPARATOR);

			market = props.getProperty("Market");
			instrumentName = props
					.getProperty("Instrument");

			side = FixFieldDecoder.decodeSide(props
					.getProperty("Side"));

			String pid = props.getProperty("PID");
			if (pid != null) {
				instrumentName = instrumentName + " (" + pid + ')';
			}

		} else {
			market = tid.getProperty("Market");
			instrumentName = tid.getProperty("Instrument");
			side = tid.getProperty("Side");
		}

		final Runnable task = new NotificationTask(this,accepted,market,instrumentName,side,specification);
		
		GuiConstants.runOnEdt(task);
	}
	
	public void logNewProposal(Proposal proposal) {
		if (isLoggable(Level.INFO)) {
			logInfo("New ProposalIDs: " + proposal);
		}
	}
	
	public void showMarketMessage(String message, Market market) {
		GuiConstants.runOnEdt(new MarketMessageTask(this, market, message));
	}
	
	@Override
	public void onProposalCrashed(ToolIdentifier tid, String status) {
		// A CONNECTION_DOWN status is ignored; any other crash status goes to the recovery in
		// handleProposalCrashed.
		if (status.equals("CONNECTION_DOWN")) {
			return;
		}
		handleProposalCrashed(tid, status);
	}
	
	private void handleProposalCrashed(ToolIdentifier tid, String status) {
		
		logError("basictradingtool::onBasicProposalCrashed. PROPOSAL CRASHED: "
				+ tid.toString() + "; Status: " + status);
		
		String serverName = tid.getProperty("Server");
		
		if (serverName == null) {
			return;
		}
		
		ServerEntry server = (ServerEntry) listOfTradingServers.get(serverName);
		
		if (server == null) {
			return;
		}
		
		String serverStatus = server.getStatus();
		
		// Recovery runs only on a crash from an up or unset server status; while the server is
		// already not CONNECTION_UP, a further crash only updates the stored status.
		if (serverStatus != null && !serverStatus.equals("CONNECTION_UP")) {
			server.setStatus(status);
			return;
		}
		
		server.setStatus(status);
		
		int functionalityLevel = getToolFunctionalityLevel();
		
		// levels 1 and 2 also recover users without own proposals on the server
		boolean recoverAllUsers = functionalityLevel == 1 || functionalityLevel == 2;
		
		// At functionality levels 1 and 2 every basic trading user starts with all the tool's
		// markets. Each proposal on the crashed server asks recovery for its operator and market,
		// is marked cancelled and redrawn, and that market is struck from its operator's entry;
		// the markets left are recovered afterwards. E.g. users U1, U2, markets A, B and one U1
		// proposal on A: recovery for U1/A, then U1/B, U2/A and U2/B.
		Map userMarkets = new HashMap();
		
		if (recoverAllUsers) {
			List users = TradingServerRegistry.getBasicTradingUsers();
			int userCount = users.size();
			List markets = getMarketRows();
			int marketCount = markets.size();
			for (int i = 0; i < userCount; i++) {
				String user = (String) users.get(i);
				UserMarkets entry = new UserMarkets(user);
				for (int j = 0; j < marketCount; j++) {
					entry.addMarket(((Market) markets.get(j)).marketName);
				}
				userMarkets.put(user, entry);
			}
		}
		
		List proposals = AbstractProposalRepository.getAllProposals();
		int size = proposals.size();
		
		for (int i = 0; i < size; i++) {
			Proposal proposal = (Proposal) proposals.get(i);
			if (proposal.getServer().equals(serverName)) {
				String operator = proposal.getGmOperator();
				String market = proposal.getMarket();
				if (recoverAllUsers) {
					UserMarkets entry = (UserMarkets) userMarkets.get(operator);
					// An entry is dropped when removeMarket returns 0, so a user whose markets are
					// all covered by proposals gets no extra requests.
					if (entry != null && entry.removeMarket(market) == 0) {
						userMarkets.remove(operator);
					}
				}
				logInfo("INQUIRE TO RECOVERY FOR USER " + operator + " ON MARKET " + market);
				server.requestRecovery(operator, market);
				refreshProposalRow(markCancelled(proposal, status));
			}
		}
		
		if (recoverAllUsers) {
			for (UserMarkets entry : (Collection<UserMarkets>) userMarkets.values()) {
				List markets = entry.getMarkets();
				int marketCount = markets.size();
				for (int i = 0; i < marketCount; i++) {
					String market = (String) markets.get(i);
					logInfo("INQUIRE TO RECOVERY FOR USER " + entry.getUser() + " NOT CONNECTED ON MARKET " + market);
					server.requestRecovery(entry.getUser(), market);
				}
			}
			userMarkets.clear();
		}
	}
	
	@Override
	public void onProposalUp(ToolIdentifier tid, String status) {
		handleProposalUp(tid, status);
	}
	
	private void handleProposalUp(ToolIdentifier tid, String status) {
		
		if (isLoggable(Level.INFO)) {
			logInfo("PROPOSAL UP. ObjectID: " + tid.toString() + "; Status: " + status);
		}
		
		// Stores the new status on the server entry, then sets it on this user's proposals from
		// that server whose connection status is CONNECTION_CRASH or GK_SERVER_DOWN; proposals
		// missing operator, server or connection status are reported on standard error and left
		// alone. Unknown servers are ignored.
		String serverName = tid.getProperty("Server");
		
		if (serverName == null) {
			return;
		}
		
		ServerEntry server = (ServerEntry) listOfTradingServers.get(serverName);
		
		if (server == null) {
			return;
		}
		
		server.setStatus(status);
		
		List proposals = AbstractProposalRepository.getAllProposals();
		int size = proposals.size();
		
		for (int i = 0; i < size; i++) {
			Proposal proposal = (Proposal) proposals.get(i);
			String operator = proposal.getGmOperator();
			if (operator == null) {
				System.err.println("onBasicProposalUp. GMOperator not found for proposal " + proposal);
			} else if (operator.equals(getUserName())) {
				String proposalServer = proposal.getServer();
				if (proposalServer == null) {
					System.err.println("onBasicProposalUp. Server not found for proposal " + proposal);
				} else if (proposalServer.equals(serverName)) {
					String connectionStatus = proposal.getConnectionStatus();
					if (connectionStatus == null) {
						System.err.println("onBasicProposalUp. Connection Status is null for proposal " + proposal);
					} else if (connectionStatus.equals("CONNECTION_CRASH") || connectionStatus.equals("GK_SERVER_DOWN")) {
						proposal.setStatus(status);
					}
				}
			}
		}
	}

	/* ************* DATA MANAGER ************************** */

	private void updateProposalStatus(Proposal newProp, boolean own) {

		if (isLoggable(Level.INFO)) {
			logInfo("New Proposal Status: " + newProp);
		}

		// Proposals without a client order id are rejected, and an empty field status updates
		// nothing in the tables.
		String clientOrderID = newProp.getClientOrderID();

		if (clientOrderID == null || clientOrderID.length() == 0) {
			logError("TRadingWindowTool::updateProposalStatus. clientOrderID NOT FOUND. Data: "+ newProp);
			return;
		}
				
		String status = newProp.getFieldStatus();

		if (status.length() == 0) {
			if (isLoggable(Level.INFO)) {
				logInfo("Field Status is empty. Object proposal updated, exit without update tables. Data: "
								+ newProp);
			}
			return;
		}

		// The first "P" status of a client order id raises one alert: id "10" when this user is
		// the operator, "22" otherwise, under the path tool id / market / alert id, after clearing
		// earlier alerts on that path. Without a market from InstrumentRegistry no alert is
		// raised, but the id is still recorded.
		if (status.equals("P")
				&& !pids.contains(clientOrderID)) {
			
			pids.add(clientOrderID);
			
			String oper = newProp.getGmOperator();

			boolean userOwner = getUserName().equals(oper);

			String message;
			
			String alertID = userOwner?"10":"22";
			
			Market market = InstrumentRegistry.getMarket(newProp
					.getMarket(), newProp.getInstrumentId());

			
			if (market != null) {
				String[] path = new String[] {getToolUnit().getToolId(), market.toString(), alertID };
				
				TreePath tree = new TreePath(path);
				
				AlertsManager.clearAlerts(tree);
				
				message = (userOwner? "Own Order Received" : (oper + " Order Received")) + ' '
						+ newProp.toString();
				
				AlertsManager.addAlert(tree, alertID, message, "Trading",null);
				
			}		
		}
		// A "DS" proposal leaves the repository and is destroyed before its status is dispatched
		// to the tables, where updateProposalRow removes DS rows.
		if (status.equals("DS")) {
			AbstractProposalRepository.removeProposal(clientOrderID);
			newProp.destroy();
		}
		dispatchProposalStatus(newProp, own);
	}
		
	/**
	 * A proposal status row of the trading service: the proposal of its client order id (its PID
	 * when it has none) is made or updated in the repository, which tells the tools of it.
	 */
	@Override
	public void onProposalStatus(ToolIdentifier id, String data) {
		// receiveProposalStatus gets a mutable HashMap copy of the parsed fields; a null result is
		// logged as a row with neither ClOrdID nor PID.
		if (AbstractProposalRepository.receiveProposalStatus(new HashMap(PropertyParser.parse(data, Constants.FIELD_SEPARATOR))) == null) {
			logError("TradingWindowTool::onProposalStatus. Neither ClOrdID nor PID. Data: " + data);
		}
	}

	/** An order entered outside the desk: its row follows as the desk's own orders do. */
	@Override
	public void onExtProposalStatus(ToolIdentifier id, String data) {
		onProposalStatus(id, data);
	}

	@Override
	public void onProposalChange(Proposal proposal) {
		logNewProposal(proposal);
	}
	
	@Override
	public void onProposalUpdate(Proposal proposal) {
		// A proposal that is external or remote-owned is dispatched with own set to true.
		boolean marketTrading = proposal.isExternal();
		boolean tradingWindow = proposal.isRemoteOwned();
		this.updateProposalStatus(proposal,marketTrading || tradingWindow );
	}
	
	 public boolean isDsStatus(String status){
		 if(status == null) return false;
		 return status.equals("DS");
	 }
	 
	private void dispatchProposalStatus(Proposal newProp, boolean own) {

		// Key, order data and the own flag go to a ProposalUpdateTask run through runOnEdt.
		final String key = newProp.getClientOrderID();

		final Map map = newProp.getOrderData();
		
		final Runnable task = new ProposalUpdateTask(this, key, map, own, newProp);
		
		GuiConstants.runOnEdt(task);
	}
	
	/**
	 * getRowByKey gives -1 for an unknown key.
	 */
	final boolean hasOrderRow(String key){
		
		 return ordersTableModel.getRowByKey(key) != -1;		
	}

	
	public boolean updateProposalRow(String proposalKey, Map values, boolean own) {
		
		// A missing Status returns false without touching the row. Status DS or HO removes the row
		// and returns false, as does a proposal no longer in the repository; a missing FSt only
		// warns. Otherwise FILTER_INSTR_COLUMN is written into the caller's map, the refresh is
		// queued and true is returned.
		String status = (String) values.get("Status");
		
		if (status == null) {
			logError("TradingWindow::updateProposalStaus. Proposal status not found");
			return false;
		}
		
		//Aggiornato o deve essere rimosso
		if (status.equals("DS") || status.equals("HO")) {
			
			this.removeRow(proposalKey);
			
			return false;
		}
		
		String fst = (String)values.get("FSt");
		
		if (fst == null) {
			logWarning("TradingWindow::updateProposalStaus. Market connection not found");
		}
			
		Proposal proposal = AbstractProposalRepository.findProposal(proposalKey);
		
		if (proposal == null){
			this.removeRow(proposalKey);
			return false;
		}

		values.put("FILTER_INSTR_COLUMN",proposal.getFilterInstrument());
		
		GuiConstants.runOnEdt(new RefreshOrderTask(this,proposalKey,values,own,proposal));
		
		return true;

	}

	private void addOrderRow(Map values,Proposal basicProposal){

		// The row is added first; only proposals of market "MMF" or "CMF" also get this tool as
		// update listener, so onProposalUpdate follows them.
		ordersTableModel.addRow(values);
				
		boolean market_service = false;
		
		if (values != null) {
		
			Object value = values.get("Market");
						
			market_service = (value != null && 
					(value.equals("MMF") || value.equals("CMF")));			
		}
		
		if (market_service)
			basicProposal.addUpdateListener(this);
	}
	final void overwriteOrderRow(String key, Map data) throws TableException{
		
		// Both writers change the shared orders model and pass its TableException on to the
		// caller.
		ordersTableModel.overwrite(key, data);
	}
	final void updateOrderRow(String key, Map data) throws TableException{
		
		ordersTableModel.update(key, data);

	}	

	public void removeRow(String proposalKey){
		
		final Runnable task = new RemoveRowTask(this,proposalKey);

		GuiConstants.runOnEdt(task);
		
		
	}
	
	@Override
	public void onProposalRemoval(Proposal proposal) {

		handleProposalHistory(proposal);

	}
	
	
	
	public void handleProposalHistory(Proposal proposal) {

		if (isLoggable(Level.INFO)) {
			logInfo("New Proposal History: " + proposal);
		}

		String clientOrderID = proposal.getClientOrderID();
				
		Map fields = proposal.getOrderData();
		
		// History needs order data; a proposal with no fields is logged and not queued.
		if (fields == null || fields.isEmpty()) {
			logError("RECEIVED NEW HISTORY. MISSING STATUS FOR PROPOSAL: "+ proposal);
			return;
		}
		
		final Runnable task = new ProposalHistoryTask(this,clientOrderID,proposal,fields);
		GuiConstants.runOnEdt(task);
	}
	
	public void applyProposalHistory(String key,Map data,Map historyData){
		
		if (isLoggable(Level.INFO)) {
			logInfo("NEW PROPOSAL HISTORY: " + data.toString());
		}
		
		// A key no longer in the repository removes the row instead. Otherwise historyData
		// overrides matching keys in data, and ProposalReference and FILTER_INSTR_COLUMN are set
		// before the row task is queued.
		Proposal newProp = AbstractProposalRepository.findProposal(key);
		
		if (newProp == null){			
			this.removeRow(key);
			return;
		}		
		
		if (historyData != null){
		  data.putAll(historyData);
		}
		
		data.put("ProposalReference", key);
		
		if (newProp != null) {
			data.put("FILTER_INSTR_COLUMN", newProp.getFilterInstrument());
		}
		
		GuiConstants.runOnEdt(new ProposalHistoryRowTask(this,key,data,newProp));
	}
	
	private void refreshProposalRow(Proposal proposal){
		
		// Redraws by client order id, the key of the orders model.
		String proposalKey = proposal.getClientOrderID();

		refreshOrderRow(proposalKey);
	}
	
	/** A proposal whose row must be shown again is redrawn from the repository. */
	@Override
	public void requestUpdate(String proposalKey) {
		refreshOrderRow(proposalKey);
	}

	public void refreshOrderRow(String proposalKey){
		GuiConstants.runOnEdt(new RefreshRowTask(this,proposalKey));
	}	
	
	final boolean hasTradeRow(final String tradeKey){
		
		return tradesTableModel.getRowByKey(tradeKey) != -1;
	}
	
	public void updateUserTrade(boolean update, TradeData trade){
		
		// An update writes to the existing row by trade key and logs a TableException instead of
		// throwing; a new trade adds a row.
		Map data = trade.getData();

		String key = trade.getTradeKey();

		if (update) {
			try {
				if (isLoggable(Level.INFO)) {
					logInfo("UPDATING TRADE " + key);
				}
				tradesTableModel.update(key, data);

			} catch (TableException e) {
				logError("TradingWindow::updateUserTrades. GTMDuplicateKeyException exception handled "
								+ e.getMessage());
			}
		} else {
			if (isLoggable(Level.INFO)) {
				logInfo("ADDING TRADE " + key);
			}
			tradesTableModel.addRow(data);
		}
	}
	
	final void showDsWindow() {
		
		if (!READWRITE)
			return;
		
		try {
			
			// The window is created lazily and brought out of the iconified state before being
			// shown; read-only mode opens nothing.
			ensureDsWindow();
			dsWindow.setVisible(true);
			
		} catch (Exception e) {
		}
	}

	private void showCustomerCodeDialog() {
		if (!READWRITE)
			return;
		// The customer code dialog is made once, on first use, and shown again afterwards;
		// read-only mode opens nothing. The clearing instruction dialog below works the same way.
		if (customerCodeDialog == null) {
			customerCodeDialog = new CustomerCodeDialog();
			customerCodeDialog.setIcon(ICON_SETUP_CUSTOMER_CODE);
			this.init(customerCodeDialog);
		}
		customerCodeDialog.setVisible(true);
	}

	final void showClearingInstrDialog() {
		
		if (!READWRITE)
			return;
		
		
		if (clearingInstrDialog == null) {
			clearingInstrDialog = new ClearingInstrDialog();
			clearingInstrDialog.setIcon(loadIcon(getToolUnit()
					.getToolId(), "gif_ICON_CLEARING_INSTR"));
			this.init(clearingInstrDialog);
		}
		clearingInstrDialog.setVisible(true);
	}
	
	public void openStgyWizard() {
		GuiConstants.runOnEdt(new StgyWizardTask(this));
	}
	
	final synchronized StgyWizardOrderEntryWindow createStgyWizardOrderEntry(int mode, String key, String preferenceKey, JFrame toParent) {
		StgyWizardOrderEntryWindow controller = new StgyWizardOrderEntryWindow("StgyWizardOrderEntry", this, this.getToolUnit()
				.copy(), null, null, null, mode, key, preferenceKey, toParent, getToolID());
		
		Window window = controller.getWindow();
		DataComponent[] dc = controller.getDataComponents();
		window.addWindowListener(new WindowClosedCleaner(this, window, dc));
		return controller;
	}

	public static ImageIcon ICON_DEFAULTSETUPWND;
	
	@Override
	public SpecificationWaiter getPositionData() {
		return lock;
	}
	
	public DSWindow dsWindow;
	private CustomerCodeDialog customerCodeDialog;
	private ClearingInstrDialog clearingInstrDialog;
	
	public void ensureDsWindow(){
		
		// Creates the default setup window on the first call and registers it through init; later
		// calls reuse it. An iconified window is set back to NORMAL.
		if (dsWindow == null){		
			//Create ds window
			dsWindow = new DSWindow(this);			
			init(dsWindow);
		}
		
		if (dsWindow.getState() == Frame.ICONIFIED) {
			dsWindow.setState(Frame.NORMAL);
		}
	}
	public void openModifyOrder(JFrame toParent, OrderMessage message){
		
		System.currentTimeMillis();
		
		// Opens a version 1 order entry for the message's side, order key and reference; the
		// instrument is set when market and instrument id resolve, and the message fields are
		// applied after it.
		String side = message.getProperty(OrderMessage.SIDE);
		
		String modifiedOrderKey = message.getProperty(OrderMessage.ORDER_KEY);
		
		String proposalReference = message.getProperty("ProposalReference");
		
		String marketID = message.getProperty(OrderMessage.MARKET);
		
		String instrumentID = message.getProperty(OrderMessage.INSTRUMENT_ID);
		
		OrderEntryController controller =  createOrderEntry(side , message.getProperty("CID"), modifiedOrderKey, proposalReference, 1, toParent);		
		
		OrderEntryDialog currentOrderEntry = controller.getEntryDialog();
		
		Instrument instrument = null;
		
		if(marketID != null && instrumentID != null){
			
			instrument = InstrumentRegistry.getInstrument(marketID, instrumentID);
			
			if (instrument != null){
				
				controller.updateInstrument(instrument,true,null);				
			}
		}
		
		//map fields and update
		controller.applyMessage(message);
		
		currentOrderEntry.setLocationRelativeTo(toParent);
		
		controller.setVisible(true);
	
		// Focus after showing: the instrument's side defaults choose the quantity field ("Size"
		// when "Modify focus" is unset) and the price field, where the MouseOnModify marker means
		// the side's own price field. Without an instrument only the quantity focus is set.
		if (instrument != null){
			
			DataSet defaults = DataSet
			.getDataSet(instrument, side);
			
			if (defaults != null) {
			
				String focus = defaults.getSavedValue("Modify focus");
				
				controller.setQuantity((focus == null)?"Size" : focus);
				
				focus = defaults.getSavedValue("MouseOnModify");
			
				if (focus != null && focus.equals(InstrumentDefaults.MOUSE_ON_MODIFY_MARKER)){
				
					focus = side;
				}
				
				controller.setPrice(focus);
			}
			
		} else { 
			controller.setQuantity("Size");
		}		
		
		System.currentTimeMillis();
	}

	/**
	 * Opens a new order entry copying the given fields, with keys mapped through OrderMessage.toFieldName.
	 * Nothing opens for an unknown instrument, and errors are only printed.
	 */
	@Override
	public void update(String instrumentID, String marketID, boolean buy,
			Map fields) {
		
		System.currentTimeMillis();

		try {

			OrderMessage message = new OrderMessage();

			Set keys = fields.entrySet();

			Iterator iterator = keys.iterator();

			Map.Entry pair;
			String key;
			String value;

			while (iterator.hasNext()) {

				pair = (Map.Entry) iterator.next();

				key = (String) pair.getKey();
				value = (String) pair.getValue();

				// Each field name is mapped through OrderMessage.toFieldName before it is set;
				// keys and values are cast to String, and any exception is printed by the catch
				// below.
				message.setProperty(OrderMessage.toFieldName(key), value);
			}

			Instrument instrument = InstrumentRegistry.getInstrument(
					marketID, instrumentID);

			if (instrument != null) {

				// The clone opens as a version 0 entry without order key or reference, so it is a
				// new order on the chosen side, and the price of that side gets focus.
				String cloneSide = buy ? "Buy" : "Sell";

				OrderEntryController controller =  createOrderEntry(cloneSide , null, null, null, 0, null);
				
				controller.getOrderEntry();				
				
				controller.updateInstrument(instrument,true,null);				
				
				controller.applyMessage(message);
				
				controller.setVisible(true);
				

				controller.setPrice(cloneSide);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.currentTimeMillis();
	}

	public void sendAggressorOrder(String operazione,String gmOperator,String marketName,String instrumentCode,String price,String size,String magKey) {

		// Sends a Submit.TS.OrderAggressorResponse with operation, trader, instrument code, price,
		// size as Qtot, market and the market order key as PDN.
		StringBuffer content = new StringBuffer();
		content.append(this.F_OPERATION).append(
				Constants.KEY_VALUE_SEPARATOR).append(operazione)
				.append(Constants.FIELD_SEPARATOR);
		content.append(F_TRADERID).append(
				Constants.KEY_VALUE_SEPARATOR).append(gmOperator)
				.append(Constants.FIELD_SEPARATOR);
		content.append("InstrumentCode").append(
				Constants.KEY_VALUE_SEPARATOR).append(instrumentCode)
				.append(Constants.FIELD_SEPARATOR);
		content.append("Price").append(
				Constants.KEY_VALUE_SEPARATOR).append(price)
				.append(Constants.FIELD_SEPARATOR);

		content.append(F_QTOT).append(
				Constants.KEY_VALUE_SEPARATOR).append(size)
				.append(Constants.FIELD_SEPARATOR);

		content.append("Market").append(
				Constants.KEY_VALUE_SEPARATOR).append(marketName)
				.append(Constants.FIELD_SEPARATOR);
		content.append(F_PDN).append(
				Constants.KEY_VALUE_SEPARATOR).append(magKey)
				.append(Constants.FIELD_SEPARATOR);

		ToolIdentifier tid = this.getToolUnit().copy();

		// OBJ_ID joins the key and operation with a backslash, e.g. key "K1" and operation "A"
		// give "K1\A"; MktOrdID is what handleAggressorResponse shows when the response fails.
		tid.setProperty("OBJ_ID", magKey + '\\' + operazione);
		tid.setProperty("MktOrdID", magKey);		
		tid.setProperty(F_OPERATION, operazione);

		SubmitMessage msr = new SubmitMessage(tid, new String[] {
				"Submit.TS.OrderAggressorResponse",
				content.toString() });

		msr.setDelivery( new Delivery("30",marketName,null));
		
		sendMessageToServer(msr);

		if (isLoggable(Level.INFO)) {
			logInfoEntry("SUBMIT_Q            ", msr.toString());
		}

	}

	
	public void updateCreditLine(String creditLine, String marketName, String instrumentCode) {
				
		if (creditLineController != null)
			creditLineController.setCreditLineParams(marketName, instrumentCode, creditLine);
			
	}

	@Override
	public void accept(DataComponent referer) {
		dataComponent.remove(referer.getDataComponentID());
	}
	
	@Override
	public List getUsersInScope() {
		return usersInScope;
	}

	@Override
	public void openOrderRow(final SplitTable table,
			final KeyedTableModel model, final JFrame toParent) {
		
		if (!READWRITE)
			return;
		
		// Exactly one selected row is needed; its view index is converted to the model index, -1
		// meaning none, and the row's fields open a trade entry in mode 0.
		int[] rows = table.getSelectedRows();

		if (rows == null || rows.length != 1)
			return;

		int row = rows[0];
		
		//decode view coord
		row = table.getRowController().toModelRow(row);
		
		if (row == -1)
			return;
		
		String proposalKey = (String)model.getRowKey(row);		
		

		TradeFields controller = new TradeFields();

		copyRowFields(proposalKey, controller,model);

		openTradeWindow(toParent, controller, 0);
	}

	private void copyRowFields(String key, TradeFields controller, KeyedTableModel model) {
		
		// Copies each trade field the row has into the TradeFields as a string; a null value, or a
		// lookup that throws such as for a column the model lacks, skips that field.
		List fieldList = TradeFields.getTradeFieldNames();
		int fields = fieldList.size();
		Object fieldValue = null;
		String field = null;
		
		for (int i = 0; i < fields; i++) {
			
			field = (String)fieldList.get(i);
			
			try{
				
				fieldValue = model.getValueAt(key, field);
				
				if (fieldValue != null) {
					
					controller.setProperty(field, fieldValue.toString());
				}
				
			} catch(Exception e){
				
				fieldValue = null;				
			}			
		}		

		//copy rate into price
		String rateValue = controller.removeProperty("Rate");
		
		// Rate is always removed and, when not empty, becomes Price; e.g. Rate "98.5" and Price
		// "97" end as Price "98.5".
		if (rateValue != null && rateValue.length() != 0)
			controller.setProperty("Price", rateValue);
	}

	/**
	 * Opens one trade panel in mode 1 per row, for all rows or only the selected ones, walking
	 * from last to first. Rows whose column "20" equals TradeData.STATUS_FILTER_3, or whose market
	 * and trade type fail checkTradingPermission, are skipped.
	 */
	@Override
	public void openOrderRows(SplitTable table, KeyedTableModel model, JFrame toParent, boolean all) {
		if (!READWRITE)
			return;
		
		int[] rows;
		
		String proposalKey;
		
		if (all){
			
			int allRows = table.getRowCount();
									
			for (int i = allRows-1; i >= 0; i--){
				
				//decode view coord
				int row = table.getRowController().toModelRow(i);
				
				if (row == -1)
					continue;
				
				proposalKey = (String)model.getRowKey(row);							
				
				Object status = model.getValueAt(proposalKey, "20");
				
				if (status.equals(TradeData.STATUS_FILTER_3))
					continue;
				
				if (!this.checkTradingPermission((String)model.getValueAt(proposalKey, "30"), 
						(String)model.getValueAt(proposalKey, "TradeType")))
					continue;
				
				TradeFields controller = new TradeFields();

				copyRowFields(proposalKey, controller,model);

				openTradeWindow(toParent, controller, 1);
			}
		} else {
			
			rows = table.getSelectedRows();
			
			if (rows == null || rows.length == 0)
				return;
			
			int row;
			
			for (int i = rows.length - 1; i >= 0; i--){
				
				row = rows[i]; 
				
				//decode view coord
				row = table.getRowController().toModelRow(row);
				
				if (row == -1)
					continue;
				
				proposalKey = (String)model.getRowKey(row);				
				
				Object status = model.getValueAt(proposalKey, "20");
				
				if (status.equals(TradeData.STATUS_FILTER_3)) 
					continue;
				
				if (!this.checkTradingPermission((String)model.getValueAt(proposalKey, "30"), 
						(String)model.getValueAt(proposalKey, "TradeType")))
					continue;
				
				TradeFields controller = new TradeFields();

				copyRowFields(proposalKey, controller,model);

				openTradeWindow(toParent, controller, 1);
								
			}			
		}		
	}
	
	public void loadOrdersFromFile(TradingWindow window) {
		// FileOrderLoader reads the orders with a FileOrderCallback on this tool; a null result
		// opens nothing, otherwise a FileOrderDialog lists them.
		List orders = FileOrderLoader.loadOrders(null, new FileOrderCallback(this), window, getToolUnit());
		if (orders != null) {
			new FileOrderDialog(service, this, getToolUnit(), window, orders, getToolID()).setVisible(true);
		}
	}
	
	@Override
	public void onProposalProgress(Proposal proposal, Integer current, Integer total) {
		GuiConstants.runOnEdt(new ProposalProgressTask(this, current, total, proposal));
	}
	
	// mode 0 and 2 open the trade entry, mode 1 submits through the trade panel
	public void openTradeWindow(JFrame toParent, TradeFields trade, int mode) {
		
		// Market comes from column "30" and instrument from InstrumentID. Modes 0 and 2 open a
		// TradeEntryController (side null for mode 0, decoded from field "54" for mode 2), mode 1
		// applies the trade to a TradePanelController, and any other mode does nothing. A
		// ConfigException from the panel is shown as a warning over the parent frame.
		String market = trade.getProperty("30");
		String instrumentID = trade.getProperty("InstrumentID");
		
		if (mode != 2 && mode != 0) {
			if (mode == 1) {
				TradePanelController panel = new TradePanelController("TradePanel", this, getToolUnit().copy(), null, mode, null,
						getUserName(), getMemberName(), false, getToolID());
				
				if (market != null && instrumentID != null) {
					Instrument instrument = InstrumentRegistry.getInstrument(market, instrumentID);
					if (instrument != null) {
						panel.setInstrument(instrument);
					}
				}
				
				try {
					panel.applyTrade(trade);
				} catch (ConfigException e) {
					ToolFrame.getMessagePane(toParent, false, "Warning", e.getMessage(), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION).setVisible(true);
					e.printStackTrace();
				}
			}
		} else {
			TradeEntryController entry = new TradeEntryController("TradeEntry", this, getToolUnit().copy(),
					mode == 0 ? null : FixFieldDecoder.decodeSide(trade.getProperty("54")),
					mode, getUserName(), getMemberName(), toParent, getToolID());
			
			OrderEntryDialog dialog = entry.getEntryDialog();
			dialog.pack();
			
			if (market != null && instrumentID != null) {
				Instrument instrument = InstrumentRegistry.getInstrument(market, instrumentID);
				if (instrument != null) {
					entry.updateInstrument(instrument, true, null);
				}
			}
			
			entry.applyMessage(trade);
			dialog.setLocationRelativeTo(toParent);
			dialog.setVisible(true);
			entry.setFocus("Instrument");
		}
	}

	@Override
	public void openTradeRow(SplitTable table,KeyedTableModel model, JFrame toParent) {
		
		if (!READWRITE)
			return;
		
		// One selected row whose market and trade type pass checkTradingPermission opens a mode 2
		// trade entry; anything else returns without a message.
		int[] rows = table.getSelectedRows();

		if (rows == null || rows.length != 1)
			return;

		int row = rows[0];
		
		//decode view coord
		row = table.getRowController().toModelRow(row);
		
		if (row == -1)
			return;
		
		String proposalKey = (String)model.getRowKey(row);		
		
		if (!this.checkTradingPermission((String)model.getValueAt(proposalKey, "30"), 
				(String)model.getValueAt(proposalKey, "TradeType")))
			return;		
		
		TradeFields controller = new TradeFields();

		copyRowFields(proposalKey, controller,model);

		openTradeWindow(toParent, controller, 2);
	}

	@Override
	public List getMarketList() {
		return this.getMarketRows();
	}

	@Override
	public boolean checkTradingPermission(String market, String tradeType) {
		
		// A market flagged 8 allows any trade type; otherwise only trade type "2" or "Manual
		// trade" passes. E.g. an unknown market with type "2" gives true, with a null type false.
		Market item = findMarketByName(market);
		
		boolean canTrade = item != null && item.hasFlag(8);
				
		if (canTrade)
			return canTrade;
		
		return tradeType != null && (tradeType.equals("2") || tradeType.equals("Manual trade"));
	}


	public Market findMarketByName(String marketName){
		
		// Returns the first market row with that name, so with several sub-markets the first
		// listed wins; null when none matches.
		Market item = null;
		
		for (Market market : (List<Market>) getMarketRows()) {
			
			if (market.marketName.equals(marketName)) {
				item = market;
				break;
			}
		}
		
		return item;
	}

	@Override
	public void onClose(OrderEntryController controller) {
		
		// Each data component of a closing order entry leaves the routing map, so later answers
		// for it are not passed to it.
		DataComponent[] components = controller.getDataComponents();		
		
		for (int i = 0; i < components.length; i++) {
			DataComponent component = components[i];
			
			this.dataComponent.remove(component.getDataComponentID());			
		}
		
	}

	@Override
	public void onOpen(OrderEntryController controller) {}
	
	/**
	 * Static bridges that call the private createTmcOrderEntry and addOrderRow for code outside
	 * this class that holds the tool.
	 */
	static TmcOrderEntryWindow access$8100(TradingWindowTool tool, int mode, String key, String preferenceKey, JFrame toParent) {
		return tool.createTmcOrderEntry(mode, key, preferenceKey, toParent);
	}
	
	static void access$8900(TradingWindowTool tool, Map values, Proposal basicProposal) {
		tool.addOrderRow(values, basicProposal);
	}


	/* The historical trades window's side of the tool (TradingWindowTask). */

	private static final String INQUIRE_HISTORICAL_TRADES = "Inquire.CS.HistoricalTrades";
	/**
	 * Historical trade answers use this class name; _onInquireData checks it before the success
	 * test, so failures also reach onHistoricalTrades.
	 */
	private static final String NOTIFY_HISTORICAL_TRADES = "Notify.CS.HistoricalTrades";

	/** The historical trades window whose query was sent last: the query's rows go to it. */
	private HistoricalTradesFrame queryingFrame;

	@Override
	public ToolIdentifier getSettingsStore() {
		return getToolUnit();
	}

	@Override
	public String getResourceBundle() {
		return getToolUnit().getToolId();
	}

	@Override
	public MarketService getMarketService() {
		return getService();
	}

	/** The window's table settings pages, paired by position with getSettingsValues. */
	@Override
	public List getSettingsKeys() {
		return java.util.Arrays.asList(new String[] {"Background", "Foreground"});
	}

	@Override
	public List getSettingsValues() {
		// Class names in the same order as getSettingsKeys, so "Background" pairs with
		// BackgroundSettings and "Foreground" with ForegroundSettings.
		return java.util.Arrays.asList(new String[] {BackgroundSettings.class.getName(), ForegroundSettings.class.getName()});
	}

	/** The tool's session at the gateway is known by the tool's id. */
	@Override
	public int getSessionId() {
		return getToolID();
	}

	/**
	 * Sends the query of the historical trades window that is active (the one whose query the
	 * user ran); its rows come back to that window.
	 */
	@Override
	public void sendQuery(String query) {
		// The target window is found first: up from the active window through its owners to the
		// first HistoricalTradesFrame, else the last displayable one in Frame.getFrames(). If none
		// is found, queryingFrame stays null and the answers are dropped. Each new query replaces
		// the target, so answers still arriving for an older query go to the new window.
		queryingFrame = null;
		for (Window w = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(); w != null && queryingFrame == null; w = w.getOwner())
			if (w instanceof HistoricalTradesFrame)
				queryingFrame = (HistoricalTradesFrame) w;
		Frame[] frames = Frame.getFrames();
		for (int i = frames.length - 1; i >= 0 && queryingFrame == null; i--)
			if (frames[i] instanceof HistoricalTradesFrame && frames[i].isDisplayable())
				queryingFrame = (HistoricalTradesFrame) frames[i];
		InquireMessage request = new InquireMessage(getToolUnit().copy(), new String[] {INQUIRE_HISTORICAL_TRADES, query});
		sendMessageToServer(request);
		if (isLoggable(Level.INFO)) {
			logInfo(request.toString());
		}
	}

	/** A row of the historical trades query goes to the window that asked, its TotalPages to the window's pager; a refusal is shown there. */
	private void onHistoricalTrades(boolean success, String specification, String data, boolean last) {
		final HistoricalTradesFrame frame = queryingFrame;
		if (frame == null)
			return;
		// Null data parses as an empty row, which resolveInstrument then completes; parsing
		// happens on the calling thread and the table change is queued with invokeLater. done is
		// true on the last chunk or on any failure.
		final Map row = TradeData.resolveInstrument(new HashMap(PropertyParser.parse(data == null ? "" : data, Constants.FIELD_SEPARATOR)));
		final boolean ok = success, done = last || !success;
		final String error = specification;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A row with a trade id goes to the table, after the page count is set from
				// TotalPages when present. A chunk without one matters only when it ends the
				// answer: setWaitState(true) is called and the status bar shows "No trades" in
				// blue or "Query failed" with the specification in red.
				if (ok && row.get(GuiConstants.TRADE_ID_FIELD) != null) {
					if (row.get("TotalPages") != null)
						frame.getPagesChooser(Integer.parseInt((String) row.get("TotalPages")));
					frame.addOrUpdateTrade(row, done);
				} else if (done) {
					frame.setWaitState(true);
					frame.setStatusBarText(ok ? "No trades" : "Query failed " + error, ok ? java.awt.Color.BLUE : java.awt.Color.RED, 0);
				}
			}
		});
	}

	/** Takes the selected rows out of the window's list. */
	@Override
	public void removeTrades(SplitTable table, KeyedTableModel model, HistoricalTradesFrame frame) {
		// Keys are collected first and removed afterwards, because removing a row shifts the model
		// indices of the rows after it; selected view rows with no model row are skipped.
		int[] rows = table.getSelectedRows();
		if (rows == null)
			return;
		List keys = new ArrayList();
		for (int i = 0; i < rows.length; i++) {
			int row = table.getRowController().toModelRow(rows[i]);
			if (row != -1)
				keys.add(model.getRowKey(row));
		}
		for (Iterator it = keys.iterator(); it.hasNext();)
			model.removeRow(it.next());
	}

	/** Opens the trade entry filled from the selected trade, as a new trade. */
	@Override
	public void duplicate(SplitTable table, KeyedTableModel model, HistoricalTradesFrame frame) {
		int[] rows = table.getSelectedRows();
		// Needs writable mode and exactly one selected row; the trade opens in mode 0, a new entry
		// with no side, parented on the historical trades frame.
		if (!READWRITE || rows == null || rows.length != 1)
			return;
		int row = table.getRowController().toModelRow(rows[0]);
		if (row == -1)
			return;
		TradeFields trade = new TradeFields();
		copyRowFields((String) model.getRowKey(row), trade, model);
		openTradeWindow(frame, trade, 0);
	}

	@Override
	public void modifyTrade(SplitTable table, KeyedTableModel model, HistoricalTradesFrame frame) {
		// Modify and its permission check reuse the trading manager's trade row logic: the mode 2
		// entry and checkTradingPermission.
		openTradeRow(table, model, frame);
	}

	@Override
	public boolean canModifyTrade(String market, String tradeType) {
		return checkTradingPermission(market, tradeType);
	}

	@Override
	public List getUserNames() {
		return getUsersInScope();
	}

	@Override
	public int getFunctionalityLevel() {
		return getToolFunctionalityLevel();
	}
}
