/*
 * Runs the trade reporting tool: initialize sets up logging, alerts, icons, the slot pool, menus
 * and table descriptors, then asks for the servers of service 110. Server replies arrive through
 * the _on… callbacks, which pass data to event-thread runnables or to the frame in mapOfToolFrame
 * whose WND_ID matches the reply. handleServerStatus turns an active server into per-market
 * subscriptions kept in mapOfActivityStatus. Every submit method locks that map and sends to the
 * first server listed for its market, or queues a local failure notify if there is none. Each
 * submit sends a pool index as OBJ_ID, and _onSubmitNotify frees it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.FileOTCFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query.OTCDetailsToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query.OTCSummaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query.SummaryCallback;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingHistoryWindow;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingHistoryWindow2Years;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingWindow;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.ActivationTaskDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.submit.TradeReportToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.TreePath;

import unnamed.Constants;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import unnamed.BrokerMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.FixValueEncoder;
import unnamed.ResourceBundleRegistry;
import unnamed.EventBus;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.TableDescriptor;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;

/******************************************************************************
 * <b>Title</b>:Post Trade Transparency Tool
 ******************************************************************************/

public class TradeReportingTool extends ToolInstance implements TradeReportingFrameListener, TableModelListener
{	
	/**
	 * Logger name for every AppLogger call in this class and the name given to _initLogger in
	 * initialize, so all messages from this tool land in one log.
	 */
	public final static String TRADE_REPORTING = "Trade Reporting";
	
	/**
	 * Static descriptors filled once in initialize by looking up the numeric table ids below
	 * through the service; they stay null until initialize has run, so frames that read them must
	 * be built afterwards.
	 */
	public static TableDescriptor queryOTCDetailsTableDescriptor;
	public static TableDescriptor queryOTCSummaryTableDescriptor;
	public static TableDescriptor queryOTCOwnSummaryTableDescriptor;
	public static TableDescriptor tradeReportingWindowTableDescriptor;
	public static TableDescriptor tradeReportSummaryTableDescriptor;

	/**
	 * Table ids passed to service.getTableDescriptor; note that id 29 feeds the own-summary
	 * descriptor, so the declaration order here is not the order of the descriptor fields above.
	 */
	private final static String QUERY_BLOCK_DETAILS_TABLE_ID = "25";
	private final static String QUERY_BLOCK_SUMMARY_TABLE_ID = "26";	
	private final static String TRADE_REPORTING_WINDOW_TABLE_ID = "27";
	private final static String TRADE_REPORT_SUMMARY_TABLE_ID = "28";
	private final static String QUERY_BLOCK_OWN_SUMMARY_TABLE_ID = "29";	
		
	/**
	 * Maps the WND_ID property of each frame's tool identifier to the frame; callbacks read WND_ID
	 * from the reply unit to find the frame that made the request. It is built as a synchronized
	 * map in initialize.
	 */
	Map mapOfToolFrame;

	/**
	 * Inquiry class names used when GuiConstants.isMarketMakerMarket holds for the market; those
	 * inquiries go to service "60", while the three plain names below go to service "230".
	 */
	private final static  String INQUIRE_MM_OTC_DETAILS = "Inquire.MM.OTCDetails";
	private final static  String INQUIRE_MM_OTC_SUMMARY = "Inquire.MM.OTCSummary";	
	private final static  String INQUIRE_MM_OTC_OWN = "Inquire.MM.OTCOwn";	

	private final static  String INQUIRE_ANCILLARY_OTC_DETAILS = "OTCDetails";
	private final static  String INQUIRE_ANCILLARY_OTC_SUMMARY = "OTCSummary";	
	private final static  String INQUIRE_ANCILLARY_OTC_OWN = "OTCOwn";	
	
	/**
	 * Class name shared by create, modify and delete submissions; _onSubmitNotify tells them apart
	 * by the OperationType property carried on the unit, not by the class name.
	 */
	private final static  String SUBMIT_OTC_TRADE = "Submit.TCS.OTCTrade";

	/**
	 * Sent by requestServers; a failed notify under this name counts as a startup response, while
	 * the list itself returns as data under NOTIFY_SERVICE_SERVER.
	 */
	private final static String INQUIRE_SERVICE_SERVER ="Inquire.System.ClientServiceServers";
	private final static String NOTIFY_SERVICE_SERVER ="Notify.System.ClientServiceServers";	

	/**
	 * Subscribed per market and server by subscribeMarket; the matching notify name is
	 * package-visible so other classes of the tool can recognise the incoming data.
	 */
	private final static String SUBSCRIBE_OTC_TRADE ="Subscribe.TCS.OTCTrades";
	final static String NOTIFY_SUBSCRIBE_OTC_TRADE ="Notify.TCS.OTCTrades";

	private final static String SUBSCRIBE_INACTIVE_TRADES ="Subscribe.TCS.InactiveTrades";
	final static String NOTIFY_INACTIVE_TRADES ="Notify.TCS.InactiveTrades";

	/**
	 * Submit class names whose replies are routed in _onSubmitNotify; both free their pool slot
	 * after the frame or static handler has been called.
	 */
	private final static String SUBMIT_ACTIVATE_OTC_TRADE ="Submit.TCS.InactiveOTCTrade";
	private final static String SUBMIT_DELETE_DELAYED_OTCs ="Submit.TCS.DeleteDelayedOTC";
	
	/**
	 * Operation codes written into the OperationType property and message field; _onSubmitNotify
	 * parses the property back and compares it with these values to pick the result handler.
	 */
	public final static int CREATE_OTC_TRADE=1; 
	public final static int MODIFY_OTC_TRADE=2;
	public final static int DELETE_OTC_TRADE=3;
	
	/**
	 * Counts startup requests still waiting for a reply; requestServers raises it,
	 * onStartupResponse lowers it and calls startupExecuted when it returns to zero.
	 */
	private int startupSeq;
	private Lock startupLock;
	
	private final static String OP_TYPE = "OperationType";

	/**
	 * Busy flags for request slots, true meaning free; static, so every instance shares one array,
	 * sized to 10 by resetStaticField and doubled by allocateSlot when full.
	 */
	private static boolean pool[];
	private Lock poolLock;
	/**
	 * Index of the slot handed out last; allocateSlot starts its search one past it, so indexes
	 * rotate instead of reusing slot 0 each time.
	 */
	private int from;
	
	private final static String TRADE_REPORTING_WINDOW = "TradeReportingWindow";

	public final static String YES = "Y";
	public final static String NO = "N";
	public final static String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss.SSS";	
	public final static String ALL_SYMBOL = "************";
	
	private final static String INQUIRE_HISTORICAL_OTC_TRADE ="Inquire.CS.HistoricalOTCTrade";
	
	/**
	 * Property name under which submit methods store the deal or trade key on the outgoing unit,
	 * so the reply carries it back.
	 */
	public static final String DEAL_ID="DealID";
	
	private Lock lockMapToolFrame;
	
	/**
	 * Row model keyed by the "rowKey" column, created by initTableModel and shared by every trade
	 * reporting window; lsKey mirrors its row keys through tableChanged so callbacks can walk the
	 * rows.
	 */
	protected KeyedTableModel model;	
    protected List lsKey;
	
	/**
	 * Created on first use and reused afterwards, so reopening a history menu item brings back the
	 * same window with its state.
	 */
	protected TradeReportingHistoryWindow tradeReportingHistoryWindow;
	protected TradeReportingHistoryWindow2Years tradeReportingHistoryWindow2Years;
	
	private final static String INQUIRE_MARKET_OTC_CLOSURE_PRICES ="Inquire.CS.MarketOTCClosurePrices";
	
	/**
	 * First column of the row model; _onUnitStatusData writes the latest unit status there for
	 * rows whose objid matches.
	 */
	public final static String STATUS_KEY = "STATUS";
	
	/**
	 * Member status subscription class; subscribeMemberStatus stores it in the CLASS property so
	 * _onUnitStatusData can tell its status events from the others.
	 */
	private final static String SERVICE_MEMBER_STATUS = "Subscribe.TCS.ServiceMemberStatus";
	final static String NOTIFY_SERVICE_MEMBER_STATUS = "Notify.TCS.ServiceMemberStatus";

	/**
	 * Values of the "Status" property that handleServerStatus reacts to; any other value, or none,
	 * leaves the subscriptions untouched.
	 */
	private final static String STATUS_ACTIVE = "1";
	private final static String STATUS_INACTIVE = "0";
	
	/**
	 * Maps each market subscription OBJ_ID to an EnterKeyListener holding the server (ain), market
	 * code (mkt) and the unit and delivery used to subscribe. Submit methods and
	 * handleServerStatus synchronize on this map, and an empty map means no server is usable.
	 */
	static Map mapOfActivityStatus = new HashMap();
	
	/**
	 * Spec text of the local failure notify queued when no subscription exists at all.
	 */
	private final static String NO_SERVERS = "No servers available for PTT service";	
	
	/**
	 * One static Timer created on first scheduling; task holds the pending ActivationTask so a new
	 * schedule can cancel the old one first.
	 */
	private static Timer activationTask; 
	private static TimerTask task;
	
	/**
	 * Static TreeMap filled once by loadIcons with the keys "Active", "Cancelled" and "Error";
	 * getIcon returns null for any other key or before initialize.
	 */
	private static Map icons;

	public static Icon getIcon(final String str)
	{
		return (Icon)icons.get(str);
	}	
	
	private static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss.SSS");
	
	/**
	 * Registered with AlertsManager in initialize and used as the root node of every alert path
	 * built in showDischargeAlert.
	 */
	private static String ALERT_KEY = "Post-Trade Transparency";
	
	/**
	 * Prefix of market names that normalizeMarket and isMtaMarket treat as part of the MTA group,
	 * for example any name beginning with "Extra Borsa".
	 */
	protected final static String MARKET_EXTRA_BORSA_IT = "Extra Borsa";
	
	/**
	 * Property that tags a historical inquiry with the id from nextHistoRxId; replies carrying an
	 * id no longer in histoRxs are dropped.
	 */
	public final static String INQ_ID = "INQ_ID";
	
	@Override
	public void resetStaticField() {
		pool=new boolean[10];
		for (int i=0; i<pool.length; i++)
		{
			pool[i]=true;
		}
	}


	/**
	 * Finds a free request slot in pool, marks it busy and returns its index. The slot index is
	 * sent as OBJ_ID and is freed again in _onSubmitNotify when the submit reply
	 * arrives.
	 */
	private int allocateSlot(int from)
	{
		// The search begins one past the last slot and wraps at the end: with ten slots and from=9
		// it starts at 0, and on the first call (from=0) it returns slot 1 when free.
		int slot=0;
		boolean foundSlot = false;
		slot = (from +1 < pool.length)? from+1 : 0;
		while (!foundSlot)
		{
			foundSlot = isSlotFree(slot);
			// The index only moves on a busy slot, so when a free slot is found the loop ends with
			// slot still pointing at it.
			slot+= foundSlot? 0: 1;
			if (slot == pool.length)
			{
				slot = 0;
			}
			
			// Reaching from again means a full lap found every other slot busy, so the pool is
			// grown rather than waiting for a reply to free one.
			if (slot == from)
			{
				// slot array must be increased
				synchronized(poolLock)
				{
					final int l = pool.length;
					// Doubling keeps the old flags and marks the new half free: a full pool of 10
					// becomes 20 with slots 10 to 19 free, and the search restarts at from+1 and
					// reaches index 10 at the latest.
					boolean [] tmpPool = new boolean[2*l];
					System.arraycopy(pool, 0, tmpPool, 0, l);
					for (int i=pool.length; i<tmpPool.length; i++)
					{
						tmpPool[i]=true;
					}
					pool = tmpPool;
					slot = (from +1 < pool.length)? from+1 : 0;
				}
			}
		}
		// The slot is marked busy before the index is sent as OBJ_ID; _onSubmitNotify sets it free
		// again when the matching reply arrives.
		setSlot(slot,false);
		return slot;
	}
	
	/**
	 * Writes one flag under poolLock; _onSubmitNotify calls it with true to release the slot named
	 * in a reply's OBJ_ID.
	 */
	private void setSlot(final int i, final boolean state)
	{
		synchronized (poolLock)
		{
			pool[i]=state;
		}
	}
	
	/**
	 * Reads one flag under poolLock so a read does not overlap the array swap done while growing
	 * the pool.
	 */
	private boolean isSlotFree(final int i)
	{
		boolean ret = false;
		synchronized (poolLock)
		{
			ret =pool[i];
		}
		return ret;
	}
	
	/**
	 * Fills the static icon map only when it is still null, so later instances reuse the icons
	 * loaded by the first; the resource keys are looked up under this tool's id.
	 */
	private void loadIcons() {
		if (icons == null) {
			icons = new TreeMap();
			String prefix = getToolUnit().getToolId();
			icons.put("Active", (ImageIcon)ResourceLoader.getProperty(prefix, "gif_otc_active"));
			icons.put("Cancelled", (ImageIcon)ResourceLoader.getProperty(prefix, "gif_otc_cancelled"));
			icons.put("Error", (ImageIcon)ResourceLoader.getProperty(prefix, "gif_otc_error"));
		}
	}
	
	/**
	 * first initialization: logger, alerts, icons, menu items and table descriptors
	 */
	@Override
	public void initialize()
	{
		System.out.println("Initialize PTT tool.....");
		// Log file name and level come from the tool's resources; Level.parse throws on a missing
		// or unknown level name, which stops initialize before anything else is set up.
		_initLogger((String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_FILE"), TRADE_REPORTING, Level.parse((String)ResourceLoader.getProperty(getToolUnit().getToolId(), "LOG_LEVEL")));
		
		logMessage(Level.CONFIG, "Initializing Trade Reporting Tool....");
		
		logMessage(Level.CONFIG, "Calling  AlertsManager.register(ALERT_KEY, service)");		
		int toolID = getToolID();
		AlertsManager.register(toolID,ALERT_KEY,service);
		
		logMessage(Level.CONFIG, "Called  AlertsManager.register(ALERT_KEY, service). Loading Icons....");
		
		loadIcons();
		// The pool, its lock and the search start must exist before any submit method runs, since
		// allocateSlot reads all three.
		resetStaticField();
		poolLock = new Lock();
		from = 0;
		setSaveFrameAvaiable(true);

		// Subscribing to "Trade Report" events makes brokerMessage open a prefilled report when
		// another tool publishes one.
		EventBus.subscribe("Trade Report", this);
		
		startupSeq=0;
		startupLock = new Lock();
		
		
		lockMapToolFrame = new Lock();
		// Frames are added and removed from several callbacks, so the map is wrapped as
		// synchronized; removeToolFrame also takes lockMapToolFrame around its removal.
		mapOfToolFrame = Collections.synchronizedMap(new HashMap());
		
		//Menu items
		//window
		JMenuItem item = getMenuItem(new String[] { "TRADE_REPORTING", "TRADE_REPORTING_WINDOW" });
		GuiConstants.setMenuIcon(item, (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TRADE_REPORTING_WINDOW"));
		item.setEnabled(true);

		// Each menu listener gets this tool so the menu action can call back into the open or
		// create methods here.
		item.addActionListener( new HeaderMouseHandler(this) );
		
		JMenuItem item2 = getMenuItem(new String[] { "TRADE_REPORTING", "TRADE_REPORTING_HISTORY_WINDOW" });
		GuiConstants.setMenuIcon(item2, (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TRADE_REPORTING_HISTORY"));
		item2.setEnabled(true);

		
		item2.addActionListener( new DataSourceSelectionListener(this) );
		// The capability value gates the menu items: the two-year history item needs 3, adding a
		// block and loading from file need 0 or 3, and isReadOnly reports true for 1.
		final int authorization = getToolCapability();
		JMenuItem item3 = getMenuItem(new String[] { "TRADE_REPORTING", "TRADE_REPORTING_HISTORY_WINDOW_2Y" });
		GuiConstants.setMenuIcon(item3, (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TRADE_REPORTING_HISTORY_2Y"));
		item3.setEnabled(authorization == 3);
		item3.addActionListener( new ColumnRenderer(this) );
		
		JMenuItem addBlockItem = getMenuItem(new String[] { "TRADE_REPORTING", "ADD_BLOCK" });
		GuiConstants.setMenuIcon(addBlockItem, (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_BLOCK_DETAILS"));
		addBlockItem.setEnabled(authorization == 0 || authorization == 3);
		addBlockItem.addActionListener( new RowDataModel(this) );
	
		//menu of queries - detail+summary for all markets
		List markList = new ArrayList(service.getMarkets(toolFrameListener.getToolID()));
		
		
		//markets excluded from the query menu
		List borsaList = new ArrayList();
		bySymbols = new HashMap();
		
		Iterator iter = markList.iterator();
						
		while (iter.hasNext())
		{
		  Market marketItem = (Market) iter.next();
		  // Borsa and Extra Borsa markets are collected here and removed after the loop, because
		  // removing from markList while its iterator is open would throw
		  // ConcurrentModificationException.
		  if(GuiConstants.isBorsaMarket(marketItem.marketName) || GuiConstants.isExtraBorsaMarket(marketItem.marketName))
		  {
		  	borsaList.add(marketItem);	
		  }
		  
		  // Symbol maps are built for markets of the MiFID submarket named "MIFID" and for symbol
		  // markets, so resolveInstrumentCode can later swap a symbol for an instrument code.
		  boolean isMiFID = GuiConstants.isMifidMarket(marketItem.marketName) && "MIFID".equals(marketItem.subMarketName);
		  
		  if (isMiFID || GuiConstants.isSymbolMarket(marketItem.marketName))
		  {		  
		  	registerSymbols(marketItem);
		  }
		}
		
		iter = borsaList.iterator();
		
		while (iter.hasNext())
		{
		  Market marketItem = (Market) iter.next();
		  markList.remove(marketItem);	
		}
		
		// The detail and summary query items are shown only when at least one market other than
		// Borsa or Extra Borsa remains.
		boolean availableMarkets = !markList.isEmpty();
				
		JMenuItem qbdItem = getMenuItem(new String[] { "TRADE_REPORTING", "QUERY_BLOCK_DETAILS"});
		GuiConstants.setMenuIcon(qbdItem, (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_TRADER_REPORT"));
		qbdItem.setVisible(availableMarkets);
		qbdItem.addActionListener( new PositionData(this) );

		JMenuItem bsItem = getMenuItem(new String[] { "TRADE_REPORTING", "QUERY_BLOCK_SUMMARY" });
		GuiConstants.setMenuIcon(bsItem, (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_BLOCK_SUMMARY"));
		bsItem.setVisible(availableMarkets);
		bsItem.addActionListener( new CancelEvent(this) );
		
		// The own-summary item is always shown, whatever markets are available.
		boolean ownOTCSummary = true;
		JMenuItem bos = getMenuItem(new String[] { "TRADE_REPORTING", "QUERY_OWN_BLOCK_SUMMARY" });
		GuiConstants.setMenuIcon(bos, (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_OWN_BLOCK_SUMMARY") );
		bos.setVisible(ownOTCSummary);
		bos.addActionListener( new OtherButtonsHolder(this) );

// -------------- LOAD FROM FILE ----------------		
		List allMarkets = service.getMarkets(getToolID());
		// Loading from file is offered only when MTA, Extra Borsa or Borsa markets exist, and the
		// filtered list is handed to the listener so the file frame can only target those markets.
		if (allMarkets != null)
		{
			List fileEnabledMarkets = new ArrayList();
			Iterator iterator = allMarkets.iterator();
			while (iterator.hasNext())
			{
				Market market = (Market)iterator.next();
				if (market.marketName.equals("MTA") || GuiConstants.isExtraBorsaMarket(market.marketName) || GuiConstants.isBorsaMarket(market.marketName))
					fileEnabledMarkets.add(market);
				
			}				
			if (fileEnabledMarkets.size()>0)
			{				
				JMenuItem bl = getMenuItem(new String[] { "TRADE_REPORTING", "TRADE_REPORTING_LOAD_FROM_FILE" });
				GuiConstants.setMenuIcon(bl, (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_ICON_LOAD_FROM_FILE") );
				bl.setEnabled(authorization == 0 || authorization == 3);
				bl.addActionListener(new GroupTableModel(this, fileEnabledMarkets));
			}				
		}
// ------------ END LOAD FROM FILE ---------------
	
		queryOTCDetailsTableDescriptor = service.getTableDescriptor(toolID, QUERY_BLOCK_DETAILS_TABLE_ID);
		queryOTCSummaryTableDescriptor = service.getTableDescriptor(toolID, QUERY_BLOCK_SUMMARY_TABLE_ID);	
		queryOTCOwnSummaryTableDescriptor = service.getTableDescriptor(toolID, QUERY_BLOCK_OWN_SUMMARY_TABLE_ID);	
		tradeReportingWindowTableDescriptor = service.getTableDescriptor(toolID, TRADE_REPORTING_WINDOW_TABLE_ID);	
		tradeReportSummaryTableDescriptor = service.getTableDescriptor(toolID, TRADE_REPORT_SUMMARY_TABLE_ID);	
				
		// Sent last so the startup counter is raised only after everything the startup reply may
		// use is in place.
		requestServers();
	}
	
	/**
	 * Builds market name to (Symbol property to Instrument) maps; if two instruments share a
	 * symbol, the one listed later by the service replaces the earlier one.
	 */
	private void registerSymbols(Market marketItem)
	{
		Map current = (Map)bySymbols.get(marketItem.marketName);
		if (current == null)
		{
			current = new HashMap();
			bySymbols.put(marketItem.marketName, current);
		}
		
		List instruments = service.getInstruments(marketItem);
		Iterator iter = instruments.iterator();
		while(iter.hasNext())
		{
			Instrument ins = (Instrument)iter.next();
			current.put(ins.getProperty("Symbol"), ins);				
		}
	}	
	
	@Override
	public boolean isReadOnly() {
		// Read-only when the tool capability equals 1; the same value gates no menu item in
		// initialize.
		return getToolCapability() == 1;
	}
	
	/**
	 * Reads PTT_SCHEDULE_TIME as HH:mm:ss; a missing, empty or unparsable value schedules nothing.
	 * "17:30:00" parses to 17:30 on the first day of the epoch, and scheduleActivation moves it to
	 * today.
	 */
	private void scheduleFromProperty() {
		String toSchedule = (String)SettingsStore.get("PTT_SCHEDULE_TIME");
		if (toSchedule == null || toSchedule.length() == 0)
			return;
		final SimpleDateFormat sdf  = new SimpleDateFormat("HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(toSchedule);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date == null)
			return;
		scheduleActivation(date);		
	}
	

	@Override
	public void scheduleActivation(Date date) {
		if (task != null) {
			task.cancel();
			task = null;
		}
		// schedule for today if not expired yet
		if (date == null) {
			ActivationTaskDialog.updateScheduledTime(date);
			return;
		}
		Date today = new Date();
		Calendar.getInstance();
		// Only the clock time of the argument is kept; year, month and day are overwritten with
		// today's, which changes the caller's Date object.
		date.setYear(today.getYear());
		date.setMonth(today.getMonth());
		date.setDate(today.getDate());
		if (activationTask == null) {
			activationTask = new Timer();
		}
		task = new ActivationTask(this);
		
		// A time already past today is not scheduled: at 18:00 a 17:30 setting yields compareTo >
		// 0, so no task runs, though the dialog still shows 17:30.
		if (today.compareTo(date) < 0) {			
			activationTask.schedule(task, date);
		}
		ActivationTaskDialog.updateScheduledTime(date);
		
	}

	
	/**
	 * Opens the single history window, creating and registering it on first use; an iconified
	 * window is restored before being shown and brought to the front.
	 */
	final void onTradeReportingHistory(ActionEvent event)
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) logMessage(Level.CONFIG, "tradeReportingHistoryWindowPerformed init");
		
		if (tradeReportingHistoryWindow == null)		 
		{
			tradeReportingHistoryWindow = new TradeReportingHistoryWindow();
			setupHistoryWindow(tradeReportingHistoryWindow);
			tradeReportingHistoryWindow.setTool(this);
			tradeReportingHistoryWindow.setInCenterOfScreen();
			tradeReportingHistoryWindow.resetDatesToFixed();
		}

		if(tradeReportingHistoryWindow.getState() == JFrame.ICONIFIED)
		{
			tradeReportingHistoryWindow.setState(JFrame.NORMAL);
		}	
		
		tradeReportingHistoryWindow.setVisible(true);
		tradeReportingHistoryWindow.toFront();
	}

	/**
	 * Same pattern for the two-year window, which also gets a window listener bound to this tool
	 * when it is first created.
	 */
	final void onTradeReportingHistory2Years(ActionEvent event)
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) logMessage(Level.CONFIG, "tradeReportingHistoryWindow2YearsPerformed init");
		
		if (tradeReportingHistoryWindow2Years == null)		 
		{
			tradeReportingHistoryWindow2Years = new TradeReportingHistoryWindow2Years(this);
			setupHistoryWindow2Years(tradeReportingHistoryWindow2Years);
			tradeReportingHistoryWindow2Years.setInCenterOfScreen();
			
			tradeReportingHistoryWindow2Years.addWindowListener(new DictionaryListener(this));
		}

		if(tradeReportingHistoryWindow2Years.getState() == JFrame.ICONIFIED)
		{
			tradeReportingHistoryWindow2Years.setState(JFrame.NORMAL);
		}	
		
		tradeReportingHistoryWindow2Years.setVisible(true);
		tradeReportingHistoryWindow2Years.toFront();
	}	
	
	/**
	 * Applies icon and title, then runs init before initFrame; WND_ID is read from the frame's
	 * tool identifier afterwards and becomes the key replies use to find this window.
	 */
	private void setupHistoryWindow(final TradeReportingHistoryWindow frame)
	{
		frame.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_TRADE_REPORTING_HISTORY"));
		frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"TRADE_REPORTING_HISTORY"));
		init(frame);
		frame.initFrame();
		frame.setSaveEnabled(false);	
		String wid = frame.getToolIdentifier().getProperty("WND_ID");
		
		mapOfToolFrame.put(wid,frame);
	}
	
	private void setupHistoryWindow2Years(final TradeReportingHistoryWindow2Years frame)
	{
		frame.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_TRADE_REPORTING_HISTORY_2Y"));
		frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"TRADE_REPORTING_HISTORY_2Y"));
		init(frame);
		frame.initFrame();
		frame.setSaveEnabled(false);	
		String wid = frame.getToolIdentifier().getProperty("WND_ID");
		
		mapOfToolFrame.put(wid,frame);
	}
	
	/**
	 * Builds the shared row model: STATUS first, then the descriptor's columns, then fixed columns
	 * such as objid and TradeKey that callbacks and frames read by name. The list is treated as
	 * server codes, and it drives the member status subscriptions before any scheduled activation
	 * is set.
	 */
	final void initTableModel(final List markIDList)
	{
		model = new KeyedTableModel("rowKey");
		
        model.addColumn(STATUS_KEY);
		
        model.addColumns(tradeReportingWindowTableDescriptor.getColumnNames() );
         
		model.addColumn("objid");
		
		model.addColumn("LargeTradeInd");
		model.addColumn("PublishSizeInd");
		
		model.addColumn("TradeKey");
		model.addColumn("Market");
		model.addColumn("InstrumentID");
		model.addColumn("Description");
		model.addColumn("InstrumentCode");
		model.addColumn("MarketName");
		
		
        lsKey = new ArrayList();
		
		// Listening to its own model lets tableChanged keep lsKey in step with inserted and
		// deleted rows.
		model.addTableModelListener(this);

		subscribeMemberStatus(markIDList);

		this.scheduleFromProperty();
	}
	
	
	
	/**
	 * Each call opens a new window on the shared model; because setupTradeReportingWindow returns
	 * true in every path, the window is always made visible.
	 */
	final TradeReportingWindow openTradeReportingWindow()
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) logMessage(Level.CONFIG, "tradeReportingWindowPerformed init");
		TradeReportingWindow frame = new TradeReportingWindow();		
		if (setupTradeReportingWindow(frame))
		{
			frame.setVisible(true);
		}
		return frame;
	} 	
	
	private boolean setupTradeReportingWindow(final TradeReportingWindow frame)
	{
		frame.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_TRADE_REPORTING_WINDOW"));
		frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"TRADE_REPORTING_WINDOW"));
		frame.setType(TRADE_REPORTING_WINDOW);
		init(frame);
			
		// Every trade reporting window shows the same model and key list, so a row update done
		// here appears in all of them.
		frame.showReportTable(model,lsKey);
		frame.setTool(this);	
		String wid = frame.getToolIdentifier().getProperty("WND_ID");
		mapOfToolFrame.put(wid,frame);
		// Size is set before centering so the centering uses the final 950 by 500 frame.
		frame.setSize(new Dimension(950 ,500) );
		
		frame.setInCenterOfScreen();
		return true;
	}
	
	public static boolean isEnabled() {
		return true;
	}
		
	/**
	 * Raises the startup counter before sending, so the reply cannot lower it below zero or
	 * trigger startupExecuted too early.
	 */
	private void requestServers()	
	{
		//request servers
		incrementStartup();
		final ToolIdentifier unicast = getToolUnit().copy();
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
		{
			StringBuilder returnMsg = new StringBuilder();
			returnMsg.append("getting servers for service 110");
			logMessage(Level.CONFIG, returnMsg.toString());
		}
		// The spec is SERVICE_ID_KEY, the key-value separator and "110", asking for the servers of
		// that service.
		final String spec = new StringBuffer().append(GuiConstants.SERVICE_ID_KEY)
		.append(Constants.KEY_VALUE_SEPARATOR).append("110").toString();
		final InquireMessage msg = new InquireMessage(unicast,
				new String[] {INQUIRE_SERVICE_SERVER, spec }, true);
		sendMessageToServer(msg);		
	}
	
	
	private void incrementStartup()
	{
		synchronized(startupLock)
		{
			startupSeq++;
		}
	}
	
	
	private void decrementStartup()
	{
		synchronized(startupLock)
		{
			startupSeq--;
		}
	}
	
	
	/**
	 * Lowers the counter and runs startupExecuted once no startup request is left: requestServers
	 * takes it from 0 to 1, and a failed server inquiry brings it back to 0.
	 */
	final void onStartupResponse()
	{
		decrementStartup();
		if (startupSeq==0)
		{
			startupExecuted();
		}
	}
	
	
	
	/**
	 * Opens a report frame for an existing deal: operation 2, the MODIFY_OTC_TRADE value, and the
	 * given ID are set before the caller fills the fields. A hidden frame is still registered in
	 * mapOfToolFrame.
	 */
	private TradeReportToolFrame openTradeReportToolFrame(String ID, boolean visible)
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) logMessage(Level.CONFIG, "addBlockPerformed init");
		final TradeReportToolFrame frame = new TradeReportToolFrame();
		
		frame.setTool(this);
		setupTradeReportFrame(frame);
		
		frame.setDealId(ID);
		
		frame.setOperation(2);
		
		if (visible) {
			frame.setInCenterOfScreen();
			frame.setVisible(visible);
		}
		
		return frame;
	}
	
	/**
	 * Builds a new report frame; callers that pass false get a registered but hidden frame to fill
	 * and show themselves.
	 */
	final TradeReportToolFrame createTradeReportFrame(boolean visible)
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) logMessage(Level.CONFIG, "addBlockPerformed init");
		final TradeReportToolFrame frame = new TradeReportToolFrame();
		frame.setTool(this);
		setupTradeReportFrame(frame);
		if (visible) {
			frame.setInCenterOfScreen();
			frame.setVisible(visible);
		}
		return frame;
	}
	
	
	/**
	 * The order is icon, title, init, initFrame, then saving off; WND_ID is only read after init
	 * and is the key for submit replies.
	 */
	private void setupTradeReportFrame(final TradeReportToolFrame frame)
	{
		frame.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_TRADER_REPORT"));
		frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"TRADE_REPORT"));
		init(frame);
		frame.initFrame();
		frame.setSaveEnabled(false);	
		
		String wid = frame.getToolIdentifier().getProperty("WND_ID");
		
		mapOfToolFrame.put(wid,frame);
	}
	
	/**
	 * Own summaries set the own flag before setup and the own-OTC flag before initFrame, so the
	 * frame builds its own-summary layout from the start.
	 */
	final void onOwnBlockSummary(ActionEvent event)
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) logMessage(Level.CONFIG, "OTCOwnOTCSummaryToolFrame init");
		final OTCSummaryToolFrame frame = new OTCSummaryToolFrame();
		frame.setTool(this);
		frame.setOwn(true);
		setupOwnBlockSummaryFrame(frame);
		
		frame.setInCenterOfScreen();
		
		
		frame.setVisible(true);		
	}
	
	private void setupOwnBlockSummaryFrame(final OTCSummaryToolFrame frame)
	{
		frame.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_OWN_BLOCK_SUMMARY"));
		frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"QUERY_OWN_BLOCK_SUMMARY_TITLE"));
		init(frame);
		frame.setIsOwnOTC(true);
		frame.initFrame();
		frame.setSaveEnabled(false);	
		
		String wid = frame.getToolIdentifier().getProperty("WND_ID");
		
		mapOfToolFrame.put(wid,frame);
	}	
	
	/**
	 * Opens a new summary frame for all members; each call creates a separate frame with its own
	 * WND_ID.
	 */
	final void onBlockSummary(ActionEvent event)
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) logMessage(Level.CONFIG, "QueryOTCSummaryToolFrame init");
		final OTCSummaryToolFrame frame = new OTCSummaryToolFrame();
		frame.setTool(this);
		frame.setOwn(false);
		setupBlockSummaryFrame(frame);
		
		frame.setInCenterOfScreen();
		
		
		frame.setVisible(true);		
	}
	
	private void setupBlockSummaryFrame(final OTCSummaryToolFrame frame)
	{
		frame.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_BLOCK_SUMMARY"));
		frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"QUERY_BLOCK_SUMMARY_TITLE"));
		init(frame);
		frame.initFrame();
		frame.setSaveEnabled(false);	
		
		String wid = frame.getToolIdentifier().getProperty("WND_ID");
		
		mapOfToolFrame.put(wid,frame);
	}	
	
	/**
	 * Creates the file-load frame only when a server-market map is given; the parameter named
	 * service is a Market and differs from this.service, which is passed as well. The frame is
	 * registered here but not made visible.
	 */
	final void openFileLoadFrame(Market service, File file,
			String market, String segm, Map hSrvMarket)
	{
		if(hSrvMarket == null)
			return;
		
		FileOTCFrame frame = new TradeReportingToolClosure11(this, service, file, market, segm, this.service, this, getToolUnit(), null, hSrvMarket, getToolID());
		frame.setTool(this);
		frame.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_ICON_LOAD_FROM_FILE"));
		init(frame);
		frame.initFrame();
		frame.setSaveEnabled(false);
		String wid = frame.getToolIdentifier().getProperty("WND_ID");
		mapOfToolFrame.put(wid,frame);
	}	
	
	
	/**
	 * Returns a registered, hidden details frame; showOTCDetails positions and shows it before
	 * asking for a deal.
	 */
	final OTCDetailsToolFrame createOTCDetailsFrame()
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) logMessage(Level.CONFIG, "OTCDetailsToolFrame init");
		OTCDetailsToolFrame frame = new OTCDetailsToolFrame();
		
		frame.setTool(this);
		setupOTCDetailsFrame(frame);
		return frame;
	}

	private void setupOTCDetailsFrame(final OTCDetailsToolFrame frame)
	{
		frame.setIcon((ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(),"gif_BLOCK_DETAILS"));
		frame.setTitle(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"QUERY_BLOCK_DETAILS_TITLE"));
		init(frame);
		frame.initFrame();
		frame.setSaveEnabled(false);	
		String wid = frame.getToolIdentifier().getProperty("WND_ID");
		
		mapOfToolFrame.put(wid,frame);
	}
	
	
	@Override
	public void _onUnitStatusData(ToolIdentifier unicast, Delivery delivery,String status, long time, ReceiveMessage dataListener){
		final String serviceName = unicast.getProperty("CLASS");
		if (serviceName != null && serviceName.equals(SERVICE_MEMBER_STATUS)) {
			final String srvName = unicast.getProperty("SERVER");
			if (status.equals("CONNECTION_CRASH") || status.equals("GK_SERVER_DOWN")) {
				synchronized (mapOfActivityStatus) {
				// Iterating a copy lets entries be removed from the real map inside the loop; the
				// lock keeps submits from choosing that server meanwhile.
				Map clone = new HashMap(mapOfActivityStatus);
				Iterator iter = clone.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry m = (Map.Entry) iter.next(); 
					EnterKeyListener els = (EnterKeyListener) m.getValue();
					if (els.ain.equals(srvName))
						mapOfActivityStatus.remove(m.getKey());					
				}			
				}
			}
		}
		
		final String OBJ_ID = unicast.getProperty("OBJ_ID");		
		// Each row key in lsKey is checked, so every matching row is updated, not only the first;
		// a TableException stops the walk and is printed.
		Iterator iter = lsKey.iterator();
		final Map map = new HashMap(1);
		map.put(STATUS_KEY, status);
		try
		 {			
			while (iter.hasNext()) {
				Object key = iter.next();
				String objid = (String) model.getValueAt(key, "objid");
				if (objid != null && objid.equals(OBJ_ID)) {
					model.update(key, map);
				}
			}
			
			
		 }
		 catch(TableException exc)
		 {
		 	exc.printStackTrace();
		 }
	}
	
	@Override
	public void _onSubscribeData(ToolIdentifier unicast, Delivery delivery, boolean success, String spec,
		String className, String key, final long timestampBeginRx, final long timeEndRx, ReceiveMessage dataListener){
		GuiConstants.runOnEdt(new CancelButtonListener(this,
				success, className, key,
				unicast, delivery, spec));
	}

	/**
	 * Raises an alert for an OTC update unless it is already discharged ("Y"), is flagged old
	 * (IsOld present and not "0"), or buildAlertMessage rejects its status. Earlier alerts under
	 * the same path are cleared first, so only the newest one per level is shown, and any
	 * exception is printed.
	 */
	static void showDischargeAlert(Properties info){
		try
		{
			String discharged = (String)info.get("Discharged");
			if ( discharged != null && discharged.equals("Y")) {
				return;
			}
			String IsOld = info.getProperty("IsOld");
			if ( IsOld != null && !IsOld.equals("0")) {
				return;
			}
			
			final String[] alertMsg = buildAlertMessage(info);
			if (alertMsg == null)
				return;
			
			
			
			String[] nodes = new String[2];
			nodes[0]=ALERT_KEY;
			nodes[1]=alertMsg[0];
			TreePath treePath = new TreePath(nodes);
			
			AlertsManager.clearAlerts(treePath);
			
			StringBuilder additionalInfo = new StringBuilder();			
			
			additionalInfo.append(alertMsg[1]);
			
			AlertsManager.addAlert(treePath, alertMsg[0],
					additionalInfo.toString(), "Post-Trade Transparency", null);
		}
		catch (Exception e)
		{
			e.printStackTrace(); 
		}
	}
	
	
	/**
	 * Returns null when OTCStatus is missing or one of 1, 2, 4, 5, 6, 7, 8, 9; any other value
	 * gives level "1" and a text. With Dupl=Y, DealID=123 and MarketResponse=XYZ the text is
	 * "Duplicated OTC Trade <123> received.  Response <XYZ>"; without Dupl it is "Error received:
	 * OTC Trade <123>.  Response <XYZ>".
	 */
	private static String[] buildAlertMessage(Properties info) {
		String Dupl = (String)info.get("Dupl");
		String status = info.getProperty("OTCStatus");
		if (status == null) {
			return null;
		}
		if ("1".equals(status)
				|| "2".equals(status)
				|| "8".equals(status)
				|| "4".equals(status)
				|| "5".equals(status)
				|| "6".equals(status)
				|| "7".equals(status)
				|| "9".equals(status)) {
			return null;
		}
		String[] ret = new String[2];
		ret[0] = "1";// alert level
		StringBuilder bld = new StringBuilder();
		String response = (String)info.get("MarketResponse");
		if (Dupl != null && Dupl.equals("Y")) {
			bld.append("Duplicated OTC Trade");				
			Object dealId = info.get("DealID");
			if(dealId != null)
				bld.append(" <").append(dealId).append('>');
			bld.append(" received. ");
		} else {			
			bld.append("Error received: ");
			Object dealId = info.get("DealID");
			if(dealId != null)
				bld.append("OTC Trade <" ).append(dealId).append(">. ");
		}
		if (response != null && response.length() != 0) {
			bld.append(" Response <").append(response).append('>');
		}
		ret[1] = bld.toString();// alert message		
		return ret;
	}
	
		
	/**
	 * Under the lock on mapOfActivityStatus, an active ("1") server gets OTC-trade and
	 * inactive-trade subscriptions for each market code, while an inactive ("0") one loses its
	 * entries and an unsubscribe is sent for each. Other values change nothing.
	 */
	final void handleServerStatus(final Properties info)
	{
				
		synchronized (mapOfActivityStatus) {								
			
			final String requestedMember= info.getProperty("RequestedMember");
			final String server = info.getProperty("Server");
			final String status = info.getProperty("Status");
			
			if (status != null && status.equals(STATUS_ACTIVE))
			{							
				List allMark = service.getMarkets(getToolID());
				List arr = new ArrayList();					
				Iterator iterorMark = allMark.iterator();
				while (iterorMark.hasNext())
				{							
					final Market aMarket = (Market) iterorMark.next();
					// MTA-group markets collapse to "MTA" and arr skips repeats, so "BIT" and an
					// Extra Borsa market lead to one pair of subscriptions per call.
					final String marketCode = isMtaUnit(aMarket) ? "MTA" : aMarket.marketName;
					if (arr.contains(marketCode)) {
						continue;
					}							
					arr.add(marketCode);							
					subscribeMarket(SUBSCRIBE_OTC_TRADE, marketCode, server);
					subscribeMarket(SUBSCRIBE_INACTIVE_TRADES, marketCode, server);
				}						
				
			} else if (status != null && status.equals(STATUS_INACTIVE)) {
				// Entries are removed while iterating a copy; each removed entry's stored unit and
				// delivery are reused so the unsubscribe matches the original subscription.
				Map clone = new HashMap(mapOfActivityStatus);
				Iterator iter = clone.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry m = (Map.Entry) iter.next(); 
					EnterKeyListener els = (EnterKeyListener) m.getValue();
					if (els.ain.equals(server)) {
						mapOfActivityStatus.remove(m.getKey());
						UnitDelivery2 messageInfo = els.messageInfo;
						if (messageInfo != null) {
							UnsubscribeMessage msg = new UnsubscribeMessage(messageInfo.toolIdentifier);
							msg.setDelivery(messageInfo.delivery);
							sendMessageToServer(msg);
						}
					}
				}			
			}
		}		
	}
	
	/**
	 * Subscribes one class for one market on one server, keyed by class_server_market, for example
	 * "Subscribe.TCS.OTCTrades_S1_MTA". An existing key is only logged, so repeated active
	 * statuses for the same server do not subscribe twice.
	 */
	private void subscribeMarket(final String reqName, 
			final String marketCode, final String server) {		
		final String OBJ_ID = reqName + '_' + server + '_'+ marketCode;
		if(!mapOfActivityStatus.containsKey(OBJ_ID))
		{
			if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) {
				
				StringBuilder strBuild = new StringBuilder();
				strBuild.append("subscribing <").append(reqName).append("> for market <").
					append(marketCode).append("> on <").append(server).append('>');
				
				logMessage(Level.CONFIG, strBuild.toString());
			}
			final ToolIdentifier unicast = getToolUnit().copy();
			unicast.setProperty("mkt", marketCode);
			unicast.setProperty("OBJ_ID", OBJ_ID);

			// The spec asks for the market name and all instruments ("InstrumentCode=*"), and the
			// delivery pins the request to the given server under service "110".
			StringBuilder specs = new StringBuilder();
			specs.append("MarketName=").append(marketCode).append(Constants.FIELD_SEPARATOR);
			specs.append("InstrumentCode=*;");			
			
			final Delivery dlv = new Delivery();
			dlv.setServerName(server);
			dlv.setServiceID("110");

			SubscribeMessage msg = new SubscribeMessage(
				unicast,
				new String[] {
					reqName,
					specs.toString(),
					String.valueOf(Constants.SUBSCRIBE_MODE)
				},
				false);
			
			// The entry is stored before the message is sent, so submits issued while the
			// subscription is pending can already route to this server.
			EnterKeyListener els = new EnterKeyListener();
			els.messageInfo = new UnitDelivery2(unicast, dlv);
			els.ain = server;
			els.mkt = marketCode;
			
			mapOfActivityStatus.put(OBJ_ID, els);					
			msg.setDelivery(dlv);
			sendMessageToServer(msg);							

		} else {
			StringBuilder strBuild = new StringBuilder();
			strBuild.append('<').append(reqName).append("> for market <").
				append(marketCode).append("> cannot be subscribed on <").append(server).append('>');
			
			logMessage(Level.CONFIG, strBuild.toString());
		}
	}

	
	
	@Override
	public void _onSubscribeNotify(ToolIdentifier unicast, Delivery delivery, boolean result, String spec,
		String className, final long timestampBeginRx, final long timeEndRx, ReceiveMessage dataListener){
		// Subscribe notifies are only logged: failures at SEVERE, successes at CONFIG; no state
		// changes here.
		final Level level = result? Level.CONFIG: Level.SEVERE;
		if(AppLogger.isLoggable(TRADE_REPORTING, level)){
			final StringBuilder strBuild = new StringBuilder();
			strBuild.append("subscribe notify classname <")
					.append(className)
					.append("> unit <").append(unicast)
					.append("> delivery <").append(delivery)
					.append("> result <").append(result)
					.append("> spec <").append(spec).append('>');
			
			logMessage(level, strBuild.toString());
		}
	}
	
	
	@Override
	public void _onInquireData(ToolIdentifier unicast, Delivery delivery, boolean result, String spec,
		String className, String data, boolean lastMessage, final long timestampBeginRx, final long timeEndRx, final ReceiveMessage dataListener
	) 
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
		{
			StringBuilder returnMsg = new StringBuilder();
			returnMsg.append("inquire data classname <").append(className);
			returnMsg.append(">").append(" data <").append(data).
				append(">").append(" unit <").append(unicast).
				append(">").append(" delivery <").append(delivery).
				append(">").append(" result <").append(result).
				append(">").append(" spec <").append(spec).append('>');
			logMessage(Level.CONFIG, returnMsg.toString());
		}
		
		// Each known data class is handed to its own runnable on the event thread; historical
		// exports and all other classes are passed on only while their INQ_ID is pending.
		if(className.equals(NOTIFY_SERVICE_SERVER))
		{
			GuiConstants.runOnEdt(new MarketTables(this,
					result, data, lastMessage));
		} else
		if(className.equals(GuiConstants.NOTIFY_INSTRUMENT_INFORMATION)){
			GuiConstants.runOnEdt(new ActionEntry(this,
					result, data));
		} else
		if(className.equals(GuiConstants.NOTIFY_INSTRUMENT_PRICE))
		{
			GuiConstants.runOnEdt(new BookEntryComparator(this,
					result, data,
					lastMessage));
		} else
		if(className.equals("Notify.DMS.HistoricalExporting"))
		{				
			if(isHistoRxPending(unicast.getProperty(INQ_ID))){
			GuiConstants.runOnEdt(new BookEntry(this,
					unicast, delivery, result,
					spec, className, data,
					lastMessage, timestampBeginRx, timeEndRx,
					dataListener
					));
			}
		}
		else 
		{
				// Untagged replies pass because isHistoRxPending returns true for a missing or
				// empty id, so only replies of cancelled historical inquiries are dropped.
				if(isHistoRxPending(unicast.getProperty(INQ_ID)))
				{
					GuiConstants.runOnEdt(new InquiryResponseTask(this, unicast,
						dataListener, result, data, lastMessage, spec,
						className, delivery));
				}					
		}
	}
	
	/**
	 * Sends one member status subscription per server code, with OBJ_ID and SERVER set to the code
	 * and CLASS set to SERVICE_MEMBER_STATUS so _onUnitStatusData can match its events. These
	 * subscriptions are not recorded in mapOfActivityStatus.
	 */
	private void subscribeMemberStatus(List serverList)
	{
		for (int i=0; i < serverList.size(); ++i) {
			String srvCode = (String) serverList.get(i);			
			final ToolIdentifier unicast = 
				getToolUnit().copy();			
			unicast.setProperty("OBJ_ID", srvCode+"");
			unicast.setProperty("CLASS", SERVICE_MEMBER_STATUS);
			unicast.setProperty("SERVER", srvCode);

			StringBuilder specs = new StringBuilder();
			specs.append("RequestedMember=").
				append(getMemberName()).append(Constants.FIELD_SEPARATOR);
			final Delivery dlv = new Delivery();
			dlv.setServerName(srvCode);
			dlv.setServiceID("110");
			
			SubscribeMessage msg = new SubscribeMessage(
				unicast,
				new String[] {
					SERVICE_MEMBER_STATUS,
					specs.toString(),
					String.valueOf(Constants.SUBSCRIBE_MODE)
				});
			
			msg.setDelivery(dlv);
			sendMessageToServer(msg);		
		}		
			
	}
	
	
	//call-back methods
	@Override
	public void _onInquireNotify(ToolIdentifier unicast, Delivery delivery, boolean result, String spec,
		String className, final long timestampBeginRx, final long timeEndRx, ReceiveMessage dataListener)
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
		{
			StringBuilder returnMsg = new StringBuilder();
			returnMsg.append("inquire notify classname <").append(className);
			returnMsg.append(">").append(" unit <").append(unicast).
				append(">").append(" delivery <").append(delivery).
				append(">").append(" result <").append(result).
				append(">").append(" spec <").append(spec).append('>');
			logMessage(Level.CONFIG, returnMsg.toString());
		}
		
		// A failed server inquiry still ends that startup step, so the counter can reach zero;
		// successful notifies for it cause no action here.
		if(className.equals(INQUIRE_SERVICE_SERVER))
		{			
			if (!result) 
			{											
				onStartupResponse();
			}			
		} else
		if(className.equals("Inquire.DMS.HistoricalExporting"))
		{				
			final String inqId = unicast.getProperty(INQ_ID);
			if(isHistoRxPending(inqId))
			{
				// Export notifies go only to the two-year window, and only if it exists and the
				// inquiry id is still pending.
				if(tradeReportingHistoryWindow2Years != null)
				tradeReportingHistoryWindow2Years._onInquireNotify(unicast, delivery,
						result, spec, className, timestampBeginRx, timeEndRx, 
						dataListener);
			}
		}
		else 
		if(className.equals(INQUIRE_HISTORICAL_OTC_TRADE))
		{
			final String inqId = unicast.getProperty(INQ_ID);
			if(isHistoRxPending(inqId))
			{
				final String wid = unicast.getProperty("WND_ID");
				
				AbstractTradeReportingToolFrame frame = ((AbstractTradeReportingToolFrame)mapOfToolFrame.get(wid));
				
				if(frame != null){
					// On success the frame receives the word "notify" as data, on failure null;
					// the frame is looked up by the WND_ID carried on the reply.
					frame.onInquireResult(unicast, result, result? "notify":null, true, spec, false);
				}
			}
		}		
		// failed inquiries are forwarded to the requesting frame
		else if(!result) 
		{
			// Any other failed inquiry is passed to its frame with null data; successful notifies
			// of other classes are only logged.
			final String wid = unicast.getProperty("WND_ID");
			
			AbstractTradeReportingToolFrame frame = ((AbstractTradeReportingToolFrame)mapOfToolFrame.get(wid));
			
			if(frame != null)
				frame.onInquireResult(unicast, result, null, true, spec, false);
		}
	}
	
	
	
	@Override
	public void _onSubmitNotify(ToolIdentifier unicast, Delivery delivery, boolean result, String spec,
		String className, final long timestampBeginRx, final long timeEndRx, ReceiveMessage dataListener)
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG))
		{
			StringBuilder returnMsg = new StringBuilder();
			returnMsg.append("submit notify classname <").append(className);
			returnMsg.append(">").append(" unit <").append(unicast).
				append(">").append(" delivery <").append(delivery).
				append(">").append(" result <").append(result).
				append(">").append(" spec <").append(spec).append('>');
			logMessage(Level.CONFIG, returnMsg.toString());
		}
		
		if(className.equals(SUBMIT_OTC_TRADE))
		{
			// The slot named by OBJ_ID is freed before routing, so a reply releases its slot even
			// if no frame is open.
			final int objID = Integer.parseInt(unicast.getProperty("OBJ_ID"));
			setSlot(objID,true);
			final String wid = unicast.getProperty("WND_ID");
			
			String opType = unicast.getProperty(OP_TYPE);
			int iOperationType;
			try
			{
				// An unparsable OperationType becomes -1, which matches no branch below, so that
				// reply is only logged.
				iOperationType = Integer.parseInt(opType);
			}
			catch(NumberFormatException nfe)
			{
				iOperationType = -1;
				logMessage(Level.SEVERE, "Cannot recognize OperationType parameter <" + opType + '>');
			}
			
			// A closed frame is no longer in the map; the static handlers on
			// AbstractTradeReportingToolFrame then receive the result with a null frame.
			AbstractTradeReportingToolFrame frame = ((AbstractTradeReportingToolFrame)mapOfToolFrame.get(wid));
			if (iOperationType == CREATE_OTC_TRADE)
			{
					if (frame != null)
					{
						frame.onCreateResult(unicast, result, spec);
					}
					else
					{					
						AbstractTradeReportingToolFrame.onCreateNotify(null, unicast, result, spec);
					}
			}
			else if (iOperationType == DELETE_OTC_TRADE)
			{
				if (frame != null)
				{
					frame.onDeleteResult(unicast, result, spec);
				}
				else
				{
					AbstractTradeReportingToolFrame.onDeleteNotify(null, unicast, result, spec);
				}
			}
			else if (iOperationType == MODIFY_OTC_TRADE)
			{
				if (frame != null)
				{
					frame.onModifyResult(unicast, result, spec);				
				}
				else
				{
					AbstractTradeReportingToolFrame.onModifyNotify(null, unicast, result, spec);
				}
			}
		}
		else if (className.equals(SUBMIT_ACTIVATE_OTC_TRADE))
		{
			final String wid = unicast.getProperty("WND_ID");
			final AbstractTradeReportingToolFrame frame = ((AbstractTradeReportingToolFrame)mapOfToolFrame.get(wid));
			
			// The "Activate" property set by activateOTC is passed back so the frame knows which
			// activation the reply belongs to.
			String operationType = unicast.getProperty("Activate");
			
			if(frame != null)
				frame.onActivateResult(unicast, result, spec, operationType);
			else
				AbstractTradeReportingToolFrame.onActivateNotify(null, unicast, result, spec, operationType);
			setSlot(Integer.parseInt(unicast.getProperty("OBJ_ID")), true);
			
		}
		else if (className.equals(SUBMIT_DELETE_DELAYED_OTCs))
		{			
			final String wid = unicast.getProperty("WND_ID");
			
			final AbstractTradeReportingToolFrame frame = ((AbstractTradeReportingToolFrame)mapOfToolFrame.get(wid));
			
			if(frame != null)
				frame.onDeleteDelayedResult(unicast, result, spec);
			else
				AbstractTradeReportingToolFrame.onDeleteDelayedNotify(null, unicast, result, spec);
			setSlot(Integer.parseInt(unicast.getProperty("OBJ_ID")), true);
		}
		
		// Every submit notify, routed or not, is logged at INFO with class, unit, delivery, result
		// and spec.
		StringBuilder sdb = new StringBuilder()
				.append("submit notify <")
				.append(className).append("> <")
				.append(unicast).append("> <")
				.append(delivery).append("> <")
				.append(result).append("> <")
				.append(spec).append('>');
		
		logMessage(Level.INFO, sdb.toString());
	}
	
	/**
	 * Appends a newline to each message before logging it under TRADE_REPORTING.
	 */
	private static void logMessage(final Level LOG_LEVEL, final String msg)
	{
		AppLogger.log(TRADE_REPORTING, LOG_LEVEL, msg + '\n');
	}

	@Override
	public void removeToolFrame(String wid)
	{
		// Drops a frame's routing entry; later replies for that WND_ID then go to the static
		// handlers or are ignored.
		synchronized(lockMapToolFrame)
		{
			mapOfToolFrame.remove(wid);
		}
		
	}
	
	@Override
	public void inquireSummary(SummaryCallback cb, String str)
	{
	}
	

	/**
	 * Sends the closure price inquiry with an empty spec and no explicit delivery.
	 */
	@Override
	public void inquireClosurePrices(final ToolIdentifier unicast)
	{
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
		{
			final StringBuilder builder = new StringBuilder();
			builder.append("Trade Report Summary data unit <").append(unicast).append('>');
			logMessage(Level.CONFIG, builder.toString());
		}

		final InquireMessage msg = new InquireMessage(unicast, 
			new String[] { INQUIRE_MARKET_OTC_CLOSURE_PRICES, "" }, false);
			
		sendMessageToServer(msg);		
	}
	
	/**
	 * Tries each time-sync address in order until one answers; I/O and parse failures are logged
	 * and the next address is tried. If the first address fails and the second answers, the
	 * second's time is returned; if all fail, the local clock is used.
	 */
	@Override
	public long getTime() {
		long time = -1;
		for (int i=0; i< ContextManagerConfig.TIMESYNC_ADDRESS.length && time == -1; ++i) {
			String address = ContextManagerConfig.TIMESYNC_ADDRESS[i];
			try {
				time = getToolApi().getTime(address, ContextManagerConfig.TIMESYNC_PORT).getTime();
			} catch (IOException e) {
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) {
					StringBuilder sdb = new StringBuilder();
					sdb.append("trade reportinmg tool error while getting system time <").append(e.getMessage()).append("> on <").append(address).append('>');
					logMessage(Level.SEVERE, sdb.toString());
				}
			} catch (ParseException e) {
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) {
					StringBuilder sdb = new StringBuilder();
					sdb.append("trade reportinmg tool error while getting system time <").append(e.getMessage()).append("> on <").append(address).append('>');
					logMessage(Level.SEVERE, sdb.toString());
				}
			}
		}
		if (time == -1)
			time = System.currentTimeMillis();
		return time;
	}
	
	@Override
	public void inquireOTCDetails(final ToolIdentifier unicast, final String dealID, 
	String market, String symbol)
	{
		// Normalising first turns "BIT" or any Extra Borsa name into "MTA", and the normalised
		// name decides the class, the GKMarket field and the delivery.
		market = normalizeMarket(market);	
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
		{
			final StringBuilder builder = new StringBuilder();
			builder.append("OTC Details unit <").append(unicast).
				append("> dealID <").append(dealID).
				append("> market <").append(market).
				append("> symbol <").append(symbol).append('>');
			logMessage(Level.CONFIG, builder.toString());
		}
		
		String obType = "";
		
		
		final StringBuilder additionalFields = new StringBuilder();
		final boolean mm = GuiConstants.isMarketMakerMarket(market);
		additionalFields.append("InstrumentCode=").append(symbol).append(
				Constants.FIELD_SEPARATOR);
		additionalFields.append("GKMarket=")
				.append(market).append(Constants.FIELD_SEPARATOR);
		additionalFields.append("DealID=").append(dealID).append(Constants.FIELD_SEPARATOR);

		obType = mm?  INQUIRE_MM_OTC_DETAILS : INQUIRE_ANCILLARY_OTC_DETAILS;

		final InquireMessage msg = new InquireMessage(unicast,
			new String[] { obType, additionalFields.toString() }, false);
		
		// Market-maker markets go to service "60" and the rest to "230", with the market set on
		// the delivery.
		msg.setDelivery(new Delivery(mm? "60":"230", market, null)); 		
		sendMessageToServer(msg);
	}
	
	
	@Override
	public void deleteDelayedOTC(final ToolIdentifier unicast, String index, final String tradeKey,
		final String market)
	{
		synchronized(mapOfActivityStatus)
		{
			final StringBuilder builder = new StringBuilder();
			builder.append("Delete Delayed OTC unit <").append(unicast).
				append("> tradeKey <").append(tradeKey).
				append("> market <").append(market).
				append('>');
			
	
			// imposto l'objID sulla destinazione
			from = allocateSlot(from);
			unicast.setProperty("OBJ_ID", String.valueOf(from));
			
			// An empty activity map means no server was subscribed at all, so a failure notify is
			// queued instead of sending.
			if (!mapOfActivityStatus.isEmpty())
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
				{
					logMessage(Level.CONFIG, builder.toString());
				}
							
				final StringBuilder additionalFields = new StringBuilder();			
				
				additionalFields.append("TradeKey=").append(tradeKey).append(
						Constants.FIELD_SEPARATOR);
				additionalFields.append("MarketName=")
						.append(market).append(Constants.FIELD_SEPARATOR);
				
				unicast.setProperty(DEAL_ID, tradeKey);
			
				final SubmitMessage msg = new SubmitMessage(unicast, new String[] {SUBMIT_DELETE_DELAYED_OTCs, additionalFields.toString() });
			
			
				boolean found = false;
				String currentSrv = null;
				// The first subscription whose mkt equals the given market picks the server; the
				// market is compared as passed, without normalisation. With several servers for
				// one market, which one wins depends on HashMap iteration order.
				Iterator iter = mapOfActivityStatus.values().iterator();
				while (iter.hasNext() && !found) {
					EnterKeyListener els = (EnterKeyListener)iter.next();
					found = els.mkt.equals(market);
					if (found)
						currentSrv = els.ain;
				}				
				
				if (found) {
					msg.setDelivery(new Delivery("110", null, currentSrv)); 
					sendMessageToServer(msg);					
				} else {
					if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
					{
						StringBuilder sdb = new StringBuilder();
						sdb.append("cannot be performed <no server for ").append(market).append('>');
						sdb.append(builder.toString());
						logMessage(Level.SEVERE, sdb.toString());
					}	

					// The copy carries OBJ_ID, WND_ID and DEAL_ID set above, so when it is handled
					// like a server reply in _onSubmitNotify it frees the slot and finds the
					// frame.
					final SubmitMessageNotify err = new SubmitMessageNotify(
						unicast.copy(), null, false, "cannot be performed <no server for " + market + '>',
						SUBMIT_DELETE_DELAYED_OTCs, -1);
					addMessageFromServerToQueue(err);
				}	
			} 
			else 
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
				{
					StringBuilder sdb = new StringBuilder();
					sdb.append("cannot be performed <no servers available> ").append(builder.toString());
					logMessage(Level.SEVERE, sdb.toString());
				}	

				final SubmitMessageNotify err = new SubmitMessageNotify(
					unicast.copy(), null, false, NO_SERVERS,
					SUBMIT_DELETE_DELAYED_OTCs, -1);
				addMessageFromServerToQueue(err);
			}
		}			
	}
	
	@Override
	public void activateOTC(final ToolIdentifier unicast, String index, final String tradeKey, final String activate,
		final String market)
	{
		synchronized(mapOfActivityStatus)
		{
			
			final StringBuilder builder = new StringBuilder();
			builder.append("Activate OTC unit <").append(unicast).
				append("> tradeKey <").append(tradeKey).
				append("> market <").append(market).
				append('>');
			
	
			// imposto l'objID sulla destinazione
			from = allocateSlot(from);
			unicast.setProperty("OBJ_ID", String.valueOf(from));
			// ROW_KEY and Activate travel on the unit so the reply can tell the frame which row
			// and which activation it concerns.
			unicast.setProperty("ROW_KEY", index);
			unicast.setProperty("Activate", activate);
			
			if (!mapOfActivityStatus.isEmpty())
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
				{
					logMessage(Level.CONFIG, builder.toString());
				}
							
				final StringBuilder additionalFields = new StringBuilder();			
				
				additionalFields.append("TradeKey=").append(tradeKey).append(
						Constants.FIELD_SEPARATOR);
				additionalFields.append("MarketName=")
						.append(market).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Activate=")
						.append(activate).append(Constants.FIELD_SEPARATOR);
				
				// Activation also sends OperationType=1, the CREATE_OTC_TRADE value, as part of
				// its fields.
				additionalFields.append("OperationType=")
						.append(CREATE_OTC_TRADE).append(Constants.FIELD_SEPARATOR);							

				unicast.setProperty(DEAL_ID, tradeKey);
			
				final SubmitMessage msg = new SubmitMessage(unicast, new String[] {SUBMIT_ACTIVATE_OTC_TRADE, additionalFields.toString() });
			
				boolean found = false;
				String currentSrv = null;
				Iterator iter = mapOfActivityStatus.values().iterator();
				while (iter.hasNext() && !found) {
					EnterKeyListener els = (EnterKeyListener)iter.next();
					found = els.mkt.equals(market);
					if (found)
						currentSrv = els.ain;
				}				
				
				if (found) {
					msg.setDelivery(new Delivery("110", null, currentSrv)); 
					sendMessageToServer(msg);					
				} else {
					if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
					{
						StringBuilder sdb = new StringBuilder();
						sdb.append("cannot be performed <no server for ").append(market).append('>');
						sdb.append(builder.toString());
						logMessage(Level.SEVERE, sdb.toString());
					}	

					final SubmitMessageNotify err = new SubmitMessageNotify(
						unicast.copy(), null, false, "cannot be performed <no server for " + market + '>',
						SUBMIT_ACTIVATE_OTC_TRADE, -1);
					addMessageFromServerToQueue(err);
				}	
			} 
			else 
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
				{
					StringBuilder sdb = new StringBuilder();
					sdb.append("cannot be performed <no servers available> ").append(builder.toString());
					logMessage(Level.SEVERE, sdb.toString());
				}	

				final SubmitMessageNotify err = new SubmitMessageNotify(
					unicast.copy(), null, false, NO_SERVERS,
					SUBMIT_ACTIVATE_OTC_TRADE, -1);
				addMessageFromServerToQueue(err);
			}
		}
	}
	
	@Override
	public void submitOTCTrade(String rowKey, String instrumentID, String mkt, String instrumentCode, String dealDate,
		String dealPrice, String dealSize, String ownThirdParty, String freeText, String alternativeMktInd,
		String negotiatedPxInd, String otherFactor, String tradingVenue, String errDuplTradeKey, String currency,
		String productType, String trader, String side, ToolIdentifier unicast, String market, String largeTradeInd,
		String publishSizeInd, String executingFirm, String traderGroup, String counterpartyFirm, Map extraData)
	{
		// Converts form values before delegating to createOTCTrade: nulls in trading venue, free
		// text, currency and trader become empty strings, and ownThirdParty, product type and side
		// go through ReportFieldFormatter with its first flag set to true.
		createOTCTrade(unicast, market, mkt, instrumentID, instrumentCode, dealDate, tradingVenue == null ? "" : tradingVenue,
				dealPrice, dealSize, freeText == null ? "" : freeText, alternativeMktInd, negotiatedPxInd, otherFactor,
				ReportFieldFormatter.formatOwnThirdParty(true, ownThirdParty), errDuplTradeKey, rowKey,
				ReportFieldFormatter.convertIssuerType(true, productType), currency == null ? "" : currency,
				trader == null ? "" : trader, ReportFieldFormatter.formatSide(true, side), largeTradeInd,
				publishSizeInd, executingFirm, traderGroup, counterpartyFirm, extraData);
	}
	
	@Override
	public void removeOTCTrade(final ToolIdentifier unicast, final String dealID, final String market,
		final String instrumentCode, final String dealDate, final String dealPrice, final String dealSize,
		final String currency, final String ownThirdParty, final String side, final String executingFirm,
		final String traderGroup, final String counterpartyFirm, final String accType, final String trdType,
		final String trdSubType)
	{
		synchronized(mapOfActivityStatus)
		{
			final String marketName = normalizeMarket(market);
			// The deal date is first converted to yyyy/MM/dd HH:mm:ss.SSS and then reformatted to
			// DATE_TIME_FORMAT below; a null conversion leaves DealDate out.
			final String date = ReportFieldFormatter.convertDate(marketName, dealDate, true, "yyyy/MM/dd HH:mm:ss.SSS");
			final String code = resolveInstrumentCode(marketName, instrumentCode);
			unicast.setProperty(OP_TYPE, String.valueOf(DELETE_OTC_TRADE));
			from = allocateSlot(from);
			unicast.setProperty("OBJ_ID", String.valueOf(from));
			// DealID, InstrumentCode, MarketName and OperationType are always sent; the other
			// fields are added only when non-null or non-empty, so an empty side or firm is
			// omitted rather than sent blank.
			if (!mapOfActivityStatus.isEmpty())
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
				{
					final StringBuilder builder = new StringBuilder();
					builder.append("remove OTC unit <").append(unicast).
						append("> dealID <").append(dealID).
						append("> instrumentCode <").append(code).
						append("> market <").append(marketName).append('>');
					logMessage(Level.CONFIG, builder.toString());
				}
				
				final StringBuilder additionalFields = new StringBuilder();
				additionalFields.append("DealID=").append(dealID).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("InstrumentCode=").append(code == null ? "" : code).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("MarketName=").append(marketName).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OperationType=").append(DELETE_OTC_TRADE).append(Constants.FIELD_SEPARATOR);
				if (date != null)
				{
					try
					{
						// Parsing with the same pattern used for the conversion and formatting to
						// dd/MM/yyyy HH:mm:ss.SSS gives the layout the submit expects.
						Date parsed = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").parse(date);
						SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
						additionalFields.append("DealDate=").append(format.format(parsed)).append(Constants.FIELD_SEPARATOR);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						// If the date cannot be parsed, it is sent as converted.
						additionalFields.append("DealDate=").append(date).append(Constants.FIELD_SEPARATOR);
					}
				}
				if (dealPrice != null)
					additionalFields.append("DealPrice=").append(dealPrice).append(Constants.FIELD_SEPARATOR);
				if (dealSize != null)
					additionalFields.append("DealSize=").append(dealSize).append(Constants.FIELD_SEPARATOR);
				if (currency != null)
					additionalFields.append("Currency=").append(currency).append(Constants.FIELD_SEPARATOR);
				if (ownThirdParty != null && ownThirdParty.length() > 0)
					additionalFields.append("OwnThirdParty=").append(ownThirdParty).append(Constants.FIELD_SEPARATOR);
				if (side != null && side.length() > 0)
					additionalFields.append("Side=").append(side).append(Constants.FIELD_SEPARATOR);
				if (executingFirm != null && executingFirm.length() > 0)
					additionalFields.append("ExecutingFirm=").append(executingFirm).append(Constants.FIELD_SEPARATOR);
				if (traderGroup != null && traderGroup.length() > 0)
					additionalFields.append("TraderGroup=").append(traderGroup).append(Constants.FIELD_SEPARATOR);
				if (counterpartyFirm != null && counterpartyFirm.length() > 0)
					additionalFields.append("CounterpartyFirm=").append(counterpartyFirm).append(Constants.FIELD_SEPARATOR);
				if (accType != null && accType.length() > 0)
					additionalFields.append("AccType=").append(accType).append(Constants.FIELD_SEPARATOR);
				if (trdType != null && trdType.length() > 0)
					additionalFields.append("TrdType=").append(trdType).append(Constants.FIELD_SEPARATOR);
				if (trdSubType != null && trdSubType.length() > 0)
					additionalFields.append("TrdSubType=").append(trdSubType).append(Constants.FIELD_SEPARATOR);
				
				unicast.setProperty(OP_TYPE, String.valueOf(DELETE_OTC_TRADE));
				unicast.setProperty(DEAL_ID, dealID);
				final SubmitMessage msg = new SubmitMessage(unicast, new String[] {SUBMIT_OTC_TRADE, additionalFields.toString() });
				
				boolean found = false;
				String currentSrv = null;
				Iterator iter = mapOfActivityStatus.values().iterator();
				while (iter.hasNext() && !found) {
					EnterKeyListener els = (EnterKeyListener)iter.next();
					// The server is found by the normalised market name, so a delete given "BIT"
					// routes to the subscription registered for "MTA".
					found = els.mkt.equals(marketName);
					if (found)
						currentSrv = els.ain;
				}				
				
				if (found) {
					msg.setDelivery(new Delivery("110", null, currentSrv)); 
					sendMessageToServer(msg);					
				} else {
					if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
					{
						StringBuilder sdb = new StringBuilder();
						sdb.append("cannot be performed <no server for ").append(marketName).append('>');
						sdb.append("remove OTC unit <").append(unicast).
							append("> dealID <").append(dealID).
							append("> instrumentCode <").append(code).
							append("> market <").append(marketName).append('>');
						logMessage(Level.SEVERE, sdb.toString());
					}	

					final SubmitMessageNotify err = new SubmitMessageNotify(
						unicast.copy(), null, false, "cannot be performed <no server for " + marketName + '>',
						SUBMIT_OTC_TRADE, -1);
					addMessageFromServerToQueue(err);
				}	
			}
			else
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
				{
					StringBuilder sdb = new StringBuilder();
					sdb.append("cannot be performed <no servers available> ");
					sdb.append("remove OTC unit <").append(unicast).
						append("> dealID <").append(dealID).
						append("> instrumentCode <").append(code).
						append("> market <").append(marketName).append('>');
					logMessage(Level.SEVERE, sdb.toString());
				}	

				final SubmitMessageNotify err = new SubmitMessageNotify(
					unicast.copy(), null, false, NO_SERVERS,
					SUBMIT_OTC_TRADE, -1);
				addMessageFromServerToQueue(err);
			}
		}
	}
	
	@Override
	public void inquireOTCSummary(final ToolIdentifier unicast, final String symbol, final String market,
		final String page, final boolean own, final boolean refresh)
	{
		// Normalises the market and picks one of four classes: own or all, market-maker or not.
		// With own=true on a non-market-maker market the class is "OTCOwn" and the request goes to
		// service "230".
		final String marketName = normalizeMarket(market);
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
		{
			final StringBuilder builder = new StringBuilder();
			builder.append("OTC Summary unit <").append(unicast).
				append("> market <").append(marketName).
				append("> symbol <").append(symbol).
				append("> page <").append(page).
				append("> own <").append(own).append('>');
			logMessage(Level.CONFIG, builder.toString());
		}
		
		final boolean mm = GuiConstants.isMarketMakerMarket(marketName);
		final String obType = own ? (mm ? INQUIRE_MM_OTC_OWN : INQUIRE_ANCILLARY_OTC_OWN)
				: (mm ? INQUIRE_MM_OTC_SUMMARY : INQUIRE_ANCILLARY_OTC_SUMMARY);
		
		final StringBuilder additionalFields = new StringBuilder();
		additionalFields.append("InstrumentCode=").append(symbol).append(Constants.FIELD_SEPARATOR);
		additionalFields.append("GKMarket=").append(marketName).append(Constants.FIELD_SEPARATOR);
		additionalFields.append("PageNumber=").append(page).append(Constants.FIELD_SEPARATOR);
		// The Refresh flag, Y or N, is sent only to non-market-maker markets.
		if (!mm)
		{
			additionalFields.append("Refresh=").append(refresh ? YES : NO).append(Constants.FIELD_SEPARATOR);
		}
		
		final InquireMessage msg = new InquireMessage(unicast,
			new String[] { obType, additionalFields.toString() }, false);
		
		msg.setDelivery(new Delivery(mm? "60":"230", marketName, null)); 		
		sendMessageToServer(msg);
	}
	
	@Override
	public void createOTCTrade(final ToolIdentifier unicast, final String market, final String mkt,
		final String instrumentID, final String instrumentCode, final String dealDate, final String tradingVenue,
		final String dealPrice, final String dealSize, final String freeText, final String alternativeMktInd,
		final String negotiatedPxInd, final String otherFactor, final String ownThirdParty,
		final String errDuplTradeKey, final String rowKey, final String productType, final String currency,
		final String trader, final String side, final String largeTradeInd, final String publishSizeInd,
		final String executingFirm, final String traderGroup, final String counterpartyFirm, final Map extraData)
	{
		synchronized(mapOfActivityStatus)
		{
			final String marketName = normalizeMarket(market);
			// The raw deal date is first passed through formatTimestamp and then convertDate for
			// the market, ending in DATE_TIME_FORMAT.
			final String date = ReportFieldFormatter.convertDate(marketName, ReportFieldFormatter.formatTimestamp(true, dealDate), true, DATE_TIME_FORMAT);
			final String code = resolveInstrumentCode(marketName, instrumentCode);
			
			final StringBuilder builder = new StringBuilder();
			builder.append("OTC Submit unit <").append(unicast);
			builder.append("> MarketName <").append(mkt);
			builder.append("> InstrumentID <").append(instrumentID);
			builder.append("> InstrumentCode <").append(code);
			builder.append("> DealDate <").append(date);
			builder.append("> tradingVenue <").append(tradingVenue);
			builder.append("> DealPrice <").append(dealPrice);
			builder.append("> DealSize <").append(dealSize);
			builder.append("> AlternativeMktInd <").append(alternativeMktInd);
			builder.append("> OwnThirdParty <").append(ownThirdParty);
			builder.append("> delayFlag <").append(otherFactor);
			builder.append("> NegotiatedPxInd <").append(negotiatedPxInd);
			builder.append("> FreeInfo <").append(freeText);
			builder.append("> OperationType <").append(CREATE_OTC_TRADE);
			builder.append("> CheckExtKey <").append('N');
			builder.append("> ErrDuplTradeKey <").append(errDuplTradeKey);
			builder.append("> ProductType <").append(productType);
			builder.append("> Side <").append(side);
			builder.append("> Trader <").append(trader);
			builder.append("> Currency <").append(currency);
			builder.append("> LargeTradeInd <").append(largeTradeInd);
			builder.append("> PublishSizeInd <").append(publishSizeInd);
			builder.append("> ExecFirmID <").append(executingFirm);
			builder.append("> TraderGr <").append(traderGroup);
			builder.append("> CptyFirmID <").append(counterpartyFirm);
			builder.append("> ExtraData <").append(extraData);
			builder.append('>');
			
			// OperationType, OBJ_ID and ROW_KEY are set on the unit before the server check, so
			// both the sent request and a local failure notify carry them back.
			unicast.setProperty(OP_TYPE, String.valueOf(CREATE_OTC_TRADE));
			from = allocateSlot(from);
			unicast.setProperty("OBJ_ID", String.valueOf(from));
			unicast.setProperty("ROW_KEY", rowKey);
			
			if (!mapOfActivityStatus.isEmpty())
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
				{
					logMessage(Level.CONFIG, builder.toString());
				}
				
				final StringBuilder additionalFields = new StringBuilder();
				// Every null value is sent as an empty string, so the field list always has the
				// same keys; CheckExtKey is fixed to N.
				additionalFields.append("MarketName=").append(marketName == null ? "" : marketName).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Mkt=").append(mkt == null ? "" : mkt).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("InstrumentID=").append(instrumentID == null ? "" : instrumentID).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("InstrumentCode=").append(code == null ? "" : code).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("DealDate=").append(date == null ? "" : date).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TradingVenue=").append(tradingVenue == null ? "" : tradingVenue).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("DealPrice=").append(dealPrice == null ? "" : dealPrice).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("DealSize=").append(dealSize == null ? "" : dealSize).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("AlternativeMktInd=").append(alternativeMktInd == null ? "" : alternativeMktInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OwnThirdParty=").append(ownThirdParty == null ? "" : ownThirdParty).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("NegotiatedPxInd=").append(negotiatedPxInd == null ? "" : negotiatedPxInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OtherFactor=").append(otherFactor == null ? "" : otherFactor).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("FreeText=").append(freeText == null ? "" : freeText).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OperationType=").append(CREATE_OTC_TRADE).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("CheckExtKey=N").append(Constants.FIELD_SEPARATOR);
				additionalFields.append("ErrDuplTradeKey=").append(errDuplTradeKey == null ? "" : errDuplTradeKey).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("ProductType=").append(productType == null ? "" : productType).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Side=").append(side == null ? "" : side).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Trader=").append(trader == null ? "" : trader).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Currency=").append(currency == null ? "" : currency).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("LargeTradeInd=").append(largeTradeInd == null ? "" : largeTradeInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("PublishSizeInd=").append(publishSizeInd == null ? "" : publishSizeInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("ExecutingFirm=").append(executingFirm == null ? "" : executingFirm).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TraderGroup=").append(traderGroup == null ? "" : traderGroup).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("CounterpartyFirm=").append(counterpartyFirm == null ? "" : counterpartyFirm).append(Constants.FIELD_SEPARATOR);
				// Extra entries are appended after the fixed fields, and appendExtraData also
				// clears the caller's map.
				appendExtraData(extraData, additionalFields);
				
				boolean found = false;
				String currentSrv = null;
				Iterator iter = mapOfActivityStatus.values().iterator();
				while (iter.hasNext() && !found) {
					EnterKeyListener els = (EnterKeyListener)iter.next();
					found = els.mkt.equals(marketName);
					if (found)
						currentSrv = els.ain;
				}				
				
				// The message is built only once a server is found; otherwise a failure notify
				// with the class SUBMIT_OTC_TRADE is queued.
				if (found) {
					final SubmitMessage msg = new SubmitMessage(unicast, new String[] {SUBMIT_OTC_TRADE, additionalFields.toString() });
					msg.setDelivery(new Delivery("110", null, currentSrv)); 
					sendMessageToServer(msg);					
				} else {
					if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
					{
						StringBuilder sdb = new StringBuilder();
						sdb.append("cannot be performed <no server for ").append(marketName).append('>');
						sdb.append(builder.toString());
						logMessage(Level.SEVERE, sdb.toString());
					}	

					final SubmitMessageNotify err = new SubmitMessageNotify(
						unicast.copy(), null, false, "cannot be performed <no server for " + marketName + '>',
						SUBMIT_OTC_TRADE, -1);
					addMessageFromServerToQueue(err);
				}	
			}
			else
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
				{
					StringBuilder sdb = new StringBuilder();
					sdb.append("cannot be performed <no servers available> ");
					sdb.append(builder.toString());
					logMessage(Level.SEVERE, sdb.toString());
				}	

				final SubmitMessageNotify err = new SubmitMessageNotify(
					unicast.copy(), null, false, NO_SERVERS,
					SUBMIT_OTC_TRADE, -1);
				addMessageFromServerToQueue(err);
			}
		}
	}
	
	@Override
	public void modifyOTCTrade(final ToolIdentifier unicast, final String dealID, final String market,
		final String mkt, final String instrumentID, final String instrumentCode, final String dealDate,
		final String tradingVenue, final String dealPrice, final String dealSize, final String freeText,
		final String alternativeMktInd, final String negotiatedPxInd, final String otherFactor,
		final String ownThirdParty, final String productType, final String side, final String trader,
		final String currency, final String largeTradeInd, final String publishSizeInd, final String executingFirm,
		final String traderGroup, final String counterpartyFirm, final String accType, final String trdType,
		final String trdSubType, final Map extraData)
	{
		synchronized(mapOfActivityStatus)
		{
			final String marketName = normalizeMarket(market);
			final String date = ReportFieldFormatter.convertDate(marketName, dealDate, true, DATE_TIME_FORMAT);
			final String code = resolveInstrumentCode(marketName, instrumentCode);
			
			final StringBuilder builder = new StringBuilder();
			builder.append("OTC Submit unit <").append(unicast);
			builder.append("> DealID <").append(dealID).append(Constants.FIELD_SEPARATOR);
			builder.append("> MarketName <").append(mkt);
			builder.append("> InstrumentID <").append(instrumentID);
			builder.append("> InstrumentCode <").append(code);
			builder.append("> DealDate <").append(date);
			builder.append("> tradingVenue <").append(tradingVenue);
			builder.append("> DealPrice <").append(dealPrice);
			builder.append("> DealSize <").append(dealSize);
			builder.append("> AlternativeMktInd <").append(alternativeMktInd);
			builder.append("> OwnThirdParty <").append(ownThirdParty);
			builder.append("> delayFlag <").append(otherFactor);
			builder.append("> NegotiatedPxInd <").append(negotiatedPxInd);
			builder.append("> FreeInfo <").append(freeText);
			builder.append("> OperationType <").append(MODIFY_OTC_TRADE);
			builder.append("> ProductType <").append(productType);
			builder.append("> Side <").append(side);
			builder.append("> Trader <").append(trader);
			builder.append("> Currency <").append(currency);
			builder.append("> LargeTradeInd <").append(largeTradeInd);
			builder.append("> PublishSizeInd <").append(publishSizeInd);
			builder.append("> ExecFirmID <").append(executingFirm);
			builder.append("> TraderGr <").append(traderGroup);
			builder.append("> CptyFirmID <").append(counterpartyFirm);
			builder.append("> AccType <").append(accType);
			builder.append("> TradeType <").append(trdType);
			builder.append("> TradeSubType <").append(trdSubType);
			builder.append("> Extra Data <").append(extraData);
			builder.append('>');
			
			// OperationType 2 and DealID are set on the unit so _onSubmitNotify routes the reply
			// to onModifyResult for this deal.
			unicast.setProperty(OP_TYPE, String.valueOf(MODIFY_OTC_TRADE));
			unicast.setProperty(DEAL_ID, dealID);
			from = allocateSlot(from);
			unicast.setProperty("OBJ_ID", String.valueOf(from));
			
			if (!mapOfActivityStatus.isEmpty())
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
				{
					logMessage(Level.CONFIG, builder.toString());
				}
				
				final StringBuilder additionalFields = new StringBuilder();
				// Values are appended as given, not replaced by empty strings as in
				// createOTCTrade; StringBuilder writes a null argument as the text "null".
				additionalFields.append("DealID=").append(dealID).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("MarketName=").append(marketName).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Mkt=").append(mkt).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("InstrumentID=").append(instrumentID).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("InstrumentCode=").append(code).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("DealDate=").append(date).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TradingVenue=").append(tradingVenue).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("DealPrice=").append(dealPrice).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("DealSize=").append(dealSize).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("AlternativeMktInd=").append(alternativeMktInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OwnThirdParty=").append(ownThirdParty).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("NegotiatedPxInd=").append(negotiatedPxInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OtherFactor=").append(otherFactor).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("FreeText=").append(freeText).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OperationType=").append(MODIFY_OTC_TRADE).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("ProductType=").append(productType).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Side=").append(side).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Trader=").append(trader).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Currency=").append(currency).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("LargeTradeInd=").append(largeTradeInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("PublishSizeInd=").append(publishSizeInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("ExecutingFirm=").append(executingFirm).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TraderGroup=").append(traderGroup).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("CounterpartyFirm=").append(counterpartyFirm).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("AccType=").append(accType).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TrdType=").append(trdType).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TrdSubType=").append(trdSubType).append(Constants.FIELD_SEPARATOR);
				appendExtraData(extraData, additionalFields);
				// For Borsa or Extra Borsa market names the request carries an extra
				// TradeReportTransType=3 field.
				if (GuiConstants.isBorsaMarket(marketName) || GuiConstants.isExtraBorsaMarket(marketName))
				{
					additionalFields.append("TradeReportTransType=3;");
				}
				
				boolean found = false;
				String currentSrv = null;
				Iterator iter = mapOfActivityStatus.values().iterator();
				while (iter.hasNext() && !found) {
					EnterKeyListener els = (EnterKeyListener)iter.next();
					found = els.mkt.equals(marketName);
					if (found)
						currentSrv = els.ain;
				}				
				
				if (found) {
					final SubmitMessage msg = new SubmitMessage(unicast, new String[] {SUBMIT_OTC_TRADE, additionalFields.toString() });
					msg.setDelivery(new Delivery("110", null, currentSrv)); 
					sendMessageToServer(msg);					
				} else {
					if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
					{
						StringBuilder sdb = new StringBuilder();
						sdb.append("cannot be performed <no server for ").append(marketName).append('>');
						sdb.append(builder.toString());
						logMessage(Level.SEVERE, sdb.toString());
					}	

					final SubmitMessageNotify err = new SubmitMessageNotify(
						unicast.copy(), null, false, "cannot be performed <no server for " + marketName + '>',
						SUBMIT_OTC_TRADE, -1);
					addMessageFromServerToQueue(err);
				}	
			}
			else
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
				{
					StringBuilder sdb = new StringBuilder();
					sdb.append("cannot be performed <no servers available> ");
					sdb.append(builder.toString());
					logMessage(Level.SEVERE, sdb.toString());
				}	

				final SubmitMessageNotify err = new SubmitMessageNotify(
					unicast.copy(), null, false, NO_SERVERS,
					SUBMIT_OTC_TRADE, -1);
				addMessageFromServerToQueue(err);
			}
		}
	}
	
	// appends the non-empty string entries of the extra data and empties the map
	private void appendExtraData(Map map, StringBuilder builder)
	{
		// Only String values with at least one character are sent, each as key, key-value
		// separator, value and field separator; null, empty and non-String values are skipped. A
		// null map adds nothing.
		if (map != null)
		{
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext())
			{
				Map.Entry entry = (Map.Entry) iter.next();
				Object value = entry.getValue();
				if (value != null && value instanceof String)
				{
					String str = (String) value;
					if (str.length() != 0)
					{
						builder.append(entry.getKey()).append(Constants.KEY_VALUE_SEPARATOR).append(str).append(Constants.FIELD_SEPARATOR);
					}
				}
			}
			// Clearing the map empties the caller's extra data, so the same map cannot be resent
			// unchanged.
			map.clear();
			map = null;
		}
	}
	
	@Override
	public void insertOTCTrade(final ToolIdentifier unicast, final String market, final String mkt,
		final String instrumentID, final String instrumentCode, final String dealDate, final String tradingVenue,
		final String dealPrice, final String dealSize, final String freeText, final String alternativeMktInd,
		final String negotiatedPxInd, final String otherFactor, final String ownThirdParty, final String productType,
		final String side, final String trader, final String currency, final String largeTradeInd,
		final String publishSizeInd, final String executingFirm, final String traderGroup,
		final String counterpartyFirm, final String accType, final String trdType, final String trdSubType)
	{
		synchronized(mapOfActivityStatus)
		{
			final String marketName = normalizeMarket(market);
			final String date = ReportFieldFormatter.convertDate(marketName, dealDate, true, DATE_TIME_FORMAT);
			final String code = resolveInstrumentCode(marketName, instrumentCode);
			// Submits a new trade like createOTCTrade but without ROW_KEY, CheckExtKey or extra
			// data, and with the account and trade type fields added.
			unicast.setProperty(OP_TYPE, String.valueOf(CREATE_OTC_TRADE));
			from = allocateSlot(from);
			unicast.setProperty("OBJ_ID", String.valueOf(from));
			
			if (!mapOfActivityStatus.isEmpty())
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
				{
					final StringBuilder builder = new StringBuilder();
					builder.append("OTC Submit unit <").append(unicast);
					builder.append("> MarketName <").append(mkt);
					builder.append("> InstrumentID <").append(instrumentID);
					builder.append("> InstrumentCode <").append(code);
					builder.append("> DealDate <").append(date);
					builder.append("> tradingVenue <").append(tradingVenue);
					builder.append("> DealPrice <").append(dealPrice);
					builder.append("> DealSize <").append(dealSize);
					builder.append("> AlternativeMktInd <").append(alternativeMktInd);
					builder.append("> OwnThirdParty <").append(ownThirdParty);
					builder.append("> delayFlag <").append(otherFactor);
					builder.append("> NegotiatedPxInd <").append(negotiatedPxInd);
					builder.append("> FreeInfo <").append(freeText);
					builder.append("> OperationType <").append(CREATE_OTC_TRADE);
					builder.append("> ProductType <").append(productType);
					builder.append("> Side <").append(side);
					builder.append("> Trader <").append(trader);
					builder.append("> Currency <").append(currency);
					builder.append("> LargeTradeInd <").append(largeTradeInd);
					builder.append("> PublishSizeInd <").append(publishSizeInd);
					builder.append("> ExecFirmID <").append(executingFirm);
					builder.append("> TraderGr <").append(traderGroup);
					builder.append("> CptyFirmID <").append(counterpartyFirm);
					builder.append("> AccType <").append(accType);
					builder.append("> TradeType <").append(trdType);
					builder.append("> TradeSubType <").append(trdSubType);
					builder.append('>');
					logMessage(Level.CONFIG, builder.toString());
				}
				
				final StringBuilder additionalFields = new StringBuilder();
				additionalFields.append("MarketName=").append(marketName).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Mkt=").append(mkt).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("InstrumentID=").append(instrumentID).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("InstrumentCode=").append(code).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("DealDate=").append(date).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TradingVenue=").append(tradingVenue).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("DealPrice=").append(dealPrice).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("DealSize=").append(dealSize).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("AlternativeMktInd=").append(alternativeMktInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OwnThirdParty=").append(ownThirdParty).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("NegotiatedPxInd=").append(negotiatedPxInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OtherFactor=").append(otherFactor).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("FreeText=").append(freeText).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("OperationType=").append(CREATE_OTC_TRADE).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("ProductType=").append(productType).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Side=").append(side).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Trader=").append(trader).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("Currency=").append(currency).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("LargeTradeInd=").append(largeTradeInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("PublishSizeInd=").append(publishSizeInd).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("ExecutingFirm=").append(executingFirm).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TraderGroup=").append(traderGroup).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("CounterpartyFirm=").append(counterpartyFirm).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("AccType=").append(accType).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TrdType=").append(trdType).append(Constants.FIELD_SEPARATOR);
				additionalFields.append("TrdSubType=").append(trdSubType).append(Constants.FIELD_SEPARATOR);
				
				boolean found = false;
				String currentSrv = null;
				Iterator iter = mapOfActivityStatus.values().iterator();
				while (iter.hasNext() && !found) {
					EnterKeyListener els = (EnterKeyListener)iter.next();
					found = els.mkt.equals(marketName);
					if (found)
						currentSrv = els.ain;
				}				
				
				if (found) {
					final SubmitMessage msg = new SubmitMessage(unicast, new String[] {SUBMIT_OTC_TRADE, additionalFields.toString() });
					msg.setDelivery(new Delivery("110", null, currentSrv)); 
					sendMessageToServer(msg);					
				} else {
					if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
					{
						StringBuilder sdb = new StringBuilder();
						sdb.append("cannot be performed <no server for ").append(marketName).append('>');
						sdb.append("OTC Submit unit <").append(unicast);
						sdb.append("> MarketName <").append(mkt);
						sdb.append("> InstrumentID <").append(instrumentID);
						sdb.append("> InstrumentCode <").append(code);
						sdb.append("> DealDate <").append(date);
						sdb.append("> tradingVenue <").append(tradingVenue);
						sdb.append("> DealPrice <").append(dealPrice);
						sdb.append("> DealSize <").append(dealSize);
						sdb.append("> AlternativeMktInd <").append(alternativeMktInd);
						sdb.append("> OwnThirdParty <").append(ownThirdParty);
						sdb.append("> delayFlag <").append(otherFactor);
						sdb.append("> NegotiatedPxInd <").append(negotiatedPxInd);
						sdb.append("> FreeInfo <").append(freeText);
						sdb.append("> OperationType <").append(CREATE_OTC_TRADE);
						sdb.append("> ProductType <").append(productType);
						sdb.append("> Side <").append(side);
						sdb.append("> Trader <").append(trader);
						sdb.append("> Currency <").append(currency);
						sdb.append("> LargeTradeInd <").append(largeTradeInd);
						sdb.append("> PublishSizeInd <").append(publishSizeInd);
						sdb.append("> ExecFirmID <").append(executingFirm);
						sdb.append("> TraderGr <").append(traderGroup);
						sdb.append("> CptyFirmID <").append(counterpartyFirm);
						sdb.append("> AccType <").append(accType);
						sdb.append("> TradeType <").append(trdType);
						sdb.append("> TradeSubType <").append(trdSubType);
						sdb.append('>');
						logMessage(Level.SEVERE, sdb.toString());
					}	

					final SubmitMessageNotify err = new SubmitMessageNotify(
						unicast.copy(), null, false, "cannot be performed <no server for " + marketName + '>',
						SUBMIT_OTC_TRADE, -1);
					addMessageFromServerToQueue(err);
				}	
			}
			else
			{
				if(AppLogger.isLoggable(TRADE_REPORTING, Level.SEVERE)) 
				{
					StringBuilder sdb = new StringBuilder();
					sdb.append("cannot be performed <no servers available> ");
					sdb.append("OTC Submit unit <").append(unicast);
					sdb.append("> MarketName <").append(mkt);
					sdb.append("> InstrumentID <").append(instrumentID);
					sdb.append("> InstrumentCode <").append(code);
					sdb.append("> DealDate <").append(date);
					sdb.append("> tradingVenue <").append(tradingVenue);
					sdb.append("> DealPrice <").append(dealPrice);
					sdb.append("> DealSize <").append(dealSize);
					sdb.append("> AlternativeMktInd <").append(alternativeMktInd);
					sdb.append("> OwnThirdParty <").append(ownThirdParty);
					sdb.append("> delayFlag <").append(otherFactor);
					sdb.append("> NegotiatedPxInd <").append(negotiatedPxInd);
					sdb.append("> FreeInfo <").append(freeText);
					sdb.append("> OperationType <").append(CREATE_OTC_TRADE);
					sdb.append("> ProductType <").append(productType);
					sdb.append("> Side <").append(side);
					sdb.append("> Trader <").append(trader);
					sdb.append("> Currency <").append(currency);
					sdb.append("> LargeTradeInd <").append(largeTradeInd);
					sdb.append("> PublishSizeInd <").append(publishSizeInd);
					sdb.append("> ExecFirmID <").append(executingFirm);
					sdb.append("> TraderGr <").append(traderGroup);
					sdb.append("> CptyFirmID <").append(counterpartyFirm);
					sdb.append("> AccType <").append(accType);
					sdb.append("> TradeType <").append(trdType);
					sdb.append("> TradeSubType <").append(trdSubType);
					sdb.append('>');
					logMessage(Level.SEVERE, sdb.toString());
				}	

				final SubmitMessageNotify err = new SubmitMessageNotify(
					unicast.copy(), null, false, NO_SERVERS,
					SUBMIT_OTC_TRADE, -1);
				addMessageFromServerToQueue(err);
			}
		}
	}
	
	// maps a symbol to its instrument code for markets with registered symbols
	private static String resolveInstrumentCode(final String market, final String symbol)
	{
		try
		{
			if (market == null)
				return symbol;
			if (bySymbols == null)
				return symbol;
			if (!GuiConstants.isExtraBorsaMarket(market))
				return symbol;
			// Only Extra Borsa markets are looked up; any other market, a missing symbol map, an
			// unknown symbol or an exception returns the symbol unchanged.
			Map current = (Map) bySymbols.get(market);
			if (current == null)
				return symbol;
			Instrument ins = (Instrument) current.get(symbol);
			if (ins == null)
				return symbol;
			return ins.getProperty("InstrumentCode");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return symbol;
		}
	}
	
	@Override
	public void openNewTradeReport()
	{
		// Opens a blank, visible report frame.
		createTradeReportFrame(true);
	}
	
	@Override
	public void openTradeReport(String instrumentID, String market, String dealID, String dealPrice, String dealDate,
		String dealSize, String ownThirdParty, String freeText, String alternativeMktInd, String negotiatedPxInd,
		String otherFactor, String delayFlag, String currency, String productType, String trader, String side,
		String largeTradeInd, String publishSizeInd, String executingFirm, String traderGroup,
		String counterpartyFirm, String accType, String trdType, String trdSubType)
	{
		// Opens a visible new report frame and fills it with the given values.
		createTradeReportFrame(true).setTradeData(instrumentID, market, dealID, dealPrice, dealDate, dealSize,
				ownThirdParty, freeText, alternativeMktInd, negotiatedPxInd, otherFactor, delayFlag, currency,
				productType, trader, side, largeTradeInd, publishSizeInd, executingFirm, traderGroup,
				counterpartyFirm, accType, trdType, trdSubType);
	}
	
	@Override
	public void openTradeReportForModify(String ID, String instrumentID, String market, String dealID,
		String dealPrice, String dealDate, String dealSize, String ownThirdParty, String freeText,
		String alternativeMktInd, String negotiatedPxInd, String otherFactor, String delayFlag, String currency,
		String productType, String trader, String side, String largeTradeInd, String publishSizeInd,
		String executingFirm, String traderGroup, String counterpartyFirm, String accType, String trdType,
		String trdSubType)
	{
		// Opens a visible frame set up for modification of deal ID and fills it with the current
		// values.
		openTradeReportToolFrame(ID, true).setTradeData(instrumentID, market, dealID, dealPrice, dealDate, dealSize,
				ownThirdParty, freeText, alternativeMktInd, negotiatedPxInd, otherFactor, delayFlag, currency,
				productType, trader, side, largeTradeInd, publishSizeInd, executingFirm, traderGroup,
				counterpartyFirm, accType, trdType, trdSubType);
	}
	
	@Override
	public void showOTCDetails(String ID, JFrame parent, Market market)
	{
		// The frame is shown before the deal request is applied, placed relative to the given
		// parent window.
		OTCDetailsToolFrame frame = createOTCDetailsFrame();
		frame.setLocationRelativeTo(parent);
		frame.setVisible(true);
		frame.applyDealRequest(ID, market);
	}
	
	@Override
	public void inquireHistoricalOTC(final ToolIdentifier unicast, final String startDate, final String stopDate,
		final boolean deferred)
	{
		// Sends the date range and member name under INQUIRE_HISTORICAL_OTC_TRADE with no explicit
		// delivery; the deferred flag is passed to the message as given.
		if(AppLogger.isLoggable(TRADE_REPORTING, Level.CONFIG)) 
		{
			final StringBuilder builder = new StringBuilder();
			builder.append("OTC historical data unit <").append(unicast).
				append("> start date <").append(startDate).
				append("> stop Date <").append(stopDate).
				append("> member <").append(getMemberName()).append('>');
			logMessage(Level.CONFIG, builder.toString());
		}
		
		final StringBuilder additionalFields = new StringBuilder();
		additionalFields.append("StartDate=").append(startDate).append(Constants.FIELD_SEPARATOR);
		additionalFields.append("EndDate=").append(stopDate).append(Constants.FIELD_SEPARATOR);
		additionalFields.append("Member=").append(getMemberName()).append(Constants.FIELD_SEPARATOR);
		
		final InquireMessage msg = new InquireMessage(unicast,
			new String[] { INQUIRE_HISTORICAL_OTC_TRADE, additionalFields.toString() }, false);
		msg.setDeferred(deferred);
		sendMessageToServer(msg);
	}
	
	@Override
	public void brokerMessage(BrokerMessage msg) {
		// A "Trade Report" event opens a new report for its InstrumentID and Market with fixed
		// defaults: ownThirdParty "O", currency "EUR", product "Equity", side "Sell", the N flags
		// set to "N" and no deal id, price, date or size.
		if (msg.getType().equals("Trade Report")) {
			String instrumentCode = (String)msg.get("InstrumentID");
			String market = (String)msg.get("Market");
			openTradeReport(instrumentCode, market, null, null, null, null, "O", "", "N", "N", "N", "N", "EUR", "Equity", "", "Sell", "N", "N", "", "", "", "", "", "");	
		}
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// Keeps lsKey in step with whole-row inserts and deletes of the model; updates and
		// single-column events are ignored. The cast assumes the model fires GTableModelEvent.
		GTableModelEvent te = (GTableModelEvent) e;
		if ((e.getType() == TableModelEvent.INSERT)
				&& (e.getColumn() == TableModelEvent.ALL_COLUMNS)) {
			for (Object rowKey : te.getRowKeys()) {
				// lsKey is a list, so a key inserted twice appears twice and is removed one
				// occurrence at a time.
				lsKey.add(rowKey);
			}
		} else if ((e.getType() == TableModelEvent.DELETE)
				&& (e.getColumn() == TableModelEvent.ALL_COLUMNS)) {
			for (Object rowKey : te.getRowKeys()) {
				lsKey.remove(rowKey);
			}
		}							
		
	}
	
	public static Map getIcons() {
		return icons;
	}
	
	/**
	 * Resolves a display market to its Market entry: the label "BIT | TAH" is treated as "MTA",
	 * and splitMarket supplies the market and segment passed to getMarketInfo.
	 */
	public static Market findServiceByMarket(final String marketName)
	{
		String tempMarket = marketName;
		if("BIT | TAH".equals(tempMarket))
			tempMarket = "MTA";
		
		String[] vrNames = GuiConstants.splitMarket(tempMarket);
		return ToolFrame.service.getMarketInfo(vrNames[0], vrNames[1]);
	}
	
	/**
	 * True for a non-null unit in the MTA group: market-maker markets, "BIT", and names starting
	 * with the Extra Borsa prefix.
	 */
	public static boolean isMtaUnit(final Market unit) {
		return unit != null && isMtaMarket(unit.marketName);		
	}

	public static boolean isMtaMarket(String market) {
		return GuiConstants.isMarketMakerMarket(market) || "BIT".equals(market) || market.startsWith(MARKET_EXTRA_BORSA_IT);
	}
	
	/**
	 * Maps "BIT" and Extra Borsa names to "MTA" and returns anything else, including null,
	 * unchanged. Market-maker markets are left as they are, unlike in isMtaMarket.
	 */
	private String normalizeMarket(final String market)
	{
		if(market != null && ("BIT".equals(market) || market.startsWith(MARKET_EXTRA_BORSA_IT)))
			return "MTA";
		
		return market;
	}
	
	/**
	 * Builds menu entries sorted by name: the first MTA unit becomes one "BIT" entry and every
	 * other unit is grouped by market name with its subMarketName added as a segment. For units
	 * (MTA,A), (X,S1), (X,S2) the result is "BIT" and "X" with S1 and S2. A non-MTA market named
	 * "BIT" adds its segments to that entry.
	 */
	public static ComboItem[] groupByMarket(List markets)
	{
		TreeMap comboAsMap = new TreeMap();//default ordering
		
		ComboItem bitAls = null;		
		for(int i = 0; i<markets.size(); i++)
		{
			Market unit = (Market) markets.get(i);
			if("MTA".equals(unit.marketName))
			{
				bitAls = new ComboItem("BIT", unit);
				break;
			}
		}
		
		if(bitAls != null)
			comboAsMap.put("BIT", bitAls);
		
		for(int i = 0; i<markets.size(); i++)
		{
			Market unit = (Market) markets.get(i);
			String vrMarketName = unit.marketName;
			if("MTA".equals(vrMarketName))
				continue;
			ComboItem al = (ComboItem) comboAsMap.get(vrMarketName);
			
			if(al == null)
			{
				al = new ComboItem(vrMarketName, unit);
				comboAsMap.put(vrMarketName, al);				
			}
			
			al.addSegment(unit.subMarketName);
		}
		
		ComboItem[] combo = new ComboItem[comboAsMap.size()];
		comboAsMap.values().toArray(combo);
		
		comboAsMap.clear();
		comboAsMap = null;
		return  combo;
	}
	
	// ids of the pending historical inquiries
	private static int progHistoRx = 0;
	private static Object histoRxsLock = new Object();
	private static Set histoRxs = new HashSet();
	
	public static String nextHistoRxId()
	{
		synchronized(histoRxsLock)
		{
			progHistoRx++;
			String id = "" + progHistoRx;
			histoRxs.add(id);
			return id;
		}
	}
	
	public static void removeHistoRx(final String id)
	{
		synchronized(histoRxsLock)
		{
			histoRxs.remove(id);
		}
	}
	
	public static boolean isHistoRxPending(final String id)
	{
		// A null or empty id counts as pending, so replies without an INQ_ID are never filtered
		// out.
		if(id != null && id.length()!=0)
		{
			synchronized(histoRxsLock)
			{
				return histoRxs.contains(id);
			}
		}
		
		return true;
	}
	
	/**
	 * Market name to (Symbol to Instrument) maps rebuilt in initialize; resolveInstrumentCode
	 * reads them.
	 */
	private static Map bySymbols;
	
	public final static String PRODUCT_TYPE_EQUITY = "Equity";
	public final static String PRODUCT_TYPE_CRP = "Corporate";
	public final static String PRODUCT_TYPE_GVN = "Government";
	
	public final static String PRODUCT_TYPE_MKT_EQUITY = "5";
	public final static String PRODUCT_TYPE_MKT_CRP = "3";
	public final static String PRODUCT_TYPE_MKT_GVN = "6";
	
	/**
	 * Lets other classes of the package log through the private logMessage.
	 */
	static void access$7900(Level level, String msg)
	{
		logMessage(level, msg);
	}
	
	/**
	 * Lets other classes of the package run the private window setup, which returns true in every
	 * case.
	 */
	static boolean access$8600(TradeReportingTool tool, TradeReportingWindow window)
	{
		return tool.setupTradeReportingWindow(window);
	}
}
