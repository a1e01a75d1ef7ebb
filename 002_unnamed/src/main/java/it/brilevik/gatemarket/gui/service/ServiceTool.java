package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.DateChooserController;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.Main;

import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import unnamed.ByteUtil;
import unnamed.ConfigLoader;
import unnamed.DataComponent;
import unnamed.EmptySerializable;
import unnamed.FormModel;
import unnamed.InquireData;
import unnamed.InquireRequest;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketOperatorsComponent;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.RequestDefaults;
import unnamed.RunnableTask;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.SubscribeRequest;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.LinkEvent;
import it.brilevik.gatemarket.gui.dictionary.GroupNode;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketInstrument;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.DuplicateKeyException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;
import it.brilevik.gatemarket.gui.ui.table.ColumnSpec;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.swing.tree.TreePath;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.Constants;
import unnamed.IntValue;
import unnamed.BrokerMessage;
import unnamed.MessageBroker;
import unnamed.MessageParser;
import unnamed.MissingTableException;
import unnamed.StatusCellRenderer;
import unnamed.TableFactory;
import unnamed.TableLayoutComponent;
import unnamed.ThreadedMessage;
import unnamed.TradeConstants;
import unnamed.TypeDefinition;
import unnamed.TypeRegistry;

/**
 * Extends ToolInstance, from which it inherits the messaging calls sendRequest, forwardMessage,
 * getLastNotifyMessage and postInfoMessage, and implements FormModel. Its query methods
 * (findFieldA to findFieldF, getOptionsA to getOptionsD, listValuesA, buildList, resolveNames,
 * resolveComponent) read the structures filled during loading. Most state belongs to each
 * instance, but appMap and dictionaryTD are static and so shared by every instance.
 */
public class ServiceTool extends ToolInstance implements FormModel{

	/* Transactions */
	private static final String INQUIRE_MARKET_INSTRUMENTS="Inquire.System.MarketDictionary";
	/**
	 * Request names and the Notify names of their replies. onDataPayloadEvent picks its branch by
	 * the Notify name, while onDataMessage matches the Inquire name of the request that failed.
	 */
	private static final String NOTIFY_MARKET_INSTRUMENTS="Notify.System.MarketDictionary";

	/**
	 * First request of the startup chain, sent by initialize with the current user name as filter.
	 * Each reply row describes one market that one tool may use.
	 */
	private static final String INQUIRE_USER_TOOL_MARKET="Inquire.System.GetUserToolMarket";
	private static final String NOTIFY_USER_TOOL_MARKET="Notify.System.GetUserToolMarket";

	/**
	 * Instruments are first requested with this binary transaction. If it fails, onDataMessage
	 * drops the capture stream and retries once with INQUIRE_MARKET_INSTRUMENTS. Replies of both
	 * kinds go through the same payload branch.
	 */
	private static final String INQUIRE_BINARY_MARKET_INSTRUMENTS_DICTIONARY="Inquire.System.BinaryMarketInstruments";
	private static final String NOTIFY_BINARY_MARKET_INSTRUMENTS_DICTIONARY="Notify.System.BinaryMarketInstruments";

	/**
	 * Answered with one row per dictionary field, each holding FieldID and FieldDescription; the
	 * last row starts the dictionary tree requests.
	 */
	private static final String INQUIRE_DICTIONARY_FIELDS="Inquire.System.DictionaryFields";
	private static final String NOTIFY_DICTONARY_FIELDS="Notify.System.DictionaryFields";

	/**
	 * Requested once per market; each reply row names one field that becomes one level of that
	 * market's grouping tree.
	 */
	private static final String INQUIRE_DICTIONARY_TREE="Inquire.System.DictionaryTree";
	private static final String NOTIFY_DICTIONARY_TREE="Notify.System.DictionaryTree";

	/**
	 * Maps server field IDs to field names. It is filled from the dictionary fields reply, used by
	 * createInstrument to rename instrument keys and used by the tree reply to translate
	 * FieldType. It stays null until the first field row arrives, so instrument rows can only be
	 * parsed after that point.
	 */
	protected Properties dictionaryFields;

	/* TMC */
	private static final String SUBSCRIBE_TMC_DICTIONARY="Subscribe.DS.TMCDictionary";
	/**
	 * Subscription for live instrument updates. subscribeTmcDictionary sends it only for the
	 * market named IDEM, and its payload rows go through updateInstrument.
	 */
	private static final String NOTIFY_TMC_DICTIONARY="Notify.DS.TMCDictionary";

	/**
	 * Logger category name, also passed to initLogFile as the log tag; log2 and the isLoggable
	 * checks use the same literal "Service".
	 */
	protected static final String SERVICE="Service";

	/**
	 * Monitor for startupSeq; addToSeq, incrementSeq and decrementSeq change the counter only
	 * while holding it.
	 */
	private EmptySerializable startupLock;
	/**
	 * Startup steps still pending. Each request that must finish before startup completes adds to
	 * it, and each completion calls dumpFields, which subtracts one and fires onItemDoneAction
	 * when the count reaches zero.
	 */
	private int startupSeq;

	/* Maps */
	protected Map mapOfMarketTool;
	/**
	 * Maps a market name to a map from InstrumentID to MarketInstrument; the outer map is also the
	 * monitor for the repository update and most lookups. mapOfMarketTool, just above, maps a tool
	 * name to the sorted list of Market objects that tool may use.
	 */
	protected Map mapOfMarketInstruments;

	/**
	 * Per-market MatchingTable search tables keyed by VisibleCode, ISIN, instrument code, Symbol
	 * and Description. Each is built on first lookup and then patched by updateTernaryTrees.
	 */
	private Map mapOfTernarySearchTreeByVisibleCodes;
	private Map mapOfTernarySearchTreeByISINs;
	private Map mapOfTernarySearchTreeByInstrumentCodes;
	private Map mapOfTernarySearchTreeBySymbols;
	private Map mapOfTernarySearchTreeByDescriptions;

	/**
	 * Maps a market name to its Market; the first Market seen for a name is kept. It is set to
	 * null by the branch of the user tool market reply that carries no market row, and isReady
	 * reads null as ready.
	 */
	protected Map mapOfMarket;

	/**
	 * Static, so shared by all instances: maps a market name to the IntValue count of instrument
	 * rows processed so far. An entry exists only while that market's rows are loading.
	 */
	static Map appMap;

	/**
	 * Maps a market name to a sorted String array of distinct visible codes; the three maps below
	 * hold ISINs, symbols and descriptions the same way. The arrays are replaced, never changed in
	 * place, each time the sorted maps change.
	 */
	protected Map mapOfVisibleCodes;
	protected Map mapOfISINsCodes;
	protected Map mapOfSymbolCodes;
	protected Map mapOfDescriptionsCodes;

	/**
	 * Maps a tool ID string to a tool name. It is filled from the user tool market reply, edited
	 * by hasValueAt and read by isEnabledAt and matchesAt, which turn an int index into its
	 * decimal string.
	 */
	private Map mapOfAvailableTools;

	/**
	 * Maps the PairKey of the two TMC keys to the combo instrument; only instruments with legs are
	 * stored here.
	 */
	private Map mapOfCombo;

	/**
	 * Maps a market name to a map from ordering name to a TreeSet of that market's instruments;
	 * the sets are created by listValuesA.
	 */
	private Map mapOfSortedInstrumentList;
	/**
	 * Maps an ordering name to its KeyComparator. It is shared by all markets, so one comparator
	 * serves every TreeSet with that ordering.
	 */
	private Map mapOfComparator;

	/* Properties */
	protected Properties serviceProperties;
	/**
	 * Read from Main.aboutProperties in initialize; getDescriptionText returns build and getTitle
	 * returns version.
	 */
	protected String build;
	protected String version;

	/* Data Collection */
	EmptySerializable dictionaryLock;
	/**
	 * Action that dumpFields runs when startupSeq reaches zero: a StartupTask after initialize,
	 * replaced by a NotifyTask when setAllSelected is asked to wait.
	 */
	private RunnableTask onItemDoneAction;

	/**
	 * Maps a buildCacheKey key to a ComboHolder, whose MatchingTable indexes a filtered subset of
	 * one market's instruments.
	 */
	private Map mapOfAvailableTernarySearchTree;
	/**
	 * Maps a buildCacheKey key to a ColumnHolder, which holds a sorted array of property values
	 * for a filtered subset.
	 */
	private Map mapOfAvailableArray;
	/**
	 * Maps a buildCacheKey key to a ListComparatorHolder, which holds a sorted filtered instrument
	 * list and its comparator.
	 */
	private Map mapOfCustomList;

	/**
	 * Maps a market name to the ordered list of field names that form the levels of its grouping
	 * tree, in the order the dictionary tree rows arrived.
	 */
	public Map mapOfGrouping;
	/**
	 * Root GroupNodes of every market's grouping tree, kept sorted; getAllItems exposes the list
	 * read-only.
	 */
	public List listOfDictionaryDialogInstrumentGrouping;	

	/**
	 * Maps a path key such as [M1].Bond to the GroupNode at that path, so each path is created
	 * only once.
	 */
	public Map mapOfVisitedPath;
	/**
	 * Maps a market name to the ServiceOutputStream that captures its instrument rows while a
	 * download is in progress.
	 */
	public Map mapOfBufferedOutputStream;

	/**
	 * Static settings read in initialize: whether instrument rows are cached on disk, in which
	 * folder, and for how many days a cached file can be reused.
	 */
	private static boolean SAVE_INSTRUMENTS_ON_DISK;
	private static String SAVE_INSTRUMENTS_FOLDER;
	private static int SAVE_INSTRUMENTS_DAYS_OFFSET;
	private static final String INSTRUMENT_FILE_POSTFIX = ".anagrafica";

	/**
	 * Per-market TreeMaps used as sorted sets, where each key equals its value, of descriptions,
	 * ISINs, symbols and visible codes. The arrays in mapOfDescriptionsCodes and the related maps
	 * are copied from their keys.
	 */
	protected Map mapOfSortedMapDescriptionsCodes;
	protected Map mapOfSortedMapISINCodes;
	protected Map mapOfSortedMapSymbolsCodes;
	protected Map mapOfSortedMapVisiblesCodes;

	private PropertyChangeSupport changeSupport;

	/**
	 * Names of markets whose dictionary tree reply is still pending. It is null before
	 * requestDictionaryTrees runs and again after the last reply completes.
	 */
	private List listOfLoadGroupMarket;
	/**
	 * Maps a market name to the set of property keys seen in its instrument rows, stored as
	 * key-to-key entries and printed by dumpFields.
	 */
	private Map mapOfFields;

	/**
	 * Maps a DataComponent ID to its component; every event handler looks up the incoming
	 * message's DTCMP property here.
	 */
	private Map mapOfToolApiCallBackListener;

	/**
	 * Static cache of the dictionary table layout; getDictionaryTable builds it once for all
	 * instances.
	 */
	private static TableDescriptor dictionaryTD;
	
	/**
	 * Created and registered in initialize; addMarket asks it for the trader groups of each newly
	 * seen market.
	 */
	private TraderGroupsDataComponent traderGroupsDataComponent;
	/**
	 * Created and registered in initialize, which also sends its market operators request right
	 * away.
	 */
	private MarketOperatorsComponent marketOperators;
	/**
	 * Monitor that setAllSelected holds while it queues market loads, and the object it waits on
	 * when asked to wait.
	 */
	EmptySerializable lk= new EmptySerializable();

	static{
		// appMap is created once per class load; after that, only onStart empties it.
		appMap= new HashMap();
	}

	/**
	 * Empties the instrument, market, search, cache and grouping structures so that a restart
	 * reloads them. The sorted code TreeMaps are not cleared here because initMarketMaps replaces
	 * them for each market. All these maps are created in initialize, so initialize must have run
	 * before this method.
	 */
	@Override
	public void onStart(){
		super.onStart();

		// appMap is static, so this also resets the load counters of any other instance.
		ServiceTool.appMap.clear();
		this.mapOfMarketTool.clear();
		this.mapOfMarket.clear();
		this.mapOfMarketInstruments.clear();
		this.mapOfVisibleCodes.clear();
		this.mapOfISINsCodes.clear();
		this.mapOfSymbolCodes.clear();
		this.mapOfDescriptionsCodes.clear();
		this.mapOfAvailableTools.clear();

		mapOfSortedInstrumentList.clear();
		mapOfTernarySearchTreeByVisibleCodes.clear();
		mapOfTernarySearchTreeByISINs.clear();
		mapOfTernarySearchTreeByInstrumentCodes.clear();
		mapOfTernarySearchTreeBySymbols.clear();
		mapOfTernarySearchTreeByDescriptions.clear();

		mapOfAvailableTernarySearchTree.clear();
		mapOfAvailableArray.clear();
		mapOfCustomList.clear();
		mapOfComparator.clear();
		mapOfGrouping.clear();
		listOfDictionaryDialogInstrumentGrouping.clear();
		
		mapOfVisitedPath.clear();
		mapOfBufferedOutputStream.clear();
		mapOfCombo.clear();
	}

	/**
	 * Creates all per-instance state, reads the disk caching settings, registers the helper
	 * components and starts the startup chain by sending the user tool market inquiry.
	 */
	@Override
	public void initialize(){
		// Registers this tool as the service for DataComponent before the trader group and market
		// operator components are created below.
		DataComponent.setService(this);

		// The routing map must exist before initTraderGroups and initMarketOperators register
		// their components in it.
		this.mapOfToolApiCallBackListener= new HashMap();
		this.mapOfFields= new HashMap();

		// Locks for dumpFields' action and for startupSeq, with the counter reset to zero for this
		// startup.
		this.dictionaryLock= new EmptySerializable();
		this.startupLock= new EmptySerializable();
		this.startupSeq= 0;
		this.mapOfMarketTool= new HashMap();
		this.mapOfMarket= new HashMap();
		this.mapOfMarketInstruments= new HashMap();
		this.mapOfCombo= new HashMap();
		this.mapOfTernarySearchTreeByVisibleCodes= new HashMap();
		this.mapOfTernarySearchTreeByISINs= new HashMap();
		this.mapOfTernarySearchTreeByInstrumentCodes= new HashMap();
		this.mapOfTernarySearchTreeBySymbols= new HashMap();
		this.mapOfTernarySearchTreeByDescriptions= new HashMap();
		this.mapOfAvailableTernarySearchTree= new HashMap();
		this.mapOfAvailableArray= new HashMap();
		this.mapOfCustomList= new HashMap();

		this.mapOfVisibleCodes= new HashMap();
		this.mapOfISINsCodes= new HashMap();
		this.mapOfSymbolCodes= new HashMap();
		this.mapOfDescriptionsCodes= new HashMap();
		this.mapOfAvailableTools= new HashMap();

		mapOfSortedMapDescriptionsCodes= new HashMap();
		mapOfSortedMapISINCodes= new HashMap();
		mapOfSortedMapSymbolsCodes= new HashMap();
		mapOfSortedMapVisiblesCodes= new HashMap();

		mapOfSortedInstrumentList= new HashMap();
		mapOfComparator= new HashMap();
		mapOfGrouping= new HashMap();
		listOfDictionaryDialogInstrumentGrouping= new ArrayList();

		mapOfVisitedPath= new HashMap();
		mapOfBufferedOutputStream= new HashMap();

		// The log file path and level come from ConfigLoader for this tool's ID. Level.parse
		// throws for a missing or unknown level name, which ends initialize at this point.
		initLogFile((String)ConfigLoader.getProperty(getMarketSession().getToolId(),"LOG_FILE"),SERVICE,Level.parse((String)ConfigLoader.getProperty(getMarketSession().getToolId(),"LOG_LEVEL")));

		// save instruments timeline
		SAVE_INSTRUMENTS_ON_DISK= false;
		// Each disk caching setting keeps its default when the property is absent: off, 1 day, and
		// the working directory.
		String tmpBoolean= (String)getPropertyValue(getMarketSession(), "SAVE_INSTRUMENTS_ON_DISK");
		if (tmpBoolean!=null){
			// Boolean.valueOf gives true only for "true" in any letter case; any other text leaves
			// disk caching off.
			SAVE_INSTRUMENTS_ON_DISK= Boolean.valueOf(tmpBoolean).booleanValue();
		}

		SAVE_INSTRUMENTS_DAYS_OFFSET= 1;
		String tmpNumber= (String)getPropertyValue(getMarketSession(), "SAVE_INSTRUMENTS_DAYS_OFFSET");
		if (tmpNumber!=null){
			// Integer.valueOf throws NumberFormatException for non-numeric text, and the exception
			// leaves initialize. With a value of 2, a cache file written today or yesterday is
			// reused.
			SAVE_INSTRUMENTS_DAYS_OFFSET= Integer.valueOf(tmpNumber).intValue();
		}

		// A relative folder resolves against the process working directory.
		SAVE_INSTRUMENTS_FOLDER= ".";
		String tmpFolder= (String)getPropertyValue(getMarketSession(), "SAVE_INSTRUMENTS_FOLDER");
		if (tmpFolder!=null){
			SAVE_INSTRUMENTS_FOLDER= tmpFolder;
		}

		// Both values come from the application's about properties; a missing key leaves getTitle
		// or getDescriptionText returning null.
		version= (String)Main.aboutProperties.get("ABOUT_VERSION");
		build= (String)Main.aboutProperties.get("ABOUT_BUILD");

		ToolIdentifier props= this.getMarketSession();

		// The StartupTask runs when the whole chain finishes, unless setAllSelected replaces it
		// first.
		onItemDoneAction= new StartupTask(this);

		// Both components are registered in the routing map, so replies that carry their IDs are
		// dispatched to them and not handled here.
		initTraderGroups();
		initMarketOperators();

		// The pending reply is counted before the request leaves, so the dumpFields call made on
		// the reply's last row balances this increment.
		incrementSeq();

		// The filter is UserName=<current user>, and each reply row names one tool and one market.
		sendRequest(new InquireRequest(props,new String[]{INQUIRE_USER_TOOL_MARKET,"UserName="+getUserName()}));
	}

	/**
	 * Creates the trader groups component with ID TRADER_GROUP from the session's copy() and
	 * registers it for event routing.
	 */
	private void initTraderGroups(){
		ToolIdentifier props= this.getMarketSession().copy();
		traderGroupsDataComponent= new it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent("TRADER_GROUP",this,props);
		registerTool(traderGroupsDataComponent);
	}

	/**
	 * Does the same for the market operators component with ID MKT_OPERATORS, and at once requests
	 * the operators for this member code and user.
	 */
	private void initMarketOperators(){
		ToolIdentifier props= this.getMarketSession().copy();
		marketOperators= new MarketOperatorsComponent("MKT_OPERATORS",this,props);
		registerTool(marketOperators);
		marketOperators.requestMarketOperators(getMemberCode(),getUserName());
	}

	private void noop(){}

	/**
	 * Subscribes to live instrument updates for one market after its instruments have loaded; any
	 * market other than IDEM is ignored.
	 */
	private void subscribeTmcDictionary(String market){
		if (market.equals("IDEM")){
			ToolIdentifier props= this.getMarketSession().copy();
			// OBJ_ID TMC<market> and the Market property travel with the subscription, and the
			// close handler reads Market back for its log line.
			props.setProperty("OBJ_ID","TMC"+market);
			props.setProperty("Market",market);

			Delivery delivery= new Delivery("20",market,null);
			// The filter text is GKDisseminator=<market>, for example GKDisseminator=IDEM.
			String filters= "GKDisseminator"+'='+market;
			SubscribeRequest request= new SubscribeRequest(props,new String[]{SUBSCRIBE_TMC_DICTIONARY,filters,String.valueOf(RequestDefaults.SUBSCRIBE_MODE)});
			request.setDelivery(delivery);
			sendRequest(request);
		}
	}

	/**
	 * Only reposts the last status message through postLastMessage; the dictionary loading itself
	 * starts in initialize.
	 */
	protected void loadDictionaries(){
		postLastMessage();
	}

	@Override
	public void onVisibilityChanged(boolean isVisibleComponent){}

	/**
	 * Every event handler below follows the same pattern. It looks up the component named by the
	 * DTCMP property of the last notify message's unit. When one is registered, it dispatches the
	 * whole message to it and ignores its own arguments. Only events that no component claims fall
	 * through to the inherited handler or to this tool's own cases.
	 */
	@Override
	public void onCountEvent(ToolIdentifier props, Delivery delivery,String responseType,long seq){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onCountEvent(props,delivery,responseType,seq);
		}
	}

	/**
	 * Progress events follow the same routing; unclaimed ones go to ToolInstance.
	 */
	@Override
	public void onProgressEvent(ToolIdentifier props,Delivery delivery,boolean async,String responseType,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onProgressEvent(props,delivery,async,responseType,currentCount,totalCount);
		}
	}

	/**
	 * Text events follow the same routing; unclaimed ones go to ToolInstance.
	 */
	@Override
	public void onTextEvent(LinkEvent event){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onTextEvent(event);
		}
	}

	/**
	 * Extra events follow the same routing; unclaimed ones go to ToolInstance.
	 */
	@Override
	public void onExtraEvent(ToolIdentifier props, Delivery delivery,boolean changedContext,String responseType,String extra,String data,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onExtraEvent(props,delivery,changedContext,responseType,extra,data,currentCount,totalCount);
		}
	}

	/**
	 * Unclaimed close events are not passed to ToolInstance. Only the TMC subscription is
	 * inspected, and close events of any other response type end here without effect.
	 */
	@Override
	public void onCloseEvent(ToolIdentifier props,Delivery delivery,boolean anyError,String errorMessage,String responseType,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// The message is logged only when anyError is false. It goes to the SEVERE log when
			// that level is enabled and to the log frame when one is active.
			if (responseType.equals(SUBSCRIBE_TMC_DICTIONARY)){
				if (!anyError){
					String message= "<"+SUBSCRIBE_TMC_DICTIONARY+"> failed for <"+props.getProperty("Market")+"> <"+errorMessage+">";
					if (AppLogger.isLoggable(SERVICE,Level.SEVERE)){
						log2(Level.SEVERE,message);
					}
					if (LogFrame.isActive()){
						LogFrame.log("service",LogPanel.ERROR,message,true);
					}
				}
			}
		}
	}

	/**
	 * Each payload event carries one data row. Among unclaimed payloads only the TMC dictionary is
	 * handled, and its rows update an instrument that is already loaded.
	 */
	@Override
	public void onPayloadMessage(ToolIdentifier props,Delivery delivery,boolean anyError,String errorMessage,String responseType,String data,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			if (responseType.equals(NOTIFY_TMC_DICTIONARY)){
				// A set anyError flag sends the row to updateInstrument; a cleared flag logs the
				// error text together with the Market property.
				if (anyError){
					updateInstrument(data);
				} else {
					String message= "<"+NOTIFY_TMC_DICTIONARY+"> failed for <"+props.getProperty("Market")+"> <"+errorMessage+">";
					if (AppLogger.isLoggable(SERVICE,Level.SEVERE)){
						log2(Level.SEVERE,message);
					}
					if (LogFrame.isActive()){
						LogFrame.log("service",LogPanel.ERROR,message,true);
					}
				}

			}
		}
	}

	/**
	 * Handles failed requests that no component claims. Only calls with anyError false act: each
	 * builds a log line and then chooses a recovery according to the name of the request that
	 * failed.
	 */
	@Override
	public void onDataMessage(ToolIdentifier props,Delivery delivery,boolean anyError,String errorMessage,String responseType,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			if (!anyError){
				StringBuffer buff= new StringBuffer();
				// A failed binary download is retried once with the text transaction, after the
				// old capture stream is dropped. startupSeq is left unchanged, because the retry's
				// last row will call dumpFields for this market.
				if (responseType.equals(INQUIRE_BINARY_MARKET_INSTRUMENTS_DICTIONARY)){
					String market= props.getProperty("OBJ_ID");
					buff.append("<").append(responseType).append("> for <").append(market).append("> failed <").append(errorMessage).append(">, trying with <").append(INQUIRE_MARKET_INSTRUMENTS).append(">");
					mapOfBufferedOutputStream.remove(market);

					System.out.println(buff.toString());

					requestMarketInstruments(market,INQUIRE_MARKET_INSTRUMENTS);
				} else
				if (responseType.equals(INQUIRE_MARKET_INSTRUMENTS)){
					String market= props.getProperty("OBJ_ID");
					buff.append("<").append(responseType).append("> for <").append(market).append("> failed <").append(errorMessage).append(">");
					postInfoMessage("Instruments loading for <"+market+"> failed");

					System.out.println(buff.toString());
					dumpFields();
				} else
				if (responseType.equals(INQUIRE_DICTIONARY_TREE)){
					String market= props.getProperty("OBJ_ID");
					buff.append("<").append(responseType).append("> for <").append(market).append("> failed <").append(errorMessage).append(">");

					System.out.println(buff.toString());
					markGroupLoaded(market);
					dumpFields();
				} else {
					buff.append("<").append(responseType).append("> failed <").append(errorMessage).append(">");
					dumpFields();
				}

				String message= buff.toString();

				log2(Level.SEVERE,message);
				LogFrame.log("service",LogPanel.ERROR,message,true);
			}
		}
	}

	@Override
	public void onRemoveEvent(ToolIdentifier props, Delivery delivery,boolean anyError,String errorMessage,String responseType,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onRemoveEvent(props,delivery,anyError,errorMessage,responseType,currentCount,totalCount);
		}
	}

	/**
	 * Receives the rows of every startup reply that no component claims and dispatches them on the
	 * Notify name. On a reply's last row, flagged by changedContext, it moves the startup chain to
	 * its next step.
	 */
	@Override
	public void onDataPayloadEvent(ToolIdentifier props, Delivery delivery,boolean anyError,String errorMessage,String responseType,String data,boolean changedContext,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			if (responseType.equals(NOTIFY_USER_TOOL_MARKET)){
				// Each row with anyError set adds one market to one tool. With the flag cleared
				// the reply has no market rows, and the market map is set to null.
				if (anyError){
					// Splits the row on semicolons into properties such as MarketName, ToolName,
					// ToolID, MarketType, VisibleCodification and MarketProperties.
					Properties tmpProperties= PropertyParser.parse(data,';');
					String marketName= tmpProperties.getProperty("MarketName");

					// Both parsers fall back to 1 when the property is missing or is not a number.
					int visibleCodification= parseVisibleCodification(tmpProperties);
					int marketType= parseMarketType(tmpProperties);

					String marketProperties= tmpProperties.getProperty("MarketProperties");
					// The character before the last in MarketProperties is read as the RFQ flag;
					// for "0010" that character is '1', so rfqEnabled becomes true.
					boolean rfqEnabled= isSecondToLastFlagSet(marketProperties);
					// A market named MMF is given DateChooserController's class name as its note,
					// a few lines below.
					boolean cboMMF= marketName.equals("MMF");

					String toolName= tmpProperties.getProperty("ToolName");
					// The first row for a tool creates its market list and records the ToolID to
					// ToolName entry; later rows for the same tool only append to the list.
					List availableMarkets= (List)mapOfMarketTool.get(toolName);
					if (availableMarkets==null){
						availableMarkets= new ArrayList();
						mapOfMarketTool.put(toolName,availableMarkets);
						String idTool= tmpProperties.getProperty("ToolID");
						mapOfAvailableTools.put(idTool,toolName);
					}

					// The Market gets its name, codification, type and the raw MarketProperties
					// string; rfqEnabled is assigned directly to the field.
					Market market= new Market(marketName,visibleCodification,marketType,marketProperties);
					market.rfqEnabled= rfqEnabled;

					if (cboMMF){
						market.setNote(DateChooserController.class.getName());
					}
					String description= tmpProperties.getProperty("MarketDescription");
					// An empty or missing description leaves the Market's description unset.
					if ((description!=null)&&(description.length()>0)){
						market.setDescription(description);
					}

					// The tool's list receives this Market even when the same market name already
					// arrived for another tool, so two tools can hold separate Market objects for
					// one name.
					availableMarkets.add(market);

					// mapOfMarket keeps the first Market seen for each name; addMarket also
					// requests that market's trader groups.
					if (!mapOfMarket.containsKey(marketName)){
						addMarket(market);
					}

					// changedContext marks the reply's last row; only then are the lists sorted
					// and the next step started.
					if (changedContext){
						// order
						Iterator listIterator= mapOfMarketTool.values().iterator();
						// Sorts each tool's market list by Market's natural ordering.
						while (listIterator.hasNext()){
							Collections.sort((List)listIterator.next());
						}

						// LOAD_MARKET_INSTRUMENTS counts as false when it is missing, since
						// Boolean.valueOf(null) is false. In that case the chain stops here, and
						// the dumpFields below takes startupSeq from 1 to 0 and fires the startup
						// action.
						Boolean load_market_instruments= Boolean.valueOf((String)ConfigLoader.getProperty(getMarketSession().getToolId(),"LOAD_MARKET_INSTRUMENTS"));
						if (AppLogger.isLoggable(SERVICE,Level.INFO)){
							log2(Level.INFO,"LOAD_MARKET_INSTRUMENTS <"+load_market_instruments+">");
						}
						if (load_market_instruments.booleanValue()){
							// initDictionaryFields increments startupSeq before sending, so the
							// dumpFields that follows only takes it back from 2 to 1.
							initDictionaryFields();
						}

						dumpFields();
					}
				} else {
					// isReady reports true for a null market map, and the pending step is still
					// released so startup completes.
					mapOfMarket= null;
					dumpFields();
				}
			} else
			if (responseType.equals(NOTIFY_DICTIONARY_TREE)){
				// The reply's chain value decides marketWithoutChildren, and a reply without
				// children carries no row to read, so the market name comes from OBJ_ID instead.
				boolean marketWithoutChildren= ((InquireData)getLastNotifyMessage()).getChain()==2L;
				String marketName= null;

				if (!marketWithoutChildren){
					Properties tmpProperties= PropertyParser.parse(data,';');
					marketName= tmpProperties.getProperty("MarketName");
					String fieldType= tmpProperties.getProperty("FieldType");

					// Field names are appended in arrival order and become the levels of the
					// market's grouping tree, top level first. dictionaryFields is already filled
					// here, because trees are requested only after the last field row.
					List groupOfFieldForTool= (List)mapOfGrouping.get(marketName);
					if (groupOfFieldForTool==null){
						groupOfFieldForTool= new ArrayList();
						mapOfGrouping.put(marketName,groupOfFieldForTool);
					}
					groupOfFieldForTool.add(dictionaryFields.getProperty(fieldType));

					// The same text goes to the CONFIG log, when that level is enabled, and to
					// standard output.
					StringBuffer stringBuffer= new StringBuffer().append("<").append(responseType).append("> <").append(marketName).append("> <").append(dictionaryFields.getProperty(fieldType)).append(">");
					if (AppLogger.isLoggable(SERVICE,Level.CONFIG)){
						log2(Level.CONFIG,stringBuffer.toString());
					}

					System.out.println(stringBuffer.toString());
				} else {
					// requestDictionaryTrees set OBJ_ID to the market name.
					marketName= props.getProperty("OBJ_ID");

					StringBuffer stringBuffer= new StringBuffer().append("<").append(responseType).append(">  no data for mkt <").append(marketName).append(">");
					log2(Level.SEVERE,stringBuffer.toString());

					System.out.println(stringBuffer.toString());
				}

				// The last row, or a reply without children, completes this market's tree, and
				// dumpFields releases the step that requestDictionaryTrees added for it.
				if (changedContext||marketWithoutChildren){
					markGroupLoaded(marketName);
					dumpFields();
				}
			} else
			if (responseType.equals(NOTIFY_DICTONARY_FIELDS)){
				// Each row with the flag set adds one FieldID to FieldDescription pair.
				if (anyError){
					Properties tmpProperties= PropertyParser.parse(data,';');

					// Created on the first row; later startups add to the same Properties object.
					if (dictionaryFields==null){
						dictionaryFields= new Properties();
					}

					dictionaryFields.put(tmpProperties.getProperty("FieldID"),tmpProperties.getProperty("FieldDescription"));

					// On the last field row the tree requests go out before dumpFields runs.
					// requestDictionaryTrees first adds one step per market, so the counter cannot
					// reach zero in between.
					if (changedContext){
						initDictionaryTrees();
						dumpFields();
					}
				} else {
					// Without dictionary fields the chain ends: no trees or instruments are
					// requested, and dumpFields releases the last pending step, which fires the
					// startup action.
					String message= "No dictionary fields available";
					if (AppLogger.isLoggable(SERVICE,Level.SEVERE)){
						log2(Level.SEVERE,message);
					}
					if (LogFrame.isActive()){
						LogFrame.log("service",LogPanel.ERROR,message,true);
					}
					postInfoMessage(message);
					dumpFields();
				}
			} else
			if (responseType.equals(NOTIFY_MARKET_INSTRUMENTS)||responseType.equals(NOTIFY_BINARY_MARKET_INSTRUMENTS_DICTIONARY)){
				// OBJ_ID holds the market name that requestMarketInstruments set on the request.
				String market= props.getProperty("OBJ_ID");
				if (anyError){
					try{
						ServiceOutputStream file= null;
						// With disk caching on, each row is written to the market's capture stream
						// followed by a newline byte (10). The saved file therefore holds one row
						// per line, which is how loadInstrumentsFromFile reads it back.
						if (SAVE_INSTRUMENTS_ON_DISK){
							file= (ServiceOutputStream)mapOfBufferedOutputStream.get(market);

							file.write(data.getBytes());
							file.write(10);
						}

						// Each row is indexed whether or not it is saved; changedContext tells
						// processInstrumentLine that this is the market's last row.
						processInstrumentLine(data,changedContext);

						// After the last row, the captured bytes are compressed with
						// ByteUtil.compress and written as the market's cache file, and the stream
						// entry is removed.
						if (changedContext&&SAVE_INSTRUMENTS_ON_DISK){
							file.flush();
							file.close();

							saveInstrumentFile(market,ByteUtil.compress(((ByteArrayOutputStream)file.getOutputStream()).toByteArray()));

							mapOfBufferedOutputStream.remove(market);
						}
					} catch (Exception ex){
						// Any exception is printed, and the steps after the failing call are
						// skipped for this row.
						ex.printStackTrace();
					}
				} else {
					// With no instruments, the message is logged and posted, the capture stream is
					// dropped and the market's pending step is released.
					String message= "No instruments available for <"+market+">";

					if (AppLogger.isLoggable(SERVICE,Level.SEVERE)){
						log2(Level.SEVERE,message);
					}
					if (LogFrame.isActive()){
						LogFrame.log("service",LogPanel.ERROR,message,true);
					}

					postInfoMessage(message);
					mapOfBufferedOutputStream.remove(market);
					dumpFields();
				}
			}
		}
	}

	/**
	 * Removes the market from the pending tree list. When the list becomes empty, it sets the list
	 * to null, prints the grouping map and starts loading instruments for every market. A name
	 * that is not in the list changes nothing, but the empty check still runs.
	 */
	private void markGroupLoaded(String marketName){
		listOfLoadGroupMarket.remove(marketName);
		if (listOfLoadGroupMarket.isEmpty()){
			listOfLoadGroupMarket= null;
			System.out.println(mapOfGrouping);
			initInstruments();
		}
	}

	/**
	 * True only when MarketProperties starts with '1'; for "10" it returns true. Null gives false,
	 * and so does empty text, through the caught StringIndexOutOfBoundsException.
	 */
	protected boolean isFirstFlagSet(String marketProperties){
		boolean firstFlagSet= false;
		if (marketProperties!=null){
			try{
				firstFlagSet= marketProperties.charAt(0)=='1';
			} catch (StringIndexOutOfBoundsException sx){
				firstFlagSet= false;
			}
		}
		return firstFlagSet;
	}

	/**
	 * Reads the character at index length minus 2. For "0010" that is index 2, '1', so the result
	 * is true. A one-character string asks for index -1, which throws and gives false.
	 */
	protected boolean isSecondToLastFlagSet(String marketProperties){
		boolean lastFlagSet= false;
		if (marketProperties!=null){
			try{
				lastFlagSet= marketProperties.charAt(marketProperties.length()-2)=='1';
			} catch (StringIndexOutOfBoundsException sx){
				lastFlagSet= false;
			}
		}
		return lastFlagSet;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so a
	 * missing MarketType also gives 1.
	 */
	protected int parseMarketType(Properties tmpProperties){
		int marketType= 1;
		try{
			marketType= Integer.parseInt(tmpProperties.getProperty("MarketType"));
		} catch (NumberFormatException nx){
			marketType= 1;
		}
		return marketType;
	}

	/**
	 * Falls back to 1 the same way for a missing or non-numeric VisibleCodification.
	 */
	protected int parseVisibleCodification(Properties tmpProperties){
		int visibleCodification= 1;
		try{
			visibleCodification= Integer.parseInt(tmpProperties.getProperty("VisibleCodification"));
		} catch (NumberFormatException nx){
			visibleCodification= 1;
		}
		return visibleCodification;
	}




	/**
	 * Stores the market under its name and requests its trader groups for this member code.
	 */
	protected void addMarket(Market u) {
		mapOfMarket.put(u.marketName, u);
		traderGroupsDataComponent.requestTraderGroup(u.marketName, getMemberCode());
	}


	/**
	 * Applies one TMC update row: the row is split on semicolons and handled like a loaded
	 * instrument, with a CONFIG trace of the raw text.
	 */
	public void updateInstrument(String str) {
		if ( AppLogger.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "instrument update <" +str +">");
		Properties p = MessageParser.parseProperties(str, ';');
		applyInstrumentProperties(p);
	}

	/**
	 * createInstrument already updates the grouping tree and the repository. The sorted, search
	 * and list structures then follow, with the TMC flag as their add or remove switch. Listeners
	 * receive an updateInstrument broker message whose entry instr holds the instrument.
	 */
	private void applyInstrumentProperties(Properties p) {
		MarketInstrument tInstrument = createInstrument(p);
		updateInstrumentStructures(tInstrument, tInstrument.isTmcEnabled());
		Map m = new HashMap();
		m.put("instr", tInstrument);
		firePropertyChange("updateInstrument", m);
	}


	/**
	 * Adds or removes one instrument in its market's map while holding the repository lock. A
	 * market with no map yet gets a new one, logged at SEVERE. Adding replaces any earlier object
	 * stored under the same InstrumentID.
	 */
	private void updateInstrumentRepository(MarketInstrument tInstru, boolean adding) {

		synchronized (mapOfMarketInstruments) {
			if ( AppLogger.isLoggable( "Service", Level.CONFIG) )
				log2(Level.CONFIG, "update instrument repository <" +tInstru +"> adding <" +adding +">");
			Map tMapOfMarketInstruments;
			String sID = tInstru.getProperty("Market");
			String iID = tInstru.getProperty("InstrumentID");
			tMapOfMarketInstruments = (Map)mapOfMarketInstruments.get(sID);
			if ( tMapOfMarketInstruments == null ) {

				if ( AppLogger.isLoggable( "Service", Level.SEVERE) )
					log2(Level.SEVERE, "cannot found repository for <" +sID +">");
				tMapOfMarketInstruments = new HashMap();
				mapOfMarketInstruments.put(sID, tMapOfMarketInstruments);
			}

			if ( adding ) {
				if ( AppLogger.isLoggable( "Service", Level.CONFIG) )
					log2(Level.CONFIG, "add instr <" +tInstru +">");
				tMapOfMarketInstruments.put(iID, tInstru);
			}
			else {
				// The remove below runs in both cases; for an absent ID HashMap.remove does
				// nothing, so only the log line differs.
				if ( !tMapOfMarketInstruments.containsKey(iID) )
					log2(Level.SEVERE, "instrument " +tInstru +" doesn' exist in repository. can't remove.");
				else
					if ( AppLogger.isLoggable( "Service", Level.CONFIG) )
						log2(Level.CONFIG, "remove instr <" +tInstru +">");
				tMapOfMarketInstruments.remove(iID);
			}


			// Instruments with legs are also kept in mapOfCombo under the pair of their TMC_KEY#1
			// and TMC_KEY#2 values, added or removed by the same flag.
			if ( tInstru.hasLegs() ) {
				if ( AppLogger.isLoggable( "Service", Level.CONFIG) )
					log2(Level.CONFIG, "<" +tInstru +"> is a combo, update map of combo too!!");
				String[] keys = { tInstru.getProperty("TMC_KEY#1"), tInstru.getProperty("TMC_KEY#2") };
				PairKey k = new PairKey( keys );
				if ( adding )
					mapOfCombo.put(k, tInstru);
				else
					mapOfCombo.remove(k);
			}
		}
	}

	/**
	 * Writes the compressed rows to <folder>/<market>.anagrafica, creating the folder first and
	 * overwriting any earlier file. Returns false when the folder cannot be created or an existing
	 * file is not writable; write errors leave as IOException.
	 */
	private boolean saveInstrumentFile(String marketID, byte[] content) throws IOException {
		boolean result;
		File f = new File( SAVE_INSTRUMENTS_FOLDER );
		result = true;
		if ( !f.exists() )
			result = f.mkdirs();
		if ( result ) {
			// With the default folder and market M1, the path is ./M1.anagrafica, the same path
			// loadInstrumentsFromFile reads.
			f = new File(SAVE_INSTRUMENTS_FOLDER +"/" +marketID +".anagrafica");
			if ( !f.exists() || f.canWrite() ) {
				FileOutputStream fos = new FileOutputStream(f, false);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				bos.write(content);
				bos.close();
				fos.close();
				result = true;
			}
			else
				result = false;
		}
		return result;
	}

	/**
	 * Sends a broker message named by the first argument, carrying every entry of the map; a null
	 * map sends nothing. A CONFIG trace names the message first.
	 */
	public void firePropertyChange(String string, Map p) {

		if ( p != null ) {
			if ( AppLogger.isLoggable( "Service", Level.CONFIG) ) {
				StringBuffer sb = new StringBuffer();
				sb.append("fire property change <")
				.append(string)
				.append(">");
				log2(Level.CONFIG, sb.toString());
			}
			BrokerMessage m = new BrokerMessage(string);
			m.putAll(p);
			MessageBroker.dispatch(m, true);
		}

	}

	/**
	 * Overridable step that starts the dictionary fields request.
	 */
	protected void initDictionaryFields() {
		loadDictionaryFields();
	}

	/**
	 * Sends one dictionary tree inquiry per known market. The step count is raised by the number
	 * of markets, and the pending list is filled, before any request goes out. An early reply
	 * therefore cannot take the count to zero and always finds its name in the list. With no
	 * markets, nothing is sent.
	 */
	protected void requestDictionaryTrees() {
		// Copies the current markets into a list so both loops see the same markets in the same
		// order.
		List marketList = Collections.list(Collections.enumeration(mapOfMarket.values()));
		addToSeq( marketList.size() );
		listOfLoadGroupMarket = new ArrayList();
		for (Iterator iterator = marketList.iterator(); iterator.hasNext();) {
			Market market = (Market) iterator.next();
			listOfLoadGroupMarket.add(market.marketName);
		}

		for (Iterator iterator = marketList.iterator(); iterator.hasNext();) {
			Market m = (Market) iterator.next();
			StringBuffer sb = new StringBuffer();
			sb.append("MarketName").append(Constants.equalsSign).append(m.marketName).append(Constants.semicolonSign);
			ToolIdentifier t = getMarketSession().copy();
			t.setProperty("OBJ_ID",m.marketName);
			// OBJ_ID carries the market name so that replies without children, and failures, can
			// still name the market. The filter names the market through the MarketName property.
			forwardMessage(new InquireRequest(t,new String[] { "Inquire.System.DictionaryTree", sb.toString()},false));
		}
	}

	protected void initInstruments() {
		loadAllInstruments();
	}

	/**
	 * Posts a status message, counts the reply as a pending step, then sends the fields inquiry
	 * with an empty filter.
	 */
	protected void loadDictionaryFields() {
		String msg;
		msg = "Loading dictionary fields...";
		postInfoMessage(msg);
		if ( AppLogger.isLoggable( "Service", Level.INFO) )
			log2(Level.INFO, msg);
		incrementSeq();
		ToolIdentifier t = getMarketSession().copy();
		forwardMessage(new InquireRequest(t,new String[] { "Inquire.System.DictionaryFields", ""}));
	}

	protected void initDictionaryTrees() {
		requestDictionaryTrees();
	}

	/**
	 * Loads every known market without waiting for completion.
	 */
	protected void loadAllInstruments() {
		setAllSelected(Collections.list(Collections.enumeration(mapOfMarket.values())), false);
	}

	/**
	 * Queues instrument loading for the given markets while holding lk. The count is raised by the
	 * list size before any load starts. Markets of type 3 are not loaded and release their step at
	 * once through dumpFields, so the total stays balanced. A null or empty list does nothing.
	 */
	@Override
	public void setAllSelected(List m, boolean waitNotification) {
		if ( m != null && !m.isEmpty() ) {
			synchronized (lk) {
				String msg;
				msg = "Loading instruments for " +m.toString() +"...";
				postInfoMessage(msg);
				if ( AppLogger.isLoggable( "Service", Level.INFO) )
					log2(Level.INFO, msg);
				addToSeq( m.size() );
				for ( Iterator iterator = m.iterator(); iterator.hasNext(); ) {
					Market market = (Market) iterator.next();
					if ( market.type != 3 ) {
						System.out.println("load instrument for <" +market.marketName +">");
						initMarketInstruments(market.marketName);
					}
					else {
						System.out.println("can't load instrument for <" +market.marketName +">");
						dumpFields();
					}
				}
				// With waitNotification set, the startup action is replaced by a NotifyTask and
				// the caller waits on lk, which releases the lock until another thread notifies
				// lk. An interrupt ends the wait with a printed stack trace.
				if ( waitNotification ) {
					try {
						onItemDoneAction = new NotifyTask(this);
						lk.wait();
					}
					catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Resets the market's structures before loading, so a reload starts from empty maps.
	 */
	private void initMarketInstruments(String marketName) {
		initMarketMaps(marketName);
		loadMarketInstruments(marketName);
	}

	/**
	 * Replaces the market's repository map, code arrays and sorted maps with empty ones. Until
	 * buildArrays runs, getOptionsA to getOptionsD return empty arrays for this market.
	 */
	protected void initMarketMaps(String marketName) {
		mapOfMarketInstruments.put(marketName, new HashMap());
		mapOfISINsCodes.put(marketName, new String[0]);
		mapOfVisibleCodes.put(marketName, new String[0]);
		mapOfSymbolCodes.put(marketName, new String[0]);
		mapOfDescriptionsCodes.put(marketName, new String[0]);
		mapOfSortedMapISINCodes.put(marketName, new TreeMap());
		mapOfSortedMapVisiblesCodes.put(marketName, new TreeMap());
		mapOfSortedMapSymbolsCodes.put(marketName, new TreeMap());
		mapOfSortedMapDescriptionsCodes.put(marketName, new TreeMap());
	}

	/**
	 * Uses the cache file only when disk caching is on and the file loads. In every other case,
	 * including a stale or unreadable file, it requests the binary dictionary from the server.
	 */
	protected void loadMarketInstruments(String marketName) {
		if ( !(SAVE_INSTRUMENTS_ON_DISK && loadInstrumentsFromFile(marketName)) )
			requestMarketInstruments(marketName, "Inquire.System.BinaryMarketInstruments");
	}

	/**
	 * Returns true when a fresh cache file was read to its end; every row in it has then been
	 * processed as if it had come from the server.
	 */
	private boolean loadInstrumentsFromFile(String marketName) {
		boolean ok;
		File f;
		ok = false;
		f = new File(SAVE_INSTRUMENTS_FOLDER +"/" +marketName +".anagrafica");
		if ( f.exists() && f.canRead() ) {
			long fileTime = f.lastModified();

			// the cached file is used only if written this year and within the configured number of days
			Calendar fileCal = Calendar.getInstance();
			fileCal.setTimeInMillis(fileTime);
			Calendar nowCal = Calendar.getInstance();
			// Example with SAVE_INSTRUMENTS_DAYS_OFFSET 1: a file from day 100 read on day 100
			// gives a difference of 0, below 1, so it is used. Read on day 101, the difference is
			// 1 and the server is asked instead. A file from 31 December read on 1 January gives a
			// negative difference and is rejected.
			int diff = nowCal.get(Calendar.DAY_OF_YEAR) - fileCal.get(Calendar.DAY_OF_YEAR);
			if ( diff >= 0 )
				ok = diff < SAVE_INSTRUMENTS_DAYS_OFFSET
				&& fileCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR);
			else
				ok = false;
			if ( ok ) {
				try {
					// ByteUtil.readAll reads the whole file and unzip reverses ByteUtil.compress;
					// the text is then decoded with the platform default charset.
					byte[] content = ByteUtil.unzip(ByteUtil.readAll(new FileInputStream(f)));
					ByteArrayInputStream bais = new ByteArrayInputStream(content);
					InputStreamReader isr = new InputStreamReader(bais);
					BufferedReader r = new BufferedReader(isr);
					// Reads one line ahead so the last row can be flagged: three lines produce
					// last-row flags false, false, true. An empty file produces no rows at all.
					String line = r.readLine();
					while ( line != null ) {
						String nextLine = r.readLine();
						processInstrumentLine(line, nextLine==null);
						line = nextLine;
					}

					ok = true;
				}
				catch (IOException ex) {
					// Any read or parse failure returns false, and loadMarketInstruments then asks
					// the server; rows processed before the failure stay in the structures.
					ex.printStackTrace();
					ok = false;
				}
				catch (Exception ex) {
					ex.printStackTrace();
					ok = false;
				}
			}
		}
		return ok;
	}

	/**
	 * Registers a new capture stream for the market before sending, so the first reply row finds
	 * it; it replaces any stream left from an earlier attempt. The filter is
	 * Market=<market>;GMOperator=<user>.
	 */
	private void requestMarketInstruments(String marketName, String reqID) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ServiceOutputStream os = new ServiceOutputStream(this, baos);
		mapOfBufferedOutputStream.put(marketName, os);
		ToolIdentifier state = getMarketSession().copy();
		state.setProperty("OBJ_ID", marketName);
		forwardMessage(new InquireRequest(state,
				new String[] { reqID, new StringBuffer().append("Market").append("=").append(marketName)
				.append(";").append("GMOperator").append("=").append(getUserName()).toString() },
				false));
	}

	/**
	 * Logs under the Service category without a level check; most callers test isLoggable before
	 * building the text.
	 */
	protected void log2(Level level, String s)
	{
		AppLogger.log("Service", level, s);
	}

	/**
	 * Processes one instrument row from the server or the cache file. It builds and stores the
	 * instrument, records its property keys for dumpFields and reports loading progress. On the
	 * last row it finishes the market, even when that row itself failed.
	 */
	protected void processInstrumentLine(String line, boolean lastLine) {
		String instrumentMarket = null;
		try {
			MarketInstrument instr;
			Properties p = MessageParser.parseProperties(line, ';');
			instrumentMarket = p.getProperty("Market");
			instr = createInstrument(p);

			// Records each property key of the row for the market's field listing. These are the
			// keys of p after createInstrument renamed them, because createInstrument changes p
			// itself.
			Map mapOfInvMarket = (Map)mapOfFields.get(instr.getProperty("Market"));
			if ( mapOfInvMarket == null ) {
				mapOfInvMarket = new HashMap();
				mapOfFields.put(instr.getProperty("Market"), mapOfInvMarket);
			}
			Enumeration en = p.keys();
			while ( en.hasMoreElements() ) {
				String key = (String)en.nextElement();
				mapOfInvMarket.put(key, key);
			}

			onInstrumentLoaded(instr);
			instrumentMarket = instr.getProperty( "Market" );
			// The first row of a market reads InstrumentIDNumber as the expected total, or 0 when
			// it is missing or not a number, and starts a progress display. For a total of 250,
			// later rows post 1, 2 and so on up to 250.
			if ( !appMap.containsKey(instrumentMarket) ) {
				int total = 0;
				try {
					total = Integer.parseInt( instr.getProperty("InstrumentIDNumber") );
				}
				catch (NumberFormatException numberformatexception) {
				}
				appMap.put(instrumentMarket, new IntValue(0));
				postProgress(true, total, instrumentMarket);
				String msg = "Instruments to load for " +instrumentMarket +": " + total;
				postInfoMessage(msg);
				if ( AppLogger.isLoggable( "Service", Level.INFO) )
					log2(Level.INFO, msg);
			}
			// Counts this row and posts the running count for the market.
			IntValue iv = (IntValue)appMap.get(instrumentMarket);
			iv.value++;
			postResult(instrumentMarket, iv);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// On the last row, the progress counter is removed, the sorted code arrays are built, the
		// TMC subscription is sent and dumpFields releases the market's pending step.
		if ( lastLine ) {
			appMap.remove(instrumentMarket);
			createArrayStructure(instrumentMarket);
			subscribeTmcDictionary(instrumentMarket);
			System.out.println("instrument for <" +instrumentMarket +"> loaded");
			dumpFields();
		}
	}

	/**
	 * Hook for subclasses, called for each instrument row once it is stored; it does nothing here.
	 */
	protected void onInstrumentLoaded(MarketInstrument instr) {
	}

	/**
	 * Turns a parsed row into a MarketInstrument, renaming fields through dictionaryFields, and
	 * updates the grouping tree and the repository for it. The nested MarketProperties text is
	 * first merged into the same properties.
	 */
	protected MarketInstrument createInstrument(Properties p) {
		String marketProperties = (String)p.remove("MarketProperties");
		// The nested list is expanded into p with Constants.equalChar and Constants.semicolonChar
		// as separators, after its own key has been removed from p.
		if ( marketProperties != null )
			MessageParser.parsePropertiesInto(p, marketProperties, Constants.equalChar, Constants.semicolonChar);
		Properties p_MappedFields = new Properties();
		Iterator iter = p.keySet().iterator();
		while ( iter.hasNext() ) {
			String fieldName = (String)iter.next();
			// Example: with dictionaryFields mapping F7 to Symbol, a row F7=ABC;Market=M1 ends as
			// Symbol=ABC and Market=M1; keys with no mapping keep their names. Renamed pairs are
			// removed through the iterator and added back after the loop, so p is not modified
			// while it is iterated.
			if ( dictionaryFields.containsKey(fieldName) ) {
				String value = p.getProperty(fieldName);
				p_MappedFields.setProperty(dictionaryFields.getProperty(fieldName), value);
				iter.remove();
			}
		}
		p.putAll(p_MappedFields);
		boolean modifyGroupingTree;
		MarketInstrument instr = new MarketInstrument(p);
		// An instrument without legs always counts as present. A combo counts as present only
		// while TMC-enabled, and otherwise is removed from the grouping tree and the repository.
		modifyGroupingTree = !instr.hasLegs() || instr.isTmcEnabled();


		// Attaches the instrument's Market, or null for a market that is not in mapOfMarket.
		instr.setDetails( getFieldInfo( instr.getProperty("Market") ) );
		// Grouping runs before the repository update so that its findFieldA calls still see the
		// previously stored version of the instrument.
		updateInstrumentGrouping( instr, modifyGroupingTree );
		updateInstrumentRepository(instr, modifyGroupingTree);
		return instr;
	}

	/**
	 * Walks the market's grouping fields, one tree level per field, and creates or updates the
	 * GroupNode for the instrument's value at each level. It then sends one addGrouping broker
	 * message per root it touched. Markets with no grouping list are skipped, and the method
	 * always returns true.
	 */
	private boolean updateInstrumentGrouping(MarketInstrument instr, boolean modifyGroupingTree) {
		String market = instr.getProperty("Market");
		List mapOfGroupingMarket = (List)mapOfGrouping.get(market);
		if ( mapOfGroupingMarket != null ) {
			TreePath parent = new TreePath(market);
			GroupNode node = null;
			Object oldValue = null;
			Iterator it = mapOfGroupingMarket.iterator();
			// A market with an empty field list never enters the loop.
			boolean lastIteration = !it.hasNext();
			List groupsToUpdate = new ArrayList();
			while ( !lastIteration ) {
				String field = (String) it.next();
				lastIteration = !it.hasNext();
				String value = instr.getProperty( field );
				// An empty value becomes the label <>, and the node is flagged through the last
				// GroupNode constructor argument.
				String string = value.length() > 0 ? value : "<>";
				StringBuffer sb = new StringBuffer();
				sb.append(parent.toString()).append('.').append(string);
				// A key is the parent TreePath's text plus the label. For market M1, with fields
				// Category then Currency and values Bond and EUR, the keys are [M1].Bond and then
				// [M1, Bond].EUR.
				String key = sb.toString();
				if ( lastIteration && AppLogger.isLoggable( "Service", Level.CONFIG) ) {
					sb = new StringBuffer();
					sb.append(key)
					.append(" <")
					.append(modifyGroupingTree)
					.append("> instr <")
					.append(instr)
					.append(">");
					log2(Level.CONFIG, sb.toString());
				}
				node = (GroupNode)mapOfVisitedPath.get(key);
				// In add mode, a missing node is created with the value, linked under the previous
				// level's node and stored under its key.
				if ( modifyGroupingTree ) {
					GroupNode rootNode;
					if ( node == null ) {
						node = new GroupNode(parent, string, field, market, value.length() == 0);
						node.addValue(value);
						if ( oldValue != null )
							((GroupNode)oldValue).addChild(node);
						mapOfVisitedPath.put(key, node);
						rootNode = findRootGroup(node);
						// Only a node created at the last level adds its root to the sorted dialog
						// list, and only once.
						if( !listOfDictionaryDialogInstrumentGrouping.contains( rootNode ) && lastIteration ) {
							listOfDictionaryDialogInstrumentGrouping.add( rootNode );
							Collections.sort(listOfDictionaryDialogInstrumentGrouping);
						}
					}
					else
						rootNode = findRootGroup(node);
					// Roots are collected at the last level only, each root once per instrument.
					if ( !groupsToUpdate.contains(rootNode) && lastIteration ) {
						groupsToUpdate.add(rootNode);
					}

					// The counter goes up unless the stored version was already TMC-enabled, so a
					// TMC update for an instrument already counted does not count it twice.
					MarketInstrument oldInstr = findFieldA(market, instr.getProperty("InstrumentID"));
					if ( oldInstr == null || !oldInstr.isTmcEnabled() ) {
						node.incrementCounter();
					}
				}
				else
					if ( node != null ) {
						// In remove mode the counter drops only when the stored version was
						// TMC-enabled. A node whose counter reaches zero loses its path key but
						// stays linked to its parent.
						GroupNode rootNode = findRootGroup(node);
						if ( !groupsToUpdate.contains(rootNode) && lastIteration ) {
							groupsToUpdate.add(rootNode);
						}
						MarketInstrument oldInstr = findFieldA(market, instr.getProperty("InstrumentID"));
						if ( oldInstr != null &&  oldInstr.isTmcEnabled() ) {
							node.decrementCounter();
						}
						if ( node.getCounter() == 0 ) {
							mapOfVisitedPath.remove(key);
						}
					}
				// This level's node, possibly null, becomes the parent of the next level's new
				// node, and the path grows by this label.
				oldValue = node;
				parent = parent.pathByAddingChild(string);
			}

			// Sends one addGrouping message per affected root, with the root under the key group.
			Iterator iterator2 = groupsToUpdate.iterator();
			while ( iterator2.hasNext() ) {
				Map valueMap = new HashMap();
				valueMap.put("group", iterator2.next());
				firePropertyChange("addGrouping", valueMap);
			}
			groupsToUpdate.clear();
		}
		return true;
	}

	/**
	 * Follows parent links up to the node that has no parent; a null node gives null.
	 */
	private GroupNode findRootGroup(GroupNode node) {
		if ( node == null )
			return null;
		while (true) {
			if ( node.getParentNode() == null ) {
				return node;
			}
			else
				node = node.getParentNode();
		}
	}

	/**
	 * Builds the market's sorted code arrays once all its instruments are loaded, then traces the
	 * step at CONFIG level.
	 */
	protected void createArrayStructure(String market) {
		buildArrays(market);
		if ( AppLogger.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "create array structure <" +market +">");
	}

	/**
	 * Brings every derived structure of the instrument's market in line with one change: cached
	 * sorted lists, search tables and filtered search tables, sorted code arrays with their
	 * filtered arrays, and custom lists. The flag chooses add or remove for all of them.
	 */
	protected void updateInstrumentStructures(MarketInstrument instr, boolean modifyGroupingTree) {
		String market = instr.getProperty("Market");
		// Only orderings already requested through listValuesA exist here; TreeSet add and remove
		// locate the instrument with that ordering's comparator.
		Map sortedCols = (Map)mapOfSortedInstrumentList.get(market);
		if ( sortedCols != null )
			for (Iterator iterator = sortedCols.values().iterator(); iterator.hasNext();) {
				TreeSet treeSet = (TreeSet) iterator.next();
				if ( modifyGroupingTree )
					treeSet.add(instr);
				else
					treeSet.remove(instr);
			}
		updateTernaryTrees(instr, modifyGroupingTree);
		if ( AppLogger.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "update ternary search tree <" +instr +"> <" +modifyGroupingTree +">");
		updateSortedCodes(instr, modifyGroupingTree);
		if ( AppLogger.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "update array structure <" +instr +"> <" +modifyGroupingTree +">");
		updateCustomLists(instr, modifyGroupingTree);
		if ( AppLogger.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "update instrument list structure <" +instr +"> <" +modifyGroupingTree +">");
	}



	/**
	 * Removes the component's ID from the routing map, so later events tagged with that ID are
	 * handled by this tool and are no longer dispatched to the component.
	 */
	@Override
	public void addModelListener(DataComponent dataComponent) {
		mapOfToolApiCallBackListener.remove(dataComponent.getDataComponentID());
	}

	/**
	 * Returns the markets listed for the tool name; an unknown tool gets a new empty list that is
	 * not stored.
	 */
	@Override
	public List getChildrenList(String s) {
		List l = (List)mapOfMarketTool.get(s);
		if ( l == null )
			l = new ArrayList();
		return l;
	}

	/**
	 * True when the tool lists the market and that market has at least one instrument loaded.
	 * Membership is tested with a Market built from the name and 0, so the result depends on
	 * Market's equals.
	 */
	@Override
	public boolean checkPair(String s, String s1) {
		List list = (List)mapOfMarketTool.get(s);
		if ( list == null )
			return false;
		if ( list.contains( new Market(s1, 0) ) ) {
			return isValid(s1);
		}
		else
			return false;
	}

	/**
	 * The index becomes its decimal string and is mapped to a tool name. An unknown index gives a
	 * null name, whose lookup finds no list, so the answer is false.
	 */
	@Override
	public boolean matchesAt(int index, String s) {
		return checkPair((String)mapOfAvailableTools.get( String.valueOf(index) ), s);
	}

	/**
	 * Returns the Market stored under the name, or null when the name is unknown.
	 */
	@Override
	public Market getFieldInfo(String s) {
		return (Market)mapOfMarket.get(s);
	}

	/**
	 * Ready once at least one market is known, or when the user tool market reply has set the
	 * market map to null.
	 */
	@Override
	public boolean isReady() {
		return mapOfMarket == null || !mapOfMarket.isEmpty();
	}

	/**
	 * Reads while holding the repository lock; returns null when the market or the ID is unknown.
	 */
	@Override
	public MarketInstrument findFieldA(String market, String instrumentID) {
		synchronized (mapOfMarketInstruments) {
			Map instrMap = (Map)mapOfMarketInstruments.get(market);
			if ( instrMap != null )
				return (MarketInstrument)instrMap.get(instrumentID);
			return null;
		}
	}

	/**
	 * Number of instruments loaded for the market, or 0 when it has no map.
	 */
	@Override
	public int indexOf(String s) {
		synchronized (mapOfMarketInstruments) {
			Map map = (Map)mapOfMarketInstruments.get(s);
			if ( map != null )
				return map.size();
			else
				return 0;
		}
	}

	/**
	 * Returns an iterator over a copy of the market's instruments taken while holding the lock, so
	 * callers can iterate while the repository changes. An unknown market gives an empty iterator.
	 */
	@Override
	public Iterator iterator2(String s) {
		synchronized (mapOfMarketInstruments) {
			Map map = (Map)mapOfMarketInstruments.get(s);
			if ( map != null )
				return (new ArrayList(map.values())).iterator();
			else
				return (new HashMap()).values().iterator();
		}
	}

	/**
	 * Read-only view of the root group list; it also shows roots added after the call.
	 */
	@Override
	public List getAllItems() {
		return Collections.unmodifiableList(listOfDictionaryDialogInstrumentGrouping);
	}

	@Override
	public void select(int firstIndex, int modifiers) {

	}

	@Override
	public void refresh() {

	}

	/**
	 * True only when the market has a repository map with at least one instrument.
	 */
	@Override
	public boolean isValid(String s) {
		synchronized (mapOfMarketInstruments) {
			Map map = (Map)mapOfMarketInstruments.get(s);
			if ( map == null )
				return false;
			else
				return !map.isEmpty();
		}
	}

	/**
	 * Returns a copy of the market's instruments in the given ordering. The TreeSet is built once
	 * per market and ordering from the repository and then kept current by
	 * updateInstrumentStructures. Instruments that the comparator judges equal appear only once.
	 */
	@Override
	public List listValuesA(String market, String ordering) {
		Map orderMap = (Map)mapOfSortedInstrumentList.get(market);
		if ( orderMap == null ) {
			orderMap = new HashMap();
			mapOfSortedInstrumentList.put(market, orderMap);
		}
		Comparator comparator = (Comparator)mapOfComparator.get(ordering);
		if ( comparator == null ) {
			comparator = new KeyComparator(this, ordering);
			mapOfComparator.put(ordering, comparator);
		}
		TreeSet treeSet = (TreeSet)orderMap.get(ordering);
		if ( treeSet == null ) {
			treeSet = new TreeSet(comparator);
			orderMap.put(ordering, treeSet);
			for ( Iterator iter = iterator2(market); iter.hasNext(); ) {
				MarketInstrument instr = (MarketInstrument) iter.next();
				treeSet.add(instr);
			}
		}
		return new ArrayList(treeSet);
	}

	/**
	 * Search table of the market's instruments keyed by VisibleCode, built on first request by
	 * getOrCreateTree.
	 */
	@Override
	public MatchingTable getComboByName(String s) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByVisibleCodes.get(s);
		if ( tree == null )
			tree = getOrCreateTree(s, "VisibleCode", mapOfTernarySearchTreeByVisibleCodes);
		return tree;
	}

	/**
	 * Search table keyed by ISIN, built on first request.
	 */
	@Override
	public MatchingTable getComboByKey(String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByISINs.get(market);
		if(tree==null){
			tree = getOrCreateTree(market, "ISIN", mapOfTernarySearchTreeByISINs);
		}
		return tree;
	}

	/**
	 * Search table keyed by Symbol, built on first request.
	 */
	@Override
	public MatchingTable getComboByCode(String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeBySymbols.get(market);
		if(tree==null){
			tree = getOrCreateTree(market, "Symbol", mapOfTernarySearchTreeBySymbols);
		}

		return tree;
	}

	/**
	 * Search table keyed by Description, built on first request.
	 */
	@Override
	public MatchingTable getComboByLabel(String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByDescriptions.get(market);
		if(tree==null){
			tree = getOrCreateTree(market, "Description", mapOfTernarySearchTreeByDescriptions);
		}

		return tree;
	}

	/**
	 * Adds every instrument of the market under its value of the given field; a duplicate value is
	 * logged, and the later instrument is left out.
	 */
	private void fillTree(String market, String field, MatchingTable tree){
		MarketInstrument instrument;
		Iterator it = iterator2(market);
		while(it.hasNext()){
			instrument = (MarketInstrument)it.next();
			addToTree(field, instrument.getProperty(field), instrument, tree);
		}
	}

	/**
	 * The first argument, description, selects the per-market Description table, and the second,
	 * market, is the value looked up in it. The table is built on first use.
	 */
	@Override
	public MarketInstrument findFieldB(String description, String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByDescriptions.get(description);
		MarketInstrument instrument;
		if(tree != null){
			instrument = (MarketInstrument)tree.get(market);
		}else{
			tree = getOrCreateTree(description, "Description", mapOfTernarySearchTreeByDescriptions);
			instrument = (MarketInstrument) tree.get(market);
		}
		return instrument;
	}

	/**
	 * The first argument selects the per-market VisibleCode table, and the second is the value
	 * looked up in it.
	 */
	@Override
	public MarketInstrument findFieldC(String visibleCode, String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByVisibleCodes.get(visibleCode);
		MarketInstrument miTernarySearchTree;
		if(tree != null){
			miTernarySearchTree = (MarketInstrument)tree.get(market);
		}else{
			tree = getOrCreateTree(visibleCode, "VisibleCode", mapOfTernarySearchTreeByVisibleCodes);
			miTernarySearchTree = (MarketInstrument) tree.get(market);
		}
		return miTernarySearchTree;
	}

	/**
	 * The first argument selects the per-market ISIN table, and the second is the value looked up
	 * in it.
	 */
	@Override
	public MarketInstrument findFieldD(String isinCode, String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByISINs.get(isinCode);
		MarketInstrument instrument;
		if(tree != null){
			instrument = (MarketInstrument)tree.get(market);
		}else{
			tree = getOrCreateTree(isinCode, "ISIN", mapOfTernarySearchTreeByISINs);
			instrument = (MarketInstrument) tree.get(market);
		}
		return instrument;
	}

	/**
	 * Looks up by instrument code, building the table on first use inside a synchronized block
	 * that checks the map again, so concurrent first calls build it once. The first argument
	 * selects the market's table, and the second is the code looked up.
	 */
	@Override
	public MarketInstrument findFieldE(String instrumentCode, String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByInstrumentCodes.get(instrumentCode);
		if(tree==null){	//SyncronizeThis
			synchronized (this) {
				tree = (MatchingTable)mapOfTernarySearchTreeByInstrumentCodes.get(instrumentCode);
				if(tree == null){
					tree = new MatchingTable();
					MarketInstrument instrument;
					String instrumentCode2;
					Iterator it = iterator2(instrumentCode);
					while(it.hasNext()){
						instrument = (MarketInstrument)it.next();
						// The key is the InstrumentCode entry of the nested InstrumentFieldKey
						// list, or the instrument's own InstrumentCode when that entry is missing
						// or empty.
						instrumentCode2 = PropertyParser.parse(instrument.getProperty("InstrumentFieldKey"),Constants.equalChar,Constants.semicolonChar).getProperty("InstrumentCode");
						if(instrumentCode2 ==null || instrumentCode2.length()==0){
							instrumentCode2 = instrument.getProperty("InstrumentCode");
						}
						addToTree("InstrumentFieldKey", instrumentCode2, instrument, tree);
					}
					mapOfTernarySearchTreeByInstrumentCodes.put(instrumentCode, tree);
				}
			}//SyncronizeThis
		}
		return (MarketInstrument)tree.get(market);
	}

	/**
	 * The first argument selects the per-market Symbol table, and the second is the value looked
	 * up in it.
	 */
	@Override
	public MarketInstrument findFieldF(String symbol, String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeBySymbols.get(symbol);
		MarketInstrument instrument;
		if(tree != null){
			instrument = (MarketInstrument)tree.get(market);
		}else{
			tree = getOrCreateTree(symbol, "Symbol", mapOfTernarySearchTreeBySymbols);
			instrument = (MarketInstrument) tree.get(market);
		}
		return instrument;
	}
	
	/**
	 * Synchronized on this tool, the same monitor findFieldE uses, so each table is filled once
	 * and stored only after it is complete.
	 */
	private synchronized MatchingTable getOrCreateTree(String instrumentCategory, String field, Map mapTree){
		MatchingTable tree = (MatchingTable)mapTree.get(instrumentCategory);
		if(tree==null){
			tree = new MatchingTable();
			fillTree(instrumentCategory, field, tree);
			mapTree.put(instrumentCategory, tree);
		}
		return tree;
	}

	/**
	 * Returns the about version; getDescriptionText below returns the build. Both are null until
	 * initialize has read them.
	 */
	@Override
	public String getTitle() {
		return version;
	}

	@Override
	public String getDescriptionText() {
		return build;
	}

	/**
	 * Sorted distinct visible codes of the market; null for a market that was never initialised.
	 */
	@Override
	public String[] getOptionsA(String market) {
		return (String[])mapOfVisibleCodes.get(market);
	}

	/**
	 * Sorted distinct ISINs of the market; null for a market that was never initialised.
	 */
	@Override
	public String[] getOptionsB(String market) {
		return (String[])mapOfISINsCodes.get(market);
	}

	/**
	 * Sorted distinct symbols of the market; null for a market that was never initialised.
	 */
	@Override
	public String[] getOptionsC(String market) {
		return (String[])mapOfSymbolCodes.get(market);
	}

	/**
	 * Sorted descriptions of the market, where repeated descriptions carry trailing spaces; null
	 * for a market that was never initialised.
	 */
	@Override
	public String[] getOptionsD(String market) {
		return (String[])mapOfDescriptionsCodes.get(market);
	}

	/**
	 * True when the index, as a decimal string, names a tool.
	 */
	@Override
	public boolean isEnabledAt(int location) {
		return mapOfAvailableTools.containsKey(String.valueOf(location));
	}

	/**
	 * Decides whether the tool at this position has anything to show and updates the tool map to
	 * match. A null category gives false with no change. A tool with no markets counts as valid
	 * and is stored under the index. Otherwise the index is removed when no market qualifies and
	 * left as it was when one does.
	 */
	@Override
	public boolean hasValueAt(int location, String instrumentCategory) {
		boolean isValid = false;
		
		String indexS = String.valueOf(location);
		
		if(instrumentCategory!=null){
			List childrens = getChildrenList(instrumentCategory);
			isValid = childrens.isEmpty();
			if(!isValid){
				// valid as soon as one child is not of type 1 or is itself valid
				Iterator it = childrens.iterator();
				Market market;
				while(!isValid && it.hasNext()){
					market = (Market)it.next();
					isValid = ( (market.type!=1) || this.isValid(market.marketName) );
				}
				if(!isValid){
					mapOfAvailableTools.remove(indexS);
				}
			}else{
				mapOfAvailableTools.put(indexS, instrumentCategory);
			}
		}

		return isValid;
	}

	/**
	 * Marks one startup step as done. When the count reaches zero, it prints each market's sorted
	 * field keys and runs onItemDoneAction while holding dictionaryLock. With three markets, the
	 * count runs 1, 2, 1, 4, 3, 2, 1, 4, 3, 2, 1, 0 through the user and field replies, three tree
	 * replies (the last adding three instrument loads before its own release) and three finished
	 * markets.
	 */
	public void dumpFields(){
		decrementSeq();
		if(startupSeq==0){
			System.out.println("----------------------------------------------------------------------");
			ArrayList vector;
	        Iterator it = mapOfFields.keySet().iterator();
	        String tag;
			while(it.hasNext()){
				tag = (String)it.next();
				System.out.println(tag);
				Map map = (Map)mapOfFields.get(tag);
				vector = new ArrayList(map.keySet());
				Collections.sort(vector);
				Iterator it2 = vector.iterator();
				while(it2.hasNext()){
					System.out.println("\t" + (String)it2.next());
				}
				System.out.println();
			}
			System.out.println("----------------------------------------------------------------------");
			synchronized (dictionaryLock) {
				if(onItemDoneAction!=null){
					onItemDoneAction.run();
				}
			}
		}
	}
	
	/**
	 * Hook for subclasses; it does nothing here.
	 */
	protected void onStartup(){	
	}

	/**
	 * Returns the market's instruments whose from property is among values, sorted by property.
	 * The list is cached under the buildCacheKey key, kept current by updateCustomLists and handed
	 * out itself, not copied. An unknown market gives a new empty list and caches nothing.
	 */
	@Override
	public List buildList(String item, String property, String from, List values) {
		synchronized(mapOfMarketInstruments){
			String key = buildCacheKey(item, property, from, values);
			ListComparatorHolder values2 = (ListComparatorHolder)mapOfCustomList.get(key);
	
			if(values2==null){
				List list = new ArrayList();
				Map map = (Map)mapOfMarketInstruments.get(item);
				if(map!=null){
					// The selection keeps its own copy of values, so later changes to the caller's
					// list do not change which instruments the cached list accepts.
					MarketSelection selection = new MarketSelection(this, item, property, from, new ArrayList(values));
					MarketInstrument instrument;
					String key2;
					String keyValue;
					Iterator it = map.values().iterator();
					while(it.hasNext()){
						instrument = (MarketInstrument)it.next();
						
						key2 = instrument.getProperty(property);
						
						keyValue = instrument.getProperty(from);
						
						
						if(values.contains(keyValue)){
							list.add(instrument);
						}
					}
					PropertyComparator comparator = new PropertyComparator(this, property);
					Collections.sort(list, comparator);
					values2 = new ListComparatorHolder(this, selection, list, comparator);
					mapOfCustomList.put(key, values2);
				}else{
					return list;
				}
			}
	
			return values2.list;
		}
	}

	/**
	 * For each cached list of the instrument's market whose filter accepts it, adding removes any
	 * equal entry, appends and re-sorts, so an update leaves one entry; removing drops the
	 * instrument.
	 */
	private void updateCustomLists(MarketInstrument instrument, boolean add){
		String market  = instrument.getProperty("Market");
				
		ListComparatorHolder values2;
		MarketSelection selection;
		Iterator it1;
		it1 = mapOfCustomList.values().iterator();
		while(it1.hasNext()){
			values2 = (ListComparatorHolder)it1.next();
			selection = values2.selection;
			if(market.equals(selection.getMarket())){
				String key2 = instrument.getProperty(selection.getProperty());
				String keyValue = instrument.getProperty(selection.getFrom());
				if(selection.getValues().contains(keyValue)){
					if(add){
						List list = values2.list;
						list.remove(instrument);
						list.add(instrument);
						Collections.sort(list, values2.comparator);
					}else{
						values2.list.remove(instrument);
					}
				}
			}
		}
	}

	/**
	 * Returns the sorted property values of the market's instruments whose from property is among
	 * values; duplicates are kept. The array is cached under the buildCacheKey key and patched by
	 * updateAvailableArrays. The market must already have a repository map.
	 */
	@Override
	public String[] resolveNames(String item, String property, String from, List values) {
		String key = buildCacheKey(item, property, from, values);
		ColumnHolder list = (ColumnHolder)mapOfAvailableArray.get(key);
		if(list==null){
			synchronized(mapOfMarketInstruments){
				List list2 = new ArrayList();
				MarketSelection selection = new MarketSelection(this, item, property, from, new ArrayList(values));
				MarketInstrument instrument;
				String key2;
				String keyValue;
				Map map = (Map)mapOfMarketInstruments.get(item);
				Iterator it = map.values().iterator();
				while(it.hasNext()){
					instrument = (MarketInstrument)it.next();
					
					key2 = instrument.getProperty(property);
					
					keyValue = instrument.getProperty(from);
					if(values.contains(keyValue)){
						list2.add(key2);
					}
				}
				String[] array2 = (String[])list2.toArray(new String[list2.size()]);
				Arrays.sort(array2);
				list = new ColumnHolder(this, selection, array2);
				mapOfAvailableArray.put(key, list);
			}
		}

		return list.columns;
	}

	/**
	 * Patches each cached value array of the instrument's market whose filter accepts the
	 * instrument, replacing the array object on the holder.
	 */
	private void updateAvailableArrays(MarketInstrument instrument, boolean add){
		String market  = instrument.getProperty("Market");
		ColumnHolder list;
		MarketSelection selection;
		Iterator it = mapOfAvailableArray.values().iterator();
		while(it.hasNext()){
			list = (ColumnHolder)it.next();
			selection = list.selection;
			if(market.equals(selection.getMarket())){
				String property = instrument.getProperty(selection.getProperty());
				String keyValue = instrument.getProperty(selection.getFrom());
				if(selection.getValues().contains(keyValue)){
					String[] oldArray = list.columns;
					String[] newArray;
					if(add){
						// Adding appends the value and re-sorts, so a value already present
						// appears twice.
						newArray = new String[oldArray.length+1];
						System.arraycopy(oldArray,0,newArray,0,oldArray.length);
						newArray[oldArray.length] = property;
						Arrays.sort(newArray);
					}else{
						// Removal deletes only the first equal entry. Example: removing B from [A,
						// B, C] finds index 1, copies A and then C, and gives [A, C]. A missing
						// value leaves the array unchanged.
						int index = 0;
						boolean found = false;
						while(index < oldArray.length && !found){
							found = oldArray[index].equals(property);
							if(!found){
								++index;
							}
						}
						if(found){
							newArray = new String[oldArray.length-1];
							if(index>0){
								System.arraycopy(oldArray,0, newArray, 0, index);
							}
							if(index<oldArray.length-1){
								System.arraycopy(oldArray,index+1,newArray,index,oldArray.length-index-1);
							}
						}else{
							newArray = list.columns;
						}
					}
					list.columns = newArray;
				}
			}
		}
	}

	/**
	 * Applies the change to the market's four sorted maps, rebuilds the four code arrays from
	 * their keys, then updates the filtered arrays. The maps exist only after initMarketMaps has
	 * run for the market.
	 */
	private void updateSortedCodes(MarketInstrument instrument, boolean add){
		String market  = instrument.getProperty("Market");
				
		TreeMap tmpDescription  = (TreeMap)mapOfSortedMapDescriptionsCodes.get(market);
		TreeMap tmpISIN  = (TreeMap)mapOfSortedMapISINCodes.get(market);
		TreeMap tmpSymbols = (TreeMap)mapOfSortedMapSymbolsCodes.get(market);
		TreeMap tmpVisibles = (TreeMap)mapOfSortedMapVisiblesCodes.get(market);

		updateSortedMaps(instrument, tmpDescription, tmpISIN, tmpSymbols, tmpVisibles, add);
		
		String[] arrayDescription = new String[tmpDescription.size()];
		String[] arrayISIN = new String[tmpISIN.size()];
		String[] arraySymbols = new String[tmpSymbols.size()];
		String[] arrayVisibles = new String[tmpVisibles.size()];

		String[] arrayNewDescription = (String[])tmpDescription.keySet().toArray(arrayDescription);
		String[] arrayNewISIN = (String[])tmpISIN.keySet().toArray(arrayISIN);
		String[] arrayNewSymbols = (String[])tmpSymbols.keySet().toArray(arraySymbols);
		String[] arrayNewVisibles = (String[])tmpVisibles.keySet().toArray(arrayVisibles);
		
		mapOfDescriptionsCodes.put(market, arrayNewDescription); 
		mapOfISINsCodes.put(market, arrayNewISIN); 
		mapOfSymbolCodes.put(market, arrayNewSymbols); 
		mapOfVisibleCodes.put(market, arrayNewVisibles);
		
		updateAvailableArrays(instrument, add);
	}

	/**
	 * Fills the market's sorted maps from every stored instrument and publishes the four sorted
	 * code arrays. A market with no repository map only logs.
	 */
	private void buildArrays(String market){
		MarketInstrument instrument;
		Map map  = (Map)mapOfMarketInstruments.get(market);
		if(map != null){
			  
			// These arrays start empty, so toArray returns arrays sized to each key set and no
			// slot is left null.
			String[] arrayDescription = new String[0];
			TreeMap tmpDescription  = (TreeMap)mapOfSortedMapDescriptionsCodes.get(market);
			String[] arrayISIN = new String[0];
			TreeMap tmpISIN  = (TreeMap)mapOfSortedMapISINCodes.get(market);
			String[] arraySymbols = new String[0];
			TreeMap tmpSymbols = (TreeMap)mapOfSortedMapSymbolsCodes.get(market);
			String[] arrayVisibles = new String[0];
			TreeMap tmpVisibles = (TreeMap)mapOfSortedMapVisiblesCodes.get(market);
			Iterator it = map.values().iterator();
			while(it.hasNext()){
				instrument = (MarketInstrument)it.next();
				updateSortedMaps(instrument,tmpDescription, tmpISIN, tmpSymbols,tmpVisibles,true);
			}
			String[] arrayNewDescription = (String[])tmpDescription.keySet().toArray(arrayDescription);
			String[] arrayNewISIN = (String[])tmpISIN.keySet().toArray(arrayISIN);
			String[] arrayNewSymbols = (String[])tmpSymbols.keySet().toArray(arraySymbols);
			String[] arrayNewVisibles = (String[])tmpVisibles.keySet().toArray(arrayVisibles);
			mapOfDescriptionsCodes.put(market, arrayNewDescription); 
			mapOfISINsCodes.put(market, arrayNewISIN); 
			mapOfSymbolCodes.put(market, arrayNewSymbols); 
			mapOfVisibleCodes.put(market, arrayNewVisibles); 
		} 
		if(AppLogger.isLoggable("Service", Level.INFO)){
			log2(Level.INFO,"arrays inizialized for <"+market+">");
		}
	}

	/**
	 * Adds an instrument's description and codes to, or removes them from, the four sorted maps.
	 */
	private void updateSortedMaps(MarketInstrument instrument, TreeMap tmpDescription, TreeMap tmpISIN, TreeMap tmpSymbols, TreeMap tmpVisibles, boolean add){
		
		// duplicate descriptions are kept apart by appending spaces
		String key = instrument.getProperty("Description");
		// Example: two instruments described as BTP store BTP and BTP followed by one space, and a
		// third one adds two spaces.
		while(add && tmpDescription.containsKey(key)){
			key = new StringBuffer().append(key).append(' ').toString();
		}
		// ISIN, Symbol and VisibleCode get no padding, so equal codes share one entry.
		String tmpCode = instrument.getProperty("ISIN");

		String tmpCode2 = instrument.getProperty("Symbol");

		String tmpCode3 = instrument.getProperty("VisibleCode");

		if(add){
			tmpDescription.put(key, key);
			tmpISIN.put(tmpCode, tmpCode);
			tmpSymbols.put(tmpCode2, tmpCode2);
			tmpVisibles.put(tmpCode3, tmpCode3);
		}else{
			// On removal, the space-padding loop is skipped, so the unpadded description is
			// removed.
			tmpDescription.remove(key);
			tmpISIN.remove(tmpCode);
			tmpSymbols.remove(tmpCode2);
			tmpVisibles.remove(tmpCode3);
		}
	
	}

	/**
	 * Replaces all five search tables of the market with new ones built from its current
	 * instruments.
	 */
	private void buildTernaryTrees(String market){
		MatchingTable mapByItem_VisibleCodes = new MatchingTable();
		MatchingTable mapByItem_ISINs = new MatchingTable();
		MatchingTable mapByItem_InstrumentCodes = new MatchingTable();
		MatchingTable mapByItem_Symbols = new MatchingTable();
		MatchingTable mapByItem_Descriptions = new MatchingTable();
		mapOfTernarySearchTreeByVisibleCodes.put(market, mapByItem_VisibleCodes);
		mapOfTernarySearchTreeByISINs.put(market, mapByItem_ISINs);
		mapOfTernarySearchTreeByInstrumentCodes.put(market, mapByItem_InstrumentCodes);
		mapOfTernarySearchTreeBySymbols.put(market, mapByItem_Symbols);
		mapOfTernarySearchTreeByDescriptions.put(market, mapByItem_Descriptions);
		MarketInstrument instrument;
		String instrumentCode2;
		Iterator it = iterator2(market);
		while(it.hasNext()){
			instrument = (MarketInstrument)it.next();
			//VisibleCode
			addToTree("VisibleCode", instrument.getProperty("VisibleCode"), instrument, mapByItem_VisibleCodes);
			//ISIN
			addToTree("ISIN", instrument.getProperty("ISIN"), instrument, mapByItem_ISINs);
			//InstrumentCode
			instrumentCode2 = PropertyParser.parse(instrument.getProperty("InstrumentFieldKey"),Constants.equalChar,Constants.semicolonChar).getProperty("InstrumentCode");
			addToTree("InstrumentFieldKey", instrumentCode2, instrument, mapByItem_InstrumentCodes);
			//Symbol
			addToTree("Symbol", instrument.getProperty("Symbol"), instrument, mapByItem_Symbols);
			//Description
			addToTree("Description", instrument.getProperty("Description"), instrument, mapByItem_Descriptions);
		}
		if(AppLogger.isLoggable("Service", Level.INFO)){
			log2(Level.INFO,"ternary search trees inizialized for <"+market+">");
		}
	}
	
	/**
	 * Stores the instrument under value. When MatchingTable reports a duplicate key, the
	 * instrument is logged at SEVERE and left out.
	 */
	private void addToTree(String columnName, String value, MarketInstrument instrument, MatchingTable tree){
		try {
			tree.put(value, instrument);
		} catch (DuplicateKeyException e) {
			log2(Level.SEVERE, "ServiceTool::CreateTernarySearchTree. TSTException handled for market  "+instrument.getProperty("Market")+". Msg: "+e.getMessage()+". Invalid Field '"+columnName+"' <"+value+"> for instrumentID "+instrument.getProperty("InstrumentID"));
		}		
	}

	/**
	 * Updates the five search tables with the instrument's codes, then the filtered tables; the
	 * column name passed for the instrument code only appears in log text.
	 */
	private void updateTernaryTrees(MarketInstrument instrument, boolean add){
		String market  = instrument.getProperty("Market");
		//VisibleCode
		String visibleCode = instrument.getProperty("VisibleCode");
		updateTree(mapOfTernarySearchTreeByVisibleCodes, market, "VisibleCode", visibleCode, instrument, add);
		//ISIN
		String isin = instrument.getProperty("ISIN");
		updateTree(mapOfTernarySearchTreeByISINs, market, "ISIN", isin, instrument, add);
		//Code
		String code = PropertyParser.parse(instrument.getProperty("InstrumentFieldKey"),Constants.equalChar,Constants.semicolonChar).getProperty("InstrumentCode");
		updateTree(mapOfTernarySearchTreeByInstrumentCodes, market, "InstrumentCode", code, instrument, add);
		//Symbol
		String symbol = instrument.getProperty("Symbol");
		updateTree(mapOfTernarySearchTreeBySymbols, market, "Symbol", symbol, instrument, add);
		//Description
		String description = instrument.getProperty("Description");
		updateTree(mapOfTernarySearchTreeByDescriptions, market, "Description", description, instrument, add);
		updateMarketEntries(instrument, add);
	}

	/**
	 * A market whose table has not been built yet is skipped, since it will be filled from the
	 * repository when first requested. Removal goes by the value alone.
	 */
	private void updateTree(Map map, String item, String columnName, String value, MarketInstrument instrument, boolean add){
		try {
			MatchingTable tree = (MatchingTable)map.get(item);
			if(tree != null){
				if(add){
					tree.put(value, instrument);
				}else{
					tree.remove(value);
				}
			}
		} catch (DuplicateKeyException e) {
			log2(Level.SEVERE, "ServiceTool::CreateTernarySearchTree. TSTException handled for market  "+item+". Msg: "+e.getMessage()+". Invalid '"+columnName+"' <"+value+"> for instrumentID "+instrument.getProperty("InstrumentID"));
		}		
	}

	/**
	 * Returns a search table over the market's instruments whose from property is among values,
	 * keyed by property. It is built once per cache key, with the holder cached before filling,
	 * and then kept current by updateMarketEntries.
	 */
	@Override
	public MatchingTable resolveComponent(String item, String property, String from, List values) {
		String key = buildCacheKey(item, property, from, values);
		ComboHolder holder = (ComboHolder)mapOfAvailableTernarySearchTree.get(key);

		if(holder==null){
			MarketSelection selection = new MarketSelection(this, item, property, from, new ArrayList(values));
			MatchingTable tree = new MatchingTable();
			holder = new ComboHolder(this, selection, tree);
			mapOfAvailableTernarySearchTree.put(key, holder);
			MarketInstrument instrument;
			Iterator it = iterator2(item);
			while(it.hasNext()){
				instrument = (MarketInstrument)it.next();
				updateSearchEntry(instrument, property, from, values, tree, true);
			}
		}
		return holder.table;
	}

    /**
     * Adds or removes one instrument in a filtered table when its filter property value is
     * allowed; a duplicate key is logged, and the instrument is left out.
     */
    private void updateSearchEntry(MarketInstrument instrument, String propertyKey, String filterKey, List allowedValues, MatchingTable matchingTable, boolean flag) {
        String propertyValue = instrument.getProperty(propertyKey);
        try {
            if (allowedValues.contains(instrument.getProperty(filterKey))) {
                if (flag) {
                    matchingTable.put(propertyValue, instrument);
                } else {
                    matchingTable.remove(propertyValue);
                }
            }
        } catch (DuplicateKeyException ex) {
            logMessage(Level.SEVERE, "ServiceTool::getTernarySearchTree. TSTException handled for market  " + instrument.getProperty("Market") + ". Msg: " + ex.getMessage() + ". Invalid " + propertyKey + " <" + propertyValue + "> for instrumentID " + instrument.getProperty("InstrumentID"));
        }
    }

    /**
     * Applies the instrument change to every cached filtered table of its market.
     */
    private void updateMarketEntries(MarketInstrument instrument, boolean flag) {
        String mktName = instrument.getProperty("Market");
        Iterator iter = mapOfAvailableTernarySearchTree.values().iterator();
        while (iter.hasNext()) {
            ComboHolder holder = (ComboHolder) iter.next();
            MarketSelection mktSelection = holder.selection;
            if (mktName.equals(mktSelection.getMarket())) {
                updateSearchEntry(instrument, mktSelection.getProperty(), mktSelection.getFrom(), mktSelection.getValues(), holder.matchingTable, flag);
            }
        }
    }

    /**
     * Distinct values of property across the market's instruments, in first-seen order; each row's
     * contains check scans the result built so far.
     */
    @Override
    public List getDistinctValues(String marketKey, String property) {
        List result = new ArrayList();
        Iterator iter = instrumentIterator(marketKey);
        while (iter.hasNext()) {
            String propVal = ((MarketInstrument) iter.next()).getProperty(property);
            if (!result.contains(propVal)) {
                result.add(propVal);
            }
        }

        return result;
    }

    /**
     * Example: market M1, property Symbol, filter Category and values [A, B] give the key
     * M1/Symbol:Category_A_B.
     */
    private String buildCacheKey(String marketIDKey, String marketsKey, String instrumentsKey, List modifiers) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(marketIDKey).append("/").append(marketsKey).append(":").append(instrumentsKey);
        ListIterator iter = modifiers.listIterator();
        while (iter.hasNext()) {
            buffer.append("_").append((String) iter.next());
        }
        return buffer.toString();
    }

    /**
     * Adds several pending steps at once and prints the new count.
     */
    public void addToSeq(int incr) {
        synchronized (startupLock) {
            startupSeq += incr;
            System.out.println("seq <" + startupSeq + ">");
        }
    }

    /**
     * Adds one pending step and prints the new count.
     */
    public void incrementSeq() {
        synchronized (startupLock) {
            startupSeq++;
            System.out.println("seq <" + startupSeq + ">");
        }
    }

    /**
     * Removes one pending step and prints the new count; dumpFields is its caller that checks for
     * zero.
     */
    public void decrementSeq() {
        synchronized (startupLock) {
            startupSeq--;
            System.out.println("seq <" + startupSeq + ">");
        }
    }

    // Maps a message id and a qualifier to the table layout to show
    @Override
    public TableDescriptor getTableConfig(String idMsg, String qualifier) {
        // Combinations not listed return null. idMsg 310 with qualifier 1 returns the same cached
        // dictionary layout as 10 with 1. Every other branch builds a new descriptor on each call.
        if (idMsg.equals("10")) {
            if (qualifier.equals("1")) {
                return getDictionaryTable();
            }
            if (qualifier.equals("2")) {
                return getInstrumentModel();
            }
            if (qualifier.equals("4")) {
                return createTradingConditionsTable();
            }
            if (qualifier.equals("7")) {
                return createBidAskTable();
            }
            if (qualifier.equals("8")) {
                return createTradeTable();
            }
            if (qualifier.equals("9")) {
                return getLastTradeInfoModel();
            }
            if (qualifier.equals("10")) {
                return createPriceSummaryTable();
            }
            if (qualifier.equals("12")) {
                return getBidAskModel();
            }
            if (qualifier.equals("13")) {
                return getDealModel();
            }
            if (qualifier.equals("14")) {
                return getMessageModel();
            }
            if (qualifier.equals("15")) {
                return getLastTradeModel();
            }
            if (qualifier.equals("16")) {
                return createVolumeLayout();
            }
            if (qualifier.equals("18")) {
                return createTradeLayout();
            }
        } else if (idMsg.equals("270")) {
            if (qualifier.equals("15")) {
                return buildInstrumentSummaryColumns();
            }

        } else if (idMsg.equals("250")) {
            if (qualifier.equals("16")) {
                return buildMarketOrderLimitColumns();
            }
            if (qualifier.equals("17")) {
                return createMarketPriceColumns();
            }
            if (qualifier.equals("18")) {
                return createInstrumentLongShortColumns();
            }
            if (qualifier.equals("19")) {
                return createPositionLayout();
            }
            if (qualifier.equals("20")) {
                return createInstrumentLimitsLayout();
            }
            if (qualifier.equals("21")) {
                return createInstrumentFrequencyLayout();
            }
            if (qualifier.equals("22")) {
                return createInstrumentPriceColumns();
            }
            if (qualifier.equals("23")) {
                return createInstrumentMaxOrderColumns();
            }
            if (qualifier.equals("24")) {
                return createInstrumentLongShortAmountColumns();
            }
            if (qualifier.equals("25")) {
                return createInstrumentPositionColumns();
            }
            if (qualifier.equals("26")) {
                return createMarketLongShortColumns();
            }
            if (qualifier.equals("27")) {
                return getPositionModel();
            }
            if (qualifier.equals("28")) {
                return createMarketFrequencyLayout();
            }
            if (qualifier.equals("29")) {
                return createMarketLimitsLayout();
            }
            if (qualifier.equals("30")) {
                return createProductPriceColumns();
            }
            if (qualifier.equals("31")) {
                return createProductMaxOrderColumns();
            }
            if (qualifier.equals("32")) {
                return createProductLongShortColumns();
            }
            if (qualifier.equals("33")) {
                return createMarketProductPositionColumns();
            }

        } else if (idMsg.equals("290")) {
            if (qualifier.equals("21")) {
                return buildOrderDetailColumns();
            }
            if (qualifier.equals("22")) {
                return buildTradeColumns();
            }
            if (qualifier.equals("23")) {
                return buildRemainingOrderColumns();
            }
            if (qualifier.equals("24")) {
                return buildDealColumns();
            }
        } else if (idMsg.equals("300")) {
            if (qualifier.equals("25")) {
                return buildOtcTradeReportColumns();
            }
            if (qualifier.equals("26")) {
                return buildOtcTradeDetailColumns();
            }
            if (qualifier.equals("29")) {
                return buildOtcReportColumns();
            }
            if (qualifier.equals("27")) {
                return createTradeReportLayout();
            }
            if (qualifier.equals("28")) {
                return createSummaryLayout();
            }
        } else if (idMsg.equals("310")) {
            if (qualifier.equals("1")) {
                return getDictionaryTable();
            }
        } else if (idMsg.equals("320")) {
            if (qualifier.equals("1")) {
                return buildWholesaleOrderColumns();
            }
            if (qualifier.equals("2")) {
                return buildBidAskColumns();
            }
        } else if (idMsg.equals("110")) {
            if (qualifier.equals("1")) {
                return createDealLayout();
            }
        }
        return null;
    }

    // 18 
    protected TableDescriptor createTradeLayout() {
        // Four trade columns with fixed widths. The common renderers are attached with add and the
        // twelve colour labels with setLabels, the same styling that every layout below uses in
        // some form.
        TableDescriptor tmodel = new TableDescriptor();
        addColumn(tmodel, "DealPrice", "TradePrice", 2, 19).setWidth(120);
        addColumn(tmodel, "DealSize", "TradeSize", 2, 20).setWidth(120);
        addColumn(tmodel, "MessageTime", "TradeTime", 17, -1).setWidth(140);
        addColumn(tmodel, "TradeType", "TradeType", 1, -1).setWidth(120);
        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    /**
     * Nineteen deal columns at their default widths, including give-up member and account.
     */
    private TableDescriptor createDealLayout() {
        TableDescriptor tmodel = new TableDescriptor();

        addColumn(tmodel, "InstrumentDescription", "Description", 1, -1);
        addColumn(tmodel, "MarketName", "MarketName", 1, -1);
        addColumn(tmodel, "InstrumentCode", "InstrumentCode", 1, -1);
        addColumn(tmodel, "UserPID", "UserPID", 1, -1);
        addColumn(tmodel, "UserCareOrderID", "UserCareOrderID", 1, -1);
        addColumn(tmodel, "GMOperator", "User", 1, -1);
        addColumn(tmodel, "DealPrice", "Price", 2, 22);
        addColumn(tmodel, "DealSize", "Size", 2, 24);
        addColumn(tmodel, "TradeSide", "Side", 1, -1);
        addColumn(tmodel, "TradeStatus", "Status", 1, -1);
        addColumn(tmodel, "PortfolioName", "PortfolioName", 1, -1);
        addColumn(tmodel, "Counterpart", "Counterparty", 1, -1);
        addColumn(tmodel, "Customer", "Customer", 1, -1);
        addColumn(tmodel, "DealDate", "Market Date/Time", 24, -1);
        addColumn(tmodel, "Type", "Type", 1, -1);
        addColumn(tmodel, "Activity", "Activity", 1, -1);
        addColumn(tmodel, "Position", "PositionEffect", 1, -1);
        addColumn(tmodel, "GiveUpMember", "GiveUpMember", 1, -1);
        addColumn(tmodel, "GiveUpAccountInfo", "GiveUpAccount", 1, -1);

        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);
        return tmodel;
    }

    // 16
    protected TableDescriptor createVolumeLayout() {
        // Three cumulative columns (size, amount and trade count), each 120 wide.
        TableDescriptor tmodel = new TableDescriptor();

        addColumn(tmodel, "Volume", "CumSize", 2, 20).setWidth(120);
        addColumn(tmodel, "Countervalue", "CumAmount", 2, 19).setWidth(120);
        addColumn(tmodel, "NumTrades", "NumTrades", 2, -1).setWidth(120);

        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 28
    private TableDescriptor createSummaryLayout() {
        // Ten daily summary columns; the InstrumentCode field is shown under the label ISIN and
        // CedCode as Internal Code.
        TableDescriptor tmodel = new TableDescriptor();

        addColumn(tmodel, "Date", "Date", 6, -1);
        addColumn(tmodel, "MessageTime", "Time", 17, -1);
        addColumn(tmodel, "CedCode", "Internal Code", 1, -1);
        addColumn(tmodel, "InstrumentCode", "ISIN", 1, -1);
        addColumn(tmodel, "Symbol", "Symbol", 1, -1);
        addColumn(tmodel, "WeightedPrice", "WeightedPrice", 2, 19);
        addColumn(tmodel, "TotalCountervalue", "Cumulative Amount", 2, 19);
        addColumn(tmodel, "TotalSize", "TotalSize", 2, 20);
        addColumn(tmodel, "TotalNumTrades", "TotalNumTrades", 2, -1);
        addColumn(tmodel, "TradeType", "TradeType", 1, -1);

        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 27
    private TableDescriptor createTradeReportLayout() {
        // Trade report columns; the creation, trade date and trade time columns share one type
        // with different sub-types, and Symbol is labelled ISIN.
        TableDescriptor tmodel = new TableDescriptor();

        addColumn(tmodel, "OriginTS", "Creation Date/Time", 24, -1);
        addColumn(tmodel, "DealDate", "TradeDate", 24, 2);
        addColumn(tmodel, "DealTime", "TradeTime", 24, 1);
        addColumn(tmodel, "GMOperator", "User", 1, -1);
        addColumn(tmodel, "DealID", "TradeID", 1, -1);
        addColumn(tmodel, "OrigDealID", "OrigTradeID", 1, -1);
        addColumn(tmodel, "OTCStatus", "OTCStatus", 1, -1);
        addColumn(tmodel, "Symbol", "ISIN", 1, -1);
        addColumn(tmodel, "Size", "Size", 2, 20);
        addColumn(tmodel, "Price", "Price", 2, 19);
        addColumn(tmodel, "OwnThirdParty", "AccountType", 1, -1);
        addColumn(tmodel, "AlternativeMktInd", "AlternativeMktInd", 1, -1);
        addColumn(tmodel, "NegotiatedPxInd", "NegotiatedPxInd", 1, -1);
        addColumn(tmodel, "LargeTradeInd", "LargeTradeInd", 1, -1);
        addColumn(tmodel, "PublishSizeInd", "PublishSizeInd", 1, -1);
        addColumn(tmodel, "OtherFactor", "DelayFlag", 1, -1);
        addColumn(tmodel, "TradingVenue", "VenueID", 1, -1);
        addColumn(tmodel, "FreeInfo", "FreeInfo", 1, -1);

        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 29 Market Limits
    private TableDescriptor createMarketLimitsLayout() {
        // Market-level limits: market, product type and maximum order size.
        TableDescriptor tmodel = new TableDescriptor();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        addColumn(tmodel, "MaxOrderSize", "MaxOrderSize", 2, 20);

        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 20 Instrument Limits
    private TableDescriptor createInstrumentLimitsLayout() {
        // Instrument-level limits: identifying codes, description and maximum order size.
        TableDescriptor tmodel = new TableDescriptor();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ISIN", "ISIN", 1, -1);
        addColumn(tmodel, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(tmodel, "Symbol", "Symbol", 1, -1);
        addColumn(tmodel, "Description", "Description", 1, -1);
        addColumn(tmodel, "MaxOrderSize", "MaxOrderSize", 2, 20);

        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 28 Max Order Frequency - Market Level
    private TableDescriptor createMarketFrequencyLayout() {
        // Market-level order frequency: market, product type and orders per second, labelled
        // MaxOrderFrequency.
        TableDescriptor tmodel = new TableDescriptor();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        addColumn(tmodel, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);

        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 21 Max Order Frequency - Instrument Level
    private TableDescriptor createInstrumentFrequencyLayout() {
        // Instrument-level order frequency, with identifying codes and description.
        TableDescriptor tmodel = new TableDescriptor();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ISIN", "ISIN", 1, -1);
        addColumn(tmodel, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(tmodel, "Symbol", "Symbol", 1, -1);
        addColumn(tmodel, "Description", "Description", 1, -1);
        addColumn(tmodel, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);

        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    // 19
    private TableDescriptor createPositionLayout() {
        // Position rows per instrument: executed, ordered and net position, maximum size and
        // position type.
        TableDescriptor tmodel = new TableDescriptor();

        addColumn(tmodel, "Market", "Market", 1, -1);
        addColumn(tmodel, "ISIN", "ISIN", 1, -1);
        addColumn(tmodel, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(tmodel, "Symbol", "Symbol", 1, -1);
        addColumn(tmodel, "Description", "Description", 1, -1);
        addColumn(tmodel, "Exec", "Exec", 2, -1);
        addColumn(tmodel, "Order", "Order", 2, -1);
        addColumn(tmodel, "Position", "Position", 2, -1);
        addColumn(tmodel, "MaxSize", "MaxSize", 2, 20);
        addColumn(tmodel, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        tmodel.add(new FontAndLocaleProvider());
        tmodel.add(new MessageBundleStrings());
        tmodel.add(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        tmodel.setLabels(labels);

        return tmodel;
    }

    /**
     * Restituisce la configurazione colonne della tabella limiti per strumento.
     */
    private TableDescriptor instrumentPositionLimitColumns() {
        // Instrument position limits by amount; styling goes through setTableSettings, setMessages
        // and setStatusRenderer, with a typed style map passed to setStyleProperties.
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        addColumn(config, "Exec", "Exec", 2, -1);
        addColumn(config, "Order", "Order", 2, -1);
        addColumn(config, "Position", "Position", 2, -1);
        addColumn(config, "MaxAmount", "MaxAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Restituisce la configurazione colonne della tabella limiti long/short per strumento.
     */
    private TableDescriptor instrumentLongShortSizeColumns() {
        // Instrument long and short limits by size: executed, ordered and position figures for
        // each side, plus both maxima.
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        addColumn(config, "LongExec", "Long Exec", 2, -1);
        addColumn(config, "ShortExec", "ShortExec", 2, -1);
        addColumn(config, "LongOrder", "LongOrder", 2, -1);
        addColumn(config, "ShortOrder", "ShortOrder", 2, -1);
        addColumn(config, "LongPosition", "LongPosition", 2, -1);
        addColumn(config, "ShortPosition", "ShortPosition", 2, -1);
        addColumn(config, "MaxLongSize", "MaxLongSize", 2, 20);
        addColumn(config, "MaxShortSize", "MaxShortSize", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Product-level long and short limits by amount, with the same setter-based styling.
     */
    private TableDescriptor productLongShortAmountColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        addColumn(config, "LongExec", "Long Exec", 2, -1);
        addColumn(config, "ShortExec", "ShortExec", 2, -1);
        addColumn(config, "LongOrder", "LongOrder", 2, -1);
        addColumn(config, "ShortOrder", "ShortOrder", 2, -1);
        addColumn(config, "LongPosition", "LongPosition", 2, -1);
        addColumn(config, "ShortPosition", "ShortPosition", 2, -1);
        addColumn(config, "MaxLongAmount", "MaxLongAmount", 2, 20);
        addColumn(config, "MaxShortAmount", "MaxShortAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Instrument-level long and short limits by amount.
     */
    private TableDescriptor instrumentLongShortAmountColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        addColumn(config, "LongExec", "LongExec", 2, -1);
        addColumn(config, "ShortExec", "ShortExec", 2, -1);
        addColumn(config, "LongOrder", "LongOrder", 2, -1);
        addColumn(config, "ShortOrder", "ShortOrder", 2, -1);
        addColumn(config, "LongPosition", "LongPosition", 2, -1);
        addColumn(config, "ShortPosition", "ShortPosition", 2, -1);
        addColumn(config, "MaxLongAmount", "MaxLongAmount", 2, 20);
        addColumn(config, "MaxShortAmount", "MaxShortAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Market price range. After each of the four price and variation columns is added, null is
     * passed to setComparator for its identifier.
     */
    private TableDescriptor marketPriceRangeColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        config.setComparator(addColumn(config, "MinPrice", "Min Price", 2, 19).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "MaxPrice", "MaxPrice", 2, 19).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "Var", "Var", 2, -1).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "VarType", "VarType", 1, -1).getIdentifier(), (Comparator) null);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Instrument price range; the min and max price columns are kept in locals before null is
     * passed to setComparator for them.
     */
    private TableDescriptor instrumentPriceRangeColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        ColumnSpec minPriceColumn = addColumn(config, "MinPrice", "MinPrice", 2, 19);
        config.setComparator(minPriceColumn.getIdentifier(), (Comparator) null);
        ColumnSpec maxPriceColumn = addColumn(config, "MaxPrice", "MaxPrice", 2, 19);
        config.setComparator(maxPriceColumn.getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "Var", "Var", 2, -1).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "VarType", "VarType", 1, -1).getIdentifier(), (Comparator) null);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Product-level price range, handling comparators the same way as the market version.
     */
    private TableDescriptor productPriceRangeColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        config.setComparator(addColumn(config, "MinPrice", "MinPrice", 2, 19).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "MaxPrice", "MaxPrice", 2, 19).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "Var", "Var", 2, -1).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "VarType", "VarType", 1, -1).getIdentifier(), (Comparator) null);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Product-level maximum order amount.
     */
    private TableDescriptor productMaxOrderAmountColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        addColumn(config, "MaxOrderAmount", "MaxOrderAmount", 2, 19);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Instrument-level maximum order amount.
     */
    private TableDescriptor instrumentMaxOrderAmountColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        addColumn(config, "MaxOrderAmount", "MaxOrderAmount", 2, 19);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Instrument-level maximum daily amount; InstrumentAltCode is labelled Internal Code here.
     */
    private TableDescriptor instrumentMaxDailyAmountColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "Internal Code", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        addColumn(config, "MaxDailyAmount", "MaxDailyAmount", 2, 19);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Market-level order rate with maximum order size and amount.
     */
    private TableDescriptor marketOrderRateColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);
        addColumn(config, "MaxOrderSize", "MaxOrderSize", 2, 20);
        addColumn(config, "MaxOrderAmount", "MaxOrderAmount", 2, 19);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Market-level long and short limits by amount.
     */
    private TableDescriptor marketLongShortAmountColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "LongExec", "Long Exec", 2, -1);
        addColumn(config, "ShortExec", "ShortExec", 2, -1);
        addColumn(config, "LongOrder", "LongOrder", 2, -1);
        addColumn(config, "ShortOrder", "ShortOrder", 2, -1);
        addColumn(config, "LongPosition", "LongPosition", 2, -1);
        addColumn(config, "ShortPosition", "ShortPosition", 2, -1);
        addColumn(config, "MaxLongAmount", "MaxLongAmount", 2, 20);
        addColumn(config, "MaxShortAmount", "MaxShortAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Product-level position limits by amount.
     */
    private TableDescriptor productPositionLimitColumns() {
        TableDescriptor config = new TableDescriptor();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        addColumn(config, "Exec", "Exec", 2, -1);
        addColumn(config, "Order", "Order", 2, -1);
        addColumn(config, "Position", "Position", 2, -1);
        addColumn(config, "MaxAmount", "MaxAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new FontAndLocaleProvider());
        config.setMessages(new MessageBundleStrings());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Creates the column model for displaying position data.
     * 
     * @return The model created.
     */
    private TableDescriptor getPositionModel() {
        // Initialize the table model.
        TableDescriptor columns = new TableDescriptor();

        // Market-level position columns; styling is attached through configure, with setLabels for
        // the colours.
        addColumn(columns, "Market", "Market", 1, -1);
        addColumn(columns, "Exec", "Exec", 2, -1);
        addColumn(columns, "Order", "Order", 2, -1);
        addColumn(columns, "Position", "Position", 2, -1);
        addColumn(columns, "MaxAmount", "MaxAmount", 2, 20);
        addColumn(columns, "PositionTypeDesc", "PositionTypeDesc",
                1, -1);

        // Put in some standard settings.
        columns.configure(new FontAndLocaleProvider());
        columns.configure(new MessageBundleStrings());
        columns.configure(new StatusCellRenderer(null));

        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        columns.setLabels(map);

        return columns;
    }

    /**
     * Creates the column model for displaying last trade data.
     * 
     * @return The model created.
     */
    protected TableDescriptor getLastTradeModel() {
        // Initialize the table model.
        TableDescriptor columns = new TableDescriptor();

        // Last trade figures together with static, reference and theoretical opening prices and
        // their percentage differences, trading phase and cumulative volume.
        addColumn(columns, "LastTradePrice", "Last Trade Price",
                2, 19);
        addColumn(columns, "LastTradeSize", "Last Trade Size",
                2, 20);
        addColumn(columns, "LastTradeTime", "Last Trade Time",
                17, -1);
        addColumn(columns, "ControlPrice", "Static Price",
                2, 19);
        addColumn(columns, "TheorOpnPrc", "(Theoretical) Opening Price",
                2, 19);
        addColumn(columns, "ValidOpngPrcIndicator", "ValidOpngPrc",
                1, -1);
        addColumn(columns, "ReferencePrice", "Ref. Price",
                2, 19);
        addColumn(columns, "PrcVsLstTrdPrcPercDiff", "LastTradePricePercDiff.",
                2, -1);
        addColumn(columns, "LstTrdPrcVsRefPrcPercDiff", "LastTradePrice/RefPricePercDiff",
                2, -1);
        addColumn(columns, "LstTrdPrcVsCtrlPrcPercDiff", "LastTradePrice/StaticPricePercDiff",
                2, -1);
        addColumn(columns, "TheorPrcVsCtrlPrcDiff", "TheorPrcVsCtrlPrcDiff",
                2, -1);
        addColumn(columns, "TheorPrcVsCtrlPrcPercDiff", "TheorPrcVsCtrlPrcPercDiff",
                2, -1);
        addColumn(columns, "Status", "Suspended",
                1, -1);
        addColumn(columns, "TradingPhase", "Trading Phase",
                1, -1);
        addColumn(columns, "MinimumOrderLot", "MinSize",
                2, 20);
        addColumn(columns, "Volume", "CumSize",
                2, 20);
        addColumn(columns, "Countervalue", "CumAmount",
                2, 19);
        addColumn(columns, "AvgPrc", "Avg Price",
                2, 19);

        // Put in some standard settings.
        columns.configure(new FontAndLocaleProvider());
        columns.configure(new MessageBundleStrings());
        columns.configure(new StatusCellRenderer(null));

        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        columns.setLabels(map);

        return columns;
    }

    /**
     * Creates the column model for displaying market messages.
     * 
     * @return The model created.
     */
    protected TableDescriptor getMessageModel() {
        // Initialize the table model.
        TableDescriptor columns = new TableDescriptor();

        // Market message columns with fixed widths of 80, 50, 80 and 400.
        addColumn(columns, "MessageTime", "Time", 17, -1).setWidth(80);
        addColumn(columns, "Market", "Market", 1, -1).setWidth(50);
        addColumn(columns, "MessageType", "Mess. Type", 1, -1).setWidth(80);
        addColumn(columns, "MessageText", "Text", 1, -1).setWidth(400);

        // Put in some standard settings.
        columns.configure(new FontAndLocaleProvider());
        columns.configure(new MessageBundleStrings());
        columns.configure(new StatusCellRenderer(null));

        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        columns.setLabels(map);

        return columns;
    }

    /**
     * Creates the column model for displaying last trade info of a market.
     *
     * @return The model created.
     */
    protected TableDescriptor getLastTradeInfoModel() {
        // Builds from the stored LAST_TRADE_INFO layout and attaches the common renderers and
        // colours.
        try {
            TableDescriptor model = TableFactory.create(TableLayoutComponent.getTableLayout(TableLayoutComponent.LAST_TRADE_INFO));
            model.configure(new FontAndLocaleProvider());
            model.configure(new MessageBundleStrings());
            model.configure(new StatusCellRenderer(null));
            // Put in some standard settings.
            model.configure(new FontAndLocaleProvider());
            model.configure(new MessageBundleStrings());
            model.configure(new StatusCellRenderer(null));
            
            Map map = new HashMap();
            map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
            map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
            map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
            map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
            map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
            map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
            map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
            map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
            map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
            map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
            map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
            map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
            model.setLabels(map);
            return model;
            
        } catch (MissingTableException e) {
            // Without a stored layout, ten fixed columns are used with the same styling.
            e.printStackTrace();
            // No configured layout: fall back to a fixed set of columns.
            TableDescriptor model = new TableDescriptor();

            addColumn(model, "LastTradePrice", "Last Trade Price", 2, 19);
            addColumn(model, "LastTradeSize", "Last Trade Size", 2, 20);
            addColumn(model, "LastTradeTime", "Last Trade Time", 17, -1);
            addColumn(model, "PrcVsLstTrdPrcDiff", "Delta Trade Price", 2, 19);
            addColumn(model, "PrcVsLstTrdPrcPercDiff", "Price/Last Trade Price %Diff.", 2, -1);
            
            addColumn(model, "Volume", "Cumulative Size", 2, 20);
            addColumn(model, "Countervalue", "Cumulative Amount", 2, 19);
            
            addColumn(model, "TheorOpnPrc", "(Theoretical) Opening Price", 2, 19);
            addColumn(model, "ValidOpngPrcIndicator", "ValidOpngPrc", 1, -1);
            addColumn(model, "TotExeSizeAtOpng", "Tot. traded/tradable size in opening phase", 2, 20);
            
    
            // Put in some standard settings.
            model.configure(new FontAndLocaleProvider());
            model.configure(new MessageBundleStrings());
            model.configure(new StatusCellRenderer(null));
    
            Map map = new HashMap();
            map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
            map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
            map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
            map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
            map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
            map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
            map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
            map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
            map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
            map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
            map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
            map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
            model.setLabels(map);
    
            return model;
        }
    }

    /**
     * Creates the column model for displaying instrument data.
     * @return The model created.
     */
    protected TableDescriptor getInstrumentModel() {
        // Initialize the table model.
        TableDescriptor model = new TableDescriptor();

        // Full instrument snapshot: codes, last trade, best bid and ask, auction imbalances and
        // theoretical prices, daily statistics, price limits and lot sizes.
        addColumn(model, "ISIN",            "ISIN",           1, -1);
        addColumn(model, "InstrumentAltCode",   "InternalCode",   1, -1);
        addColumn(model, "Symbol",    "Symbol",    1, -1);
        addColumn(model, "Description",         "Description",      1, -1);
        addColumn(model, "Market",        "Market",         1, -1);
        addColumn(model, "Category",        "Category",         1, -1);
        addColumn(model, "LastTradePrice",          "LastTradePrice",        2, 19);
        addColumn(model, "LastTradeSize",         "LastTradeSize",        2, 20);
        addColumn(model, "LastTradeTime",    "LastTradeTime",          17,     -1);
        addColumn(model, "LastTradePriceDiff", "LastTradePriceDiff",2, 19);
        addColumn(model, "LastTradePricePercDiff", "LastTradePricePercDiff",2, -1);
        addColumn(model, "LstTrdPrcVsRefPrcPercDiff", "LastTradePrice/RefPricePercDiff",2, -1);
        addColumn(model, "LstTrdPrcVsCtrlPrcPercDiff", "LastTradePrice/StaticPricePercDiff",2, -1);
        addColumn(model, "Status", "Suspended", 1, -1);
        addColumn(model, "TradingPhase", "TradingPhase", 1, -1);
        addColumn(model, "ControlPrice", "StaticPrice", 2, 19);
        addColumn(model, "MessageTime",    "MessageTime",    17,     -1);
        addColumn(model, "BidSize",         "BidSize",        2, 20);
        addColumn(model, "BidPrice",          "BidPrice",        2, 19);
        addColumn(model, "AskPrice",          "AskPrice",        2, 19);
        addColumn(model, "AskSize",         "AskSize",        2, 20);
        
        addColumn(model, "ImbalanceAtOpng", "ImbalanceAtOpng",        2, -1);
        addColumn(model, "ImbalanceAtCls", "ImbalanceAtCls",        2, -1);
        addColumn(model, "TheorOpnPrc", "TheorOpngPrc", 2, 19);
        addColumn(model, "ValidOpngPrcIndicator", "ValidOpngPrc", 1, -1);
        addColumn(model, "TotExeSizeAtOpng", "TotOpngExeSize", 2, 20);
        addColumn(model, "TheorClsPrc", "TheorClsPrc", 2, 19);
        addColumn(model, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
        addColumn(model, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
        addColumn(model, "LastTrdVsOpngPriceDiff", "LastTrdVsOpngPriceDiff", 2, 19);
        addColumn(model, "LastTrdVsOpngPricePercDiff", "LastTrdVsOpngPricePercDiff", 2, -1);
        
        addColumn(model, "Volume",          "CumSize",          2, 20);
        addColumn(model, "Countervalue",    "CumAmount",        2, 19);
        addColumn(model, "NumTrades",    "NumTrades",        2, -1);
        addColumn(model, "MaxPrice",        "MaxPrice",         2, 19);
        addColumn(model, "MinPrice",        "MinPrice",         2, 19);
        addColumn(model, "ReferencePrice",  "ReferencePrice",   2, 19);
        addColumn(model, "AvgPrc",        "AvgPrc"       ,  2, 19);
        addColumn(model, "MaxOrdVsRefPricePercDiff", "MaxOrdVsRefPricePercDiff", 2, -1);
        addColumn(model, "MaxTrdVsRefPricePercDiff", "MaxTrdVsRefPricePercDiff", 2, -1);
        addColumn(model, "MaxTrdVsLastTrdPercDiff", "MaxTrdVsLastTrdPercDiff", 2, -1);
        
        addColumn(model, "MinTradablePrc", "MinTradablePrc", 2, 19);
        addColumn(model, "MaxTradablePrc", "MaxTradablePrc", 2, 19);
        addColumn(model, "StaticPriceMonitoringValue", "StaticPriceMonitoringValue", 2, 19);
        addColumn(model, "DynamicPriceMonitoringValue", "DynamicPriceMonitoringValue", 2, 19);
        addColumn(model, "Tick", "PriceTick", 2, 19);
        addColumn(model, "MinimumOrderLot", "MinSize", 2, 20);
        addColumn(model, "MinimumPeakSize", "MinPeakSize", 2, 20);
        addColumn(model, "YesterdayOfficialPrice", "PrvOfficialPrc", 2, 19);
        addColumn(model, "PrvSessLastTradePrice", "PrvLastTradePrc", 2, 19);
        addColumn(model, "LastTradeDate", "PrvLastTradeDate", 6, -1);
        addColumn(model, "CorporateAction", "CorporateAction", 1, -1);

        // Put in some standard settings.
        model.configure(new FontAndLocaleProvider());
        model.configure(new MessageBundleStrings());
        model.configure(new StatusCellRenderer(null));

        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        model.setLabels(map);

        return model;
    }


    protected TableDescriptor getBidAskModel()
    {
      // Initialize the table model.
      TableDescriptor model = new TableDescriptor();

      // Best bid and ask with order counts on each side.
      addColumn(model, "BidNro",      "Bid No.",  2, -1);
      addColumn(model, "BidSize",     "Bid Size",  2, 20);
      addColumn(model, "BidPrice",    "Bid Price",  2, 19);
      addColumn(model, "AskPrice",    "Ask Price",   2, 19);
      addColumn(model, "AskSize",     "Ask Size",   2, 20);
      addColumn(model, "AskNro",       "Ask No.",  2, -1);

      // Put in some standard settings.
      model.configure(new FontAndLocaleProvider());
      model.configure(new MessageBundleStrings());
      model.configure(new StatusCellRenderer(null));

      Map map = new HashMap();
      map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
      map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
      map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
      map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
      map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
      map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
      map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
      map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
      map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
      map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
      map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
      map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
      model.setLabels(map);

      return model;
    }

    protected TableDescriptor getDealModel()
    {
      // Initialize the table model.
      TableDescriptor model = new TableDescriptor();

      // Trade price, size and time only.
      addColumn(model, "DealPrice",    "TradePrice",   2, 19);
      addColumn(model, "DealSize",        "TradeSize",   2,   20);
      addColumn(model, "DealTime",   "TradeTime",                   17,   -1);
      
      // Put in some standard settings.
      model.configure(new FontAndLocaleProvider());
      model.configure(new MessageBundleStrings());
      model.configure(new StatusCellRenderer(null));

      Map map = new HashMap();
      map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
      map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
      map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
      map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
      map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
      map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
      map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
      map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
      map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
      map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
      map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
      map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
      model.setLabels(map);

      return model;
    }
        
    private TableDescriptor getOrderBookModel() {
        
        // Initialize the table model.
        TableDescriptor model = new TableDescriptor();

        // Five levels of ask and bid size and price per instrument, plus data source and strategy
        // pipe.
        addColumn(model, "ISIN",            "ISIN",           1, -1);
        addColumn(model, "InstrumentAltCode",   "Internal Code",   1, -1);
        addColumn(model, "Symbol",    "Symbol",    1, -1);
        addColumn(model, "Description",         "Description",      1, -1);
        addColumn(model, "Category",        "Category",         1, -1);
        addColumn(model, "Status", "Suspended", 1, -1);
        addColumn(model, "AskSize1",        "Ask Size1",         2, 19);
        addColumn(model, "AskPrice1",        "Ask Price1",         2, 19);
        addColumn(model, "BidPrice1",        "Bid Price1",         2, 19);
        addColumn(model, "BidSize1",        "Bid Size1",         2, 19);
        addColumn(model, "AskSize2",        "Ask Size2",         2, 19);
        addColumn(model, "AskPrice2",        "Ask Price2",         2, 19);
        addColumn(model, "BidPrice2",        "Bid Price2",         2, 19);
        addColumn(model, "BidSize2",        "Bid Size2",         2, 19);
        addColumn(model, "AskSize3",        "Ask Size3",         2, 19);
        addColumn(model, "AskPrice3",        "Ask Price3",         2, 19);
        addColumn(model, "BidPrice3",        "Bid Price3",         2, 19);
        addColumn(model, "BidSize3",        "Bid Size3",         2, 19);
        addColumn(model, "AskSize4",        "Ask Size4",         2, 19);
        addColumn(model, "AskPrice4",        "Ask Price4",         2, 19);
        addColumn(model, "BidPrice4",        "Bid Price4",         2, 19);
        addColumn(model, "BidSize4",        "Bid Size4",         2, 19);
        addColumn(model, "AskSize5",        "Ask Size5",         2, 19);
        addColumn(model, "AskPrice5",        "Ask Price5",         2, 19);
        addColumn(model, "BidPrice5",        "Bid Price5",         2, 19);
        addColumn(model, "BidSize5",        "Bid Size5",         2, 19);
        addColumn(model, "DataSource",        "Data Source",         1, -1);
        addColumn(model, "StrategyPipe",        "Strategy Pipe",         1, -1);
        
        // Put in some standard settings.
        model.configure(new FontAndLocaleProvider());
        model.configure(new MessageBundleStrings());
        model.configure(new StatusCellRenderer(null));

        Map map = new HashMap();
        map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        model.setLabels(map);

        return model;
    }

    /**
     * Uses the stored TRADING_CONDITIONS layout first and the built-in columns on
     * MissingTableException; the styling after the catch applies to both paths.
     */
    protected TableDescriptor createTradingConditionsTable() {
        TableDescriptor td;
        try {
            td = TableFactory.createTable(TableLayoutComponent.getLayout(TableLayoutComponent.TRADING_CONDITIONS));
        } catch (MissingTableException e) {
            // No stored layout: fall back to the built-in columns
            e.printStackTrace();
            td = new TableDescriptor();
            addColumn(td, "ISIN", "ISIN", 1, -1);
            addColumn(td, "InstrumentCode", "InstrumentCode", 1, -1);
            addColumn(td, "CountryOfRegister", "CountryOfRegister", 1, -1);
            addColumn(td, "SectorCode", "SectorCode", 1, -1);
            addColumn(td, "SegmentCode", "SegmentCode", 1, -1);
            addColumn(td, "InstrumentAltCode", "Internal Code", 1, -1);
            addColumn(td, "Symbol", "Symbol", 1, -1);
            addColumn(td, "Description", "Description", 1, -1);
            addColumn(td, "Category", "Category", 1, -1);
            addColumn(td, "Currency", "Currency", 1, -1);
            addColumn(td, "ReferencePrice", "Ref. Price", 2, 19);
            addColumn(td, "MaxOrdVsRefPricePercDiff", "Max Order Vs. Ref. Price %Diff.", 2,
                    -1);
            addColumn(td, "MaxTrdVsRefPricePercDiff", "Max Trade Vs. Ref. Price %Diff.", 2,
                    -1);
            addColumn(td, "MaxTrdVsLastTrdPercDiff", "Max Trade Vs. Last Trade Price %Diff.", 2,
                    -1);
            addColumn(td, "StaticPriceMonitoringValue", "Static Price Monitoring Value", 2,
                    19);
            addColumn(td, "DynamicPriceMonitoringValue", "Dynamic Price Monitoring Value", 2,
                    19);
            addColumn(td, "ControlPrice", "Static Price", 2, 19);
            addColumn(td, "ValidOpngPrcIndicator", "ValidOpngPrc", 1, -1);
            addColumn(td, "TheorOpnPrc", "(Theoretical) Opening Price", 2,
                    19);
            addColumn(td, "TotExeSizeAtOpng", "TotOpngExeSize", 2, 20);
            addColumn(td, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
            addColumn(td, "PreOpeningTime", "Pre-Opening Start Time", 17, -1);
            addColumn(td, "ValidationTime", "Validation Start Time", 17, -1);
            addColumn(td, "OpeningTime", "Opening Start Time", 17, -1);
            addColumn(td, "PreclosureTime", "Pre-Closure Start Time", 17, -1);
            addColumn(td, "ClosureValidationTime", "Closure Validation Start Time", 17, -1);
            addColumn(td, "ClosureAuctionTime", "Closure Auction Start Time", 17, -1);
            addColumn(td, "ClosureTime", "Closure Start Time", 17, -1);
            addColumn(td, "ManagementPhaseTime", "Mgmt Phase Start Time", 17, -1);
            addColumn(td, "TAHStartTime", "TAH Start Time", 17, -1);
            addColumn(td, "TAHClosureTime", "TAH Closure Time", 17, -1);
            addColumn(td, "RandomAuctionTime", "Random Auction Time", 17, -1);
            addColumn(td, "Status", "Suspended", 1, -1);
            addColumn(td, "TradingPhase", "Trading Phase", 1, -1);
            addColumn(td, "Tick", "Price Tick", 2, -1);
            addColumn(td, "MinimumOrderLot", "MinSize", 2, 20);
            addColumn(td, "MinimumPeakSize", "MinPeakSize", 2, 20);
            addColumn(td, "Capitalization", "Capitalization", 2, 19);
            addColumn(td, "NumShares", "Total Number of Shares", 2, 20);
            addColumn(td, "NetYield", "Net Yield", 2, 21);
            addColumn(td, "GrossYield", "Gross Yield", 2, 21);
            addColumn(td, "ExchangeRate", "Exchange Rate", 2, -1);
            addColumn(td, "QuotingStartDate", "Listing Start Date", 6, -1);
            addColumn(td, "QuotingEndDate", "Listing End Date", 6, -1);
            addColumn(td, "CommodityGroup", "Commodity Group", 1, -1);
            addColumn(td, "SettlementSystem", "Settlement System", 1, -1);
            addColumn(td, "SettlementDate", "Settlement Date", 6, -1);
            addColumn(td, "LastValidityDate", "Last Validity Date", 6, -1);
            addColumn(td, "GrossSettlement", "Gross Settlement", 1, -1);
            addColumn(td, "TaxRate", "Tax Rate", 2, -1);
            addColumn(td, "IssuePrice", "Issue Price", 2, 19);
            addColumn(td, "MaturityDays", "Maturity Days", 2, -1);
            addColumn(td, "OrigMaturityDays", "Original Maturity Days", 2, -1);
            addColumn(td, "OldTaxSystem", "Old Tax System", 1, -1);
            addColumn(td, "PoolFactor", "PoolFactor", 1, -1);
            addColumn(td, "Dirty/CleanPrice", "Dirty/CleanPrice", 1, -1);
            addColumn(td, "MaxNumLots", "MaxLotsPerOrder", 2, 20);
            addColumn(td, "MaxNumLotsOpeningPriceOrder", "MaxLotsPerOpngPrcOrder", 2,
                    20);
            addColumn(td, "MaxNumLotsFillAnywayOrder", "MaxLotsPerOrderAtAnyPrc", 2,
                    20);
        }
        td.setTableSettings(new FontAndLocaleProvider());
        td.setMessages(new MessageBundleStrings());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        td.setLabels(labels);
        return td;
    }

    protected TableDescriptor createPriceSummaryTable() {
        TableDescriptor td;
        try {
            // The stored-layout path is styled and returned inside the try; the fallback below
            // runs only after MissingTableException.
            td = TableFactory.createTable(TableLayoutComponent.getLayout(TableLayoutComponent.PRICE_SUMMARY));
            td.setTableSettings(new FontAndLocaleProvider());
            td.setMessages(new MessageBundleStrings());
            td.setStatusCellRenderer(new StatusCellRenderer(null));
            Map labels = new HashMap();
            labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
            labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
            labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
            labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
            labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
            labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
            labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
            labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
            labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
            labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
            labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
            labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
            td.setLabels(labels);
            return td;
        } catch (MissingTableException e) {
            // No stored layout: fall back to the built-in columns
            e.printStackTrace();
        }
        // Fallback columns: theoretical opening and closing prices with their validity flags, max,
        // min, reference and average price.
        td = new TableDescriptor();
        addColumn(td, "TheorOpnPrc", "(Theoretical) Opening Price", 2, 19);
        addColumn(td, "ValidOpngPrcIndicator", "ValidOpngPrc", 1, -1);
        addColumn(td, "MaxPrice", "Max Price", 2, 19);
        addColumn(td, "MinPrice", "Min Price", 2, 19);
        addColumn(td, "TheorClsPrc", "(Theoretical) Closure Price", 2, 19);
        addColumn(td, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
        addColumn(td, "ReferencePrice", "Ref. Price", 2, 19);
        addColumn(td, "AvgPrc", "Avg Price", 2, 19);
        td.setTableSettings(new FontAndLocaleProvider());
        td.setMessages(new MessageBundleStrings());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        td.setLabels(labels);
        return td;
    }

    /**
     * Trade rows with instrument, price, size, time, price differences and trade classification
     * columns.
     */
    protected TableDescriptor createTradeTable() {
        TableDescriptor td;
        td = new TableDescriptor();
        addColumn(td, "Symbol", "Symbol", 1, -1);
        addColumn(td, "Description", "Description", 1, -1);
        addColumn(td, "Market", "Market", 1, -1);
        addColumn(td, "DealPrice", "TradePrice", 2, 19);
        addColumn(td, "DealSize", "TradeSize", 2, 20);
        addColumn(td, "MessageTime", "TradeTime", 17, -1);
        addColumn(td, "PrcVsLstTrdPrcDiff", "Last Trade Price Diff.", 2,
                19);
        addColumn(td, "PrcVsLstTrdPrcPercDiff", "Last Trade Price %Diff.", 2, -1);
        addColumn(td, "PreviousTradeID", "PreviousTradeID", 2, -1);
        addColumn(td, "CountervalueIndicator", "CountervalueIndicator", 1, -1);
        addColumn(td, "ChannelType", "ChannelType", 1, -1);
        addColumn(td, "TradeType", "TradeType", 1, -1);
        td.setTableSettings(new FontAndLocaleProvider());
        td.setMessages(new MessageBundleStrings());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        td.setLabels(labels);
        return td;
    }

    @Override
    public TableDescriptor queryDefault() {
        // A descriptor with no columns, carrying only the common styling.
        TableDescriptor td;
        td = new TableDescriptor();
        td.setTableSettings(new FontAndLocaleProvider());
        td.setMessages(new MessageBundleStrings());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        td.setLabels(labels);
        return td;
    }

    /**
     * Bid and ask depth with broker and yield columns on each side.
     */
    protected TableDescriptor createBidAskTable() {
        TableDescriptor td = new TableDescriptor();
        addColumn(td, "BidNro", "Bid No.", 2, -1);
        addColumn(td, "BidBroker", "Bid Brk", 1, -1);
        addColumn(td, "BidSize", "Bid Size", 2, 20);
        addColumn(td, "BidYield", "Bid Yield", 2, 21);
        addColumn(td, "BidPrice", "Bid Price", 2, 19);
        addColumn(td, "AskPrice", "Ask Price", 2, 19);
        addColumn(td, "AskYield", "Ask Yield", 2, 21);
        addColumn(td, "AskSize", "Ask Size", 2, 20);
        addColumn(td, "AskBroker", "Ask Brk", 1, -1);
        addColumn(td, "AskNro", "Ask No.", 2, -1);
        td.setTableSettings(new FontAndLocaleProvider());
        td.setMessages(new MessageBundleStrings());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        td.setLabels(labels);
        return td;
    }

    /**
     * Synchronized and cached in a static field, so the layout is built and styled once and every
     * later caller, on any instance, receives the same object.
     */
    protected synchronized TableDescriptor getDictionaryTable() {
        if (dictionaryTD != null)
            return dictionaryTD;
        TableDescriptor td;
        try {
            dictionaryTD = TableFactory.createTable(TableLayoutComponent.getLayout(TableLayoutComponent.DICTIONARY));
            td = dictionaryTD;
        } catch (MissingTableException e) {
            // No stored layout: fall back to the built-in columns
            e.printStackTrace();
            dictionaryTD = new TableDescriptor();
            td = dictionaryTD;
            addColumn(td, "ISIN", "ISIN", 1, -1);
            addColumn(td, "InstrumentAltCode", "Internal Code", 1, -1);
            addColumn(td, "Symbol", "Symbol", 1, -1);
            addColumn(td, "Description", "Description", 1, -1);
            addColumn(td, "Category", "Category", 1, -1);
            addColumn(td, "Currency", "Currency", 1, -1);
            addColumn(td, "Tick", "Price Tick", 2, -1);
            addColumn(td, "MinimumOrderLot", "MinSize", 2, 20);
            addColumn(td, "ReferencePrice", "Ref. Price", 2, 19);
            addColumn(td, "NumShares", "Total Number of Shares", 2, 20);
            addColumn(td, "ExpireDate", "ExpireDate", 6, -1);
            addColumn(td, "StrikePrice", "Strike", 2, 19);
            addColumn(td, "MaturityDate", "MaturityDate", 6, -1);
            addColumn(td, "Underlying", "Underlying", 1, -1);
            addColumn(td, "Participation", "Participation", 2, -1);
            addColumn(td, "OptionsPerBond", "OptionsPerBond", 2, -1);
            addColumn(td, "FaceValue", "FaceValue", 2, -1);
            addColumn(td, "CapitalGuarantee", "CapitalGuarantee", 2, -1);
            addColumn(td, "YesterdayOfficialPrice", "PrvOfficialPrc", 2, 19);
            addColumn(td, "PrvSessLastTradePrice", "PrvLastTradePrc", 2, 19);
            addColumn(td, "LastTradeDate", "PrvLastTradeDate", 6, -1);
            addColumn(td, "SettlementSystem", "SettlementSystem", 1, -1);
            addColumn(td, "SettlementDate", "SettlementDate", 6, -1);
            addColumn(td, "VIDomesticMarket", "DomesticMarket", 1, -1);
            addColumn(td, "VIEBMMarket", "EBMMarket", 1, -1);
            addColumn(td, "CorporateAction", "CorporateAction", 1, -1);
        }
        td.setTableSettings(new FontAndLocaleProvider());
        td.setMessages(new MessageBundleStrings());
        td.setStatusCellRenderer(new StatusCellRenderer(null));
        Map labels = new HashMap();
        labels.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        labels.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        labels.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        labels.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        labels.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        labels.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        labels.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        labels.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        labels.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        labels.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        labels.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        labels.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        td.setLabels(labels);
        return td;
    }

    /**
     * Returns the ColumnSpec so callers can chain setWidth or read its identifier.
     */
    public static ColumnSpec addColumn(TableDescriptor td, String id, String description, int type,
            int subType) {
        TypeDefinition typedef;
        // -1 means the type has no sub-type
        if (subType == -1)
            typedef = TypeRegistry.getInstance().getType(type);
        else
            typedef = TypeRegistry.getInstance().getType(type, subType);
        return addColumn(td, id, description, typedef);
    }

    public static ColumnSpec addColumn(TableDescriptor td, String id, String description,
            TypeDefinition typeDef) {
        // Columns appear in call order. Alignment, comparator and format all come from the type
        // definition and are registered under the column id.
        ColumnSpec cs = new ColumnSpec();
        cs.setId(id);
        cs.setDescription(description);
        td.addColumn(cs);
        td.addColumnName(cs.getId());
        td.addColumnIndex(typeDef.getAlignment());
        td.addComparator(cs.getId(), typeDef.getComparator());
        td.setFormat(cs.getId(), typeDef.getFormat());
        return cs;
    }
 
 private TableDescriptor buildInstrumentSummaryColumns()
  {
    // Per-instrument order and trade summary with buy and sell totals, counts, averages, remaining
    // orders, net price and net position. The message strings and status renderer are passed to
    // TableDescriptor.addColumn.
    TableDescriptor tbcfg;
    Map map;
        
    tbcfg = new TableDescriptor();
    addColumn(tbcfg,"ISIN","ISIN",1,-1);
    addColumn(tbcfg,"Symbol","Symbol",1,-1);
    addColumn(tbcfg,"Description","Description",1,-1);
    addColumn(tbcfg,"FirstOrderTime","First Order Time",17,-1);
    addColumn(tbcfg,"LastOrderTime","Last Order Time",17,-1);
    addColumn(tbcfg,"BuyOrderSize","Buy Order Size",2,20);
    addColumn(tbcfg,"SellOrderSize","Sell Order Size",2,20);
    addColumn(tbcfg,"NumBuyOrders","Num Buy Orders",2,-1);
    addColumn(tbcfg,"NumSellOrders","Num Sell Orders",2,-1);
    addColumn(tbcfg,"AvgBuyOrderPrice","Avg Buy Order Price",2,19);
    addColumn(tbcfg,"AvgSellOrderPrice","Avg Sell Order Price",2,19);
    addColumn(tbcfg,"FirstTradeTime","First Trade Time",17,-1);
    addColumn(tbcfg,"LastTradeTime","Last Trade Time",17,-1);
    addColumn(tbcfg,"BuyTradeSize","Buy Trade Size",2,20);
    addColumn(tbcfg,"SellTradeSize","Sell Trade Size",2,20);
    addColumn(tbcfg,"NumBuyTrades","Num Buy Trades",2,-1);
    addColumn(tbcfg,"NumSellTrades","Num Sell Trades",2,-1);
    addColumn(tbcfg,"AvgBuyTradePrice","Avg Buy Trade Price",2,19);
    addColumn(tbcfg,"AvgSellTradePrice","Avg Sell Trade Price",2,19);
    addColumn(tbcfg,"BuyOrderRemSize","Rem Buy Order Size",2,20);
    addColumn(tbcfg,"SellOrderRemSize","Rem Sell Order Size",2,20);
    addColumn(tbcfg,"NumRemBuyOrders","Num Rem Buy Orders",2,-1);
    addColumn(tbcfg,"NumRemSellOrders","Num Rem Sell Orders",2,-1);
    addColumn(tbcfg,"AvgRemBuyOrderPrice","Avg Rem Buy Order Price",2,19);
    addColumn(tbcfg,"AvgRemSellOrderPrice","Avg Rem Sell Order Price",2,19);
    addColumn(tbcfg,"PriceDiff","Net Price",2,19);
    addColumn(tbcfg,"NetPosition","Net Position",2,-1);
     
    tbcfg.setTableSettings(new FontAndLocaleProvider());
    tbcfg.addColumn(new MessageBundleStrings());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 private TableDescriptor buildOrderDetailColumns()
  {
    // Order detail columns, from operator and order IDs through sizes, price, lifetime, status and
    // reference fields.
    TableDescriptor tbcfg;
    Map map;
        
    tbcfg = new TableDescriptor();
    addColumn(tbcfg,"MktOperator","UserCode",1,-1);
    addColumn(tbcfg,"MktOrdID","MktOrdID",1,-1);
    addColumn(tbcfg,"Side","Side",1,-1);
    addColumn(tbcfg,"Size","Size",2,20);
    addColumn(tbcfg,"DisplayedSize","DisplayedSize",2,18);
    addColumn(tbcfg,"Price","Price",2,19);
    addColumn(tbcfg,"MktOrderEntryDateTime","MktOrderEntryTime",24,1);
    addColumn(tbcfg,"OriginalMktOrdID","OriginalMktOrdID",1,-1);
    addColumn(tbcfg,"ExecutedSize","ExecutedSize",2,20);
    addColumn(tbcfg,"RemainingSize","RemainingSize",2,20);
    addColumn(tbcfg,"SizeInstrQAO","SizeInstr",2,20);
    addColumn(tbcfg,"MinSize","MinSize",2,20);
    addColumn(tbcfg,"PriceInstr","PriceInstr",2,19);
    addColumn(tbcfg,"LifeTime","LifeTime",1,-1);
    addColumn(tbcfg,"ExpireDate","ExpireDate",6,-1);
    addColumn(tbcfg,"OrderStatus","OrderStatus",1,-1);
    addColumn(tbcfg,"OwnThirdParty","AccountType",1,-1);
    addColumn(tbcfg,"OrderRestriction","SpecialistFlag",1,-1);
    addColumn(tbcfg,"CustomerType","CustomerType",1,-1);
    addColumn(tbcfg,"SecondaryOrderID","OrderReference",1,-1);
    addColumn(tbcfg,"SecondaryOrderIDDate","OrderReferenceDate",24,2);
    addColumn(tbcfg,"CreationPhase","CreationPhase",1,-1);
    addColumn(tbcfg,"WeightedAveragePrice","WeightedAveragePrice",2,19);
    
    tbcfg.setTableSettings(new FontAndLocaleProvider());
    tbcfg.addColumn(new MessageBundleStrings());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 
 private TableDescriptor buildTradeColumns()
  {
    // Trade rows of an order: counterparty, size, price and date.
    TableDescriptor tbcfg;
    Map map;
        
    tbcfg = new TableDescriptor();
    addColumn(tbcfg,"Counterpart","CounterParty",1,-1);
    addColumn(tbcfg,"DealSize","TradeSize",2,20);
    addColumn(tbcfg,"DealPrice","TradePrice",2,19);
    addColumn(tbcfg,"DealDate","TradeDateTime",6,-1);
    
    tbcfg.setTableSettings(new FontAndLocaleProvider());
    tbcfg.addColumn(new MessageBundleStrings());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 private TableDescriptor buildRemainingOrderColumns()
  {
    // Remaining orders with original order ID, sizes, status and entry time.
    TableDescriptor tbcfg;
    Map map;
        
    tbcfg = new TableDescriptor();
    addColumn(tbcfg,"OriginalMktOrdID","MktOrdID",1,-1);
    addColumn(tbcfg,"Side","Side",1,-1);
    addColumn(tbcfg,"Size","Size",2,20);
    addColumn(tbcfg,"DisplayedSize","DisplayedSize",2,18);
    addColumn(tbcfg,"Price","Price",2,19);
    addColumn(tbcfg,"RemainingSize","RemainingSize",2,20);
    addColumn(tbcfg,"OrderStatus","OrderStatus",1,-1);
    addColumn(tbcfg,"SecondaryOrderID","OrderReference",1,-1);
    addColumn(tbcfg,"SecondaryOrderIDDate","OrderReferenceDate",6,-1);
    addColumn(tbcfg,"MktOrderEntryDateTime","MktOrderEntryTime",24,1);
    addColumn(tbcfg,"CustomerType","CustomerType",1,-1);
    
    tbcfg.setTableSettings(new FontAndLocaleProvider());
    tbcfg.addColumn(new MessageBundleStrings());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 private TableDescriptor buildDealColumns()
  {
    // Deal rows with buy and sell order IDs and company codes; size and price use the same type as
    // the text columns here.
    TableDescriptor tbcfg;
    Map map;
        
    tbcfg = new TableDescriptor();
    
    addColumn(tbcfg,"DealID","TradeID",1,-1);
    addColumn(tbcfg,"Side","Side",1,-1);
    addColumn(tbcfg,"DealSize","TradeSize",1,-1);
    addColumn(tbcfg,"DealPrice","TradePrice",1,-1);
    addColumn(tbcfg,"DealDate","TradeDate",24,1);
    addColumn(tbcfg,"DealStatus","TradeStatus",1,-1);
    addColumn(tbcfg,"BuyOrderID","BuyOrderID",1,-1);
    addColumn(tbcfg,"CompanyCode","CompanyCode",1,-1);
    addColumn(tbcfg,"SellOrderID","SellOrderID",1,-1);
    addColumn(tbcfg,"CounterpartCompanyCode","CounterpartyCompanyCode",1,-1);
    
    tbcfg.setTableSettings(new FontAndLocaleProvider());
    tbcfg.addColumn(new MessageBundleStrings());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 
 
 private TableDescriptor buildOtcTradeReportColumns()
  {
    // OTC trade report columns; the Buyer field is labelled User Deleting OTC.
    TableDescriptor tbcfg;
    Map map;
        
    tbcfg = new TableDescriptor();
    addColumn(tbcfg,"DealDate","TradeDate",24,-1);
    addColumn(tbcfg,"RemovalTime","RemovalTime",24,-1);
    addColumn(tbcfg,"PublicationDateTime","PublicationDateTime",24,-1);
    addColumn(tbcfg,"InstrumentCode","InstrumentCode",1,-1);
    addColumn(tbcfg,"OTCStatus","OTCStatus",1,-1);
    addColumn(tbcfg,"MktTransactionDateTime","TransactionDateTime",24,-1);
    addColumn(tbcfg,"DealID","TradeID",1,-1);
    addColumn(tbcfg,"OrigDealID","OrigTradeID",1,-1);
    addColumn(tbcfg,"DealPrice","TradePrice",2,19);
    addColumn(tbcfg,"DealSize","TradeSize",2,20);
    addColumn(tbcfg,"OwnThirdParty","AccountType",1,-1);
    addColumn(tbcfg,"Currency","Currency",1,-1);
    addColumn(tbcfg,"TradingVenue","TradingVenue",1,-1);
    addColumn(tbcfg,"AlternativeMktInd","AlternativeMktInd",1,-1);
    addColumn(tbcfg,"NegotiatedPxInd","NegotiatedPxInd",1,-1);
    addColumn(tbcfg,"LargeTradeInd","LargeTradeInd",1,-1);
    addColumn(tbcfg,"PublishSizeInd","PublishSizeInd",1,-1);
    addColumn(tbcfg,"Buyer","User Deleting OTC",1,-1);
    
    tbcfg.setTableSettings(new FontAndLocaleProvider());
    tbcfg.addColumn(new MessageBundleStrings());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 private TableDescriptor buildOtcTradeListColumns()
  {
    // OTC trade list columns, a shorter set without transaction time or account type.
    TableDescriptor tbcfg;
    Map map;
        
    tbcfg = new TableDescriptor();
    addColumn(tbcfg,"DealDate","TradeDate",24,-1);
    addColumn(tbcfg,"RemovalTime","RemovalTime",24,-1);
    addColumn(tbcfg,"PublicationDateTime","PublicationDateTime",24,-1);
    addColumn(tbcfg,"InstrumentCode","InstrumentCode",1,-1);
    addColumn(tbcfg,"DealID","TradeID",1,-1);
    addColumn(tbcfg,"OrigDealID","OrigTradeID",1,-1);
    addColumn(tbcfg,"DealPrice","TradePrice",2,19);
    addColumn(tbcfg,"DealSize","TradeSize",2,20);
    addColumn(tbcfg,"OTCStatus","OTCStatus",1,-1);
    addColumn(tbcfg,"Currency","Currency",1,-1);
    addColumn(tbcfg,"TradingVenue","TradingVenue",1,-1);
    addColumn(tbcfg,"AlternativeMktInd","AlternativeMktInd",1,-1);
    addColumn(tbcfg,"NegotiatedPxInd","NegotiatedPxInd",1,-1);
    addColumn(tbcfg,"LargeTradeInd","LargeTradeInd",1,-1);
    
    tbcfg.setTableSettings(new FontAndLocaleProvider());
    tbcfg.addColumn(new MessageBundleStrings());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 private TableDescriptor buildOtcTradeDetailColumns()
  {
    // OTC trade detail columns, the same fields as the list layout.
    TableDescriptor tbcfg;
    Map map;
        
    tbcfg = new TableDescriptor();
    addColumn(tbcfg,"DealDate","TradeDate",24,-1);
    addColumn(tbcfg,"RemovalTime","RemovalTime",24,-1);
    addColumn(tbcfg,"PublicationDateTime","PublicationDateTime",24,-1);
    addColumn(tbcfg,"InstrumentCode","InstrumentCode",1,-1);
    addColumn(tbcfg,"DealID","TradeID",1,-1);
    addColumn(tbcfg,"OrigDealID","OrigTradeID",1,-1);
    addColumn(tbcfg,"DealPrice","TradePrice",2,19);
    addColumn(tbcfg,"DealSize","TradeSize",2,20);
    addColumn(tbcfg,"OTCStatus","OTCStatus",1,-1);
    addColumn(tbcfg,"Currency","Currency",1,-1);
    addColumn(tbcfg,"TradingVenue","TradingVenue",1,-1);
    addColumn(tbcfg,"AlternativeMktInd","AlternativeMktInd",1,-1);
    addColumn(tbcfg,"NegotiatedPxInd","NegotiatedPxInd",1,-1);
    addColumn(tbcfg,"LargeTradeInd","LargeTradeInd",1,-1);
    
    tbcfg.setTableSettings(new FontAndLocaleProvider());
    tbcfg.addColumn(new MessageBundleStrings());
    tbcfg.addColumn(new StatusCellRenderer(null));

    map=new HashMap();
    map.put("Table.ForegroundOdd",TradeConstants.DEFAULT_FOREGROUND);
    map.put("Table.BackgroundOdd",TradeConstants.DEFAULT_BACKGROUND);
    map.put("Table.ForegroundEven",TradeConstants.DARK_TEXT);
    map.put("Table.BackgroundEven",TradeConstants.LIGHT_GREY);
    map.put("Table.SelectedCellForeground",TradeConstants.BLACK_BORDER);
    map.put("Table.SelectedCellBackground",TradeConstants.LAVENDER);
    map.put("Table.ConnectionDownCellBackground",TradeConstants.RED);
    map.put("Table.ConnectionDownCellForeground",TradeConstants.WHITE_TEXT);
    map.put("Table.ConnectionWarningCellBackground",TradeConstants.SALMON);
    map.put("Table.ConnectionWarningCellForeground",TradeConstants.WHITE_ALT);
    map.put("Table.InactiveStatusCellBackground",TradeConstants.YELLOW);
    map.put("Table.InactiveStatusCellForeground",TradeConstants.BLACK_ALT);
    tbcfg.setLabels(map);
    
    return(tbcfg);
  }

 private TableDescriptor buildWholesaleOrderColumns() {
     // Wholesale order columns; the Type column is given sub-type 1, and styling comes from
     // applyTableDefaults.
     TableDescriptor tbcfg;
     tbcfg = new TableDescriptor();
     addColumn(tbcfg, "WholesaleOrderEntryTime", "Market Time", 24, -1);
     addColumn(tbcfg, "Type", "Type", 1, 1);
     addColumn(tbcfg, "MktOrdID", "MktOrdID", 1, -1);
     addColumn(tbcfg, "DealID", "TradeID", 1, -1);
     addColumn(tbcfg, "ISIN", "ISIN", 1, -1);
     addColumn(tbcfg, "Symbol", "Symbol", 1, -1);
     addColumn(tbcfg, "Description", "Description", 1, -1);
     addColumn(tbcfg, "Side", "Side", 1, -1);
     addColumn(tbcfg, "Size", "Size", 2, 20);
     addColumn(tbcfg, "Price", "Price", 2, 19);
     addColumn(tbcfg, "LifeTime", "Life Time", 1, -1);
     addColumn(tbcfg, "CounterpartyOperatorCode", "Counterparty", 2, 18);
     addColumn(tbcfg, "SecondaryOrderID", "OrderRef", 1, -1);
     addColumn(tbcfg, "SecondaryOrderIDDate", "OrderRef Date", 24, -1);
     applyTableDefaults(tbcfg);
     return tbcfg;
 }

 private TableDescriptor buildBidAskColumns() {
     // Bid and ask columns whose labels contain newline characters so that headers span several
     // lines.
     TableDescriptor tbcfg;
     tbcfg = new TableDescriptor();
     addColumn(tbcfg, "BuyOrderEntryTime", "Bid\nTime", 24, -1);
     addColumn(tbcfg, "BidOrderID", "Bid\nMktOrderID", 1, -1);
     addColumn(tbcfg, "BidBroker", "Bid\nBrk", 1, -1);
     addColumn(tbcfg, "BuyLifeTime", "Bid\nLife\nTime", 1, -1);
     addColumn(tbcfg, "BidSize", "Bid\nSize", 2, 20);
     addColumn(tbcfg, "BidPrice", "Bid\nPrice", 2, 19);
     addColumn(tbcfg, "AskPrice", "Ask\nPrice", 2, 19);
     addColumn(tbcfg, "AskSize", "Ask\nSize", 2, 20);
     addColumn(tbcfg, "SellLifeTime", "Ask\nLife\nTime", 1, -1);
     addColumn(tbcfg, "AskBroker", "Ask\nBrk", 1, -1);
     addColumn(tbcfg, "AskOrderID", "Ask\nMktOrderID", 1, -1);
     addColumn(tbcfg, "SellOrderEntryTime", "Ask\nTime", 24, -1);
     applyTableDefaults(tbcfg);
     return tbcfg;
 }

 // shared renderers and row/cell colours for every service table
 private void applyTableDefaults(TableDescriptor tbcfg) {
     tbcfg.setTableSettings(new FontAndLocaleProvider());
     tbcfg.addColumn(new MessageBundleStrings());
     tbcfg.addColumn(new StatusCellRenderer(null));
     // A new label map is created on each call, so each descriptor gets its own map.
     Map map = new HashMap();
     map.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
     map.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
     map.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
     map.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
     map.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
     map.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
     map.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
     map.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
     map.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
     map.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
     map.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
     map.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
     tbcfg.setLabels(map);
 }

 /**
  * Returns the combo instrument stored under the PairKey built from the given keys, which was
  * built from TMC_KEY#1 and TMC_KEY#2 when the instrument was added; null when none matches.
  */
 @Override
	public MarketInstrument findByNames(String[] combos)
	{
		    PairKey              combokey;
		    
		    combokey=new PairKey(combos);
		    return((MarketInstrument)mapOfCombo.get(combokey));
	}
	
	/**
	 * True when a combo instrument is stored under the PairKey built from the given keys.
	 */
	@Override
	public boolean isAnyMatch(String[] combos)
	{
		    PairKey             combokey;
		    
		    combokey=new PairKey(combos);
		
		    return(mapOfCombo.containsKey(combokey));
	}

 @Override
 public boolean isLoggable(Level INFO)
 {
	 // Checks the "Service" category at the given level.
	 return(AppLogger.isLoggable("Service", INFO));
 }
 
 /**
  * Only prints lock and the component ID; this method takes no lock.
  */
 @Override
 public void beginRequest(DataComponent dc)
 {
	 System.out.println("lock <"+dc.getDataComponentID()+">");
 }
 /**
  * Only prints unlock and the component ID.
  */
 @Override
 public void endRequest(DataComponent dc)
 {
	 System.out.println("unlock <"+dc.getDataComponentID()+">");
 }
 

 /**
  * Forwards to log2 under the Service category, without a level check.
  */
 @Override
 public void log(Level levelerr, String sht)
 {
	 log2(levelerr,sht);
 }
 
 /**
  * Registers the component under its ID before forwarding, so the events of the reply are
  * dispatched to it.
  */
 @Override
 public void sendRequest(DataComponent dc,ThreadedMessage msx) 
 {
	 mapOfToolApiCallBackListener.put(dc.getDataComponentID(), dc);
	 forwardMessage(msx);
 }
 
 /**
  * Reads the DTCMP property of the message unit. A missing property or an unregistered ID gives
  * null, and the caller then handles the event itself.
  */
 private DataComponent findToolByProperties(ToolIdentifier ts)
 {
	 String            wkey;
	 
	 wkey=ts.getProperty("DTCMP");
	 return((DataComponent)mapOfToolApiCallBackListener.get(wkey));
 }
 
 /**
  * Adds the routing entry for the component's ID, or replaces an existing one.
  */
 protected void registerTool(DataComponent dc)
 {
	 mapOfToolApiCallBackListener.put(dc.getDataComponentID(), dc);
 }
}
