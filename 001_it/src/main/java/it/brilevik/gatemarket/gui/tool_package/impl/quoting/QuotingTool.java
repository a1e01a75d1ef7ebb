/*
 * Runs the quoting tool. It takes the server's inquiry, subscription, submit and unit-status
 * callbacks, parses their delimited field strings into registries (contribution classes, data
 * sources, adjustments, strategies, markets) and into Quote2 objects held in the static
 * mapOfQuotes and mapOfClientIDs maps, and routes each quote to a QuotingFrame. Startup is a chain
 * of inquiries counted by incrementInquiry and decrementInquiry; when the count returns to zero,
 * loadMarkets loads user and public quotes one request at a time, and once both pending lists are
 * empty the collected subscriptions go out and executeStartup runs. Commands, setups and updates
 * leave as SubmitMessages, and _onSubmitNotify uses their replies to roll back or refresh the
 * quote. A second part serves the spreadsheet listener frame: it keeps a class tree and per-sheet
 * tables and runs a lock, save and unlock exchange across the quoting servers, one reply at a
 * time.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.FieldRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame.XLSLsnrListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame.XLSLsnrToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole.QuotingConsoleFrame;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.logging.Level;
import unnamed.XLSTreeNode;
import unnamed.DataComponent;
import unnamed.UnitDelivery2;
import unnamed.QuoteEventListener;
import unnamed.Constants;
import unnamed.LegSource;
import unnamed.XLSTreeModel;
import unnamed.ContribClass;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.trsp.TrspEvent;
import unnamed.Quote2;
import unnamed.InstrumentRegistry;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.MarketRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.logger.AppLogger;
import java.util.Enumeration;
import unnamed.QuoteItem;
import unnamed.StrategyId;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSourceDescriptor;
import unnamed.MarketContribHolder;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.IdRegistry;
import unnamed.Adjustment;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverMessages;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverRequestFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TicketShape;
import javax.swing.JFrame;
import unnamed.MessageDialog;
import unnamed.MessageFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import unnamed.PriceChangeLogger;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.InquiryCommands;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.QuotingUserRegistry;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.ListenerAction;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedList;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.MemberConfig;
import unnamed.EventBus;
import unnamed.TradeServices;
import unnamed.TraderConfigManager;
import unnamed.ToolConfig;
import unnamed.ValueConverter;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts.AlertEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverKind;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.SubscriptionClass;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.NumberParser;
import unnamed.SelectionTable;
import static unnamed.Constants.KEY_VALUE_SEPARATOR;
import static unnamed.Constants.PAIR_SEPARATOR;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import javax.swing.JOptionPane;
import unnamed.EditableValue;
import unnamed.XlsFieldMapping;
/**
 * A single tool instance answers every callback interface, but quotes, client ids, frames and
 * window links live in static maps, so static helpers such as getQuoteById and getQuotingFrame
 * reach the same data from other classes without holding a reference to the tool.
 */
public class QuotingTool extends ToolInstance implements QuoteEventListener, HandOverListener, XLSLsnrListener, SessionChannel {
	
	/**
	 * Used as the subscription class name, as the CLS property of the monitor subscription unit
	 * and as the first part of its key; _onUnitStatusData compares CLS with this value to spot
	 * connection crashes for a market and server.
	 */
	public static String QUOTING_MONITOR_DELIVERY = "QuotingMonitorDelivery"; 

	/** Collection of QuotingFrame objects */
	protected static Map mapOfQuotingFrames = Collections.synchronizedMap( new HashMap() );

	/**
	 * Running counter appended by buildUniqueId; it is only incremented inside that synchronized
	 * static method, so each generated id ends with a different number.
	 */
	private static int count = 0;

	/**
	 * Copied from getUserName in initialize; buildUniqueId reads this static copy because it has
	 * no instance to ask.
	 */
	private static String userName;

	/**
	 * Copied from getMemberName in initialize and used as the first part of every id built by
	 * buildUniqueId.
	 */
	private static String memberCode;
	
	/**
	 * Quote key to Quote2, created in initialize. putQuote adds, removeQuote drops, and
	 * getQuoteById reads through the synchronized static accessors.
	 */
	static Map mapOfQuotes;

	/**
	 * Client QID to quote key. getQuoteByClientId looks up the key here and then the quote in
	 * mapOfQuotes; for example, after registerClientId("Q1", "K1") a lookup of "Q1" returns the
	 * quote stored under "K1".
	 */
	static Map mapOfClientIDs;

	/** Last messageID used by component */
	protected static int messageID = 0;
	
	/**
	 * Message id to the outbound HandOverRequestFrame opened for it; the entry is removed when a
	 * closed status arrives or the frame calls removeHandOverFrame.
	 */
	private Map mapOfQuoteOutbounHandOverFrame = new HashMap();
	
	/**
	 * Message id to the inbound HandOverRequestFrame, with the same lifecycle as the outbound map.
	 */
	private Map mapOfQuoteInbounHandOverFrame = new HashMap();
	
	/**
	 * QID to the trade collection saved when a status with ContribState "10" arrives;
	 * applyHandedOverTrades removes the entry and adds the trades to the reloaded quote.
	 */
	private Map handedOverQuoteTrades = new HashMap();
	
	//Potrebbe essere un vector
	protected List monitorDeliverys;
	
	/**
	 * Set by disposeTool; _onInquireData, _onSubscribeData and _onUnitStatusData return at once
	 * afterwards, so late replies no longer touch quotes or frames.
	 */
	private boolean terminated = false;
	
	@Override
	public String shuttingDown() {
		// A null result lets the tool close; any non-null text is the reason shown for refusing.
		String result = null;
		boolean hasToClose = true;
		// A single frame that is not stopped is enough to refuse the close, so the loop breaks at
		// the first one.
		for (Iterator it = mapOfQuotingFrames.values().iterator(); it.hasNext();) {
			QuotingFrame frame = (QuotingFrame) it.next();
			if (!frame.isStopped()) {
				hasToClose = false;
				break;
			}
		}
		if (!hasToClose) {
			result = "Some quotes are started or on market. Please stop them before closing";
		}
		return result;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public synchronized void _onInquireData(ToolIdentifier toolIdentifier, Delivery deliver, boolean isPositive, String key,
			String className, String data, boolean lastSegment, long reqMsgID, long msgID, ReceiveMessage listener) {
		// Replies that arrive after disposeTool are dropped before any parsing or logging.
		if ( terminated ) {
			return;
		}
		if ( isLoggable(Level.INFO) ) {
			StringBuilder sb = new StringBuilder();
			sb.append("Unit: <").append(toolIdentifier.toString()).append(">, Delivery <").append(deliver.toString());
			sb.append(">, Result <").append(isPositive).append(">, <").append(key);
			sb.append(">, ClassName <").append(className).append(">, Data <").append(data).append(">, LastOne <");
			sb.append(lastSegment).append(">, sendMessageID <").append(reqMsgID).append(">, messageID <").append(msgID).append('>');
			logQuotingMessage(Level.INFO, "ON_INQUIRE_DATA     ", sb.toString());
		}
		
		// Messages sent through send() register their DataComponent under an id; when the reply's
		// DTCMP property matches, the component gets the reply and none of the generic handling
		// below runs.
		String key1 = toolIdentifier.getProperty("DTCMP");
		DataComponent dc = (DataComponent)dataComponent.get(key1);
		if(dc != null){
			listener.perform(dc);
			return;
		}
		
		// Generic handling of inquired data
		onNotifyDataResult(isPositive, className, key, reqMsgID, data, deliver, toolIdentifier, msgID, lastSegment);

		// Failed or partial replies never reach these handlers; each positive segment is parsed by
		// the handler for its class name.
		if (isPositive) {
			if (className.equals(TextPaneHelper.CONTRIBUTION_CLASS)) {
				handleContributionClass(data);
			} else if (className.equals(TextPaneHelper.CONTRIBUTION_CLASS_FIELD)) {
				handleContributionClassField(data);
			} else if (className.equals(TextPaneHelper.DATA_SOURCE_DESCRIPTOR)) {
				handleDataSourceDescriptor(data);
			} else if (className.equals(TextPaneHelper.DATA_SOURCE)){
				handleDataSource(data);
			} else if (className.equals("Notify.QTS.NewDS")) {
				handleDataSourceUpdate(data);
			} else if (className.equals(TextPaneHelper.ADJUSTMENT_DEFINITION)) {
				handleAdjustmentDefinition(data);
			} else if (className.equals(TextPaneHelper.MARKET_CONTRIB_CLASS)) {
				handleMarketContribClass(data);
			} else if (className.equals(TextPaneHelper.QUOTING_SERVER)) {
				handleQuotingServer(data, lastSegment,toolIdentifier.getProperty("ServiceID"));
			} else if (className.equals(TextPaneHelper.USER_QUOTES) || className.equals(TextPaneHelper.PUBLIC_QUOTES)){
				oneUserQuote(data, toolIdentifier.getProperty("SubMarketEx"), lastSegment);
			} else if (className.equals("Notify.CS.QMktProp")) {
				handleMarketProperties(data);
			} else if (className.equals(GuiConstants.CREATE_FRAME)) { 
				createFrameFromSettings(data, lastSegment);			
			} else if (className.equals(GuiConstants.APPLY_FRAME)) { 
				applyFrameData(data, lastSegment);			
			} else if (className.equals("Notify.QTS.Stgys")) {
				handleStrategies(data);
			} else if (className.equals("Notify.QTS.MarketFieldValues")) {
				handleMarketFieldValues(data);
			} else if (className.equals(TextPaneHelper.QUOTE_FIELD)) {
				registerQuoteField(data);
			} else if ( className.equals("Notify.System.QuotationUsers") ) {
				loadUserList(data);
			} else if (className.equals("Notify.System.UserPortfolio")) {
				onNotify(data, lastSegment);
			} else if (className.equals(TextPaneHelper.USER_QUOTE)){
				handleUserQuote(data,toolIdentifier);
			} else if ( className.equals("Notify.QTS.XLSInstruments") ) {
				// Only XLS instrument replies come with InquireMessageData, whose chain value
				// addXLSInstrument compares with 3 to decide whether to flush early.
				setUpXLSData(toolIdentifier, data, lastSegment, ((InquireMessageData)listener).getChain());
			}else if (className.equals("Notify.System.UserScope")){
				// The operators listed in ScopeList join users, which loadMarkets pairs with every
				// market when it requests public quotes.
				Properties props = PropertyParser.parse(data, Constants.FIELD_DELIMITER);
				String scopeList = props.getProperty("ScopeList");
				users.addAll(
						PropertyParser.split(scopeList, Constants.ENTRY_SEPARATOR));
			}
		}
		
		// Handle xls quote tool inquire fails.
		if ( !isPositive ) {
			// A failed XLS instrument inquiry marks the data source of the frame that asked for it
			// as having no data.
			if ( className.equals("Notify.QTS.XLSInstruments") ) {
				DataSource ds = DataSource.getById(toolIdentifier.getProperty("DSID"));
				DataSourceInfo dsMasterInfo = DataSourceRegistry.getInfo(ds);
				QuotingFrame frame = dsMasterInfo.getFrame();
				frame.setDataSourceStatus(ds, false, "No Data");
			}
		}
		
		// When a saved frame cannot be created or filled, the quotes already loaded are shown in
		// the temporary frame instead of staying hidden.
		if ((className.equals(GuiConstants.CREATE_FRAME) || className.equals(GuiConstants.APPLY_FRAME)) && !isPositive) {
			showTemporaryQuotes();
		}
		
		// The first branch handles partial segments and the classes that track startup; the else
		// branch is reached only by the final answer or failure of a configuration inquiry, which
		// chains the next inquiry and lowers the pending count.
		if ( (isPositive && !lastSegment) || className.equals(GuiConstants.APPLY_FRAME) || className.equals(GuiConstants.CREATE_FRAME) ||
				className.equals(TextPaneHelper.USER_QUOTE) || className.equals(TextPaneHelper.USER_QUOTES) || 
				className.equals(TextPaneHelper.PUBLIC_QUOTES) || isNotifyClassMessage(className) ) {
			// Track the user and public quotes loaded during startup
			if ( (!isPositive || lastSegment) &&
					(className.equals(TextPaneHelper.USER_QUOTES) || className.equals(TextPaneHelper.PUBLIC_QUOTES)) ) {

				boolean topsDone = false;
				String privateUser = null;
				String publicUser = null;
				String marketName = null;
				String subMarket = null;
				// Loads user quotes one market at a time; for example, with tmpMarkets [A, B] the
				// reply for A removes A and requests B, and the reply for B empties the list.
				if (className.equals(TextPaneHelper.USER_QUOTES)) {
					if (tmpMarkets != null) {
						marketName = toolIdentifier.getProperty("MarketName");
						subMarket = toolIdentifier.getProperty("SubMarketEx");
						Market k = service.getMarketInfo(marketName, subMarket);
						String message = "Quoting. User quotes for market " + k.toString() + " successfully loaded ";
						startupMessage(message);
						logQuotingMessage(Level.INFO, "                    ", message);
						// The market is remembered with this user's name so that its private-quote
						// subscriptions go out only after every load is done.
						if (tmpSubscribePrivateQuotes != null) {
							privateUser = getUserName();
							tmpSubscribePrivateQuotes.put(k, privateUser);
						}
						tmpMarkets.remove(k);
						if (!tmpMarkets.isEmpty()) {
							Market next = (Market) tmpMarkets.get(0);
							loadUserQuotes(null, next, null, false);
						}
					}
				} else if (className.equals(TextPaneHelper.PUBLIC_QUOTES) && tmpPublicQuotes != null) {
					publicUser = toolIdentifier.getProperty("RequestedGMOperator");
					marketName = toolIdentifier.getProperty("MarketName");
					subMarket = toolIdentifier.getProperty("SubMarketEx");
					Market k = service.getMarketInfo(marketName, subMarket);
					String message = "Quoting. Public quotes for user " + publicUser + " on " + k.toString() + " successfully loaded ";
					startupMessage(message);
					logQuotingMessage(Level.INFO, "                    ", message);
					// Several operators can share a market, so each market maps to a list of
					// operators and each operator is added once.
					if (tmpSubscribePublicQuotes != null) {
						List l = (List) tmpSubscribePublicQuotes.get(k);
						if (l == null) {
							l = new ArrayList();
							tmpSubscribePublicQuotes.put(k, l);
						}
						if (!l.contains(publicUser)) {
							l.add(publicUser);
						}
					}
					// A request is rebuilt from the reply so it can be removed from the pending
					// list, which depends on PublicQuoteEntry equality over market and user.
					PublicQuoteEntry r = new PublicQuoteEntry(k, publicUser);
					tmpPublicQuotes.remove(r);
					if (!tmpPublicQuotes.isEmpty()) {
						r = (PublicQuoteEntry) tmpPublicQuotes.get(0);
						requestPublicQuotes(null, r.mktInfo, false, r.user, null);
					}
				}

				// Startup counts as done only when both pending lists exist and are empty; once
				// they are set to null below, this block can never run again.
				if (tmpMarkets != null && tmpMarkets.isEmpty()) {
					topsDone = true;
				}
				if (tmpPublicQuotes != null && tmpPublicQuotes.isEmpty()) {
					topsDone = topsDone && true;
				} else {
					topsDone = false;
				}
				if (topsDone) {
					// Setting both lists to null stops later user-quote and public-quote replies,
					// such as those from loadQuote or recovery tasks, from taking part in startup
					// tracking.
					tmpMarkets = null;
					tmpPublicQuotes = null;
					if (tmpSubscribePrivateQuotes != null) {
						// One set of private subscriptions per market, under the user recorded
						// when that market's quotes were loaded.
						for (Iterator it = tmpSubscribePrivateQuotes.entrySet().iterator(); it.hasNext();) {
							Map.Entry entry = (Map.Entry) it.next();
							subscribeMarket((Market) entry.getKey(), false, (String) entry.getValue());
						}
						tmpSubscribePrivateQuotes.clear();
						tmpSubscribePrivateQuotes = null;
					}
					if (tmpSubscribePublicQuotes != null) {
						// One set of public subscriptions per market and operator pair collected
						// above.
						for (Iterator it = tmpSubscribePublicQuotes.entrySet().iterator(); it.hasNext();) {
							Map.Entry entry = (Map.Entry) it.next();
							Market k = (Market) entry.getKey();
							for (Iterator itl = ((List) entry.getValue()).iterator(); itl.hasNext();) {
								publicUser = (String) itl.next();
								subscribeMarket(k, true, publicUser);
							}
						}
						tmpSubscribePublicQuotes.clear();
						tmpSubscribePublicQuotes = null;
					}
					String message = "Quoting. Startup executed";
					startupMessage(message);
					logQuotingMessage(Level.INFO, "                    ", message);
					// Startup completes here, only after every subscription has been sent.
					executeStartup();
				}

			}
		} else {
			// Handling quoting tool startup data inquire request
			if ( className.equals(TextPaneHelper.QUOTE_FIELD) ) 
				inquireMarketFieldValues();
			else if ( className.equals("Notify.QTS.MarketFieldValues") )
				inquireStartupData();
			else if ( className.equals(TextPaneHelper.CONTRIBUTION_CLASS) )
				inquireMarketLimits();
			else if ( className.equals(TextPaneHelper.DATA_SOURCE_DESCRIPTOR) )
				inquireGroups();
			
			// Every chained inquiry above raised the count before this decrement runs, so the
			// count reaches zero, and loadMarkets runs, only after the last answer in the chain.
			decrementInquiry();
		}
	}

	/**
	 * DTCMP id to the DataComponent that sent a message through send(); each callback checks it
	 * first.
	 */
	private Map dataComponent;
	
	/**
	 * Pending steps of the listener startup, changed under startupLock; when finishStartup brings
	 * it to zero, the run callback becomes a ListenerReadyTask.
	 */
	private int startupSeq;
	
	XLSLsnrToolFrame excelListenerTool;

	/**
	 * Configuration inquiries sent but not yet finally answered; decrementInquiry calls
	 * loadMarkets when it drops to zero.
	 */
	private int inquireNumber = 0;

	private Lock startupLock;

	/** Markets and public quotes still to be loaded during startup */
	private List tmpMarkets;
	/**
	 * Market and operator pairs whose public quotes are still to load; entries are found again by
	 * PublicQuoteEntry equality.
	 */
	private List tmpPublicQuotes;
	/**
	 * Market to the user whose private quotes were loaded; emptied and set to null once the
	 * subscriptions have been sent.
	 */
	private Map tmpSubscribePrivateQuotes = new HashMap();
	/**
	 * Market to the list of operators whose public quotes were loaded, consumed the same way.
	 */
	private Map tmpSubscribePublicQuotes = new HashMap();

	/**
	 * Recovery key to the MarketRecoveryTask waiting to run; scheduling the same key again cancels
	 * the earlier task.
	 */
	Map mapOfMarketRecoveryTasks = new HashMap();
	
	private List listOfToolBar;
	private HoverActionButton buttonToolBar_NewQuoting;
	private HoverActionButton buttonToolBar_startAll;
	private HoverActionButton buttonToolBar_stopAll;

	protected static final String KEY_CLASS = "CLS";
	protected static final String KEY_MARKET = "MKT";
	protected static final String KEY_SERVER = "SVR";
	/**
	 * Every market subscribeMarket has been called for; loadQuote looks up a market by sub market
	 * here, and getLinkedTools returns this list.
	 */
	private static List avaialableMarket = new ArrayList();

	/**
	 * QIDs of paired quotes whose partner had not arrived yet; the last segment of a quote load
	 * links them up.
	 */
	private List tmpListOfRelatedQids = new ArrayList();
	/**
	 * Window id to the id of its linked window, stored in both directions by linkRelatedWndIds.
	 */
	private static Map mapOfRelatedWNDIds = new HashMap();
	private XLSTreeNode root;
	private XLSTreeModel xlsLsnrTreeModel;
	/**
	 * Tree nodes for the spreadsheet listener, keyed by ValueConverter.userKey of member and class
	 * (or user) name.
	 */
	private Map mapOfClasses;
	/**
	 * Sheet id (NotClassID) to the SelectionTable whose columns are that class's fields.
	 */
	private Map mapOfTable;
	/**
	 * Callback run when listener inquiries fail or finish; it starts as ListenerStartupTask and
	 * becomes ListenerReadyTask once startup is complete.
	 */
	private Runnable run;
	/**
	 * Serializes changes to the listener tables and the refresh bookkeeping between inquiry
	 * replies and refresh requests.
	 */
	private Lock tableLock;
	/**
	 * True while a UserClasses refresh is in flight; refreshTable queues new requests in
	 * listOfRefresh until it is false again.
	 */
	private boolean updateOnGoing;
	/**
	 * Refresh key to the number of class-mapping replies still awaited; requestClassMapping starts
	 * each at 2.
	 */
	private Map mapOfRefreshCounter;
	private List listOfRefresh;
	/**
	 * Quoting servers not yet asked in the current lock or data source creation sequence, consumed
	 * from the front.
	 */
	List listOfServerRequestToDo;
	/**
	 * Servers already locked, so a failure or unlock can release them one by one.
	 */
	private List listOfServerRequestDone;
	/**
	 * Configuration chunks still to be saved; each successful save reply sends the next one.
	 */
	private List listOfSavingData;
	/**
	 * Member, user, class and data source of the lock, save or create operation in progress; every
	 * lock and unlock message is built from it.
	 */
	private DataSourceEntry currentDataSource;
	/**
	 * Set when a save that creates a data source succeeds, and run when the following unlock reply
	 * arrives.
	 */
	private Runnable runnableAfterCreationDS;
	/**
	 * Quoting servers allowed by the API and announced by the server list reply; subscriptions and
	 * lock sequences go to each of them.
	 */
	protected List quotingServerList;
	/**
	 * Whether the data source reload subscription is up; reload requests made while it is false
	 * are queued in notifyChangeList.
	 */
	private boolean autoUpdateAvaialable;
	/**
	 * ReloadDataSourceTask objects queued while auto update is unavailable, run in order once it
	 * comes back.
	 */
	List notifyChangeList;
	/**
	 * Quotes claimed through addTmpQId before showTemporaryQuotes runs; set to null afterwards so
	 * nothing more is recorded.
	 */
	private static List tmpQIds = new ArrayList();
	/**
	 * Serial numbers of frames created from saved settings whose data has not been fully applied
	 * yet; when it empties, the temporary quotes are shown.
	 */
	private List tmpFramesSerialNumbers = new ArrayList();
	/**
	 * Set to true by initialize.
	 */
	public static boolean existQuotingTool = false;
	/**
	 * Frame holding the quotes that no restored frame claimed; created on first need by
	 * showTemporaryQuotes.
	 */
	public static QuotingFrame tmpQuotingFrame;
	protected static QuotingConsoleFrame quotingConsoleFrame;
	/**
	 * Data source id to the XLSInstrumentLoader collecting that source's instruments across reply
	 * segments.
	 */
	private Map runnables = new HashMap();
	/**
	 * The loader used most recently; _onUnitStatusData stops it when the monitored connection
	 * crashes.
	 */
	public XLSInstrumentLoader runnable;
	public final String F_QIDS_LIST = "QIDList";
	public final String K_SERVER = "SERVER";
	/**
	 * Instrument id (the subscription's OBJ_ID) to the quotes that want its market best prices.
	 */
	Map bestQids = new HashMap();
	Map messageInfos = new HashMap();
	private ListenerAction qProtectionDataAction;
	private Timer recoveryTimer;

	/**
	 * The finally block hands over whatever was parsed, even after an early return, so a bad
	 * segment still counts toward the last segment and the loader flushes; when the data source is
	 * missing, addXLSInstrument gets null and only logs.
	 */
	private void setUpXLSData(ToolIdentifier toolIdentifier, String data, boolean lastSegment, long chain) {
		String instrumentName = null;
		String marketName = null;
		DataSource ds = null;
		ContribClass contribClass = null;
		DataSourceInfo dsInfo = null;
		QuotingFrame frame = null;
		Instrument componentData = null;
		String publicQuote = null;
		try {
			String dsId = toolIdentifier.getProperty("DSID");
			DataSource masterDs = DataSource.getById(dsId);
			if (masterDs == null) {
				log(Level.SEVERE, "onDataSourceInstruments. Missing DS " + dsId);
				return;
			}
			publicQuote = toolIdentifier.getProperty("PublicQuote");
			// A missing or empty PublicQuote property counts as "1".
			if (publicQuote == null || publicQuote.length() == 0) {
				publicQuote = "1";
			}
			try {
				// Each instrument gets its own clone of the registered data source, so instrument
				// data never lands on the shared master.
				ds = masterDs.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			dsInfo = DataSourceRegistry.getInfo(ds);
			if (dsInfo == null) {
				log(Level.SEVERE, "onDataSourceInstruments. Missing DataSourceInfo " + ds);
				return;
			}
			frame = dsInfo.getFrame();
			marketName = toolIdentifier.getProperty("MarketName");
			if (marketName == null || marketName.length() == 0) {
				log(Level.SEVERE, "QuotingFrame::setUpXLSData. Invalid market: " + marketName);
				return;
			}
			String contribClassName = toolIdentifier.getProperty("ContribClassName");
			if (contribClassName == null || contribClassName.length() == 0) {
				log(Level.SEVERE, "QuotingFrame::setUpXLSData. Invalid ContributionClassName: " + contribClassName);
				return;
			}
			ContribClass masterClass = ContribClass.getByName(contribClassName);
			if (masterClass == null) {
				log(Level.SEVERE, "QuotingFrame::setUpXLSData. Missing Contribution Class: " + contribClassName);
				return;
			}
			try {
				contribClass = masterClass.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			if (data == null || data.length() == 0) {
				log(Level.SEVERE, "QuotingFrame::setUpXLSData. Invalid data: " + data);
				return;
			}
			Properties props = PropertyParser.parse(data, Constants.FIELD_DELIMITER);
			// Field 55 gives the instrument name when present.
			instrumentName = (String) props.get("55");
			if (instrumentName == null) {
				log(Level.WARNING, "QuotingFrame::setUpXLSData. Missing field: 55. " + data);
				// Without field 55 the name is made of all the field values
				StringTokenizer st = new StringTokenizer(data, String.valueOf(Constants.FIELD_DELIMITER));
				// For example, data made of the tokens a=X and b=Y gives the name "X Y"; a token
				// without a separator is used whole, because indexOf returns -1 and the substring
				// then starts at 0.
				StringBuilder sb = new StringBuilder();
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					sb.append(token.substring(token.indexOf(Constants.NAME_VALUE_SEPARATOR) + 1));
					if (st.hasMoreTokens()) {
						sb.append(' ');
					}
				}
				instrumentName = sb.toString();
				log(Level.WARNING, "QuotingFrame::setUpXLSData 55 " + instrumentName);
			}
			// The parsed fields are written again with KEY_VALUE_SEPARATOR and ENTRY_SEPARATOR so
			// the data source gets both a Properties and a key list; that list follows the
			// Properties iteration order, not the order in data.
			StringBuilder sb = new StringBuilder();
			for (Map.Entry entry : props.entrySet()) {
				sb.append(entry.getKey()).append(Constants.KEY_VALUE_SEPARATOR).append(entry.getValue()).append(Constants.ENTRY_SEPARATOR);
			}
			String fields = sb.toString();
			ds.setInstrumentData(PropertyParser.parse(fields, Constants.KEY_VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR),
					parseSeparatedList(fields, Constants.KEY_VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR));
			// splitMarketName gives the market at index 0 and the sub market at index 1.
			String[] marketParts = GuiConstants.splitMarketName(marketName);
			Market market = InstrumentRegistry.getMarket(marketParts[0], marketParts[1]);
			LegSource legSource = InstrumentRegistry.getLegSource(market, 2);
			if (legSource != null) {
				// Each leg field name is turned into its field id for this market and its value
				// read from the same reply, giving the values used to find the component
				// instrument.
				List fieldNames = legSource.getLegs();
				Map values = new HashMap();
				int size = fieldNames.size();
				for (int i = 0; i < size; i++) {
					String fieldName = (String) fieldNames.get(i);
					if (fieldName != null) {
						values.put(fieldName, (String) props.get(InstrumentRegistry.getFieldId(market, fieldName)));
					}
				}
				componentData = InstrumentRegistry.getInstrument(market, legSource, values);
			}
		} finally {
			addXLSInstrument(instrumentName, marketName, ds, contribClass, dsInfo, frame, lastSegment, chain, componentData, publicQuote);
		}
	}

	private void addXLSInstrument(String instrumentName, String marketName, DataSource ds, ContribClass contribClass,
			DataSourceInfo dsInfo, QuotingFrame frame, boolean lastSegment, long chain, Instrument componentData,
			String publicQuote) {
		// setUpXLSData reaches here with a null data source when it stopped before cloning, so
		// only a log is written and nothing is flushed.
		if (ds == null) {
			log(Level.SEVERE, "QuotingTool::addXLSInstrument DataSource is null " + ds);
			return;
		}
		String id = ds.getId();
		// One loader per data source id gathers the instruments of every segment of the same
		// reply.
		runnable = (XLSInstrumentLoader) runnables.get(id);
		if (runnable == null) {
			runnable = new XLSInstrumentLoader(this, ds);
			runnables.put(id, runnable);
		}
		runnable.addInstrument(frame, marketName, ds, contribClass, instrumentName, componentData, publicQuote);
		// The value 3 from the reply's chain is treated as broken: the frame is told, and the
		// instruments gathered so far are loaded at once.
		boolean chainBroken = chain == 3L;
		if (chainBroken) {
			frame.setDataSourceStatus(ds, false, "Chain broken");
		}
		// The loader is removed before it runs, so the next reply for the same data source starts
		// a new loader.
		if (chainBroken || lastSegment) {
			runnables.remove(id);
			runnable.run();
		}
	}

	/**
	 * Build message key with instrument, disseminator and operator
	 * 
	 * @param internalStockID
	 *            InternalStockID
	 * @param gkDisseminatorID
	 *            GKDisseminatorID
	 * @return Message key as a String
	 */
	public String buildInstrumentKey(String internalStockID, String gkDisseminatorID) {
		// The result is InstrumentID, GKDisseminator and GMOperator entries, each written as name,
		// NAME_VALUE_SEPARATOR and value; FIELD_DELIMITER follows the first two but not the last,
		// and the operator is the tool frame listener's user.
		StringBuilder key = new StringBuilder();
		key.append("InstrumentID").append(Constants.NAME_VALUE_SEPARATOR).append(internalStockID).append(Constants.FIELD_DELIMITER);
		key.append("GKDisseminator").append(Constants.NAME_VALUE_SEPARATOR).append(gkDisseminatorID).append(Constants.FIELD_DELIMITER);
		key.append("GMOperator").append(Constants.NAME_VALUE_SEPARATOR).append(toolFrameListener.getUserName());
		return key.toString();
	}

	/**
	 * Joins the three values with underscores.
	 * 
	 * @param team
	 *            first value
	 * @param facility
	 *            second value
	 * @param symbol
	 *            third value
	 * @return Built key as a String object
	 */
	public String buildUnderscoreKey(String team, String facility, String symbol) {
		// For example ("A", "B", "C") gives "A_B_C"; a null value appears as the text "null".
		StringBuilder key = new StringBuilder();
		key.append(team).append('_');
		key.append(facility).append('_');
		key.append(symbol);
		return key.toString();
	}
	
	public void sendInstrumentMessage(UnitDelivery2 d, String whereToken,String whereTokenCode,int replyRequired,boolean snapshot,boolean noToday){
		// The trigger array holds the where token, its code and the reply flag as text, in that
		// order.
		SubscribeMessage sm = 
					new SubscribeMessage(
								d.toolIdentifier,
								new String[]{whereToken,whereTokenCode,String.valueOf(replyRequired)},
								true, 
								false, 
								snapshot);
		sm.setSnapshot(noToday);
		sm.setDelivery(d.delivery);
		sendMessageToServer(sm);
	}
	
	public void runQuoteAction(String par1, String par2, String par3, Quote2 quote) {
		// The GroupTableModel is built and run on the tool dispatcher thread, not on the caller's.
		invokeToolDispatcherThread(new GroupTableModel(this, par1, par2, par3, quote), true);
	}

	/**
	 * Runs a DispatchRequest for the quote on the tool dispatcher thread
	 */
	public void runQuoteRequest(String par1, String par2, String par3, Quote2 quote) {
		invokeToolDispatcherThread(new DispatchRequest(this, par1, par2, par3, quote), true);
	}
	
	@Override
	public void _onTrspEvent(TrspEvent trspMessage) {
		// Exceptions are caught and printed, so a failing frame never propagates the event back to
		// the transport.
		try {
			super._onTrspEvent(trspMessage);
			List frames;
			// The frames are copied and forwarded while the map lock is held, so frames cannot be
			// added or removed during the loop.
			synchronized (mapOfQuotingFrames) {
				Collection values = mapOfQuotingFrames.values();
				frames = new ArrayList(values);
				for (Iterator it = frames.iterator(); it.hasNext();) {
					QuotingFrame frame = (QuotingFrame) it.next();
					frame._onTrspEvent(trspMessage);
				}
			}
			frames.clear();
			frames = null;
			// The console frame is not stored in mapOfQuotingFrames, so it gets the event
			// separately.
			if (quotingConsoleFrame != null) {
				quotingConsoleFrame._onTrspEvent(trspMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the field's name and id in both directions and its type pair, for later lookups by id
	 * or name.
	 */
	protected void registerQuoteField(String data) {
		Properties props = PropertyParser.parse(data, Constants.FIELD_DELIMITER);
		String fieldName = (String) props.get("FieldName");
		String fieldID = (String) props.get("FieldID");
		String fieldType = (String) props.get("FieldType");
		String fieldSubType = (String) props.get("FieldSubType");

		FieldRegistry.putNameByID(fieldID, fieldName);
		FieldRegistry.putIDByName(fieldName, fieldID);
		
		// The defaults {1, -1} remain when FieldType is not a number; when only FieldSubType is
		// bad, the type is set and the subtype stays -1. For example "3" and "0" give {3, -1}, and
		// "3" and "5" give {3, 5}.
		int[] ntype = { 1, -1 };
		try {
			ntype[0] = Integer.parseInt(fieldType);
			ntype[1] = Integer.parseInt(fieldSubType); 
			ntype[1] = ntype[1] == 0 ? -1 : ntype[1];
		} catch (NumberFormatException e) {	/* Do nothing */}
		FieldRegistry.putTypeByID(fieldID, ntype);
	}
	
	/**
	 * Operators whose public quotes are loaded and watched; it starts with the current user in
	 * initialize, and the user-scope reply adds more.
	 */
	private Set users;
	
	/**
	 * QID to the status strings that arrived for a public quote before the quote itself; replayed
	 * by oneUserQuote.
	 */
	Map<String, List> realTimePublicQuoteStatus = new HashMap<String, List>();
	
	/**
	 * QID to adjustment data that arrived before its public quote, replayed the same way.
	 */
	Map realTimePublicAdj = new HashMap();

	
	/**
	 * Builds one quote from a single user-quote reply, validating every field before creating
	 * anything, then registers it and shows it in a compatible frame.
	 */
	protected void handleUserQuote(String data, ToolIdentifier unit) {
		if (isLoggable(Level.INFO))
			logQuotingMessage(Level.INFO, "                    ", "NEW USER QUOTE: " +
				data);

		String server = unit.getProperty("Server");
		if (server == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing server in unit. " +
				"Unit: " + unit.toString());
			return;
		}

		// si costruiscono le properties della N
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		if (p == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Properties are null. " +
				"Data: " + data);
			return;
		}

		// si estraggono le variabili usate piu' avanti
		String qid = p.getProperty("QID");
		if (qid == null || qid.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing QID. " +
				"Data: " + data);
			return;
		}

		// A QID that is already registered is refused here, so a repeated notification never makes
		// a second quote.
		if (isQuoteIdKnown(qid)) {
			// TO-DO: gestione errore. si tengono solo i qid unici?
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. QID [" + qid + "] already exists. "+
				"Data: " + data);
			return;
		}
		
		String marketName = p.getProperty("MarketName");
		if (marketName == null || marketName.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing MarketName. " +
				"Data: " + data);
			return;
		}
		
		String instrumentClass = p.getProperty("ClassName");
		if (instrumentClass == null || instrumentClass.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing ClassName. "+
				"Data: " + data);
			return;
		}

		// InstrumentID may be empty; only a missing value stops the quote, and an empty one only
		// skips the instrument lookup below.
		String instrumentID = p.getProperty("InstrumentID");
		if (instrumentID == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing InstrumentID. "+
				"Data: " + data);
			return;
		}

		String instrumentCode = p.getProperty("InstrumentCode");
		if (instrumentCode == null || instrumentCode.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing InstrumentCode. "+
				"Data: " + data);
			return;
		}
		
		String dsID = p.getProperty("DSID");
		if (dsID == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing DSID. "+
				"Data: " + data);
			return;
		}

		String clientFields = p.getProperty("ClientFields");
		if (clientFields == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing ClientFields. "+
				"Data: " + data);
			return;
		}

		String dsParams = p.getProperty("DSParams");
		if (dsParams == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing DSParams. "+
				"Data: " + data);
			return;
		}

		String adjID = p.getProperty("AdjID");
		if (adjID == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing AdjID. "+
				"Data: " + data);
			return;
		}
		
		String adjParams = p.getProperty("AdjParams");
		if (adjParams == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing AdjParams. "+
				"Data: " + data);
			return;
		}

		String stgys = p.getProperty("Stgys");
		if (stgys == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing stgys. "+
				"Data: " + data);
			return;
		}
		// si costruisce QUOTE a partire dalle snapshot
		Instrument instr = null;
		// TO-DO: e' realmente opzionale instmt?
		if (instrumentID.length() != 0)
			instr = InstrumentRegistry.getInstrument(marketName,
				instrumentID);
		
		try {
			
			QuoteItem quoteItem = new QuoteItem(instrumentCode, instr);
			String s;
			if ((s = p.getProperty("ClientTag")) != null && s.length() != 0)
				quoteItem.setClientTag(s);
			if ((s = p.getProperty("Portfolio")) != null)
				quoteItem.setPortfolio(s);
			if ((s = p.getProperty("AutomaticRecovery")) != null)
				quoteItem.setAutomaticRecovery(s);
			if ((s = p.getProperty("DailyQuote")) != null)
				quoteItem.setDailyQuote(s);
			if ((s = p.getProperty("PublicQuote")) != null)
				quoteItem.setPublicQuote(s);
					
			
			
			String subMarket = Market.formatName(marketName, 
				unit.getProperty("SubMarketEx"));
			
			// The quote's internal id comes from buildUniqueId, while the QID set next is the id
			// the server uses.
			Quote2 quote = 
				new Quote2(buildUniqueId(quoteItem.getKey(false)),
					quoteItem,
					subMarket
					);
			
			
			if ((s = p.getProperty("SetupType")) != null)
				quote.setSetupType(s);
			quote.setId(qid, false);
			
			//-------------CONTRIBUTION CLASS 
			ContribClass cc = ContribClass.findByName(
						instrumentClass).clone();
							
			// si caricano i parametri client
			Properties clientFieldInstance = PropertyParser.parse( 
						clientFields, Constants.VALUE_DELIMITER, Constants.PAIR_DELIMITER);
							
			// Each client field value becomes the default of a fresh FieldOptions copied from the
			// class's field; a market override found by FieldOptions.find replaces the raw value,
			// and fields the class does not define are ignored.
			for (Iterator it
				= clientFieldInstance.keySet().iterator();
				it.hasNext(); ) {
				
				String id = (String) it.next();
				String value = (String) clientFieldInstance.get(id);
				FieldValue v = new FieldValue(value,
						value);
				
				// Modifica del default value per i parametri
				// della ContribClass
				FieldOptions foc = FieldOptions.find(quote.getMarket(), id);
				if (foc != null) {
					FieldValue mv = foc.getOverride(value);
					if (mv != null)
						v = mv;
				}
				
				if (cc.hasField(id)) {
					FieldOptions ff = cc.getField(id);
					FieldOptions f = new FieldOptions(
						id, // id 
						v, // default value
						ff.getDefaultValue(),
						ff.getMinValue(),
						ff.getMaxValue(),
						ff.getName());

					cc.addField(f);
				}
			}
			
			quote.setContribClass(cc);
			
			
			//-------------DATA SOURCE
			DataSource ds = DataSource.findById(dsID);
			if(ds!= null){
			 DataSource tmpds = ds.clone();
			 // The parameters are loaded together with their key order from parseKeyList, because
			 // Properties alone loses the order.
			 tmpds.load(PropertyParser.parse(dsParams, Constants.VALUE_DELIMITER, Constants.PAIR_DELIMITER),
					    parseKeyList(dsParams,Constants.PAIR_DELIMITER,Constants.VALUE_DELIMITER));
			 
			 quote.setDataSource(tmpds);
			}
				
			//-------------ADJUSTMENT DATA
		
			Adjustment adj = Adjustment.findById(adjID);
			if(adj!=null){
			  Properties inst = PropertyParser.parse(adjParams, Constants.VALUE_DELIMITER, Constants.PAIR_DELIMITER);
			  List insList = parseKeyList(adjParams,Constants.PAIR_DELIMITER,Constants.VALUE_DELIMITER);
			  Adjustment tmpadj = adj.clone();
			  tmpadj.load(inst,insList);
			  quote.setAdjustmentData(tmpadj);
			}
			
			//-------------STRATEGIES
	
				Properties np = PropertyParser.parse(stgys, Constants.STGY_PARAM_DELIMITER, Constants.STGY_LIST_DELIMITER);
				for (Enumeration en = np.propertyNames();
					en.hasMoreElements();) {
					String sid = (String) en.nextElement();
					StrategyId stgy = StrategyId.findById(sid);
					if (stgy == null) {
						logQuotingMessage(Level.SEVERE, "                    ",
							"onNotifyUserQuote. Strategy not found for id: "+
							sid);
						continue;
					}
					String params = (String) np.get(sid);
					if (params == null) {
						logQuotingMessage(Level.SEVERE, "                    ",
							"onNotifyUserQuote. Missing params for strategy. "+
							data);
						continue;
					}
					Properties inst = PropertyParser.parse(params,Constants.VALUE_DELIMITER, Constants.PAIR_DELIMITER);
					List insList = parseKeyList(params, Constants.PAIR_DELIMITER,
						Constants.VALUE_DELIMITER);
					StrategyId strategyCopy = stgy.clone();
					strategyCopy.load(inst, insList);
					quote.addStrategy(strategyCopy);		
				}
				
            // The QID is mapped to the quote key before the quote is stored, and together they let
            // getQuoteByClientId find it.
            registerClientId(qid, quote.getQuoteKey());		
			putQuote(quote);
			
			// A missing HandOver property counts as true, which applies handed-over trades and
			// updates the operator.
			String handOverStr = unit.getProperty("HandOver");
			boolean handOver = (handOverStr == null ?
				true : Boolean.valueOf(handOverStr).booleanValue());
				
			showQuotingFrame(cc,quote,qid,server,marketName,handOver);
			
			
		} catch (CloneNotSupportedException cne) {
			cne.printStackTrace();
		}
		
	
	}

	
	
	/**
	 * Chooses the frame: with no frames a new one is made; with one frame it is reused when
	 * compatible; with several, the compatible ones are counted, and one is used directly or the
	 * user picks among many in a CancelEvent on its own thread.
	 */
	protected void showQuotingFrame(ContribClass cc, Quote2 quote,String qid,String server,String marketName,boolean handOver){
		Collection frames = mapOfQuotingFrames.values();
		int sz = frames.size();
		
		if (sz == 0) {
			// nessun frame esistente, se ne apre uno nuovo
			String type = "0";
			// Frame type 2 of the contribution class asks for a frame of type "1"; every other
			// class gets type "0".
			if (cc.getFrameType() == 2)
				type = "1";
			QuotingFrame f = createFrame(
				-1L, type);
			
			
			f.setVisible(true);
			f.displayQuote(quote, true, true);
			
			if (handOver) {
				applyHandedOverTrades(qid, quote);
				updateGMOperator(server,marketName,qid);
			}
		} else if (sz == 1) {
			QuotingFrame f; 

			// esiste un solo frame aperto
			synchronized (mapOfQuotingFrames) {
				Iterator it = frames.iterator();
				f = (QuotingFrame) it.next();
			}
			String type = f.getType_2();
			int ft = cc.getFrameType();
			// A type "0" frame is not compatible with class frame type 2, and a type "1" frame not
			// with type 1; for example a type-2 class facing a single type "0" frame gets a new
			// type "1" frame.
			if ((ft == 2 && type.
					equals("0")) || 
					(ft == 1 && type.
					equals("1"))) {
				type = "0";
				if (ft == 2)
					type = "1";
				f = createFrame(
					-1L, type);
				
			}
			
			f.setVisible(true);
			f.displayQuote(quote, true, true);
			// The chosen frame is brought forward, because it may be behind other windows.
			f.toFront();
			
			if (handOver) {
				applyHandedOverTrades(qid, quote);
				updateGMOperator(server,marketName,qid);
			}
		} else {
			// esiste piu' di un frame aperto
			
			
			// frames compatibili con la classe di strumento
			Map comp = new HashMap();
			
			Iterator it = frames.iterator();
			Object[] titles;
			int ft;
			synchronized (mapOfQuotingFrames) {

				// si visualizzano i frame compatibili 
				titles = new Object[sz];
				int count = 0;
				ft = cc.getFrameType();
				while (it.hasNext()) {
					QuotingFrame f = (QuotingFrame) it.next();
					String type = f.getType_2();
					if ((ft == 2 && type.
							equals("0")) || 
							(ft == 1 && type.
							equals("1"))) {
						continue;
					}
					String title = f.getTitle();
					titles[count++] = title;
					comp.put(title, f);
				}
			}

			// From here sz counts only the compatible frames, which decides between creating a
			// frame, using the only match or asking the user.
			sz = comp.size();
			if (sz == 0) {
				// TO-DO: frame compatibili non trovati. si apre nudo e crudo
				String type = "0";
				if (cc.getFrameType() == 2)
					type = "1";
				QuotingFrame f = createFrame(
					-1L, type);
				
				f.setVisible(true);
				f.displayQuote(quote, true, true);
				
				if (handOver) {
					applyHandedOverTrades(qid, quote);
					updateGMOperator(server,marketName,qid);
				}
			} else if (sz == 1) {
				// esiste un solo frame compatibile
				QuotingFrame f = (QuotingFrame) comp.values().
					iterator().next();
				String type = f.getType_2();
				// Incompatible frames were already filtered out above, so this check keeps the
				// frame found.
				if ((ft == 2 && type.
						equals("0")) || 
						(ft == 1 && type.
						equals("1"))) {
					type = "0";
					if (ft == 2)
						type = "1";
					f = createFrame(
						-1L, type);
					
				}
				
				f.setVisible(true);
				f.displayQuote(quote, true, true);
				f.toFront();
				
				if (handOver) {
					applyHandedOverTrades(qid, quote);
					updateGMOperator(server,marketName,qid);
				}
			} else {
				// esistono piu' frame compatibili. UI list
				
				CancelEvent sf = new CancelEvent(this,
					titles, comp, // comp titles
					quote, ft, handOver, 
					qid,server,marketName//quoting frame information
				);
				Thread thread = new Thread(sf);
				thread.start();
			}
		}
	}

	
	protected void applyHandedOverTrades(String qid, Quote2 quote) {
		// Removing the entry applies each set of handed-over trades once.
		Collection handedOverTrades = (Collection)
			handedOverQuoteTrades.remove(qid);
		if (handedOverTrades != null) {
			for (Iterator it = handedOverTrades.iterator();
				it.hasNext();) {
				quote.addTrade((TradeData) it.next());
			}
		}


	}

	
	/**
	 * Stores the allowed values of one field on one market; every FieldValues pair becomes an
	 * option of the FieldOptions created for that market and field id.
	 */
	protected void handleMarketFieldValues(String data) {
		// TO-DO: gestione delay
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		String id = p.getProperty("FieldID");
		if (id == null || id.length() == 0) {
			String m = "Notify.QTS.MarketFieldValues" +
				". Missing field <FieldID>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}

		String marketName = p.getProperty("MarketName");
		if (marketName == null || marketName.length() == 0) {
			String m = "Notify.QTS.MarketFieldValues" +
				". Missing field <MarketName>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}

		FieldOptions opt = FieldOptions.create(marketName, id, 
			null,
			-1);
		String values = p.getProperty("FieldValues");
		if (values == null || values.length() == 0) {
			String m = "Notify.QTS.MarketFieldValues" +
				". Missing field <FieldValues>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}
		Properties pp = PropertyParser.parse(values, Constants.VALUE_DELIMITER, Constants.PAIR_DELIMITER);
		for (Enumeration en = pp.propertyNames(); en.hasMoreElements(); ) {
			String key = (String) en.nextElement();
			String value = pp.getProperty(key);
			opt.setValue(key, value);
		}
	}

	
	
	/**
	 * Registers a strategy definition with its parameters and their order; an id that is already
	 * known is kept and the new record is ignored.
	 */
	protected void handleStrategies(String data) {
		// TO-DO: gestione delay
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		String sid = p.getProperty("StgyID");
		if (sid == null || sid.length() == 0) {
			String m = "Notify.QTS.Stgys" +
				". Missing field <StgyID>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}

		String name = p.getProperty("StgyName");
		if (name == null || name.length() == 0) {
			String m = "Notify.QTS.Stgys" +
				". Missing field <StgyName>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}
		
		String stgyParams = p.getProperty("StgyParams"); 
		if (stgyParams == null) {
			String m = "Notify.QTS.Stgys" +
				". Missing field <StgyParams>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}
		
		StrategyId els = StrategyId.findById(sid);
		if (els != null) return;
		
		final Properties fieldProps = PropertyParser.parse(stgyParams, Constants.VALUE_DELIMITER, Constants.PAIR_DELIMITER);
		final List origFieldPropsKeys = parseKeyList(stgyParams,
			Constants.PAIR_DELIMITER, Constants.VALUE_DELIMITER);

		StrategyId.create(sid,
			name, // elaboration strategy name
			fieldProps,
			origFieldPropsKeys
			);
	}


	
	
	/**
	 * The keys of the "key=value" pairs in data, in the order they appear, which the parsed
	 * Properties do not keep. A pair without the value delimiter is a key alone; empty pairs are
	 * skipped.
	 */
	static List parseKeyList(String data, char pairDelimiter, char valueDelimiter) {
		List keys = new ArrayList();
		if (data == null)
			return keys;
		// For example "a=1;b;;c=3" with ';' and '=' gives [a, b, c]: the tokenizer skips the empty
		// pair, b has no value, and keys are trimmed.
		StringTokenizer pairs = new StringTokenizer(data, String.valueOf(pairDelimiter));
		while (pairs.hasMoreTokens()) {
			String pair = pairs.nextToken();
			int end = pair.indexOf(valueDelimiter);
			String key = (end < 0 ? pair : pair.substring(0, end)).trim();
			if (key.length() > 0)
				keys.add(key);
		}
		return keys;
	}

	/**
	 * The key joins the class name, server, market and sub market with backslashes, for example
	 * QuotingMonitorDelivery\S1\MKT\SUB; it deduplicates the subscription and is also its OBJ_ID.
	 */
	protected void subscribeMonitorDelivery(String marketName, String server,String SubMarketEx) {
		String key = QUOTING_MONITOR_DELIVERY + '\\' + server + 
			'\\' + marketName+'\\'+SubMarketEx;
		if (monitorDeliverys == null)
			monitorDeliverys = new ArrayList();
		
		if (monitorDeliverys.contains(key))
			return;
		monitorDeliverys.add(key);
		
		ToolIdentifier idt = getToolUnit().copy();
		idt.setProperty("OBJ_ID", key);
		// CLS, MKT, SVR and SubMarketEx are read back by _onUnitStatusData to tell which market
		// and server a crash refers to.
		idt.setProperty("CLS", QUOTING_MONITOR_DELIVERY);
		idt.setProperty("MKT", marketName);
		idt.setProperty("SVR", server);
		idt.setProperty("SubMarketEx",SubMarketEx);
		
		Delivery sk = new Delivery();
		sk.setServiceID("120");
		applyQuoteKey(sk, marketName);
		sk.setServerName(server);
		SubscribeMessage req = new SubscribeMessage(
			idt, // identifier
			new String[] { // trigger keys
				QUOTING_MONITOR_DELIVERY,
				""
		});
		req.setDelivery(sk);

		sendMessageToServer(req);

		if (AppLogger.isLoggable("QUOTINGCONSOLE", Level.INFO)) {
			logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", req.toString());
		}
	}

	
	
	/**
	 * Applies one item of saved window data to the frame with WndID; close marks the final item,
	 * after which the frame is settled and leaves the pending list.
	 */
	protected void applyFrameData(String data, boolean close){
		Properties propt = PropertyParser.parse(data, 
				Constants.RECORD_DELIMITER);
		String wndID = propt.getProperty("WndID");
		String wndData = propt.getProperty("Data");
		String item = propt.getProperty("Item");
		
		ToolFrame frame = toolFrameListener.getFrame(Long.parseLong(wndID));
		frame.setFrameData(item, wndData);
		if(close){
			frame.setFrameDataSetting();	
			tmpFramesSerialNumbers.remove(Long.valueOf(Long.
				parseLong(wndID)));
			
			// The last restored frame to finish lets the quotes no frame claimed go to the
			// temporary frame.
			if(tmpFramesSerialNumbers.isEmpty())
				showTemporaryQuotes();
			
		}
		
	}

	
	/**
	 * Runs once: tmpQIds is set to null at the end, so later calls return at the first check.
	 */
	private synchronized void showTemporaryQuotes(){
		if(tmpQIds == null)
			return;
		Collection qs = mapOfQuotes.values();
		List q = new ArrayList(qs);//contains all the quotes
		
		for(int i = 0 ; i < q.size(); i++){
			Quote2 quote = (Quote2)q.get(i);
			// Quotes registered through addTmpQId are already shown by a restored frame; every
			// other quote is added to the temporary frame.
			if(!tmpQIds.contains(quote) ){
				if(tmpQuotingFrame==null){
					
					tmpQuotingFrame = createFrame(
							-1L, "0");
					tmpQuotingFrame.setTemporary(true);
					
					tmpQuotingFrame.setTitle("Temporary - "+tmpQuotingFrame.getTitle());
						
				} 
				
				if(!tmpQuotingFrame.hasQuote(quote.getQuoteKey()))
					tmpQuotingFrame.addQuote(quote);
				
				}
			}
		
		if(tmpQuotingFrame!=null)
			tmpQuotingFrame.setVisible(true);
		
		//clear tmpQIds
		
		tmpQIds.clear();
		// After this, addTmpQId stops recording and this method does nothing.
		tmpQIds = null;
	}

	
	
	
	protected void createFrameFromSettings(String data, boolean applyframeSettings){
		
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		String frameType = p.getProperty(GuiConstants.FRAME_TYPE);
		long serialNumber = 0;
		String sn;
		// A saved window id keeps the frame's serial number, so its later settings and links
		// match; a missing or non-numeric id gets a new serial.
		if ( (sn = p.getProperty("wndID"))!=null) {
			// presente un identificativo di finestra fisso
			try {
				serialNumber = Long.parseLong(sn);
			} catch (NumberFormatException nfe) {	
				serialNumber = ToolFrame.generateSerialNumber();
			}
		} else
			serialNumber = ToolFrame.generateSerialNumber();

		
		QuotingFrame frame = createFrame(serialNumber, 
				frameType);
		
		frame.applySettings(data);
		//add serial number to the temporary frame tmpFrame
		
		tmpFramesSerialNumbers.add(frame.getToolFrameSerialNumber());
		
		
		// The last segment of saved frames asks for the user settings of every frame created so
		// far.
		if(applyframeSettings)
			loadFrameSettings();
	}


	private synchronized void loadFrameSettings(){	
		for(int i = 0 ; i <tmpFramesSerialNumbers.size();i++){
			long serialNumber = ((Long)tmpFramesSerialNumbers.get(i)).longValue();
			// The key joins the settings prefix, user name, window prefix and serial, with
			// PART_DELIMITER and RECORD_DELIMITER between them.
			loadUserSettings(
					GuiConstants.USER_SETTINGS_KEY,
					GuiConstants.SETTINGS_PREFIX + Constants.PART_DELIMITER +
					getUserName() + Constants.RECORD_DELIMITER + 
					GuiConstants.SETTINGS_WND_PREFIX + Constants.PART_DELIMITER +
					serialNumber + Constants.RECORD_DELIMITER
					);
		}
	}

	
	
	
	
	protected void executeStartup(){

		if (isLoggable(Level.INFO))
			logQuotingMessage(Level.INFO, "                    ", "Start up executed");
		//TO-DO: predisporre mercati abilitati
		startupExecuted();

	}

	
	
	/**
	 * All four market properties are required; a record missing any of them is logged and nothing
	 * is registered.
	 */
	protected void handleMarketProperties(String data) {
		if (isLoggable(Level.INFO))
			logQuotingMessage(Level.INFO, "                    ",
				"onNotifyMarketProperties: " + data);
		
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		String marketName = p.getProperty("MarketName");
		if (marketName == null || marketName.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyMarketProperties. " +
				"Missing MarketName. " +
				"Data: " + data);
			return;
		}
		
		String marketType = p.getProperty("MarketType");
		if (marketType == null || marketType.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyMarketProperties. " +
				"Missing MarketType. " +
				"Data: " + data);
			return;
		}
		
		String hideQuote = p.getProperty("HideQuote");
		if (hideQuote == null || hideQuote.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyMarketProperties. " +
				"Missing HideQuote. " +
				"Data: " + data);
			return;
		}
		
		String layoutClasses = p.getProperty("LayoutClasses");
		if (layoutClasses == null || layoutClasses.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyMarketProperties. " +
				"Missing LayoutClasses. " +
				"Data: " + data);
			return;
		}
		
		registerMarket(marketName, marketType, hideQuote, layoutClasses);
	}

	
	
	/**
	 * The first registration of a market name wins; later ones are ignored.
	 */
	protected static synchronized void registerMarket(String name, String type, 
	String hideQuote, String layoutClasses) {
		if (MarketRegistry.containsKey(name))
			return;
		
		MarketRegistry reg = new MarketRegistry(name, type, hideQuote, layoutClasses);
		
		MarketRegistry.put(name,reg);
	}

	
	
	public static synchronized MarketRegistry findMarket(String name) {

		return MarketRegistry.findMarket(name);
	
	}


    /**
     * Handles one record of a user-quote or public-quote reply; old is the reply's last-segment
     * flag, which triggers pending related-quote links and the replay of cached statuses.
     */
    protected void oneUserQuote(String data, String subMarket, boolean old) {
        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "                    ", "NEW USER QUOTE: " + data);
        }
        Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);

        if (p == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Properties are null. Data: " + data);
            return;
        }

        String clientDefinedId = p.getProperty("QID");
        if (clientDefinedId == null || clientDefinedId.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing QID. Data: " + data);
            return;
        }

        // A known QID means the quote is being reloaded, for example after a connection loss; it
        // is revived instead of being created again.
        if (isQuoteIdKnown(clientDefinedId)) {
            logQuotingMessage(Level.INFO, "                    ", "onNotifyUserQuotes. QID [" + clientDefinedId + "] already exists. Data: " + data);
            Quote2 knownQuote = getQuoteByClientId(clientDefinedId);
            if (knownQuote == null) {
                logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Quote not found for QID " + clientDefinedId);
                return;
            }
            String state = knownQuote.getConnectionState();
            // Only quotes flagged after a crash or server loss are revived: the connection is set
            // up again and command 6 is sent for both sides.
            if (state.equals("CONNECTION_CRASH") || state.equals("GK_SERVER_DOWN")) {
                knownQuote.setConnectionState("CONNECTION_UP");

                // Public type "1" quotes are switched off on both sides first, so restart stays
                // false for them.
                if (knownQuote.getPublicType().equals("1")) {
                    knownQuote.setBidActive(false);
                    knownQuote.setAskActive(false);
                }
                boolean restart = knownQuote.isAskActive() || knownQuote.isBidActive();
                sendCommand(knownQuote, 6, 2, null, null);

                // Quotes that were active before the crash are restarted in the background
                if (restart) {
                    logQuoting(Level.INFO, "Initializing thread for restarting. " + knownQuote.toString());
                    new Thread(new RestartRunnable(this, knownQuote)).start();
                    logQuoting(Level.INFO, "Thread started. " + knownQuote.toString());
                }
            }
            return;
        }

        String marketName = p.getProperty("MarketName");
        if (marketName == null || marketName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing MarketName. Data: " + data);
            return;
        }

        String contribClassName = p.getProperty("ClassName");
        if (contribClassName == null || contribClassName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing ClassName. Data: " + data);
            return;
        }

        String insId = p.getProperty("InstrumentID");
        if (insId == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing InstrumentID. Data: " + data);
            return;
        }

        String insCode = p.getProperty("InstrumentCode");
        if (insCode == null || insCode.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing InstrumentCode. Data: " + data);
            return;
        }

        String dsId = p.getProperty("DSID");
        if (dsId == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing DSID. Data: " + data);
            return;
        }

        String clientFieldValues = p.getProperty("ClientFields");
        if (clientFieldValues == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing ClientFields. Data: " + data);
            return;
        }

        String dsParams = p.getProperty("DSParams");
        if (dsParams == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing DSParams. Data: " + data);
            return;
        }

        String adjClassId = p.getProperty("AdjID");
        if (adjClassId == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing AdjID. Data: " + data);
            return;
        }

        String adjClassParams = p.getProperty("AdjParams");
        if (adjClassParams == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing AdjParams. Data: " + data);
            return;
        }

        String stgysString = p.getProperty("Stgys");
        if (stgysString == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing stgys. Data: " + data);
            return;
        }

        // An empty InstrumentID skips the lookup; a lookup that throws is printed and the quote is
        // built without an instrument.
        Instrument in = null;
        if (insId.length() != 0) {
            Market mkt;
            mkt = InstrumentRegistry.getMarket(marketName, subMarket);
            try {
                in = InstrumentRegistry.getInstrument(mkt, insId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            QuoteItem qi = new QuoteItem(insCode, in);

            String tag = p.getProperty("ClientTag");
            if (tag != null && tag.length() != 0)
                qi.setClientTag(tag);

            String portfolio = p.getProperty("Portfolio");
            if (portfolio != null)
                qi.setPortfolio(portfolio);

            String automaticRecovery = p.getProperty("AutomaticRecovery");
            if (automaticRecovery != null)
                qi.setAutomaticRecovery(automaticRecovery);

            String dailyQuote = p.getProperty("DailyQuote");
            if (dailyQuote != null)
                qi.setDailyQuote(dailyQuote);

            String publicQuote = p.getProperty("PublicQuote");
            if (publicQuote != null)
                qi.setPublicQuote(publicQuote);

            Quote2 userQuote = new Quote2(buildUniqueId(qi.getKey(false)), qi, Market.formatName(marketName, subMarket));

            String s = p.getProperty("SetupType");
            if (s != null)
                userQuote.setSetupType(s);

            userQuote.setClientDefinedId(clientDefinedId, false);

            // The class is cloned so the per-quote field values below do not change the registered
            // definition.
            ContribClass cc = ContribClass.find(contribClassName).clone();

            Properties itemsP = PropertyParser.parse(clientFieldValues, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
            for (Iterator it = itemsP.keySet().iterator(); it.hasNext();) {
                String itemName = (String) it.next();
                String value = (String) itemsP.get(itemName);
                FieldValue item = new FieldValue(value, value);

                // Value overrides are looked up under the quote's field options key; a matching
                // item replaces the raw value.
                FieldOptions params = FieldOptions.find(userQuote.getFieldOptionsKey(), itemName);
                if (params != null) {
                    FieldValue itemToUpdate = params.findItem(value);
                    if (itemToUpdate != null)
                        item = itemToUpdate;
                }

                // Fields the class does not define are ignored; defined ones are replaced by a
                // copy holding the new value.
                if (cc.hasField(itemName)) {
                    params = cc.getField(itemName);
                    FieldOptions itemopt = new FieldOptions(itemName, item, params.getFieldType(), params.getFieldFormat(), params.getFieldFlags(), params.getFieldName());
                    cc.putField(itemopt);
                }
            }
            userQuote.setContribClass(cc);

            // Unknown data source or adjustment ids leave the quote without that part.
            DataSource ds = DataSource.findById(dsId);
            if (ds != null) {
                ds = ds.clone();
                Properties pp = PropertyParser.parse(dsParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                List orderedNames = parseSeparatedList(dsParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                ds.setParameters(pp, orderedNames);
                userQuote.setDataSource(ds);
            }

            Adjustment adjClass = Adjustment.findById(adjClassId);
            if (adjClass != null) {
                Properties pp = PropertyParser.parse(adjClassParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                List adjs = parseSeparatedList(adjClassParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                adjClass = adjClass.clone();
                adjClass.setParameters(pp, adjs);
                userQuote.setAdjustmentSet(adjClass);
            }

            // Unknown strategies or strategies without parameters are logged and skipped; the rest
            // are cloned, given their parameters in order and added.
            Properties stgysP = PropertyParser.parse(stgysString, Constants.STRATEGY_KEY_VALUE_SEPARATOR, Constants.STRATEGY_SEPARATOR);
            for (Enumeration e = stgysP.propertyNames(); e.hasMoreElements();) {
                String strategyId = (String) e.nextElement();
                StrategyId strategy = StrategyId.findById(strategyId);
                if (strategy == null) {
                    logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Strategy not found for id: " + strategyId);
                    continue;
                }
                String allParams = (String) stgysP.get(strategyId);
                if (allParams == null) {
                    logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing params for strategy. " + data);
                    continue;
                }
                Properties appo = PropertyParser.parse(allParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                strategy = strategy.clone();
                strategy.setParameters(appo, parseSeparatedList(allParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR));
                userQuote.addStrategy(strategy);
            }

            // The QID is mapped to getQuoteId here, and putQuote then stores the quote under
            // getQuoteKey.
            registerClientId(clientDefinedId, userQuote.getQuoteId());
            putQuote(userQuote);

            // Contribution class type 2 pairs quotes through RelatedQID; when the partner already
            // exists it gets the back link now.
            if (cc.getClassType() == 2) {
                String relQid = p.getProperty("RelatedQID");
                userQuote.setRelatedQid(relQid);
                Quote2 relatedQuote = getQuoteByClientId(relQid);
                if (relatedQuote == null) {
                    // The related quote has not been received yet: its link is set later
                    tmpListOfRelatedQids.add(clientDefinedId);
                } else {
                    relatedQuote.setRelatedQid(clientDefinedId);
                }
            }

            if (old) {
                // On the last segment every pending quote's partner should be loaded, so each
                // partner gets its back link and the list is cleared.
                for (int i = tmpListOfRelatedQids.size() - 1; i >= 0; i--) {
                    String relQid = (String) tmpListOfRelatedQids.get(i);
                    Quote2 relatedQuote = getQuoteByClientId(getQuoteByClientId(relQid).getRelatedQid());
                    if (relatedQuote != null) {
                        relatedQuote.setRelatedQid(relQid);
                    }
                }
                tmpListOfRelatedQids.clear();
            }

            // handle quote status cached before receive the UserQuote message
            if (old && userQuote.getQuoteOrigin().equals("2")) {
                List l = realTimePublicQuoteStatus.remove(clientDefinedId);
                if (l != null) {
                    showQuotingFrame(cc, userQuote, clientDefinedId, userQuote.getServer(), marketName, false);
                    for (Iterator it = l.iterator(); it.hasNext();) {
                        String quoteStatus = (String) it.next();
                        handleQuoteStatus(quoteStatus, null);
                    }
                    // The cached lists were removed from their maps above, so each replay happens
                    // once.
                    l.clear();
                    l = null;
                }
                l = (List) realTimePublicAdj.remove(clientDefinedId);
                if (l != null) {
                    for (Iterator it = l.iterator(); it.hasNext();) {
                        String adjData = (String) it.next();
                        handleAdjData(adjData, null);
                    }
                    l.clear();
                    l = null;
                }
            }
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
    }


    protected synchronized boolean isQuoteIdKnown(String qID) {
        return mapOfClientIDs.containsKey(qID);
    }


    /**
     * Adds the servers of the reply that the API allows; name is the ServiceID from the unit, and
     * filterServers accepts only "120".
     */
    protected void handleQuotingServer(String data, boolean b, String name) {
        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "                    ", new StringBuffer().append("NEW QUOTING SERVER: ").append(data).toString());
        }

        Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
        if (p == null) {
            logQuotingMessage(Level.SEVERE, "                    ", new StringBuffer().append("Properties are null. Data: ").append(data).toString());
            return;
        }

        // Add quoting server(s)
        String serverList = p.getProperty("ServerList");
        if (serverList == null) {
            logQuotingMessage(Level.SEVERE, "                    ", new StringBuffer().append("MISSING FIELD ServerList. Data: ").append(data).toString());
            return;
        }
        filterServers(PropertyParser.split(serverList, Constants.ITEM_SEPARATOR), name);
    }


    /**
     * The boolean ends up as the PublicQuote value of the subscriptions, "2" when true and "1"
     * otherwise; every known quoting server gets the monitor, operator-quote, status and
     * adjustment subscriptions.
     */
    protected void subscribeMarket(Market market, boolean handOver, String name) {
        if (!avaialableMarket.contains(market)) {
            avaialableMarket.add(market);
        }

        String msg = new StringBuffer().append("Quoting. Calling subscribes for user ").append(name).append(" on ").append(market.getDescription()).toString();
        startupMessage(msg);
        logQuotingMessage(Level.INFO, "                    ", msg);
        int size = quotingServerList.size();
        for (int i = 0; i < size; i++) {
            String server = (String) quotingServerList.get(i);
            subscribeMonitorDelivery(market.marketName, server, market.subMarketName);
            subscribeOperatorQuote(server, market.marketName, market.subMarketName, handOver, name);
            subscribeQuoteStatus(server, market.marketName, "*", market.subMarketName, handOver, name);
            subscribeAdjData(server, market.marketName, "*", market.subMarketName, handOver, name);
        }
    }


    /**
     * Starts quote loading: one pending entry per market and one per market and operator pair, for
     * example markets [A, B] and users {u1, u2} give four pairs; only the first of each is
     * requested now, and _onInquireData chains the rest.
     */
    protected synchronized void loadMarkets() {
            tmpMarkets = new ArrayList();
            tmpPublicQuotes = new ArrayList();

            List list = service.getMarkets(getToolID());

            if ((list != null) && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    Market market = (Market) list.get(i);
                    tmpMarkets.add(market);

                    for (Iterator it = users.iterator(); it.hasNext();) {
                        String user = (String) it.next();
                        tmpPublicQuotes.add(new PublicQuoteEntry(market, user));
                    }
                }

                loadUserQuotes(null, (Market) tmpMarkets.get(0), null, false);
                PublicQuoteEntry pqe = (PublicQuoteEntry) tmpPublicQuotes.get(0);
                requestPublicQuotes(null, pqe.mktInfo, false, pqe.user, null);
            } else {
                // With no markets only this log is written and no quote request is sent.
                if (AppLogger.isLoggable("QUOTING", Level.SEVERE)) {
                    logQuotingMessage(Level.SEVERE, "                    ", "No markets selected for quoting tool");
                }
            }
    }


    protected void sendQuoteInquiry(String server, String qid, String subMarketEx, boolean handOver) {

        StringBuilder sb = new StringBuilder();

        // The body holds only the QID; server, sub market and hand-over flag travel in the unit,
        // where handleUserQuote reads them back.
        sb.append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(qid).append(Constants.FIELD_SEPARATOR);
        /** Dispatch to Server */

        ToolIdentifier idf = getToolUnit().copy();
        idf.setProperty("Server", server);
        idf.setProperty("SubMarketEx", subMarketEx);
        idf.setProperty("HandOver", String.valueOf(handOver));
        InquireMessage row = new InquireMessage(idf, new String[] { TextPaneHelper.PT, sb.toString()}, true);
        /** Send out message */
        sendMessageToServer(row);
        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", row.toString());
        }
    }


    /**
     * A non-empty qidList loads only those quotes; otherwise every quote of the sub market is
     * requested.
     */
    protected void loadUserQuotes(String server, Market market, String qidList, boolean handOver) {
        String msg = new StringBuffer().append("Quoting. Loading user quotes for ").append(market.getDescription()).toString();
        startupMessage(msg);
        logQuotingMessage(Level.INFO, "                    ", msg);
        StringBuilder sb = new StringBuilder();

        sb.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(market.marketName).append(Constants.FIELD_SEPARATOR);
        if (qidList != null && qidList.length() != 0)
            sb.append("QIDList").append(Constants.KEY_VALUE_SEPARATOR).append(qidList).append(Constants.FIELD_SEPARATOR);
        else
            sb.append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(market.subMarketName).append(Constants.FIELD_SEPARATOR);

        UnitDelivery2 delivery = createKeyedRequest(market.marketName);

        // Market, sub market, QID list, server and operator are echoed in the unit so the reply
        // handlers and _onInquireNotify know which load answered or failed.
        ToolIdentifier idf = delivery.toolIdentifier;
        idf.setProperty("MarketName", market.marketName);
        idf.setProperty("SubMarketEx", market.subMarketName);
        idf.setProperty("QIDList", qidList);
        idf.setProperty("SERVER", server);
        idf.setProperty("RequestedGMOperator", getUserName());
        Delivery key = delivery.delivery;
        InquireMessage row = new InquireMessage(idf, new String[] { TextPaneHelper.PP, sb.toString()}, false);
        row.setDelivery(key);
        /** Send out the message */
        sendMessageToServer(row);
        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", row.toString());
        }

    }


    /**
     * Adds an already registered contribution class to its market's holder; the holder is created
     * and registered on first use.
     */
    protected void handleMarketContribClass(String data) {
        Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
        String mktName = p.getProperty("MarketName");
        if (mktName == null || mktName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onMarketContribClass. Missing field <MarketName>. Data " + data);
            return;
        }
        MarketContribHolder mch = MarketContribHolder
        .find(mktName);

        if (mch == null) {
            mch = new MarketContribHolder(mktName);
            MarketContribHolder.register(mch);
        }
        String contribClassName = p.getProperty("ContribClassName");
        if (contribClassName == null || contribClassName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onMarketContribClass. Missing field <ContribClassName>. Data " + data);
            return;
        }
        // The class must be registered before its market link arrives; otherwise the link is
        // logged and dropped.
        ContribClass contribClass = ContribClass.find(contribClassName);
        if (contribClass == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onMarketContribClass. Missing ContribClass for  " + contribClassName);
            return;
        }
        mch.addContribClass(contribClass);
    }


    /**
     * Registers a data source from its definition record; DSParams and DSSubTypeName may be empty
     * but must be present.
     */
    protected void handleDataSource(String data) {
        Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
        String dType = p.getProperty("DSDescID");

        if (dType == null || dType.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSDescID>. Data " + data);
            return;
        }

        DataSourceDescriptor dsd = DataSourceDescriptor.findById(dType);
        if (dsd == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing DataSourceDescriptor for DSDescID= " + dType);
            return;
        }

        String dwID = p.getProperty("DSTypeID");
        if (dwID == null || dwID.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSTypeID>. Data " + data);
            return;
        }

        String anID = p.getProperty("DSID");
        if (anID == null || anID.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSID>. Data " + data);
            return;
        }

        String dsName = p.getProperty("DSName");
        if (dsName == null || dsName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSName>. Data " + data);
            return;
        }

        String inside = p.getProperty("DSTypeName");
        if (inside == null || inside.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSTypeName>. Data " + data);
            return;
        }

        String params = p.getProperty("DSParams");
        if (params == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSParams>. Data " + data);
            return;
        }

        String type = p.getProperty("DSSubTypeName");
        if (type == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSSubTypeName>. Data " + data);
            return;
        }

        // The parameters go in both as Properties and as an ordered key list, because the key
        // order is lost in Properties.
        Properties paramsProp = PropertyParser.parse(params, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
        List paramsList = parseSeparatedList(params, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);

        DataSource.register(dwID, inside, type, anID, dsName, paramsProp, dsd, paramsList);
    }


    /**
     * Same record as handleDataSource, sent when a data source is created or renamed elsewhere:
     * new ids are registered, and known ids only change name.
     */
    protected void handleDataSourceUpdate(String data) {
        Properties p = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
        String dType = p.getProperty("DSDescID");

        if (dType == null || dType.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSDescID>. Data " + data);
            return;
        }

        DataSourceDescriptor dsd = DataSourceDescriptor.findById(dType);
        if (dsd == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing DataSourceDescriptor for DSDescID= " + dType);
            return;
        }

        String dwID = p.getProperty("DSTypeID");
        if (dwID == null || dwID.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSTypeID>. Data " + data);
            return;
        }

        String anID = p.getProperty("DSID");
        if (anID == null || anID.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSID>. Data " + data);
            return;
        }

        String dsName = p.getProperty("DSName");
        if (dsName == null || dsName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSName>. Data " + data);
            return;
        }

        String inside = p.getProperty("DSTypeName");
        if (inside == null || inside.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSTypeName>. Data " + data);
            return;
        }

        String params = p.getProperty("DSParams");
        if (params == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSParams>. Data " + data);
            return;
        }

        String type = p.getProperty("DSSubTypeName");
        if (type == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSSubTypeName>. Data " + data);
            return;
        }
        DataSource ds = DataSource.findById(anID);
        if (ds == null) {
            Properties paramsProp = PropertyParser.parse(params, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
            List paramsList = parseSeparatedList(params, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);

            DataSource.register(dwID, inside, type, anID, dsName, paramsProp, dsd, paramsList);
        }
        else {
            // The registered data source is renamed first, then every quote's clone and every
            // frame showing it.
            ds.setName(dsName);
            updateDataSourceName(anID, dsName);
        }
    }

    
    
    /**
     * Quotes hold clones of data sources, so each clone with this id is renamed one by one.
     */
    protected synchronized void renameDataSource(final String pId, final String pName) {
        final Iterator i = mapOfQuotes.values().iterator();
        while (i.hasNext()) {
            final Quote2 q = (Quote2) i.next();
            final DataSource s = q.getDataSource();
            if (s != null && s.getId().equals(pId)) {
                s.setName(pName);
            }
        }
    }

    
    
    /**
     * Collects descriptor fields across records: the descriptor is created on the first record,
     * and field ids it already has are skipped.
     */
    protected void handleDataSourceDescriptor(final String pFields) {
        final Properties p = PropertyParser.parse(pFields, Constants.BODY_SEPARATOR);

        final String id_desc = p.getProperty("DSDescID");
        if (id_desc == null || id_desc.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onDSDescriptor. Missing field <DSDescID>. Data " + pFields);
            return;
        }

        final String list = p.getProperty("Fields");
        if (list == null || list.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onDSDescriptor. Missing field <Fields>. Data " + pFields);
            return;
        }

        final List l = PropertyParser.split(list, Constants.ITEM_SEPARATOR);
        if (l == null || l.isEmpty()) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onDSDescriptor. Missing <Fields>. Data " + pFields);
            return;
        }

        DataSourceDescriptor desc = DataSourceDescriptor.findById(id_desc);

        final int l_l = l.size();
        
        if (desc == null) {
            desc = new DataSourceDescriptor(id_desc);
            DataSourceDescriptor.register(desc);
        }

        for (int i = 0; i < l_l; i++) {
            final String f_id = (String) l.get(i);
            // A repeated field id keeps its first definition.
            if (!desc.hasField(f_id)) {
                desc.addField(new FieldOptions(f_id, null, -1));
            }
        }
    }


    /**
     * Adds one field to an already registered contribution class; the side must parse as an
     * integer, and an existing field id is kept unchanged.
     */
    protected void handleContributionClassField(final String pColumns) {
        final Properties p = PropertyParser.parse(pColumns, Constants.BODY_SEPARATOR);

        final String clsName = p.getProperty("ClassName");
        if (clsName == null || clsName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing field <ClassName>. Data " + pColumns);
            return;
        }

        final String id = p.getProperty("FieldID");
        if (id == null || id.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing field <FieldID>. Data " + pColumns);
            return;
        }

        final String act = p.getProperty("FieldModType");
        if (act == null || act.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing field <FieldModType>. Data " + pColumns);
            return;
        }

        final String side = p.getProperty("FieldSide");
        if (side == null || side.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing field <FieldSide>. Data " + pColumns);
            return;
        }

        int fieldSide = 2;

        try {
            fieldSide = Integer.parseInt(side);
        } catch (final NumberFormatException i) {
            i.printStackTrace();
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Invali <FieldSide> value. Data " + pColumns);
            return;
        }

        final ContribClass c = ContribClass.findByName(clsName);
        if (c == null) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing ContributionClass  " + clsName);
            return;
        }

        // FieldSourceType and FieldName are optional and passed on as they are, possibly null.
        String ds_type = p.getProperty("FieldSourceType");
        String ds_field_name = p.getProperty("FieldName");

        if (!c.hasField(id)) {
            c.addField(new FieldOptions(id, null, fieldSide, act, ds_type, ds_field_name));
        }
    }


    /**
     * Registers an adjustment definition with its ordered instructions; the first definition of an
     * id wins.
     */
    protected void handleAdjustmentDefinition(final String pDesc) {
        final Properties p = PropertyParser.parse(pDesc, Constants.BODY_SEPARATOR);

        final String id = p.getProperty("AdjID");
        if (id == null || id.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.ADJUSTMENT_PREFIX);
            b.append(". Missing field <AdjID>. Data: ");
            b.append(pDesc);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        final String name = p.getProperty("AdjName");
        if (name == null || name.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.ADJUSTMENT_PREFIX);
            b.append(". Missing field <AdjName>. Data: ");
            b.append(pDesc);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        final String list = p.getProperty("AdjParams");
        if (list == null) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.ADJUSTMENT_PREFIX);
            b.append(". Missing field <AdjParams>. Data: ");
            b.append(pDesc);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        if (Adjustment.findById(id) != null) {
            return;
        }

        final Properties instructions = PropertyParser.parse(list, Constants.VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
        final List instructionList = parseSeparatedList(list, Constants.VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);

        final Adjustment adj = new Adjustment(id, name, instructions, instructionList);

        Adjustment.register(adj);
    }


    // collects the part before pSep1 of every pSepEnd-terminated entry; a trailing rest is added whole
    protected List parseSeparatedList(final String pList, final char pSep1, final char pSepEnd) {
        // For example "a=1;b=2;c" with '=' and ';' gives [a, b, c], while "a=1;c=3" gives [a,
        // "c=3"] because the last entry has no terminator; a terminated entry without pSep1 makes
        // substring throw StringIndexOutOfBoundsException.
        final List l = new ArrayList();
        String d = pList;

        int i = d.indexOf(pSepEnd);
        while (i != -1) {
            String s = new String(d.substring(0, i));
            int j = s.indexOf(pSep1);
            l.add(new String(s.substring(0, j)));
            d = new String(d.substring(i + 1, d.length()));
            i = d.indexOf(pSepEnd);
        }

        if (d.length() != 0) {
            l.add(d);
        }

        return l;
    }


    /**
     * Links the QID the server assigned to a new quote: ProposalReference is the quote key under
     * which the quote was stored locally.
     */
    protected synchronized void handleQuoteAssigned(final String pBodyList, final ToolIdentifier unit) {
        final Properties p = PropertyParser.parse(pBodyList, Constants.BODY_SEPARATOR);

        final String qid = p.getProperty("QID");
        if (qid == null || qid.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.QUOTE_PREFIX);
            b.append(". Missing field <QID>. Data: ");
            b.append(pBodyList);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        final String propRef = p.getProperty("ProposalReference");

        if (propRef == null || propRef.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.QUOTE_PREFIX);
            b.append(". Missing field <ProposalReference>. Data: ");
            b.append(pBodyList);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());

            return;
        }

        final Quote2 quote = getQuoteById(propRef);
        if (quote == null) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.QUOTE_PREFIX);
            b.append(". Missing Quote for : ");
            b.append(propRef);
            logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        // From here both the QID and the quote key lead to the same quote.
        registerClientId(qid, propRef);

        quote.setClientId(qid, true);

        final String p_qid = quote.getPropRef();
        // Only quotes with quoting type 2 that carry a proposal reference give their QID to the
        // other quote of the pair, found by that reference used as a client id. If nothing is
        // registered under that id, q is null and the next line throws.
        if (p_qid != null && quote.getQuotingMode().getQuotingType() == 2) {
            final Quote2 q = getQuoteByClientId(p_qid);
            q.setRelatedQid(qid);
        }

    }


    /**
     * A QID that is registered again now points to the new key.
     */
    protected static synchronized void registerClientId(final String pQID, final String pPropRef) {
        mapOfClientIDs.put(pQID, pPropRef);
    }


    public static synchronized Quote2 getQuoteById(final String pPropRef) {
        return (Quote2) mapOfQuotes.get(pPropRef);
    }


    /**
     * Two lookups: QID to quote key, then key to quote; an unknown QID or a removed quote gives
     * null.
     */
    public static synchronized Quote2 getQuoteByClientId(final String pQID) {
        final String p_qid = (String) mapOfClientIDs.get(pQID);
        return (p_qid == null) ? null : getQuoteById(p_qid);
    }


    /**
     * Registers a contribution class once, then asks for its fields; that inquiry raises the
     * pending count, so startup also waits for the class fields.
     */
    protected void handleContributionClass(final String pDescribe) {
        final Properties p = PropertyParser.parse(pDescribe, Constants.BODY_SEPARATOR);

        final String cls_name = p.getProperty("ClassName");
        if (cls_name == null || cls_name.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.CONTRIB_PREFIX);
            b.append(". Missing field <ClassName>. Data: ");
            b.append(pDescribe);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        final ContribClass cls = ContribClass.findByName(cls_name);
        if (cls != null) {
            return;
        }

        final String t = p.getProperty("QuotingType");
        if (t == null || t.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.CONTRIB_PREFIX);
            b.append(". Missing field <QuotingType>. Data: ");
            b.append(pDescribe);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        // A QuotingType that is not numeric is printed and the class is not registered.
        int type = 2;
        try {
            type = Integer.parseInt(t);
        } catch (final NumberFormatException t_e) {
            t_e.printStackTrace();
            return;
        }

        final String id = p.getProperty("ClassID");
        if (id == null || id.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.CONTRIB_PREFIX);
            b.append(". Missing field <ClassID>. Data: ");
            b.append(pDescribe);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        // A missing or non-numeric ClassRole leaves the role at 1; a missing one is also logged.
        int role = 1;
        final String sRole = p.getProperty("ClassRole");
        if (sRole == null || sRole.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.CONTRIB_PREFIX);
            b.append(". Missing field <ClassRole>. Data: ");
            b.append(pDescribe);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
        } else {
            try {
                role = Integer.parseInt(sRole);
            } catch (final NumberFormatException e) {
            }
        }

        final ContribClass newCls = new ContribClass(cls_name, id, type, role);
        ContribClass.register(newCls);
        inquireByClassName(cls_name);

    }


    /**
     * Handles the overall result of an inquiry, as opposed to its data segments: XLS links are
     * confirmed or dropped, failed configuration inquiries still move the chain on, and failed
     * quote loads schedule a recovery.
     */
    @Override
    public synchronized void _onInquireNotify(final ToolIdentifier pUnit, final Delivery pServer,
            final boolean pResult, final String pMessage, final String pClassName,
            final long simId, final long messId, final ReceiveMessage pDataListener) {
        final String dtcmp = pUnit.getProperty("DTCMP");

        // As for data replies, a registered DataComponent takes the notification first.
        final DataComponent dataCmp = (DataComponent) dataComponent.get(dtcmp);
        if (dataCmp != null) { //component found
            pDataListener.perform(dataCmp);
            return;
        }
        logInquireNotifyResult(pResult, pClassName, pMessage, simId, pServer,
                pUnit, messId);

        if (pClassName.equals("Inquire.QTS.XLSInstruments")) {
            final DataSource ds = DataSource.findById(pUnit.getProperty("DSID"));
            // The answered link is taken off the pending ones. The frame is told about the result
            // in both cases, but the link is kept only on success.
            DataSourceInfo holder = DataSourceRegistry.take(ds);
            if (holder != null) {
                final QuotingFrame f = holder.getFrame();
                if (f != null) {
                    f.onInquireResult(ds, pResult, pMessage);
                }
                try {
                    if (pResult) {
                        DataSourceRegistry.register(ds, holder);
                    }
                } catch (TableException ex) {
                    ex.printStackTrace();
                }
            }
        } else if (!pResult
                && !pClassName.equals(GuiConstants.INQUIRE_ASF_CLASS)
                && !pClassName.equals(GuiConstants.INQUIRE_ASD_CLASS)
                && !pClassName.equals(TextPaneHelper.USER_QUOTES_INQUIRY)
                && !pClassName.equals(TextPaneHelper.PUBLIC_QUOTES_INQUIRY)
                && !isInquireClassMessage(pClassName)) {
            // These two failures chain the same next inquiries that success would have started in
            // _onInquireData.
            if (pClassName.equals(TextPaneHelper.MARKET_FIELDS_INQUIRY)) {
                inquireMarketFieldValues(); //serve field value x ogni mercato
            } else if (pClassName.equals("Inquire.QTS.MarketFieldValues")) {
                inquireStartupData();
            }
            decrementInquiry();
        }
        if (pClassName.equals(TextPaneHelper.USER_QUOTES_INQUIRY)
                || pClassName.equals(TextPaneHelper.PUBLIC_QUOTES_INQUIRY)) {
            // A failed user or public quote load is retried by a recovery task under the same
            // server, market, QID list and operator.
            if (!pResult) {

                String mkt = pUnit.getProperty("MarketName");
                String subMkt = pUnit.getProperty("SubMarketEx");
                String server = pUnit.getProperty("SERVER");
                String qidList = pUnit.getProperty("QIDList");
                String operator = pUnit.getProperty("RequestedGMOperator");
                StringBuilder buff = new StringBuilder();
                Market market = service.getMarketInfo(mkt, subMkt);
                if (pClassName.equals(TextPaneHelper.USER_QUOTES_INQUIRY)) {
                    buff.append("Quoting. User quotes loading for ");
                    buff.append(market.toString());
                    buff.append(" failed <").append(pMessage).append(">. Starting recovery task...");
                } else {
                    buff.append("Quoting. Public quotes loading for ");
                    buff.append(operator).append(" on ");
                    buff.append(market.toString()).append(" failed <").append(pMessage).append(">. Starting recovery task...");
                }
                String message = buff.toString();
                startupMessage(message);
                logQuotingMessage(Level.INFO, "                    ", message);

                scheduleMarketRecovery(server, market, qidList, pClassName, operator);

            }
        }

        if (this.isLoggable(Level.INFO)) {
            StringBuilder b = new StringBuilder();
            b.append("Unit: <");
            b.append(pUnit.toString());
            b.append(">, Delivery <");
            b.append(pServer.toString());
            b.append(">, Result <");
            b.append(pResult);
            b.append(">, <");
            b.append(pMessage);
            b.append(">, ClassName <");
            b.append(pClassName);
            b.append(">, sendMessageID <");
            b.append(simId);
            b.append(">, messageID <");
            b.append(messId);
            b.append('>');
            this.logQuotingMessage(Level.INFO, "ON_INQUIRE          ", b.toString());
        }

    }


    /**
     * Handles submit replies: listener submits go through handleSubmitResponse, then quote submits
     * are dispatched by class name and, for commands, by the Cmd echoed in the unit.
     */
    @Override
    public void _onSubmitNotify(ToolIdentifier pUnit, Delivery pServer,
            boolean pResult, String pMessage, String pClassName,
            long simId, long messId, ReceiveMessage pDataListener) {
        if (this.isLoggable(Level.INFO)) {
            StringBuilder b = new StringBuilder();
            b.append("Unit: <");
            b.append(pUnit.toString());
            b.append(">, Delivery <");
            b.append(pServer.toString());
            b.append(">, Result <");
            b.append(pResult);
            b.append(">, <");
            b.append(pMessage);
            b.append(">, ClassName <");
            b.append(pClassName);
            b.append(">, sendMessageID <");
            b.append(simId);
            b.append(">, messageID <");
            b.append(messId);
            b.append('>');
            this.logQuotingMessage(Level.INFO, "ON_SUBMIT           ", b.toString());
        }

        final String dtcmp = pUnit.getProperty("DTCMP");

        final DataComponent dataCmp = (DataComponent) dataComponent.get(dtcmp);
        if (dataCmp != null) { //component found
            pDataListener.perform(dataCmp);
            return;
        }
        handleSubmitResponse(pClassName, pResult, pMessage, pUnit);
        // Any failed command first writes a failure status on the quote; commands 5, 13, 2, 8 and
        // 9 then get their own handling.
        if (pClassName.equals("Submit.QTS.QCmd")) {
            final String cmd = pUnit.getProperty("Cmd");
            if (cmd == null || cmd.length() == 0) {
                if (!pResult) {
                    handleCommandFailure(pUnit, "", pMessage);
                }
                return;
            }
            if (!pResult) {
                handleCommandFailure(pUnit, cmd, pMessage);
            }
            if (cmd.equals(String.valueOf(5))) {
                refreshQuoteIfRequested(pResult, pUnit);
            } else if (cmd.equals(String.valueOf(13))) {
                handleQuoteUpdateDbFailure(pUnit, pResult, pMessage);
            } else if (cmd.equals(String.valueOf(2))) {
                handleSubmitNewData(pUnit, pResult, pMessage);
            } else if (cmd.equals(String.valueOf(8))) {
                handleHideResponse(pUnit, pResult);
            } else if (cmd.equals(String.valueOf(9))) {
                handleShowResponse(pUnit, pResult);
            }
        } else if (pClassName.equals("Submit.QTS.QSetup")) {
            handleSetupFailure(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.UpdateAdj")) {
            handleAdjustmentUpdate(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.UpdateDS")) {
            handleDataSourceUpdate(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.UpdateStgy") || pClassName.equals("Submit.QTS.UpdateStgyParams")) {
            handleStrategyUpdateResponse(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.AutomaticRecovery")) {
            handleAutoRecoveryResponse(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.UpdateGMOperator")) {
            handleUpdateGMOperatorResponse(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Message.MS.ReloadDataSource")) {
            // The submit id taken when the reload was sent goes back to IdRegistry.
            int submitId = Integer.parseInt(pUnit.getProperty("SUBMIT_ID"));
            IdRegistry.release(this.getToolUnit().getToolId(), submitId);
        }

    }


    /**
     * Applies or reports an automatic-recovery change; the QID and the requested value come from
     * the unit set when the request was sent.
     */
    protected void handleAutoRecoveryResponse(final ToolIdentifier u, final boolean pResult, final String pMessage) {
        final String qid = u.getProperty("QID");
        if (qid == null || qid.length() == 0) {
            final StringBuffer b = new StringBuffer("onSubmAutoRecoveryResponse");
            b.append(". Missing field <QID>. Unit: ").append(u);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        final Quote2 q = this.getQuoteByClientId(qid);
        if (q == null) {
            final StringBuffer b = new StringBuffer("onSubmAutoRecoveryResponse");
            b.append(". Quote not found for QID: ");
            b.append(qid);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }
        final String auto = u.getProperty("AutomaticRecovery");
        if (auto == null) {
            final StringBuffer b = new StringBuffer("onSubmAutoRecoveryResponse");
            b.append(". Missing field <AutoRecovery>. Unit: ").append(u);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        // Only a success changes the quote's recovery state; a failure leaves it and writes a
        // status message with level "1".
        if (pResult) {
            q.getAutomaticRecoveryState().setAutomaticRecovery(auto);
        } else {
            q.setStatus("Submit.QTS.AutomaticRecovery failed: " + pMessage, "1");
        }
    }


    /**
     * A failed operator update reloads the quote so its frame shows the server's state again.
     */
    protected void handleUpdateGMOperatorResponse(ToolIdentifier pUnit, boolean pResult, String pMessage) {
        if (!pResult) {
            String propRef = pUnit.getProperty("QID");
            if (propRef != null) {
                scheduleQuoteRefresh(propRef);
            }
        }
    }


    /**
     * On success field 9200 is set to the show value and a matching item is added to the quote's
     * field; its code and description come from the registered handler when there is one, or stay
     * the raw value otherwise.
     */
    protected void handleShowResponse(ToolIdentifier pUnit, boolean pResult) {
        String propRef = pUnit.getProperty("QID");
        if (propRef == null || propRef.length() == 0) {
            final StringBuffer b = new StringBuffer("onSubmShowResponse");
            b.append(". Missing field <QID>. Unit: ").append(pUnit);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        final Quote2 q = this.getQuoteByClientId(propRef);
        if (q == null) {
            final StringBuffer b = new StringBuffer("onSubmShowResponse");
            b.append(". Quote not found for QID: ");
            b.append(propRef);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }
        if (pResult) {
            Properties propList = new Properties();
            propList.setProperty("9200", TextPaneHelper.SHOW_VALUE);
            this.applyFieldsToQuote(propList, q);
            // add the handler for the SHOW value to field 9200 of the quote
            FieldOptions opt = q.getQuotingMode().findField("9200");
            FieldOptions option = FieldOptions.lookup("9200");
            String code = TextPaneHelper.SHOW_VALUE;
            String desc = TextPaneHelper.SHOW_VALUE;
            if (option != null) {
                FieldValue handler = option.getHandler(TextPaneHelper.SHOW_VALUE);
                if (handler != null) {
                    code = handler.getCode(true);
                    desc = handler.getDescription();
                }
            }
            opt.add(new FieldValue(code, desc));
        }
    }


    /**
     * Mirrors handleShowResponse with the hide value.
     */
    protected void handleHideResponse(ToolIdentifier pUnit, boolean pResult) {
        String propRef = pUnit.getProperty("QID");
        if (propRef == null || propRef.length() == 0) {
            final StringBuffer b = new StringBuffer("onSubmHideResponse");
            b.append(". Missing field <QID>. Unit: ").append(pUnit);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        final Quote2 q = this.getQuoteByClientId(propRef);
        if (q == null) {
            final StringBuffer b = new StringBuffer("onSubmHideResponse");
            b.append(". Quote not found for QID: ");
            b.append(propRef);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }
        if (pResult) {
            Properties propList = new Properties();
            propList.setProperty("9200", TextPaneHelper.HIDE_VALUE);
            this.applyFieldsToQuote(propList, q);
            // add the handler for the HIDE value to field 9200 of the quote
            FieldOptions opt = q.getQuotingMode().findField("9200"); 
            FieldOptions option = FieldOptions.lookup("9200");
            String code = TextPaneHelper.HIDE_VALUE;
            String desc = TextPaneHelper.HIDE_VALUE;
            if (option != null) {
                FieldValue handler = option.getHandler(TextPaneHelper.HIDE_VALUE);
                if (handler != null) {
                    code = handler.getCode(true);
                    desc = handler.getDescription();
                }
            }
            opt.add(new FieldValue(code, desc));
        }
    }


    //x Strategy param o lista ruoli
    protected void handleStrategyUpdateResponse(final ToolIdentifier u, final boolean result, final String msg) {
        String propRef = u.getProperty("OBJ_ID");
        if (propRef == null || propRef.length() == 0) {
            final StringBuffer b = new StringBuffer("onSetupFailed");
            b.append(". Missing field <propRef>. Unit: ").append(u);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }
        final Quote2 q = this.getQuoteById(propRef);
        if (q == null) {
            final StringBuffer b = new StringBuffer("onSetupFailed");
            b.append(". Quote not found for propRef: ");
            b.append(propRef);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        final String strategy = q.getStrategy();
        if ((strategy == null) || strategy.length() == 0) {
            final StringBuffer b = new StringBuffer("onAdjUpdateResponse");
            b.append(". Invalid QID: ").append(strategy);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        if (!result) {
            StringBuilder builder = new StringBuilder();
            builder.append("Strategy update failed: ").append(msg);
            q.setStatus(builder.toString(), "1");
            q.clearPendingStrategy();
        }

        // The refresh and the flag reset run after both success and failure, so the frame stops
        // showing the update as pending.
        this.refreshQuote(q);
        q.setUpdating(false);
    }


        /** Handles the response to a data source update of a quote */
        protected void handleDataSourceUpdate(ToolIdentifier ti,
					    	    boolean  isOK,
					    	    String   msgErrorOnStartup)
        {
				
		/* Verify PropRef */	
		String propRef = ti.getProperty("OBJ_ID");
		if((propRef==null) || (propRef.length() == 0))
		{
			String s = "onSetupFailed" + ". Missing field <propRef>. Unit: " + ti;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
	
		/* Convert PropRef to quote */
		Quote2 q = getQuoteById(propRef);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSetupFailed" + ". Quote not found for propRef: " + propRef;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Verify QID */
		String qid = q.getQid();
		if ((qid == null) || (qid.length() == 0))
		{			
			String s = "onAdjUpdateResponse" + ". Invalid QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
			
		/* Setup error */
                if (isOK == false)
                {
		   	StringBuilder sb = new StringBuilder(); 
			sb.append("Data source update failed: ").append(msgErrorOnStartup);
			q.setStatusMessage(sb.toString(), "1");
			q.rollbackDataSourceUpdate();
                }
		refreshQuote(q);
		q.setDataSourceUpdating(false);
        }


        /** Handles the response to an adjustment update of a quote */
        protected void handleAdjustmentUpdate(ToolIdentifier ti,
					      boolean  isOK,
					      String   msgErrorOnStartup)
        {
                /* Verify PropRef */	
		String propRef = ti.getProperty("OBJ_ID");
		if((propRef==null) || (propRef.length() == 0))
		{
			String s = "onSetupFailed" + ". Missing field <propRef>. Unit: " + ti;
                    	logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
	
		/* Convert PropRef to quote */
		Quote2 q = getQuoteById(propRef);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSetupFailed" + ". Quote not found for propRef: " + propRef;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Verify QID */
		String qid = q.getQid();
		if ((qid == null) || (qid.length() == 0))
		{			
			String s = "onAdjUpdateResponse" + ". Invalid QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
			
		/* Setup error */
                if (isOK == false)
                {
		   	StringBuilder sb = new StringBuilder(); 
			sb.append("Adjustment update failed: ").append(msgErrorOnStartup);
			q.setStatusMessage(sb.toString(), "1");
			q.rollbackAdjustmentUpdate();
                }
		refreshQuote(q);
		q.setAdjustmentUpdating(false);
        }


	
	/** Setup failure callback */
	protected void handleSetupFailure(ToolIdentifier ti,
					  boolean        isOK,
				 	  String         msgErrorOnStartup)
	{

		/* Verify PropRef */	
		String propRef = ti.getProperty("OBJ_ID");
		if((propRef==null) || (propRef.length() == 0))
		{
			String s = "onSetupFailed" + ". Missing field <propRef>. Unit: " + ti;
                    	logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
	
		/* Convert PropRef to quote */
		Quote2 q = getQuoteById(propRef);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSetupFailed" + ". Quote not found for propRef: " + propRef;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Verify QID -- Could be creation failed */
		String qid = q.getQid();
		if (qid == null || qid.length() == 0)
		{			
			/* Creation of the quote failed: remove it and tell its frame */
                        if (isOK == false)			
			{				
				StringBuilder sb = new StringBuilder(); 
				sb.append("Setup failed: ").append(msgErrorOnStartup);
				// The frame is taken before removeQuote, because the removed quote no longer has
				// to offer it.
				List frames = q.getFrames();
				MessageFrame quotesManagerFrame = (frames==null || frames.isEmpty()) ? null : (MessageFrame)frames.get(0);	
				removeQuote(q);
				if(quotesManagerFrame!=null) quotesManagerFrame.showMessage(sb.toString(),0);
                  	}
	 	}
		else
		{
			/* Errore durante la fase di setup */
			if (isOK == false)
                   	{			    	
				StringBuilder sb = new StringBuilder(); 
				sb.append("Setup failed: ").append(msgErrorOnStartup);

				// A failed setup of an existing quote rolls back the pending data source,
				// adjustment and setup changes together.
				q.setStatusMessage(sb.toString(), "1");
				q.rollbackDataSourceUpdate();
				q.rollbackAdjustmentUpdate();
				q.rollbackSetup();
                    	}
			refreshQuote(q); 
		}
	
		/* In each case unset boolean field */
		q.setDataSourceUpdating(false);		
		q.setAdjustmentUpdating(false);		
		q.setSetupPending(false);			
		
	}

	
	/** Refresh quote status */
	protected void refreshQuote(Quote2 q){q.fireUpdate();}



	/** Command failure callback */
        protected void handleCommandFailure(ToolIdentifier ti,
					    String         cmd, 
                                            String         rs)
	{
		/* Verify if error is	
		 * <Command On Going>
		 * */
		if (rs.equals("Command On Going")) return;

		/* Verify QID */	
		String qid = ti.getProperty("QID");
		if((qid==null) || (qid.length() == 0))
		{
			String s = "onCmdFailed" + ". Missing field <QID>. Unit: " + ti;
                   	logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
	
		/* Convert QID to quote */
		Quote2 q = getQuoteByClientId(qid);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onCmdFailed" + ". Quote not found for QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Aggiorno il quote */
		StringBuilder sb = new StringBuilder(); 
		sb.append("Command ").append("<").append(cmd).append("> ");
		sb.append("failed: ").append(rs);
		q.setStatusMessage(sb.toString(), "1");
	}

	
	/** Handles a quote update on DB that failed. 
	 */
	protected void handleQuoteUpdateDbFailure(ToolIdentifier ti,
					   	  boolean        isOK,
				 	   	  String         msgErrorOnStartup)
	{
		if (!isOK) return;
		if (msgErrorOnStartup==null || !msgErrorOnStartup.equals("Quote update on DB failed"))
		{
			return; 
		}

		/* Verify QID */
		String qid = ti.getProperty("QID");
                if (qid == null || qid.length() == 0)
                {
			String s = "onSubmNewDataResponse" + ". Missing field <QID>. Unit: " + ti;
                	logQuotingMessage(Level.SEVERE, "                    ", s);
			return;				
		}

		/* Convert QID to quote */
		Quote2 q = getQuoteByClientId(qid);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSubmNewDataResponse" + ". Quote not found for QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

                q.setStatusMessage(msgErrorOnStartup, "3");

	}

	
	/** Response to the submission of new quote data. 
	 */
	protected void handleSubmitNewData(ToolIdentifier ti,
					   boolean        isOK,
				 	   String         msgErrorOnStartup)
	{
		/* Verify QID */
		String qid = ti.getProperty("QID");
                if (qid == null || qid.length() == 0)
                {
			logQuotingMessage(Level.SEVERE, "                    ", "onSubmNewDataResponse" + ". Missing field <QID>. Unit: " + ti);
			return;				
		}

		/* Convert QID to quote */
		Quote2 q = getQuoteByClientId(qid);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "onSubmNewDataResponse" + ". Quote not found for QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* In case of failure restore the previous fields */
		if (isOK == false)
		{
			q.setFields(q.getPreviousFields());
			return;
		}

                if (msgErrorOnStartup!=null && msgErrorOnStartup.equals("Quote update on DB failed"))
		{
			q.setStatusMessage(msgErrorOnStartup, "3"); 
		}
	
		/* Refresh data from ClientFields Response */
		String f = ti.getProperty("ClientFields");
		if (f == null || f.length() == 0)
		{
			String s = "onSubmNewDataResponse" + ". MISSING ClientFields. Unit: " + ti;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Extract Fields value */
		Properties fields = PropertyParser.parse(f, Constants.PROPERTY_EQUAL_SIGN2, Constants.COMMA);
		if(fields ==null || fields.isEmpty())
		{
			String s = "onSubmNewDataResponse" + ". MISSING Fields. Unit: " + f;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Setta le variabili della quote con i Fields */
		applyFieldsToQuote(fields, q);
		
	}


        /** Refresh quote if necessary */
        protected void refreshQuoteIfRequested(boolean          isOK, 
		 			       ToolIdentifier   ti)
        {
		// Only successful command-5 replies cause a reload.
		if (!isOK) return;
                String qid = ti.getProperty("QID");
                scheduleQuoteRefresh(qid);
        }


        /** Refresh quote. Called in case of update occurred */
        protected void scheduleQuoteRefresh(String qid)
        {
                // The reload task runs on the Swing event thread because it updates frames.
                GuiConstants.runOnEdt(new FormattedRenderer(this, qid));
        }


        /** Refresh quote. Called in case of update occurred */
        protected void scheduleRefreshForQuote(Quote2 q)
        {
                String qid = q.getQid();
                scheduleQuoteRefresh(qid);
        }


        /** Subscribes to the inbound hand-over requests of this user.
         */
        private void subscribeInboundHandOver()
        {
                /* Properties */
		StringBuffer sb = new StringBuffer();
		sb.append("User=");
		sb.append(getUserName()).append(Constants.UNIT_FIELD_SEPARATOR);;
                String properties = sb.toString();
                
	        /* Create data deliver by obtaining unit and delivery */
                UnitDelivery2 ud = createToolRequest("Message.MS.QuoteInboundHandOverRequestEx");
		ToolIdentifier unit = ud.toolIdentifier;
		Delivery delivery = ud.delivery;

		/* Create the subscribe message */
		SubscribeMessage m = new SubscribeMessage(unit, new String[]{"Message.MS.QuoteInboundHandOverRequestEx",
                                                                    properties, new StringBuffer().append(Constants.NoForward_ONCE).toString()});
                m.setDelivery(delivery);

                /* Send message to the server */
                sendMessageToServer(m);
		
		/* Trace */
		if(isLoggable(Level.INFO))
		{
                	logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", m.toString()); 
		}
        }


	/**
	 * Dispatches subscription data by class name after the DataComponent check; failed data is
	 * dropped after the log.
	 */
	@Override
	public void _onSubscribeData(ToolIdentifier    ti,
			Delivery 	    delivery,
			boolean             isOK, 
			String              reason,
			String 		    className,
			String 		    data,
			long 		    sendMsgID,
			long 		    msgID,
			ReceiveMessage dl
			)
	{
		if(terminated)return;
                if (isLoggable(Level.INFO))
                {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Unit: ").append("<").append(ti.toString()).append(">");
                        sb.append(", Delivery ").append("<");
                        sb.append(delivery.toString()).append(">");
                        sb.append(", Result ").append("<");
                        sb.append(isOK).append(">");
                        sb.append(", ").append("<").append(reason).append(">");
                        sb.append(", ").append("ClassName").append(" <");
                        sb.append(className).append(">");
                        sb.append(", ").append("sendMessageID").append(" <");
                        sb.append(sendMsgID).append(">");
                        sb.append(", ").append("messageID").append(" <");
                        sb.append(msgID).append(">");
                        sb.append(", ").append("data").append(" <");
                        sb.append(data).append('>');

                        logQuotingMessage(Level.INFO, "ON_SUBSCRIBE_DATA   ", sb.toString());
                }
		
		String s = ti.getProperty("DTCMP");
		DataComponent x = (DataComponent)dataComponent.get(s);
		if(x!=null){
				dl.perform(x);
				return;
				}
		
		if(isOK== false )return;
	
		if (className.equals(TicketShape.NOTIFY_ASSIGNED_QUOTE))
		{
			handleQuoteAssigned(data, ti);
		}
		else if (className.equals("Notify.QTS.QuoteStatus"))
		{
			handleQuoteStatus(data, ti);
		}
		else if (className.equals("Notify.QTS.DSData"))
		{	
			updateDSData(data);
		}
		else if (className.equals("Notify.QTS.AdjData"))
		{
			handleAdjData(data, ti);
		}
		else if (className.equals("Notify.DS.MarketBestPrice"))
		{
			handleMarketBestPrices(data, ti.getProperty("OBJ_ID"));
		}
		else if (className.equals("Message.MS.QuoteOutboundHandOverEx"))
		{
			handleOutboundHandOver(data);
		}
		else if (className.equals("Message.MS.QuoteOutboundHandOverResponseEx"))
		{
			 handleOutboundHandOverResponse(data);
		}
		else if (className.equals("Message.MS.ReloadDataSource"))
		{
			handleReloadDataSource(data);
		}
		else if (className.equals("Message.MS.QuoteInboundHandOverRequestEx"))
		{
			handleInboundHandOver(data);
		}
		else if (className.equals("Message.MS.QuoteForcedHandOverEx"))
		{
			handleForcedHandOver(data);
		}

	}


	/**
	 * Passes best prices to every quote registered under the subscription's instrument id; an
	 * empty record or an unknown id is only logged.
	 */
	private void handleMarketBestPrices(String data, String obj_id)
	{
		/* Properties */
		Properties p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR); 
		if (p.isEmpty())
		{
                	String id1 = "onMarketBestPrices" + ". Market Best Prices Notify is empty: ";
                	String s = id1 + data;
                	logQuotingMessage(Level.SEVERE, "                    ", s);
                	return;
		}				
		List qs = (List)bestQids.get(obj_id);
		if (qs == null)
		{
                	String id1 = "onMarketBestPrices" + ". MbestQids.get(subKey)==null." + " " + "InstrumentID=";
                	String s = id1 + obj_id;
                	logQuotingMessage(Level.SEVERE, "                    ", s);
                	return;
		}
		for(Iterator iterator = qs.iterator(); iterator.hasNext();)
        	{
          		Quote2 quote = (Quote2)iterator.next(); 
			quote.updateBestPrices(p, false);			
        	}				
	}

	
	/** Forced hand-over notification */
	private void handleForcedHandOver(String data)
	{
		/* Properties */
		Properties p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR);

		/* Build the message for the user */
		String qid = (String)p.get("QID");
		String gmOperator = (String)p.get("GMOperator");
		String s = HandOverMessages.forcedHandOverText(qid, gmOperator);

		/* Show dialog to user */
		new MessageDialog(s, "Information", 1);
	}

	
	/** Inbound hand-over request */
	protected void handleInboundHandOver(String data)
	{
		/* Properties */
		Map p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR);
		
		/* Message status */
		String messageStatus = (String)p.get("MessageStatus");
		if(messageStatus==null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "MessageStatus" + ">. Data: " + data);
			return;
		}
		
		/* Message ID */
		String qid = (String)p.get("MessageID");
		if(qid==null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "MessageID" + ">. Data: " + data);
			return;
		}

		/* Open inbound hand-over frame */
		if(messageStatus.equals(HandOverMessages.STATUS_REQUEST))
		{
			HandOverRequestFrame m = new HandOverRequestFrame(this, data, HandOverMessages.INBOUND);
			mapOfQuoteInbounHandOverFrame.put(qid, m);
		}
		else if(messageStatus.equals(HandOverMessages.STATUS_CLOSED))	
		{
			/* Search for the opened frame */
			HandOverRequestFrame m = (HandOverRequestFrame)mapOfQuoteInbounHandOverFrame.remove(qid);
			if(m!=null)
			{
				m.setActive(false);							
				m.setStatusText(HandOverMessages.CLOSED_MESSAGE);
			}		
		}
	}


	/** Handles a data source reload message */
	protected void handleReloadDataSource(String data)
	{

		/* Properties */
		Properties p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR);
		
		/* CurMember */
		String curMember  = p.getProperty("CurMember");
		if (checkMissingField(curMember, "CurMember",
                                      data)) return;
	
		/* CurUser */
		String curUser  = p.getProperty("CurUser");
		if (checkMissingField(curUser, "CurUser",
                                      data)) return;

		/* ClassName */
		String className  = p.getProperty("ClassName");
                if (checkMissingField(className, "ClassName",
                                      data)) return;

		/* DS Id */
		String dsId = p.getProperty("DSID");
		if (checkMissingField(dsId, "DSID",
                                      data)) return;
		
		/* Operation */
		String operation = p.getProperty("Operation");
		if (checkMissingField(operation, "Operation",
                                      data)) return;

		if (operation.equals(String.valueOf('2')))
		{
			/* Refresh data source frames */
			refreshDataSourceFrames (dsId);
		}
		else
		{
			/* Inquire new data source to the server */
			inquireNewDataSource (dsId);
		}

		/* Request the inquiries */
		requestInquiry(curMember, curUser);
	}

	

	/** A data source renamed (its new name already set): its quotes and frames show it. */
	protected void updateDataSourceName(String dsId, String name)
	{
		renameDataSource(dsId, name);
		refreshDataSourceFrames(dsId);
	}


	/** Refresh data source frames */
	protected void refreshDataSourceFrames (String dsId)
	{
		/* Get new data source */
		DataSource dataSource = DataSource.findById(dsId);
		if (dataSource != null)
		{                                    
			/* Refresh data source frames */
			DataSourceInfo dataSourceManagerFrame = DataSourceRegistry.findListener(dataSource);
			if(dataSourceManagerFrame!=null)
			{
				QuotingFrame dataSourceFrame = dataSourceManagerFrame.getFrame();
				if(dataSourceFrame!=null)dataSourceFrame.reloadDataSource(dataSourceManagerFrame);
			}
			dataSourceManagerFrame = DataSourceRegistry.findSecondaryListener(dataSource);
			if(dataSourceManagerFrame!=null)
			{
				QuotingFrame dataSourceFrame = dataSourceManagerFrame.getFrame();
				if(dataSourceFrame!=null)dataSourceFrame.reloadDataSource(dataSourceManagerFrame);
			}
		}	
	}


	/** Inquire new data source to the server */
	protected void inquireNewDataSource (String dsId)
	{
		/* Prepare properties */
		StringBuilder sb = new StringBuilder("DSID").append(Constants.EQUAL_SIGN).append(dsId).append(Constants.UNIT_FIELD_SEPARATOR);
		String properties = sb.toString();

		/* Local unit */
		ToolIdentifier unit = getToolUnit().copy();

		/* Create the inquire message */
		InquireMessage m = new InquireMessage(unit, new String[]{"Inquire.QTS.NewDS", properties}, false);

		/* Send to server */
		sendMessageToServer(m);

		/* Debug */
		if(isLoggable(Level.INFO))
		{
			logQuotingMessage(Level.INFO, "INQUIRE_Q           ", m.toString());
		}


	}


	/** Logs a missing field; returns true if the field is missing */
	protected boolean checkMissingField(String value, String name, String data)
	{
		boolean ret = false;
		if (value == null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + name + ">. Data: " + data);
			ret = true;
		}
	
		return ret;
	}


	/** Outbound hand-over request */
	protected void handleOutboundHandOver(String data)
	{
		/* Properties */
		Map p = PropertyParser.parse(data,
				      Constants.UNIT_FIELD_SEPARATOR);
		
		/* Message status */
		String messageStatus = (String)p.get("MessageStatus");
		if(messageStatus==null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "MessageStatus" + ">. Data: " + data);
			return;
		}
		
		/* Message ID */
		String qid = (String)p.get("MessageID");
		if(qid==null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "MessageID" + ">. Data: " + data);
			return;
		}

		/* Open outbound hand-over frame */
		if(messageStatus.equals(HandOverMessages.STATUS_REQUEST))
		{
			HandOverRequestFrame m = new HandOverRequestFrame(this, data, HandOverMessages.OUTBOUND);
			mapOfQuoteOutbounHandOverFrame.put(qid, m);
		}
		else if(messageStatus.equals(HandOverMessages.STATUS_CLOSED))	
		{
			/* Search for the opened frame */
			HandOverRequestFrame m = (HandOverRequestFrame)mapOfQuoteOutbounHandOverFrame.remove(qid);
			if(m!=null)
			{
				m.setActive(false);							
				m.setStatusText(HandOverMessages.CLOSED_MESSAGE);
			}		
		}
	}

	
	/** Outbound hand-over response */
	protected void handleOutboundHandOverResponse(String data)
	{
		/* Properties */
		Map p = PropertyParser.parse(data, Constants.UNIT_FIELD_SEPARATOR);
		
		/* Response code */
		String responseCode = (String)p.get("ResponseCode");
                if (responseCode == null)
                {
	                logQuotingMessage(Level.SEVERE, "                    ", "MISSING FIELD <" + "ResponseID" + ">. Data: " + data);
			return;
                }

		/* Extract other fields */
		String qid = (String)p.get("QID");
		String note = (String)p.get("Note");
		String userResponse = (String)p.get("UserResponse");
		String gmOp = (String)p.get("GMOperator");

		/* Frame identification */
		JFrame f = null;
                String wndId = (String)p.get("WndID");
                try
		{
		        if (wndId!=null)
                        {			
				if (quotingConsoleFrame!=null &&
					(String.valueOf(quotingConsoleFrame.getToolFrameSerialNumber())).equals(wndId))
				{
                        		f = quotingConsoleFrame;
				}
				else
				{
					f =((JFrame)mapOfQuotingFrames.get(new Long(wndId)));
				}
			}
		}
		catch(NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
	
		/* Message to display to user */
		String message = null;
			
		/* Response given by the user */
		if (responseCode.equals(HandOverMessages.RESPONSE_ANSWERED))
                {
        		/* User response */
			if (userResponse.equals(HandOverMessages.USER_ACCEPTED))
                        {
				message = HandOverMessages.acceptedText(gmOp, qid);
				
				/* Add user response message */
				if(note!=null && note.length()!=0)
				{
					message = HandOverMessages.appendNote(message, note);
				}
				
				if (f!=null)
		        	{
		                	((MessageFrame)f).showMessage(message,0);
		        	}
                        }
                        else
			{
				message = HandOverMessages.refusedText(gmOp, qid);
				
				/* Add user response message */
				if(note!=null && note.length()!=0)
				{
					message = HandOverMessages.appendNote(message, note);
				}
				
		        	if (f!=null)
				{
		                	((MessageFrame)f).showMessage(message,1);
		        	}
                        }
                }
                /* Timeout */
                else if (responseCode.equals(HandOverMessages.RESPONSE_TIMEOUT))
		{
			message = HandOverMessages.timeoutText(gmOp, qid);

			if (f!=null)
			{
                		((MessageFrame)f).showMessage(message,0);
                	}
		}
	}

	

	/** Handles the adjustment data notify of a quote */
	protected void handleAdjData(String data, ToolIdentifier ti)
	{
		/* Properties */
		Properties p = PropertyParser.parse(data,
                                                Constants.UNIT_FIELD_SEPARATOR);
				
		/* Remove QID */
		String qid = (String)p.remove("QID");
               		
		if ((qid == null) || (qid.length() == 0))
		{
			String s = "Notify.QTS.AdjData" + ". Missing field <QID>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}

		/* Get quote by clientId of the field arrived */	
		Quote2 q = getQuoteByClientId(qid);
		if(q==null)
		{
			/* Non sono riuscito a trovare alcun quote associato a questa risposta */
			String s = "Notify.QTS.AdjData" + ". Quote not found for QID: " + qid;
			logQuotingMessage(Level.SEVERE, "                    ", s);

			/* Must be considered real time adjustments? */ 
                        String value = (ti!=null) ? ti.getProperty("PublicQuote") : null;

			/* Add the data only in case of public real time adjustments */
			if((value!=null)
				&& value.equals("2"))
	                {
				List list = (List)realTimePublicAdj.get(qid);
				// A new cache list is started only for another operator's request; once a list
				// exists, later records are added whatever the operator.
				if (list == null)
				{
					/* Crea una lista da associare al client id solo se richiesto da un altro operatore */
					String rgmOperator = (ti!=null) ? ti.getProperty("RequestedGMOperator") : null;
					if (rgmOperator!=null && !rgmOperator.equals(getUserName()))
					{
						list = new ArrayList();
						list.add(data);
						realTimePublicAdj.put(qid, list);
					}					
				}
				else
				{
					list.add(data);
				}
			}
			return;
		}

		/* If there are no fields, there is nothing to do indeed */ 
		if(p.isEmpty()) 
		{
			String s = "Notify.QTS.AdjData" + ". Missing new Adj data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", s);
			return;
		}
			
		/* Setta le variabili della quote con i Fields */
		applyFieldsToQuote(p, q);
	}


	/** Sets the given fields, with the field prefix, to the quote */
        protected void applyFieldsToQuote(Properties p, Quote2 q)
        {
                Map newFields = new HashMap();
                Set s = p.keySet();
                for( Iterator i = s.iterator(); i.hasNext();)
                {
                        Object key = i.next(); 
                        Object value = p.get(key); 
                	newFields.put(new StringBuffer().append(TicketShape.FIELD_PREFIX).append(key).toString(), value);
                }
                q.setFields(newFields);
        }

    
    /**
     * Applies a quote status. Known keys are removed from props one by one as they are used, so
     * whatever remains afterwards is passed to updateFromProperties as quote data.
     */
    protected void handleQuoteStatus( String value, ToolIdentifier controller ) {
        
        Properties props = PropertyParser.parse( value, Constants.FIELD_SEPARATOR );
        String qid = (String)props.remove( "QID" );
        if ( qid != null && qid.length() != 0 ) {
            String contribState = (String)props.remove( "ContribState" );
            Quote2 quote = QuotingTool.getQuoteByClientId( qid );
            if ( quote == null ) {
                String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                    .append( ". Quote not found for QID: " )
                                    .append( qid )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                // Statuses "11" and "10" for an unknown quote are dropped, since there is nothing
                // to refresh or record.
                if ( contribState != null && ( contribState.equals( "11" ) || contribState.equals( "10" ) ) ) return;
                String publicQuote = controller != null ? controller.getProperty( "PublicQuote" ) : null;
                // A public real-time status for an unknown quote is cached; the first one also
                // requests that single quote for its operator with a QID list of the form
                // separator, QID, separator.
                if ( publicQuote != null && publicQuote.equals( "2" ) ) {
                    List pqs = realTimePublicQuoteStatus.get( qid );
                    if ( pqs == null ) {
                        String srvName = (String)props.get( "ServerName" );
                        String marketName = (String)props.get( "MarketName" );
                        String subMarketEx = controller.getProperty( "SubMarketEx" );
                        String gmOperator = props.getProperty( "GMOperator" );
                        if ( srvName != null && marketName != null && subMarketEx != null && gmOperator != null && !gmOperator.equals( getUserName() ) ) {
                            
                            List statuses = new ArrayList();
                            statuses.add( value );
                            StringBuilder b = new StringBuilder();
                            b.append( Constants.LIST_SEPARATOR );
                            b.append( qid );
                            b.append( Constants.LIST_SEPARATOR );
                            realTimePublicQuoteStatus.put( qid, statuses );
                            requestPublicQuotes( srvName, service.getMarketInfo( marketName, subMarketEx ), false, gmOperator, b.toString() );
                        }
                    }
                    else pqs.add( value );
                }
                return;
            }
            // State "11" only reloads the quote from the server.
            if ( contribState != null && contribState.equals( "11" ) ) {
                scheduleRefreshForQuote( quote );
                return;
            }
            // State "10" keeps the quote's trades before reloading, so applyHandedOverTrades can
            // add them back.
            if ( contribState != null && contribState.equals( "10" ) ) {
                recordHandedOverTrades( quote );
                scheduleRefreshForQuote( quote );
                return;
            }
            String serverName = (String)props.get( "ServerName" );
            if ( serverName != null && serverName.length() != 0 ) {
                quote.setServer( serverName );
            }
            ContribClass contribClass = quote.getContribClass();
            if ( contribClass == null ) {
                String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                    .append( ". ContribuionClass not found for quote: " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                return;
            }
            String side = (String)props.remove( "54" );
            if ( side == null ) {
                String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                    .append( ". INVALID Side: " )
                                    .append( side )
                                    .append( ". for Quote " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                return;
            }
            int contribType = contribClass.getType();
            String state = (String)props.remove( "QuoteState" );
            // Class type 2 sets both sides at once; type 1 uses field 54, where "1" selects the
            // bid side and "0" the ask side.
            if ( contribType == 2 ) {
                applyBothSidesState( contribState, quote, state );
            }
            else if ( contribType == 1 ) {
                if ( side.equals( String.valueOf( 1 ) ) ) {
                    applyBidState( contribState, quote, state );
                }
                else if ( side.equals( String.valueOf( 0 ) ) ) {
                    applyAskState( contribState, quote, state );
                }
                else {
                    String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                        .append( ". INVALID Side: " )
                                        .append( side )
                                        .append( ". for ContribClass " )
                                        .append( contribClass.getClassName() )
                                        .append( ". Type " )
                                        .append( contribClass.getType() )
                                        .toString();
                    logQuotingMessage( Level.SEVERE, "                    ", errorText );
                    return;
                }
            }
            else {
                String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                                    .append( ". INVALID ContributionClass Type: " )
                                    .append( contribType )
                                    .append( ". ContribClass " )
                                    .append( contribClass.getClassName() )
                                    .append( ". Quote " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                return;
            }
            String marketKey = (String)props.remove( "10041" );
            if ( marketKey != null ) {
                quote.setMarketKey( marketKey );
            }
            String dsKey = (String)props.remove( "10128" );
            if ( dsKey != null ) {
                quote.setDsKey( dsKey );
            }
            String srvrKey = (String)props.remove( "10127" );
            if ( srvrKey != null ) {
                quote.setServerKey( srvrKey );
            }
            String dsState = (String)props.remove( "DSState" );
            if ( dsState != null && dsState.length() != 0 ) {
                quote.setDsState( dsState );
            }
            String error = (String)props.remove( "Error" );
            if ( error != null && error.length() != 0 ) {
                quote.addMessage( error, "1" );
            }
            String warning = (String)props.remove( "Warning" );
            if ( warning != null && warning.length() != 0 ) {
                quote.addMessage( warning, "3" );
            }
            String info = (String)props.remove( "Info" );
            if ( info != null && info.length() != 0 ) {
                quote.addMessage( info, "4" );
            }
            String instrumentState = (String)props.remove( "InstrumentState" );
            if ( instrumentState != null && instrumentState.length() != 0 ) {
                quote.setInstrumentState( instrumentState );
            }

            String stgyState = (String)props.remove( "StgyState" );
            if ( stgyState != null ) {
                Properties p = PropertyParser.parse( stgyState, Constants.VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR);
                Iterator it = p.keySet().iterator();
                while ( it.hasNext() ) {
                    String key = (String)it.next();
                    if ( key != null && key.length() != 0 ) {
                        String keyValue = (String)p.get( key );
                        if ( keyValue != null && keyValue.length() != 0 ) {
                            quote.setStrategyState( key, keyValue );
                        }
                        else 
                            QuotingTool.this.logQuotingMessage( Level.SEVERE, "                    ", "QuotingTool::OnQuoteStatus. Missing  State in value STGY_STATE " + stgyState );
                    }
                    else 
                        QuotingTool.this.logQuotingMessage( Level.SEVERE, "                    ", "QuotingTool::OnQuoteStatus. Missing  ID in value STGY_STATE " + stgyState );

                }
            }
            props.remove( "StgyPipeState" );
            props.remove( "InstrState" );

            if ( !props.isEmpty() ) {
            	// The book prices are read before updateFromProperties and again after it, so
            	// PriceChangeLogger gets the old and new values of each side.
            	String bookBid = null;
            	String bookAsk = null;
            	String bookNumBid = null;
            	String bookNumAsk = null;
            	
				QuoteItem item = quote.getQuoteItem();  
				Instrument instr = item != null ? item.getInstrument() : null;
            	try{
    				if (item != null && instr != null){
    	                Map prices = quote.getPrices();

    	                if (contribType == 2)  {
    	                	bookBid = (String)prices.get("132");
    	                	bookAsk = (String)prices.get("134");
    	                	bookNumBid = (String)prices.get("133");
    	                	bookNumAsk = (String)prices.get("135");
    	                }

    	                if (contribType == 1) {
    	                	if (side.equals( String.valueOf( 1 ))) {
    	                		bookNumBid = (String)prices.get("133");
    	                		bookNumAsk = (String)prices.get("135");
    	                	}
    	                	if (side.equals( String.valueOf( 0 ) ))  {
    	                		bookBid = (String)prices.get("132");
    	                		bookAsk = (String)prices.get("134");
    	                	}
    	                }
    				} 
            	}catch(Exception e) {e.printStackTrace();};
            	
            	quote.updateFromProperties(props);

            	try{
    				if (item != null && instr != null){
    	                Map prices = quote.getPrices();

    	                if (contribType == 2)  {
        	                String bid = (String)prices.get( "132" );
        	                String ask = (String)prices.get( "134" );

        	                PriceChangeLogger.log(  service.getUserName(), service.getUserName(), 
        	                		instr.getProperty( "InstrumentID" ), "0", instr.getProperty("Market"), bookBid,bookAsk,bookAsk, null, bid, ask, ask, null );

        	                String bidnum = (String)prices.get( "133" );
        	                String asknum = (String)prices.get( "135" );

        	                PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
        	                		instr.getProperty( "InstrumentID" ), "1", instr.getProperty("Market"), bookNumBid,bookNumAsk,bookNumAsk, null, bidnum, asknum, asknum, null );
    	                }

    	                if (contribType == 1) {
    	                	if (side.equals( String.valueOf( 1 ))){
            	                String bid = (String)prices.get( "133" );
            	                String ask = (String)prices.get( "135" );

            	                PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
            	                		instr.getProperty( "InstrumentID" ), "1", instr.getProperty("Market"), bookNumBid,bookNumAsk,bookNumAsk, null, bid, ask, ask, null );
    	                	}
    	                	if (side.equals( String.valueOf( 0 ) ))  {
            	                String bid = (String)prices.get("132");
            	                String ask = (String)prices.get("134");

            	                PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
            	                		instr.getProperty( "InstrumentID" ), "0", instr.getProperty("Market"), bookBid,bookAsk,bookAsk, null, bid, ask, ask, null );
    	                	}	                	
    	                }
    				} 
            	}catch(Exception e) {e.printStackTrace();};
            	
            }

            // The refresh comes first, then the restart thread waiting on the quote may be woken.
            refreshQuote( quote );
            notifyQuoteThread( quote );
            return;
        }
        String errorText = new StringBuffer().append( "Notify.QTS.QuoteStatus" )
                            .append( ". Missing field <QID>. Data: " )
                            .append( value )
                            .toString();
        logQuotingMessage( Level.SEVERE, "                    ", errorText );
    }

    
    /**
     * Wakes one thread waiting on quote.lock once both sides report state "2", and only when at
     * least one side is valid.
     */
    private void notifyQuoteThread( Quote2 quote ) {
        boolean askValid = quote.isAskValid();
        boolean bidValid = quote.isBidValid();
        if ( askValid || bidValid ) {
            String askState = quote.getAskState();
            String bidState = quote.getBidState();
            boolean askDone = askState != null && askState.equals( "2" );
            boolean bidDone = bidState != null && bidState.equals( "2" );
            if ( askDone && bidDone ) {
                synchronized( quote.lock ) {
                    logQuoting( Level.INFO, "Notify restarting thread " + quote.toString() );
                    quote.lock.notify();
                }
            }
        }
    }


    /**
     * Saves the trades under the QID, so they survive the quote being reloaded after a hand-over.
     */
    protected void recordHandedOverTrades( Quote2 quote ) {
        handedOverQuoteTrades.put( quote.getQid(), quote.getTrades() );
    }


    /**
     * An ask side turning "1" while the bid is "0" sends command 6 for side 0; context becomes the
     * ask quote state when not empty.
     */
    protected void applyAskState( String state, Quote2 quote, String context ) {
        if ( state != null && state.length() != 0 ) {
            String bidState = quote.getBidState();
            quote.setAskState( state );
            if ( state.equals( "1" ) && bidState.equals( "0" ) ) {
                submitQTSCmd( quote, 6, 0, null, null );
            }
        }
        if ( context != null && context.length() != 0 ) {
            quote.setAskQuoteState( context );
        }
    }


    /**
     * Mirror of applyAskState: the bid turning "1" while the ask is "0" sends command 6 for side
     * 1.
     */
    protected void applyBidState( String state, Quote2 quote, String context ) {
        if ( state != null && state.length() != 0 ) {
            String askState = quote.getAskState();
            quote.setBidState( state );
            if ( state.equals( "1" ) && askState.equals( "0" ) ) {
                submitQTSCmd( quote, 6, 1, null, null );
            }
        }
        if ( context != null && context.length() != 0 ) {
            quote.setBidQuoteState( context );
        }
    }


    /**
     * Both sides take the same state, and command 6 for side 2 goes out only when both were "0"
     * and the new state is "1"; context "7" splits into bid "2" and ask "1", "6" into bid "1" and
     * ask "2", and any other value goes to both.
     */
    protected void applyBothSidesState( String state, Quote2 quote, String context ) {
        if ( state != null && state.length() != 0 ) {
            String askState = quote.getAskState();
            String bidState = quote.getBidState();
            quote.setBidState( state );
            quote.setAskState( state );
            if ( state.equals( "1" ) && askState.equals( "0" ) && bidState.equals( "0" ) ) {
                submitQTSCmd( quote, 6, 2, null, null );
            }
        }
        if ( context != null && context.length() != 0 ) {
            if ( context.equals( "7" ) ) {
                quote.setBidQuoteState( "2" );
                quote.setAskQuoteState( "1" );
            }
            else if ( context.equals( "6" ) ) {
                quote.setBidQuoteState( "1" );
                quote.setAskQuoteState( "2" );
            }
            else {
                quote.setBidQuoteState( context );
                quote.setAskQuoteState( context );
            }
        }
    }


    /**
     * Apart from logging and DataComponent routing, only the reload subscription's result matters:
     * it tells whether data source auto update is available.
     */
    @Override
    public void _onSubscribeNotify( ToolIdentifier controller, Delivery deliverTo, boolean result, String info, String className, long sendMessageID, long messageID, ReceiveMessage listener ) {
      
        if ( isLoggable( Level.INFO ) ) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append( "Unit: <" ).append( controller.toString() ).append( ">, " )
                      .append( "Delivery <" ).append( deliverTo.toString() ).append( ">, " )
                      .append( "Result <" ).append( result ).append( ">, <" )
                      .append( info ).append( ">, " )
                      .append( "ClassName <" ).append( className ).append( ">, " )
                      .append( "sendMessageID <" ).append( sendMessageID ).append( ">, " )
                      .append( "messageID <" ).append( messageID ).append( '>' );
            logQuotingMessage( Level.INFO, "ON_SUBSCRIBE        ", logBuilder.toString() );
        }
        String subId = controller.getProperty( "DTCMP" );        
        DataComponent comp = (DataComponent)dataComponent.get( subId );
        if ( comp != null ) {
            listener.perform( comp );
        }
        else {
            if ( className.equals( "Message.MS.ReloadDataSource" ) ) {
                this.autoUpdateAvaialable = result;               
            }
        }
    }


    /**
     * Reacts to connection status by the subscription's CLS property: monitor crashes mark that
     * market's quotes down, reload subscription status toggles auto update, and a lost best-price
     * feed clears the prices of every quote using it.
     */
    @Override
    public synchronized void _onUnitStatusData( ToolIdentifier controller, Delivery deliverTo, String status, long msgID, ReceiveMessage listener ) {

        if ( terminated ) return;
        String subId = controller.getProperty( "DTCMP" );
        DataComponent comp = (DataComponent)dataComponent.get( subId );
        if ( comp != null ) {
            listener.perform( comp );
        }
        else {
            String className = controller.getProperty( "CLS" );
            if ( className != null && className.length() != 0 ) {
                if ( className.equals( QUOTING_MONITOR_DELIVERY ) ) {
                    String market = controller.getProperty( "MKT" );
                    String subMarket = controller.getProperty( "SubMarketEx" );                    
                    String srv = controller.getProperty( "SVR" );
                    if ( status.equals( "CONNECTION_CRASH" ) || status.equals( "GK_SERVER_DOWN" ) ) {
                        // Pending XLS loaders are dropped and the latest one stopped, because
                        // their instruments would go to a lost connection.
                        runnables.clear();
                        if ( runnable != null ) {
                            runnable.stop();
                        }
                        sendMarketStatusUpdates( market, status, srv, subMarket );
                    }
                }
                else if ( className.equals( "Message.MS.ReloadDataSource" ) ) {
                    updateAutoUpdateState( status );
                }
                else if ( className.equals( "Subscribe.DS.MarketBestPrice" ) ) {
                    if ( status.equals( "CONNECTION_CRASH" ) || status.equals( "GK_SERVER_DOWN" ) || status.equals( "CONNECTION_DOWN" ) ) {
                        String instrumentID = controller.getProperty( "OBJ_ID" );
                        List list = (List)bestQids.get( instrumentID );
                        if ( list == null ) {
                            String errorText = new StringBuffer().append( "onMarketBestPrices" )
                                                .append( ". MbestQids.get(subKey)==null. InstrumentID=" )
                                                .append( instrumentID )
                                                .toString();
                            logQuotingMessage( Level.SEVERE, "                    ", errorText );
                            return;
                        }
                        // Both prices are set to EMPTY_PRICE through updatePrices with true.
                        Map map = new HashMap();
                        map.put( "AskPrice", TextPaneHelper.EMPTY_PRICE );
                        map.put( "BidPrice", TextPaneHelper.EMPTY_PRICE );
                        Iterator it = list.iterator();
                        while ( it.hasNext() ) {
                            Quote2 quoteToCancel = (Quote2)it.next();
                            quoteToCancel.updatePrices( map, true );
                        }
                    }
                }
            }
        }

    }


    /**
     * Any status other than crash or server down makes auto update available again, and the
     * reloads queued meanwhile run in the order they were asked for.
     */
    protected void updateAutoUpdateState( String status ) {
       
        autoUpdateAvaialable =   ( status.equals( "CONNECTION_CRASH" ) || status.equals( "GK_SERVER_DOWN" ) ) ? false : true;
        if ( excelListenerTool != null ) {
            excelListenerTool.setAutoUpdateAvailable( autoUpdateAvaialable );
            if ( autoUpdateAvaialable ) {   
                while( !notifyChangeList.isEmpty() ) {
                    Runnable r = (Runnable)notifyChangeList.remove( 0 );
                    r.run();
                }
            }
        }
    }


    protected void notifyQuoteListChanged( List ids, String operator ) {
    }


    /**
     * Marks every quote of this server, market and sub market as down and clears its prices.
     * Quotes whose user of quote is "1", or unset, are collected for a restart task; any other
     * user of quote leads to notify tasks for every operator.
     */
    protected void sendMarketStatusUpdates( String marketName, String status, String serverName, String subMarketEx ) {

        Iterator it = mapOfQuotes.values().iterator();
        StringBuilder b = new StringBuilder();
        boolean newRecovery = false;
        boolean isMarketDown = false;
        while( it.hasNext() ) {
            Quote2 quote = (Quote2)it.next();
            String quoteSrvrName = quote.getServer();
            if ( quoteSrvrName == null ) {
                String errorText = new StringBuffer().append( "Server is null for quote " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                continue;
            }
            if ( !quoteSrvrName.equals( serverName ) ) continue;
            String quoteMarketName = quote.getContributionMarket();
            if ( quoteMarketName == null ) {
                String errorText = new StringBuffer().append( "ContributionMarket is null for quote " )
                                    .append( quote )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                continue;
            }
            if ( !quoteMarketName.equals( marketName ) ) continue;
            String quoteSubMarketExchange = quote.getSubMarketExchange();
            // The sub markets must match, with two nulls counting as a match and a single null as
            // a mismatch.
            if ( subMarketEx != null && quoteSubMarketExchange == null ||
                 subMarketEx == null && quoteSubMarketExchange != null ||
                 subMarketEx != null && quoteSubMarketExchange != null && !subMarketEx.equals( quoteSubMarketExchange ) ) continue;
            quote.setMarketStatus( status );
            final String one = "1";
            final String four = "4";
            quote.setBidMarketDown( true );
            quote.setAskMarketDown( true );
            quote.setBidState( one );
            quote.setAskState( one );
            quote.setBidQuoteState( four );
            quote.setAskQuoteState( four );
            
            QuoteItem item = quote.getQuoteItem();
            Instrument instr = item != null ? item.getInstrument() : null;

        	String bookBid = null;
        	String bookAsk = null;
        	String bookNumBid = null;
        	String bookNumAsk = null;

            try{
				if (item != null && instr != null){
	                Map prices = quote.getPrices();

                	bookBid = (String)prices.get("132");
                	bookAsk = (String)prices.get("134");
                	bookNumBid = (String)prices.get("133");
                	bookNumAsk = (String)prices.get("135");
				} 
            }catch(Exception e) {e.printStackTrace();};
            	
            quote.resetPrices();

            try{
				if (item != null && instr != null){
	                Map prices = quote.getPrices();

                	String bid = (String)prices.get( "132" );
                	String ask = (String)prices.get( "134" );

                	PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
                    		instr.getProperty( "InstrumentID" ), "0", instr.getProperty("Market"), bookBid,bookAsk,bookAsk, null, bid, ask, ask, null );

                	String bidnum = (String)prices.get( "133" );
                	String asknum = (String)prices.get( "135" );

                	PriceChangeLogger.log( service.getUserName(), service.getUserName(), 
                    		instr.getProperty( "InstrumentID" ), "1", instr.getProperty("Market"), bookNumBid,bookNumAsk,bookNumAsk, null, bidnum, asknum, asknum, null );
            	}
            }catch(Exception e) {e.printStackTrace();};

            String userOfQuote = quote.getUserOfQuote();
            if ( userOfQuote != null && !userOfQuote.equals( one ) ) {
                isMarketDown = true;
            }
            else {
                newRecovery = true;
                // The list reads separator, QID, separator, QID, and so on, and a final separator
                // is added below, for example separator Q1 separator Q2 separator.
                b.append( Constants.LIST_SEPARATOR );
                b.append( quote.getQid() );
            }
        } 
        if ( newRecovery ) {
            b.append( Constants.LIST_SEPARATOR );
            scheduleMarketRecovery( serverName, service.getMarketInfo( marketName, subMarketEx ), b.toString(), TextPaneHelper.RECOVERY_RESTART, getUserName() );
        }
        if ( isMarketDown ) {
            Iterator itt = users.iterator();
            while( itt.hasNext() ) {
                String operator = (String)itt.next();
                scheduleMarketRecovery( serverName, service.getMarketInfo( marketName, subMarketEx ), null, TextPaneHelper.RECOVERY_NOTIFY, operator );
            }
        }
    }


    /**
     * The key joins the four values with backslashes, so only one task waits per combination; a
     * new schedule cancels the older one, and the task runs once after 10000 ms on the shared
     * timer.
     */
    protected synchronized void scheduleMarketRecovery( String marketName, Market subMarket, String qaListToStart, String operator, String userName ) {
        StringBuffer b = new StringBuffer();
        b.append( marketName );
        b.append( '\\' );
        b.append( subMarket.toString() );
        b.append( '\\' );
        b.append( operator );
        b.append( '\\' );
        b.append( userName );
        String recoveryKey = b.toString();
        MarketRecoveryTask oldTask = (MarketRecoveryTask)mapOfMarketRecoveryTasks.remove( recoveryKey );
        if ( oldTask != null ) {
            oldTask.cancel();
        }
        MarketRecoveryTask newTask = new MarketRecoveryTask( this, marketName, subMarket, qaListToStart, operator, userName );
        mapOfMarketRecoveryTasks.put( recoveryKey, newTask );
        // The timer is created lazily; disposeTool cancels it while holding the same monitor.
        if ( recoveryTimer == null ) {
            recoveryTimer = new Timer();
        }
        recoveryTimer.schedule( newTask, 10000 );
    }


    /**
     * The toolbar buttons were created disabled in initToolBar and become usable only here, after
     * the base tool has initialized.
     */
    @Override
    public void initialized() {
        initializeBaseTool();
        if ( buttonToolBar_NewQuoting != null ) buttonToolBar_NewQuoting.setEnabled( true );
        if ( buttonToolBar_startAll != null ) buttonToolBar_startAll.setEnabled( true );
        if ( buttonToolBar_stopAll != null ) buttonToolBar_stopAll.setEnabled( true );
        AlertsManager.register( getToolID(), getToolUnit().getToolId(), service );
    }


    protected void initializeBaseTool() {
        super.initialized();
    }


    @Override
    public List getToolBar() {
        return listOfToolBar;
    }



    /**
     * Builds one toolbar of three disabled buttons for new frame, start all and stop all;
     * initialized enables them.
     */
    protected void initToolBar()
    {
        listOfToolBar = new ArrayList();
        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolBar.setName(ResourceBundleRegistry.getString(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "TITLE_QUOTING")));

        Object objImg = (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(), "gif_autoquoting");
        buttonToolBar_NewQuoting = new HoverActionButton((ImageIcon)objImg  );

        buttonToolBar_NewQuoting.setEnabled(false);
        buttonToolBar_NewQuoting.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "AUTOMATIC_QUOTING"));
        buttonToolBar_NewQuoting.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showNewQuotingFrame();
                }
            }
        );
        toolBar.add(buttonToolBar_NewQuoting);



       objImg = (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(), "gif_startall");
       buttonToolBar_startAll = new HoverActionButton((ImageIcon)objImg  );

       buttonToolBar_startAll.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"START_ALL") );
       buttonToolBar_startAll.setEnabled(false);

       buttonToolBar_startAll.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    startAllFrames();
                }
            }
        );
       toolBar.add(buttonToolBar_startAll);



       objImg = (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(), "gif_stopall");
       buttonToolBar_stopAll = new HoverActionButton((ImageIcon)objImg );
       buttonToolBar_stopAll.setToolTipText(ResourceBundleRegistry.getString(getToolUnit().getToolId(),"STOP_ALL") );
       buttonToolBar_stopAll.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    stopAllFrames();
                }
            }
        );
       buttonToolBar_stopAll.setEnabled(false);
       toolBar.add(buttonToolBar_stopAll);

       listOfToolBar.add(toolBar);



    }




    /**
     * The order matters: static names, users and the quote maps must exist before any reply can
     * arrive, and the startup inquiries are sent last.
     */
    @Override
    public void initialize() {
        TradeServices.tradeManager.register(this);
        existQuotingTool = true;
        // The static copies used by buildUniqueId are set before any quote can be created.
        this.userName = this.getUserName();
        this.memberCode = this.getMemberName();
        this.users = new HashSet();
        users.add(service.getUserName());


        initToolBar();
        QuotingSession.open(service);

        dataComponent = new HashMap();
        mapOfQuotes = new HashMap();
        mapOfClientIDs = new HashMap();

        String unit = this.getToolUnit().getToolId();

        it.brilevik.gatemarket.gui.tool_package.impl.quoting.properties.QuotingProperties.initialize();
        FieldOptions.initialize(unit);
        StrategyId.initialize(unit);
        FieldRegistry.initialize(unit);

        DataSource.initialize(unit);
        Quote2.initialize(unit);


        EventBus.subscribe("LOAD_QUOTE", this);


        setSaveFrameAvaiable(true);
        startupSeq     = 0;
        startupLock    = new it.brilevik.gatemarket.util.Lock();
        tableLock      = new it.brilevik.gatemarket.util.Lock();
        updateOnGoing  = false;
        autoUpdateAvaialable = false;
        quotingServerList = new LinkedList();
        mapOfRefreshCounter = new HashMap();
        notifyChangeList = new LinkedList();
        listOfRefresh = new LinkedList();

        // Registers this tool with IdRegistry; submit ids are allocated for the listener submits
        // and released when their replies arrive.
        IdRegistry.register(this.getToolUnit().getToolId(), 
                             5);



        mapOfClasses = new HashMap();
        mapOfTable   = new HashMap();

        ValueConverter.setInvalidFileNameChars((String)ToolInstance.getToolProperty(
                                              this.getToolUnit(),
                                               "NOT_VALID_FILENAME_CHAR"));
        ValueConverter.setFileNameExtension((String)ToolInstance.getToolProperty(
                                              this.getToolUnit(),
                                               "FILE_NAME_EXTENSION"));



        String logName = (String)ResourceLoader.getProperty(unit, "LOG_FILE");
        String classID = "QUOTING";
        Level level    = Level.parse((String)ResourceLoader.getProperty(unit, "LOG_LEVEL"));
        _initLogger(logName, classID, level);






JMenuItem mnuStartQuotation = getMenuItem(new String[] {"QUOTING",
          "QUOTING_AUTOMATIC_QUOTING"});
GuiConstants.setMenuIcon(mnuStartQuotation,
                  (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(),
                      "gif_autoquoting"));
mnuStartQuotation.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      showNewQuotingFrame();

	    }
	  });

JMenuItem mnuStartAll = getMenuItem(new String[] {
       "QUOTING",
         "QUOTING_START_ALL"});
GuiConstants.setMenuIcon(mnuStartAll,
                  (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(),
                      "gif_startall"));
mnuStartAll.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      startAllFrames();
	    }
	  });
JMenuItem mnuStopAll = getMenuItem(new String[] {
       "QUOTING",
         "QUOTING_STOP_ALL"});
GuiConstants.setMenuIcon(mnuStopAll,
                  (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(),
                      "gif_stopall"));
mnuStopAll.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	      stopAllFrames();
	    }
	  });

JMenuItem mnuProtectionData = getMenuItem(new String[] {
       "QUOTING",
         "QUOTING_PROTECTION_DATA"});
String key = mnuProtectionData.getText();
qProtectionDataAction = new ListenerAction(key, null, "", key,
                                                     new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    openProtectionDataFrame();

                }

            });
                // The protection data action is enabled only when at least one market of tool 310
                // is visible.
                List listMarket = service.getMarkets(310);
            boolean isVisible = false;


            // enabled as soon as one market of the protection data tool is visible
            Iterator marketIter = listMarket.iterator();
            while (marketIter.hasNext() && !isVisible) {
                Market market = (Market) marketIter
                        .next();
                isVisible = GuiConstants.isMarketVisible(market.marketName);
            }

            qProtectionDataAction.setEnabled(isVisible);
            qProtectionDataAction.putValue(ListenerAction.MNEMONIC_KEY,
                                                         mnuProtectionData.getMnemonic());
            mnuProtectionData.setAction(qProtectionDataAction);
GuiConstants.setMenuIcon(mnuProtectionData,
                  (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(),
                      "gif_Q_PROTECTION_DATA"));
mnuProtectionData.setToolTipText(null);


        // The spreadsheet listener menu, tree and reload subscription exist only when
        // service.isToolAvailable(4050) is true.
        if (service.isToolAvailable(4050)) {
              JMenuItem mnuAttachFile = getMenuItem(new String[] {
            "QUOTING",
                "QUOTING_XLS_LISTENER"});
            GuiConstants.setMenuIcon(mnuAttachFile,
                              (ImageIcon) ResourceLoader.getProperty(this.getToolUnit().getToolId(),
                                  "gif_Auth"));
            mnuAttachFile.addActionListener(new XlsListenerMenuListener(this));


            String nodeName = getI18NString(this.getToolUnit(),"ROOT_NAME");
            root = new XLSTreeNode(nodeName, XLSTreeNode.ROOT);
            root.setLeaf(false);
            xlsLsnrTreeModel = new XLSTreeModel(root);



            String strIs = (String)ResourceLoader.getProperty(
                                    this.getToolUnit().getToolId(),
                                     "REFERENCE_STYLE_A1");

            // Defaults apply when a resource is missing: A1 reference style, yellow for modified
            // cells and 0.75 for the mixed colour constant, which is also used for a non-numeric
            // value.
            if ( strIs != null ){
                ValueConverter.referenceStyleA1 = Boolean.parseBoolean(strIs);
            }else{
                ValueConverter.referenceStyleA1 = true;
            }


            Color colr = (Color)ResourceLoader.getProperty(
                                        this.getToolUnit().getToolId(),
                                         "color_XLS_LSNR_MODIFY_COLOR");

            if ( colr != null ){
                ValueConverter.modifyColor = colr;
            }else{
                ValueConverter.modifyColor = Color.YELLOW;
            }

            String constColr = (String)ResourceLoader.getProperty(
                                        this.getToolUnit().getToolId(),
                                         "MIXED_COLOR_CONST");
            try{
                if ( constColr != null ){
                    ValueConverter.mixedColorConst =
                               Double.parseDouble(constColr);

                }else{
                    ValueConverter.mixedColorConst = 0.75;
                }
            }catch( NumberFormatException ex){
                ValueConverter.mixedColorConst = 0.75;
            }


            initializeListener();
            reloadDataSource();
        }


        // The hand-over subscriptions do not depend on startup data, so they are sent before the
        // startup inquiries.
        this.subscribeOutboundHandOver();
        this.subscribeOutboundHandOverResponse();
        this.subscribeInboundHandOver();
        this.subscribeForcedHandOver();





        // inquireSystemConfig marks FieldRegistry as initialized before it sends, so only the
        // first tool to start asks for the system configuration and later ones go straight to the
        // startup data.
        if( FieldRegistry.isInitialized() == false ){
            inquireSystemConfig();
        }else{
            inquireStartupData();
        }

        this.initProtectionData();




        return;
    }


    
    /**
     * The protection entries are the tool's entries filtered by the member configuration and then
     * by the trader configuration.
     */
    private void initProtectionData(){
        
        it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.members =
                MemberConfig.getInstance((List)null, 
                               (ToolConfig)null,
                                (ToolIdentifier)null);

        it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.traders =
                TraderConfigManager.getInstance(null,
                                                 null,
                                                 null);


        it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.toolEntries =
                    it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.loadEntries(getToolID());


        it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.protectionEntries =
                it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.filterByTraders(
                   it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.filterByMembers(
                           it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.toolEntries,
                           it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.members), 
                   it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionDataModel.traders);
    }


   
   
    /**
     * Opens a protection data window titled with the action's name; each call creates a new frame.
     */
    final void openProtectionDataFrame(){
        
           String title = ( String )qProtectionDataAction.getValue( Action.NAME );
                   ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(
                                this.getToolUnit().getToolId(), "gif_Q_PROTECTION_DATA");
                final ProtectionDataToolFrame protectionFrame = new ProtectionDataToolFrame();
                protectionFrame.setType("qprotectiondata");
                this.init((protectionFrame));
                protectionFrame.setIcon(icon);
                protectionFrame.setTitle(title);
                protectionFrame.setupTool(this.getToolID(), 
                              (SessionChannel)this); 
                protectionFrame.setSize(960, 600);
                protectionFrame.setLocationRelativeTo(null);
                protectionFrame.setVisible(true);  
    }


    /**
     * terminated is set after super.disposeTool, and the recovery timer is cancelled under the
     * tool's monitor, which also guards scheduleMarketRecovery.
     */
    @Override
    public void disposeTool()
    {
        super.disposeTool();
        terminated = true;
        synchronized (this) {
            if (recoveryTimer != null) {
                recoveryTimer.cancel();
                recoveryTimer = null;
            }
        }
        QuotingSession.close(service, true);
    }



    final void showNewQuotingFrame()
    {
        QuotingFrame frame = createFrame(-1L, "0");
        frame.setVisible(true);

        return;
    }




    /**
     * Sends command 4 with mode 2 to every frame while holding the frames map lock.
     */
    final void stopAllFrames()
    {
        synchronized (mapOfQuotingFrames)
        {
            for( QuotingFrame frame: (Collection<QuotingFrame>) mapOfQuotingFrames.values() )
            {
                frame.processCommand(4,
                                  2,
                                  null);
            }
        }

        return;
    }



    /**
     * Sends command 1 with mode 2 to every frame while holding the frames map lock.
     */
    final void startAllFrames()
    {
        synchronized ( mapOfQuotingFrames )
        {
            for (QuotingFrame frame: (Collection<QuotingFrame>) mapOfQuotingFrames.values() )
            {
                frame.processCommand( 1,
                                  2,
                                  null);
            }
        }

        return;
    }



    /**
     * Loads one quote that another tool (the quoting console) hands to this one, from its server,
     * on the tool's market of that sub market.
     */
    private void loadQuote(String server, String qid, String subMarketEx) {
        for (Iterator it = avaialableMarket.iterator(); it.hasNext();) {
            Market market = (Market) it.next();
            if (subMarketEx != null && subMarketEx.equals(market.subMarketName)) {
                // The QID list holds this single QID between separators; the first market with the
                // same sub market is used.
                loadUserQuotes(server, market, Constants.LIST_SEPARATOR + qid + Constants.LIST_SEPARATOR, false);
                return;
            }
        }
        log(Level.SEVERE, "loadQuote. No market for " + subMarketEx + " " + qid);
    }


    @Override
    public  void brokerMessage(BrokerMessage msg){

        String msgType = msg.getType();

        // Only LOAD_QUOTE messages are handled; they carry the QID, server and sub market of the
        // quote to load.
        if ( msgType.equals("LOAD_QUOTE")){

            String actualID = msg.getStringValue("QID");
            String serverNm = msg.getStringValue("ServerName");
            String subMarket = msg.getStringValue("SubMarketEx");

            this.loadQuote(serverNm, actualID, subMarket);

        }

    }


     /**
      * Each inquiry raises the pending count when sent, so startup waits for every answer before
      * loadMarkets runs.
      */
     protected synchronized void inquireStartupData(){

        inquireMarketProperties();
        inquireQuotes();
        inquireProtectionLimits();
        inquireSettings();
        inquireQuoteSettings();
        inquireStrategies();

        inquireQuotationUsers();
        requestUserScope();
    }



    /**
     * The StgyState and Strategy State options are created locally with "1" as Off and "2" as On,
     * then the market field values are requested with an empty body.
     */
    protected void inquireMarketFieldValues(){

        FieldOptions options_StgyState = FieldOptions.create("ALL_MARKETS",
                                                     "StgyState",
                                                      null,
                                                      1);
        options_StgyState.addOption("1", "Off");
        options_StgyState.addOption("2", "On");

        FieldOptions options_StrategyState = FieldOptions.create("ALL_MARKETS",
                                                     "Strategy State",
                                                      null,
                                                      1);
        options_StrategyState.addOption("1", "Off");
        options_StrategyState.addOption("2", "On");
        
        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().copy();
        InquireMessage msg = new InquireMessage(
                tunit,
                new String[] {
                "Inquire.QTS.MarketFieldValues",
                sb.toString()
                }
                ,false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();



    }


    protected void inquireStrategies() {

        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().copy();
        InquireMessage msg = new InquireMessage(
                tunit,
                new String[] {
                "Inquire.QTS.Stgys",
                sb.toString()

                }, false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }

        incrementInquiry();
    }


    /**
     * Writes the direction or padding tag, a tab and the message to the QUOTING log, ending with a
     * newline.
     */
    public static  void logQuotingMessage(Level level, String sendOrRecv, String message){

        StringBuffer sb = new StringBuffer();
        sb.append(sendOrRecv);
        sb.append('\t');
        sb.append(message);
        AppLogger.log("QUOTING",  level, sb.toString() + '\n');

    }







    
    /**
     * -1 keeps the serial number the new frame generated; any other value restores a saved serial
     * so saved settings and window links match.
     */
    public QuotingFrame createFrame(long frameSN, String type){

        QuotingFrame frame = new QuotingFrame(this);
        frame.setType(type);
        if(frameSN != -1){
            frame.setToolFrameSerialNumber(frameSN);
        }
        setupFrame(frame);
        // The frame is registered only after setupFrame, so callbacks that iterate the map never
        // see a half-built frame.
        mapOfQuotingFrames.put(new Long( frame.getToolFrameSerialNumber()), frame);

        return frame;
    }




    protected void inquireSystemConfig(){

        FieldRegistry.markInitialized();
        ToolIdentifier tunit = getToolUnit().copy();

        InquireMessage msg = new InquireMessage(
                tunit,
                new String[] {
                InquiryCommands.SYSTEM_CONFIG,
                ""},
                false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }

        incrementInquiry();

    }



    /**
     * The class name travels as a ClassName entry in the body; the reply is handled by the
     * contribution class field handler.
     */
    protected void inquireByClassName( String className ){

        StringBuilder sb = new StringBuilder();
        sb.append("ClassName");
        sb.append(Constants.KEY_VALUE_SEPARATOR);
        sb.append(className);

        ToolIdentifier tunit = getToolUnit().copy();

        InquireMessage msg = new InquireMessage(
                tunit,
                new String[] {
                        InquiryCommands.CLASS_NAME,
                        sb.toString()
                }
                ,false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
           logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();
    }



    protected void inquireSettings(){

        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().copy();

        InquireMessage msg = new InquireMessage(
                tunit,
                new String[] {
                InquiryCommands.QUOTE_SETTING,
                sb.toString()

                }
                ,false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)){
           logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();
    }


    
    /**
     * One inquiry per distinct market name; for example markets A with sub markets x and y plus
     * market B give two inquiries.
     */
    protected void inquireMarketProperties(){

        List listMarket = service.getMarkets(this.getToolID());

        List tmpMarket = new ArrayList();

        for (int i = 0; i < listMarket.size(); i++){

            String marketName = ((Market)listMarket.get(i)).marketName;
            if ( !tmpMarket.contains(marketName) ){
                tmpMarket.add(marketName);
                StringBuilder sb = new StringBuilder();
                sb.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName);

                ToolIdentifier tunit = getToolUnit().copy();

                InquireMessage msg = new InquireMessage(
                    tunit,
                    new String[] {
                    "Inquire.CS.QMktProp",
                    sb.toString()
                    }
                    ,false);

                sendMessageToServer(msg);

                if (isLoggable(Level.INFO)) {
                    logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
                }

                incrementInquiry();
            }

        }

        tmpMarket.clear();
    }


    protected void inquireGroups(){

        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().copy();
        InquireMessage msg = new InquireMessage(
                tunit,
                new String[] {
                InquiryCommands.GROUPS,
                sb.toString()
                }, false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();

    }


    protected void inquireQuoteSettings(){

        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().copy();
        InquireMessage msg = new InquireMessage(
                tunit,
                new String[] {
                InquiryCommands.QUOTE_ENTRY_SETTING,
                sb.toString()
                }, false);

        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();

    }



    /**
     * Same deduplication as inquireMarketProperties, with a trailing field separator after the
     * market name.
     */
    protected void inquireMarketLimits(){

        List listMarket = service.getMarkets(this.getToolID());

        int sz = listMarket.size();

        List tmpMarket = new ArrayList();

        for (int i = 0; i < sz; i++){

            String marketName = ((Market)listMarket.get(i)).marketName;
            if ( !tmpMarket.contains(marketName) ){

                tmpMarket.add(marketName);

                StringBuilder sb = new StringBuilder();
                sb.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName);
                sb.append(Constants.FIELD_SEPARATOR);

                ToolIdentifier tunit = getToolUnit().copy();

                InquireMessage msg = new InquireMessage(
                    tunit,
                    new String[] {
                    InquiryCommands.MARKET_LIMIT,
                    sb.toString()
                    }
                    ,false);

                sendMessageToServer(msg);

                if (isLoggable(Level.INFO)) {
                        logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
                    }

                incrementInquiry();
            }

        }
        return;
    }


    /**
     * The ContribClass flag is static, so protection limits are asked for once even if several
     * tool instances start.
     */
    protected void inquireProtectionLimits(){


        // protection limits are requested only once
        if ( ContribClass.isProtectionLimitRequested() == true )
        {
            return;
        }
        ContribClass.setProtectionLimitRequested(true);


        StringBuilder sb = new StringBuilder();

        ToolIdentifier tunit = getToolUnit().copy();

        InquireMessage msg = new InquireMessage(
                tunit,
                new String[] {
                InquiryCommands.PROTECTION_LIMIT,
                sb.toString()
                }, false);


        sendMessageToServer(msg);

        if (isLoggable(Level.INFO)) {
           logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }
        incrementInquiry();

    }



    protected boolean isLoggable(Level level)
    {
        return AppLogger.isLoggable("QUOTING", Level.INFO);
    }




    protected synchronized void incrementInquiry(){

        inquireNumber++;
    }


    // once every pending inquiry has been answered the markets are loaded
    protected synchronized void decrementInquiry(){

        inquireNumber--;

        if ( inquireNumber == 0 ){
            loadMarkets();
        }


    }



    protected void inquireQuotationUsers(){

        InquireMessage msg = new InquireMessage(
                this.getToolUnit(),
              new String[] {
              "Inquire.System.QuotationUsers",
              ""  }
        );


        sendMessageToServer(msg);

        if ( isLoggable(Level.INFO) ){
          logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
        }

        this.incrementInquiry();
    }





    public void onNotify(String string, boolean b) {

    }


    /**
     * Entries are upper-cased and split on LIST_SEPARATOR, and each code and name pair goes to
     * QuotingUserRegistry; an entry whose separator is at index 0 is skipped.
     */
    protected void loadUserList(String userListContent){

        String userlist = PropertyParser.parse(userListContent, Constants.FIELD_SEPARATOR).getProperty("Userlist");
        if ( userlist == null ) return;
        userlist = userlist.toUpperCase();
        StringTokenizer userlistSplitter = new StringTokenizer(userlist, new StringBuffer().append(Constants.LIST_SEPARATOR).toString());
        String nextToken = "";
        String markName = "";
        String markCode = "";

        // each entry is "<code><separator><name>"; the current user is skipped
        while ( userlistSplitter.hasMoreTokens() ) {
            nextToken = userlistSplitter.nextToken();
            int pos = nextToken.indexOf(Constants.ITEM_SEPARATOR);

            if ( pos == 0 ){
                continue;
            }
            else{
                markName = nextToken.substring(pos + 1);
                if ( markName.equals(getUserName()) ){
                   continue;
                }
                markCode = nextToken.substring(0, pos);
                QuotingUserRegistry.addUser(markCode, markName);
             }
        }

    }



    /**
     * Every quoting frame gets the same icon, title, size and centred position; initComponents
     * runs after init.
     */
    public void setupFrame(QuotingFrame frame)
    {
        this.init(frame);

        ImageIcon frameIcon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_autoquoting");
        frame.setIcon(frameIcon);
        // titled as the menu item and toolbar button that open it; the temporary window prefixes it
        frame.setTitle(ToolInstance.getI18NString(getToolUnit(), "AUTOMATIC_QUOTING"));

        frame.initComponents();
        frame.setSize(900,600);
        frame.setInCenterOfScreen();
    }

	
	/**
	 * Method updateStrategyParams.
	 * @param qID
	 * @param strategySettings
	 */
	public void updateStrategyParams(String qID, Quote2 strategySettings, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().copy();
		ti.setProperty("OBJ_ID", qID);
		SubmitMessage request = new SubmitMessage(ti, new String[]{"Submit.QTS.UpdateStgyParams", messageBody});
		Delivery key = new Delivery();
		key.setServiceID("120");
		applyQuoteServer(key, strategySettings);
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}


	/**
	 * Only the first part of the key produced by GuiConstants.splitKey becomes the market id.
	 */
	private void applyQuoteKey(Delivery key, String quote) {
		key.setMarketID(GuiConstants.splitKey(quote)[0]);
	}

	
	/**
	 * Method updateStrategy.
	 * @param qID
	 * @param strategySettings
	 */
	public void updateStrategy(String qID, Quote2 strategySettings, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().copy();
		ti.setProperty("OBJ_ID", qID);
		SubmitMessage request = new SubmitMessage(ti, new String[]{"Submit.QTS.UpdateStgy", messageBody});
		Delivery key = new Delivery();
		key.setServiceID("120");
		applyQuoteServer(key, strategySettings);
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}


	/**
	 * Method updateDataSource.
	 * @param qID
	 * @param strategySettings
	 */
	public void updateDataSource(String qID, Quote2 strategySettings, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().copy();
		ti.setProperty("OBJ_ID", qID);
		SubmitMessage request = new SubmitMessage(ti, new String[]{"Submit.QTS.UpdateDS", messageBody});
		Delivery key = new Delivery();
		key.setServiceID("120");
		applyQuoteServer(key, strategySettings);
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}


	/**
	 * Method updateAdjustments.
	 * @param qID
	 * @param strategySettings
	 */
	public void updateAdjustments(String qID, Quote2 strategySettings, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().copy();
		ti.setProperty("OBJ_ID", qID);
		SubmitMessage request = new SubmitMessage(ti, new String[]{"Submit.QTS.UpdateAdj", messageBody});
		Delivery key = new Delivery();
		key.setServiceID("120");
		applyQuoteServer(key, strategySettings);
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}


	/**
	 * Method submitQSetup.
	 * @param messageBody
	 * @param qID
	 */
	public void submitQSetup(String qID, String quote, String marketName, String subMarketEx, String messageBody) 
	{
		ToolIdentifier ti = getToolUnit().copy();
		ti.setProperty("OBJ_ID", qID);
		SubmitMessage request = new SubmitMessage(ti, new String[]{"Submit.QTS.QSetup", buildSubMarketEx(messageBody, marketName)});
		Delivery key = new Delivery();
		key.setServiceID("120");
		applyQuoteKey(key, quote);
		if(subMarketEx!=null && subMarketEx.length()>0){		
			key.setServerName(subMarketEx);
		}
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}

	
	/**
	 * The entry is added after a field separator, which is appended only if the body lacks one;
	 * for example body "A=1" gives "A=1", FIELD_SEPARATOR, "SubMarketEx", KEY_VALUE_SEPARATOR, the
	 * value, FIELD_SEPARATOR.
	 */
	private String buildSubMarketEx(String messageBody, String subMarketEx) {
		StringBuffer plainMessage = new StringBuffer(messageBody);
		if(!messageBody.endsWith(String.valueOf(Constants.FIELD_SEPARATOR)))
			plainMessage.append(Constants.FIELD_SEPARATOR);
		plainMessage.append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarketEx).append(Constants.FIELD_SEPARATOR);
		return plainMessage.toString();
	}

	
	/**
	 * Method sendCommand.
	 * @param quote
	 * @param command
	 * @param mode
	 */
	public void sendCommand(Quote2 quote, int command, int mode, String clientFieldsMessage, String stgyID) 
	{
		String qID = quote.getQid();
		if (qID == null || qID.length() == 0) 
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::sendCommand. Invalid QID for quote " + quote);
			return;
		}
		if (command == 5)
		{
			submitQTSCmd(quote, command, 2, clientFieldsMessage, stgyID);
			return;
		}
			
		int quoteType = getQuoteType(quote);
		int[] sides = getSides(quoteType);
		if (sides == null) 
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::sendCommand. Invalid SIDE for QuptingType " + quoteType);
			return;
		}
		int sidesNumber = sides.length;
		if (sidesNumber == 2) 
		{
			if (mode == 2) 
			{
				for (int i = 0; i < sidesNumber; i++) 
				{
					submitQTSCmd(quote, command, sides[i], clientFieldsMessage, stgyID);
				}
			}
			else if (mode == 1) 
			{  
				submitQTSCmd(quote, command, sides[1], clientFieldsMessage, stgyID);
			}
			else if (mode == 0) 
			{
				submitQTSCmd(quote, command, sides[0], clientFieldsMessage, stgyID);
			}
		}
		else 
		  submitQTSCmd(quote, command, sides[0], clientFieldsMessage, stgyID); 
	}

	
	/**
	 * Method submitQTSCmd.
	 * @param quote
	 * @param command
	 * @param side
	 */
	public void submitQTSCmd(Quote2 quote, final int command, final int side, String clientFieldsMessage, String stgyID)
	{
		if(!isValidCommand(quote, command, side))
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::submitQTSCmd. Invalid command for quote: " + quote 
									+ ", Command: " + command 
									+ ", Sign: " + side);
			String status = quote.getStatus();
			if(command == 4 && (status.equals("CONNECTION_CRASH") || status.equals("CONNECTION_DOWN")) )
			{
				if(side == 2)
				{
					quote.setBuyActive(false);
					quote.setSellActive(false);
				}
				else if(side == 0)
					quote.setSellActive(false);
				else if(side == 1)
					quote.setBuyActive(false);
			}
			return;
		}
		String QID = quote.getQid();
		if (QID == null || QID.length() == 0) 
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::submitQTSCmd. Invalid QID for quote " + quote);
			return;
		}
		String strategy_id;
		if( stgyID == null ){
			strategy_id = "";
		}else{
			strategy_id = stgyID;
		}
		String clientFields;
		if( clientFieldsMessage==null){
			clientFields = "";
		}else{
			clientFields = clientFieldsMessage;
		}
		StringBuilder sbData = new StringBuilder();
		sbData.append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(QID).append(Constants.FIELD_SEPARATOR);
		sbData.append("54").append(Constants.KEY_VALUE_SEPARATOR).append(side).append(Constants.FIELD_SEPARATOR);
		sbData.append("Cmd").append(Constants.KEY_VALUE_SEPARATOR).append(command).append(Constants.FIELD_SEPARATOR);
		if (strategy_id.length() != 0) sbData.append("StgyID").append(Constants.KEY_VALUE_SEPARATOR).append(strategy_id).append(Constants.FIELD_SEPARATOR);
		if (clientFields.length() != 0) sbData.append("ClientFields").append(Constants.KEY_VALUE_SEPARATOR).append(clientFields).append(Constants.FIELD_SEPARATOR);
		ToolIdentifier ti = getToolUnit().copy();
		StringBuilder key = new StringBuilder();
		// The key joins QID, command and side, then client fields and strategy when present, with
		// TextPaneHelper.SEP between; for example QID "Q1", command 1 and side 0 give Q1, SEP, 1,
		// SEP, 0.
		key.append(QID).append(TextPaneHelper.SEP).append(command).append(TextPaneHelper.SEP).append(side);
		if (clientFields.length() != 0)
			key.append(TextPaneHelper.SEP).append(clientFields);
		if (strategy_id.length() != 0)
			key.append(TextPaneHelper.SEP).append(strategy_id);
		ti.setProperty("OBJ_ID", key.toString());
		// Cmd, 54, QID and ClientFields are echoed in the unit so the submit reply handlers know
		// which quote and command answered.
		ti.setProperty("Cmd", String.valueOf(command));
		ti.setProperty("54", String.valueOf(side));
		ti.setProperty("QID", QID);
		if (clientFields.length() != 0) ti.setProperty("ClientFields", clientFields);
		SubmitMessage request = new SubmitMessage(ti, new String[]{"Submit.QTS.QCmd", sbData.toString()});
		Delivery Delivery = createQuoteSettings(quote);
		applyQuoteServer(Delivery, quote);
		request.setDelivery(Delivery);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}

	
	/**
	 * Send HandOver Command
	 * @param quoteIDs
	 */
	public void sendOutboundHandOver(String quoteIDs)
	{
		// quoteIDs is followed directly by the MessageID entry, so a non-empty value must already
		// end with a field separator.
		messageID++;
		String originalMessage = new StringBuffer().append(quoteIDs)
		.append("MessageID").append(Constants.KEY_VALUE_SEPARATOR)
		.append(messageID).append(Constants.FIELD_SEPARATOR).toString();
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteOutboundHandOverEx");
		ToolIdentifier ti = ud.toolIdentifier;
		Delivery key = ud.delivery;
        SubmitMessage request = new SubmitMessage(ti, 
         		new String[]{"Message.MS.QuoteOutboundHandOverEx", originalMessage});
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}

	
	/**
	 * Send HandOver Response Command
	 * @param quoteIDs
	 */
	@Override
	public void sendOutboundHandOverResponse(String quoteIDs)
	{
		String originalMessage = quoteIDs;
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteOutboundHandOverResponseEx");
		ToolIdentifier ti = ud.toolIdentifier;
		Delivery key = ud.delivery;
        SubmitMessage request = new SubmitMessage(ti, 
         		new String[]{"Message.MS.QuoteOutboundHandOverResponseEx", originalMessage});
		request.setDelivery(key);
		sendMessageToServer(request);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBMIT_Q            ", request.toString());
	}

	
	
	/**
	 * Subscribe ForcedHandOverOUT
	 */
	protected void subscribeForcedHandOver() 
	{
		String originalMessage = new StringBuffer().append("User")
											   .append("=")
											   .append(getUserName()).append(Constants.FIELD_SEPARATOR)
											   .toString();
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteForcedHandOverEx");
		ToolIdentifier ti = ud.toolIdentifier;
		Delivery key = ud.delivery;
        SubscribeMessage subscribe = new SubscribeMessage(ti, 
					new String[]{"Message.MS.QuoteForcedHandOverEx", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}

	
	
	/**
	 * Subscribe OutboundHandOver
	 */
	protected void subscribeOutboundHandOver() 
	{
		String originalMessage = new StringBuffer().append("User")
		   .append("=")
		   .append(getUserName()).append(Constants.FIELD_SEPARATOR)
		   .toString();
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteOutboundHandOverEx");
		ToolIdentifier ti = ud.toolIdentifier;
		Delivery key = ud.delivery;
		SubscribeMessage subscribe = new SubscribeMessage(ti, 
		new String[]{"Message.MS.QuoteOutboundHandOverEx", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}

	
	/**
	 * Subscribe OutboundHandOverResponse
	 */
	protected void subscribeOutboundHandOverResponse()
	{
		String originalMessage = new StringBuffer().append("User")
		   .append("=")
		   .append(getUserName()).append(Constants.FIELD_SEPARATOR)
		   .toString();
		UnitDelivery2 ud = createToolRequest("Message.MS.QuoteOutboundHandOverResponseEx");
		ToolIdentifier ti = ud.toolIdentifier;
		Delivery key = ud.delivery;
		SubscribeMessage subscribe = new SubscribeMessage(ti, 
		new String[]{"Message.MS.QuoteOutboundHandOverResponseEx", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}

	
	/**
	 * All hand-over traffic uses service "40" and market "ALL", with the class name as OBJ_ID.
	 */
	protected UnitDelivery2 createToolRequest(String forcedHandOverEventEx)
	{
		ToolIdentifier ti = getToolUnit().copy();
		ti.setProperty("OBJ_ID", new StringBuffer().append(forcedHandOverEventEx).toString());
		Delivery key = new Delivery();
		key.setServiceID("40");
		key.setMarketID("ALL");
		return new UnitDelivery2(ti, key);
	}

	
	/**
	 * Subscribes to quote statuses of one market and sub market; the unit's PublicQuote and
	 * SubMarketEx are read back by handleQuoteStatus to cache public real-time data.
	 */
	protected void subscribeQuoteStatus(String subscriptionKey, String marketName, String quoteID, String subMarketEx, boolean public_quote, String market_operator)
	{
		String quotePublic;
		if (public_quote)
			quotePublic = "2";
		else
			quotePublic = "1";
		String originalMessage = new StringBuffer().append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR)
		   .append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarketEx).append(Constants.FIELD_SEPARATOR)
		   .append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(quoteID).append(Constants.FIELD_SEPARATOR)
		   .append("PublicQuote").append(Constants.KEY_VALUE_SEPARATOR).append(quotePublic).append(Constants.FIELD_SEPARATOR)
		   .append("RequestedGMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(market_operator).append(Constants.FIELD_SEPARATOR)
		   .toString();
		UnitDelivery2 ud = createSubscribeRequest("Subscribe.QTS.QuoteStatus", subscriptionKey, marketName, subMarketEx, quotePublic, market_operator);
		ToolIdentifier ti = ud.toolIdentifier;
		ti.setProperty("PublicQuote", quotePublic);
		Delivery key = ud.delivery;
		ti.setProperty("CLS", "Subscribe.QTS.QuoteStatus");
		ti.setProperty("MKT", marketName);
		ti.setProperty("SubMarketEx", subMarketEx);
        SubscribeMessage subscribe = new SubscribeMessage(ti, 
					new String[]{"Subscribe.QTS.QuoteStatus", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}

	
	/**
	 * RequestedGMOperator is also in the unit so handleAdjData can tell whether the data was asked
	 * for another operator.
	 */
	protected void subscribeAdjData(String subscriptionKey, String marketName, String quoteID, String subMarketEx, boolean public_quote, String market_operator)
	{
		String quotePublic;
		if (public_quote)
			quotePublic = "2";
		else
			quotePublic = "1";
		String originalMessage = new StringBuffer().append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR)
		   .append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarketEx).append(Constants.FIELD_SEPARATOR)
		   .append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(quoteID).append(Constants.FIELD_SEPARATOR)
		   .append("PublicQuote").append(Constants.KEY_VALUE_SEPARATOR).append(quotePublic).append(Constants.FIELD_SEPARATOR)			
		   .append("RequestedGMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(market_operator).append(Constants.FIELD_SEPARATOR) 
		   .toString();
		UnitDelivery2 ud = createSubscribeRequest("Subscribe.QTS.AdjData", subscriptionKey, marketName, subMarketEx, quotePublic, market_operator);
		ToolIdentifier ti = ud.toolIdentifier;
		ti.setProperty("PublicQuote", quotePublic);
		ti.setProperty("RequestedGMOperator", market_operator);
		Delivery key = ud.delivery;
        SubscribeMessage subscribe = new SubscribeMessage(ti, 
					new String[]{"Subscribe.QTS.AdjData", originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}

	
	/**
	 * Method subscribeOperatorQuote.
	 * @param subscriptionKey
	 * @param marketName
	 * @param subMarketEx
	 */
	protected synchronized void subscribeOperatorQuote(String subscriptionKey, String marketName, String subMarketEx, boolean public_quote, String market_operator) 
	{
		String quotePublic;
		if (public_quote)
			quotePublic = "2";
		else
			quotePublic = "1";	
		String originalMessage = new StringBuffer().append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR)
		   .append("Member").append(Constants.KEY_VALUE_SEPARATOR).append(getMemberName()).append(Constants.FIELD_SEPARATOR)
		   .append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR)
		   .append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(subMarketEx).append(Constants.FIELD_SEPARATOR)
		   .append("PublicQuote").append(Constants.KEY_VALUE_SEPARATOR).append(quotePublic).append(Constants.FIELD_SEPARATOR)
		   .append("RequestedGMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(market_operator).append(Constants.FIELD_SEPARATOR) 
		   .toString();
		UnitDelivery2 ud = createSubscribeRequest(TextPaneHelper.OPERATOR_QUOTE_CLASS, subscriptionKey, marketName, subMarketEx, quotePublic, market_operator);
		ToolIdentifier ti = ud.toolIdentifier;
		ti.setProperty("PublicQuote", quotePublic);
		Delivery key = ud.delivery;
        SubscribeMessage subscribe = new SubscribeMessage(ti, 
							new String[]{TextPaneHelper.OPERATOR_QUOTE_CLASS, originalMessage, new StringBuffer().append(Constants.SUBSCRIBE_FLAG).toString()});
		subscribe.setDelivery(key);
		sendMessageToServer(subscribe);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", subscribe.toString());
	}

	
	/**
	 * OBJ_ID joins quoteID, class, operator, market, regMode and public flag, each followed by
	 * SEP, with null market or regMode written as empty; the value passed as quoteID, which the
	 * callers here fill with the server, also becomes the server name when not empty.
	 */
	protected UnitDelivery2 createSubscribeRequest(String className, String quoteID, String marketName, String quoteRegMode, String quotePublic, String operator)
	{
		ToolIdentifier ti = getToolUnit().copy();
		ti.setProperty("OBJ_ID", new StringBuffer()
									.append(quoteID).append(TextPaneHelper.SEP)
									.append(className).append(TextPaneHelper.SEP)
									.append(operator).append(TextPaneHelper.SEP)
									.append((marketName == null) ? "" : marketName).append(TextPaneHelper.SEP)
									.append((quoteRegMode == null) ? "" : quoteRegMode).append(TextPaneHelper.SEP)
									.append(quotePublic).append(TextPaneHelper.SEP)
									.toString());
		Delivery key = new Delivery();
		if(quoteID!=null && quoteID.length()>0){
			key.setServerName(quoteID);
		}
		key.setServiceID("120");
		// The market name is passed on to GuiConstants.splitKey.
		applyQuoteKey(key, marketName);
		return new UnitDelivery2(ti, key);
	}

	
	/**
	 * The server name stays null and the market id comes from the first part of
	 * TextPaneHelper.splitKey.
	 */
	protected UnitDelivery2 createKeyedRequest(String quoteID)
	{
		ToolIdentifier ti = getToolUnit().copy();
		Delivery key = new Delivery();
		key.setServerName(null);
		key.setServiceID("120");
		applyQuoteKey(key, TextPaneHelper.splitKey(quoteID)[0]);
		return new UnitDelivery2(ti, key);
	}

	
	/**
	 * Method buildUniqueId.
	 * @param str
	 * @return String
	 */
	public static synchronized String buildUniqueId(String str) 
	{
		count++;
		StringBuilder sb = new StringBuilder();
		sb.append(memberCode).append(TextPaneHelper.SEP)
		  .append(userName).append(TextPaneHelper.SEP)
		  .append(str).append(TextPaneHelper.SEP)
		  .append(count);
		return sb.toString();
	}


	protected void inquireQuotes(){
		String message = new StringBuffer().append("ServiceID").append(Constants.KEY_VALUE_SEPARATOR).append("120").append(Constants.FIELD_SEPARATOR)
		.toString();
		ToolIdentifier ti = getToolUnit().copy();
		ti.setProperty("ServiceID", "120");
		InquireMessage pir = new InquireMessage(ti, new String[]{TextPaneHelper.INQUIRY_CLASS, message});
		sendMessageToServer(pir);
		if(isLoggable(Level.INFO))logQuotingMessage(Level.INFO, "INQUIRE_Q           ", pir.toString());
		incrementInquiry();
	}

	
	/**
	 * A quote stored under an existing key replaces the previous one.
	 */
	public static synchronized void putQuote(Quote2 q)
	{
		mapOfQuotes.put(q.getQuoteKey(), q);
	}

	
	protected static void destroyQuote(Quote2 q)
	{
		q.destroy();
	}

	
	/**
	 * Returns the map's live values view, not a copy, so callers see later changes.
	 */
	public static synchronized Collection getQuotes()
	{
		return mapOfQuotes.values();
 	}

 

	/**
	 * Quote type 1 has two sides, 0 and 1; type 2 the single side 2; any other type gives null
	 * after a log.
	 */
	public synchronized int[] getSides(int quoteType)
	{
		int[] sides = null;
		switch(quoteType)
		{
			case 1 : 
				sides = new int[]{0, 1};
				break;
			case 2 :
				sides = new int[]{2};
				break;
			default :
				logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::getSide. Invalid SIDE for QuptingType " + quoteType);
				break;
		}
		return sides;
	}

	//NAVIGATION
	public void removeQuotingFrame(QuotingFrame qf)
	{
		long idLong = qf.getToolFrameSerialNumber();
		Long Id = new Long(idLong);
		mapOfQuotingFrames.remove(Id);
		// links are stored in both directions
		Long relatedId = unlinkRelatedWndId(Id);
		unlinkRelatedWndId(relatedId);
	}

	
	/**
	 * A quote without a contribution class is refused; otherwise the class type picks the status
	 * checks.
	 */
	public boolean isValidCommand(Quote2 quote, int command, int side)
	{
		ContribClass cc = quote.getContribClass();
		if(cc == null)
		{
			logQuotingMessage(Level.SEVERE, "                    ", "QuotingTool::isValidCommand. Missing ContribClass for " + quote);
			return false;
		}
		return isValidCommand(cc.getType(), quote, command, side);
	}

	
	public static Long getRelatedWndId(Long wndId)
	{
		return (Long)mapOfRelatedWNDIds.get(wndId);
	}

	
	public static void linkRelatedWndIds(Long wndId1, Long wndId2)
	{
		mapOfRelatedWNDIds.put(wndId1, wndId2);
		mapOfRelatedWNDIds.put(wndId2, wndId1);
	}

	
	public static Long unlinkRelatedWndId(Long wndId1)
	{
		return (Long)mapOfRelatedWNDIds.remove(wndId1);
	}


	public static QuotingFrame getQuotingFrame(Long wndId)
	{
		return (QuotingFrame)mapOfQuotingFrames.get(wndId);
	}


	@Override
	public void requestQuoteInquiry(String marketName, String subMarketEx, String quoteID)
	{
		sendQuoteInquiry(marketName, subMarketEx, quoteID, true);
	}


   /** Update GMOperator.
    */
   public void updateGMOperator(String nsid, String marketId,
                                String quoteId) {
      StringBuffer quotePropTable = new StringBuffer();
      quotePropTable.append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(quoteId).append(Constants.FIELD_SEPARATOR);
      quotePropTable.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR);
      quotePropTable.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketId).append(Constants.FIELD_SEPARATOR);
      quotePropTable.append("MarketOperator").append(Constants.KEY_VALUE_SEPARATOR).append("").append(Constants.FIELD_SEPARATOR);

      ToolIdentifier toolId = getToolUnit().copy();
      toolId.setProperty("QID",      quoteId);
      toolId.setProperty("OBJ_ID",
                         "Submit.QTS.UpdateGMOperator\\" + quotePropTable.toString());

      String[] objSpec = new String [] {
         "Submit.QTS.UpdateGMOperator", quotePropTable.toString()
      };
      SubmitMessage msg  = new SubmitMessage(toolId, objSpec);
      Delivery dlv  = new Delivery();

      dlv.setServiceID("120");
      applyQuoteKey(dlv, marketId);

      if (nsid != null && nsid.length() > 0)
         dlv.setServerName(nsid);

      msg.setDelivery(dlv);
      sendMessageToServer(msg);

      if (isLoggable(Level.INFO))
         logQuotingMessage(Level.INFO,
                           "SUBMIT_Q            ",
                           msg.toString());
   }


   @Override
   public void removeHandOverFrame(String type, String key) {
      // The type is compared by reference, so callers must pass the HandOverKind constants
      // themselves.
      if (type == HandOverKind.OUTBOUND)
         mapOfQuoteOutbounHandOverFrame.remove(key);
      else if (type == HandOverKind.INBOUND)
         mapOfQuoteInbounHandOverFrame.remove(key);
   }


   @Override
   public void sendInboundHandOverResponse(String objId) {
      UnitDelivery2 request = createToolRequest("Message.MS.QuoteInboundHandOverResponseEx");

      ToolIdentifier toolId = request.toolIdentifier;
      Delivery dlv    = request.delivery;

      String[] objSpec = new String [] {
         "Message.MS.QuoteInboundHandOverResponseEx", objId
      };
      SubmitMessage msg = new SubmitMessage(toolId, objSpec);
      msg.setDelivery(dlv);
      sendMessageToServer(msg);

      if (isLoggable(Level.INFO))
         logQuotingMessage(Level.INFO,
                           "SUBMIT_Q            ",
                           msg.toString());

   }


   /**
    * OBJ_ID and QID both carry the quote id, and the requested value is echoed so
    * handleAutoRecoveryResponse can apply it on success.
    */
   public void sendAutomaticRecovery(Quote2 q, String value) {
      StringBuffer quotePropTable = new StringBuffer();
      quotePropTable.append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(q.getQuoteId()).append(Constants.FIELD_SEPARATOR);
      quotePropTable.append("AutomaticRecovery").append(Constants.KEY_VALUE_SEPARATOR).append(value).append(Constants.FIELD_SEPARATOR);

      ToolIdentifier toolId = getToolUnit().copy();

      toolId.setProperty("OBJ_ID",             q.getQuoteId());
      toolId.setProperty("QID",                q.getQuoteId());
      toolId.setProperty("AutomaticRecovery",  value);

      String[] objSpec = new String [] {
         "Submit.QTS.AutomaticRecovery", quotePropTable.toString()
      };
      SubmitMessage msg = new SubmitMessage(toolId, objSpec);
      Delivery dlv  = new Delivery();

      dlv.setServiceID("120");
      applyQuoteServer(dlv, q);

      msg.setDelivery(dlv);
      sendMessageToServer(msg);

      if (isLoggable(Level.INFO))
         logQuotingMessage(Level.INFO,
                           "SUBMIT_Q            ",
                           msg.toString());
   }


   /**
    * Records a quote only before showTemporaryQuotes has run; afterwards the list is null and
    * calls do nothing.
    */
   public static synchronized void addTmpQId(Quote2 q) {
      if (tmpQIds != null) {
         tmpQIds.add(q);
      }
   }


   public void ignoreQuoteMessage(String message) {
   }


   public void ignoreQuoteEvent(String type, String subtype, String errorMsg, String quoteId) {
   }


   public void addAlertNode(AlertEntry entry) {
      String type = entry.getType();
      // Types "4" and "21" get no node when tool 50 is available; the path is tool id, market,
      // type.
      if (type.equals("4") || type.equals("21")) {
         if (service.isToolAvailable(50)) {
            return;
         }
      }
      String nodeName = entry.getMarket();
      String code = entry.getType();
      AlertsManager.registerAlertPath(new TreePath(new String [] {getToolUnit().getToolId(), nodeName, code}));
   }

 //addAlertNode()

   public void linkDataSourceToExcel(QuotingFrame quotingFrame, DataSource dataSource, String marketName, ContribClass publicContributor, String publicQuote) {
      // A data source can have only one pending spreadsheet link; a second attempt is refused
      // before anything is sent.
      if (!DataSourceRegistry.register(dataSource, marketName, publicContributor, quotingFrame)) {
         System.err.println("linkToExcel. DataSource already exists in tmp map");
         return;
      }
      String sDataSourceId = dataSource.getId();
      StringBuilder sb = new StringBuilder();
      sb.append("DSID").append(Constants.KEY_VALUE_SEPARATOR).append(sDataSourceId).append(Constants.FIELD_SEPARATOR);
      ToolIdentifier toolId = getToolUnit().copy();
      // DSID, class, market and public flag travel in the unit, so setUpXLSData and
      // _onInquireNotify read them back from the reply.
      toolId.setProperty("DSID", sDataSourceId);
      toolId.setProperty("ContribClassName", publicContributor.getClassName());
      toolId.setProperty("MarketName", marketName);
      toolId.setProperty("PublicQuote", publicQuote);
      String[] objSpec = new String[] {"Inquire.QTS.XLSInstruments", sb.toString()};
      InquireMessage msg = new InquireMessage(toolId, objSpec, false);
      sendMessageToServer(msg);
      if (isLoggable(Level.INFO)) {
         logQuotingMessage(Level.INFO, "INQUIRE_Q           ", msg.toString());
      }
   }


   protected boolean isInquireClassMessage(String objName) {
      return objName.equals("Inquire.Listener.UserClasses")
          || objName.equals("Inquire.Listener.ClassRanges")
          || objName.equals("Inquire.Listener.ClassFieldColumnMapping")
          || objName.equals("Inquire.UserManager.GetGroups")
          || objName.equals("Inquire.XLSConfigTool.ClassFields")
          || objName.equals("Inquire.XLSConfigTool.Classes");
   }


   protected boolean isNotifyClassMessage(String objName) {
      return objName.equals("Notify.Listener.UserClasses")
          || objName.equals("Notify.Listener.ClassRanges")
          || objName.equals("Notify.Listener.ClassFieldColumnMapping")
          || objName.equals("Notify.UserManager.GetGroups")
          || objName.equals("Notify.XLSConfigTool.ClassFields")
          || objName.equals("Notify.XLSConfigTool.Classes");
   }


   /**
    * One startup step is counted before the tree is built: user-level tools add only their own
    * member and user node, and others ask for the groups, whose reply builds the tree.
    */
   protected void initializeListener() {
      run = new ListenerStartupTask(this);
      adjustStartupSeq(1);
      if (getToolFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
         XLSTreeNode parentNode = getOrCreateMemberNode(getMemberName());
         String childNodeName = userName;
         String label = "";
         addClassNode(getMemberName(), childNodeName, label, parentNode);
         refreshClassTree();
      }
      else {
         String[] objSpec = new String[] {"Inquire.UserManager.GetGroups", ""};
         sendLoggedMessage(new InquireMessage(getToolUnit().copy(), objSpec));
      }
   }


   protected void reloadDataSource() {
      ToolIdentifier toolId = getToolUnit().copy();
      toolId.setProperty("OBJ_ID", "ReloadDataSource");
      toolId.setProperty("CLS", "Message.MS.ReloadDataSource");
      Delivery dlv = new Delivery();
      dlv.setMarketID("ALL");
      dlv.setServiceID("40");
      StringBuilder sb = new StringBuilder();
      // Every filter value is "*", so reload notices for all members, users, classes and data
      // sources arrive.
      sb.append("CurMember").append("=*;");
      sb.append("CurUser").append("=*;");
      sb.append("ClassName").append("=*;");
      sb.append("DSID").append("=*;");
      String filter = sb.toString();
      String[] objSpec = new String[] {"Message.MS.ReloadDataSource", filter, String.valueOf(Constants.RELOAD_PERIOD)};
      SubscribeMessage subscribeMessage = new SubscribeMessage(toolId, objSpec);
      subscribeMessage.setDelivery(dlv);
      sendLoggedMessage(subscribeMessage);
   }


   protected void sendLoggedMessage(SendMessage msg) {
      if (isLoggable(Level.INFO)) {
         logQuoting(Level.INFO, msg.toString());
      }
      sendMessageToServer(msg);
   }


   /**
    * Only the call that brings the count to zero replaces the startup callback with the ready one.
    */
   public void finishStartup() {
      decrementStartupSeq();
      if (startupSeq == 0) {
         run = new ListenerReadyTask(this);
      }
   }


   public void adjustStartupSeq(int delta) {
      synchronized (startupLock) {
         startupSeq += delta;
      }
   }


   public void incrementStartupSeq() {
      synchronized (startupLock) {
         ++startupSeq;
      }
   }


   protected void decrementStartupSeq() {
      synchronized (startupLock) {
         --startupSeq;
      }
   }

   /**
    * Does nothing unless tool 4050 is available; failed listener inquiries run the callback and
    * close their refresh, so tables and wait states are released.
    */
   protected void logInquireNotifyResult(boolean result, String objName, String spec, long msgId, Delivery dlv, ToolIdentifier toolId, long cbackId) {
      if (!service.isToolAvailable(4050)) {
         return;
      }
      Level level = Level.INFO;
      if (LogFrameUtils.isLoggingEnabled() && !result) {
         StringBuffer msg = new StringBuffer();
         msg.append("On Inquire Notify ").append(objName).append(" FAILED ").append(spec);
         LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR, msg.toString(), false);
         level = Level.SEVERE;
      }
      if (AppLogger.isLoggable("QUOTING", level)) {
         StringBuffer sb = new StringBuffer();
         sb.append("msgID <").append(msgId).append("> result <").append(result?"OK":"KO").append("> ");
         sb.append("className <").append(objName).append("> ");
         sb.append("dlv [").append(dlv).append("] ");
         sb.append("unit [").append(toolId).append(']');
         sb.append(" spec <").append(spec).append("> ");
         sb.append("cBackMsgID <").append(cbackId).append('>');
         logQuoting(level, sb.toString());
      }
      if (!result) {
         run.run();
         String filterValue = toolId.getProperty("FilterColumn");
         String className = toolId.getProperty("ClassName");
         if (objName.equals("Inquire.Listener.UserClasses")) {
            synchronized (tableLock) {
               finishRefresh(filterValue, className);
            }
         }
         else if (objName.equals("Inquire.Listener.ClassRanges")) {
            synchronized (tableLock) {
               finishRefresh(filterValue, className);
            }
         }
         else if (objName.equals("Inquire.Listener.ClassFieldColumnMapping")) {
            synchronized (tableLock) {
               finishRefresh(filterValue, className);
            }
         }
      }
   }


   /**
    * Handles the spreadsheet listener classes; on failure each branch runs the pending callback,
    * and the range and mapping branches also close their refresh.
    */
   protected void onNotifyDataResult(boolean result, String objName, String spec, long msgId, String objData, Delivery dlv, ToolIdentifier toolId, long cbackId, boolean isLast) {
      Level level = Level.INFO;
      if (LogFrameUtils.isLoggingEnabled() && !result) {
         StringBuffer msg = new StringBuffer();
         msg.append("On Inquire Data ").append(objName).append(" FAILED ").append(spec);
         LogFrameUtils.log(getToolUnit().getToolId(), LogPanel.ERROR, msg.toString(), false);
         level = Level.SEVERE;
      }
      if (AppLogger.isLoggable("QUOTING", level)) {
         StringBuffer sb = new StringBuffer();
         sb.append("msgID <").append(msgId).append("> result <").append(result?"OK":"KO").append("> ");
         sb.append("data <").append(objData).append("> ");
         sb.append("className <").append(objName).append("> ");
         sb.append("dlv [").append(dlv).append("] ");
         sb.append("unit [").append(toolId).append(']');
         sb.append(" spec <").append(spec).append("> ");
         sb.append("cBackMsgID <").append(cbackId).append('>');
         logQuoting(level, sb.toString());
      }
      if (objName.equals("Notify.UserManager.GetGroups")) {
         if (result) {
            Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
            String memberName = p.getProperty("Member");
            XLSTreeNode parentNode = getOrCreateMemberNode(memberName);
            // With an empty label appendBracketed returns the member name unchanged, so class
            // nodes are keyed by member name.
            String label = appendBracketed(memberName, "").toString();
            List users = PropertyParser.split(p.getProperty("Users"), Constants.LIST_SEPARATOR);
            for (int i = 0; i < users.size(); i++) {
               String userDescr = (String)users.get(i);
               // Each entry is split at USER_SEPARATOR into node name and label, for example "u1"
               // and "John"; entries without it are skipped.
               int pos = userDescr.indexOf(Constants.USER_SEPARATOR);
               if (pos != -1) {
                  String childNodeName = userDescr.substring(0, pos);
                  String label2 = userDescr.substring((pos == userDescr.length()? userDescr.length(): pos+1));
                  addClassNode(label, childNodeName, label2, parentNode);
               }
            }
            if (isLast) {
               refreshClassTree();
            }
         }
         else {
            runPendingCallback(objName);
         }
      }
      else if (objName.equals("Notify.XLSConfigTool.ClassFields")) {
         if (result) {
            Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
            String fieldName = p.getProperty("FieldName");
            String xlsColumn = p.getProperty("FieldCode");
            String xlsColumnIdx = p.getProperty("FieldID");
            String xlsSheet = p.getProperty("NotClassID");
            String isKeyStr = p.getProperty("FieldIsKey");
            SelectionTable table = (SelectionTable)mapOfTable.get(xlsSheet);
            boolean isKey = ValueConverter.toBoolean(isKeyStr);
            // Each sheet's table is created on the first field that names it, with key, filter,
            // status and three range columns; later fields add one column each.
            if (table == null){
               KeyedTableModel tableModel = new KeyedTableModel("ColKey");
               tableModel.addColumn("FilterColumn");
               tableModel.addColumn("Status");
               table = new SelectionTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
               NumberParser.setRowHeight(table, 27);
               addQuoteColumn(table, "SheetName", "Sheet", false, true, false, null, false, false);
               addQuoteColumn(table, "FirstRow", "First Row", false, true, false, null, true, false);
               addQuoteColumn(table, "LastRow", "Last Row", false, true, false, null, true, false);
               CancelButtonListener buttonListener = new CancelButtonListener();
               table.addRowSelectionListener(buttonListener);
               int selectionMode = ListSelectionModel.SINGLE_INTERVAL_SELECTION;
               table.getSelectionModel().setSelectionMode(selectionMode);
               table.getColumnModel().getSelectionModel().setSelectionMode(selectionMode);
               mapOfTable.put(xlsSheet, table);
            }
            addQuoteColumn(table, xlsColumn, fieldName, isKey, true, true, xlsColumnIdx, false, false);
            if (isLast) {
               String[] objSpec = new String[] {"Inquire.XLSConfigTool.Classes", ""};
               sendLoggedMessage(new InquireMessage(getToolUnit().copy(), objSpec));
            }
         }
         else {
            runPendingCallback(objName);
         }
      }
      else if (objName.equals("Notify.XLSConfigTool.Classes")) {
         if (result) {
            Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
            String sub_id = p.getProperty("SubscrCLID");
            String not_id = p.getProperty("NotifCLID");
            String sub_name = p.getProperty("SubscrCLName");
            String not_name = p.getProperty("NotifCLName");
            // Every user node gets a subscription node holding the same table object for this
            // notification class.
            for (XLSTreeNode userNode : (Collection<XLSTreeNode>)mapOfClasses.values()) {
               SelectionTable table = (SelectionTable)mapOfTable.get(not_id);
               if (table != null) {
                  SubscriptionClass bms = new SubscriptionClass(sub_id, not_id, sub_name, not_name);
                  bms.setToolUnit(getToolUnit());
                  bms.setTable(table);
                  bms.setUser(userNode.getNodeData().toString());
                  bms.setMember(userNode.getParent().getNodeData().toString());
                  xlsLsnrTreeModel.insertNode(userNode, new XLSTreeNode(bms, 3));
               }
            }
            if (isLast) {
               if (getToolFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
                  refreshTable(getMemberName(), getUserName(), true);
               }
               else {
                  refreshTable(null, null, true);
               }
            }
         }
         else {
            runPendingCallback(objName);
         }
      }
      else if (objName.equals("Notify.Listener.UserClasses")) {
         if (result) {
            synchronized (tableLock) {
               Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
               String memberName = p.getProperty("RequestedMember");
               String operator = p.getProperty("RequestedGMOperator");
               XLSTreeNode userNode = (XLSTreeNode)mapOfClasses.get(ValueConverter.userKey(memberName, operator));
               // A reply for a member and user missing from the tree is logged and
               // NullPointerException is thrown after the wait state call.
               if (userNode == null) {
                  if (excelListenerTool != null) {
                     ToolFrame.setWaitState(excelListenerTool, true);
                  }
                  StringBuilder sb = new StringBuilder();
                  sb.append("user doesn't <").append(operator).append("> exist <").append(objName).append("> ");
                  sb.append("<").append(objData).append('>');
                  logQuoting(Level.SEVERE, sb.toString());
                  throw new NullPointerException();
               }
               String username = p.getProperty("ClassName");
               int idx = xlsLsnrTreeModel.getIndexOfChild(userNode, username);
               if (idx != -1) {    // matching class node found
                  XLSTreeNode classNode = (XLSTreeNode)xlsLsnrTreeModel.getChild(userNode, idx);
                  String filename = p.getProperty("FileName");
                  String dsId = p.getProperty("DSID");
                  String dsName = p.getProperty("DSName");
                  SubscriptionClass bms = (SubscriptionClass)classNode.getNodeData();
                  bms.setFileName(filename);
                  bms.setDataSourceName(dsName);
                  bms.setDataSourceId(dsId);
                  classNode.setDirty(false);
                  TreeNode[] aNode = xlsLsnrTreeModel.getPathToRoot(classNode);
                  TreePath treePath = new TreePath(aNode);
                  xlsLsnrTreeModel.valueForPathChanged(treePath, classNode);
                  // Each matched class asks for its ranges and column mapping; the refresh closes
                  // once both replies are in.
                  requestClassMapping(memberName, operator, username);
               }
               if (isLast) {
                  run.run();
               }
            }
         }
         else {
            runPendingCallback(objName);
            updateOnGoing = !mapOfRefreshCounter.isEmpty();
            if (excelListenerTool != null) {
               ToolFrame.setWaitState(excelListenerTool, true);
            }
         }
      }
      else if (objName.equals("Notify.Listener.ClassRanges")) {
         String filterValue = toolId.getProperty("FilterColumn");
         String className = toolId.getProperty("ClassName");
         if (result) {
            synchronized (tableLock) {
               Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
               SubscriptionClass bms = findBmsChild(filterValue, className);
               if (bms != null) {
                  EditableColumnTable table = bms.getTable();
                  String sTmp = p.getProperty("RangeSeqNo");
                  // The row key is the normalised range key of the filter and RangeSeqNo, so
                  // repeated replies update the same row.
                  String key = ValueConverter.normalize(ValueConverter.rangeKey(filterValue, sTmp));
                  Map map = new HashMap();
                  map.put("ColKey", key);
                  map.put("FilterColumn", filterValue);
                  map.put("Status", ValueConverter.DEFAULT_STATUS);

                  boolean isUpdate = false;
                  KeyedTableModel tableModel = (KeyedTableModel)table.getModel();
                  int idx = tableModel.getRowByKey(key);
                  // An existing row goes through putWithConfirm, so a value the user edited is not
                  // overwritten without asking.
                  if (idx != -1) {
                     isUpdate = true;
                     putWithConfirm(map, tableModel, key,
                                    "SheetName",
                                    p.getProperty("SheetName"));
                     putWithConfirm(map, tableModel, key,
                                    "FirstRow",
                                    p.getProperty("FirstRow"));
                     putWithConfirm(map, tableModel, key,
                                    "LastRow",
                                    p.getProperty("LastRow"));
                  }
                  else {
                     map.put("SheetName", p.getProperty("SheetName"));
                     map.put("FirstRow",  p.getProperty("FirstRow"));
                     map.put("LastRow",   p.getProperty("LastRow"));
                  }
                  updateTableRow(tableModel, key, map, isUpdate);
               }
               if (isLast) {
                  finishRefresh(filterValue, className);
               }
            }
         }
         else {
            runPendingCallback(objName);
            finishRefresh(filterValue, className);
         }
      }
      else if (objName.equals("Notify.Listener.ClassFieldColumnMapping")) {
         String filterValue = toolId.getProperty("FilterColumn");
         String className = toolId.getProperty("ClassName");
         if (result) {
            synchronized (tableLock) {
               Properties p = PropertyParser.parse(objData, Constants.FIELD_SEPARATOR);
               SubscriptionClass bms = findBmsChild(filterValue, className);
               if (bms != null) {
                  EditableColumnTable table = bms.getTable();
                  String sTmp = p.getProperty("RangeSeqNo");
                  String key = ValueConverter.normalize(ValueConverter.rangeKey(filterValue, sTmp));
                  KeyedTableModel tableModel = (KeyedTableModel)table.getModel();
                  Map map = new HashMap();
                  map.put("ColKey", key);
                  map.put("FilterColumn", filterValue);
                  map.put("Status", ValueConverter.DEFAULT_STATUS);

                  boolean isUpdate = false;
                  int idx = tableModel.getRowByKey(key);
                  if (idx != -1) {
                     isUpdate = true;
                     putWithConfirm(map, tableModel, key,
                                    p.getProperty("ClassFieldName"),
                                    p.getProperty("XlsColumn"));
                  }
                  else {
                     // The column named by ClassFieldName takes the XlsColumn value.
                     map.put(p.getProperty("ClassFieldName"),
                             p.getProperty("XlsColumn"));
                  }
                  updateTableRow(tableModel, key, map, isUpdate);
               }
               if (isLast) {
                  finishRefresh(filterValue, className);
               }
            }
         }
         else {
            runPendingCallback(objName);
            finishRefresh(filterValue, className);
         }
      }
   }


   /**
    * The class-field inquiry follows each tree reload, and its last reply leads on to the class
    * inquiry.
    */
   protected void refreshClassTree() {
      xlsLsnrTreeModel.reloadNode(root);
      int childCount = xlsLsnrTreeModel.getChildCount(root);
      for (int i = 0; i < childCount; ++i) {
         XLSTreeNode child = (XLSTreeNode)xlsLsnrTreeModel.getChild(root, i);
         xlsLsnrTreeModel.reloadNode(child);
      }
      String[] objSpec = new String[] {"Inquire.XLSConfigTool.ClassFields", "NotClassID=*"};
      sendLoggedMessage(new InquireMessage(getToolUnit().copy(), objSpec));
   }


   /**
    * The label is the class name followed by label2 in brackets when not empty, and the node is
    * registered under the user and class key.
    */
   protected XLSTreeNode addClassNode(String user, String classname, String label2, XLSTreeNode parentNode) {
      String label = appendBracketed(classname, label2).toString();
      XLSTreeNode node = new XLSTreeNode(classname, label, XLSTreeNode.USER_NODE);
      node.setDirty(false);
      xlsLsnrTreeModel.insertNode(parentNode, node);
      mapOfClasses.put(ValueConverter.userKey(user, classname), node);
      return node;
   }


   /**
    * Member nodes are found by their label, so each member appears once under the root.
    */
   protected XLSTreeNode getOrCreateMemberNode(String memberName) {
      XLSTreeNode parentNode;
      String label = appendBracketed(memberName, "").toString();
      int idx = xlsLsnrTreeModel.getIndexOfChild(root, label);
      if (idx == -1) {
         parentNode = new XLSTreeNode(memberName, label, XLSTreeNode.MEMBER_NODE);
         parentNode.setDirty(false);
         xlsLsnrTreeModel.insertNode(root, parentNode);
      }
      else {
         parentNode = (XLSTreeNode)xlsLsnrTreeModel.getChild(root, idx);
      }
      return parentNode;
   }


   /**
    * The argument is not used; whichever callback is current runs.
    */
   protected void runPendingCallback(String request) {
      if (run != null) {
         run.run();
      }
   }


	private static final String INQ_LISTENER = "Inquire.Listener.UserClasses";

	private static final String SERVICE_ALL = "ALL";

	private static final String SERVER_TYPE = "120";

	private static final String DS_SERVER_TYPE = "40";


	private static final String LOCK_REQ_SUBM_ID = "Submit.XLSConfigTool.UserClassConfigLock";

	private static final String LOCK_SUBM_ID = "Submit.QTS.Lock_DS";

	private static final String UNLOCK_SUBM_ID = "Submit.QTS.UnLock_DS";

	private static final String UNLOCK_REQ_SUBM_ID = "Submit.XLSConfigTool.UserClassConfigUnLock";

	private static final String NEW_DS_SUBM_ID = "Submit.QTS.New_DS";

	private static final String SAVE_SUBM_ID = "Submit.XLSConfigTool.SaveUserClassConfig";

	private static final String RELOAD_DS_SUBM_ID = "Message.MS.ReloadDataSource";

	
	private static final String DS_ID_FIELD = "DSID";

	private static final String MEMBER_FIELD = "RequestedMember";

	private static final String USER_FIELD = "RequestedGMOperator";

	private static final String CLASS_FIELD = "NotClassID";

	private static final String CLASS_NAME_FIELD = "ClassName";

	private static final String STATUS_FIELD = "Status";

	private static final String SET_UPD_CONF_LISTENER_FIELD = "UpdCnfListener";

	
	private static final String CUR_MEMBER_FIELD = "CurMember";

	private static final String CUR_USER_FIELD = "CurGMOperator";

	private static final String TIPO_OP_FIELD = "TipoOp";

	private static final String OPERATION_FIELD = "Operation";

	private static final String SVR_FIELD = "svr";

	private static final String SUBMIT_ID_FIELD = "SUBMIT_ID";

	private static final String OBJ_ID_FIELD = "OBJ_ID";

	private static final String TYPE_FIELD = "type";

	private static final String FILTER_FIELD = "FilterColumn";


	
	protected void handleSubmitResponse(String submitID, boolean ok, String xml, 
			ToolIdentifier props) {
		if (submitID.equals(SAVE_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getToolId(), subm);
			// TYPE_FIELD is "lastOne" on the final chunk of a save, as set by sendSaveConfig.
			boolean last = props.getProperty(TYPE_FIELD).equals("lastOne");
			String operation = props.getProperty(OPERATION_FIELD);
			if (last || !ok) {
				if (operation.equals("0") && ok) {
					// When the final save with operation "0" succeeds, the new data source id is
					// the trimmed text between VALUE_START and VALUE_END, and CreateDataSourceTask
					// is kept until the unlock reply arrives.
					int start = xml.indexOf(Constants.VALUE_START);
					int end = xml.indexOf(Constants.VALUE_END);
					if (start != -1 && end != -1) {
						String dsID = xml.substring(start + 1, end).trim();
						currentDataSource.dataSourceId = dsID;
						runnableAfterCreationDS = new CreateDataSourceTask(this);
					} else {
						runnableAfterCreationDS = null;
					}
				} else {
					runnableAfterCreationDS = null;
				}
			}
			if (!operation.equals("2")) {
				if (excelListenerTool != null) {
					excelListenerTool.handleApply(ok,last || !ok, operation);
				}
				// Chunks are saved one at a time; each success sends the next, and isEmpty tells
				// whether the chunk sent now is the last.
				if (!last && ok) {
					sendSaveConfig((String)listOfSavingData.remove(0), 
							listOfSavingData.isEmpty(), operation);
				}
			} else {
				if (excelListenerTool != null) {
					excelListenerTool.onReset(ok);
				}
				sendUnlockRequest(operation);
			}
			if (!ok) {
				showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"), xml);
			}
		} else if (submitID.equals(NEW_DS_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getToolId(), subm);
			if (ok) {
				// Data source creation goes from server to server; each success sends to the next
				// one in the list.
				if (!listOfServerRequestToDo.isEmpty()) {
					sendNewDataSource((String)listOfServerRequestToDo.remove(0),false);				
				}
			} else {
				showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"), xml);
			}
			if (excelListenerTool != null) {
				excelListenerTool.onError("0");
				excelListenerTool.resetPanelState();
			}
		} else if (submitID.equals(LOCK_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getToolId(), subm);
			String operation = props.getProperty(OPERATION_FIELD);
			// A locked server is remembered for a later unlock; when none are left to lock, the
			// configuration lock request follows. For example servers [S1, S2] lock S1, then S2,
			// then send the request.
			if (ok) {
				String server = props.getProperty(SVR_FIELD);
				listOfServerRequestDone.add(server);
				if (!listOfServerRequestToDo.isEmpty()) {
					sendLockDataSource((String)listOfServerRequestToDo.remove(0),operation);
				} else {
					sendLockRequest(operation, false);
				}
			} else {
				showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"), xml);
				// Failure turns operation "2" into "3", and reportOperationStatus unlocks the
				// servers already locked.
				if (operation.equals("2")) {
					operation = "3";
				}
				reportOperationStatus(operation);
			}
		} else if (submitID.equals(UNLOCK_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getToolId(), subm);
			String operation = props.getProperty(OPERATION_FIELD);
			if (ok) {
				// Servers are unlocked one reply at a time; a failure drops the rest, and once the
				// list is empty the frame learns the outcome.
				if (!listOfServerRequestDone.isEmpty()) {
					sendUnlockDataSource((String)listOfServerRequestDone.remove(0),
										operation, false);
				}
			} else {
				listOfServerRequestDone.clear();
			}
			if (listOfServerRequestDone.isEmpty()) {
				if (excelListenerTool != null) {
					if (operation.equals("2")) {
						excelListenerTool.onDataSourceRemoved(operation);
					} else if (operation.equals("1")){
						excelListenerTool.onError(operation);
					} else {
						excelListenerTool.onError(null);
						excelListenerTool.onDataSourceRemoved(operation);
					}
					excelListenerTool.resetPanelState();
				}
			}	
		} else if (submitID.equals(LOCK_REQ_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			String operation = props.getProperty(OPERATION_FIELD);
			IdRegistry.release(getToolUnit().getToolId(), subm);
			if (ok) {
				if (excelListenerTool != null) {
					// Operations "1" and "0" continue with the save; any other operation starts
					// the new data source dialog.
					if (operation.equals("1") || 
								operation.equals("0")) {
						excelListenerTool.onSaveResult(operation);
					} else {
						excelListenerTool.onNewDataSource();					
					}			
				}
			} else {
				showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"), xml);
				if (operation.equals("2") || 
						operation.equals("1")) {
					operation = "3";
				}
				reportOperationStatus(operation);
			}

		} else if (submitID.equals(UNLOCK_REQ_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getToolId(), subm);
			// A successful creating save left a task waiting for this unlock; otherwise the
			// operation status is reported.
			if (runnableAfterCreationDS != null) {
				runnableAfterCreationDS.run();
				runnableAfterCreationDS = null;
			} else {
				reportOperationStatus(props.getProperty(OPERATION_FIELD));
			}
		}
	}

	
	/**
	 * The listener frame is created once and shown again on later calls.
	 */
	protected void showListenerFrame() {
		if (excelListenerTool == null) {
			excelListenerTool = new XLSLsnrToolFrame();
			setupListenerFrame(excelListenerTool);
		} 
		excelListenerTool.setVisible(true);

	}

	
	protected void setupListenerFrame(XLSLsnrToolFrame aFrame) {
		init(aFrame);
		aFrame.setIcon((ImageIcon)
				ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_Auth"));
		aFrame.setTitle(ToolInstance.getI18NString(getToolUnit(), "MAIN_FRAME_TITLE"));
		aFrame.setSize(800, 500);
		aFrame.initialize6(xlsLsnrTreeModel, getToolID(), this, getToolUnit(), autoUpdateAvaialable);
		aFrame.setInCenterOfScreen();
	}

	
	protected void showErrorDialog(String aTitle, String aMessage) {
		JOptionPane.showMessageDialog(excelListenerTool, aMessage,
				aTitle, JOptionPane.ERROR_MESSAGE);
	}

	
	/**
	 * The unit's Operation is "0" at the start of a new data source and the given operation
	 * otherwise, which decides what handleSubmitResponse does with the reply; the body always
	 * carries the given operation as TipoOp.
	 */
	protected void sendLockRequest(String operation, boolean isStart) {
		ToolIdentifier aProps = getToolUnit().copy();
		int subm = IdRegistry.allocate(getToolUnit().getToolId());
		String iStr = String.valueOf(subm);
		aProps.setProperty(OBJ_ID_FIELD, "DB" + iStr);
		aProps.setProperty(SUBMIT_ID_FIELD, iStr);
		aProps.setProperty(OPERATION_FIELD, isStart ? "0" : operation);
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append(MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.member).append(PAIR_SEPARATOR);
		aBuilder.append(USER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.gmOperator).append(PAIR_SEPARATOR);
		aBuilder.append(CLASS_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.className).append(PAIR_SEPARATOR);
		aBuilder.append(CUR_MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									getMemberName()).append(PAIR_SEPARATOR);
		aBuilder.append(CUR_USER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									getUserName()).append(PAIR_SEPARATOR);	
		aBuilder.append(TIPO_OP_FIELD).append(KEY_VALUE_SEPARATOR).append(
				operation).append(PAIR_SEPARATOR);	
		aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
				currentDataSource.dataSourceId).append(PAIR_SEPARATOR);	
		String aTxt = aBuilder.toString();
		SubmitMessage aRequest = new SubmitMessage(aProps, new String[] {LOCK_REQ_SUBM_ID, aTxt});
		aRequest.setDelivery(new Delivery(null, null, null));
		sendMessageToServer(aRequest);	
	}

	
	/**
	 * Releases the configuration lock for the current data source; the reply is handled under
	 * UNLOCK_REQ_SUBM_ID.
	 */
	protected void sendUnlockRequest(String operation) {
		ToolIdentifier aProps = getToolUnit().copy();
		int subm = IdRegistry.allocate(getToolUnit().getToolId());		
		aProps.setProperty(OBJ_ID_FIELD, "DB" + String.valueOf(subm));
		aProps.setProperty(SUBMIT_ID_FIELD, String.valueOf(subm));		
		aProps.setProperty(OPERATION_FIELD, operation);
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append(MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.member).append(PAIR_SEPARATOR);
		aBuilder.append(USER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.gmOperator).append(PAIR_SEPARATOR);
		aBuilder.append(CLASS_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.className).append(PAIR_SEPARATOR);
		aBuilder.append(CUR_MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									getMemberName()).append(PAIR_SEPARATOR);
		aBuilder.append(CUR_USER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									getUserName()).append(PAIR_SEPARATOR);		
		String aTxt = aBuilder.toString();
		SubmitMessage aRequest = new SubmitMessage(aProps, new String[] {UNLOCK_REQ_SUBM_ID, aTxt});
		aRequest.setDelivery(new Delivery(null, null, null));
		sendMessageToServer(aRequest);	
	}

	
	/**
	 * Each mapping reply lowers the count set by requestClassMapping; at zero, rows of this filter
	 * still WAITING and rows filtered "Hidden" are removed, then the next queued refresh runs. For
	 * example 2 becomes 1 after the ranges reply and 0 after the mapping reply.
	 */
	protected void finishRefresh(String market, String service) {
		String key = buildRefreshKey(market, service);
		Integer counterObject = (Integer) mapOfRefreshCounter.remove(key);
		int counter = counterObject.intValue();
		counter--;
		if (counter == 0) {
			SubscriptionClass aNode = findBmsChild(market, service);
			if (aNode != null) {
				KeyedTableModel aTableModel = (KeyedTableModel)aNode.getTable().getModel();
				if (aTableModel != null) {
					int size = aTableModel.getRowCount();
					for (int i = size - 1; i >= 0; i--) {
						Object aKey = aTableModel.getRowKey(i);
						Object aFValue = aTableModel.getValueAt(aKey, FILTER_FIELD);
						if (market.equals(aFValue)) {
							Integer status = (Integer)aTableModel.getValueAt(aKey, STATUS_FIELD);
							if (status.intValue() == ValueConverter.WAITING.intValue()) {
								aTableModel.removeRow(aKey);
							}
						} else if ("Hidden".equals(aFValue)) {
							aTableModel.removeRow(aKey);
						}
					}
				}
				if (!listOfRefresh.isEmpty()) {
					PendingRefresh aRefresh = (PendingRefresh) listOfRefresh.remove(0);
					aRefresh.run();
				} else if (excelListenerTool != null) {
					ToolFrame.setWaitState(excelListenerTool, true);
				}
			}
		} else {
			mapOfRefreshCounter.put(key, new Integer(counter));
		}
	
		updateOnGoing = !mapOfRefreshCounter.isEmpty();		
	}


	protected String buildRefreshKey(String market, String service) {
		StringBuffer buff = new StringBuffer();
		// The two values are joined without a separator, for example "F1" and "C" give "F1C".
		buff.append(market).append(service);		
		return buff.toString();
	}


	protected void updateTableRow(KeyedTableModel aTableModel, String aKey,
			Map aMap, boolean isMaster) {
		try {
			if (isMaster) {
				aTableModel.update(aKey, aMap);
			} else {
				aTableModel.addRow(aMap);
			}
		} catch (TableException aTableException) {
			aTableException.printStackTrace();
		}
	}


	/**
	 * When the current cell holds a user-edited value and the listener frame is open, the user
	 * chooses: yes puts the server value in the update, no passes it to the edited value's
	 * setValue instead.
	 */
	protected void putWithConfirm(Map aMap, KeyedTableModel aModel,
			String aKey, String aField, String aValue) {
		Object actualValue = aModel.getValueAt(aKey, aField);
		if (ValueConverter.isEditableValue(actualValue)) {
			if (excelListenerTool != null) {
				int ret = JOptionPane.showConfirmDialog(excelListenerTool, "Replace", "Warning",
														JOptionPane.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
				if (ret == JOptionPane.YES_OPTION) {
					aMap.put(aField, aValue);
				} else {
					((EditableValue)actualValue).setValue(aValue);
				}
			} else {
				aMap.put(aField, aValue);
			}
		} else {
			aMap.put(aField, aValue);
		}
	}


	@Override
	public void refreshTableDefault(String market, String service) {
		refreshTable(market, service, false);
	}

	
	/**
	 * Only one refresh runs at a time; others are queued. isChange empties every table, otherwise
	 * this filter's rows are marked WAITING, then UserClasses is asked with "*" for a null member
	 * or user.
	 */
	protected void refreshTable(String market, String service, boolean isChange) {
		synchronized (tableLock) {
			if (updateOnGoing) {
				listOfRefresh.add(new PendingRefresh(this, market, service, isChange));
			} else {
				if (excelListenerTool != null) {
					ToolFrame.setWaitState(excelListenerTool, false);
				}
				String filter = ValueConverter.buildFilterKey(market, service);
				Collection values = mapOfTable.values();
				for (Iterator iter = values.iterator(); iter.hasNext();) {
					SelectionTable aBmsTable = (SelectionTable)iter.next();
					KeyedTableModel aTableModel = (KeyedTableModel)aBmsTable.getModel();
					int size = aTableModel.getRowCount();
					if (isChange && (size > 0)) {
						aTableModel.removeRow(0, size-1);
					} else {
						try {
							for (int i = size - 1; i >= 0; i--) {
								Object aKey = aTableModel.getRowKey(i);
								Object aFValue = aTableModel.getValueAt(aKey, FILTER_FIELD);
								if (filter.equals(aFValue)) {
									aTableModel.setValueAt(ValueConverter.WAITING, aKey, STATUS_FIELD);
								}
							}
						} catch (TableException aTableException) {
							aTableException.printStackTrace();
						}
					}
				}
				String market2Use = (market == null) ? "*" : market;
				String service2Use = (service == null) ? "*" : service;
				String[] arg = new String[] {INQ_LISTENER,
											 MEMBER_FIELD + KEY_VALUE_SEPARATOR +  market2Use + PAIR_SEPARATOR
											 + USER_FIELD + KEY_VALUE_SEPARATOR + service2Use + PAIR_SEPARATOR};
				ToolIdentifier someProps = getToolUnit().copy();
				someProps.setProperty(FILTER_FIELD,	filter);
	
				InquireMessage iRequest = new InquireMessage(someProps, arg);
				
				// The flag stays set until finishRefresh finds no counters or a failed reply
				// clears it.
				updateOnGoing = true;
				sendLoggedMessage(iRequest);
			}
		}
	}

	
	@Override
	public void startLock(String member, String user, String userClass, String dsID) {
		startServerRequests(member, user, userClass, dsID, "1");
	}


	@Override
	public void startUnlock(String member, String user, String userClass, String dsID) {
		startServerRequests(member, user, userClass, dsID, "2");
	}


	/**
	 * Works on a copy of the server list; with no servers an error is shown, and operation "2" is
	 * reported as "3".
	 */
	protected void startServerRequests(String member, String user, String userClass, String dsID,
								String operation) {
		if (excelListenerTool != null) {
			ToolFrame.setWaitState(excelListenerTool, false);
		}
		listOfServerRequestToDo = new LinkedList<String>(quotingServerList);		
		listOfServerRequestDone = new LinkedList<String>();
		if (!listOfServerRequestToDo.isEmpty()) {
			currentDataSource = new DataSourceEntry(member, user, userClass, dsID);
			sendLockDataSource((String)listOfServerRequestToDo.remove(0), operation);
		} else {
			showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"),
					ToolInstance.getI18NString(getToolUnit(), "NO_SERVER"));
			if (operation.equals("2")) {
				operation = "3";
			}
			reportOperationStatus(operation);
		}
	}

	
	/**
	 * Only replies for service "120" add servers, kept in the order of the API's allowed list.
	 */
	protected void filterServers(List aList, String aTypeOfServer) {
		List allowedServer = getToolApi().getServerList();
		if (aTypeOfServer.equals(SERVER_TYPE)) {
			for (Iterator iter = allowedServer.iterator(); iter.hasNext();) {
				String serverID = (String) iter.next();
				if (aList.contains(serverID)) {
					quotingServerList.add(serverID);
				}
			}
		}		
	}

	
	@Override
	public void startNewDataSource(String member, String user, String userClass, 
			String dsClassName) {
		if (excelListenerTool != null) {
			ToolFrame.setWaitState(excelListenerTool, false);
		}
		listOfServerRequestToDo = new LinkedList<String>();		
		listOfServerRequestDone = new LinkedList<String>();

		currentDataSource = new DataSourceEntry(member, user, userClass, dsClassName);
		sendLockRequest("1", true);
	}


	/**
	 * While auto update is unavailable, the reload is queued with the current data source and sent
	 * by updateAutoUpdateState later.
	 */
	@Override
	public void reloadDataSource(String operation) {
		ToolIdentifier someProps = getToolUnit().copy();
		DataSourceEntry dsInfo = currentDataSource;
		if (autoUpdateAvaialable) {
			sendReloadDataSource(dsInfo, operation, someProps);
		} else {
			ReloadDataSourceTask task = new ReloadDataSourceTask(this, dsInfo, operation, someProps);
			notifyChangeList.add(task);
		}
	}

	
	/**
	 * The current user goes in as "CurUser", the field handleReloadDataSource reads back.
	 */
	protected void sendReloadDataSource(DataSourceEntry dsInfo, String operation, ToolIdentifier someProps) {
		Delivery aServerKey;
		SubmitMessage aRequest;
		int subm = IdRegistry.allocate(getToolUnit().getToolId());		
		String iStr = String.valueOf(subm);
		someProps.setProperty(OBJ_ID_FIELD, RELOAD_DS_SUBM_ID + iStr);
		someProps.setProperty(SUBMIT_ID_FIELD, iStr);

		aServerKey = new Delivery();
		aServerKey.setMarketID(SERVICE_ALL);
		aServerKey.setServiceID(DS_SERVER_TYPE);		//40

		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append(CUR_MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									dsInfo.member).append(PAIR_SEPARATOR);
		aBuilder.append("CurUser").append(KEY_VALUE_SEPARATOR).append(
									dsInfo.gmOperator).append(PAIR_SEPARATOR);
		aBuilder.append(CLASS_NAME_FIELD).append(KEY_VALUE_SEPARATOR).append(
								dsInfo.className).append(PAIR_SEPARATOR);
		aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
								dsInfo.dataSourceId).append(PAIR_SEPARATOR);
		aBuilder.append(OPERATION_FIELD).append(KEY_VALUE_SEPARATOR).append(
				operation).append(PAIR_SEPARATOR);
		
		String aTxt = aBuilder.toString();
		aRequest = new SubmitMessage(someProps, 
									new String[] {RELOAD_DS_SUBM_ID, aTxt});
		aRequest.setDelivery(aServerKey);
		sendLoggedMessage(aRequest);

	}

	
	/**
	 * The Operation and server are echoed so the reply can record which server was locked.
	 */
	protected void sendLockDataSource(String serverID, String operation) {
			ToolIdentifier someProps = getToolUnit().copy();
			int subm = IdRegistry.allocate(getToolUnit().getToolId());		
			String iStr = String.valueOf(subm);
			someProps.setProperty(OBJ_ID_FIELD, "DS" + iStr);
			someProps.setProperty(OPERATION_FIELD, operation);
			someProps.setProperty(SVR_FIELD, serverID);
			someProps.setProperty(SUBMIT_ID_FIELD, iStr);
			StringBuilder aBuilder = new StringBuilder();
			aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.dataSourceId).append(PAIR_SEPARATOR);
			aBuilder.append(OPERATION_FIELD).append(KEY_VALUE_SEPARATOR).append(
					operation).append(PAIR_SEPARATOR);
			
			String aTxt = aBuilder.toString();
			SubmitMessage aRequest = new SubmitMessage(someProps, new String[] {LOCK_SUBM_ID, aTxt});
			aRequest.setDelivery(new Delivery(SERVER_TYPE, null, serverID));
			sendMessageToServer(aRequest);
	}

	
	/**
	 * Unlocks the locked servers one at a time through their replies; once none are left, the
	 * frame is told: "2" means removed, "1" an error, and others both.
	 */
	protected void reportOperationStatus(String operation) {
		if (listOfServerRequestDone.isEmpty()) {
			if (excelListenerTool != null) {
				if (operation.equals("2")) {
					excelListenerTool.onDataSourceRemoved(operation);
				} else if (operation.equals("1")) {
					excelListenerTool.onError(operation);
				} else {
					excelListenerTool.onError(null);
					excelListenerTool.onDataSourceRemoved(operation);
				}				
				excelListenerTool.resetPanelState();
			}
		} else {
			String server = (String) listOfServerRequestDone.remove(0);
			sendUnlockDataSource(server,operation, true);
		}
	}


	protected void sendNewDataSource(String serverID, boolean needConf) {
			ToolIdentifier someProps = getToolUnit().copy();
			int subm = IdRegistry.allocate(getToolUnit().getToolId());		
			String iStr = String.valueOf(subm);
			someProps.setProperty(OBJ_ID_FIELD, "NEW_DS" + iStr);
			someProps.setProperty(SVR_FIELD, serverID);
			someProps.setProperty(SUBMIT_ID_FIELD, iStr);
			StringBuilder aBuilder = new StringBuilder();
			aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
								currentDataSource.dataSourceId).append(PAIR_SEPARATOR);
			aBuilder.append(SET_UPD_CONF_LISTENER_FIELD + "=").append(needConf ? '1' : '0').append(
					PAIR_SEPARATOR);
			
			String aTxt = aBuilder.toString();
			SubmitMessage aRequest = new SubmitMessage(someProps, new String[] {NEW_DS_SUBM_ID, aTxt});
			aRequest.setDelivery(new Delivery(SERVER_TYPE, null, serverID));
			sendMessageToServer(aRequest);	
	}


	/**
	 * UpdCnfListener is 1 only when confirmation is wanted and the operation is not "3".
	 */
	protected void sendUnlockDataSource(String serverID, String operation, boolean needConf) {
		ToolIdentifier someProps = getToolUnit().copy();
		int subm = IdRegistry.allocate(getToolUnit().getToolId());		
		String iStr = String.valueOf(subm);
		someProps.setProperty(OBJ_ID_FIELD, "DS" + iStr);
		someProps.setProperty(SVR_FIELD, serverID);
		someProps.setProperty(SUBMIT_ID_FIELD, iStr);
		someProps.setProperty(OPERATION_FIELD, operation);
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
								currentDataSource.dataSourceId).append(PAIR_SEPARATOR);
		aBuilder.append(OPERATION_FIELD).append(KEY_VALUE_SEPARATOR).append(
				operation).append(PAIR_SEPARATOR);
		aBuilder.append(SET_UPD_CONF_LISTENER_FIELD).append(KEY_VALUE_SEPARATOR).append(
				(needConf && !operation.equals("3")) ? '1' : '0').append(
				PAIR_SEPARATOR);
		String aTxt = aBuilder.toString();
		SubmitMessage aRequest = new SubmitMessage(someProps, new String[] {UNLOCK_SUBM_ID, aTxt});
		aRequest.setDelivery(new Delivery(SERVER_TYPE, null, serverID));
		sendMessageToServer(aRequest);
	}

	
	@Override
	public void onUnlockStatus(String member, String user, 
			String userClass, String dsID, String operation) {
		
		if (excelListenerTool != null) {
			ToolFrame.setWaitState(excelListenerTool, false);
		}
		sendUnlockRequest(operation);
	}


	/**
	 * Works on a copy of the chunks; the first one is sent here and each successful reply sends
	 * the next.
	 */
	@Override
	public void saveConfig(List data, String operation) { //List Elements have to be {string}
		if (excelListenerTool != null) {
			ToolFrame.setWaitState(excelListenerTool, false);
		}
		listOfSavingData = new LinkedList<String>(data);		
		if (!listOfSavingData.isEmpty()) {
			sendSaveConfig((String)listOfSavingData.remove(0), 
					listOfSavingData.isEmpty(), operation);
		}
	}

	
	protected void sendSaveConfig(String elem, boolean isLast, String operation) {
		ToolIdentifier aProps = getToolUnit().copy();
		int subm = IdRegistry.allocate(getToolUnit().getToolId());		
		aProps.setProperty(OBJ_ID_FIELD, "UPDATE" + String.valueOf(subm));
		aProps.setProperty(SUBMIT_ID_FIELD, String.valueOf(subm));
		aProps.setProperty(TYPE_FIELD, isLast ? "lastOne" : "");
		aProps.setProperty(OPERATION_FIELD, operation);
		SubmitMessage aRequest = new SubmitMessage(aProps, new String[] {SAVE_SUBM_ID, elem});
		aRequest.setDelivery(new Delivery(null, null, null));
		sendMessageToServer(aRequest);
	
	}


  /**
   * The subscription of a class under the node of a member's user (its filter value), null when
   * either is not in the tree.
   */
  protected SubscriptionClass findBmsChild(String filterValue, String className) {
    XLSTreeNode node = (XLSTreeNode)mapOfClasses.get(filterValue);
    int i = node == null ? -1 : xlsLsnrTreeModel.getIndexOfChild(node, className);
    return i == -1 ? null : (SubscriptionClass)((XLSTreeNode)xlsLsnrTreeModel.getChild(node, i)).getNodeData();
  }


  /**
   * Looks up a mapping child of the class node by field name and returns null when the field is
   * absent.
   */
  protected XlsFieldMapping getFieldMapping(String className, String field) {
    XLSTreeNode node = (XLSTreeNode)mapOfClasses.get(className);
    int i = xlsLsnrTreeModel.getIndexOfChild(node, field);
    XlsFieldMapping ris = null;
    if (i != -1) {
      XLSTreeNode c = (XLSTreeNode)xlsLsnrTreeModel.getChild(node, i);
      ris = (XlsFieldMapping)c.getNodeData();
    }
    return ris;
  }


  /**
   * Refreshes the listener table for the given values, only when service.isToolAvailable(4050) is
   * true.
   */
  protected void requestInquiry(String isin, String gmOperator) {
    if (!service.isToolAvailable(4050)) return;

    refreshTable(isin, gmOperator, false);
  }


  protected void requestClassMapping(String member, String gmOperator, String className) {
    synchronized (tableLock) {
      String filterColumn = ValueConverter.buildFilterColumn(member, gmOperator);
      String keyName = buildRefreshKey(filterColumn, className);
      // send the requests to retrieve the classes informations only
      // if the requests isn't already sent.
      if (!mapOfRefreshCounter.containsKey(keyName)) {
        // store the number of counter responses to wait
        mapOfRefreshCounter.put(keyName, new Integer(2));

        // For each Class request the Xls Listener Ranges
        String[] fs = { "Inquire.Listener.ClassRanges", "RequestedMember" + Constants.KEY_SEPARATOR + member +
                        Constants.ENTRY_SEPARATOR + "RequestedGMOperator" + Constants.KEY_SEPARATOR + gmOperator +
                        Constants.ENTRY_SEPARATOR + "ClassName" + Constants.KEY_SEPARATOR + className + Constants.ENTRY_SEPARATOR };
        it.brilevik.gatemarket.util.ToolIdentifier idSend = getToolUnit().copy();
        idSend.setProperty("FilterColumn", filterColumn);
        idSend.setProperty("ClassName", className);

        sendLoggedMessage(new InquireMessage(idSend, fs));

        // For each Class request the Xls Column Mapping
        String[] fs2 = { "Inquire.Listener.ClassFieldColumnMapping",
                         "RequestedMember" + Constants.KEY_SEPARATOR + member + Constants.ENTRY_SEPARATOR +
                         "RequestedGMOperator" + Constants.KEY_SEPARATOR + gmOperator +
                         Constants.ENTRY_SEPARATOR + "ClassName" + Constants.KEY_SEPARATOR + className + Constants.ENTRY_SEPARATOR };

        it.brilevik.gatemarket.util.ToolIdentifier idSend2 = getToolUnit().copy();
        idSend2.setProperty("FilterColumn", filterColumn);
        idSend2.setProperty("ClassName", className);

        sendLoggedMessage(new InquireMessage(idSend2, fs2));
      } else {
        if (AppLogger.isLoggable("QUOTING", Level.SEVERE)) {
          StringBuffer sb = new StringBuffer();
          sb.append('<').append("Inquire.Listener.ClassRanges").append(',');
          sb.append("Inquire.Listener.ClassFieldColumnMapping").append("> for <" ).append(member).append(',');
          sb.append(gmOperator).append(',').append(className).append('>');
          sb.append(" already requested");
          logQuotingMessage(Level.SEVERE,
                            "ON_INQUIRE_DATA     ",
                            sb.toString());
        }
      }
    }
  }


  /**
   * Adds a column typed by TypeRegistry type 1: xls columns use the spreadsheet editor, others the
   * editor chosen by bidToHit, and key, xls and field id marks are added when asked.
   */
  protected void addQuoteColumn(SelectionTable table, String name, String title, boolean key,
                                boolean editable, boolean xls, String p,
                                boolean bidToHit, boolean isSortable) {
    ((it.brilevik.gatemarket.gui.ui.table.KeyedTableModel)table.getModel()).addColumn(name);
    it.brilevik.gatemarket.gui.ui.table.ColumnInfo info = new it.brilevik.gatemarket.gui.ui.table.ColumnInfo();
    info.setKey(name);
    info.setEntry(title);
    it.brilevik.gatemarket.typedef.TypeDefinition td = it.brilevik.gatemarket.typedef.TypeRegistry.getInstance().getType(1);
    table.addColumn(info);
    table.setColumnAlignment(name, td.getAlignment());

    table.setSortable(name, isSortable ? td.getComparator() : null);

    table.setColumnFormatter(name, td.getFormatter());
    table.setSelectionable(name, true);
    table.show(name, true);

    table.setColumnEditor(null, name, editable, xls ? ValueConverter.getXlsEditor() : ValueConverter.getEditor(bidToHit));
    if (key) {
      table.addKeyColumn(name);
    }
    if (xls) {
      table.addXlsColumn(name);
    }
    if (p != null) {
      table.putFieldId(name, p);
    }
  }


  /**
   * For example ("u1", "John") gives "u1[John]", and ("M", "") gives "M".
   */
  protected StringBuffer appendBracketed(String line, String p) {
    StringBuffer logLine = new StringBuffer().append(line);
    if (p.length() > 0) logLine.append('[').append(p).append(']');
    return logLine;
  }


  protected void logQuoting(Level level, String logLine) {
    AppLogger.log("QUOTING", level, logLine + '\n');
  }


  protected int getQuoteType(Quote2 q) {
    return q.getContributionClass().getType();
  }


  /**
   * The body uses KEY_SEPARATOR and ENTRY_SEPARATOR; a QID list replaces the sub market filter,
   * and the unit echoes market, server and operator for the reply handlers.
   */
  protected void requestPublicQuotes(String server, it.brilevik.gatemarket.util.Market ex,
                                     boolean isToHit, String operator, String qidList) {

    String message = "Quoting. Loading public quotes for " + operator + " on " + ex.getDescription();

    startupMessage(message);
    logQuotingMessage(Level.INFO, "                    ", message);

    StringBuilder cl = new StringBuilder();
    cl.append("MarketName").append(Constants.KEY_SEPARATOR).append(ex.marketName).append(Constants.ENTRY_SEPARATOR);
    if (qidList == null || qidList.length() == 0) {
      cl.append("SubMarketEx").append(Constants.KEY_SEPARATOR).append(ex.subMarketName).append(Constants.ENTRY_SEPARATOR);
    } else {
      cl.append("QIDList").append(Constants.KEY_SEPARATOR).append(qidList).append(Constants.ENTRY_SEPARATOR);
    }
    cl.append("RequestedGMOperator").append(Constants.KEY_SEPARATOR).append(operator).append(Constants.ENTRY_SEPARATOR);

    UnitDelivery2 wrapper = createKeyedRequest(ex.marketName);
    it.brilevik.gatemarket.util.ToolIdentifier id = wrapper.toolIdentifier;
    id.setProperty("MarketName", ex.marketName);
    id.setProperty("SubMarketEx", ex.subMarketName);
    id.setProperty("SERVER", server);
    id.setProperty("RequestedGMOperator", operator);
    id.setProperty("QIDList", qidList);
    it.brilevik.gatemarket.util.Delivery delivery = wrapper.delivery;
    InquireMessage d = new InquireMessage(id, new String[] {
        it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.ServerConstants.PR, cl.toString()}, false);
    d.setDelivery(delivery);
    sendMessageToServer(d);
    if (isLoggable(Level.INFO)) {
      logQuotingMessage(Level.INFO, "INQUIRE_Q           ", d.toString());
    }
  }


  /**
   * Its reply adds operators to users before loadMarkets pairs them with markets.
   */
  protected void requestUserScope() {
    StringBuffer value = new StringBuffer();

    String key = "Inquire.System.UserScope";
    InquireMessage d = new InquireMessage(getToolUnit().copy(), new String[] {key, value.toString()}, false);
    if (isLoggable(Level.INFO))
      logQuotingMessage(Level.INFO, "INQUIRE_Q           ", d.toString());
    sendMessageToServer(d);
    incrementInquiry();
  }


  /**
   * Only the quote is removed; its QID stays in mapOfClientIDs, so isQuoteIdKnown still answers
   * true while getQuoteByClientId returns null.
   */
  protected void removeQuote(Quote2 q) {
    if (q == null) return;

    mapOfQuotes.remove(q.getQuoteKey());
    destroyQuote(q);
  }


  /**
   * Picks the status to check by side count: two-sided types use the primary statuses for command
   * 5 or sign 1 and the secondary ones for sign 0, and one-sided types accept only sign 2. For
   * example command 1 with secondary status "9" is valid.
   */
  protected boolean isValidCommand(final int contributionType, final Quote2 q, final int commandId, final int originMarketId) {
    boolean isValid = false;

    int[] sideForContributionType = getSides(contributionType);
    if (sideForContributionType == null) {
      // no sides known for this contribution type
      logQuotingMessage(Level.SEVERE,
                        "                    ",
                        "QuotingTool::isValidCommand. Invalid SIDE for QuotingType " + contributionType);
      return false;
    }
    String argStatus = null;
    String argFirmStatus = null;
    int nSides = sideForContributionType.length;
    if (nSides == 2) {
      // single quote: command 5 and sign 1 check the primary statuses, sign 0 the secondary ones
      if (commandId == 5) {
        argStatus = q.getPrimaryStatus();
        argFirmStatus = q.getPrimaryFirmStatus();
      } else if (originMarketId == 1) {
        argStatus = q.getPrimaryStatus();
        argFirmStatus = q.getPrimaryFirmStatus();
      } else if (originMarketId == 0) {
        argStatus = q.getSecondaryStatus();
        argFirmStatus = q.getSecondaryFirmStatus();
      } else {
        logQuotingMessage(Level.SEVERE,
                          "                    ",
                          "QuotingTool::isValidCommand. " +
                          "Invalid sign "+originMarketId+", ContributionClass (SingleQuote) Type " + contributionType);
        return false;
      }
    } else {
      if (originMarketId == 2) {
        argStatus = q.getPrimaryStatus();
        argFirmStatus = q.getPrimaryFirmStatus();
      } else {
        logQuotingMessage(Level.SEVERE,
                          "                    ",
                          "QuotingTool::isValidCommand. " +
                          "Invalid sign "+originMarketId+", ContributionClass (DoubleQuote) Type " + contributionType);
        return false;
      }
    }
    switch (commandId) {
      case 1: {
        isValid = argStatus.equals("2") || argStatus.equals("9");
        break;
      }

      case 2:
      case 13: {
        isValid = !argStatus.equals("0");
        break;
      }

      case 3:
      case 7: {
        isValid = argStatus.equals("2");
        break;
      }

      case 4: {
        isValid = argStatus.equals("4") || argStatus.equals("5") || argStatus.equals("6") ||
                  argStatus.equals("7") || argStatus.equals("8") || argStatus.equals("9");
        break;
      }

      case 5: {
        isValid = argStatus.equals("2") || argStatus.equals("3") || argStatus.equals("1");
        break;
      }

      case 6: {
        isValid = argStatus.equals("1");
        break;
      }

      case 8: {
        isValid = argFirmStatus.equals("2");
        break;
      }

      case 9: {
        isValid = argFirmStatus.equals("3");
        break;
      }

      case 10: {
        isValid = true;
        break;
      }

      case 11: {
        isValid = true;
        break;
      }

      default:
        break;
    }
    return isValid;
  }


  /**
   * The server name stays null here; applyQuoteServer then sets it from the quote when it has one.
   */
  protected it.brilevik.gatemarket.util.Delivery createQuoteSettings(Quote2 quote) {
    it.brilevik.gatemarket.util.Delivery delivery = new it.brilevik.gatemarket.util.Delivery();
    delivery.setServerName(null);
    delivery.setServiceID("120");
    return delivery;
  }


  /**
   * Sets into the parameter Delivery the quote's first market id and,
   * if present, the quote's server name.
   */
  private void applyQuoteServer(it.brilevik.gatemarket.util.Delivery delivery, Quote2 q) {
    delivery.setMarketID(it.brilevik.gatemarket.gui.util.GuiConstants.parseMarketIds(q.getMarketIds())[0]);
    String externalServerName = q.getServer();
    if (externalServerName != null && externalServerName.length() > 0) {
      delivery.setServerName(externalServerName);
    }
  }


  @Override
  public boolean isLog(Level level) {
    return isLoggable(level);
  }


  @Override
  public void lock(DataComponent component) {
  }


  @Override
  public void log(Level level, String logLine) {
  }


  /**
   * Registers the component under its id before sending, so the callbacks that look up DTCMP in
   * this map can route the reply back to it.
   */
  @Override
  public void send(DataComponent component, SendMessage d) {
    dataComponent.put(component.getDataComponentID(), component);
    sendMessageToServer(d);
  }


  @Override
  public void unlock(DataComponent component) {
  }


  @Override
  public java.util.List getLinkedTools() {
    return avaialableMarket;
  }


  @Override
  public String getViewScopeUser() {
    return getMemberName();
  }


  @Override
  public java.util.List getViewUsers() {
    getUserName();
    ArrayList list = new ArrayList();
    list.addAll(users);
    return list;
  }


  @Override
  public String getID() {
    return String.valueOf(getToolID());
  }


  @Override
  public void tradeStatusChanged(final it.brilevik.gatemarket.gui.util.TradeData data, String s) {
    // Trade events are moved to the tool dispatcher thread.
    invokeToolDispatcherThread(new TradeDataEventTask(this, data), true);
  }


  @Override
  public void tradeStateChanged(final it.brilevik.gatemarket.gui.util.TradeData data, final boolean b) {
    invokeToolDispatcherThread(new TradeDataEventTask(this, data), true);
  }

    
    /**
     * Passes the remaining data source fields of a Notify.QTS.DSData record to the quote with that
     * QID; a missing QID, unknown quote or empty record is only logged.
     */
    protected void updateDSData( String value ) {
        
        Properties props = PropertyParser.parse( value, Constants.FIELD_SEPARATOR );
        String qid = (String)props.remove( "QID" );
        if ( qid != null && qid.length() != 0 ) {
            Quote2 quote = QuotingTool.getQuoteByClientId( qid );
            if ( quote == null ) {
                String errorText = new StringBuffer().append( "Notify.QTS.DSData" )
                                    .append( ". Quote not found for QID: " )
                                    .append( qid )
                                    .toString();
                logQuotingMessage( Level.SEVERE, "                    ", errorText );
                return;
            }
            if ( props.isEmpty() ) {
                String msg = new StringBuffer().append( "Notify.QTS.DSData" )
                                .append( ". Missing new DS data: " )
                                .append( value )
                                .toString();
                logQuotingMessage( Level.SEVERE, "                    ", msg );
                return;
            }
            quote.setDataSourceData( props );
            return;
        }
        String errorText = new StringBuffer().append( "Notify.QTS.DSData" )
                            .append( ". Missing field <QID>. Data: " )
                            .append( value )
                            .toString();
        logQuotingMessage( Level.SEVERE, "                    ", errorText );
    }
}
