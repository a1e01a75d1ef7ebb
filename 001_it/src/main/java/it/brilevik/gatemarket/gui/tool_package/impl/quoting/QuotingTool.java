package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.FieldRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XLSLsnrListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XLSLsnrToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole.QuotingConsoleFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentData;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.DataAction;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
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
import unnamed.SubscribeMessage;
import unnamed.DataListener;
import unnamed.TransportEvent;
import unnamed.Quote2;
import unnamed.InstrumentRegistry;
import unnamed.SessionChannel;
import unnamed.InquireDataMessage;

public class QuotingTool extends ToolInstance implements QuoteEventListener, HandOverListener, XLSLsnrListener, SessionChannel {
	
	public static String QUOTING_MONITOR_DELIVERY = "QuotingMonitorDelivery"; 

	/** Collection of QuotingFrame objects */
	protected static Map mapOfQuotingFrames = Collections.synchronizedMap( new HashMap() );

	private static int count = 0;

	private static String userName;

	private static String memberCode;
	
	static Map mapOfQuotes;

	static Map mapOfClientIDs;

	/** Last messageID used by component */
	protected static int messageID = 0;
	
	private Map mapOfQuoteOutbounHandOverFrame = new HashMap();
	
	private Map mapOfQuoteInbounHandOverFrame = new HashMap();
	
	private Map handedOverQuoteTrades = new HashMap();
	
	//Potrebbe essere un vector
	protected List monitorDeliverys;
	
	private boolean terminated = false;
	
	@Override
	public String shuttingDown() {
		// Returns null when closing is allowed, or a message for the user when any frame is not
		// stopped.
		String result = null;
		boolean hasToClose = true;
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
	public synchronized void _onInquireData(ToolIdentifier toolIdentifier, ServerKey deliver, boolean isPositive, String key,
			String className, String data, boolean lastSegment, long reqMsgID, long msgID, DataListener listener) {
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
		
		String key1 = toolIdentifier.getProperty("DTCMP");
		// A reply whose DTCMP property matches a registered data component goes only to the
		// listener and skips all generic and class-specific handling below.
		DataComponent dc = (DataComponent)dataComponent.get(key1);
		if(dc != null){
			listener.onDataComponent(dc);
			return;
		}
		
		// Generic handling of inquired data
		onNotifyDataResult(isPositive, className, key, reqMsgID, data, deliver, toolIdentifier, msgID, lastSegment);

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
				processUserQuote(data, toolIdentifier.getProperty("SubMarketEx"), lastSegment);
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
				setUpXLSData(toolIdentifier, data, lastSegment, ((InquireDataMessage)listener).getChain());
			}else if (className.equals("Notify.System.UserScope")){
				Properties props = PropertyParser.toProperties(data, Constants.FIELD_DELIMITER);
				String scopeList = props.getProperty("ScopeList");
				users.addAll(
						PropertyParser.toList(scopeList, Constants.ENTRY_SEPARATOR));
			}
		}
		
		// Handle xls quote tool inquire fails.
		if ( !isPositive ) {
			// On a failed XLS instrument inquiry the master data source's frame is marked as
			// having no data.
			if ( className.equals("Notify.QTS.XLSInstruments") ) {
				DataSource ds = DataSource.getById(toolIdentifier.getProperty("DSID"));
				DataSourceInfo dsMasterInfo = DataSourceInfoRegistry.getMasterInfo(ds);
				QuotingFrame frame = dsMasterInfo.getFrame();
				frame.setDataSourceStatus(ds, false, "No Data");
			}
		}
		
		if ((className.equals(GuiConstants.CREATE_FRAME) || className.equals(GuiConstants.APPLY_FRAME)) && !isPositive) {
			showTemporaryQuotes();
		}
		
		// Segments that are not the last, frame create/apply replies, quote replies and notify
		// classes take the first branch. Any other reply drives the startup inquiry chain in the
		// else branch.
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
				if (className.equals(TextPaneHelper.USER_QUOTES)) {
					if (tmpMarkets != null) {
						marketName = toolIdentifier.getProperty("MarketName");
						subMarket = toolIdentifier.getProperty("SubMarketEx");
						Market k = service.findMarket(marketName, subMarket);
						String message = "Quoting. User quotes for market " + k.getDisplayName() + " successfully loaded ";
						startupMessage(message);
						logQuotingMessage(Level.INFO, "                    ", message);
						if (tmpSubscribePrivateQuotes != null) {
							privateUser = getUserName();
							tmpSubscribePrivateQuotes.put(k, privateUser);
						}
						// User quotes are loaded one market at a time. Removing the finished
						// market and requesting the head of the list starts the next load, until
						// the list is empty.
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
					Market k = service.findMarket(marketName, subMarket);
					String message = "Quoting. Public quotes for user " + publicUser + " on " + k.getDisplayName() + " successfully loaded ";
					startupMessage(message);
					logQuotingMessage(Level.INFO, "                    ", message);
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
					// list, which depends on PublicQuoteRequest equality over market and user.
					PublicQuoteRequest r = new PublicQuoteRequest(this, k, publicUser);
					tmpPublicQuotes.remove(r);
					if (!tmpPublicQuotes.isEmpty()) {
						r = (PublicQuoteRequest) tmpPublicQuotes.get(0);
						requestPublicQuotes(null, r.mktInfo, false, r.user, null);
					}
				}

				// topsDone becomes true only when both pending lists exist and are empty. A null
				// public list keeps it false, so startup does not complete here if that list was
				// never set.
				if (tmpMarkets != null && tmpMarkets.isEmpty()) {
					topsDone = true;
				}
				if (tmpPublicQuotes != null && tmpPublicQuotes.isEmpty()) {
					topsDone = topsDone && true;
				} else {
					topsDone = false;
				}
				// Subscriptions are deferred until every startup load has finished. The pending
				// lists and maps are then set to null, so this block runs at most once.
				if (topsDone) {
					tmpMarkets = null;
					tmpPublicQuotes = null;
					if (tmpSubscribePrivateQuotes != null) {
						for (Iterator it = tmpSubscribePrivateQuotes.entrySet().iterator(); it.hasNext();) {
							Map.Entry entry = (Map.Entry) it.next();
							subscribeMarket((Market) entry.getKey(), false, (String) entry.getValue());
						}
						tmpSubscribePrivateQuotes.clear();
						tmpSubscribePrivateQuotes = null;
					}
					if (tmpSubscribePublicQuotes != null) {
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
			
			// Counts down one outstanding startup inquiry for each reply handled in this branch.
			decrementInquiry();
		}
	}

	private Map dataComponent;
	
	private int startupSeq;
	
	private XLSLsnrToolFrame excelListenerTool;

	private int inquireNumber = 0;

	private Lock startupLock;

	/** Markets and public quotes still to be loaded during startup */
	private List tmpMarkets;
	private List tmpPublicQuotes;
	private Map tmpSubscribePrivateQuotes = new HashMap();
	private Map tmpSubscribePublicQuotes = new HashMap();

	Map mapOfMarketRecoveryTasks = new HashMap();
	
	private List listOfToolBar;
	private HoverActionButton buttonToolBar_NewQuoting;
	private HoverActionButton buttonToolBar_startAll;
	private HoverActionButton buttonToolBar_stopAll;

	protected static final String KEY_CLASS = "CLS";
	protected static final String KEY_MARKET = "MKT";
	protected static final String KEY_SERVER = "SVR";
	private static List avaialableMarket = new ArrayList();

	private List tmpListOfRelatedQids = new ArrayList();
	private static Map mapOfRelatedWNDIds = new HashMap();
	private XLSTreeNode root;
	private XLSTreeModel xlsLsnrTreeModel;
	private Map mapOfClasses;
	private Map mapOfTable;
	private Runnable run;
	private Lock tableLock;
	private boolean updateOnGoing;
	private Map mapOfRefreshCounter;
	private List listOfRefresh;
	List listOfServerRequestToDo;
	private List listOfServerRequestDone;
	private List listOfSavingData;
	private DataSourceEntry currentDataSource;
	private Runnable runnableAfterCreationDS;
	protected List quotingServerList;
	private boolean autoUpdateAvaialable;
	List notifyChangeList;
	private static List tmpQIds = new ArrayList();
	private List tmpFramesSerialNumbers = new ArrayList();
	public static boolean existQuotingTool = false;
	public static QuotingFrame tmpQuotingFrame;
	protected static QuotingConsoleFrame quotingConsoleFrame;
	private Map runnables = new HashMap();
	public XLSInstrumentLoader runnable;
	public final String F_QIDS_LIST = "QIDList";
	public final String K_SERVER = "SERVER";
	Map bestQids = new HashMap();
	Map messageInfos = new HashMap();
	private DataAction qProtectionDataAction;
	private Timer recoveryTimer;

	private void setUpXLSData(ToolIdentifier toolIdentifier, String data, boolean lastSegment, long chain) {
		String instrumentName = null;
		String marketName = null;
		DataSource ds = null;
		ContribClass contribClass = null;
		DataSourceInfo dsInfo = null;
		QuotingFrame frame = null;
		ComponentData componentData = null;
		String publicQuote = null;
		try {
			String dsId = toolIdentifier.getProperty("DSID");
			DataSource masterDs = DataSource.getById(dsId);
			if (masterDs == null) {
				log(Level.SEVERE, "onDataSourceInstruments. Missing DS " + dsId);
				return;
			}
			publicQuote = toolIdentifier.getProperty("PublicQuote");
			if (publicQuote == null || publicQuote.length() == 0) {
				// Defaults to "1" when the property is missing or empty.
				publicQuote = "1";
			}
			try {
				// Each reply works on a clone of the master data source. The instrument data set
				// below lands on the clone, not the shared master.
				ds = masterDs.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			dsInfo = DataSourceInfoRegistry.getInfo(ds);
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
			Properties props = PropertyParser.toProperties(data, Constants.FIELD_DELIMITER);
			instrumentName = (String) props.get("55");
			if (instrumentName == null) {
				log(Level.WARNING, "QuotingFrame::setUpXLSData. Missing field: 55. " + data);
				// Without field 55 the name is made of all the field values
				StringTokenizer st = new StringTokenizer(data, String.valueOf(Constants.FIELD_DELIMITER));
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
			StringBuilder sb = new StringBuilder();
			// Rebuilds the fields as key/value entries so parsePairs and parseSeparatedList get a
			// single consistent format.
			for (Map.Entry entry : props.entrySet()) {
				sb.append(entry.getKey()).append(Constants.KEY_VALUE_SEPARATOR).append(entry.getValue()).append(Constants.ENTRY_SEPARATOR);
			}
			String fields = sb.toString();
			ds.setInstrumentData(PropertyParser.parsePairs(fields, Constants.KEY_VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR),
					parseSeparatedList(fields, Constants.KEY_VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR));
			String[] marketParts = GuiConstants.splitMarketName(marketName);
			Market market = InstrumentRegistry.getMarket(marketParts[0], marketParts[1]);
			LegSource legSource = InstrumentRegistry.getLegSource(market, 2);
			if (legSource != null) {
				List fieldNames = legSource.getFieldNames();
				Map values = new HashMap();
				int size = fieldNames.size();
				for (int i = 0; i < size; i++) {
					String fieldName = (String) fieldNames.get(i);
					// Null field names are skipped. Values missing from props are stored as null.
					if (fieldName != null) {
						values.put(fieldName, (String) props.get(InstrumentRegistry.getFieldId(market, fieldName)));
					}
				}
				componentData = InstrumentRegistry.buildComponent(market, values);
			}
		} finally {
			// In finally so that every segment reaches addXLSInstrument even after an early
			// return. That call returns at once if no data source was made.
			addXLSInstrument(instrumentName, marketName, ds, contribClass, dsInfo, frame, lastSegment, chain, componentData, publicQuote);
		}
	}

	private void addXLSInstrument(String instrumentName, String marketName, DataSource ds, ContribClass contribClass,
			DataSourceInfo dsInfo, QuotingFrame frame, boolean lastSegment, long chain, ComponentData componentData,
			String publicQuote) {
		if (ds == null) {
			log(Level.SEVERE, "QuotingTool::addXLSInstrument DataSource is null " + ds);
			return;
		}
		String id = ds.getId();
		// One loader per data source id gathers instruments across segments. It is run and dropped
		// on the last segment or when the chain is broken.
		runnable = (XLSInstrumentLoader) runnables.get(id);
		if (runnable == null) {
			runnable = new XLSInstrumentLoader(this, ds);
			runnables.put(id, runnable);
		}
		runnable.addInstrument(frame, marketName, ds, contribClass, instrumentName, componentData, publicQuote);
		// A chain value of 3 is treated as broken: the frame shows "Chain broken" and the
		// instruments gathered so far are loaded anyway.
		boolean chainBroken = chain == 3L;
		if (chainBroken) {
			frame.setDataSourceStatus(ds, false, "Chain broken");
		}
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
		StringBuilder key = new StringBuilder();
		// Example: stock 10 and disseminator 7 give InstrumentID, GKDisseminator and GMOperator
		// pairs joined by FIELD_DELIMITER, with the operator taken from the current user.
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
		// Example: ("A","B","C") gives "A_B_C". A null argument is appended as "null".
		StringBuilder key = new StringBuilder();
		key.append(team).append('_');
		key.append(facility).append('_');
		key.append(symbol);
		return key.toString();
	}
	
	public void sendInstrumentMessage(UnitDelivery2 d, String whereToken,String whereTokenCode,int replyRequired,boolean snapshot,boolean noToday){
		SubscribeMessage sm = 
					new SubscribeMessage(
								d.toolIdentifier.getUnitId(),
								new String[]{whereToken,whereTokenCode,String.valueOf(replyRequired)},
								true, 
								false, 
								snapshot);
		sm.setNoToday(noToday);
		sm.setDelivery(d.delivery);
		sendMessageToServer(sm);
	}
	
	public void dispatchToolAction(String par1, String par2, String par3, Quote2 quote) {
		invokeToolDispatcherThread(new GroupTableModel(this, par1, par2, par3, quote), true);
	}

	/**
	 * Runs a DispatchRequest for the quote on the tool dispatcher thread
	 */
	public void dispatchToolRequest(String par1, String par2, String par3, Quote2 quote) {
		invokeToolDispatcherThread(new DispatchRequest(this, par1, par2, par3, quote), true);
	}
	
	@Override
	public void _onTrspEvent(TransportEvent trspMessage) {
		try {
			super._onTrspEvent(trspMessage);
			List frames;
			// Frames are copied under the map's lock so each frame gets the event while the map
			// cannot change.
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
			if (quotingConsoleFrame != null) {
				quotingConsoleFrame._onTrspEvent(trspMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void registerQuoteField(String data) {
		Properties props = PropertyParser.toProperties(data, Constants.FIELD_DELIMITER);
		String fieldName = (String) props.get("FieldName");
		String fieldID = (String) props.get("FieldID");
		String fieldType = (String) props.get("FieldType");
		String fieldSubType = (String) props.get("FieldSubType");

		// The name and id maps are filled in both directions, so a repeated field name or id
		// replaces the earlier entry.
		FieldRegistry.putNameByID(fieldID, fieldName);
		FieldRegistry.putIDByName(fieldName, fieldID);
		
		// Defaults are type 1 and no subtype (-1). If the type fails to parse, both defaults stay.
		// If only the subtype fails, the parsed type is kept.
		int[] ntype = { 1, -1 };
		try {
			ntype[0] = Integer.parseInt(fieldType);
			ntype[1] = Integer.parseInt(fieldSubType); 
			// A subtype of 0 is stored as -1, the same as having no subtype.
			ntype[1] = ntype[1] == 0 ? -1 : ntype[1];
		} catch (NumberFormatException e) {	/* Do nothing */}
		FieldRegistry.putTypeByID(fieldID, ntype);
	}
	
	private Set users;
	
	Map realTimePublicQuoteStatus = new HashMap();
	
	Map realTimePublicAdj = new HashMap();
	
	
}
