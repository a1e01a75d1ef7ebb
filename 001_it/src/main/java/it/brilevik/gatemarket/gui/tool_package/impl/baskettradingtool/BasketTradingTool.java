/*
 * Runs a basket order trading tool inside the host application. `initialize` loads the log
 * settings, localized texts and icons, and builds the toolbar and the menu entry. Open basket
 * trading windows live in one synchronized map that every fan-out method walks under the map's
 * lock. Link status events, crash handling and repository callbacks reach all windows; repository
 * rows go through `GuiConstants.runOnEdt`, while local closes call the windows directly. Server
 * replies are first routed to a `DataComponent` registered by `send` under the reply's DTCMP
 * property, and are otherwise logged or used to restore saved frames. The tool also opens basket
 * and order entry dialogs and panels, and submits proposal removal and modification requests to a
 * market's trading service.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingdepth.BasketTradingDepth;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry.BasketOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry.BasketTradingEntryDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry.GBasketTradingEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.BasketTradingRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.RepositoryListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentDefaults;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import unnamed.BasketPanelController;
import unnamed.BasketOrder;
import unnamed.CustomerFieldNames;
import unnamed.DataComponent;
import unnamed.DataComponentHost;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.OrderEntryController2;
import unnamed.OrderEntryPanel2;
import unnamed.OrderMessage;
import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.Proposal;
import unnamed.RepositoryDataSource;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;

/**
 * Acts as host for data components (routing server replies to them by id), as startup listener and
 * as repository listener for the basket and proposal repositories registered in
 * `registerRepositoryData`.
 */
public class BasketTradingTool extends ToolInstance implements DataComponentHost, StartupListener, RepositoryListener {
	
	/**
	 * Log threshold and file name, filled by `loadLogSettings` and then handed to `startLogger`
	 * during `initialize`.
	 */
	private Level	logLevel;
	private String	logFile;
	
	/**
	 * Logger name used by every `AppLogger` call of this tool and by `_initLogger`, so renaming it
	 * moves all of this tool's log output to a different logger.
	 */
	public String CMLoggerName = "Basket Order Manager";
	
	/**
	 * Created by `initMenuItems`; `setNewWindowEnabled` dereferences it, so it must exist before
	 * that method is called.
	 */
	JMenuItem				menuItem_Trading_NewBasketTradingWindow;
	private JMenuItem		menuItem_NewBuyBasketTrading;
	private JMenuItem		menuItem_NewSellBasketTrading;
	private HoverActionButton	buttonToolBar_NewBasketTradingWindow;
	private HoverActionButton	buttonToolbar_NewBuyBasketTrading;
	private HoverActionButton	buttonToolbar_NewSellBasketTrading;
	/**
	 * Holds the single toolbar built by `initToolBar`; it must be created before that call, and
	 * `getToolBar` returns this same list.
	 */
	private List 			listOfToolBar;
	/**
	 * Values are `BasketTradingWindow` instances; keys are the decimal string of
	 * `keyBasketTradingWindow` at creation. `Collections.synchronizedMap` requires callers to hold
	 * the map's lock while iterating its views, which every fan-out loop here does.
	 */
	private Map				mapOfTradingWindows = Collections.synchronizedMap(new ActionEntry(this));
	
	/**
	 * Counter bumped once per `createWindow`, so the first window gets key "1", the second "2";
	 * keys are never reused, even after `removeWindow`.
	 */
	private int keyBasketTradingWindow;
	
	/**
	 * Static text and icon fields are assigned in `loadTextsAndIcons`; being per class, they are
	 * overwritten by every instance that initializes, so the last one wins.
	 */
	public static String	TXT_CONFIGURATION;
	public static String	TXT_MENU_BASKET_TRADING;
	/**
	 * Used both as the toolbar's name and as the tooltip of its only button.
	 */
	public String	TXT_BASKET_TRADING_MANAGER;
	public String	TXT_NEW_BASKET_TRADING_MANAGER;
	public static String	TXT_NEW_BUY_BASKET_TRADING;
	public static String	TXT_NEW_SELL_BASKET_TRADING;
	public static String	TXT_CANCEL_SELECTED_BASKET_TRADING;
	public static String	TXT_CANCEL_AND_REVERSE_SELECTED_BASKET_TRADING;
	public static String	TXT_MENU_TRADING;
	public static String	TXT_MODIFY_SELECTED_MARKETORDER;
	public static String	TXT_REMOVE_SELECTED_MARKETORDER;
	public static String	TXT_SHOW_BOOK;
	public static String	TXT_STOP_TRADING_SELECTED_BASKET_TRADING;
	public static String	TXT_STOP_TRADING_ALL_BASKET_TRADINGS;
	public static String	TXT_MENU_VIEW;
	public static String	TXT_FILTER;
	public static String	TXT_OPTIONS;
	public static ImageIcon	ICON_NEW_BUY_BASKET_TRADING;
	public static ImageIcon	ICON_NEW_SELL_BASKET_TRADING;
	public static ImageIcon	ICON_MODIFY_SELECTED_BASKET_TRADING;
	public static ImageIcon	ICON_CANCEL_SELECTED_BASKET_TRADING;
	public static ImageIcon	ICON_CANCEL_AND_REVERSE_SELECTED_BASKET_TRADING;
	public static ImageIcon	ICON_MODIFY_SELECTED_MARKETORDER;
	public static ImageIcon	ICON_REMOVE_SELECTED_MARKETORDER;
	public ImageIcon		ICON_SHOW_BOOK;
	public static ImageIcon	ICON_STOP_TRADING_SELECTED_BASKET_TRADING;
	public static ImageIcon	ICON_STOP_TRADING_ALL_BASKET_TRADINGS;
	public static ImageIcon	ICON_FILTER;
	public ImageIcon		ICON_SMALL_FILTER;	
	public ImageIcon		ICON_BASKET_TRADING_WINDOW;
	public ImageIcon		ICON_WARNING;	
	public ImageIcon		ICON_NEW_BUY_ORDER;
	public ImageIcon		ICON_NEW_SELL_ORDER;
	public static ImageIcon	ICON_CONFIGURATION;

	public static ImageIcon	ICON_OPTIONS;

	public static String TXT_PRINT;
	public static String TXT_PREVIEW;
	public static Icon ICON_PREVIEW;
	public static Icon ICON_PRINT;
	public static String TXT_SAVE;
	
	public static final String KEY = "ProposalReference";
	public static final String TREE = "ID";
	
	public static String FRMTITLE_ORDER_SETTINGS;
	
	public static String TXT_TOGGLE_VIEW;
	public static Icon ICON_TOGGLE_VIEW;
	
	public static String TXT_SAVE_LAYOUT;
	
	public static String TXT_REMOVE_LAYOUT;
	
	public static Icon ICON_SAVE_LAYOUT;
	
	public static Icon ICON_REMOVE_LAYOUT;
	
	/**
	 * Latest link status event, kept so `notifyWindow` can replay it to a window opened after the
	 * event arrived.
	 */
	private TrspEvent lastTrspEvent;
	
	public static String TXT_MODIFY_SELECTED_BASKET_TRADING;
	
	public static String TXT_CHANGE_LEVEL;
	public static String TXT_CONVERT_TO_MARKET_ORDERS;
	public static Icon ICON_CONVERT_TO_MARKET; 
	
	/**
	 * Forwards the event to every open window while holding the map's lock, and only then stores
	 * it as the latest event.
	 */
	@Override
	public void _onTrspEvent(TrspEvent ev) {
		synchronized (mapOfTradingWindows) {
			Collection collection = mapOfTradingWindows.values();
			Iterator iterator = collection.iterator();
			
			while (iterator.hasNext())
				((BasketTradingWindow) iterator.next()).onLinkStatusChanged(ev);
		}
		lastTrspEvent = ev;
	}

	
	/**
	 * Replays the last link status event to a newly opened window; before any event has arrived
	 * nothing happens. The argument must be a `BasketTradingWindow`, otherwise the cast throws.
	 */
	final void notifyWindow(Object window) {
		if (this.lastTrspEvent != null)
			((BasketTradingWindow)window).onLinkStatusChanged(this.lastTrspEvent);
	}
	
	/**
	 * Reads LOG_LEVEL and LOG_FILE from the resources of this tool's id; `initialize` calls it
	 * before `startLogger` uses both values.
	 */
	private synchronized void loadLogSettings() {
		loadLogLevel();
		this.logFile = (String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE");
	}

	/**
	 * Maps the configured text to a threshold with case-sensitive matches: "INFO" gives
	 * `Level.ALL`, "WARNING" gives `Level.WARNING`, and anything else (for example "SEVERE" or
	 * "info") gives `Level.SEVERE`.
	 */
	private void loadLogLevel() {
		String logLevel = (String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_LEVEL");
		
		if (logLevel.equals("INFO"))
			this.logLevel = Level.ALL;
		else 
			if (logLevel.equals("WARNING"))
				this.logLevel = Level.WARNING;
			else
				this.logLevel = Level.SEVERE;
	}
	
	private void startLogger(String fileName, Level level) {
		this._initLogger(fileName, CMLoggerName, level);
		
	}
	
	/**
	 * The order matters: the data component map must exist before any server callback, the logger
	 * before anything logs, texts and icons before the toolbar and menu use them, the toolbar list
	 * before `initToolBar`, and `initMenuItems` before `setNewWindowEnabled`.
	 */
	@Override
	public void initialize() {
		// Synchronized because server callbacks and `send` read and write it from different
		// threads; keys are data component ids.
		dataComponent = Collections.synchronizedMap(new HashMap());
		loadLogSettings();
		startLogger(this.logFile, this.logLevel);
		loadTextsAndIcons();
		this.setSaveFrameAvaiable(true);
		listOfToolBar = new ArrayList();

		initToolBar();
		initMenuItems();
		initDictionary();
		this.setNewWindowEnabled(true);
	}
	
	@Override
	public void brokerMessage(BrokerMessage brokerMessage) {
		handleBrokerMessage(brokerMessage);
	}
	
	/**
	 * A null broker message is dropped silently; any other message goes on to be turned into a
	 * basket entry.
	 */
	private void handleBrokerMessage(BrokerMessage brkMsg) {
		if (brkMsg == null) 
			return;
		buildOrderFromBrokerMessage(brkMsg);
	}
	
	/**
	 * Copies broker fields into a new order message and opens a basket entry with it. Side is the
	 * only required field: without it an error is logged, a modal error dialog is shown and
	 * nothing opens. Other missing fields only log warnings; for example {Side "1", Size 100}
	 * yields SIDE Sell and Size "100", plus warnings for InstrumentID, Market, Price and
	 * SubMarketName.
	 */
	private void buildOrderFromBrokerMessage(BrokerMessage brkMsg) {
		Object					object = null;
		OrderMessage			orderMessage = new OrderMessage();
		String					side = (String)brkMsg.get("Side");
		
		if (side == null) {
			this.logError(new StringBuffer()
						.append("BasketTradingTool::setMessage. ERROR IN BROKER MESSAGE. ")
						.append("FIELD <Side> NOT FOUND.")
						.toString());
			JOptionPane.showMessageDialog(null, "Field <Side> not found in broker message", "Trading window", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Only "0" and "1" are translated; any other Side value leaves SIDE unset, and
		// `openBasketEntry` then passes a null side.
		if (side.equals("0"))
			orderMessage.setProperty(OrderMessage.SIDE, "Buy");
		else if (side.equals("1"))
			orderMessage.setProperty(OrderMessage.SIDE, "Sell");
		
		object = null;
		object = brkMsg.get("InstrumentID");
		
		if (object == null) {
			if (this.isLoggable(Level.WARNING))
				this.logWarning(new StringBuffer()
					.append("MISSING FIELD <InstrumentID> IN BROKER MESSAGE")
					.toString());
		} else
			orderMessage.setProperty(OrderMessage.INSTRUMENT_ID, object.toString());
			
		object = null;
		// InstrumentName is optional: when it is missing, no warning is written.
		object = brkMsg.get("InstrumentName");	
		if (object != null)
			orderMessage.setProperty(OrderMessage.INSTRUMENT_NAME, object.toString());
	
		object = null;
		object = brkMsg.get("Market");
		
		if (object == null) {
			if (this.isLoggable(Level.WARNING))
				this.logWarning(new StringBuffer()
					.append("MISSING FIELD <Market> IN BROKER MESSAGE")
					.toString());
		} else
			orderMessage.setProperty(OrderMessage.MARKET, object.toString());

		object = null;
		object = brkMsg.get("Size");

		if (object == null) {
			if (this.isLoggable(Level.WARNING))
				this.logWarning(new StringBuffer()
					.append("MISSING FIELD <Size> IN BROKER MESSAGE")
					.toString());
		} else
			orderMessage.setProperty("Size", object.toString());
			
		object = null;
		object = brkMsg.get("Price");
		if (object == null) {
			if (this.isLoggable(Level.WARNING))
				this.logWarning(new StringBuffer()
					.append("MISSING FIELD <Price> IN BROKER MESSAGE")
					.toString());
		} else
			orderMessage.setProperty("Price", object.toString());
		
		object = null;
		object = brkMsg.get("SubMarketName");
		if (object == null) {
			if (this.isLoggable(Level.WARNING))
				this.logWarning(new StringBuffer()
					.append("MISSING FIELD <SubMarketName> IN BROKER MESSAGE")
					.toString());
		} else
			orderMessage.setProperty("SubMarketID", object.toString());
		
		this.openBasketEntry(orderMessage);
	}
	
	/**
	 * Texts come from `ResourceBundleRegistry` and icons from `ResourceLoader`, all keyed by this
	 * tool's id. Some resource keys differ from the field names, such as TXT_SAVE_CONFIGURATION
	 * for `TXT_CONFIGURATION`.
	 */
	private void loadTextsAndIcons() {
		
		String dvt = getToolUnit().getToolId();

		FRMTITLE_ORDER_SETTINGS = ResourceBundleRegistry.getString(dvt, "FRMTITLE_ORDER_SETTINGS");
		
		TXT_SAVE = ResourceBundleRegistry.getString(dvt, "TXT_SAVE");
		
		TXT_PRINT = ResourceBundleRegistry.getString(dvt,"TXT_PRINT");
		
		TXT_PREVIEW = ResourceBundleRegistry.getString(dvt,"TXT_PREVIEW");
		
		TXT_CONFIGURATION = ResourceBundleRegistry.getString(dvt, "TXT_SAVE_CONFIGURATION");
		
		TXT_MENU_TRADING = ResourceBundleRegistry.getString(dvt, "MENU_TRADING");
		
		TXT_MENU_VIEW = ResourceBundleRegistry.getString(dvt, "MENU_VIEW");
		
		TXT_MENU_BASKET_TRADING = ResourceBundleRegistry.getString(dvt, "MENU_BASKET_TRADING");
		
		TXT_BASKET_TRADING_MANAGER = ResourceBundleRegistry.getString(dvt, "TXT_BASKET_TRADING_MANAGER");
		
		TXT_BASKET_TRADING_MANAGER = ResourceBundleRegistry.getString(dvt, "TXT_BASKET_TRADING_MANAGER");
		
		TXT_NEW_BASKET_TRADING_MANAGER = ResourceBundleRegistry.getString(dvt, "TXT_NEW_BASKET_TRADING_MANAGER");
		
		TXT_NEW_BUY_BASKET_TRADING = ResourceBundleRegistry.getString(dvt, "TXT_NEW_BUY_BASKET_TRADING");

		TXT_NEW_SELL_BASKET_TRADING = ResourceBundleRegistry.getString(dvt, "TXT_NEW_SELL_BASKET_TRADING");
		
		TXT_MODIFY_SELECTED_BASKET_TRADING = ResourceBundleRegistry.getString(dvt, "TXT_MODIFY_SELECTED_BASKET_TRADING");
		
		TXT_CONVERT_TO_MARKET_ORDERS = ResourceBundleRegistry.getString(dvt, "TXT_CONVERT_TO_MARKET_ORDERS");
		TXT_CHANGE_LEVEL = ResourceBundleRegistry.getString(dvt, "TXT_CHANGE_LEVEL");
		
		TXT_CANCEL_SELECTED_BASKET_TRADING = ResourceBundleRegistry.getString(dvt, "TXT_CANCEL_SELECTED_BASKET_TRADING");

		TXT_CANCEL_AND_REVERSE_SELECTED_BASKET_TRADING = ResourceBundleRegistry.getString(dvt, "TXT_CANCEL_AND_REVERSE_SELECTED_BASKET_TRADING");
		
		TXT_MODIFY_SELECTED_MARKETORDER = ResourceBundleRegistry.getString(dvt, "TXT_MODIFY_SELECTED_MARKETORDER");

		TXT_REMOVE_SELECTED_MARKETORDER = ResourceBundleRegistry.getString(dvt, "TXT_REMOVE_SELECTED_MARKETORDER");

		TXT_SHOW_BOOK = ResourceBundleRegistry.getString(dvt, "TXT_SHOW_BOOK");
		
		TXT_STOP_TRADING_SELECTED_BASKET_TRADING = ResourceBundleRegistry.getString(dvt, "TXT_STOP_TRADING_SELECTED_BASKET_TRADING");
		
		TXT_STOP_TRADING_ALL_BASKET_TRADINGS = ResourceBundleRegistry.getString(dvt, "TXT_STOP_TRADING_ALL_BASKET_TRADINGS");
				
		TXT_FILTER = ResourceBundleRegistry.getString(dvt, "TXT_FILTER");
			
		TXT_OPTIONS = ResourceBundleRegistry.getString(dvt, "TXT_OPTIONS");
		
		TXT_SAVE_LAYOUT = ResourceBundleRegistry.getString(dvt, "TXT_SAVE_LAYOUT");
			
		TXT_REMOVE_LAYOUT = ResourceBundleRegistry.getString(dvt, "TXT_REMOVE_LAYOUT");
		// Each icon resource is cast to `ImageIcon`, so a resource stored under one of these keys
		// with another type throws `ClassCastException` here and stops `initialize`.
		ICON_SAVE_LAYOUT	= (ImageIcon)ResourceLoader.getProperty(dvt, "gif_ICON_SAVE_LAYOUT");
		
		ICON_CONVERT_TO_MARKET	= (ImageIcon)ResourceLoader.getProperty(dvt, "gif_ICON_CONVERT_TO_MARKET");
		
		ICON_REMOVE_LAYOUT	= (ImageIcon)ResourceLoader.getProperty(dvt, "gif_ICON_REMOVE_LAYOUT");
		
		ICON_CONFIGURATION = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_SAVE_CONFIGURATION");
		
		ICON_NEW_BUY_ORDER = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_NEW_BUY_ORDER");

		ICON_NEW_SELL_ORDER = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_NEW_SELL_ORDER");

		ICON_WARNING = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_WARING");

		ICON_BASKET_TRADING_WINDOW = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_BASKET_TRADING_WINDOW");	
		
		ICON_NEW_BUY_BASKET_TRADING = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_NEW_BUY_BASKET_TRADING");
		
		ICON_NEW_SELL_BASKET_TRADING = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_NEW_SELL_BASKET_TRADING");
		
		ICON_MODIFY_SELECTED_BASKET_TRADING = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_MODIFY_SELECTED_BASKET_TRADING");
		
		// Both cancel icons are read from keys spelled with CLOSE rather than CANCEL.
		ICON_CANCEL_SELECTED_BASKET_TRADING = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_CLOSE_SELECTED_BASKET_TRADING");

		ICON_CANCEL_AND_REVERSE_SELECTED_BASKET_TRADING = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_CLOSE_AND_REVERSE_SELECTED_BASKET_TRADING");
		
		ICON_FILTER = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_FILTER"); 
		
		ICON_SMALL_FILTER = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_SMALL_FILTER"); 

		ICON_MODIFY_SELECTED_MARKETORDER = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_MODIFY_SELECTED_MARKETORDER");

		ICON_REMOVE_SELECTED_MARKETORDER = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_REMOVE_SELECTED_MARKETORDER");
		
		ICON_SHOW_BOOK = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_SHOW_BOOK");

		ICON_STOP_TRADING_SELECTED_BASKET_TRADING = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_STOP_TRADING_SELECTED_BASKET_TRADING");
		
		ICON_STOP_TRADING_ALL_BASKET_TRADINGS = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_STOP_TRADING_ALL_BASKET_TRADINGS");
		
		ICON_OPTIONS = (ImageIcon) ResourceLoader.getProperty(dvt, "gif_ICON_OPTIONS"); 
		
		ICON_PRINT = (ImageIcon) ResourceLoader.getProperty(dvt,"gif_ICON_PRINT");
		
		ICON_PREVIEW = (ImageIcon) ResourceLoader.getProperty(dvt,"gif_ICON_PREVIEW");

		ICON_TOGGLE_VIEW 	= (ImageIcon)ResourceLoader.getProperty(dvt, "gif_ICON_TOGGLE_VIEW");
		
		TXT_TOGGLE_VIEW 	= ResourceBundleRegistry.getString(dvt, "TXT_TOGGLE_VIEW");
		
		// Runs only after all texts and icons of this tool are loaded.
		CustomerFieldNames.initConstants();
	}
	
	/**
	 * Builds one horizontal toolbar with left-aligned flow layout and a single button for opening
	 * a basket trading window. The button's listener is a separate `BookEntryComparator` instance
	 * over this tool, the same listener class the menu item uses.
	 */
	private void initToolBar() {
		
		JToolBar	toolBar = null;
		
		toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolBar.setName(TXT_BASKET_TRADING_MANAGER);
		
		buttonToolBar_NewBasketTradingWindow = new HoverActionButton(ICON_BASKET_TRADING_WINDOW);
		buttonToolBar_NewBasketTradingWindow.setToolTipText(TXT_BASKET_TRADING_MANAGER);
		buttonToolBar_NewBasketTradingWindow.addActionListener(new BookEntryComparator(this));
		toolBar.add(buttonToolBar_NewBasketTradingWindow);	
		
		// Registered here so that `getToolBar` returns the toolbar to the host.
		listOfToolBar.add(toolBar);
	}
	
	private void initMenuItems() {
		// Looks up the menu item by its path, TRADING then TRADING_BASKET_TRADING_MANAGER, and
		// wires it like the toolbar button.
		menuItem_Trading_NewBasketTradingWindow = getMenuItem(new String[] {"TRADING","TRADING_BASKET_TRADING_MANAGER"});
		GuiConstants.setMenuItemIcon(menuItem_Trading_NewBasketTradingWindow, ICON_BASKET_TRADING_WINDOW);
		menuItem_Trading_NewBasketTradingWindow.addActionListener(new BookEntryComparator(this));

	}
	
	private void initDictionary() {
		// The listener is built with the "InstrBK" name, this tool and a fresh copy of the tool
		// unit; the instance is not stored here.
		new DictionaryListener("InstrBK", this, getToolUnit().copy());
		// Both hooks are empty in this class and run only after the dictionary listener is
		// constructed.
		initDataSources();
		initLayouts();
	}
	
	/**
	 * Synchronized on the tool so the counter increment and the map insert of concurrent calls
	 * cannot interleave. The window is set up and registered before it is made visible; when
	 * `restoration` is true it is then filled with every basket in the repository. For example,
	 * the third call registers its window under "3".
	 */
	final synchronized BasketTradingWindow createWindow(boolean setVisible, boolean restoration, long wndID) {
		BasketTradingWindow wnd = null;
		
		keyBasketTradingWindow++;
		wnd = new BasketTradingWindow(this, keyBasketTradingWindow);
		
		// -1 keeps the serial number the window assigned itself; any other value replaces it, as
		// restored frames need their saved id.
		if (wndID != -1L)
			wnd.setToolFrameSerialNumber(wndID);
		
		init(wnd);
		wnd.setupWindow(restoration);
		// `removeWindow` must be given this same string to drop the window from the fan-out map.
		mapOfTradingWindows.put(new StringBuffer().append(keyBasketTradingWindow).toString(), wnd);
		wnd.setVisible(setVisible);
		
		if (restoration)
			fillWindow(wnd);
		
		return wnd;
	}

	/**
	 * Copies every basket in the repository into one window on the caller's thread. Baskets with
	 * null or empty properties are skipped with a warning. Proposals are pushed only when
	 * `addOrUpdateProposal` returns true for the basket row.
	 */
	private void fillWindow(BasketTradingWindow wnd) {
		ArrayList arrBasketTradings = BasketTradingRepository.getBaskets();
		int n = arrBasketTradings.size();
		
		for (int i = 0; i < n; i++) {
			BasketOrder basketTrading = (BasketOrder)arrBasketTradings.get(i);
			Map properties = basketTrading.getProperties();
			if (properties == null || properties.isEmpty()) {
				if (this.isLoggable(Level.WARNING))
					this.logWarning(new StringBuffer()
						.append("FILL WINDOW. ")
						.append("MISSING DATA. ")
						.append("Data: ")
						.append(properties)
						.append(" BID: ")
						.append(basketTrading.getBid())
						.toString());
				continue;
			}
			
			if (wnd.addOrUpdateProposal(properties, basketTrading.getBid()))
				updateWindowProposals(wnd, basketTrading, basketTrading.getProposals());
		}			
		
		
	}
	
	private void updateWindowProposals(BasketTradingWindow wnd, BasketOrder basketTrading, List proposals) {
		wnd.updateProposals(basketTrading, proposals);
	}
	
	/**
	 * A reply whose DTCMP property names a registered data component goes to that component alone,
	 * and the component stays registered. Otherwise the reply is logged: success at INFO, failure
	 * to the log frame (when enabled) and at SEVERE.
	 */
	@Override
	public void _onInquireNotify(ToolIdentifier ti, Delivery si, boolean result, String specification, String dataClass, long idInquire, long orderRef, ReceiveMessage dataListener) {
		
		String dataComponentID = ti.getProperty("DTCMP");
		DataComponent dataComponent = (DataComponent) this.dataComponent.get(dataComponentID);
		
		if (dataComponent != null) {
			dataListener.perform(dataComponent);
			return;			
		}
		
		if (result) {
			if (this.isLoggable(Level.INFO))
				this.writeInfo("ON_INQUIRE          ", new StringBuffer()
					.append("[InquireID: ")
					.append(idInquire)
					.append("]. INQUIRE OK. ClassName: ")
					.append(dataClass)
					.append("; Specification: ")
					.append(specification)
					.toString());
		} else {			
			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer()
				.append("On Inquire Notify ")
				.append(dataClass)
				.append(" FAILED ")
				.append(specification)
				.toString(), false);
			}
				
			this.writeError("ON_INQUIRE          ", new StringBuffer()
					.append("[InquireID: ")
					.append(idInquire)
					.append("]. INQUIRE KO. ClassName: ")
					.append(dataClass)
					.append("; Specification: ")
					.append(specification)
					.toString());	
			
			if (dataClass.equals("Notify.TradingTool.UserTradingServer"))
				return;
		}			
	}
	
	

	/**
	 * Every data row is logged first, then routed to a registered data component if its DTCMP
	 * names one. Frame settings rows recreate saved windows, frame data rows fill them, and
	 * portfolio and customer list rows go to the overridable hooks. Failures of other classes are
	 * logged; a failed frame class row is dropped without logging, because the failure branch
	 * belongs only to the other classes.
	 */
	@Override
	public void _onInquireData(ToolIdentifier ti, Delivery s, boolean result, String specification, String dataClass, String data, boolean lastOne, long idInquire, long orderRef, ReceiveMessage dataListener) {
				
		if (this.isLoggable(Level.INFO))
			this.writeInfo("ON_INQUIRE_DATA     ", new StringBuffer()
				.append("[InquireID: ")
				.append(idInquire)
				.append("]. NEW INQUIRE DATA. ClassName: ")
				.append(dataClass)
				.append("; Data: ")
				.append(data)
				.append(" [LastOne :")
				.append(lastOne)
				.append(" ]")
				.toString());
		
		String dataComponentID = ti.getProperty("DTCMP");
		DataComponent dataComponent = (DataComponent) this.dataComponent.get(dataComponentID);
		
		if (dataComponent != null) {
			dataListener.perform(dataComponent);
			return;			
		}
		
		if (dataClass.equals(GuiConstants.FRAME_SETTINGS_CLASS) || dataClass.equals( GuiConstants.FRAME_DATA_CLASS)) {
			if (result)
				if(dataClass.equals(GuiConstants.FRAME_SETTINGS_CLASS))	{
					// One settings row describes one saved window; its WINDOW_TYPE selects a depth
					// view ("Depth") or a basket trading window (anything else, including absent).
					Properties props = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
					String type = props.getProperty(GuiConstants.WINDOW_TYPE);
					if(type!=null&&type.equals("Depth")){
						// The saved id comes from "wndID"; when that key is missing or not a
						// number, for example "wndID=abc", a new serial from
						// `ToolFrame.generateSerialNumber` is used instead.
						long wndID = 0;
						if(props.getProperty("wndID")!=null)
			  			try {
			  				wndID = Long.parseLong(props.getProperty("wndID"));
			  			} catch (NumberFormatException nfe) {
			  				wndID = ToolFrame.generateSerialNumber();
			  			} 
			  			else
			  			wndID = ToolFrame.generateSerialNumber();	
						// The depth view is created hidden and with no printer, then given the
						// whole settings row.
						BasketTradingDepth basketTradingDepth = createDepthView(null, false, wndID);
						basketTradingDepth.inquireUserSettings(data);
						
					} else {
					long wndID = 0;
					if(props.getProperty("wndID")!=null)
			  			try {
			  				wndID = Long.parseLong(props.getProperty("wndID"));
			  			} catch (NumberFormatException nfe) {
			  				wndID = ToolFrame.generateSerialNumber();
			  			} 
			  			else
			  		wndID = ToolFrame.generateSerialNumber();
					// Created hidden and without restoration: its baskets are filled only after
					// its FRAME_DATA rows end with `lastOne`.
					BasketTradingWindow basketTradingWindow = createWindow(false, false, wndID);
					basketTradingWindow.applySettings(data);
					// Requests the per-window user settings with "user=" plus the user name,
					// ";wndID=" plus the window's serial, and the property separator.
					this.loadUserSettings("Inquire.UserSetting.Data",
							new StringBuffer().append("user=")
							.append(this.getUserName())
							.append(";wndID=")
							.append(basketTradingWindow.getToolFrameSerialNumber())
							.append(Constants.PROPERTY_SEPARATOR)
							.toString());
					
					if (this.isLoggable(Level.INFO))
						this.writeInfo("INQUIRE_Q           ", new StringBuffer()
							.append("Inquire Called. ClassName: Inquire.UserSetting.Data; Data: ")
							.append("user=")
							.append(this.getUserName())
							.append(";wndID=")
							.append(basketTradingWindow.getToolFrameSerialNumber())
							.toString());
					}
				
				} else if(dataClass.equals( GuiConstants.FRAME_DATA_CLASS)) {
					// Empty rows are ignored. Frame data uses the key "WndID", while frame
					// settings use "wndID"; the two spellings are read separately.
					if(data == null || data.length() == 0) return;
		  			Properties props = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
		  			String wndId = props.getProperty("WndID");
		  			String fieldData = props.getProperty("Data");
		  			String fieldName = props.getProperty("Item");
		  			// The window id must parse as a long and name a frame known to
		  			// `toolFrameListener`, since the result is used without a check.
		  			ToolFrame toolFrame = this.toolFrameListener.getFrame( Long.parseLong(wndId) );
		  			toolFrame.setFrameData(fieldName, fieldData);
		  			// On the last row the collected frame data is applied and the frame, which
		  			// must be a `BasketTradingWindow`, is filled from the repository.
		  			if(lastOne){
		  				toolFrame.setFrameDataSetting();
		  				fillWindow((BasketTradingWindow)toolFrame);
		  			}
				}
		} 
		else if (result) {
			if (dataClass.equals("Notify.System.UserPortfolio"))
				this.onUserPortfolio(data, lastOne);
			else if (dataClass.equals("Notify.System.CustomerList"))
				this.onCustomerList(data, lastOne);
		} else {
			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer()
				.append("On Inquire Data ")
				.append(dataClass)
				.append(" FAILED ")
				.append(specification)
				.toString(), false);
			}
			
			this.writeError("ON_INQUIRE_DATA     ", new StringBuffer()
					.append("[InquireID: ")
					.append(idInquire)
					.append("]. INQUIRE KO. ClassName: [")
					.append(dataClass)
					.append("]; Result: [")
					.append(result)
					.append("];specification: [")
					.append(specification)
					.append(']')
					.toString());		
		}
	}

	/**
	 * Logs the outcome, then removes the matching data component, because a submit notify ends
	 * that component's exchange; the other callbacks only look components up. The logs include the
	 * tool unit's DTA property.
	 */
	@Override
	public void _onSubmitNotify(ToolIdentifier ti, Delivery serverKey, boolean result, String specification, String dataClass, long idSubmitNotify, long orderRef, ReceiveMessage dataListener) {
		if (result) {
			if (this.isLoggable(Level.INFO))
				this.writeInfo("ON_SUBMIT           ", new StringBuffer()
					.append("[SubmitID: ")
					.append(idSubmitNotify)
					.append("]. SUBMIT OK. ClassName ")
					.append(dataClass)
					.append("; Result ")
					.append(result)
					.append("; Specification: ")
					.append(specification)
					.append("; Data: ")
					.append(ti.getProperty("DTA"))
					.toString());		
		} else {
			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer()
				.append("On Submit Notify ")
				.append(dataClass)
				.append(" FAILED ")
				.append(specification)
				.toString(), false);
			}
			
			this.writeError("ON_SUBMIT           ", new StringBuffer()
				.append("[SubmitID: ")
				.append(idSubmitNotify)
				.append("]. SUBMIT KO. ClassName ")
				.append(dataClass)
				.append("; Result ")
				.append(result)
				.append("; Specification: ")
				.append(specification)
				.append("; Data: ")
				.append(ti.getProperty("DTA"))
				.toString());		
		}	
		
		String dataComponentID = ti.getProperty("DTCMP");
		DataComponent dataComponent = (DataComponent) this.dataComponent.remove(dataComponentID);
		
		if (dataComponent != null) {
			dataListener.perform(dataComponent);
			return;			
		}
	}
		
	/**
	 * Clears the proposal maps of the basket with this id; when the repository has no such basket,
	 * an error naming the id is logged and nothing else happens.
	 */
	public void clearBasketProposals(String basketTradingID, String status) {
		BasketOrder basketTrading = getBasketOrder(basketTradingID);
		
		if (basketTrading == null) {
			this.logError(new StringBuffer()
					.append("BasketTradingTool::clearBasketTradingProposalMaps. Object BasketTrading not found. ")
					.append("BID: ")
					.append(basketTradingID)
					.toString());	
			return;
		}
		
		basketTrading.clearProposalMaps();
	}
	
	public void setNewWindowEnabled(boolean enabled) {
		menuItem_Trading_NewBasketTradingWindow.setEnabled(enabled);
	}
	
	@Override
	public List getToolBar() {
		return listOfToolBar;
	}
	
	/**
	 * Opens a basket entry frame for a broker order, with no bid, window code 0 and no parent
	 * frame. The panel is added and the frame packed before the message's properties are applied.
	 * `onShown` runs after the frame becomes visible, and `init` registers the frame last.
	 */
	public void openBasketEntry(OrderMessage orderMessage) {
		
		BasketOrderController basketTradingEntryController = this.createBasketEntryController(orderMessage.getProperty(OrderMessage.SIDE),
								 										  null,
								 										  0,
								 										  this.getUserName(),
								 										  this.getMemberName(),
								 										  null);
		
		GBasketTradingEntry gBasketTradingEntry = basketTradingEntryController.getOrderEntry();
		BasketPanelController basketPanelController = basketTradingEntryController.getOrderPanelController();
		gBasketTradingEntry.getContentPane().add(basketPanelController.getComponent());
		gBasketTradingEntry.pack();
		basketTradingEntryController.applyProperties(orderMessage);
		gBasketTradingEntry.setVisible(true);
		basketTradingEntryController.onShown();
		this.init(gBasketTradingEntry);
	}
	
	/**
	 * Synchronized on the tool; each controller gets its own copy of the tool unit and this tool's
	 * id.
	 */
	private synchronized BasketOrderController createBasketEntryController(String side,
																		   String bid, 
																		   int WND_CODE, 
																		   String userID, 
																		   String memeberID, 
																		   JFrame parent) {
		BasketOrderController basketEntryController = null;
		
		basketEntryController = new BasketOrderController("BasketTradingEntry",
																   												this,
																   												this.getToolUnit().copy(),
																   												bid,
																   												side,
																   												WND_CODE,
																   												userID,
																   												memeberID,
																   												parent,
														   														this.getToolID());
		return basketEntryController;
	}
		
	/**
	 * Builds an order panel controller for the sub-market and basket id. The static
	 * `modifyOrderWithBasket` then does the work, using that controller's data component id and
	 * another tool unit copy.
	 */
	public void openOrderPanel(String side, String bid, String subMarket) {
		OrderEntryController2 orderPanelController = new OrderEntryController2("orderPanel",
				   		 					 						   																this,
				   		 							 														this.getToolUnit().copy(),
				   		 							 														null,
				   		 							 														1,
				   		 							 														subMarket,
				   		 							 														null,
				   		 							 														bid,
				   		 							 														null,
				   		 							 														this.getUserName(),
				   		 							 														this.getMemberName(),
				   		 							 														false,
				   		 							 														this.getToolID());
		
		OrderEntryController2.modifyOrderWithBasket(side,bid,getUserName(),orderPanelController.getDataComponentID(), this, orderPanelController, this.getToolUnit().copy());
	}
	
	public void sendStartupMessage(String key) {
		this.startupMessage(key);
	}
	
	/**
	 * Marks startup as executed before the INFO log line, so a log failure cannot keep startup
	 * from being marked.
	 */
	@Override
	public void onStartupExecuted() {
		this.startupExecuted();		
		if (this.isLoggable(Level.INFO))
			this.writeInfo("STARTUP_EXECUTED    ", new StringBuffer()
				.append("StartupExecuted called")
				.toString());
	}
	
	/**
	 * "CONNECTION_DOWN" is ignored. Otherwise only units whose OBJ_ID contains
	 * "Subscribe.CareOrder.Status" are handled, by closing that server's baskets locally; other
	 * units and a missing OBJ_ID do nothing.
	 */
	public synchronized void handleConnectionCrash(ToolIdentifier ti, Delivery si, String connectionCrash) {
		if (connectionCrash.equals("CONNECTION_DOWN"))
			return;
		
		String objectID = ti.getProperty("OBJ_ID");
		if (objectID != null) { 
			
			if (objectID.indexOf("Subscribe.CareOrder.Status") != -1) {
				this.onProposalCrashed(ti, connectionCrash);
				return;
			}
			
		}				

	}
	
	/**
	 * Logs the crash; without a Server property it stops there. Otherwise every basket in the
	 * repository whose server equals that name is marked closed in memory and in the windows; no
	 * request is sent to any server.
	 */
	private void onProposalCrashed(ToolIdentifier ti, String connectionCrash) {
		this.logError(new StringBuffer()
				.append("BasketTradingTool::onBasketTradingCrashed. ")
				.append("PROPOSAL CRASHED: ")
				.append(ti.toString())
				.append("; Status: ")
				.append(connectionCrash)
				.toString());
		
		String serverName = ti.getProperty("Server");
		
		if (serverName == null) 
			return;
		
		ArrayList arrayList = BasketTradingRepository.getBaskets();
		int n = arrayList.size();	
		for (int i = 0; i < n; i++) {
			BasketOrder basketTrading = (BasketOrder)arrayList.get(i);
			if (basketTrading.getServer().equals(serverName))
				this.cancelBasket(basketTrading);
		}		
	}
	

	/**
	 * Tells every open window, under the map's lock, to show the basket's row as closed; this runs
	 * directly on the calling thread, not through `runOnEdt`.
	 */
	private void closeBasketInWindows(BasketOrder basketTrading) {
		synchronized (this.mapOfTradingWindows) {
			
			Collection collection = this.mapOfTradingWindows.values();
			if (collection == null)
				return;
				
			String bid = basketTrading.getBid();
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) 
				((BasketTradingWindow)iterator.next()).markRowClosed(bid);
		}			
	}

	/**
	 * Closes a basket locally: its properties get FSt "C" and are written back, then its row and
	 * each of its proposals are marked closed in all windows. Because `isActiveStatus` treats FSt
	 * "C" as inactive, a later `cancelBasket(basket, reverse)` or `convertBasket` skips these
	 * proposals.
	 */
	private BasketOrder cancelBasket(BasketOrder basketTrading) {

		Map basketMap = basketTrading.getProperties();
		basketMap.put("FSt", "C");
		basketTrading.setProperties(basketMap);
		
		this.closeBasketInWindows(basketTrading);
		List proposals = basketTrading.getProposals();
		
		for (int i = 0; i < proposals.size(); i++) { 
			Proposal proposal = markClosed((Proposal) proposals.get(i));
			this.closeProposalInWindows(basketTrading, proposal);
		}
		
		return basketTrading;
	}

	/**
	 * Reads the ids once, then marks the proposal closed in every window while holding the map's
	 * lock.
	 */
	private void closeProposalInWindows(BasketOrder basketTrading, Proposal proposal) {
		String proposalID = proposal.getPID();
		String bid 	 = basketTrading.getBid();
		
		synchronized (this.mapOfTradingWindows) {
			
			Collection collection = this.mapOfTradingWindows.values();
			if (collection == null)
				return;
				
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) 
				((BasketTradingWindow)iterator.next()).markProposalClosed(bid, proposalID);
		}	
	}

	/**
	 * Sets FSt "C" in the proposal's order data and passes that map back through `setFields`.
	 */
	private Proposal markClosed(Proposal proposal) {
		Map map = proposal.getOrderData();
		map.put("FSt", "C");
		proposal.setFields(map);
		return proposal;
	}
	
	/**
	 * Clears the basket's proposal maps and empties its proposal list. With no proposals,
	 * `clearProposalMaps` is not called, but the list is still cleared.
	 */
	private void clearProposals(BasketOrder basketTrading) {
		List proposals = basketTrading.getProposals();
		Proposal proposal = null;
		
		for (int i = 0; i < proposals.size(); i++) {
			proposal = (Proposal)proposals.get(i);
			basketTrading.clearProposalMaps();
		}
		
		proposals.clear();
		basketTrading.getProposals().clear();
	}
	
	public void removeFromRepository(String bid) {
		BasketTradingRepository.remove(bid);
	}
	
	public BasketOrder getBasketOrder(String bid) {
		return BasketTradingRepository.getBasket(bid);
	}
	
	/**
	 * Synchronized on the tool and on the map. The name must be the counter string used as the key
	 * in `createWindow`, for example "3"; an unknown name changes nothing.
	 */
	public synchronized void removeWindow(String wndName) { 
		mapOfTradingWindows.remove(wndName);
	}	
	
	public void onReset() {}
	
	public void onRemove(String targetKey) {}	
	
	/**
	 * The 20-space tag keeps these lines aligned with the tagged ones, whose tags are padded to 20
	 * characters (for example "ON_SUBMIT" plus 11 spaces).
	 */
	public void logInfo(String log) {
		this.writeInfo("                    " ,log);
	}
	
	public void logError(String log) {
		this.writeError("                    ", log);
	}
	
	public void logWarning(String log) {
		this.writeWarning("                    ", log);
	}
	
	/**
	 * Writes the tag, a tab and the message at INFO under `CMLoggerName`. No level check happens
	 * here, so callers test `isLoggable` first to avoid building strings that would be discarded.
	 */
	public void writeInfo(String tag, String log) {	
		String param = new StringBuffer().append(tag).append('\t').append(log).toString();
		AppLogger.log(CMLoggerName, Level.INFO, param);
	}
	
	public void writeError(String tag, String log) {	
		String param = new StringBuffer().append(tag).append('\t').append(log).toString();
		AppLogger.log(CMLoggerName, Level.SEVERE, param);
	}
	
	public void writeWarning(String tag, String log) {
		String param = new StringBuffer().append(tag).append('\t').append(log).toString();
		AppLogger.log(CMLoggerName, Level.WARNING, param);
	}
	
	public boolean isLoggable(Level level) {
		return AppLogger.isLoggable(CMLoggerName, level);
	}

	/**
	 * Parses the whole data string on each call and returns the value for `key`, or null when the
	 * key is absent.
	 */
	protected String getPropertyValue(String key, String data) {
		Map	map;
		String	value = null;
		
		map = PropertyParser.parse(data, Constants.PROPERTY_SEPARATOR);
		value = (String)map.get(key);
		return value;
	}

	public List getToolList() {
		return service.getLinkedTools(getToolID());
	}

	// a tool status of "C" (closed) overrides the order status
	public static boolean isActiveStatus(String status, String toolStatus) {
		if (toolStatus != null)
			if (toolStatus.equals("C"))
				return false;
		
		return 	(status.equals("A") ||
				status.equals("I")  ||
				status.equals("NT"));
	}

	/**
	 * "EX", "CA", "CL" and "RJ" count as closed, but a tool status of "C" returns false here too,
	 * so a locally closed row is neither active nor closed.
	 */
	public static boolean isClosedStatus(String status, String toolStatus) {
		if (toolStatus != null)
			if (toolStatus.equals("C"))
				return false;
		
		return 	(status.equals("EX") ||
				status.equals("CA") ||
				status.equals("CL")    ||
				status.equals("RJ"));
	}

	/**
	 * Empty hooks for subclasses; the first two run at the end of `initDictionary`, the last two
	 * receive successful portfolio and customer list inquire data.
	 */
	protected void initDataSources() { }

	protected void initLayouts() { }

	protected void onUserPortfolio(String aDataString, boolean aLocalVar) { }

	protected void onCustomerList(String aDataString, boolean aLocalVar) {}

	/**
	 * Builds a query target: a copy of the tool unit whose OBJ_ID is the class name, the separator
	 * and the object id, delivered to the server named by the class name on service "30" with no
	 * market.
	 */
	private UnitDelivery2 createDataQuery(ToolInstance toolInstance, String objectID, String classname) {
		ToolIdentifier	ti;	
		Delivery serverKey;

		ti = toolInstance.getToolUnit().copy();
		ti.setProperty("OBJ_ID", new StringBuffer().append(classname).append(CustomerFieldNames.OBJ_ID_SEPARATOR).append(objectID).toString());
		serverKey = new Delivery();
		serverKey.setServerName(classname);
		serverKey.setServiceID("30");
		serverKey.setMarketID(null);	
		
		return new UnitDelivery2(ti, serverKey);
	}
	
	@Override
	public synchronized void instanceToolPhaseEnd(boolean aLocalVar) {
		registerRepositoryData();
	}
	
	/**
	 * Listens to the "baskettrading" and "baskettradingproposals" repositories of
	 * "RepositoryData"; the service must be a `RepositoryDataSource`, otherwise the cast throws.
	 */
	private void registerRepositoryData() {
		
		((RepositoryDataSource) this.service).addRepositoryListener("RepositoryData", "baskettrading", this);
		((RepositoryDataSource) this.service).addRepositoryListener("RepositoryData", "baskettradingproposals", this);
	}

	
	@Override
	public void _onSubscribeNotify(ToolIdentifier ti, Delivery serverKey, boolean result, String specification, String dataClass, long idSubscribeNotify, long orderRef, ReceiveMessage dataListener) {		
		String dataComponentID = ti.getProperty("DTCMP");
		DataComponent dataComponent = (DataComponent) this.dataComponent.get(dataComponentID);
		
		if (dataComponent != null) {
			dataListener.perform(dataComponent);
			return;			
		}
		
		if (!result) {
			this.writeError("ON_SUBSCRIBE        ", new StringBuffer()
					.append("[SubscriptionID: ")
					.append(idSubscribeNotify)
					.append("]. SUBSCRIBE KO. ObjectID: ")
					.append(ti.getProperty("OBJ_ID"))
					.append("; ClassName: ")
					.append(dataClass)
					.append("; Server: ")
					.append(serverKey.getServerName())
					.append("; Data: ")
					.append(ti.getProperty("DTA"))
					.append("; Specification: ")
					.append(specification)
					.toString());
			
			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer()
				.append("On Subscribe Notify ")
				.append(dataClass)
				.append(" FAILED ")
				.append(specification)
				.toString(), false);
			}
		} else 
			if (this.isLoggable(Level.INFO))
				this.writeInfo("ON_SUBSCRIBE        ", new StringBuffer()
					.append("[SubscriptionID: ")
					.append(idSubscribeNotify)
					.append("]. SUBSCRIBE OK. ObjectID: ")
					.append(ti.getProperty("OBJ_ID"))
					.append("; ClassName: ")
					.append(dataClass)
					.append("; Server: ")
					.append(serverKey.getServerName())
					.append("; Data: ")
					.append(ti.getProperty("DTA"))
					.append("; Specification: ")
					.append(specification)
					.toString());
	}

	// operations 0-3 concern proposals, 8, 9 and 11 basket orders
	@Override
	public void data(String repository, int operation, Object reference, int rowNumber) {
		// Operation 3 runs add, status and history updates in that order; operation 11 logs the
		// basket and then updates its status. Any other operation code, or a reference of the
		// wrong type, is ignored.
		if ((operation == 0) && (reference instanceof Proposal))
			this.onProposalAdded((Proposal)reference);
		else if ((operation == 1) && (reference instanceof Proposal))
			this.updateProposalStatus((Proposal)reference);
		else if ((operation == 2) && (reference instanceof Proposal))
			this.updateProposalHistory((Proposal)reference);
		else if ((operation == 3) && (reference instanceof Proposal)) {
			this.onProposalAdded((Proposal)reference);
			this.updateProposalStatus((Proposal)reference);
			this.updateProposalHistory((Proposal)reference);
		}
		else if ((operation == 8) && (reference instanceof BasketOrder))
			this.logNewBasketIds((BasketOrder)reference);	
		else if ((operation == 9) && (reference instanceof BasketOrder))
			this.handleOrderStatus((BasketOrder)reference);	
		else if ((operation == 11) && (reference instanceof BasketOrder)) {
			this.logNewBasketIds((BasketOrder)reference);	
			this.handleOrderStatus((BasketOrder)reference);	
		}			
	}
	
	/**
	 * When the status is "DS" or "HO", the basket's proposals are cleared and the basket is
	 * removed from the repository before the windows are told, so the windows still get its last
	 * row.
	 */
	private void handleOrderStatus(BasketOrder basketTrading) {
		if (this.isLoggable(Level.INFO))
			this.logInfo(new StringBuffer()
				.append("NEW CAREORDER STATUS: ")
				.append(basketTrading)
				.toString());
		
		String basketTradingID = basketTrading.getBid();
		
		if (basketTrading.getStatus().equals("DS") ||
			basketTrading.getStatus().equals("HO")) {
			clearProposals(basketTrading);
			this.removeFromRepository(basketTradingID);
		}
		
		synchronized (this.mapOfTradingWindows) {
			
			Collection collection = this.mapOfTradingWindows.values();
			if (collection == null)
				return;
				
			Iterator iterator = collection.iterator();
			Map properties = new HashMap(basketTrading.getProperties());
			while (iterator.hasNext()) {
				// the repositories hand their rows over on their own thread: a window takes them on the event thread, between
				// the user's actions (its table saves the selection before a change and restores it after, which would undo a
				// click made meanwhile), from the data as it was when the row came
				BasketTradingWindow window = (BasketTradingWindow)iterator.next();
				GuiConstants.runOnEdt(() -> window.addOrUpdateProposal(properties, basketTradingID));
			}
		}	
	}
	
	private void logNewBasketIds(BasketOrder basketTrading) {
		if (this.isLoggable(Level.INFO))
			this.logInfo(new StringBuffer()
				.append("New BasketTradingIDs: ")
				.append(basketTrading)
				.toString());
	}
		
	public void onProposalAdded(Proposal proposal) {}
	
	/**
	 * Only a null basket id is rejected here, while an empty one goes on, unlike
	 * `updateProposalStatus`. Both maps are read once and the same references are handed to every
	 * window's task without copying. The PID is read when each task runs on the event thread.
	 */
	public void updateProposalHistory(Proposal proposal) {
		if (this.isLoggable(Level.INFO))
			this.logInfo(new StringBuffer()
				.append("NEW PROPOSAL HISTORY: ")
				.append(proposal)
				.toString());
		
		String basketTradingID = proposal.getBasketID();
		
		if (basketTradingID == null) {
			this.logError(new StringBuffer()
					.append("BasketTradingTool::updateProposalHistory. ")
					.append("Missing bid for proposal: ")
					.append(proposal)
					.toString());
			return;
		} 
		
		synchronized (this.mapOfTradingWindows) {
			
			Collection collection = this.mapOfTradingWindows.values();
			if (collection == null)
				return;
				
			Iterator iterator = collection.iterator();
			Map propertyMap = proposal.getOrderData();
			Map modificationHistoryMap = proposal.getLatest();
			
			while (iterator.hasNext()) {
				BasketTradingWindow window = (BasketTradingWindow)iterator.next();
				GuiConstants.runOnEdt(() -> window.updateProposalHistory(modificationHistoryMap, propertyMap, proposal.getPID()));
			}
		}
	}
	
	/**
	 * Rejects a proposal with a null or empty basket id, or whose basket is not in the repository,
	 * logging an error in either case. For a status of "DS" or "HO", the proposal is dropped from
	 * the proposal repository and destroyed before the windows are updated.
	 */
	private void updateProposalStatus(Proposal proposal) {
		if (this.isLoggable(Level.INFO))
			this.logInfo(new StringBuffer()
				.append("New Proposal Status: ")
				.append(proposal)
				.toString());
		
		String basketTradingID = proposal.getBasketID();
		
		if (basketTradingID == null || basketTradingID.length() == 0) {
			this.logError(new StringBuffer()
					.append("BasketTradingTool::updateProposalStatus. ")
					.append("Missing bid for proposal: ")
					.append(proposal)
					.toString());
			return;
		}		
		
		BasketOrder basketTrading = this.getBasketOrder(basketTradingID);
		
		if (basketTrading == null) {
			this.logError(new StringBuffer()
					.append("BasketTradingTool::updateProposalStatus. ")
					.append("Object BasketTrading not found. ")
					.append("bid: ")
					.append(basketTradingID)
					.toString());	
			return;
		}
		
		synchronized (this.mapOfTradingWindows) {
			
			Collection collection = this.mapOfTradingWindows.values();
			if (collection == null)
				return;
				
			// The id and the order data are read before a possible `destroy`, so the queued window
			// tasks still carry the proposal's final row.
			String proposalID = proposal.getPID();
			Map propertyMap  = proposal.getOrderData();

			String status		   = proposal.getStatus();
		
			if (status.equals("DS") ||
				status.equals("HO")) {
				AbstractProposalRepository.removeProposal(proposalID);
				proposal.destroy();		
			}
		
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				BasketTradingWindow window = (BasketTradingWindow)iterator.next();
				GuiConstants.runOnEdt(() -> window.insertProposalRow(basketTrading, proposalID, propertyMap));
			}							
		}	
	}

	@Override
	public synchronized void _onSubscribeData(ToolIdentifier ti, Delivery si, boolean result, String specification, String dataClass, String data, long idSubscribeData, long idSubscribe, ReceiveMessage dataListener) {
		String dataComponentID = ti.getProperty("DTCMP");
		DataComponent dataComponent = (DataComponent) this.dataComponent.get(dataComponentID);
		
		if (dataComponent != null) {
			dataListener.perform(dataComponent);
			return;			
		}
		
		if (this.isLoggable(Level.INFO)) 
			this.writeInfo("ON_SUBSCRIBE_DATA   ", new StringBuffer()
				.append("[SubscriptionID: ")
				.append(idSubscribe)
				.append("]. NEW SUBSCRIBE DATA. ClassName: ")
				.append(dataClass)
				.append("; Result: ")
				.append(result)
				.append("; Specification: ")
				.append(specification)
				.append("; Server: ")
				.append(si.getServerName())
				.append("; Data: ")
				.append(data)
				.toString());
		
		if (!result) {
			this.writeError("ON_SUBSCRIBE_DATA   ", new StringBuffer()
					.append("[SubscriptionID: ")
					.append(idSubscribe)
					.append("]. FAILED: ClassName ")
					.append(dataClass)
					.append("; Specification")
					.append(specification)
					.toString());
			
			if (LogFrameUtils.isLoggingEnabled()) {
				LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR, new StringBuffer()
				.append("On Subscribe Data ")
				.append(dataClass)
				.append(" FAILED ")
				.append(specification)
				.toString(), false);
			}
		} 
	}
	
	@Override
	public void _onUnitStatusData(ToolIdentifier ti, Delivery serverKey, String data, long idUnitStatusData, ReceiveMessage dataListener) {
		this.writeInfo(AppLogger.ON_TOOLID_STATUS_TAG, new StringBuffer()
				.append("NEW TOOLIDENTIFIER STATUS. ")
				.append(ti.toString())
				.append(" Status: ")
				.append(data)
				.toString());
		
		if (data.equals("CONNECTION_CRASH") || data.equals("GK_SERVER_DOWN"))
			handleConnectionCrash(ti, serverKey, data);
	}
	
public void showOrderPanel(OrderMessage orderMessage, JComponent component) {		
		
		// The sub-market id is read into bid and passed in the sub-market position. The "BID"
		// property is passed in the basket id position.
		String bid		= orderMessage.getProperty(OrderMessage.SUB_MARKET_ID);
		String basketTradingID	= orderMessage.getProperty("BID");
		
		// A new controller is built on each call, and `showOrder` then shows the message for the
		// basket id inside the given component.
		OrderEntryController2 orderPanelController = 	new OrderEntryController2("OrderPanel",
																											      this,
																											      this.getToolUnit().copy(),
																											      null,
																											      1,
																											      bid,
																											      null,
																											      basketTradingID,
																											      null,
																											      this.getUserName(),
																											      this.getMemberName(),
																											      false,
																											      this.getToolID());
		
		orderPanelController.showOrder(basketTradingID, orderMessage, false, false, component);
	}
	
	/**
	 * The panel is added and packed before the instrument and message are applied. Size is
	 * disabled so it cannot be edited here. Initial focus follows the instrument's saved defaults
	 * for this side, else "Size". A saved MouseOnModify equal to the marker is replaced by the
	 * side, so for side "Buy" the mouse moves to the "Buy" field.
	 */
	public void openOrderEntryDialog(JFrame parent, OrderMessage orderMessage) {
		
		String side		= 	orderMessage.getProperty(OrderMessage.SIDE);
		String bid	=	orderMessage.getProperty(OrderMessage.SUB_MARKET_ID);
		String basketTradingID	=	orderMessage.getProperty("BID");
		String market	=	orderMessage.getProperty(OrderMessage.MARKET);
		String instrumentID	=	orderMessage.getProperty(OrderMessage.INSTRUMENT_ID);
		
		OrderEntryController orderEntryController = this.createOrderEntryController(side, basketTradingID, bid, 1, this.getUserName(), this.getMemberName(), parent);
		OrderEntryDialog entryDialog = orderEntryController.getEntryDialog();
		
		entryDialog.getContentPane().add(orderEntryController.getOrderPanelController().getComponent());
		entryDialog.packWindow();
		
		Instrument instrument = null;
		
		// The instrument is looked up only when both market and instrument id are present; a
		// lookup that finds nothing leaves the defaults-based focus to fall back to "Size".
		if (market != null && instrumentID != null) {
			instrument = InstrumentRegistry.getInstrument(market, instrumentID);
		
			if (instrument != null)
				orderEntryController.updateInstrument(instrument, true, null);
		}
			
		orderEntryController.applyMessage(orderMessage);
		((OrderEntryPanel2)orderEntryController.getOrderPanelController().getComponent()).setFieldEnabled("Size", false);
		
		entryDialog.setLocationRelativeTo(parent);
		entryDialog.setVisible(true);
		
		if (instrument != null) {
			DataSet instrumentDefault = DataSet.getDataSet(instrument, side);	
			
			if (instrumentDefault != null) {
				String focus = instrumentDefault.getSavedValue("Modify focus");
				focus = focus == null ? "Size" : focus;
				((OrderEntryPanel2)orderEntryController.getOrderPanelController().getComponent()).focusField(focus);
				String onModify = instrumentDefault.getSavedValue("MouseOnModify");
				onModify = (onModify != null && onModify.equals(InstrumentDefaults.MOUSE_ON_MODIFY_MARKER)) ? side : onModify;	
				((OrderEntryPanel2)orderEntryController.getOrderPanelController().getComponent()).moveMouseToField(onModify);
			} else {
				((OrderEntryPanel2)orderEntryController.getOrderPanelController().getComponent()).focusField("Size");
			}
		} else 
			((OrderEntryPanel2)orderEntryController.getOrderPanelController().getComponent()).focusField("Size");

	}

	/**
	 * Synchronized on the tool; a `MarketTables` window listener is attached with the entry window
	 * and its data components before the controller is returned.
	 */
	private synchronized OrderEntryController createOrderEntryController(String side, String basketTradingID, String bid, int WND_CODE, String user, String member, JFrame parent) {
		OrderEntryController orderEntryController = null;
		
		orderEntryController = new OrderEntryController("OrderEntry",
							   												 this,
														   					 this.getToolUnit().copy(),
														   					 side,
														   					 null,
														   					 basketTradingID,
														   					 bid,
														   					 WND_CODE,
														   					 user,
														   					 member,
														   					 parent,
														   					this.getToolID());
		
		Window orderEntryWindow = orderEntryController.getWindow();
		DataComponent[] dataComponents = orderEntryController.getDataComponents();
		WindowListener windowListener = new MarketTables(this, orderEntryWindow, dataComponents);
		orderEntryWindow.addWindowListener(windowListener);
		
		return orderEntryController;
	}
	
	
	@Override
	public boolean isLog(Level level) {
		return this.isLoggable(level);
	}
	
	/**
	 * Locking is a no-op for this host; the same holds for `unlock`.
	 */
	@Override
	public void lock(DataComponent component) {
		
	}
	
	@Override
	public void log(Level level, String msg) {
		AppLogger.log(CMLoggerName, level, msg);
	}
	
	/**
	 * The component is registered under its id before the message is sent, so a reply carrying
	 * that id in DTCMP can find it.
	 */
	@Override
	public void send(DataComponent dataComponent, SendMessage msg) {
		String dataComponentID = dataComponent.getDataComponentID();
		this.dataComponent.put(dataComponentID, dataComponent);
		this.sendMessageToServer(msg);
	}

	@Override
	public void unlock(DataComponent component) {
		
	}
	
	@Override
	public void removeDataComponent(DataComponent dataComponent) {
		this.dataComponent.remove(dataComponent.getDataComponentID());
	}
	
	/**
	 * Created in `initialize`. The inquire and subscribe callbacks only read it; submit notifies
	 * and `removeDataComponent` take entries out.
	 */
	Map dataComponent;
	

	@Override
	public BasketTradingDepth createDepthView(Basket printer, boolean visible, long oldFrameWnd) {
		BasketTradingDepth basketTradingDepth = 
			new BasketTradingDepth(
					"BasketTradingDepth", 
					toolFrameListener,	
					this,	
					getToolUnit().copy(), 
					printer, oldFrameWnd);
		
		if(visible) basketTradingDepth.showFrame();
		return basketTradingDepth;
	}
	
	/**
	 * Opens a non-modify basket panel for the message's BID and side. The basket named by BskID is
	 * set only when the dictionary has it. After properties are applied, "Buy" calls `openBuy` and
	 * "Sell" calls `openSell`; any other side opens nothing.
	 */
	public void openBasketControllerPanel(JFrame parent, OrderMessage orderMessage) {
		
		String side		= 	orderMessage.getProperty(OrderMessage.SIDE);
		String bid	=	orderMessage.getProperty("BID");
		
		BasketPanelController basketPanelController = new BasketPanelController("BT Panel Controller",
																 this,
																 this.getToolUnit().copy(),
																 bid,
																 side,
																 1,
																 null,
																 service.getUserName(),
																 service.getMemberName(),
																 false);
			
		String basketId = orderMessage.getProperty("BskID");
		
		if(basketId != null) {
			Basket basket = DictionaryListener.getBasket(basketId);
			if(basket != null) {
				basketPanelController.setBasket(basket);
			}
		}
					
		basketPanelController.applyProperties(orderMessage);
					
		if(side.equals("Buy"))
			basketPanelController.openBuy();
		else if(side.equals("Sell"))
			basketPanelController.openSell();

		}
	
	
	/**
	 * Unlike `openBasketControllerPanel`, this puts the panel in a dialog near the parent and
	 * disables the panel after the properties are applied, so the values are shown read-only.
	 * `onShown` runs only once the dialog is visible.
	 */
	public void openBasketEntryDialog(JFrame parent, OrderMessage orderMessage) {
		
		String side		= 	orderMessage.getProperty(OrderMessage.SIDE);
		String bid	=	orderMessage.getProperty("BID");
		
		BasketOrderController basketTradingController = createBasketEntryController(side, bid, 1, this.getUserName(), this.getMemberName(), parent);
		BasketTradingEntryDialog entryDialog = basketTradingController.getOrderEntryDialog();
		
		entryDialog.getContentPane().add(basketTradingController.getOrderPanelController().getComponent());
		entryDialog.pack();
			
		String basketTradingId = orderMessage.getProperty("BskID");
		
		if(basketTradingId != null)	{
			Basket basketTrading = DictionaryListener.getBasket(basketTradingId);
			if (basketTrading != null)	{
				basketTradingController.setBasket(basketTrading);
			}
		}
		
		basketTradingController.applyProperties(orderMessage);
		basketTradingController.setPanelEnabled(false);
		
		entryDialog.setLocationRelativeTo(parent);
		entryDialog.setVisible(true);
		
		basketTradingController.onShown();

	}

	/**
	 * The last constructor argument is true here and false in `openBasketControllerPanel`;
	 * `cancelBasket(basket, true)` reaches this overload for the reversal.
	 */
	public void openBasketPanel(BasketOrder basket, boolean isModifyReversal){
				
		String side = basket.getSide();
		BasketPanelController basketPanelController = new BasketPanelController("BT Panel Controller",
																		 this,
																		 this.getToolUnit().copy(),
																		 basket.getBid(),
																		 side,
																		 1,
																		 null,
																		 service.getUserName(),
																		 service.getMemberName(),
																		 true);

		basketPanelController.openBasket(basket, isModifyReversal);
	}
	
	public void openBasketPanel(BasketOrder basket){
		
		 BasketPanelController basketPanelController = new BasketPanelController("BT Panel Controller",
				 this,
				 this.getToolUnit().copy(),
				 basket.getBid(),
				 basket.getSide(),
				 1,
				 null,
				 service.getUserName(),
				 service.getMemberName(),
				 true);

		basketPanelController.openBasket(basket);
	}

	/** Stops a proposal of a basket order at the trading service of its market (Submit.TS.BasketRemoveProposal). */
	public void removeProposal(String market, String pid, String bid) {
		Map fields = new HashMap();
		fields.put("PID", pid);
		fields.put("BID", bid);
		submitBasketRequest("Submit.TS.BasketRemoveProposal", market, fields);
	}

	/**
	 * Cancels a basket order: each of its proposals still active (the Status of its basket row, as the
	 * window reads it) is stopped; with reverse, a basket order of the other side is then opened on the same basket.
	 */
	public void cancelBasket(BasketOrder basket, boolean reverse) {
		List proposals = basket.getProposals();
		for (int i = 0; i < proposals.size(); i++) {
			Proposal proposal = (Proposal) proposals.get(i);
			if (isActiveStatus(String.valueOf(proposal.getValue("Status")), proposal.getValue("FSt")))
				removeProposal(proposal.getMarket(), proposal.getPID(), basket.getBid());
		}
		if (reverse)
			openBasketPanel(basket, true);
	}

	/** Turns the active proposals of a basket order into market orders (OrderType Market). */
	public void convertBasket(BasketOrder basket) {
		List proposals = basket.getProposals();
		for (int i = 0; i < proposals.size(); i++) {
			Proposal proposal = (Proposal) proposals.get(i);
			if (!isActiveStatus(String.valueOf(proposal.getValue("Status")), proposal.getValue("FSt")))
				continue;
			Map fields = new HashMap();
			fields.put("PID", proposal.getPID());
			fields.put("BID", basket.getBid());
			fields.put("OrderType", "Market");
			submitBasketRequest("Submit.TS.BasketModifyProposal", proposal.getMarket(), fields);
		}
	}

	/** A proposal of a basket order made active (Active Y) or inactive (N) at the trading service. */
	public void changeProposalActivation(OrderMessage data, JComponent table) {
		Proposal proposal = AbstractProposalRepository.findProposal(data.getProperty(OrderMessage.PROPOSAL_ID));
		if (proposal == null)
			return;
		Map fields = new HashMap();
		fields.put("PID", proposal.getPID());
		fields.put("BID", proposal.getBasketID());
		fields.put("Active", data.getProperty("Active"));
		submitBasketRequest("Submit.TS.BasketModifyProposal", proposal.getMarket(), fields);
	}

	/** Sent under the order's own transaction (OBJ_ID its PID, as the trading manager sends an order's): one under way refuses another ("Command On Going"). */
	private void submitBasketRequest(String request, String market, Map fields) {
		StringBuffer content = new StringBuffer();
		for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			content.append(key).append(Constants.VALUE_SEPARATOR).append(fields.get(key)).append(Constants.FIELD_SEPARATOR);
		}
		ToolIdentifier unit = getToolUnit().copy();
		unit.setProperty("OBJ_ID", String.valueOf(fields.get("PID")));
		SubmitMessage message = new SubmitMessage(unit, new String[] { request, content.toString() });
		message.setDelivery(new Delivery("30", market, null));
		sendMessageToServer(message);
	}
}
