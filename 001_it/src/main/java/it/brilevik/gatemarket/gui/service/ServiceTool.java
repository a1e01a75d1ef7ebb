package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.Main;
import unnamed.RunnableTask;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import javax.swing.tree.TreePath;
import unnamed.MarketService;
import unnamed.RepositoryDataSource;
import unnamed.Proposal;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.RepositoryCoordinator;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.RepositoryListener;
import unnamed.MarketOperatorsComponent;
import unnamed.DataComponent;
import unnamed.ToolRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.ToolConfig;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.PriceInfoProperties;
import unnamed.MarketSegmentsDataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.trsp.TrspEvent;
import unnamed.ToStringComparator;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.ActionFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import javax.swing.SwingUtilities;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.MemberConfig;
import unnamed.PrimaryKey;
import unnamed.TraderConfigManager;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import unnamed.BrokerMessage;
import unnamed.LegSource;
import unnamed.AppException;
import unnamed.EventBus;
import it.brilevik.gatemarket.gui.core.FrameManagerImpl;
import it.brilevik.gatemarket.gui.dictionary.ResultListener;
import it.brilevik.gatemarket.gui.dictionary.dictcomponent.InstrumentDictionaryPanel;
import it.brilevik.gatemarket.gui.dictionary.dictcomponent.DayCountingComboHandler;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.util.IntHolder;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import unnamed.CancellationMatcher;
import it.brilevik.gatemarket.gui.dictionary.GroupNode;
import java.util.Comparator;
import unnamed.NamedComparator;
import unnamed.InstrumentFilter2;
import unnamed.ListArrayHolder;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Calendar;
import it.brilevik.gatemarket.util.DataConverter;
import java.io.PrintWriter;
import java.io.StringWriter;
import unnamed.Application;
import unnamed.FieldListComparator;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.BaseCellColorizer;
import unnamed.BaseCellColorizer;
import unnamed.SeparatorRowRenderer;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import java.awt.Color;
import unnamed.DescriptorException;
import unnamed.TableLayoutCache;
import unnamed.CredentialUtil;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

/**
 * Service tool: sets up the data components of the service unit
 * and handles the market dictionary subscriptions.
 * <p>
 * Service tool that receives inquiry and notify replies during startup. It fills the market,
 * dictionary, primary key, FIX mapping and grouping tables, and advances the startup sequence as
 * each step ends. Replies meant for a registered callback are passed on before any handling.
 * <p>
 * Holds the per-market dictionary structures and drives the startup inquiries. The chain runs
 * dictionary fields, then primary keys, then fix fields, then either the pending tool instruments
 * or group values, DictionaryTreeEx and the instruments. Each *Executed method starts the next
 * step.
 * <p>
 * Holds the loaded instruments of each market, plus named sorted views over them. Views are kept
 * in step as instruments are added or changed, and are shared by reference count.
 * <p>
 * Supplies the table layout for each tool, chosen by a numeric tool id and a string table id.
 * Table ids are scoped per tool, so the same id can name unrelated tables under different tools.
 * <p>
 * Each private factory below builds and returns a new TableDescriptor and reads or writes no
 * instance field, so a caller may build the same table again and get an object that shares no
 * renderer, colorizer or style map with an earlier one.
 * <p>
 * Builds one TableDescriptor per limit view. Every factory here makes a new descriptor with its
 * own renderers, colorizer and color map, so no two tables share column or color state. Thirteen
 * factories repeat the same renderer and color setup; a change to that setup has to be made in
 * each of them.
 * <p>
 * Builds the table descriptors for this tool. Every builder returns a new TableDescriptor, so no
 * two tables share columns, renderers or properties. The pattern is the same each time: add the
 * columns, install the renderers, then apply one fixed set of twelve color properties.
 * <p>
 * Builds the table descriptors for this tool. Every descriptor built here gets its own header
 * renderer, cell renderer and colorizer, plus the same twelve color keys. A column length of -1
 * asks the type registry for the type's default length.
 * <p>
 * Builds the column layouts for the service tables. Each factory call returns a new
 * TableDescriptor with its own renderers, colorizer and colour map, so no two models share these
 * instances.
 * <p>
 * Builds the column descriptors for the service tool's tables: trades, FX and SC price info, RFQ,
 * RFQ responses and dealer quotes. Every descriptor gets the same header renderer, cell renderer,
 * colorizer and twelve-entry color map, so a styling change has to be made in every builder.
 * <p>
 * A tool acting as the market service for data components. It forwards their messages to the
 * server and keeps each sender in a callback map keyed by data component id, so replies can be
 * routed back. It also builds the table layouts used by its views.
 */
public class ServiceTool extends ToolInstance implements ToolConfig, RepositoryDataSource,  ActionListener {

	private static final String INQUIRE_MARKET_INSTRUMENTS = "Inquire.System.MarketDictionary"; //$NON-NLS-1$
    
    private static final String NOTIFY_MARKET_INSTRUMENTS = "Notify.System.MarketDictionary"; //$NON-NLS-1$
   
    private static final String INQUIRE_USER_TOOL_MARKET = "Inquire.System.GetUserToolMarket"; //$NON-NLS-1$
    protected static final String NOTIFY_USER_TOOL_MARKET = "Notify.System.GetUserToolMarket"; //$NON-NLS-1$
   
    private static final String INQUIRE_BINARY_MARKET_INSTRUMENTS_DICTIONARY = "Inquire.System.BinaryMarketInstruments"; //$NON-NLS-1$
   
    private static final String NOTIFY_BINARY_MARKET_INSTRUMENTS_DICTIONARY = "Notify.System.BinaryMarketInstruments"; //$NON-NLS-1$
   
    private static final String INQUIRE_DICTIONARY_FIELDS = "Inquire.System.DictionaryFields"; //$NON-NLS-1$
   
    private static final String NOTIFY_DICTONARY_FIELDS = "Notify.System.DictionaryFields"; //$NON-NLS-1$
     
    private static final String INQUIRE_DICTIONARY_TREE = "Inquire.System.DictionaryTree"; //$NON-NLS-1$
   
    private static final String NOTIFY_DICTIONARY_TREE = "Notify.System.DictionaryTree"; //$NON-NLS-1$
    
    private static final String INQUIRE_DICTIONARY_TREE_EX = "Inquire.System.DictionaryTreeEx"; //$NON-NLS-1$
   
    private static final String NOTIFY_DICTIONARY_TREE_EX = "Notify.System.DictionaryTreeEx"; //$NON-NLS-1$
    
    protected Properties dictionaryFields;
    
    /**
     * The subscription is sent under the Subscribe name, while incoming data is matched against
     * the Notify name in _onSubscribeData.
     */
    private static final String SUBSCRIBE_TMC_DICTIONARY = "Subscribe.DS.TMCDictionary"; //$NON-NLS-1$
   
    private static final String NOTIFY_TMC_DICTIONARY = "Notify.DS.TMCDictionary"; //$NON-NLS-1$
 
    private static final String INQUIRE_MARKET_PRIMARY_KEYS = "Inquire.System.DictionaryPrimaryKeyEx"; //$NON-NLS-1$

    private static final String NOTIFY_MARKET_PRIMARY_KEYS = "Notify.System.DictionaryPrimaryKeyEx"; //$NON-NLS-1$

    private static final String INQUIRE_MARKET_DICTIONARY_FIX_FIELDS = "Inquire.System.MarketDictionaryFixFields"; //$NON-NLS-1$

    private static final String NOTIFY_MARKET_DICTIONARY_FIX_FIELDS = "Notify.System.MarketDictionaryFixFields"; //$NON-NLS-1$

    private static final char SEP_KEY = (char)7;

    private static final String SEP_CHAR = "\u001D"; //$NON-NLS-1$
    
    private static final char OLD_CHAR28= '\u001C';
 
    private static final char OLD_CHAR30 = '\u001E';

    protected static final String SERVICE= "Service";//$NON-NLS-1$

   
    private Lock startupLock;
    
	private int startupSeq;

    /**
     * Key tool ID, value list of Market.
     */
    protected   Map mapOfMarketTool;
   
    /** Mappa che definisce, per ogni piazza, gli strumenti.
     * Viene indicizzata per codice mercato. */
   protected final Map mapOfMarketInstruments = new HashMap();

    /** Mappa che definisce, per ogni piazza, la lista parziale di strumenti caricati.
     * Viene indicizzata per Market.
     */
    protected final Map mapOfLoadedInstruments = new HashMap();

    /**
     * Liste virtuali dei market composti: uniscono le liste degli strumenti dei sotto-market.
     * Vengono create e messe in cache da getVirtualList.
     */
    protected Map mapOfVirtualLists = new HashMap();
    /** Mappa dei mercati, indicizzata per chiave del mercato.
     */
    protected   Map mapOfMarket;
    /**
     * Nome del market -> Supermarket che raggruppa i suoi market
     */
    protected   Map mapOfSuperMarket;
    /**
     * Mappa contenente tutte le Strutture ordinate caricate.
     */
    protected   Map mapOfSortedList = new HashMap();
    /**
     * Mappa dei riferimenti alla struttura ordinata
     */
    protected   Map mapOfSortedListReference = new HashMap();
    /**
     * Key mkt.
     * Element <KeyDefinition[]>
     */
    protected   Map mapOfPrimaryKeys = new HashMap();
    /**
     * Mappa tra nome della struttura e struttura
     */
    protected   Map mapOfSortedStruct = new HashMap();    
    /**
     * Keyed by Market. The value is an array of maps indexed by leg count, as read in
     * getInstrument.
     */
    protected   Map instrByPrimaryKey = new HashMap();
    /**
     * Key mkt.
     * Element <HashMap[]> ;
     * map[0]: key= dictionary field descr, value=fix field id
     * map[1]: key= fix field id, values=dictionary field descr
     */
    protected   Map mapOfFixMapping = new HashMap();
    
    /*
     * Tmp set to mark market array instruments to resize.
     */
    protected   Set tmpSetOfMarketArrayToResize = new HashSet();
    static Map appMap = new HashMap();
    /**
     * Key tool ID, value tool name.
     */
    private Map mapOfAvailableTools;
    /** Mappa che associa le chiavi delle componenti di un combo allo strumento combo. */
    private Map mapOfCombo;
    private Map mapOfComparator;
    
    protected Properties serviceProperties;
  
    /**
     * build nr. della gui
     */
  protected String build;
    /**
     * versione della gui
     */
    protected String version;
	
    static final Lock instrumentLock = new Lock();
    private RunnableTask onItemDoneAction;
    /**
     * key==mkt, value=list of dictionary field descriptions for group by
     */
    public Map mapOfGrouping;
    /** element String */
    private List listOfGrouping;
    /**
     * Root grouping nodes shown in the dictionary dialog, kept sorted as roots are added.
     */
    public List listOfDictionaryDialogInstrumentGrouping;
    
    // Serve per evitare che ci siano delle duplicazioni di nodi di raggruppamento in giro.
    public Map mapOfVisitedPath;
	public Map mapOfBufferedOutputStream;

	private static boolean SAVE_INSTRUMENTS_ON_DISK;
	private static String SAVE_INSTRUMENTS_FOLDER;
	private static int SAVE_INSTRUMENTS_DAYS_OFFSET;
    
    /** elemente String */
    private Set listOfLoadGroupMarket;
    private Map mapOfFields;
    /**
     * A raw map from data component id to the component that receives replies. Entries are added
     * by send and registerCallBack, and nothing in this class removes them.
     */
    private Map mapOfToolApiCallBackListener;

    /**
	 * Static, so one cached fix descriptor is shared by every ServiceTool instance. It stays null
	 * until a layout has loaded without a DescriptorException, and nothing shown here resets it.
	 */
    private static TableDescriptor dictionaryFix;

    /**
	 * Shared cache for the scroll descriptor. It follows the same rules as dictionaryFix.
	 */
    private static TableDescriptor dictionaryScroll;

	/**
     * Set di mercati lockati
     */
	private Set setOfLockedInstruments;

    private Map toolsProperties =  new HashMap();

		private static final ToStringComparator stringComparator =  new ToStringComparator();
	
		private TraderGroupsDataComponent traderGroupsDataComponent;
	
		private MarketSegmentsDataComponent marketSegments;

		/** The desk's repositories (proposals, triggers, care orders, baskets), started once the user's tools are loaded. */
		private RepositoryCoordinator repositoryCoordinator;
	
    /**
     * Number of primary key inquiries still waiting for their last reply.
     */
	private int inqMarketPrimaryKeysSent = 0;

    /**
     * Number of fix field inquiries still waiting for their last reply.
     */
    private int inqDictionaryFixFieldsSent = 0;

    /**
     * Chooses what follows fix fields: the pending tool instruments when true, group values
     * otherwise.
     */
    private boolean loadingInstrumentsFromTool=false;

    private List listOfLoadingInstrumentsFromTool =  new LinkedList();

    private PriceInfoProperties clientPropertiesDataComponent;
    
    private int counter = 0;

    /**
     * Upper bound of instrument notifications allowed to wait on the EDT.
     */
    private int MAX_EVENT_Q = 100;
    
    private Object lockNotifyInstrument = new Object();
    
    private ListenerAction dictionaryAction;
    
	private DictionaryToolFrame dictionaryToolFrame;
 
    /**
     * key=market name, value=sorted set of its sub market names
     */
 public Map marketInfoSubmarkets;

    /**
     * Markets awaiting refresh, keyed by name. It is null when nothing is pending.
     */
    private Map tmp;


    /**
     * @see it.brilevik.gatemarket.gui.core.ToolInstance#resetStaticField()
     */
    @Override
    public void resetStaticField(){
    	// Must run only after initialize(), which creates most of the maps cleared below; called
    	// earlier, those fields are still null.
    	super.resetStaticField();
    
    // appMap is static, so clearing it here empties it for every ServiceTool instance, not only
    // this one.
    appMap.clear();
    mapOfMarketTool.clear();
    mapOfMarket.clear();
    mapOfMarketInstruments.clear();
    mapOfAvailableTools.clear();
    mapOfComparator.clear();
    mapOfGrouping.clear();
    listOfDictionaryDialogInstrumentGrouping.clear();
    mapOfVisitedPath.clear();
		mapOfBufferedOutputStream.clear();
    mapOfCombo.clear();
    
   }

    
    /**
     * This method initializes this
     * 
     * @return void
     */
    @Override
    public void initialize() {
        
        // Done first, before any data component below is created and registered as a callback.
        DataComponent.setService(this);    	
     
    	mapOfToolApiCallBackListener = new HashMap();
    	 setOfLockedInstruments= new HashSet();

	        mapOfFields = new HashMap();
		startupLock = new Lock(); 
	    startupSeq = 0;
        mapOfMarketTool = new HashMap();
        
        mapOfMarket = new HashMap();
        mapOfSuperMarket = new HashMap(); 
                       
        mapOfCombo = new HashMap();
        
        mapOfAvailableTools = new HashMap();
        
        mapOfComparator = new HashMap();
        
        mapOfGrouping = new HashMap();
        listOfGrouping= new ArrayList();

        listOfDictionaryDialogInstrumentGrouping = new ArrayList();
        mapOfVisitedPath = new HashMap();
		mapOfBufferedOutputStream= new HashMap();
        // Level.parse throws on a null or unknown level name, so LOG_LEVEL must hold a valid
        // level; the logger is set up here, before any log2 call later in initialize.
        _initLogger( 
                (String)ResourceLoader
                        .getProperty(getToolUnit().getToolId(), "LOG_FILE"), SERVICE, Level //$NON-NLS-1$
                        .parse((String)ResourceLoader.getProperty(getToolUnit()
                                .getToolId(), "LOG_LEVEL")));

		// save instruments timeline
		SAVE_INSTRUMENTS_ON_DISK= false;
		String tmpBoolean= (String)ResourceLoader.getProperty(getToolUnit().getToolId(), "SAVE_INSTRUMENTS_ON_DISK");
		if (tmpBoolean!=null){
			SAVE_INSTRUMENTS_ON_DISK= Boolean.valueOf(tmpBoolean).booleanValue();
		}

		SAVE_INSTRUMENTS_DAYS_OFFSET= 1;
		String tmpNumber= (String)ResourceLoader.getProperty(getToolUnit().getToolId(), "SAVE_INSTRUMENTS_DAYS_OFFSET");
		if (tmpNumber!=null){
			// A value that is not a number throws NumberFormatException here and stops initialize.
			SAVE_INSTRUMENTS_DAYS_OFFSET= Integer.valueOf(tmpNumber).intValue();
		}

		SAVE_INSTRUMENTS_FOLDER= ".";
		String tmpFolder= (String)ResourceLoader.getProperty(getToolUnit().getToolId(), "SAVE_INSTRUMENTS_FOLDER");
		if (tmpFolder!=null){
			SAVE_INSTRUMENTS_FOLDER= tmpFolder;
		}
                
        version = (String)Main.aboutProperties.get("ABOUT_VERSION");
        
        build = (String)Main.aboutProperties.get("ABOUT_BUILD");        
        
        ToolIdentifier serviceUnit=getToolUnit();
    

        onItemDoneAction = new ServiceItemAction(this);
        AlertsManager.register(getToolID(), getToolUnit().getToolId(), this);

        increaseStartupSeq();

        initMarketSegmentsRepository();
        initTraderGroupRepository() ;
        initMarketOperatorsRepository();
        sendUserId();
        initClientPropertiesRepository();
        repositoryCoordinator = new RepositoryCoordinator("REPOSITORY_COORDINATOR", this, serviceUnit.copy(), getToolApi().getServerList());
        loadNoGlobalCancellationGroups();
        // The tables' column layouts, asked once per table; the dictionary and price tables read them.
        TableLayoutCache tableLayout = new TableLayoutCache("TABLE_COLUMNS", this, getToolUnit().copy());
        this.registerCallBack(tableLayout);
        tableLayout.init();
        // Registered under "TradeManager" with a copy of the unit, not the unit itself.
        ToolRegistry.register("TradeManager", this, serviceUnit.copy());
                
        // Params are "key=value" pairs split by ';' with no trailing separator, e.g. user "u1"
        // gives "UserName=u1;Environment=1".
        InquireMessage priceInfoRow = new InquireMessage(serviceUnit, new String[]{ INQUIRE_USER_TOOL_MARKET, "UserName=" + getUserName() + ";Environment=1"});//$NON-NLS-1$

        // The isLoggable guard keeps the long concatenated message from being built when FINE is
        // off; the same pattern is used throughout.
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log2(Level.FINE, "T[" + Thread.currentThread() + "] [initialize] [" +  "] Sending " + INQUIRE_USER_TOOL_MARKET + " params=(" + "UserName=" + getUserName() + ";Environment=1" + ")\n");
        }
        
        // Sent last, after every data component has been created and registered.
        sendMessageToServer(priceInfoRow);
        
            }
    
    private void initTraderGroupRepository() {
		if (AppLogger.isLoggable("Service", Level.FINEST)) {
			log2(Level.FINEST, "T[" + Thread.currentThread()
					+ "] [initTraderGroupRepository] []\n");
		}

		ToolIdentifier toolId=getToolUnit().copy();
		
		traderGroupsDataComponent= new TraderGroupsDataComponent("TRADER_GROUP", this,toolId);
		this.registerCallBack(traderGroupsDataComponent);
		
	}

	/**
	 * Method initMarketSegmentsRepository.
	 */
	private void initMarketSegmentsRepository() {
		if (AppLogger.isLoggable("Service", Level.FINEST)) {
			log2(Level.FINEST, "T[" + Thread.currentThread()
					+ "] [initTraderGroupRepository] []\n");
		}

		ToolIdentifier toolId=getToolUnit().copy();
		
		marketSegments= new MarketSegmentsDataComponent("MARKET_SEGMENTS", this,toolId);
		this.registerCallBack(marketSegments);
		
	}

	/**
	 * Method initClientPropertiesRepository.
	 */
	private void initClientPropertiesRepository() {
		if (AppLogger.isLoggable("Service", Level.FINEST)) {
			log2(Level.FINEST, "T[" + Thread.currentThread()
					+ "] [initTraderGroupRepository] []\n");
		}

		clientPropertiesDataComponent= PriceInfoProperties.create("ClientPropertiesDataComponent", this,getToolUnit().copy());
		// Registered before load(), so findCallBack can already match the component when replies
		// for it arrive.
		this.registerCallBack(clientPropertiesDataComponent);
		clientPropertiesDataComponent.load();
	}

	private void initMarketOperatorsRepository() {
		
		if (AppLogger.isLoggable("Service", Level.FINEST)) {
			log2(Level.FINEST, "T[" + Thread.currentThread()
					+ "] [initMarketOperatorsRepository] []\n");
		}
    	
        ToolIdentifier toolId=getToolUnit().copy();
		
        MarketOperatorsComponent marketOperatorsDataComponent=new MarketOperatorsComponent("PricingInfoMarkets", this,toolId);
		this.registerCallBack(marketOperatorsDataComponent);
		// As above, registration comes before requestMarketOperators(), which takes the member and user names.
		marketOperatorsDataComponent.requestMarketOperators(this.getMemberName(), this.getUserName());
		
	}

	private void subscribeInstrumentUpdate(Market marketInfo) {
        
		if (AppLogger.isLoggable("Service", Level.FINEST)) {
			log2(Level.FINEST, "T[" + Thread.currentThread()
					+ "] [subscribeInstrumentUpdate] [marketInfo="
					+ marketInfo + "]\n");
		}

        // Markets without subscribeUpdates get no TMC dictionary subscription at all.
        if(marketInfo.tmcEnabled){
            String market=marketInfo.marketName;
            String subMarket=marketInfo.subMarketName;
            ToolIdentifier unit=getToolUnit().copy();
            // The OBJ_ID is "TMC" followed by the market's toString(); _onSubscribeStatus copies
            // it unchanged into the follow-up subscription.
            String objId="TMC" + marketInfo.toString();
            unit.setProperty("OBJ_ID", objId);
            unit.setProperty("Market",market); //$NON-NLS-1$ //$NON-NLS-2$
            unit.setProperty("SubMarketEx",subMarket); //$NON-NLS-1$  
            // This className property is what _onSubscribeStatus checks to recognise a TMC
            // dictionary status; without it the status goes to the superclass.
            unit.setProperty("className",SUBSCRIBE_TMC_DICTIONARY); //$NON-NLS-1$
            // The first subscription goes to delivery "20" for the market; the follow-up in
            // _onSubscribeStatus uses "300".
            Delivery delivery= new Delivery("20", market, null);                 
            StringBuilder sb = new StringBuilder();
            // For market "M1" and sub-market "S1" this gives "GKDisseminator=M1;SubMarketEx=S1;".
            sb
                    .append("GKDisseminator").append('=').append(market).append(';') //$NON-NLS-1$
                    .append("SubMarketEx").append('=').append(subMarket).append(';');  //$NON-NLS-1$
            String params = sb.toString();
            SubscribeMessage subscribeMessage = new SubscribeMessage(
            		unit, 
                    new String[] { SUBSCRIBE_TMC_DICTIONARY, params, String.valueOf(Constants.SUBSCRIPTION_MODE) });//$NON-NLS-1$
            // Sent non-persistent, unlike nothing else here that sets the flag explicitly.
            subscribeMessage.setPersistent(false);
            subscribeMessage.setDelivery(delivery);
            if (AppLogger.isLoggable("Service", Level.FINE)) {
                log2(Level.FINE,"T[" + Thread.currentThread()+ "] [subscribeInstrumentUpdate] [marketInfo="+ marketInfo + "] Sending "+ SUBSCRIBE_TMC_DICTIONARY+ " params=("+ params +")\n");
            }
            sendMessageToServer(subscribeMessage);
        }
		
	}

	 protected void callStartupExecuted() {
	        
	      	if (AppLogger.isLoggable("Service", Level.FINEST)) {
				log2(Level.FINEST, "T[" + Thread.currentThread()
						+ "] [callStartupExecuted] []\n");
			}
	      	 startupExecuted();
	    }

    @Override
    public void instanceToolPhaseEnd(boolean isStartup) {
    
    }

	@Override
	public void _onUnitStatusData(ToolIdentifier requestUnit,
            Delivery destination, String unit, long requestId,
            ReceiveMessage listener) {
	    
	    if (AppLogger.isLoggable("Service", Level.FINEST)) 
	    {
	        log2(Level.FINEST, "T[" + Thread.currentThread() 
	                +"] [_onUnitStatusData] [unit=" + requestUnit +", delivery="+destination+", status="+unit+", messageID="+requestId+"]\n");
	    }
	       // A data component registered for the listener's unit always takes precedence; the
	       // service only handles the event when none is found.
	       final DataComponent dataComponent = findCallBack(listener.getUnit());
       if (dataComponent != null)
       {
           listener.perform(dataComponent);
       } else
       {
           super._onUnitStatusData(requestUnit, destination, unit, requestId, listener);
       }
	}
    
    @Override
    public void _onUnsubscribeNotify(ToolIdentifier requestUnit,
            Delivery destination, boolean isPersistent, String className,
            long sendMessageID, long responseMessageID, ReceiveMessage listener){
	           if (AppLogger.isLoggable("Service", Level.FINEST)) 
	            {
	                log2(Level.FINEST, "T[" + Thread.currentThread() 
	                        +"] [_onUnsubscribeNotify] [unit=" + requestUnit +", delivery="+destination+", result="+isPersistent+", sendMessageID="+sendMessageID+", messageID="+responseMessageID+"]\n");
	            }
	               final DataComponent dataComponent = findCallBack(listener.getUnit());
               if (dataComponent != null)
               {
                   listener.perform(dataComponent);
               } else
               {
                   super._onUnsubscribeNotify(requestUnit, destination, isPersistent, className, sendMessageID, responseMessageID, listener);
               }
    }
    
    @Override
    public void _onTrspEvent(TrspEvent event){
    	
    	if (AppLogger.isLoggable("Service", Level.FINEST)) 
		{
			log2(Level.FINEST, "T[" + Thread.currentThread() 
					+"] [_onTrspEvent] [event=" + event +"]\n");
		}
    	super._onTrspEvent(event);
        
    }
    
    @Override
    public void _onSubscribeStatus(ToolIdentifier requestUnit,
            Delivery destination, boolean isPersistent, String className,
            String subscribeClassName, String instanceId, long sendMessageID,
            long responseMessageID, ReceiveMessage listener) {
                if (AppLogger.isLoggable("Service", Level.FINEST)) 
                {
                    log2(Level.FINEST, "T[" + Thread.currentThread() 
                            +"] [_onSubscribeStatus] [unit=" + requestUnit +", delivery="+destination+", result="+isPersistent+", specification="+className+", className="+subscribeClassName+", data="+instanceId+", sendMessageID="+sendMessageID+", messageID="+responseMessageID+"]\n");
                }
        // Same precedence rule: a registered data component gets the status first.
        final DataComponent dataComponent = findCallBack(listener.getUnit());
        if (dataComponent != null) {

            listener.perform(dataComponent);
		} else {
			String serviceSubscriptionEvent=requestUnit.getProperty("className"); //$NON-NLS-1$
			// Only statuses whose request unit carries the TMC dictionary className are handled
			// here; all others without a callback go to the superclass.
			if(serviceSubscriptionEvent!=null && serviceSubscriptionEvent.equals(SUBSCRIBE_TMC_DICTIONARY)){
					Properties app=PropertyParser.parse(instanceId,';');
					String statusId=app.getProperty("StatusId");//$NON-NLS-1$
					// The StatusId is read from "key=value;" pairs; a missing or non-numeric
					// StatusId makes parseInt throw NumberFormatException.
					int intStatusId=Integer.parseInt(statusId);
					// Only status 0 or 2 triggers the follow-up subscription; any other value
					// sends nothing and logs nothing.
					boolean valid = (intStatusId==0||intStatusId==2);
					if(valid){
						ToolIdentifier unit=getToolUnit().copy();
						// OBJ_ID, Market and SubMarketEx are copied from the original request so
						// the follow-up addresses the same market and sub-market.
						unit.setProperty("OBJ_ID", requestUnit.getProperty("OBJ_ID")); //$NON-NLS-1$ //$NON-NLS-2$ 
						unit.setProperty("Market",requestUnit.getProperty("Market")); //$NON-NLS-1$ //$NON-NLS-2$
						unit.setProperty("SubMarketEx",requestUnit.getProperty("SubMarketEx")); //$NON-NLS-1$  //$NON-NLS-2$
						// The follow-up goes to delivery "300" for the market instead of the "20"
						// used by the first subscription.
						Delivery delivery= new Delivery("300", requestUnit.getProperty("Market"), null);//$NON-NLS-1$  //$NON-NLS-2$
						StringBuilder sb = new StringBuilder();
						// Unlike the first request, these params also repeat Market and add the
						// subscription type, e.g.
						// "GKDisseminator=M1;Market=M1;SubMarketEx=S1;<SUBSCRIPTION_TYPE>=300;".
						sb
								.append("GKDisseminator").append('=').append(requestUnit.getProperty("Market")).append(';') //$NON-NLS-1$  //$NON-NLS-2$
								.append("Market").append('=').append(requestUnit.getProperty("Market")).append(';') //$NON-NLS-1$  //$NON-NLS-2$
								.append("SubMarketEx").append('=').append(requestUnit.getProperty("SubMarketEx")).append(';')
								.append(GuiConstants.SUBSCRIPTION_TYPE).append('=').append("300").append(';'); //$NON-NLS-1$  //$NON-NLS-2$
						String params = sb.toString();
						InquireMessage priceInfoRow = new InquireMessage(unit, 
				                new String[]{ SUBSCRIBE_TMC_DICTIONARY, params, String.valueOf(Constants.SUBSCRIPTION_MODE)},false,
				                false);
				             priceInfoRow.setDelivery(delivery);
				          
				             sendMessageToServer(priceInfoRow);
					}
			} else {
				super._onSubscribeStatus(requestUnit, destination, isPersistent, className, subscribeClassName, instanceId, sendMessageID, responseMessageID, listener);
			}
		}
            }

    /**
	 * Method _onSubscribeNotify.
	 * @param requestUnit
	 * @param serverKey
	 * @param isPersistent
	 * @param specification
	 * @param className
	 * @param statusMessageId
	 * @param requestId
	 * @param listener
	 */
	@Override
	public void _onSubscribeNotify(ToolIdentifier requestUnit,
            Delivery serverKey, boolean isPersistent, String specification,
            String className, long statusMessageId, long requestId,
            ReceiveMessage listener) {
	    
	    if (AppLogger.isLoggable("Service", Level.FINEST)) 
        {
            log2(Level.FINEST, "T[" + Thread.currentThread() 
                    +"] [_onSubscribeNotify] [unit=" + requestUnit +", delivery="+serverKey+", result="+isPersistent+", specification="+specification+", className="+className+", sendMessageID="+statusMessageId+", messageID="+requestId+"]\n");
        }
	    
      // Without a registered data component, only TMC dictionary notifies are looked at; every
      // other class is dropped without reaching the superclass.
      final DataComponent dataComponent = findCallBack(listener.getUnit());
    if (dataComponent != null) {

        listener.perform(dataComponent);
    } else 
        if (className.equals(SUBSCRIBE_TMC_DICTIONARY)){
            	// Here isPersistent carries the result, as the log label "result=" shows; false
            	// means the subscription failed, and success is ignored.
            	if(!isPersistent){
            	    String message1 = "<"+SUBSCRIBE_TMC_DICTIONARY+">"
            	    +" failed for <"+requestUnit.getProperty("Market")+"> <"+specification+">";
            	    if (AppLogger.isLoggable("Service", Level.SEVERE)) {
                        log2(Level.SEVERE, message1);
                    }
            	    // The log panel entry is written only when the log frame is active; the SEVERE
            	    // file log does not depend on it.
            	    if (LogFrameUtils
                    .isLoggingEnabled()) {
                        LogFrameUtils
                                .log("service", LogPanel.ERROR,
                                message1, true);
                    }
                    
            	}      	       
            }
	}

	/**
	 * Method _onSubscribeData.
	 * @param requestUnit
	 * @param serverKey
	 * @param isPersistent
	 * @param specification
	 * @param className
	 * @param statusInstanceId
	 * @param statusMessageId
	 * @param requestId
	 * @param listener
	 */
	@Override
	public void _onSubscribeData(ToolIdentifier requestUnit,
            Delivery serverKey, boolean isPersistent, String specification,
            String className, String statusInstanceId, long statusMessageId,
            long requestId, ReceiveMessage listener) {

        if (AppLogger.isLoggable("Service", Level.FINEST)) 
        {
            log2(Level.FINEST, "T[" + Thread.currentThread() 
                    +"] [_onSubscribeData] [unit=" + requestUnit +", delivery="+serverKey+", result="+isPersistent+", specification="+specification+", className="+className+", data="+statusInstanceId+", sendMessageID="+statusMessageId+", messageID="+requestId+"]\n");
        }
        
       final DataComponent dataComponent = findCallBack(listener.getUnit());
        if (dataComponent != null) {
            listener.perform(dataComponent);
        } else{
            
            // Without a registered data component, only NOTIFY_TMC_DICTIONARY data is handled; any
            // other data is dropped and not passed to the superclass.
            if (className.equals(NOTIFY_TMC_DICTIONARY)){
                onTmcDictionaryNotify(isPersistent, statusInstanceId, requestUnit, specification, serverKey, className, statusMessageId, requestId);
            }
                        
        }
  }

	/**
	 * Handles a TMC dictionary notify: raises an alert and forwards the data
	 * on success, logs the failure otherwise.
	 */
	private void onTmcDictionaryNotify(boolean isPersistent, String statusInstanceId,
            ToolIdentifier requestUnit, String specification, Delivery serverKey,
            String className, long statusMessageId, long requestId) {
                // isPersistent is the result flag: true means the dictionary data arrived, false
                // means the notify failed.
                if (isPersistent) {
                   // The alert is filed under the tree path service -> 0.
                   String[]path={"service","0"};
    				TreePath tp=new TreePath(path);
    				StringBuilder sb = new StringBuilder();
                    sb.append("New Flexco Received");
                    AlertsManager.addAlert(tp,"0",sb.toString(),"Flexco",null);
                    // statusInstanceId is passed on unparsed; the listeners of
                    // fireInstrumentUpdate receive the raw data string.
                    fireInstrumentUpdate(statusInstanceId);
                    
                } else {
                    String message1 = "<"+NOTIFY_TMC_DICTIONARY+">"
            	    +" failed for <"+requestUnit.getProperty("Market")+"> <"+specification+">";
            	    if (AppLogger.isLoggable("Service", Level.SEVERE)) {
                        // The log tag names _onSubscribeData because this method is called from
                        // there with all of its arguments.
                        log2(Level.SEVERE, "T[" + Thread.currentThread() 
                                +"] [_onSubscribeData] [unit=" + requestUnit +", delivery="+serverKey+", result="+isPersistent+", specification="+specification+", className="+className+", data="+statusInstanceId+", sendMessageID="+statusMessageId+", messageID="+requestId+"] "+message1+"\n");
                    }
                    // As with subscribe failures, the log panel is written only when the log frame
                    // is active.
                    if (LogFrameUtils
                    .isLoggingEnabled()) {
                        LogFrameUtils
                                .log("service", LogPanel.ERROR,
                                message1, true);
                    }

				}
	}
    @Override
	public void _onInquireNotify(ToolIdentifier unit, Delivery delivery,
                               boolean result, String specification,
                               String className, long sendMessageID,
                               long messageID, ReceiveMessage message) {
        if (AppLogger.isLoggable("Service", Level.FINEST)) {
            log2(Level.FINEST, "T[" + Thread.currentThread() + "]" +
                 " [_onInquireNotify]" +
                 " [unit=" + unit + ", delivery=" + delivery +
                 ", result=" + result + ", specification=" + specification +
                 ", className=" + className + ", sendMessageID=" + sendMessageID +
                 ", messageID=" + messageID + "]\n");
        }
        
        // A message whose tool identifier has a registered callback belongs to another component.
        // It is handed over as is, and none of the failure handling below runs for it.
        DataComponent callback = findCallBack(message.getUnit());
        if (callback != null) {
            // acquire the event and deliver to the originator
            message.perform(callback);
            return;
        }
        
        // Only failures are handled here. Each known class name closes the startup step it belongs
        // to, so startup goes on even when an inquiry fails.
        if (result == false) {
            StringBuilder strBuf = new StringBuilder();
            if (className.equals("Inquire.System.BinaryMarketInstruments")) {
                String mkt = unit.getProperty("Market");
                String subMkt = unit.getProperty("SubMarketEx");
                String mktVisName = unit.getProperty("mktVisName");
                strBuf.append("<").
                      append(className).
                      append("> for <").
                      append(mktVisName).
                      append("> failed <").
                      append(specification).
                      append(">, trying with <").
                      append("Inquire.System.MarketDictionary").
                      append(">");
                // A failed binary instrument inquiry is retried once with the dictionary form for
                // the same market and sub market. No startup step is closed here, because the
                // retry's own reply will close it.
                Market newMkt = getMarketInfo(mkt, subMkt);
                sendInquiry(newMkt, "Inquire.System.MarketDictionary");
            }
            else if (className.equals("Inquire.System.MarketDictionary")) {
                String mktVisName = unit.getProperty("mktVisName");

                strBuf.append("<").
                    append(className).
                    append("> for <").
                    append(mktVisName).
                    append("> failed <").
                    append(specification).
                    append(">");
                startupMessage("Instruments loading for <" + mktVisName +
                               "> failed");
                notifyStartupDone();
            }
            else if (className.equals("Inquire.System.DictionaryPrimaryKeyEx")) {
                String mkt = unit.getProperty("Market");
                strBuf.append("<").
                    append(className).
                    append("> for <").
                    append(mkt).
                    append("> failed <").
                    append(specification).
                    append(">");
                startupMessage("Loading primary keys for <" + mkt +
                               "> failed");
                System.out.println(strBuf.toString());
                // A failed inquiry is counted as its final reply, so inqMarketPrimaryKeysSent
                // still goes down. Without this, the counter would never reach zero and the
                // primary keys step would never complete.
                primaryKeyNotifyArrived(true);
            }
            else if (className.equals("Inquire.System.DictionaryTreeEx")) {
                strBuf.append("<").
                    append(className).
                    append("> for failed <").
                    append(specification).
                    append(">");
                loadDictionaryTreeExExecuted();
                notifyStartupDone();
            }
            else if (className.equals("Inquire.System.DictionaryTree")) {
                String mkt = unit.getProperty("Market");
                strBuf.append("<").
                    append(className).
                    append("> for <").
                    append(mkt).
                    append("> failed <").
                    append(specification).
                    append(">");
                loadGroupValueForMarketExecuted(mkt);
                notifyStartupDone();
            }
            else if (className.equals("Notify.System.MarketDictionaryFixFields")) {

                String mkt = unit.getProperty("Market");
                strBuf.append("<").
                    append(className).
                    append("> for <").
                    append(mkt).
                    append("> failed <").
                    append(specification).
                    append(">");
                startupMessage("Loading dictionary fix fields for <" + mkt +
                               "> failed");
                // Same rule as for primary keys: a failure is counted as the last reply, so the
                // outstanding fix field inquiries still drain to zero.
                dictionaryFixFieldsNotifyArrived(true);
            }
            else {
                strBuf.append("<").
                    append(className).
                    append("> failed <").
                    append(specification).
                    append(">");
                notifyStartupDone();
            }

            String msg = strBuf.toString();
            if (AppLogger.isLoggable("Service", Level.SEVERE)) {
                log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                     " [_onInquireNotify]" +
                     " [unit=" + unit + ", delivery=" + delivery +
                     ", result=" + result + ", specification=" + specification +
                     ", className=" + className + ", sendMessageID=" + sendMessageID +
                     ", messageID=" + messageID + "] " + msg + "\n");
            }
            LogFrameUtils.log("service",
                              LogPanel.ERROR,
                              msg, true);
        }
    }
    @Override
	public void _onSubmitNotify(ToolIdentifier unit, Delivery delivery,
                              boolean result, String specification, String className,
                              long sendMessageID, long messageID,
                              ReceiveMessage message) {

        if (AppLogger.isLoggable("Service", Level.FINEST)) {
            log2(Level.FINEST, "T[" + Thread.currentThread() + "]" +
                 " [_onSubmitNotify]" +
                 " [unit=" + unit + ", delivery=" + delivery +
                 ", result=" + result + ", specification=" + specification +
                 ", className=" + className + ", sendMessageID=" + sendMessageID +
                 ", messageID=" + messageID + "]\n");
        }

        DataComponent callback = findCallBack(message.getUnit());
        if (callback != null) {
            // acquire the event and deliver to the originator
            message.perform(callback);
            return;
        }

        super._onSubmitNotify(unit, delivery, result, specification, className,
                              sendMessageID, messageID, message);
    }
    @Override
	public void _onInquireData(ToolIdentifier unit, Delivery delivery,
                             boolean result, String specification, String className,
                             String data, boolean lastOne, long sendMessageID, long messageID,
                             ReceiveMessage message) {
        if (AppLogger.isLoggable("Service", Level.FINEST)) {
            log2(Level.FINE, "T[" + Thread.currentThread() + "]" +
                 " [_onInquireData]" +
                 " [unit=" + unit + ", delivery=" + delivery +
                 ", result=" + result + ", specification=" + specification +
                 ", className=" + className + ", data=" + data +
                 ", sendMessageID=" + sendMessageID +
                 ", messageID=" + messageID + "]\n");
        }
        // A null message skips the callback lookup and goes on to the class name dispatch.
        if (message == null) {
            System.out.println(
                "ServiceTool::_onInquireData. message==null. ClassName [" +
                className + "]. Data [" + data + "]. MsgID [" + messageID +
                "]. SendMsgID [" + sendMessageID + "]");
        }

        // deliver message to the instance
		DataComponent callback = message != null ? findCallBack(message.getUnit()) : null;
		if (callback != null) {
            // acquire the event and deliver to the originator
            message.perform(callback);
            return;
        }

        if (className.equals("Notify.System.GetUserToolMarket")) {
            if (result == true) {
                Properties pData = PropertyParser.parse(data, ';');
                String mktName = pData.getProperty("MarketName");
                int visibleCodification = getVisibleCodification(pData);
                int mktType = getMarketType(pData);
                String mktProperties = pData.getProperty("MarketProperties");
                boolean secondToLastFlag = isSecondToLastFlagSet(mktProperties);
                boolean ninthFromEndFlag = isNinthFromEndFlagSet(mktProperties);
                String toolName = pData.getProperty(GuiConstants.TAG_TOOL_NAME);
                // ToolID must be a decimal integer, otherwise parseInt throws before the market is
                // recorded.
                Integer toolId = Integer.parseInt(pData.getProperty("ToolID"));
                String subMktEx = pData.getProperty("SubMarketEx");

                // The first market of a tool creates its list and records the tool name under the
                // same ID.
                List listOfMkt = getMarkets(toolId);
                if (listOfMkt == null) {
                    listOfMkt = new ArrayList();
                    mapOfMarketTool.put(toolId, listOfMkt);
                    mapOfAvailableTools.put(toolId, toolName);
                }

                // A Market already known under the same name and sub market is reused, and its
                // fields are set only when it is first created. The same object can therefore
                // appear in several tools' lists.
                Market mkt = getMarketInfo(mktName, subMktEx);
                if (mkt == null) {
                    mkt = new Market(mktName, subMktEx,
                                     visibleCodification, mktType,
                                     mktProperties);
                    mkt.rfqEnabled = secondToLastFlag;
                    mkt.tmcEnabled = ninthFromEndFlag;
                    if (mkt.hasFlag(11) == true) {
                        mkt.setNote("it.brilevik.gatemarket.gui.dictionary.DateChooserController");
                    }
                    String mktDescription = pData.getProperty("MarketDescription");
                    if (mktDescription != null && mktDescription.length() > 0) {
                        mkt.setDescription(mktDescription);
                    }
                    // Only entries that contain PAIR_DELIMITER are kept. Each is split at the
                    // first delimiter, so "A", delimiter, "B" becomes {"A", "B"}, and any later
                    // delimiter stays in the second part.
                    List undrList = PropertyParser.split(pData.getProperty("DerMktUndrList"),
                        Constants.LIST_DELIMITER);
                    List undrListArray = new ArrayList();
                    for (Iterator undrIt = undrList.iterator(); undrIt.hasNext(); ) {
                        String s = (String)undrIt.next();
                        int idx = s.indexOf(Constants.PAIR_DELIMITER);
                        if (idx != -1) {
                            undrListArray.add(new String[] { s.substring(0, idx), s.substring(idx + 1) });
                        }
                    }
                    mkt.setSubMarketPairs(undrListArray);
                    mkt.setVisibleName(pData.getProperty("MarketVisibleName"));
                    unnamed.SecurityMarketLookup.putMarketName(String.valueOf(mkt.marketCode), mktName);
                    mkt.setInstrSelectorVisibleName(pData.getProperty("InstrSelectorVisibleName"));
                }
                listOfMkt.add(mkt);
                updateMarketInfo(mkt, lastOne);

                // The per-market summaries are built only after the last market row, when every
                // market is known. marketInfoSubmarkets is rebuilt from scratch. A market without
                // a sub market still gets an entry, holding an empty set.
                if (lastOne) {
                    // collect the sub markets of each market
                    marketInfoSubmarkets = new HashMap();
                    Set mktInfos = getAllMarkets();
                    for (Iterator it = mktInfos.iterator(); it.hasNext(); ) {
                        Market mktInfo = (Market)it.next();
                        SortedSet subMarketSet = (SortedSet)marketInfoSubmarkets.
                            get(mktInfo.marketName);
                        if (subMarketSet == null) {
                            subMarketSet = new TreeSet();
                            marketInfoSubmarkets.put(mktInfo.marketName, subMarketSet);
                        }
                        if (mktInfo.subMarketName != null &&
                            mktInfo.subMarketName.length() > 0) {
                            subMarketSet.add(mktInfo.subMarketName);
                        }
                    }

                    // collect the visible markets of all tools
                    Set s = new LinkedHashSet();
                    Collection toolMarkets = mapOfMarketTool.values();
                    for (Iterator it = toolMarkets.iterator(); it.hasNext(); ) {
                        List l = (List)it.next();
                        // Each tool's list is sorted in place, which needs Market to be
                        // comparable. The set then drops a Market shared by several tools and
                        // keeps the order the tools list them in, the same from run to run.
                        Collections.sort(l);
                        for (Iterator imkt = l.iterator(); imkt.hasNext(); ) {
                            Market mktInfo = (Market)imkt.next();
                            if (GuiConstants.isMarketVisible(mktInfo.marketName)) {
                                s.add(mktInfo);
                            }
                        }
                    }

                    List listOfMarket = new ArrayList(s);

                    // The startup sequence is raised before the two config loads below are
                    // started.
                    increaseStartupSeqBy(2);
                    TraderConfigManager.getInstance(listOfMarket, this, getToolUnit().copy());
                    MemberConfig.load(listOfMarket, this, getToolUnit().copy());

                    // Boolean.valueOf gives false for a missing property, so instrument loading
                    // runs only when the property is "true", case ignored.
                    Boolean b = Boolean.valueOf((String)ResourceLoader.getProperty(getToolUnit().getToolId(),
                        "LOAD_MARKET_INSTRUMENTS"));
                    if (b.booleanValue() == true) {
                        userToolMarketExecuted();
                    }

                    notifyStartupDone();
                }
            }
            else {
                // A failed tool/market reply leaves no market map, and startup still goes on.
                mapOfMarket = null;
                notifyStartupDone();
            }
        }
        else if (className.equals("Notify.System.DictionaryPrimaryKeyEx")) {
            if (result == true) {
                Properties props = PropertyParser.parse(data, Constants.
                    FIELD_DELIMITER);
                String mktName = props.getProperty("MarketName");
                // KeyType must be a decimal integer, otherwise parseInt throws and the reply is
                // not counted.
                int keyType = Integer.parseInt(props.getProperty("KeyType"));
                String fieldList = props.getProperty("FieldList");
                PrimaryKey pk = new PrimaryKey(mktName, keyType);
                StringTokenizer st = new StringTokenizer(fieldList, "\u001d");
                while (st.hasMoreTokens()) {
                    String fieldName = (String)dictionaryFields.get(st.nextToken());
                    pk.addField(fieldName);
                }
                // Keys are stored per market in an array indexed by keyType. For example, an empty
                // array and keyType 2 give an array of length 3 whose slots 0 and 1 stay null
                // until those key types arrive. Because copyOf returns a new array, it must be put
                // back into the map.
                LegSource[] legs = (LegSource[])mapOfPrimaryKeys.get(mktName);
                if (legs == null) {
                    legs = new LegSource[0];
                    mapOfPrimaryKeys.put(mktName, legs);
                }
                // A key with no fields is not stored. Its slot stays null, or keeps any earlier
                // key of the same type.
                if (pk.getLegs().isEmpty() == false) {
                    if (keyType >= legs.length) {
                        legs = Arrays.copyOf(legs, keyType + 1);
                        mapOfPrimaryKeys.put(mktName, legs);
                    }
                    legs[keyType] = pk;
                }
                primaryKeyNotifyArrived(lastOne);
            }
            else {
                primaryKeyNotifyArrived(lastOne);
            }
        }
        else if (className.equals("Notify.System.MarketDictionaryFixFields")) {
            if (result == true) {
                Properties props = PropertyParser.parse(data, Constants.
                    FIELD_DELIMITER);
                String mktName = props.getProperty("MarketName");
                String fieldDescr = props.getProperty("FieldDescription");
                String fieldFixId = props.getProperty("FixFieldID");
                // Two maps per market keep the lookup working in both directions. A repeated
                // description or FIX id overwrites the earlier entry in one map only, so the two
                // maps can then disagree.
                HashMap[] fixMapping = (HashMap[])mapOfFixMapping.get(mktName);
                if (fixMapping == null) {
                    fixMapping = new HashMap[2];
                    fixMapping[0] = new HashMap();
                    fixMapping[1] = new HashMap();
                    mapOfFixMapping.put(mktName, fixMapping);
                }
                fixMapping[0].put(fieldDescr, fieldFixId);
                fixMapping[1].put(fieldFixId, fieldDescr);
                dictionaryFixFieldsNotifyArrived(lastOne);
            }
            else {
                dictionaryFixFieldsNotifyArrived(lastOne);
            }
        }
        else if (className.equals("Notify.System.DictionaryTreeEx")) {
            // A chain value of 2 marks a reply that carries no data rows.
            boolean dataOK = ( ( (InquireMessageData)message).getChain() != 2L);
            if (dataOK == true) {
                Properties props = PropertyParser.parse(data, ';');
                String tList = props.getProperty("FieldTypes");
                List fieldTypes = PropertyParser.split(tList,
                    '\u001e', true);
                for (int i = 0; i < fieldTypes.size(); i++) {
                    String ft = (String)fieldTypes.get(i);
                    // Field types coming from several rows are kept once each, in first-seen
                    // order.
                    if (!listOfGrouping.contains(ft)) {
                        listOfGrouping.add(ft);
                    }
                }
            }
            else {
                // no group
                StringBuilder strBuf = new StringBuilder();
                strBuf.append("<").
                    append(className).
                    append(">  no data");
                String msg = strBuf.toString();
                if (AppLogger.isLoggable("Service", Level.SEVERE)) {
                    log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                         " [_onInquireData]" +
                         " [unit=" + unit + ", delivery=" + delivery +
                         ", result=" + result + ", specification=" + specification +
                         ", className=" + className + ", data=" + data +
                         ", sendMessageID=" + sendMessageID +
                         ", messageID=" + messageID + "] " + msg + "\n");
                }
            }

            // The grouping is finished on the last row, on a no-data reply or on a failure. Only
            // then are the collected field types turned into descriptions and added to
            // ActionFactory.groupingFields. A type unknown to the dictionary adds null.
            if (lastOne || dataOK == false || result == false) {
                for (int i = 0; i < listOfGrouping.size(); i++) {
                    String ft = (String)listOfGrouping.get(i);
                    ActionFactory.groupingFields.add(dictionaryFields.getProperty(
                        ft));
                }
                loadDictionaryTreeExExecuted();
                notifyStartupDone();
            }
        }
        else if (className.equals("Notify.System.DictionaryTree")) {
            boolean dataOK = ( ( (InquireMessageData)message).getChain() != 2L);
            String mkt = null;
            if (dataOK == true) {
                Properties props = PropertyParser.parse(data, ';');
                mkt = props.getProperty("MarketName");
                List groupMktList = (List)mapOfGrouping.get(mkt);
                if (groupMktList == null) {
                    groupMktList = new ArrayList();
                    mapOfGrouping.put(mkt, groupMktList);
                }
                String fieldType = props.getProperty("FieldType");
                String fieldName = dictionaryFields.getProperty(fieldType);
                groupMktList.add(fieldName);
            }
            else {
                // no group
                mkt = unit.getProperty("Market");
                if (AppLogger.isLoggable("Service", Level.SEVERE)) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("<").
                        append(className).
                        append(">  no data for mkt <").
                        append(mkt).
                        append(">");
                    log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                         " [_onInquireData]" +
                         " [unit=" + unit + ", delivery=" + delivery +
                         ", result=" + result + ", specification=" + specification +
                         ", className=" + className + ", data=" + data +
                         ", sendMessageID=" + sendMessageID +
                         ", messageID=" + messageID + "] " + strBuf.toString() + "\n");
                }
            }
            // The result flag is not checked here. Only lastOne or a no-data reply closes the
            // market's grouping step.
            if (lastOne || dataOK == false) {
                loadGroupValueForMarketExecuted(mkt);
                notifyStartupDone();
            }
        }
        else if (className.equals("Notify.System.DictionaryFields")) {
            if (result == true) {
                Properties props = PropertyParser.parse(data, ';');
                // Created on first use. A repeated FieldID overwrites its earlier description.
                if (dictionaryFields == null) {
                    dictionaryFields = new Properties();
                }
                dictionaryFields.put(props.getProperty("FieldID"),
                                     props.getProperty("FieldDescription"));
                if (lastOne) {
                    loadDictionaryFieldsExecuted();
                    notifyStartupDone();
                }
            }
            else {
                String msg = "No dictionary fields available";

                if (AppLogger.isLoggable("Service", Level.SEVERE)) {
                    log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                         " [_onInquireData]" +
                         " [unit=" + unit + ", delivery=" + delivery +
                         ", result=" + result + ", specification=" + specification +
                         ", className=" + className + ", data=" + data +
                         ", sendMessageID=" + sendMessageID +
                         ", messageID=" + messageID + "] " + msg + "\n");
                }
                if (LogFrameUtils.isLoggingEnabled()) {
                    LogFrameUtils.log("service",
                                      LogPanel.ERROR,
                                      msg, true);
                }
                startupMessage(msg);
                notifyStartupDone();
            }
        }
        else if (className.equals("Notify.System.MarketDictionary") ||
                 className.equals("Notify.System.BinaryMarketInstruments")) {
            notifyMarketInstruments(result, data, unit, specification, delivery,
                                    className, sendMessageID, messageID, lastOne);
        }
        else if (className.equals("Notify.DS.TMCDictionary")) {
			onTmcDictionaryNotify(result, data, unit, specification, delivery, 
					className, sendMessageID, messageID);
        }
        else if (className.equals(GuiConstants.NOTIFY_WINDOW_CLASS)) {
        	if (result) {
                Properties pData = PropertyParser.parse(data, Constants.FIELD_DELIMITER);
                String providerType = pData.getProperty("windowType");
                String wndID = pData.getProperty("wndID");
                long frameID;
                // A missing or non-numeric wndID gets a newly generated serial number instead.
                if (wndID != null) {
                	try {
                		frameID = Long.parseLong(wndID);	
                	} catch(NumberFormatException e) {
                		frameID = ToolFrame.generateSerialNumber();
                	}
                } else {
                	frameID = ToolFrame.generateSerialNumber();
                }
            	ToolFrame tf = null;
                // Only dictionary windows are restored. For any other type nothing is done and no
                // user settings are loaded.
                if (providerType.equals("dictionary")) {
                	tf = getOrCreateDictionaryFrame(frameID, null, null, null, true);
                }
                if (tf == null) {
                	return;
                }
                tf.applySettings(data);
                
                // Settings are loaded under the serial number of the frame actually obtained,
                // which can differ from wndID.
                loadUserSettings(GuiConstants.USER_SETTINGS_KEY, 
                		"user=" + getUserName() + ";wndID=" + tf.getToolFrameSerialNumber() + Constants.FIELD_DELIMITER);
        	}
        }
        else if (className.equals(GuiConstants.NOTIFY_COLUMN_GROUPS)) {
        	if (result) {
                // Column group data is applied on the EDT.
                SwingUtilities.invokeLater(new ColumnGroup(this, data, lastOne));        		
        	}
        }
    }
    
    /**
     * Handles the instruments notification of a market: on success the data is
     * passed to the EDT, otherwise the failure is logged and the startup goes on.
     */
    private void notifyMarketInstruments(boolean result, String data, ToolIdentifier unit, String specification, Delivery delivery, 
											String className, long sendMessageID, long messageID, boolean lastOne) {
    	
        // This can be null for an unknown market. The failure message then shows "<unknown".
        Market mkt = getMarketInfo(
            unit.getProperty("Market"),
            unit.getProperty("SubMarketEx"));	
    	
        if (result == true) {
            if (AppLogger.isLoggable("Service", Level.FINE))
                log2(Level.FINE, "T[" + Thread.currentThread() + "] [onNotifyMarketInstruments]" +
                     " [data=" + data + ", lastOne=" + lastOne + "]\n");
            Properties pData = PropertyParser.parse(data,
                                                    Constants.FIELD_DELIMITER);
			String market= unit.getProperty("Market");
			try{
				ServiceOutputStream file= null;
				// When saving is on, each instrument line is written to the market's
				// buffer followed by byte 10, a newline. The buffer must already be in
				// mapOfBufferedOutputStream for this market.
				if (SAVE_INSTRUMENTS_ON_DISK){
					file= (ServiceOutputStream)mapOfBufferedOutputStream.get(market);

					file.write(data.getBytes());
					file.write(10);
				}

				// On the last line the buffer is flushed, closed, compressed and saved,
				// then removed, so the next load for this market starts with a new buffer.
				if (lastOne&&SAVE_INSTRUMENTS_ON_DISK){
					file.flush();
					file.close();

					saveInstrumentFile(market,DataConverter.compress(((ByteArrayOutputStream)file.getOutputStream()).toByteArray()));

					mapOfBufferedOutputStream.remove(market);
				}
			} catch (Exception ex){
				ex.printStackTrace();
			}
           	// Back-pressure for the EDT. At most MAX_EVENT_Q CellRendererWrapper tasks can be
           	// pending at once. When the limit is hit, the notifying thread blocks here until a
           	// slot is released. Every acquired slot must be given back through releaseNotifySlot
           	// exactly once, otherwise the notification after the 100th pending one waits forever.
           	acquireNotifySlot();
        	SwingUtilities.invokeLater(new CellRendererWrapper(this, pData, lastOne, mkt));
        }
        else {
            String msg = "No instruments available for <" +
                (mkt != null ? mkt.toString() : "<unknown") + ">";

            if (AppLogger.isLoggable("Service", Level.SEVERE)) {
                log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                     " [_onInquireData]" +
                     " [unit=" + unit + ", delivery=" + delivery +
                     ", result=" + result + ", specification=" + specification +
                     ", className=" + className + ", data=" + data +
                     ", sendMessageID=" + sendMessageID +
                     ", messageID=" + messageID + "] " + msg + "\n");
            }
            if (LogFrameUtils.isLoggingEnabled()) {
                LogFrameUtils.log("service",
                                  LogPanel.ERROR,
                                  msg, true);
            }
            startupMessage(msg);
			// Any partial buffer for this market is discarded.
			mapOfBufferedOutputStream.remove(unit.getProperty("Market"));
            notifyStartupDone();
        }    	
    }
    /**
     * Waits while MAX_EVENT_Q instrument notifications are pending, then takes a slot
     */
    private void acquireNotifySlot() {
        synchronized(lockNotifyInstrument)
		{
			// The loop rechecks the count after each wake-up, so a spurious wake-up or a notify
			// that another waiter has already consumed cannot push the count past MAX_EVENT_Q.
			while(counter >= MAX_EVENT_Q)
			{
				try
				{
					lockNotifyInstrument.wait();
				}
				catch (InterruptedException e)
				{
					// An interrupt is swallowed and the loop goes back to waiting, so interrupting
					// this thread never skips the limit.
					e.printStackTrace();
				}
			}
			counter++;					
		}    	
    }
    /**
     * Decrements the notify count and wakes a waiting notifier
     */
    final void releaseNotifySlot() {
        synchronized(lockNotifyInstrument)
		{
			counter--;
			// One release frees one slot, so waking a single waiter is enough.
			lockNotifyInstrument.notify();
		}    	
    }
    /**
     * Each fix field inquiry ends with exactly one lastOne reply. The step completes when all sent
     * inquiries have ended, and every ended inquiry also advances startup.
     */
    private void dictionaryFixFieldsNotifyArrived(boolean lastOne) {
        if (AppLogger.isLoggable("Service", Level.FINE))
            log2(Level.FINE, "T[" + Thread.currentThread() + "] [inqDictionaryFixFieldsNotifyArrived]" +
                 " [lastOne=" + lastOne + "]\n");
        if (lastOne) {
            inqDictionaryFixFieldsSent--;
            if (inqDictionaryFixFieldsSent == 0) {
                loadMarketDictionaryFixFieldsExecuted();
            }
            notifyStartupDone();
        }
    }
    /**
     * Same counting rule as for fix fields, applied to the primary key inquiries.
     */
    private void primaryKeyNotifyArrived(boolean lastOne) {
        if (AppLogger.isLoggable("Service", Level.FINE))
            log2(Level.FINE, "T[" + Thread.currentThread() + "] [inqPrimaryKeyNotifyArrived]" +
                 " [lastOne=" + lastOne + "]\n");
        if (lastOne) {
            inqMarketPrimaryKeysSent--;
            if (inqMarketPrimaryKeysSent == 0) {
                loadMarketsPrimaryKeysExecuted();
            }
            notifyStartupDone();
        }
    }
    private void loadGroupValueForMarketExecuted(String mkt) {
        if (AppLogger.isLoggable("Service", Level.FINE))
            log2(Level.FINE, "T[" + Thread.currentThread() + "] [loadGroupValueForMarketExecuted]" +
                 " [mkt=" + mkt + "]\n");
        // Each market is removed once its grouping reply ends. When the set becomes empty it is
        // set to null and the grouping step completes, so this must not be called again after
        // that.
        listOfLoadGroupMarket.remove(mkt);
        if (listOfLoadGroupMarket.isEmpty()) {
            listOfLoadGroupMarket = null;
            loadGroupValueExecuted();
        }
    }
    /** Return TRUE if the first bit of the given flag string is set. */
    protected boolean isFirstFlagSet(String pF) {
        boolean firstFlag = false;
        if (pF != null) {
            try {
                String val = pF;
                // An empty string throws here and counts as unset, and so does null.
                char firstBit = val.charAt(0);
                firstFlag = firstBit == '1';
            } catch (StringIndexOutOfBoundsException ex) {
                firstFlag = false;
            }
        }

        return firstFlag;
    }
    /** Return TRUE if the second bit from the end of the given flag string is set. */
    protected boolean isSecondToLastFlagSet(String pF) {
        boolean secondToLastFlag = false;
        if (pF != null) {
            try {
                String val = pF;
                // Strings shorter than 2 give an index below 0 and count as unset. For example,
                // "0010" reads index 2 and returns true.
                char secondToLastBit = val.charAt(val.length() - 2);
                secondToLastFlag = secondToLastBit == '1';
            } catch (StringIndexOutOfBoundsException ex) {
                secondToLastFlag = false;
            }
        }

        return secondToLastFlag;
    }
    /** Return TRUE if the ninth bit from the end of the given flag string is set. */
    protected boolean isNinthFromEndFlagSet(String pF) {
        boolean secondToLastFlag = false;
        if (pF != null) {
            try {
                String val = pF;
                // The string needs at least 9 characters. For length 9 this reads the first
                // character, so "100000000" returns true.
                char secondToLastBit = val.charAt(val.length() - 9);
                secondToLastFlag = secondToLastBit == '1';
            } catch (StringIndexOutOfBoundsException ex) {
                secondToLastFlag = false;
            }
        }

        return secondToLastFlag;
    }
    protected int getMarketType(Properties props) {
        int marketType = 1;
        try {
            // A missing property gives getProperty null, and parseInt(null) throws
            // NumberFormatException, so the default 1 is kept. A null props is not handled.
            marketType = Integer.parseInt(props.getProperty("MarketType"));
        } catch (NumberFormatException e) {
            // keep the default
        }
        return marketType;
    }
    protected int getVisibleCodification(Properties props) {
        int visibleCodification = 1;
        try {
            // A missing or non-numeric value keeps the default 1.
            visibleCodification = Integer.parseInt(props.getProperty("VisibleCodification"));
        } catch (NumberFormatException e) {
            // keep the default
        }
        return visibleCodification;
    }
    /**
     * Returns the primary key of the given market for the given source.
     *
     * @return the primary key, or null if none is known
     */
    @Override
    public LegSource getMarketPrimaryKey(Market marketInfo,
            int sourceKey) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +"] [getMarketPrimaryKey] [market=" + marketInfo + ", sourceKey=" + sourceKey + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        if (marketInfo == null) {
            log(Level.SEVERE, "T[" + Thread.currentThread() + "] [getMarketPrimaryKey] [market info is null" +
                    ", sourceKey=" + sourceKey + "]\n");
            log(Level.SEVERE, stackTraceToString(new Exception()));
            return null;
        }
        // mapOfPrimaryKeys maps a market name to an array indexed by sourceKey. sourceKey must be
        // in range: an out-of-range value throws ArrayIndexOutOfBoundsException, which is not
        // caught.
        LegSource[] parts =
            (LegSource[]) mapOfPrimaryKeys.get(marketInfo.marketName);
        if (parts == null) {
            return null;
        }
        return parts[sourceKey];
    }
    /**
     * lastOne is only logged here. It does not trigger the refresh; pending markets wait in tmp.
     */
    protected void updateMarketInfo(Market marketInfo,
            boolean lastOne) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [updateMarketInfo] [marketInfo=" + marketInfo +
                    ", lastOne=" + lastOne + "]\n");
        }

        // Add market info if not already present.
        addMarketInfo(marketInfo);

        // Collects the market for the pending refresh.
        if (tmp == null) {
            tmp = new HashMap();
        }
        // Only the first Market seen for a name in a batch is kept; later ones with the same name
        // are ignored until the batch is processed.
        if (!tmp.containsKey(marketInfo.marketName)) {
            tmp.put(marketInfo.marketName, marketInfo);
        }
    }
    /**
     * markets is a live view of tmp, and tmp.clear() below empties it. refreshMarkets must
     * therefore finish with the collection before it returns.
     */
    private void processPendingMarketInfos() {
        if (tmp != null) {
            Collection markets = tmp.values();
            for (Iterator i = markets.iterator(); i.hasNext(); ) {
                Market mi = (Market) i.next();
                String marketName = mi.marketName;
                if (GuiConstants.isSegmentedMarket(marketName) ||
                        GuiConstants.isSegmentedSuperMarket(marketName)) {
                    // Segmented markets are registered before the refresh so the refresh already
                    // sees their segments.
                    marketSegments.addMarket(marketName);
                }
            }
            traderGroupsDataComponent.refreshMarkets(markets);
            tmp.clear();
            // Reset to null so the next updateMarketInfo starts a fresh batch.
            tmp = null;
        }
    }
    protected void addMarketInfo(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [addMarketInfo] [marketInfo=" + marketInfo + "]\n");
        }

        // Runs on every call, even when the market is already known.
        createSuperMarket(marketInfo);

        String key = Market.describe(marketInfo);
        // The first Market registered under a key stays; later ones with the same key do not
        // replace it. mapOfMarket is not created here, so it must be set before the first call.
        if (!mapOfMarket.containsKey(key)) {
            mapOfMarket.put(key, marketInfo);
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log(Level.INFO, "T[" + Thread.currentThread() +
                        "] [addMarketInfo] [marketInfo=" + marketInfo +
                        "] Created structs for mapOfMarket\n");
            }
        }
    }
    public void fireInstrumentUpdate(String message) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() + "] [fireInstrumentUpdate] [data=" +
                    message + "]\n");
        }

        // A null message is treated as empty, and an empty property set queues nothing.
        if (message == null) {
            message = "";
        }

        // prepara lo strumento (key1=etc.,key2=etc.)
        Properties instrumentProperties = PropertyParser.parse(message,
                Constants.FIELD_SEPARATOR);
        if (instrumentProperties.isEmpty()) {
            return;
        }

        // The update is deferred to the Swing event dispatch thread rather than applied on the
        // caller's thread.
        SwingUtilities.invokeLater(new InstrumentUpdateTask(this,
                instrumentProperties));
    }
    /**
     * Applies an instrument update to the dictionary structures and notifies it.
     * @param instrumentProperties
     */
    final void updateInstrument(Properties instrumentProperties) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            StringBuffer pLStr = new StringBuffer();
            for (Iterator i = instrumentProperties.keySet().iterator(); i.hasNext(); ) {
                Object key = i.next();
                pLStr.append(key + "=" + instrumentProperties.getProperty((String) key) + ",");
            }
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [updateInstrument] [properties=(" + pLStr.toString() + ")]\n");
        }

        // Refresh instruments.
        InstrumentUpdate instrStruct = prepareInstrument(instrumentProperties,
                null);

        // The primary keys and sorted structures are updated before the notification below, so
        // listeners see consistent maps.
        updatePrimaryKeys(instrStruct);

        updateSortedStructure(instrStruct);

        // Notify an instrument update only if we've all the structures updated
        // (e.g. HashMap pkeys, HashMap mapOfMarketInstruments)
        Map parameters = new HashMap();
        parameters.put("instr", instrStruct.instr);
        parameters.put("instrOpType", instrStruct.instrOpType);
        firePropertyChange("updateInstrument",
                parameters);
    }
    /** Add instrument to general repository or set properties to existing one.
     * If instrument already exists, properties of new one will be merged to existing one.
     * If not active, the instrument in the repository is marked as delisted.
     *
     * @param instr
     * @param active
     */
    private Instrument updateInstrumentsRepository(Instrument instr,
            boolean active, InstrumentUpdate instrStruct) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [updateInstrumentsRepository] [instr=" + instr +
                    ", active=" + active + ", instrStruct=" + instrStruct + "]\n");
        }

        String marketName = instr.getProperty("Market");
        String subMarketName = instr.getProperty("SubMarketEx");

        String instrKey = getInstrumentFieldKey(instr);

        // A map must already exist for this market name, or the lookups below throw
        // NullPointerException.
        Map map =
            (Map) mapOfMarketInstruments.get(marketName);

        Instrument instrInMap = instr;
        if (active) {
            // Se lo strumento c'e', lo aggiorna, altrimenti lo crea!
            Instrument instr2 = (Instrument) map.get(instrKey);
            if (instr2 == null) {
                if (AppLogger.isLoggable("Service", Level.FINE)) {
                    log(Level.FINE, "T[" + Thread.currentThread() +
                            "] [updateInstrumentsRepository] [instr=" +
                            instr + ", active=" + active + ", instrStruct=" +
                            instrStruct + "] Adding instr\n");
                }
                instr2 = instr;
                map.put(instrKey, instr2);
                List loadedInstruments =
                    (List) mapOfLoadedInstruments.get(getMarketInfo(marketName,
                            subMarketName));
                if (loadedInstruments != null) {
                    loadedInstruments.add(instrInMap);
                }
            } else {
                if (AppLogger.isLoggable("Service", Level.FINE)) {
                    log(Level.FINE, "T[" + Thread.currentThread() +
                            "] [updateInstrumentsRepository] [instr=" +
                            instr + ", active=" + active + ", instrStruct=" +
                            instrStruct + "] Updating instr properties\n");
                }
                Properties instrProperties = instr2.getProperties();
                // Snapshot taken before the merge, so listeners can compare the old values with
                // the new ones.
                instrStruct.previousProperties = new Properties();
                instrStruct.previousProperties.putAll(instrProperties);
                // Before adding new properties, find sort names using the old ones...
                instrStruct.sortNames = findSortNamesFor(getMarketInfo(marketName,
                        subMarketName), instr2);
                // Merge: incoming values overwrite matching keys, and keys absent from the update
                // keep their old values.
                instrProperties.putAll(instr.getProperties());
                instr2.setProperties(instrProperties);
                instrInMap = instr2;
            }
        } else {
            // rimuove lo strumento
            if (!map.containsKey(instrKey)) {
                if (AppLogger.isLoggable("Service", Level.WARNING)) {
                    log(Level.WARNING, "T[" + Thread.currentThread() +
                            "] [updateInstrumentsRepository] [instr=" +
                            instr + ", active=" + active + ", instrStruct=" +
                            instrStruct + "] Instr not found in repository. Can't remove it\n");
                }
            } else {
                if (AppLogger.isLoggable("Service", Level.FINE)) {
                    log(Level.FINE, "T[" + Thread.currentThread() +
                            "] [updateInstrumentsRepository] [instr=" +
                            instr + ", active=" + active + ", instrStruct=" +
                            instrStruct + "] Delisting instr\n");
                }
                Instrument instr2 = (Instrument) map.get(instrKey);
                // Delisting only marks the stored instrument; it stays in the map and can still be
                // looked up by key.
                instr2.delistStatus = 1;
                instrInMap = instr2;
            }
        }

        if (instr.hasLegs()) {
            if (AppLogger.isLoggable("Service", Level.CONFIG)) {
                log(Level.CONFIG, "<" + instr + "> is a combo, update map of combo too!!");
            }
            // The combo is keyed by its two leg keys, TMC_KEY#1 and TMC_KEY#2.
            String[] ids = new String[] {
                    instr.getProperty("TMC_KEY#1"),
                    instr.getProperty("TMC_KEY#2")
            };
            PairKey ck = new PairKey(ids);
            if (active) {
                mapOfCombo.put(ck, instr);
            } else {
                mapOfCombo.remove(ck);
            }
        }

        // 1 means an existing repository entry was changed (merged or delisted); 0 means the
        // incoming instance was added or not found.
        if (instrInMap != instr) {
            instrStruct.instrOpType = 1;
        } else {
            instrStruct.instrOpType = 0;
        }

        instrStruct.instr = instrInMap;
        return instrInMap;
    }
    /**
     * Returns the instrument matching the requested fields in the given market
     * or null if doesn't exist.
     *
     * @param marketInfo
     * @param legSource
     * @param fieldsRequest
     * @return
     * @throws AppException
     */
    @Override
    public Instrument getInstrument(Market marketInfo,
            LegSource legSource, Map fieldsRequest) throws AppException {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            StringBuffer fieldsRequestStr = new StringBuffer();
            fieldsRequestStr.append("marketInfo=" + marketInfo + ", " +
                    "pKey=(" + "fields=(");
            List tmc = legSource.getLegs();
            for (Iterator i = tmc.iterator(); i.hasNext(); ) {
                fieldsRequestStr.append((String) i.next()).append(",");
            }
            fieldsRequestStr.append("), " + "source=" +
                    legSource.getLegCount()).append("), " + "fieldsRequest=(");
            for (Iterator i = fieldsRequest.keySet().iterator(); i.hasNext(); ) {
                String key = (String) i.next();
                fieldsRequestStr.append(key).append("=")
                        .append((String) fieldsRequest.get(key)).append(",");
            }
            fieldsRequestStr.append(")");

            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [getInstrument] [" + fieldsRequestStr.toString() + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log(Level.FINEST, stackTraceToString(new Exception()));
            }
        }

        if (fieldsRequest == null) {
            throw new AppException("fieldsRequest is null");
        }

        if (marketInfo != null && marketInfo.isVirtual()) {
            throw new AppException("Market " + marketInfo.describe() + " is virtual");
        }

        if (marketInfo != null && legSource != null) {
            Iterator subMarketInfos = null;
            boolean stop = false;
            // With sub-markets, only the sub-markets are searched, in iteration order, and the
            // first hit wins. A market whose sub-market list is empty searches nothing and yields
            // null.
            if ((marketInfo.getSubMarkets() != null && !marketInfo.getSubMarkets().isEmpty())) {
                subMarketInfos = marketInfo.getSubMarkets().iterator();
            }
            Market mis = marketInfo;
            if ((marketInfo.getSubMarkets() != null && !marketInfo.getSubMarkets().isEmpty())) {
                if (!subMarketInfos.hasNext()) {
                    stop = true;
                } else {
                    mis = (Market) subMarketInfos.next();
                }
            }

            while (!stop) {
                // The value is an array of maps indexed by leg count; each map goes from a primary
                // key string to an Instrument.
                HashMap[] mikl = (HashMap[]) instrByPrimaryKey.get(mis);
                String pKey = buildPrimaryKeyFromMap(fieldsRequest, legSource);
                // A market with no entry in instrByPrimaryKey counts as a miss, so the search
                // moves on to the next sub-market.
                Instrument instr = mikl != null
                        ? (Instrument) mikl[legSource.getLegCount()].get(pKey) : null;

                if (instr != null) {
                    return instr;
                } else {
                    if ((marketInfo.getSubMarkets() != null && !marketInfo.getSubMarkets().isEmpty()) && subMarketInfos.hasNext()) {
                        mis = (Market) subMarketInfos.next();
                    } else {
                        stop = true;
                    }
                }
            }
        } else {
            // A null market or leg source is logged and answered with null instead of an
            // exception.
            log(Level.SEVERE, "T[" + Thread.currentThread() +
                    "] [getInstrument] [marketInfo=" + marketInfo +
                    ", marketinstrumentkey=" + legSource + "]\n");
            log(Level.SEVERE, stackTraceToString(new Exception()));
        }

        return null;
    }
    public void firePropertyChange(String propertyName,
            Map properties) {
        if (AppLogger.isLoggable("Service", Level.CONFIG)) {
            log(Level.CONFIG, "T[" + Thread.currentThread() +
                    "] [firePropertyChange] [propertyName=" + propertyName +
                    ", properties=" + properties + "]\n");
        }

        // A null map publishes nothing.
        if (properties == null) {
            return;
        }

        BrokerMessage brokerMsg = new BrokerMessage(propertyName);
        brokerMsg.putAll(properties);
        EventBus.send(brokerMsg, true);
    }
    //////////////////////////////////////////////////////////////////////////
    // QUERY's
    //////////////////////////////////////////////////////////////////////////

    protected void userToolMarketExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [userToolMarketExecuted] []\n");
        }

        // First query: loads dictionary fields.
        loadDictionaryFields();
    }
    protected void loadMarketsPrimaryKeysExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadMarketsPrimaryKeysExecuted] [] Now " +
                    (loadingInstrumentsFromTool ? " instruments" : "groups") + " will be loaded\n");
        }
        // When loading from the tool, the list must hold Market objects, because
        // loadMarketDictionaryFixFields casts each element.
        loadMarketDictionaryFixFields(loadingInstrumentsFromTool ?
                listOfLoadingInstrumentsFromTool : mapOfMarket.values());
    }
    protected void loadMarketDictionaryFixFields(Collection markets) {
        // Lancia i comandi per l'ottenimento dei fix fields del dizionario.
        HashSet marketNames = new HashSet();
        // Several Market entries can share a name, as sub-markets do, but only one inquiry is sent
        // per distinct name.
        for (Iterator i = markets.iterator(); i.hasNext(); ) {
            Market marketInfo = (Market) i.next();
            if (!marketNames.contains(marketInfo.marketName)) {
                marketNames.add(marketInfo.marketName);
            }
        }

        startupMessage("Loading dictionary fix fields...");
        // The startup counter is raised by one for each message sent in the loop below, so the two
        // must stay in step.
        increaseStartupSeqBy(marketNames.size());
        for (Iterator i = marketNames.iterator(); i.hasNext(); ) {
            StringBuffer params = new StringBuffer();
            String marketName = (String) i.next();
            params.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR);

            ToolIdentifier tu = getToolUnit().copy();
            tu.setProperty("Market", marketName);

            String paramsStr = params.toString();
            InquireMessage msgToSend = new InquireMessage(tu, new String[] {
                    "Inquire.System.MarketDictionaryFixFields", paramsStr
                },
                    false);
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log(Level.INFO, "T[" + Thread.currentThread() +
                        "] [loadMarketDictionaryFixFields] [] Sending " +
                        "Inquire.System.MarketDictionaryFixFields" +
                        " params=(" + paramsStr + ")\n");
            }

            sendMessageToServer(msgToSend);
            // Counts fix-fields inquiries across calls; it is never reset here.
            inqDictionaryFixFieldsSent++;
        }
    }
    protected void loadMarketDictionaryFixFieldsExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadMarketDictionaryFixFieldsExecuted] [] Now " +
                    (loadingInstrumentsFromTool ? " instruments" : "groups") + " will be loaded\n");
        }
        if (loadingInstrumentsFromTool) {
            loadPendingInstruments();
        } else {
            loadGroupValue();
        }
    }
    protected void loadGroupValue() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadGroupValue] []\n");
        }

        // Works on a snapshot copy of the markets, so later changes to mapOfMarket do not affect
        // this round.
        List marketNames =
            Collections.list(Collections.enumeration(mapOfMarket.values()));

        // Replaced on each call, so it holds only the names from the latest round.
        listOfLoadGroupMarket = new HashSet();
        for (Iterator i = marketNames.iterator(); i.hasNext(); ) {
            Market marketInfo = (Market) i.next();
            if (!listOfLoadGroupMarket.contains(marketInfo.marketName)) {
                listOfLoadGroupMarket.add(marketInfo.marketName);
            }
        }

        increaseStartupSeqBy(listOfLoadGroupMarket.size());
        for (Iterator i = listOfLoadGroupMarket.iterator(); i.hasNext(); ) {
            StringBuilder params = new StringBuilder();
            String marketName = (String) i.next();
            params.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR);

            ToolIdentifier tu = getToolUnit().copy();
            tu.setProperty("Market", marketName);

            String paramsStr = params.toString();
            InquireMessage msgToSend = new InquireMessage(tu, new String[] {
                    "Inquire.System.DictionaryTree", paramsStr
                },
                    false);
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log(Level.INFO, "T[" + Thread.currentThread() +
                        "] [loadGroupValue] [] Sending " +
                        "Inquire.System.DictionaryTree" +
                        " params=(" + paramsStr + ")\n");
            }

            sendMessageToServer(msgToSend);
        }
    }
    protected void loadDictionaryTreeExExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadDictionaryTreeExExecuted] []\n");
        }
        // All dictionary data loaded: load the instruments.
        loadMarketInstruments();
    }
    protected void loadGroupValueExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadGroupValueExecuted] []\n");
        }
        // Una sola richiesta DictionaryTreeEx, senza mercato.
        increaseStartupSeqBy(1);
        ToolIdentifier tu = getToolUnit().copy();
        String params = "";
        InquireMessage msgToSend = new InquireMessage(tu, new String[] {
                "Inquire.System.DictionaryTreeEx", params
            },
                false);
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [loadGroupValue] [] Sending " +
                    "Inquire.System.DictionaryTreeEx" + "\n");
        }

        sendMessageToServer(msgToSend);
    }
    protected void loadDictionaryFields() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadDictionaryFields] []\n");
        }
        String msg = "Loading dictionary fields...";
        startupMessage(msg);
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, msg);
        }

        // Exactly one message is sent, so the counter goes up by one.
        increaseStartupSeq();

        ToolIdentifier tu = getToolUnit().copy();
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [loadDictionaryFields] [] Sending " +
                    "Inquire.System.DictionaryFields" + " params=()\n");
        }

        sendMessageToServer(new InquireMessage(tu,
                new String[] { "Inquire.System.DictionaryFields", "" }));
    }
    protected void loadDictionaryFieldsExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadDictionaryFieldsExecuted] []\n");
        }
        loadMarketsPrimaryKeys();

    }
    protected void loadMarketsPrimaryKeys() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadMarketsPrimaryKeys] []\n");
        }

        startupMessage("Loading primary key fields...");

        // Duplicate names across markets collapse in the set, so each name is inquired once.
        Set markets =
            collectAllMarkets();
        Set marketNames = new HashSet();
        for (Iterator i = markets.iterator(); i.hasNext(); ) {
            Market marketInfo = (Market) i.next();
            marketNames.add(marketInfo.marketName);
        }

        loadMarketPrimaryKeys(marketNames);
    }
    protected void loadMarketPrimaryKeys(Set marketNames) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            StringBuffer pLStr = new StringBuffer();
            for (Iterator i = marketNames.iterator(); i.hasNext(); ) {
                String mi = (String) i.next();
                pLStr.append(mi + ",");
            }
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadMarketPrimaryKeys] [mis=" + pLStr.toString() + "]\n");
        }
        // Accumulates across calls. For example, calls with 3 and then 2 names leave 5.
        inqMarketPrimaryKeysSent += marketNames.size();
        increaseStartupSeqBy(marketNames.size());

        for (Iterator i = marketNames.iterator(); i.hasNext(); ) {
            String marketName = (String) i.next();

            ToolIdentifier tu = getToolUnit().copy();
            tu.setProperty("Market", marketName);
            String params = "MarketName" + Constants.KEY_VALUE_SEPARATOR + marketName + Constants.FIELD_SEPARATOR;
            InquireMessage msgToSend =
                new InquireMessage(tu, new String[] {
                    "Inquire.System.DictionaryPrimaryKeyEx", params
                });

            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log(Level.INFO, "T[" + Thread.currentThread() +
                        "] [loadMarketPrimaryKeys] [mis=...] Sending " +
                        "Inquire.System.DictionaryPrimaryKeyEx" +
                        " params=(" + params + ")\n");
            }

            sendMessageToServer(msgToSend);
        }
    }
	/**
     * Held while the end-of-startup action runs.
     */
	static final Lock lk = new Lock();
	
	private void loadNoGlobalCancellationGroups() {
		if(AppLogger.isLoggable("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadNoGlobalCancellationInstrumentGroups] []\n");
		}
		
        CancellationMatcher.request("noglobalinstrgroups",new SecurityKey(this),getToolUnit().copy());
	}
	
	protected void loadMarketInstruments() {
		if(AppLogger.isLoggable("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadMarketInstruments] []\n");
		}
		
		final Set markets = collectAllMarkets();
		final List ls = Collections.list(Collections.enumeration(markets));
		loadInstruments(ls, false);
	}
	@Override
	public void requestMarketInstruments(List ls) {
		if(AppLogger.isLoggable("Service", Level.INFO)) {
			StringBuffer buffer = new StringBuffer();
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				final Market item = (Market) iter.next();
				buffer.append(item).append(",");
			}
			log2(Level.INFO, "T["+Thread.currentThread()+"] [loadMarketInstruments] [ls=("+buffer.toString()+")]\n");
			if(AppLogger.isLoggable("Service", Level.FINEST)) {
				log2(Level.FINEST, stackTraceToString(new Exception()));
			}
		}
		
		if(ls != null && !ls.isEmpty()) {
			final Set primaryKeyToLoad = new HashSet();
			Market item;
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				item = (Market) iter.next();
				if(!mapOfPrimaryKeys.containsKey(item.marketName)) {
					primaryKeyToLoad.add(item.marketName);
				}
			}
			// Queues every market whose loaded list is missing or empty, including duplicates in
			// ls.
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				item = (Market) iter.next();
				final List l = (List) mapOfLoadedInstruments.get(item);
				if(l == null || l.size() == 0) {
					listOfLoadingInstrumentsFromTool.add(item);
				}
			}
			// Primary keys must be loaded before the instruments can be loaded
			if(primaryKeyToLoad.size() != 0) {
				// The queued markets aren't loaded here when primary keys are still missing.
				loadingInstrumentsFromTool = true;
				loadMarketPrimaryKeys(primaryKeyToLoad);
			} else {
				loadPendingInstruments();
			}
		}
	}
	
    private void loadPendingInstruments() {
		if(AppLogger.isLoggable("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadMarketInstrumentsFromTool] []\n");
		}
    	
        loadInstrumentsFromTool(listOfLoadingInstrumentsFromTool);
        // Cleared only after the load returns. pendingMarkets already holds its own references to
        // these markets.
        listOfLoadingInstrumentsFromTool.clear();
    }
	
	public void loadInstrumentsFromTool(final List ls) {
		if(AppLogger.isLoggable("Service", Level.INFO)) {
			StringBuffer buffer = new StringBuffer();
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				final Market item = (Market) iter.next();
				buffer.append(item).append(",");
			}
			log2(Level.INFO, "T["+Thread.currentThread()+"] [loadMarketInstrumentsFromTool] [ls=("+buffer.toString()+")]\n");
		}
		
		for(final Iterator iter = ls.iterator(); iter.hasNext();) {
			final Market item = (Market) iter.next();
			addMarketInfo(item);
		}
		loadInstruments(ls, true);
	}
	
	private static String joinInstrumentNames(final List l) {
        final Iterator it = l.iterator();
        // An empty list gives "[]". Markets A and B give "[A, B]".
        if(!it.hasNext()) return "[]";
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for(;;) {
            final Market e = (Market) it.next();
            sb.append(e == l ? "(this Collection)" : e.toString());
            if(!it.hasNext()) return sb.append(']').toString();
            sb.append(", ");
        }
    }
    
	protected void loadInstruments(final List ls, final boolean wait) {
		if(AppLogger.isLoggable("Service", Level.FINE)) {
			StringBuilder sb = new StringBuilder();
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				final Market item = (Market) iter.next();
				sb.append(item).append(",");
			}
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadMarketInstruments] [ls=("+sb.toString()+"), wait="+wait+")]\n");
		}
		if(ls != null && ls.isEmpty() == false) {
			synchronized (lk) {
				startupMessage("Loading instruments for " + joinInstrumentNames(ls) + "...");
				// Every market in ls must later report exactly one notifyStartupDone. Skipped
				// markets report it at once, and loaded ones report it when their last instrument
				// arrives.
				increaseStartupSeqBy(ls.size());
				ActionFactory.pendingMarkets.addAll(ls);
				
				Market market;
				for(final Iterator ite = ls.iterator(); ite.hasNext();) {
					market = (Market) ite.next();	
					// Only market types 1 and 2 are inquired. Other types stay in pendingMarkets
					// but get no structures and no request.
					if(market.type != 1 && market.type != 2) {
						if(AppLogger.isLoggable("Service", Level.WARNING)) {
							log2(Level.WARNING, "T["+Thread.currentThread()+"] [loadMarketInstruments] [ls=(...), wait="+wait+")] Can't load instruments for "+Market.describe(market)+"\n");
						}
						notifyStartupDone();
						continue;
					}
					registerMarketInstrument(market);
				}
				if(wait) {
					// Block until the item done action releases the lock
					try {
						onItemDoneAction = new ItemDoneListener(this);
						if(AppLogger.isLoggable("Service", Level.FINE)) {
							log2(Level.FINE, "T["+Thread.currentThread()+"] [ThingsToDo] [] Invoking lk.wait\n");
						}
						// Must run while holding the lk monitor, or wait throws
						// IllegalMonitorStateException. The lock is static, so a waiting load
						// blocks every other loadInstruments call on any instance until the
						// item-done action notifies it. An interrupt is only printed and the
						// method returns.
						lk.wait();
					} catch (final InterruptedException ie) {
						ie.printStackTrace();
					}
				}
			}
		}
	}
	private void registerMarketInstrument(final Market market) {
		if(AppLogger.isLoggable("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadMarketInstruments] [marketInfo="+market+"]\n");
		}
		initMarketStructure(market);
		// The file cache is tried only when SAVE_INSTRUMENTS_ON_DISK is set. A missing, stale or
		// unreadable file falls back to requesting the instruments from the market.
		if ( !(SAVE_INSTRUMENTS_ON_DISK && loadInstrumentsFromFile(market)) )
			inquireMarketInstruments(market);
	}

	private boolean saveInstrumentFile(String marketID, byte[] content) throws IOException {
		boolean result;
		File f = new File( SAVE_INSTRUMENTS_FOLDER );
		result = true;
		if ( !f.exists() )
			result = f.mkdirs();
		if ( result ) {
			f = new File(SAVE_INSTRUMENTS_FOLDER +"/" +marketID +".anagrafica");
			// An existing file is overwritten only when it is writable; otherwise false is
			// returned without writing.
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

	private boolean loadInstrumentsFromFile(final Market market) {
		boolean ok;
		File f;
		ok = false;
		f = new File(SAVE_INSTRUMENTS_FOLDER +"/" +market.marketName +".anagrafica");
		if ( f.exists() && f.canRead() ) {
			// Only the day-of-year difference is compared, and a file written later in the year
			// than today gives a negative diff and is rejected. Example: with
			// SAVE_INSTRUMENTS_DAYS_OFFSET 2, a file from day 100 is accepted on days 100 and 101
			// of the same year and rejected from day 102.
			long fileTime = f.lastModified();

			// the cached file is used only if written this year and within the configured number of days
			Calendar fileCal = Calendar.getInstance();
			fileCal.setTimeInMillis(fileTime);
			Calendar nowCal = Calendar.getInstance();
			int diff = nowCal.get(Calendar.DAY_OF_YEAR) - fileCal.get(Calendar.DAY_OF_YEAR);
			if ( diff >= 0 )
				ok = diff < SAVE_INSTRUMENTS_DAYS_OFFSET
				&& fileCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR);
			else
				ok = false;
			if ( ok ) {
				try {
					byte[] content = DataConverter.decompress(Files.readAllBytes(f.toPath()));
					ByteArrayInputStream bais = new ByteArrayInputStream(content);
					InputStreamReader isr = new InputStreamReader(bais);
					BufferedReader r = new BufferedReader(isr);
					// One line is read ahead so loadInstrument learns which call gets the
					// last line; that call fills the dictionary and subscribes the market.
					String line = r.readLine();
					while ( line != null ) {
						String nextLine = r.readLine();
						acquireNotifySlot();
						SwingUtilities.invokeLater(new CellRendererWrapper(this, PropertyParser.parse(line, Constants.FIELD_DELIMITER), nextLine==null, market));
						line = nextLine;
					}

					ok = true;
				}
				catch (IOException ex) {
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
	protected void initMarketStructure(final Market market) {
		if(AppLogger.isLoggable("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [initStructure] [marketInfo="+market+"]\n");
		}
		
		// The per-market instrument map is created once and kept across reloads, while
		// createArrays runs on every registration.
		if(mapOfMarketInstruments.containsKey(market.marketName) == false) {
			mapOfMarketInstruments.put(market.marketName, new HashMap());
			if(AppLogger.isLoggable("Service", Level.INFO)) {
				log2(Level.INFO, "T["+Thread.currentThread()+"] [initStructure] [marketInfo="+market+"] Created structs for mapOfMarketInstruments\n");
			}
		}
		createArrays(market);
	}
	
	protected void inquireMarketInstruments(final Market market) {
		if(AppLogger.isLoggable("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [inquireMarketInstruments] [marketInfo="+market+"]\n");
		}
		
		// The stream is registered under the market name before the request is sent, so the reply
		// can find it. A second request for the same market replaces the first stream.
		mapOfBufferedOutputStream.put(market.marketName, new ServiceOutputStream(this, new ByteArrayOutputStream()));
		sendInquiry(market, "Inquire.System.BinaryMarketInstruments");
	}
	private void sendInquiry(final Market market, final String className) {
        ToolIdentifier unit = getToolUnit();
		final ToolIdentifier request = unit.copy();
		request.setProperty("Market", market.marketName);
		request.setProperty("SubMarketEx", market.subMarketName);
		request.setProperty("mktVisName", market.getVisibleName());
		final StringBuffer sb = new StringBuffer();
		// Every record, the last included, ends with the field separator: Market, SubMarketEx, then
		// the user name as GMOperator.
		sb.append("Market").append(Constants.KEY_VALUE_SEPARATOR).append(market.marketName).append(Constants.FIELD_SEPARATOR)
		  .append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(market.subMarketName).append(Constants.FIELD_SEPARATOR)
          .append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(getUserName()).append(Constants.FIELD_SEPARATOR);
		final String params = sb.toString();
		final InquireMessage price = new InquireMessage(request, new String[]{className, params}, false);
		if(AppLogger.isLoggable("Service", Level.INFO)) {
			log2(Level.INFO, "T["+Thread.currentThread()+"] [loadInstrumentsFromServer] [marketInfo="+market+", className="+className+"] Sending "+className+" params=("+params+")\n");
		}
		sendMessageToServer(price);
	}
	
    protected void log2(final Level level, final String message) {
        AppLogger.log("Service", level, message);
    }
	protected void loadInstrument(final Properties properties, final boolean isLast, final Market market) {
		String mkt = null;
		try {
			final InstrumentUpdate iu = prepareInstrument(properties, properties.getProperty("InstrumentIDNumber"));
			final Instrument instrument = iu.instr;
			mkt = Market.describe(market);
			Map map = (Map) mapOfFields.get(mkt);
			if(map == null) {
				map = new HashMap();
				mapOfFields.put(mkt, map);
			}
			// Properties were already expanded and renamed by prepareInstrument, so the final
			// field names are recorded. The map per market only grows.
			for(final Enumeration e = properties.keys(); e.hasMoreElements();) {
				final String fieldName = (String) e.nextElement();
				map.put(fieldName, fieldName);
			}
			onInstrumentLoaded(instrument);
			addInstrToPrimaryKeys(instrument, market);
			// The first instrument of a market in a load starts the progress counter. Its
			// InstrumentIDNumber is taken as the total to load, and a non-numeric value shows 0.
			// The entry is removed on the last instrument, so the next load of the market starts
			// again from zero.
			if(!appMap.containsKey(mkt)) {
				int length = 0;
				try {
					length = Integer.parseInt(instrument.getProperty("InstrumentIDNumber"));
				} catch(final NumberFormatException nfe) {
				}
				appMap.put(mkt, new IntHolder(0));
				sendProgressMessage(true, length, market.getVisibleName());

				String message = "Instruments to load for " + market.getVisibleName() + ": " + length;
				startupMessage(message);	
				if(AppLogger.isLoggable("Service", Level.INFO)) {
					log2(Level.INFO, message);
				}
			}
			final IntHolder pc = (IntHolder) appMap.get(mkt);
			pc.value++;
			sendMappedMessage(market.getVisibleName(), pc);
		} catch(final Exception e) {
			e.printStackTrace();
		}
		// Last instrument of the market: fill the dictionary panel and enable the dictionary menu item
		if(isLast) {
			// The dictionary panel and its descriptors are static and built once. Later markets
			// only add their instruments to it.
			if(DayCountingComboHandler.dictionaryPanel == null) {
				final TableDescriptor descriptor = loadDictionaryFix();
	            widenLegsColumn(descriptor);
				final TableDescriptor _descriptor = loadDictionaryScroll();
	            widenLegsColumn(_descriptor);

				DayCountingComboHandler.firstDescriptor = descriptor;
	            DayCountingComboHandler.secondDescriptor = _descriptor;

				final InstrumentDictionaryPanel idp =
						new InstrumentDictionaryPanel("tblmdldtacmpnnt", null, getToolUnit().copy());
				idp.updateInstrument(descriptor, _descriptor);
				DayCountingComboHandler.dictionaryPanel = idp;
			}
			DayCountingComboHandler.dictionaryPanel.loadInstruments(market);
			appMap.remove(mkt);

			subscribeInstrumentUpdate(market);
			
			final JMenuItem menuItem = getMenuItem(new String[]{"WATCHING_TPL", "DICTIONARY"});
			final String name = menuItem.getText();
			dictionaryAction =
					new ListenerAction(name, Constants.dictionaryIcon, "dictionary", name, this);
			dictionaryAction.putValue("MnemonicKey", menuItem.getMnemonic());
			menuItem.setAction(dictionaryAction);
			menuItem.setToolTipText(null);
			EventBus.subscribe("dictionaryperformed", this);
			notifyStartupDone();
		}
	}
    
    private void widenLegsColumn(final TableDescriptor descriptor) {
        final List l = descriptor.getColumns();
        for(int i = 0; i < l.size(); i++) {
            final ColumnInfo columnInfo = (ColumnInfo) l.get(i);
            // Applied to both descriptors before they are stored.
            if(columnInfo.getKey().equals("Legs")) {
                columnInfo.setWidth(100);
            }
        }
    }
	@Override
	public void brokerMessage(final BrokerMessage message) {
		if(message.getType().equals("dictionaryperformed")) {
			getOrCreateDictionaryFrame(-1L, null, null, (Instrument) message.get("instr"), false);
		} else {
			// Every other message type is left to the base tool.
			super.brokerMessage(message);
		}
	}
	
    @Override
    public ActionListener getTool(final String name) {
        return "Dictionary".equals(name) ? this : null;
    }

    public void actionPerformed(final ActionEvent e) {
        if(e.getActionCommand().equals("dictionary")) {
            getOrCreateDictionaryFrame(-1L, null, null, null, false);
        }
    }
    
    private DictionaryToolFrame getOrCreateDictionaryFrame(final long serialNumber, final ResultListener listener,
            final Comparable key, final Instrument instr, final boolean dictionary) {
        // Builds the frame once and reuses it afterwards. Relies on dictionaryAction, which is
        // only assigned when a market's last instrument has been loaded.
        if(dictionaryToolFrame == null) {
            final String name = (String) dictionaryAction.getValue("Name");
            final ImageIcon icon = Constants.dictionaryIcon;
            final FrameManagerImpl toolFrameHost = (FrameManagerImpl) getToolFrameListener();
            toolFrameHost.setToolInstanceListener(toolInstanceListener);
            toolFrameHost.setSaving(true);
            dictionaryToolFrame = new DictionaryToolFrame();
            dictionaryToolFrame.setType("dictionary");
            // -1 means no serial number, so the frame keeps the one it creates itself.
            if(serialNumber != -1L) {
                dictionaryToolFrame.setToolFrameSerialNumber(serialNumber);
            }
            dictionaryToolFrame.init(toolFrameHost, getToolUnit(), null);
            dictionaryToolFrame.setIcon(icon);
            dictionaryToolFrame.setTitle(name);
            dictionaryToolFrame.open(getToolID(), listener, key, instr, dictionary);
            setupDictionaryFrame(serialNumber, dictionaryToolFrame);
        } else {
            dictionaryToolFrame.setListenerAndInstrument(listener,
                    key, instr);
            dictionaryToolFrame.setVisible(true);
        }
        return dictionaryToolFrame;
    }
    
    private void setupDictionaryFrame(final long serialNumber, final DictionaryToolFrame dictionaryToolFrame) {
        dictionaryToolFrame.setSize(500, 400);
        dictionaryToolFrame.setLocationRelativeTo(null);
        // Frames restored with a serial number stay hidden here.
        if(serialNumber == -1L) {
            dictionaryToolFrame.setVisible(true);
        }
    }
	protected void onInstrumentLoaded(final Instrument instrument) {}
	protected InstrumentUpdate prepareInstrument(final Properties properties, final String instrumentIDNumber) {
		String key;
		String value;
	
		key = "MarketProperties";
		// MarketProperties wins. MarketPropertiesString is read and removed only when
		// MarketProperties is absent.
		value = (String) properties.remove(key);
		if(value == null) {
			key = "MarketPropertiesString";
			value = (String) properties.remove(key);
		}
		if(value != null) {
			// Parsed pairs land in the same properties, so they also go through the renaming
			// below.
			PropertyParser.parse(properties, value, Constants.pairSeparator, Constants.valueSeparator);
		}
	
		// Rename the fields that have a dictionary name
		final Properties props1 = new Properties();
		final Set keys = properties.keySet();
		// Removing through the key-set iterator removes from properties itself. Renamed entries
		// are gathered in props1 and added after the loop, so the loop never adds keys while
		// iterating. A renamed key overwrites any existing property with the same name.
		for(final Iterator iter = keys.iterator(); iter.hasNext();) {
			key = (String) iter.next();
			if(dictionaryFields.containsKey(key)) {
				value = properties.getProperty(key);
				props1.setProperty(dictionaryFields.getProperty(key), value);
				iter.remove();
			}
		}
		properties.putAll(props1);
	
		// ISIN is set only from a non-empty ISINCode. Otherwise any existing ISIN is kept.
		key = "ISIN";
		value = properties.getProperty("ISINCode");
		if(value != null && value.length() > 0) {
			properties.setProperty(key, value);
		}
		value = properties.getProperty("CurrencyMultiplier");
		// Missing or empty multipliers default to "1.0".
		if(value == null || value.length() == 0) {
			properties.setProperty("CurrencyMultiplier", String.valueOf(1.0));
		}
		value = properties.getProperty("PKQtyMultiplier");
		if(value == null || value.length() == 0) {
			properties.setProperty("PKQtyMultiplier", String.valueOf(1.0));
		}
		value = properties.getProperty("PKPriceMultiplier");
		if(value == null || value.length() == 0) {
			properties.setProperty("PKPriceMultiplier", String.valueOf(1.0));
		}
		
		// Requires InstrumentFieldKey to be present. The ASCII file-separator and record-separator
		// characters are mapped to the application's own separators.
		properties.put("InstrumentFieldKey",
				properties.getProperty("InstrumentFieldKey").replace(
													'\u001c',
													Constants.KEY_VALUE_SEPARATOR).replace(
													'\u001e',
													Constants.FIELD_SEPARATOR));
		
		
		final String mkt = properties.getProperty("Market");
		final List grouping = (List) mapOfGrouping.get(mkt);
		final List groupingFields = ActionFactory.groupingFields;
		final String markGroup =
			groupingFields != null && !groupingFields.isEmpty() ? (String) groupingFields.get(0) : null;
		final String groupKey = markGroup != null ? properties.getProperty(markGroup) : null;
		
		// Fill the grouping fields from the market grouping until the first empty value
		if(markGroup != null && (groupKey == null || groupKey.length() == 0)) {
			properties.setProperty(markGroup, mkt);
			final int min = Math.min(grouping.size(), groupingFields.size() - 1);
			boolean continuare = true;
			for(int i = 0; i < min && continuare; i++) {
				key = (String) grouping.get(i);
				value = properties.getProperty(key);
				continuare = value != null && value.trim().length() > 0;
				if(continuare) {
					properties.setProperty((String) groupingFields.get(i + 1), value.trim());
				}
			}
		}
		
		
		final Instrument instrument = new Instrument(properties);
		final Market marketInfo =
			getMarketInfo(instrument.getProperty("Market"), instrument.getProperty("SubMarketEx"));
		instrument.setMarket(marketInfo);
		// Instruments not loaded yet or marked for refresh go to the dictionary.
		final boolean dictionary = !instrument.hasLegs() || instrument.isTmcEnabled();
		if(instrumentIDNumber != null) {
			// A market in this set gets a fresh synchronized list sized from instrumentIDNumber,
			// replacing any earlier list, and leaves the set even when the number doesn't parse.
			if(tmpSetOfMarketArrayToResize.contains(marketInfo)) {
				try {
					final int iin = Integer.parseInt(instrumentIDNumber);
					mapOfLoadedInstruments.put(marketInfo, Collections.synchronizedList(new ArrayList(iin)));
				} catch (final Exception e) {
					e.printStackTrace();
				}
				tmpSetOfMarketArrayToResize.remove(marketInfo);
			}
		}

		final InstrumentUpdate iu = new InstrumentUpdate(this);
		addToMarketLists(updateInstrumentsRepository(instrument, dictionary, iu), dictionary);
		
		return iu;
	}
	
	private boolean addToMarketLists(final Instrument instrument, final boolean dictionary) {
		final String mkt = instrument.getProperty("Market");
		final List grouping = (List) mapOfGrouping.get(mkt);
		List keyPath;
		// CMF and EBM instruments are grouped once under each VI market they carry, with that
		// market as the first key. Having neither throws, and the exception ends in
		// loadInstrument's catch without counting progress.
		if(mkt.equals("CMF") || mkt.equals("EBM")) {
			if(instrument.hasViEbmMarket()) {
				keyPath = new ArrayList();
				keyPath.add("VIEBMMarket");
				keyPath.addAll(grouping);
				logAndCollectGroupings(instrument, dictionary, keyPath);
			}
			if(instrument.hasViDomesticMarket()) {
				keyPath = new ArrayList();
				keyPath.add("VIDomesticMarket");
				keyPath.addAll(grouping);
				logAndCollectGroupings(instrument, dictionary, keyPath);
			}
			if (!instrument.hasViEbmMarket() && !instrument.hasViDomesticMarket()) {
				throw new IllegalStateException("no market and no submarket found <" + instrument + ">");
			}
		} else {
			logAndCollectGroupings(instrument, dictionary, grouping);
		}
		return true;
	}
    /**
     * Aggiorna i nodi di raggruppamento dello strumento e notifica i gruppi radice interessati.
     *
     * @param instr
     * @param active
     * @param Vielles - lista dei campi di raggruppamento
     */
    private void logAndCollectGroupings(Instrument instr, boolean active, List Vielles) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            StringBuffer sb = new StringBuffer();
            sb.append("instr=").append(instr).append(", active=").append(active).append(
                    ", ").append("groupingList=(");
            if (Vielles != null) {
                for (Iterator i = Vielles.iterator(); i.hasNext();) {
                    sb.append((String) i.next()).append(",");
                }
            } else {
                sb.append("null").append(")");
            }
            log2(Level.FINE, "T[" + Thread.currentThread() + "] [groups] ["
                    + sb.toString() + ")]\n");
        }
        if (Vielles != null) {
            String kMarketName = instr.getProperty("Market");
            TreePath tPath = new TreePath(kMarketName);
            GroupNode parentNode = null, currentNode = null;
            String keyValue = null, value = null, label = null, regKey = null;
            boolean isLeaf = false;
            Iterator it = Vielles.iterator();
            boolean isLastIteration = !it.hasNext();
            List groupsToAdd = new ArrayList();
            while (isLastIteration == false) {
                keyValue = (String) it.next();
                // si ferma all'ultimo campo o al primo campo che lo strumento non ha
                isLastIteration = !(it.hasNext() && instr.getProperties().containsKey(keyValue));
                isLeaf = isLastIteration;
                value = instr.getProperty(keyValue);
                // An empty value is shown as "<>", and the node is flagged as empty, so
                // instruments without that value still share one node.
                label = value.length() > 0 ? value : "<>";
                // The registry key joins the path so far and the label. For example, path [MKT]
                // with label EUR gives "[MKT].EUR". Equal values under different parents therefore
                // get distinct nodes.
                regKey = new StringBuffer().append(tPath.toString()).append('.').append(label).toString();
                // mapOfVisitedPath returns the node already made for this path, so instruments
                // sharing a path increment one node instead of creating duplicates.
                currentNode = (GroupNode) mapOfVisitedPath.get(regKey);
                if (active) {
                    GroupNode nodeParent;
                    if (currentNode == null) {
                        currentNode = new GroupNode(tPath, label, keyValue,
                                kMarketName, value.length() == 0);
                        currentNode.addValue(value);

                        if (parentNode != null) {
                            parentNode.addChild(currentNode);
                        }
                        mapOfVisitedPath.put(regKey, currentNode);
                        nodeParent = findRootNode(currentNode);
                        // A root enters the dialog grouping list only once the leaf is reached.
                        // The list is re-sorted after each add, which requires its elements to be
                        // mutually comparable.
                        if (!listOfDictionaryDialogInstrumentGrouping.contains(nodeParent) && isLeaf) {
                            listOfDictionaryDialogInstrumentGrouping.add(nodeParent);
                            Collections.sort(listOfDictionaryDialogInstrumentGrouping);
                        }
                    } else {
                        nodeParent = findRootNode(currentNode);
                    }
                    // Roots are gathered without duplicates, and each is fired once as
                    // "addGrouping" after the walk. This happens on deactivation too.
                    if (!groupsToAdd.contains(nodeParent) && isLeaf) {
                        groupsToAdd.add(nodeParent);
                    }
                    // The count changes only for an instrument registered under its market and key
                    // in mapOfMarketInstruments. Here that means one that is unrestricted or
                    // allowed.
                    Instrument current = getInstrument(kMarketName, getInstrumentFieldKey(instr));
                    if (current != null && (!current.hasLegs() || current.isTmcEnabled())) {
                        currentNode.incrementCounter();
                    }


                } else {
                    if (currentNode != null) {
                        GroupNode nodeParent = findRootNode(currentNode);
                        if (!groupsToAdd.contains(nodeParent) && isLeaf) {
                            groupsToAdd.add(nodeParent);
                        }
                        Instrument current = getInstrument(kMarketName, getInstrumentFieldKey(instr));
                        // On deactivation the count is decremented only when the stored instrument
                        // is allowed.
                        if (current != null && current.isTmcEnabled()) {
                            currentNode.decrementCounter();
                        }
                        // A node whose count reaches zero leaves the registry. A later activation
                        // on the same path then builds a new node.
                        if (currentNode.getCounter() == 0) {
                            mapOfVisitedPath.remove(regKey);
                        }
                    }
                }
                // Each level becomes the parent of the next. The path grows by the label, so
                // deeper keys carry all their ancestors.
                parentNode = currentNode;
                tPath = tPath.pathByAddingChild(label);
            }
            for (Iterator i = groupsToAdd.iterator(); i.hasNext();) {
                Map mapToFutureListener2 = new HashMap();
                mapToFutureListener2.put("group", i.next());
                firePropertyChange("addGrouping", mapToFutureListener2);
            }
            groupsToAdd.clear();
        }


    }
    /**
     * @param currentNode
     * @return il nodo radice di currentNode, null se currentNode e' null
     */
    private GroupNode findRootNode(GroupNode currentNode) {
        if (currentNode == null) {
            return null;
        }
        GroupNode nodeParent;
        // This climbs parent links until a node has no parent.
        for (nodeParent = currentNode; nodeParent.getParentNode() != null; nodeParent = nodeParent.getParentNode()) {
        }
        return nodeParent;
    }
    protected String getInstrumentFieldKey(Instrument instr) {
        return instr.getProperty("InstrumentFieldKey");
    }
    /**
     * Crea una pk in base alle definizioni della tipologia degli strumenti
     * @param instr - Instrument dal quale estrarre la chiave primaria
     * @param legSource - LegSource
     * @return String primaryKey, null se nessun campo e' valorizzato
     */
    protected String buildPrimaryKey(Instrument instr, LegSource legSource) {
        StringBuffer sb = new StringBuffer();
        List leg = legSource.getLegs();
        for (Iterator fieldToCheck = leg.iterator(); fieldToCheck.hasNext();) {
            String fieldName = (String) fieldToCheck.next();
            String value = instr.getProperty(fieldName);
            if (value != null 
                    && value.length() > 0) {
                // Each non-empty leg value is followed by '\7'. Missing or empty fields are
                // skipped. For example, legs [A,B] with A="X" and B="" give "X\7".
                sb.append(value).append('\7');
            }
        }
        // The key is interned so that equal keys share one instance. It is null when no leg field
        // has a value.
        return sb.length() == 0 ? null : sb.toString().intern();
    }
    /**
     * Crea una pk in base alle definizioni della tipologia degli strumenti
     * @param kMap
     * @param legSource
     * @return String primaryKey
     */
    protected String buildPrimaryKeyFromMap(Map kMap, LegSource legSource) {
        StringBuffer sb = new StringBuffer();
        List leg = legSource.getLegs();
        for (Iterator fieldToCheck = leg.iterator(); fieldToCheck.hasNext();) {
            String fieldName = (String) fieldToCheck.next();
            String value = (String) kMap.get(fieldName);
            // Unlike buildPrimaryKey, every leg is appended. An absent value is written as the
            // text "null", so legs [A,B] over {A=X} give "X\7null\7". The result is never null.
            sb.append(value).append('\7');
        }
        return sb.toString();
    }
    /**
     *
     * @param marketInfo
     * @param properties
     * @param instrumentKey
     * @param filter
     * @return String - una STRINGA con una chiave che identifica il mercato
     */
    protected String buildMarketKey(Market marketInfo, List properties, Map instrumentKey, InstrumentFilter2 filter) {
        StringBuffer sb = new StringBuffer();
        sb.append(Market.describe(marketInfo)).append('\7');
        // Sorting reorders the caller's list in place. The key therefore does not depend on the
        // order in which properties were passed.
        Collections.sort(properties);
        if (instrumentKey != null) {
            for (Iterator prop = properties.iterator(); prop.hasNext();) {
                String propName = (String) prop.next();
                // Every listed property must have a comparator in instrumentKey; its name goes
                // into the key.
                NamedComparator instrumentFieldValue = (NamedComparator) instrumentKey.get(propName);
                Object val = instrumentFieldValue.getName();
                sb.append(propName).append(
                        Constants.FIELD_VALUE_SEPARATOR).append(val).append(Constants.FIELD_SEPARATOR);
            }
        }
        // A null filter adds an empty suffix. Keys differ only by filter value after the final
        // '\7'.
        sb.append('\7').append(filter == null ? "" : filter.describe());
        return sb.toString().intern();
    }
    /**
     * Registra lo strumento nelle strutture delle chiavi primarie del suo market.
     *
     * @param instr
     * @param marketInfo
     */
    protected void addInstrToPrimaryKeys(Instrument instr, Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log2(Level.FINE, "T[" + Thread.currentThread() + "] "
                    + "[addInstrToPrimaryKeysStructures] [instr=" + instr
                    + ", marketInfo=" + marketInfo + "]\n");
        }
        LegSource[] legsSource = (LegSource[]) mapOfPrimaryKeys.get(marketInfo.marketName);
        if (legsSource != null) {
            HashMap[] instrByPrimaryKeys = (HashMap[]) instrByPrimaryKey.get(marketInfo);
            try {
                for (int i = 0; i < legsSource.length; i++) {
                    LegSource keySource = legsSource[i];
                    if (keySource == null) {
                        continue;
                    }
                    // The map slot is chosen by the key source's leg count. A null slot means that
                    // key size is not indexed for this market.
                    Map primaryKeys = instrByPrimaryKeys[keySource.getLegCount()];
                    if (primaryKeys == null) {
                        continue;
                    }
                    String primaryKey = buildPrimaryKey(instr, keySource);
                    if (primaryKey != null) {
                        // A later instrument with the same key replaces the earlier one.
                        primaryKeys.put(primaryKey, instr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * This is a binary search over sIndex..eIndex of a list sorted by comparator. An element equal
     * to instr moves the search right, so instr lands after its equals.
     */
    protected int findInsertionIndex(Instrument instr, List avaliableStructures, int sIndex, int eIndex, Comparator comparator) {
        boolean exit = false;
        int currentIndex = sIndex + (eIndex - sIndex) / 2;
        Instrument currentInstr = null;
        while (!exit) {
            // An empty range returns the starting midpoint without comparing.
            if (eIndex < sIndex) {
                return currentIndex;
            } else if (sIndex == eIndex) {
                exit = true;
            } else {
                int compResult = comparator.compare(instr,
                        (Instrument) avaliableStructures.get(currentIndex));
                if (compResult <= -1) {
                    eIndex = currentIndex;
                } else {
                    sIndex = currentIndex + 1;
                }
                currentIndex = sIndex + (eIndex - sIndex) / 2;
            }
        }
        // When sIndex is past the end of the list, get throws and the last midpoint is returned.
        try {
            currentInstr = (Instrument) avaliableStructures.get(sIndex);
        } catch (IndexOutOfBoundsException e) {
            return currentIndex;
        }
        int ritIndex = (comparator.compare(instr, currentInstr) <= -1) ? sIndex
                : eIndex;
        return ritIndex;
    }
    protected void updatePrimaryKeys(InstrumentUpdate instrStruct) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO,
                    "T["
                            + Thread.currentThread()
                            + "] "
                            + "[updatePrimaryKeysStructure]"
                            + " [instrStruct=" + instrStruct + "] "
                            + "Updating Primary Key Structure for instr "
                            + instrStruct.instr.getProperty("InstrumentFieldKey")
                            + " operation type is "
                            + ((instrStruct.instrOpType == 1) ? "INSTR_CHANGED"
                            : "INSTR_ADDED") + "\n");
        }

        // Operation type 1 (logged as INSTR_CHANGED) leaves the key maps untouched. Only other
        // types register keys.
        if (instrStruct.instrOpType == 1) {
            return;
        }
        Instrument instr = instrStruct.instr;
        // The market is looked up by Market and SubMarketEx. getMarketInfo falls back to the
        // market alone.
        Market marketInfo = getMarketInfo(instr.getProperty("Market"), instr.getProperty("SubMarketEx"));
        HashMap[] instrPKs = (HashMap[]) instrByPrimaryKey.get(marketInfo);
        if (instrPKs != null) {
            LegSource[] primaryKeySource = (LegSource[]) mapOfPrimaryKeys.get(marketInfo.marketName);
            for (int i = 0; i < primaryKeySource.length; i++) {
                LegSource keySource = primaryKeySource[i];
                if (keySource == null) {
                    continue;
                }
                HashMap instrPKStorage = instrPKs[keySource.getLegCount()];
                String primaryKey = buildPrimaryKey(instr, keySource);
                if (primaryKey != null) {
                    instrPKStorage.put(primaryKey, instr);
                }
            }
        } else {
            if (AppLogger.isLoggable("Service", Level.WARNING)) {
                log2(Level.WARNING,
                        "T[" + Thread.currentThread() + "] "
                                + "[updatePrimaryKeysStructure]"
                                + " [instrStruct=" + instrStruct + "]"
                                + " instrByPrimaryKey.get(" + marketInfo
                                + ") returned null" + "\n");
            }
        }
    }
    @Override
    public void componentChanged(DataComponent dataComponent) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [removeDataComponent] [dataComponent=" + dataComponent
                    + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        // The callback listener is keyed by the data component's id.
        mapOfToolApiCallBackListener.remove(dataComponent.getDataComponentID());
    }
    @Override
    public List getMarkets(int toolType) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getMarkets] [toolId=" + toolType + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        List marketsByTool = getMarketsByTool(toolType);
        if (marketsByTool != null) {
            // The stored list itself is sorted in place and returned, so the caller holds the
            // cached list. Null when the tool has no markets.
            Collections.sort(marketsByTool, new GroupTableModel(this));
        }
        return marketsByTool;
    }
    private List getMarketsByTool(int toolType) {
        // The int tool is boxed to an Integer key.
        return (List) mapOfMarketTool.get(toolType);
    }
    /**
     * @return tutti i market associati ai tool; per il tool 4170 solo quelli supportati
     */
    private Set collectAllMarkets() {
        Iterator it = mapOfMarketTool.entrySet().iterator();
        Set ret = new HashSet();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer tool = (Integer) entry.getKey();
            List markets = (List) entry.getValue();
            // For tool 4170 only markets accepted by GuiConstants.isSupportedMarket are kept. The
            // set merges markets shared by several tools.
            boolean isNewOrder = 4170 == tool.intValue();
            if (!isNewOrder) {
                ret.addAll(markets);
            } else {
                Iterator iterator2 = markets.iterator();
                while (iterator2.hasNext()) {
                    Market marketInfo = (Market) iterator2.next();
                    if (GuiConstants.isSupportedMarket(marketInfo.marketName)) {
                        ret.add(marketInfo);
                    }
                }
            }
        }
        return ret;
    }
    @Override
    public boolean isMarketAvailable(int toolType, Market associatedMarket, boolean strict) {
        // Every tool except 4170 goes to checkMarketAvailable, which applies the same test.
        if (4170 != toolType) {
            return checkMarketAvailable(toolType, associatedMarket, strict);
        }
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [isMarketAvailable] [toolId=" + toolType
                    + ", marketInfo=" + associatedMarket + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        List marketAssociatedToTool = (List) mapOfMarketTool.get(toolType);
        // With strict, the market must also have instruments available.
        return marketAssociatedToTool != null
                && (marketAssociatedToTool.contains(associatedMarket))
                && (strict == false || areInstrumentsAvailable(associatedMarket));
    }
    @Override
    public boolean isMarketAvailable(int tool, Market associatedMarket) {
        // The two-argument form is always strict.
        return isMarketAvailable(tool, associatedMarket, true);
    }
    private boolean checkMarketAvailable(int tool, Market associatedMarket, boolean strict) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [isMarketAvailable] [toolId=" + tool
                    + ", marketInfo=" + associatedMarket + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        List marketAssociatedToTool = (List) mapOfMarketTool.get(tool);
        return marketAssociatedToTool != null
                && (marketAssociatedToTool.contains(associatedMarket))
                && (strict == false || areInstrumentsAvailable(associatedMarket));
    }
    @Override
    public Market getMarketInfo(String market, String subMarket) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getMarketInfo] [market=" + market + ", subMarket="
                    + subMarket + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        Market m = (Market) mapOfMarket.get(Market.formatName(market, subMarket));
        // A missing sub-market key falls back to the plain market. The recursion goes at most one
        // level deep, because the second call passes null.
        if (m == null && subMarket != null) {
            m = getMarketInfo(market, null);
        }
        // A market named alone whose entries all carry a sub market is its first sub market.
        SortedSet subMarkets = m == null && subMarket == null && marketInfoSubmarkets != null ? getSubmarkets(market) : null;
        if (subMarkets != null && !subMarkets.isEmpty()) {
            m = (Market) mapOfMarket.get(Market.formatName(market, (String) subMarkets.first()));
        }
        return m;
    }
    @Override
    public SortedSet getSubmarkets(String marketName) {
        return (SortedSet) marketInfoSubmarkets.get(marketName);
    }
    /**
     * @return una copia dell'insieme di tutti i market
     */
    @Override
    public Set getAllMarkets() {
        return new HashSet((mapOfMarket.values()));
    }
    @Override
    public Market getSuperMarketInfo(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getSuperMarketInfo] [marketInfo=" + marketInfo + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        // Virtual markets never have a super market.
        if (marketInfo.isVirtual()) {
            return null;
        } else {
            return (Market) mapOfSuperMarket.get(marketInfo.marketName);
        }
    }
    /**
     * Se non esiste Super-Market per un mercato, lo crea; poi vi aggiunge il mercato.
     *
     * @param marketInfo - Market
     */
    private void createSuperMarket(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [createSuperMarketInfo] [marketInfo=" + marketInfo
                    + "]\n");
        }
        // Virtual markets and super markets are skipped, so a super market never contains another.
        if (marketInfo.isVirtual() || marketInfo.isSuperMarket()) {
            return;
        }
        Market supMarketInfo = (Market) mapOfSuperMarket.get(marketInfo.marketName);
        // There is one super market per market name. It is created on the first sub-market and
        // receives every later one.
        if (supMarketInfo == null) {
            supMarketInfo = Market.newSuperMarket(marketInfo);
            mapOfSuperMarket.put(marketInfo.marketName,
                    supMarketInfo);
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO,
                        "T["
                                + Thread.currentThread()
                                + "] [createSuperMarketInfo] [marketInfo="
                                + marketInfo + "] Supermarket created" + "\n");
            }
        }
        supMarketInfo.addSubMarket(marketInfo);
    }
    /**
     * Ritorna se per il market esiste un Super-Market. Per i market virtuali o che
     * sono gia' Super-Market ritorna false.
     */
    public boolean hasSuperMarket(Market marketInfo) {
        // Virtual markets and markets that are already super markets always report false.
        if (marketInfo.isVirtual() || marketInfo.isSuperMarket()) {
            return false;
        }
        return mapOfSuperMarket.get(marketInfo.marketName) != null;
    }
    @Override
    public Market getSuperMarketByName(String marketName) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getSuperMarketInfo] [marketName=" + marketName
                    + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        return (Market) mapOfSuperMarket.get((marketName));
    }
    @Override
    public Market mergeMarketInfos(List marketInfos) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            StringBuffer sb = new StringBuffer();
            for (Iterator i = marketInfos.iterator(); i.hasNext();) {
                Market marketInfo = (Market) i.next();
                sb.append(marketInfo).append(",");
            }
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [createSuperMarketInfo] [marketInfos=(" + sb.toString()
                    + ")]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        // A single market is returned as is, even if it is virtual or composite.
        if (marketInfos.size() == 1) {
            return (Market) marketInfos.get(0);
        }
        // Composite inputs are flattened into leaf markets, and the set drops repeats. The new
        // Market's list follows the set's iteration order.
        Set mmi = new HashSet();
        for (Iterator iterator = marketInfos.iterator(); iterator.hasNext();) {
            Market marketInfo = (Market) iterator.next();
            collectNonVirtualMarkets(mmi, marketInfo);
        }
        List marketInfosl = new LinkedList();
        marketInfosl.addAll(mmi);
        return new Market(marketInfosl);
    }
    private void collectNonVirtualMarkets(Set mmi, Market marketInfo) {
        // Virtual or composite markets are expanded recursively. The sub-market set is locked
        // while iterated, the same lock getVirtualList takes.
        if (marketInfo.isVirtual() || (marketInfo.getSubMarkets() != null && !marketInfo.getSubMarkets().isEmpty())) {
            Set subs = marketInfo.getSubMarkets();
            synchronized (subs) {
                for (Iterator i = subs.iterator(); i.hasNext();) {
                    Market subm = (Market) i.next();
                    collectNonVirtualMarkets(mmi, subm);
                }
            }
        } else {
            mmi.add(marketInfo);
        }
    }
    /**
     * @return true if the market map is not initialized yet or contains at least one market,
     *         false if it is empty.
     */
    public boolean hasMarketInfos() {
        // A null map counts as having markets.
        return mapOfMarket == null ? true : !mapOfMarket.isEmpty();
    }
    /**
     * @param marketInfoName
     * @param instrumentKey
     * @return instrument matching marketInfoName, instrumentKey. null if no matching instrument exists.
     */
    public Instrument getInstrument(String marketInfoName, String instrumentKey) {
        Map instruments = (Map) mapOfMarketInstruments.get(marketInfoName);
        if (instruments != null) {
            return (Instrument) instruments.get(instrumentKey);
        }
        return null;
    }
    @Override
    public Instrument findByInstrumentId(String marketInfoName, String instrumentId) {
        return findByProperty(marketInfoName, "InstrumentID", instrumentId);
    }
    @Override
    public Instrument findByDescription(String marketInfoName, String description) {
        return findByProperty(marketInfoName, "Description", description);
    }
    @Override
    public Instrument findByIsin(String marketInfoName, String isin) {
        return findByProperty(marketInfoName, "ISIN", isin);
    }
    @Override
    public Instrument findBySymbol(String marketInfoName, String symbol) {
        return findByProperty(marketInfoName, "Symbol", symbol);
    }
    @Override
    public Instrument findByVisibleCode(String marketInfoName, String visibleCode) {
        return findByProperty(marketInfoName, "VisibleCode", visibleCode);
    }
    @Override
    public List getFieldValues(String marketInfoName, String field) {
        Map instruments = (Map) mapOfMarketInstruments.get(marketInfoName);
        List list = instruments == null ? new ArrayList() : new ArrayList(instruments.values());
        Collections.sort(list, new FieldListComparator(Collections.singletonList(field), Collections.singletonMap(field, stringComparator)));
        return list;
    }
    /** The first instrument of the market whose property holds the value; null when none does. */
    private Instrument findByProperty(String marketInfoName, String property, String value) {
        Map instruments = (Map) mapOfMarketInstruments.get(marketInfoName);
        if (instruments != null && value != null) {
            for (Iterator it = new ArrayList(instruments.values()).iterator(); it.hasNext();) {
                Instrument instr = (Instrument) it.next();
                if (value.equals(instr.getProperty(property))) {
                    return instr;
                }
            }
        }
        return null;
    }
    /** The markets of the tool registered under the name (see mapOfAvailableTools). */
    @Override
    public List getChildrenList(String toolName) {
        for (Iterator it = mapOfAvailableTools.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (toolName.equals(entry.getValue())) {
                List markets = getMarkets(((Integer) entry.getKey()).intValue());
                if (markets != null) {
                    return markets;
                }
            }
        }
        return new ArrayList();
    }
    
    
    @Override
    public int getInstrumentsCount(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getInstrumentsCount] [marketInfo=" + marketInfo
                    + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        
        // Composite markets are counted through their cached virtual list, and leaf markets
        // through their loaded list. Either gives 0 when absent.
        if (marketInfo.isVirtual() || (marketInfo.getSubMarkets() != null && !marketInfo.getSubMarkets().isEmpty())) {
            List virtualList = getVirtualList(marketInfo);
            return virtualList != null ? virtualList.size() : 0;
        } else {
            List instruments = (List) mapOfLoadedInstruments.get(marketInfo);
            return instruments != null ? instruments.size() : 0;
        }
    }
    

    /**
     * Returns a view over the instruments of all sub-markets of the given market.
     * The first time it is called for a MarketInfo, it creates the view (a ListArrayHolder over the
     * sub-markets' instrument lists) and stores it in mapOfVirtualLists.
     * Next time it is called, it just returns the stored view.
     * Outside the event dispatch thread the sub-market lists are copied.
     *
     * @param marketInfo
     * @return List
     */
    protected List getVirtualList(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getVirtualList] [marketInfo=" + marketInfo + "]\n");
        }
        // Once cached, the holder is returned without rebuilding. It reflects later additions only
        // through live lists it wraps, never through copies or sub-markets added afterwards.
        List combinatedList = (List) mapOfVirtualLists.get(marketInfo);
        if (combinatedList == null) {
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                        + " [getVirtualList] [marketInfo=" + marketInfo + "]"
                        + " mapOfVirtualLists doesn't contains data for this marketInfo... creating\n");
            }
            Set subMarkets = marketInfo.getSubMarkets();
            // isEDT is true when the caller is not on the event dispatch thread. In that case a
            // stack trace is dumped, and each sub-market list is copied under its own lock. On the
            // event dispatch thread the live lists are wrapped instead.
            boolean isEDT = !SwingUtilities.isEventDispatchThread();
            if (isEDT) {
                Thread.dumpStack();
            }
            synchronized (subMarkets) {
                List[] subMarketInstrList = new List[subMarkets.size()];
                Iterator it = subMarkets.iterator();
                // The size and the iterator advance together while the set's lock is held, so the
                // array and the set stay the same length.
                for (int i = 0; i < subMarkets.size(); i++) {
                    Market subMarket = (Market) it.next();
                    List instrs = (List) mapOfLoadedInstruments.get(subMarket);
                    // A sub-market with no loaded list gets an empty one, so no slot in the array
                    // is null.
                    if (instrs == null) {
                        instrs = new ArrayList();
                    } else {
                        if (isEDT) {
                            synchronized (instrs) {
                                instrs = new ArrayList(instrs);
                            }
                        }
                    }
                    subMarketInstrList[i] = instrs;
                }
                combinatedList = new ListArrayHolder(subMarketInstrList);
                if (AppLogger.isLoggable("Service", Level.INFO)) {
                    log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                            + " [getVirtualList] [marketInfo=" + marketInfo
                            + "]"
                            + " ViewList created for this marketInfo... \n");
                }
            }
            mapOfVirtualLists.put(marketInfo, combinatedList);
        }
        return combinatedList;
    }
    /**
     * Virtual and combined markets are built by getVirtualList. Plain markets return the live
     * loaded list, or a new empty list that is not stored, so additions to it are lost.
     */
    @Override
    public List getInstruments(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [getInstruments] [" + "marketInfo=" + market + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        List list = null;
        if (market.isVirtual() || market.isCombined()) {
            list = getVirtualList(market);
        } else {
            list = (List) mapOfLoadedInstruments.get(market);

            if (list == null) {
                list = new ArrayList();
            }
        }

        return list;
    }
    /**
     * Returns a name for the sorted view of market over fields. Fields with no comparator of their
     * own are compared with stringComparator. The caller's map is copied into fieldToComparator2
     * and never changed. Equal market, fields, comparators and filter give the same name, so the
     * existing list is reused rather than sorted again.
     */
    @Override
    public synchronized String sortInstruments(Market market, List fields, Map fieldToComparator, InstrumentFilter2 customFilter) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            StringBuffer sb = new StringBuffer();
            sb.append("marketInfo= ").append(market).append(", fields=");
            for (Iterator i = fields.iterator(); i.hasNext(); ) {
                String str = (String) i.next();
                sb.append(str).append(";");
            }
            if (fieldToComparator != null)
                sb.append(", using custom comparator");
            if (customFilter != null)
                sb.append(", using custom filter");
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [sortInstruments] [" + sb.toString() + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }

        Map fieldToComparator2 = new HashMap();
        if (fieldToComparator != null) {
            fieldToComparator2.putAll(fieldToComparator);
        }
        for (Iterator it = fields.iterator(); it.hasNext(); ) {
            String field = (String) it.next();
            if (!fieldToComparator2.containsKey(field)) {
                fieldToComparator2.put(field, stringComparator);
            }
        }

        FieldListComparator comparator = new FieldListComparator(fields, fieldToComparator2);

        String clientId = buildMarketKey(market, fields, fieldToComparator2, customFilter);

        //2) check if sorted array list for this clientId exists
        if (mapOfSortedList.containsKey(clientId)) {
            if (AppLogger.isLoggable("Service", Level.INFO))
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [sortInstruments] [...] sort with name " + clientId + " already defined\n");

            return clientId;
        } else {
            //5) create sorted array list for this id
            if (AppLogger.isLoggable("Service", Level.INFO))
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [sortInstruments] [...] creating sorted structure with name " + clientId + "\n");
            // The sorted list is a copy, filled while the source list's monitor is held. The live
            // market list is therefore never reordered.
            List tmpListInstruments = getInstruments(market);
            lockInstruments(market);
            try {
                List listInstruments = null;

                synchronized (tmpListInstruments) {
                    if (customFilter == null) {
                        listInstruments = Collections.synchronizedList(new ArrayList(tmpListInstruments));
                    } else {
                        //2.2) For each instrument, check with customFilter that must be included in the resulting sorted array
                        listInstruments = Collections.synchronizedList(new ArrayList());
                        listInstruments = filterInstruments(tmpListInstruments, listInstruments, customFilter);
                    }
                }

                //2.3) Order instruments
                synchronized (listInstruments) {
                    Collections.sort(listInstruments, comparator);
                }

                if (clientId == null) {
                    fieldToComparator2.clear();
                } else {
                    mapOfSortedList.put(clientId, listInstruments);
                    mapOfSortedStruct.put(clientId, new SortedStructure(this, fields, market,
                                                                        comparator, customFilter, fieldToComparator2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unlockInstruments(market);
        return clientId;
    }
    /**
     * The first get on an existing sort stores 0 and each later get adds 1, so the stored value is
     * holders minus one. An unknown name returns a new empty list that is neither counted nor
     * stored.
     */
    @Override
    public synchronized List getSortedInstrumentsReference(String sortName) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [getSortedInstrumentsReference] [" + "sortName=" + sortName + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        List list = (List) mapOfSortedList.get(sortName);

        if (list != null) {
            int count = 0;
            Integer currentRefs = (Integer) mapOfSortedListReference.get(sortName);
            if (currentRefs != null) {
                count = currentRefs.intValue() + 1;
            }
            mapOfSortedListReference.put(sortName, count);
        }

        if (list == null) {
            list = new ArrayList();
        }

        return list;
    }
    /**
     * Undoes one getSortedInstrumentsReference call. The count only goes below zero when no holder
     * is left. Then the list is cleared and its SortedStructure destroyed, so any caller still
     * holding the list sees it empty. Example: two gets store 0 then 1; releases bring it to 0,
     * then -1, which removes the structure. A name never counted is ignored.
     */
    @Override
    public synchronized void releaseSortedInstrumentsReference(String sortName) {
        Integer currentRefs = (Integer) mapOfSortedListReference.get(sortName);
        if (currentRefs == null)
            return;
        int newCount = currentRefs.intValue() - 1;
        if (newCount >= 0) {
            mapOfSortedListReference.put(sortName, newCount);
        } else {
            mapOfSortedListReference.remove(sortName);
            List list = (List) mapOfSortedList.remove(sortName);
            list.clear();
            list = null;
            SortedStructure struct = (SortedStructure) mapOfSortedStruct.remove(sortName);
            struct.destroy();
            struct = null;
        }
    }
    /**
     * new Exception() is passed in at FINEST level only to print the current call stack. Closing a
     * StringWriter can declare IOException, which is ignored here.
     */
    public String stackTraceToString(Throwable t) {
        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            return sw.toString(); // stack trace as a string
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
    /**
     * Aggiunge a target gli instrument di source accettati dal filtro.
     */
    private List filterInstruments(List source, List target, InstrumentFilter2 filter) {
        // Iteration over a Collections.synchronizedList must hold the list's monitor, or a
        // concurrent add can break the iterator. An exception thrown by the filter drops just that
        // instrument.
        synchronized (source) {
            for (Iterator updateInstruments = source.iterator(); updateInstruments.hasNext(); ) {
                Instrument tempInstr = (Instrument) updateInstruments.next();
                try {
                    if (filter.accepts(tempInstr)) {
                        target.add(tempInstr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return target;
    }
    /**
     * Restituisce i nomi delle strutture ordinate filtrate, sul mercato dato, il cui filtro accetta l'instrument.
     */
    private List findSortNamesFor(Market market, Instrument instr) {
        List sortNames = new LinkedList();

        for (Iterator it = mapOfSortedList.keySet().iterator(); it.hasNext(); ) {
            Object tmpSortName = it.next();
            SortedStructure sortStruct = (SortedStructure) mapOfSortedStruct.get(tmpSortName);

            if (sortStruct == null)
                continue;

            if (sortStruct.filter != null && sortStruct.marketInfo.getComponentMarkets().contains(market)) {
                try {
                    if (sortStruct.filter.accepts(instr)) {
                        sortNames.add(tmpSortName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return sortNames;
    }
    /**
     * Keeps every sorted list of the instrument's market in step with it. Grouped and virtual
     * views match on their component markets, all others on market equality. An exception skips
     * only the sort name being processed.
     */
    private void updateSortedStructure(InstrumentUpdate instrStruct) {
        //loggo l'operazione
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [updateSortedStructure] [instrStruct=" + instrStruct + "] Updating Sorted Structure for instr " +
                             instrStruct.instr.getProperty("InstrumentFieldKey") + " operation type is " +
                             ((instrStruct.instrOpType == 1) ? "INSTR_CHANGED" : "INSTR_ADDED") + "\n");
        }

        //ricostruisco la struttura per tutti gli ordinamenti richiesti
        for (Iterator it = mapOfSortedList.keySet().iterator(); it.hasNext(); ) {
            try {
                Object tmpSortName = it.next();
                SortedStructure sortStruct = (SortedStructure) mapOfSortedStruct.get(tmpSortName);

                if (sortStruct == null)

                    continue;

                if (sortStruct.marketInfo.isSuperMarket() || sortStruct.marketInfo.isVirtual()) {
                    if (!sortStruct.marketInfo.getComponentMarkets().contains(instrStruct.instr.getMarket()))
                        continue;
                } else {
                    if (!sortStruct.marketInfo.equals(instrStruct.instr.getMarket()))
                        continue;
                }

                //Caso in cui l'instr sia stato modificato, potrebbe dover essere filtrato da uno dei filtri
                //applicati a una busta, o includerlo in base al filtro in caso di vecchia inclusione
                if (instrStruct.instrOpType == 1) {
                    //cerco se prima era inclusa
                    boolean wasIncluded = false;
                    boolean includes = false;

                    wasIncluded = instrStruct.sortNames.contains(tmpSortName);
                    if (sortStruct.filter == null) {
                        includes = true; //non avendo filtri, includera' sempre
                    } else {
                        includes = sortStruct.filter.accepts(instrStruct.instr);
                    }

                    if (AppLogger.isLoggable("Service", Level.FINE)) {
                        log2(Level.FINE, "T[" + Thread.currentThread() + "] [updateSortedStructure] [instrStruct=" + instrStruct + "] Updating Sorted Structure with name " + tmpSortName + ". instr wasIncluded=" + wasIncluded + " includes=" + includes + "\n");
                    }
                    if (wasIncluded != includes) {

                        List tmpList = (List) mapOfSortedList.get(tmpSortName);
                        if (wasIncluded) { //lo rimuovo
                            ((List) mapOfSortedList.get(tmpSortName)).remove(instrStruct.instr);
                        } else { //lo inserisco
                            // Position comes from the structure's own comparator over the whole
                            // list, from 0 to size.
                            int indexToAdd = findInsertionIndex(instrStruct.instr, tmpList, 0, tmpList.size(), sortStruct.comparator);
                            tmpList.add(indexToAdd, instrStruct.instr);
                        }
                    }
                } else { // Caso in cui l'instr sia stato aggiunto
                    //Lo escludo se il filtro non lo accetta, altrimenti lo includo
                    if (sortStruct.filter != null && !sortStruct.filter.accepts(instrStruct.instr)) {
                        if (AppLogger.isLoggable("Service", Level.FINE)) {
                            log2(Level.FINE, "T[" + Thread.currentThread() + "] [updateSortedStructure] [instrStruct=" + instrStruct + "] Instr is filtered\n");
                        }
                        continue;
                    }
                    if (AppLogger.isLoggable("Service", Level.FINE)) {
                        log2(Level.FINE, "T[" + Thread.currentThread() + "] [updateSortedStructure] [instrStruct=" + instrStruct + "] Instr is included\n");
                    }

                    //Lo posiziono nel giusto punto
                    List tmpList = (List) mapOfSortedList.get(tmpSortName);
                    int indexToAdd = findInsertionIndex(instrStruct.instr, tmpList, 0, tmpList.size(), sortStruct.comparator);
                    tmpList.add(indexToAdd, instrStruct.instr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public List getDictionaryDialogInstrumentGrouping() {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [getListOfDictionaryDialogInstrumentGrouping] " + "[]" + "\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        return Collections.unmodifiableList(listOfDictionaryDialogInstrumentGrouping);
    }
    /**
     * Keyed by marketId, not by the Market itself. Index 0 maps field name to fix, and index 1 the
     * reverse. Returns null when the market has no mapping, or the name isn't in it.
     */
    @Override
    public String convertFieldNameToFix(Market market, String fieldName) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [convertFieldNameToFix] [" + "marketInfo=" + Market.describe(market) + ", fieldName=" + fieldName + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        HashMap[] maps = (HashMap[]) mapOfFixMapping.get(market.marketName);
        if (maps == null)
            return null;
        else
            return (String) maps[0].get(fieldName);
    }
    @Override
    public String convertFieldFixToName(Market market, String fieldFix) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [convertFieldFixToName] [" + "marketInfo=" + Market.describe(market) + ", fieldFix=" + fieldFix + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        HashMap[] maps = (HashMap[]) mapOfFixMapping.get(market.marketName);
        if (maps == null)
            return null;
        else
            return (String) maps[1].get(fieldFix);
    }
    @Override
    public String getMemberName() {
        return super.getMemberName();
    }
    @Override
    public String getUserName() {
        return super.getUserName();
    }
    @Override
    public ToolIdentifier getToolUnit() {
        return super.getToolUnit();
    }
    @Override
    public ToolApiSystem getToolApi() {
        return super.getToolApi();
    }

    /** The desk's server (MarketService): the login delivery's server name. */
    public String getServerId() {
        return getServerHost();
    }

    /** The desk's server is up from the login on, until a server event says otherwise. */
    private volatile boolean serverConnection = true;

    public boolean getServerConnection() {
        return serverConnection;
    }

    @Override
    public void onServerEvent(it.brilevik.gatemarket.server.util.ServerEvent event) {
        super.onServerEvent(event);
        if (event.source.getName() != null && event.source.getName().equals(getServerHost()))
            serverConnection = event.getState() == unnamed.ConnectionConstants.STATE_CONNECTED;
    }
    /**
     * The per-tool map is created on first use. propertyID is boxed to an Integer key, so
     * getToolProperty must use the same int.
     */
    @Override
    public void setToolProperty(String toolName, int propertyID, Object event) {
        Map properties = (Map) toolsProperties.get(toolName);

        if (properties == null) {
            properties = new HashMap();
            toolsProperties.put(toolName, properties);
        }

        properties.put(propertyID, event);
    }
    /**
     * Order kept: start the trade manager, then load pending markets, then ask the server for the
     * user's preference pages.
     */
    @Override
    public void requestUserSettings() {
        /* start manager dictionarys */
        ToolRegistry.get("TradeManager").startupExecuted();
        repositoryCoordinator.init();

        /* let the pending markets quoten be loaded... */
        processPendingMarketInfos();

        /* Richiedo i preference page al server */
        ToolIdentifier currentToolId = getToolUnit().copy();
        // Example: for user "u" this yields "user=u;toolName=login;wndID=*;Environment=1;".
        String args = "user=" + getUserName() + ";" + "toolName=" + "login" + ";" + "wndID=" + "*" + ";" + "Environment=" + "1" + ";";
        InquireMessage msg = new InquireMessage(currentToolId, new String[]{"Inquire.UserSetting.Frame", args});
        sendMessageToServer(msg);
    }
    @Override
    public Object getToolProperty(String toolName, int propertyID) {
        Map properties = (Map) toolsProperties.get(toolName);
        return properties.get(propertyID);
    }
    /**
     * False both for a market never loaded and for one loaded with no instruments.
     */
    @Override
    public boolean areInstrumentsAvailable(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [areInstrumentsAvailable] [" + "marketInfo=" + market + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }

        List list = (List) mapOfLoadedInstruments.get(market);
        return (list != null && !list.isEmpty());
    }
    @Override
    public String getVersion() {
        return version;
    }
    @Override
    public String getBuild() {
        return build;
    }
    /**
     * Returns <code>true</code> if a tool with the given
     * id is available.
     *
     * @param toolId the tool id
     */
    @Override
    public boolean isToolAvailable(int toolId) {
        return mapOfAvailableTools.containsKey(toolId);
    }
    /** No server is named apart from the desk's own: it serves every granted tool. */
    @Override
    public List getServerIds(int toolId) {
        if (!isToolAvailable(toolId)) {
            return null;
        }
        List ids = new ArrayList();
        ids.add(getServerId());
        return ids;
    }
    @Override
    public List getLinkedTools(int toolId) {
        return new ArrayList();
    }

    /** The repository data of the desk: the listener of a data set hears of each of its changes. */
    @Override
    public void addRepositoryListener(String product, String field, RepositoryListener listener) {
        repositoryCoordinator.subscribe(field, listener);
    }

    @Override
    public void removeRepositoryListener(String product, String field, RepositoryListener listener) {
        repositoryCoordinator.unsubscribe(field, listener);
    }

    @Override
    public boolean requestUpdates(String product, String field, RepositoryListener listener) {
        AbstractProposalRepository.addListener(field, listener);
        return true;
    }

    /** The proposals held, each handed to the listener as a new one. */
    @Override
    public boolean requestSnapshot(String product, String field, RepositoryListener listener) {
        List proposals = AbstractProposalRepository.getAllProposals();
        for (int i = 0; i < proposals.size(); i++) {
            listener.data(field, AbstractProposalRepository.NEW, proposals.get(i), proposals.size());
        }
        return true;
    }

    @Override
    public String describeSource(String mode) {
        return "RepositoryData " + mode;
    }

    /** The proposals held: client order id and status, one a row. */
    @Override
    public Object[][] loadRows() {
        List proposals = AbstractProposalRepository.getAllProposals();
        Object[][] rows = new Object[proposals.size()][];
        for (int i = 0; i < rows.length; i++) {
            Proposal proposal = (Proposal) proposals.get(i);
            rows[i] = new Object[] {proposal.getClientOrderID(), proposal.getStatus()};
        }
        return rows;
    }
    @Override
    public String getToolNameById(int toolId) {
        return (String) mapOfAvailableTools.get(toolId);
    }
    /**
     * Returns true and records the tool as available when it has no markets or a reserved name.
     * Otherwise it is true if any market has a type other than 1 or already has instruments. In
     * that case mapOfAvailableTools is left as it is. It returns false, and removes the tool, only
     * when every market is type 1 with nothing loaded. A null toolName returns false and changes
     * nothing.
     */
    @Override
    public boolean canLoadTool(int toolId, String toolName) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [canLoadTool] [" + "toolId=" + toolId + ", toolName=" + toolName + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        boolean close2 = false;

        if (toolName != null) {
            List list = getMarkets(toolId);
            close2 = (list == null) || list.isEmpty() || Constants.isReservedName(toolName);

            if (!close2) {
                for (Iterator it = list.iterator(); !close2 && it.hasNext(); ) {
                    Market market = (Market) it.next();
                    close2 = market.type != 1 || areInstrumentsAvailable(market);
                }
                if (!close2) {
                    mapOfAvailableTools.remove(toolId);
                }
            } else {
                mapOfAvailableTools.put(toolId, toolName);
            }
        }

        return close2;
    }
    /**
     * The action runs when this call brings the startup counter to zero. Calls that leave it above
     * zero do nothing. The action runs while holding lk.
     */
    public void notifyStartupDone() {
        decreaseStartupSeq();
        if (startupSeq == 0) {
            synchronized (lk) {
                if (onItemDoneAction != null)
                    onItemDoneAction.run();
            }
        }
    }
    protected void onStartupEnd() {
    }
    /**
     * Both steps do nothing if their structure already exists. mapOfPrimaryKeys must hold an entry
     * for market.marketName, with one HashMap made per entry. For example, 3 LegSource entries give
     * 3 lookup maps. New lists start at capacity 0 and are put in tmpSetOfMarketArrayToResize.
     */
    private void createArrays(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [createArrays] [" + "marketInfo=" + market + "]\n");
        }
        if (!mapOfLoadedInstruments.containsKey(market)) {
            mapOfLoadedInstruments.put(market, Collections.synchronizedList(new ArrayList(0)));
            tmpSetOfMarketArrayToResize.add(market);

            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [createArrays] [" + "marketInfo=" + market + "] Created List in mapOfLoadedInstruments\n");
            }
        }

        HashMap[] struct = (HashMap[]) instrByPrimaryKey.get(market);
        if (struct == null) {
            int len = ((LegSource[]) mapOfPrimaryKeys.get(market.marketName)).length;
            struct = new HashMap[len];

            for (int i = 0; i < len; i++) {
                struct[i] = new HashMap();
            }
            instrByPrimaryKey.put(market, struct);

            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [createArrays] [" + "marketInfo=" + market + "] Created structs for instrByPrimaryKey\n");
            }
        }
    }
    /**
     * Each increase must be matched by a notifyStartupDone call before the end-of-startup action
     * runs.
     */
    public void increaseStartupSeqBy(int n) {
        synchronized (startupLock) {
            startupSeq += n;
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [startupSeqUp] [" + "n=" + n + "]\n");
                if (AppLogger.isLoggable("Service", Level.FINEST))
                    log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
    }
    public void increaseStartupSeq() {
        synchronized (startupLock) {
            startupSeq += 1;
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [startupSeqUp]" + "\n");
                if (AppLogger.isLoggable("Service", Level.FINEST))
                    log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
    }
    public void decreaseStartupSeq() {
        synchronized (startupLock) {
            startupSeq -= 1;
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [startupSeqDown]" + "\n");
                if (AppLogger.isLoggable("Service", Level.FINEST))
                    log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
    }
    /**
     * Takes every component market at once or none of them, so two callers with overlapping
     * markets never hold part of each other's set. Callers wait on the set's monitor and re-check
     * everything after each wake-up. An interrupt is printed and waiting goes on, so this returns
     * only once all components are free.
     */
    @Override
    public void lockInstruments(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [Lock] [marketInfo=" + market + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        boolean locked = false;

        while (!locked) {
            synchronized (setOfLockedInstruments) {
                locked = true;

                for (Iterator it = market.getComponentMarkets().iterator(); it.hasNext(); ) {
                    Market marketInfo = (Market) it.next();

                    if (setOfLockedInstruments.contains(marketInfo)) {
                        if (AppLogger.isLoggable("Service", Level.INFO)) {
                            log2(Level.INFO, "T[" + Thread.currentThread() + "] [Lock] [marketInfo=" + market + "] MarketInfo " + marketInfo + " is already locked!\n");
                        }
                        locked = false;

                        break;
                    }
                }

                if (locked) {
                    //Aggiungo tutto
                    for (Iterator it = market.getComponentMarkets().iterator(); it.hasNext(); ) {
                        Market marketInfo = (Market) it.next();
                        setOfLockedInstruments.add(marketInfo);
                    }

                    if (AppLogger.isLoggable("Service", Level.INFO)) {
                        log2(Level.INFO, "T[" + Thread.currentThread() + "] [Lock] [marketInfo=" + market + "] Locked" + "\n");
                    }
                } else {
                    try {
                        if (AppLogger.isLoggable("Service", Level.INFO)) {
                            log2(Level.INFO, "T[" + Thread.currentThread() + "] [Lock] [marketInfo=" + market + "] Wait\n");
                        }
                        setOfLockedInstruments.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    @Override
    public void unlockInstruments(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [Unlock] [marketInfo=" + market + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        // notifyAll rather than notify, because each waiter is waiting for its own subset of
        // markets, and only a full re-check can tell which of them can now go on.
        synchronized (setOfLockedInstruments) {
            for (Iterator it = market.getComponentMarkets().iterator(); it.hasNext(); ) {
                Market marketInfo = (Market) it.next();
                setOfLockedInstruments.remove(marketInfo);
            }

            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [Unlock] [marketInfo=" + market + "] Unlocked and notifiying it to all waiting thread" + "\n");
            }

            setOfLockedInstruments.notifyAll();
        }
    }
    
	/**
	 * Returns the descriptor of the given table of the given tool, or null if the pair is unknown.
	 */
	@Override
	public TableDescriptor getTableDescriptor(int aToolId, String aTableId) 
	{
      	// The guard skips building the message string, including the current thread's name, when
      	// INFO is not logged for "Service".
      	if (AppLogger.isLoggable("Service",Level.INFO))
      		log(Level.INFO, "T["+Thread.currentThread()+"] [getTableDescriptor] [toolId="+aToolId+", aTableId="+aTableId+"]\n");
        // Table ids are compared with exact string equality, so "1" never matches "10" or "100"
        // and the order of the checks within a block does not matter. For any tool id listed here
        // a null table id throws NullPointerException. For an unlisted tool id the method reaches
        // the final null return without touching the table id.
        if (aToolId == 10) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
           if (aTableId.equals("2")) {
              return buildInstrumentDepthTable();
           }
           if (aTableId.equals("4")) {
              return buildInstrumentDetailTable();
           }
           if (aTableId.equals("40")) {
              return buildInstrumentColumns();
           }
           if (aTableId.equals("7")) {
              return getBookTableDescriptor();
           }
           if (aTableId.equals("8")) {
              return createTradeTableDescriptor();
           }
           if (aTableId.equals("9")) {
              return buildLastTradeTable();
           }
           if (aTableId.equals("10")) {
              return buildPriceColumns();
           }
           if (aTableId.equals("12")) {
              return buildBidDepthTable();
           }
           if (aTableId.equals("13")) {
              return buildDealTable();
           }
           if (aTableId.equals("14")) {
              return buildMessageTable();
           }
           if (aTableId.equals("15")) {
              return createStatisticsTableDescriptor();
           }
           if (aTableId.equals("16")) {
              return buildCumulativeTotalsDescriptor();
           }
           if (aTableId.equals("18")) {
              return buildTradeDescriptor();
           }
           if (aTableId.equals("100")) {
              return createFxPriceInfoModel();
           }
           if (aTableId.equals("19")) {
              return createBestPriceTableDescriptor();
           }
           if (aTableId.equals("20")) {
              return buildBidAskOwnerTable();
           }
        }

        // These four tools share one layout set: table "1" gives the same result as for most other
        // tools, and table "1000" is reachable only through these tool ids.
        if (aToolId == 50 || aToolId == 60 || aToolId == 1020 || aToolId == 4090) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
           if (aTableId.equals("1000")) {
              return createScPriceInfoModel();
           }
        }

        // Unlike most tools, table "1" here does not load the dictionary scroll; it returns the
        // instrument deal layout.
        if (aToolId == 110) {
           if (aTableId.equals("1")) {
              return buildInstrumentDealDescriptor();
           }
        }

        if (aToolId == 270) {
           if (aTableId.equals("15")) {
              return buildOrderTradeColumns();
           }
        }

        if (aToolId == 250) {
           if (aTableId.equals("16")) {
              return createOrderSizeColumnModel();
           }
           if (aTableId.equals("17")) {
              return createPriceFilterTableWithoutCategory();
           }
           if (aTableId.equals("18")) {
              return createLongShortSizeTable();
           }
           if (aTableId.equals("19")) {
              return createInstrumentExecPositionSizeTable();
           }
           if (aTableId.equals("20")) {
              return buildInstrumentStateDescriptor();
           }
           if (aTableId.equals("21")) {
              return createInstrumentOrderFrequencyTable();
           }
           if (aTableId.equals("22")) {
              return createFullColumnModel();
           }
           if (aTableId.equals("23")) {
              return createInstrumentOrderLimitColumnModel();
           }
           if (aTableId.equals("24")) {
              return createLongShortAmountTable();
           }
           if (aTableId.equals("25")) {
              return createInstrumentExecPositionAmountTable();
           }
           if (aTableId.equals("26")) {
              return createPositionColumnModel();
           }
           if (aTableId.equals("27")) {
              return buildOrderPositionSummaryTable();
           }
           if (aTableId.equals("28")) {
              return createGroupOrderFrequencyTable();
           }
           if (aTableId.equals("29")) {
              return buildProductStateDescriptor();
           }
           if (aTableId.equals("30")) {
              return createGroupPriceColumnModel();
           }
           if (aTableId.equals("31")) {
              return createGroupOrderLimitColumnModel();
           }
           if (aTableId.equals("32")) {
              return createGroupLongShortAmountTable();
           }
           if (aTableId.equals("33")) {
              return buildOrderPositionTable();
           }
           // Tool 250 is the authorization service tool (UiUtils.TABLE_NAMES); it asks for every table
           // here but 34, the daily amounts, which no window shows.
           if (aTableId.equals("34")) {
              return createDailyAmountColumnModel();
           }
           if (aTableId.equals("35")) {
              return createOrderFrequencyColumnModel();
           }
           if (aTableId.equals("36")) {
              return createOrderAmountColumnModel();
           }
           if (aTableId.equals("37")) {
              return buildSubmarketOrderTable();
           }
           // 38-41 are the category filters in the order of the instrument filters 20-23 (size,
           // frequency, price, amount).
           if (aTableId.equals("38")) {
              return createMaxOrderSizeTable();
           }
           if (aTableId.equals("39")) {
              return createMaxOrderFrequencyTable();
           }
           if (aTableId.equals("40")) {
              return createPriceFilterTable();
           }
           if (aTableId.equals("41")) {
              return buildProductTypeDescriptor();
           }
           if (aTableId.equals("42")) {
              return createSubmarketSizeColumnModel();
           }
           if (aTableId.equals("43")) {
              return createSubmarketFrequencyColumnModel();
           }
           if (aTableId.equals("44")) {
              return createSubmarketAmountColumnModel();
           }
           if (aTableId.equals("45")) {
              return createSubmarketPositionColumnModel();
           }
           if (aTableId.equals("46")) {
              return createSubmarketPriceFilterTable();
           }
           // The dictionary check comes last in this block, but exact matching makes that position
           // irrelevant.
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        // Table ids "21" to "26" also appear under tool 250 and tools 3010/3020 with different
        // builders; only the tool id decides which one is used.
        if (aToolId == 290) {
           if (aTableId.equals("21")) {
              return createOrderEntryModel();
           }
           if (aTableId.equals("22")) {
              return createDealSummaryModel();
           }
           if (aTableId.equals("23")) {
              return createOrderStatusModel();
           }
           if (aTableId.equals("24")) {
              return createTradeModel();
           }
           if (aTableId.equals("25")) {
              return createStopOrderModel();
           }
           if (aTableId.equals("26")) {
              return createTradeModel2();
           }
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        if (aToolId == 300) {
           if (aTableId.equals("25")) {
              return createOtcDealReportModel();
           }
           if (aTableId.equals("26")) {
              return createNegotiatedTradeModel();
           }
           if (aTableId.equals("29")) {
              return createPublishedTradeModel();
           }
           if (aTableId.equals("27")) {
              return buildTradeRegistryDescriptor();
           }
           if (aTableId.equals("28")) {
              return buildWeightedPriceDescriptor();
           }
        }

        if (aToolId == 310) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        // For this tool table "1" returns the wholesale order layout, not the dictionary scroll.
        if (aToolId == 320) {
           if (aTableId.equals("1")) {
              return createWholesaleOrderModel();
           }
           if (aTableId.equals("2")) {
              return createBidAskModel();
           }
        }

        if (aToolId == 330) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        if (aToolId == 350) {
           if (aTableId.equals("1")) {
              return createMarketSummaryTableDescriptor();
           }
           if (aTableId.equals("2")) {
              return createQuoteObligationTableDescriptor();
           }
        }

        if (aToolId == 1010) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        if (aToolId == 1040) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        if (aToolId == 1050) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        if (aToolId == 1070) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        // Tools 3010 and 3020 share every table in this block.
        if (aToolId == 3010 || aToolId == 3020) {
           if (aTableId.equals("101")) {
              return createRfqModel();
           }
           if (aTableId.equals("102")) {
              return createRfqResponseModel();
           }
           if (aTableId.equals("103")) {
              return createDealerQuoteModel();
           }
           if (aTableId.equals("104")) {
              return createRfqResultTableDescriptor();
           }
           if (aTableId.equals("105")) {
              return createRfqMessageTableDescriptor();
           }
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        if (aToolId == 4040) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

        if (aToolId == 4080) {
           if (aTableId.equals("1")) {
              return loadDictionary();
           }
        }

       // Each tool id appears in only one block and every match returns at once. An unknown tool
       // id, or a table id not listed for a known tool, ends here with null, so callers must
       // handle a missing layout. If a tool id were added to a second block, that block would see
       // only the table ids the first one left unmatched.
       return null;
	}
	
	/** The trade and order builders' name for createColumn. */
	public static ColumnInfo addColumn(TableDescriptor descriptor, String key, String entry, int fieldType, int fieldLen) {
		return createColumn(descriptor, key, entry, fieldType, fieldLen);
	}

	/**
	 * Layout for tool 10, table "18". Because the method is protected, a subclass override is what
	 * the dispatch above returns.
	 */
	protected TableDescriptor buildTradeDescriptor(){
		TableDescriptor descriptor = new TableDescriptor();
    	
 	    addColumn(descriptor,"ISIN","ISIN",1,-1);
 	    addColumn(descriptor,"Symbol","Symbol",1,-1);
 	    addColumn(descriptor,"InstrCode","InstrCode",1,-1);
	    addColumn(descriptor,"Desc","Instrument",1,-1);
		addColumn(descriptor,"Market","Mkt",1,-1);
        // Across this class, price and amount columns pass 19 as the last argument and size
        // columns pass 20, always with 2 as the third. Text and date columns pass -1. Keep new
        // columns of the same kind consistent with this pairing.
        addColumn(descriptor,"DealPrice","TradePrice",2,19 ).setWidth(120);
        addColumn(descriptor,"DealSize","TradeSize",2,20 ).setWidth(120);
        // Time columns in this class use 17 as the third argument, while full trade date/time
        // columns use 24.
        addColumn(descriptor,"MessageTime","TradeTime",17,-1 ).setWidth(140);
        addColumn(descriptor,"TradeType","TradeType",1,-1 ).setWidth(120);
        // Every call builds new renderer and colorizer objects, so descriptors returned from
        // separate calls never share them.
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellColorizer(null));
        // This same twelve-entry palette is rebuilt in every builder of this class. A colour
        // change has to be repeated in each one, or tables will differ in appearance.
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        // The map is handed over only after all twelve entries are in place, and a new map is
        // created on every call.
        descriptor.setColors(colors);
    
        return descriptor;
	}
	
	// toolId = 110
    private TableDescriptor buildInstrumentDealDescriptor() {
        // Layout for tool 110, table "1". Unlike the other builders here, no column sets a
        // preferred width, so every column keeps the default.
        TableDescriptor descriptor = new TableDescriptor();

        addColumn(descriptor,"InstrumentDescription","Instrument",1,-1);
        addColumn(descriptor,"MarketName","MarketName",1,-1);
        addColumn(descriptor,"InstrumentCode","InstrumentCode",1,-1);
        addColumn(descriptor,"UserPID","UserPID",1,-1);
        addColumn(descriptor,"UserCareOrderID","UserCareOrderID",1,-1);
        addColumn(descriptor,"GMOperator","User",1,-1);
        // Price and size use 22 and 24 here, rather than the 19 and 20 used by the other trade
        // tables of this class.
        addColumn(descriptor,"DealPrice", "Prc",2, 22);
        addColumn(descriptor,"DealSize", "Size",2, 24);
        addColumn(descriptor,"TradeSide", "Side",1, -1);    
        addColumn(descriptor,"TradeStatus", "Status",1, -1);    
        addColumn(descriptor,"PortfolioName", "PortfolioName",1, -1);   
        addColumn(descriptor,"Counterpart", "Counterparty",1, -1); 
        addColumn(descriptor,"Customer", "Customer",1, -1); 
        // The date/time column uses 24 as its third argument, as the trade registry date columns
        // do.
        addColumn(descriptor,"DealDate", "Market Date/Time",24, -1);
        addColumn(descriptor,"Type", "Type",1, -1); 
        addColumn(descriptor,"Activity", "Activity",1, -1); 
        addColumn(descriptor,"Position", "PositionEffect",1, -1); 
        addColumn(descriptor,"GiveUpMember", "GiveUpMember",1, -1); 
        addColumn(descriptor,"GiveUpAccountInfo", "GiveUpAccount",1, -1); 
        
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellColorizer(null));
        
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);
        
        return descriptor;

    }
    /**
     * Layout for tool 10, table "16". It is protected like buildTradeDescriptor, so a subclass can
     * replace it.
     */
    protected TableDescriptor buildCumulativeTotalsDescriptor(){
    	TableDescriptor descriptor = new TableDescriptor();

        // The cumulative size and amount columns follow the class pattern: 20 for the size and 19
        // for the amount.
        addColumn(descriptor,"Volume","CumSize",2,20).setWidth(120);
        addColumn(descriptor,"Countervalue","CumAmount",2,19).setWidth(120);
        // The trade count is numeric (type 2) but passes -1 as the last argument, unlike the size
        // and amount columns.
        addColumn(descriptor,"NumTrades","NumTrades",2,-1).setWidth(120);

        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        descriptor.setColors(colors);

        return descriptor;
    }
    
    /**
     * Layout for tool 300, table "28".
     */
    private TableDescriptor buildWeightedPriceDescriptor(){
    	
    	TableDescriptor descriptor = new TableDescriptor();
    	
		// The date and time are separate columns here, using types 6 and 17, while other tables
		// show a combined value with type 24.
		addColumn(descriptor,"Date","Date",6,-1);
		addColumn(descriptor,"MessageTime","Time",17,-1);
 	    addColumn(descriptor,"CedCode","Internal Code",1,-1);
 	    addColumn(descriptor,"InstrumentCode","ISIN",1,-1);
        addColumn(descriptor,"Symbol","Symbol",1,-1);
        // The weighted price and the cumulative amount both pass 19, and the total size passes 20,
        // matching the price/amount and size pattern.
        addColumn(descriptor,"WeightedPrice","WeightedPrc",2,19);
        addColumn(descriptor,"TotalCountervalue","Cumulative Amount",2,19);
 	    addColumn(descriptor,"TotalSize","TotalSize",2,20);
 	    addColumn(descriptor,"TotalNumTrades","TotalNumTrades",2,-1);
 	    addColumn(descriptor,"TradeType","TradeType",1,-1);
        
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);
    
        return descriptor;
	}
  
    /**
     * Layout for tool 300, table "27".
     */
    private TableDescriptor buildTradeRegistryDescriptor() {
        TableDescriptor descriptor = new TableDescriptor();

        // columns
        addColumn(descriptor,"DealID","TradeID",1,-1);    
        // Both timestamp columns in this table, the trade date and the transaction date, use type
        // 24.
        addColumn(descriptor,"DealDate","Trade Date",24,-1);
        addColumn(descriptor,"MarketInfo", "Market",1,-1);
        addColumn(descriptor,"ISIN","Instrument",1,-1);    
        addColumn(descriptor,"Symbol","Symbol",1,-1);
        addColumn(descriptor,"MktSymbol","MktInstrID",1,-1);
        addColumn(descriptor,"Size","Size",2,20);
        addColumn(descriptor,"Price","Price",2,19);
    	addColumn(descriptor,"OTCStatus", "Status",1,-1);    
        addColumn(descriptor,"OriginTS","Transact Date",24,-1);
        addColumn(descriptor,"Currency","Currency",1,-1);
        addColumn(descriptor,"TrdType", "Trade Type",1,-1);    
        addColumn(descriptor,"OwnThirdParty","Capacity",1,-1);
        addColumn(descriptor,"TradingVenue","VenueID",1,-1);
        addColumn(descriptor,"AlternativeMktInd","AlternativeMktInd",1,-1);
        addColumn(descriptor,"NegotiatedPxInd","NegotiatedPxInd",1,-1);
        addColumn(descriptor,"LargeTradeInd","LargeTradeInd",1,-1);
        addColumn(descriptor,"PublishSizeInd","PublishSizeInd",1,-1);
        addColumn(descriptor,"OtherFactor","Delay Flag",1,-1);
        addColumn(descriptor,"GMOperator","User",1,-1);
        addColumn(descriptor,"Side","Side",1,-1);
        addColumn(descriptor,"TrdSubType","TrdSubType",1,-1);
        addColumn(descriptor,"FreeInfo","Notes",1,-1);
        addColumn(descriptor,"ExecutingFirm","ExecutingFirm",1,-1);
        addColumn(descriptor,"TraderGroup","TraderGroup",1,-1);
	    addColumn(descriptor,"AccType","AccType",1,-1);
        addColumn(descriptor,"CounterpartyFirm", "Counterparty",1,-1);
        addColumn(descriptor,"MarketResponse","MarketResponse",1,-1);
        
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);

        return descriptor;
    }
    /**
     * Layout for tool 250, table "29". It shares its first two columns (width 100) and the
     * OrderType column (width 120) with the instrument state and product type layouts. Change them
     * together to keep the three tables aligned.
     */
    private TableDescriptor buildProductStateDescriptor() {
        TableDescriptor descriptor = new TableDescriptor();

        // columns
    	addColumn(descriptor,"FilterStatus","State",1,-1).setWidth(100);
    	addColumn(descriptor,"Market","Market",1,-1).setWidth(100);
        addColumn(descriptor,"ProductTypeDesc","Group",1,-1); 
        addColumn(descriptor,"OrderType","OrderType",1,-1).setWidth(120);
        // The size limit passes 20, the value used for sizes. The product type layout shows an
        // amount limit with 19 instead.
        addColumn(descriptor,"MaxOrderSize","MaxOrderSize",2,20);
        
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);

        return descriptor;
    }
    
    /**
     * Layout for tool 250, table "20". It has the same State/Market start as the product state
     * layout, with instrument identification columns in place of the product group.
     */
    private TableDescriptor buildInstrumentStateDescriptor() {
        TableDescriptor descriptor = new TableDescriptor();

        // columns
    	addColumn(descriptor,"FilterStatus","State",1,-1).setWidth(100);
    	addColumn(descriptor,"Market","Market",1,-1).setWidth(100);
        addColumn(descriptor,"ISIN","ISIN",1,-1);
        addColumn(descriptor,"InstrumentAltCode","InternalCode",1,-1);
        addColumn(descriptor,"Symbol","Symbol",1,-1);
        addColumn(descriptor,"Description","Instrument",1,-1); 
        addColumn(descriptor,"OrderType","OrderType",1,-1).setWidth(120);
        addColumn(descriptor,"MaxOrderSize","MaxOrderSize",2,20);
        
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);
        
        return descriptor;
    }
    
    /**
     * Layout for tool 250, table "41".
     */
    private TableDescriptor buildProductTypeDescriptor() {
        TableDescriptor descriptor = new TableDescriptor();

        // columns
    	addColumn(descriptor,"FilterStatus","State",1,-1).setWidth(100);
    	addColumn(descriptor,"Market","Market",1,-1).setWidth(100);
        addColumn(descriptor,"Category","ProductType",1,-1);
        addColumn(descriptor,"OrderType","OrderType",1,-1).setWidth(120);
        // The limit here is an amount, so it passes 19 rather than the 20 used for the
        // MaxOrderSize columns of the two state layouts.
        addColumn(descriptor,"MaxOrderAmount","MaxOrderAmount",2,19);
                          
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellColorizer(null));
        Map<String, Object> colors = new HashMap<String, Object>();
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colors.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
          
        descriptor.setColors(colors);

        return descriptor;
    }
    /**
     * Price-filter table. It has a Category column and null-comparator calls on the four price
     * columns. It shares its first four columns and its styling with the other tables in this
     * class.
     */
    private TableDescriptor createPriceFilterTable()
    {
        TableDescriptor td = new TableDescriptor();

        // Only State, Market and OrderType get an explicit width (100, 100, 120), and these values
        // repeat in every table here. Other columns keep whatever width createColumn gives them.
        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "Category", "ProductType", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        // createColumn runs before setComparator, because Java evaluates the argument first. The
        // key passed is therefore the one the new column was just given, and the column must exist
        // before a comparator can be tied to it. The explicit null is handed to TableDescriptor as
        // it stands; what a null comparator does for these four columns is decided there.
        td.setComparator(createColumn(td, "MinPrice", "Low", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "MaxPrice", "High", 2, 19).getKey(), (Comparator) null);
        // Var is created with 2 like the two price columns, but its last argument is -1 rather
        // than 19.
        td.setComparator(createColumn(td, "Var", "Var", 2, -1).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "VarType", "VarType", 1, -1).getKey(), (Comparator) null);

        // Each descriptor gets its own header and cell renderer instances rather than sharing one
        // across tables.
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        // The colorizer is built with a null argument in every table of this class.
        td.setCellRenderer(new BaseCellColorizer(null));
        // A fresh map is built per call, so a later change to one table's styles cannot reach
        // another table through a shared map.
        Map customStyles = new HashMap();
        // The same twelve keys, mapped to the same GuiConstants values, are repeated in every
        // factory here. A style added or renamed in one table has to be copied to all the others
        // to keep them looking alike.
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Max-order-size table. It has the same leading four columns as the price table, plus one
     * limit column and no comparator calls.
     */
    private TableDescriptor createMaxOrderSizeTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "Category", "ProductType", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        // Size limits are created with last argument 20 throughout this class (MaxOrderSize,
        // MaxSize, MaxLongSize, MaxShortSize). Amount and price limits use 19 (MaxAmount,
        // MaxLongAmount, MaxShortAmount, MinPrice, MaxPrice). Keep new limit columns in line with
        // this split.
        createColumn(td, "MaxOrderSize", "MaxOrderSize", 2, 20);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Max-order-frequency table, keyed by Category like the size table.
     */
    private TableDescriptor createMaxOrderFrequencyTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "Category", "ProductType", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        // Unlike the other limit columns, OrdersPerSeconds is created with 1 and -1, the same
        // arguments as the descriptive columns. The group and instrument frequency tables repeat
        // this.
        createColumn(td, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);
        
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Group variant of the frequency table. It differs from createMaxOrderFrequencyTable only in
     * its third column.
     */
    private TableDescriptor createGroupOrderFrequencyTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        // Group tables use ProductTypeDesc under the header Group where the other tables use
        // Category under ProductType.
        createColumn(td, "ProductTypeDesc", "Group", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Instrument variant of the frequency table. ISIN, InternalCode, Symbol and Instrument take
     * the place of the Category column.
     */
    private TableDescriptor createInstrumentOrderFrequencyTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Per-instrument size limit. Exec, Order and Position are followed by the MaxSize limit and
     * then PositionTypeDesc.
     */
    private TableDescriptor createInstrumentExecPositionSizeTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        // Exec, Order and Position are created with 2 and -1. Only the Max column that follows
        // them carries 19 or 20.
        createColumn(td, "Exec", "Exec", 2, -1);
        createColumn(td, "Order", "Order", 2, -1);
        createColumn(td, "Position", "Position", 2, -1);
        createColumn(td, "MaxSize", "MaxSize", 2, 20);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Per-instrument amount limit. It has the same columns in the same order as
     * createInstrumentExecPositionSizeTable, except that MaxAmount (last argument 19) takes the
     * place of MaxSize (20).
     */
    private TableDescriptor createInstrumentExecPositionAmountTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "Exec", "Exec", 2, -1);
        createColumn(td, "Order", "Order", 2, -1);
        createColumn(td, "Position", "Position", 2, -1);
        // Amount limit, so 19 here against 20 for MaxSize in the size table.
        createColumn(td, "MaxAmount", "MaxAmount", 2, 19);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Long/short size table. Each of Exec, Order and Position is split into a Long and a Short
     * column, and there are two size limits, both with last argument 20.
     */
    private TableDescriptor createLongShortSizeTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "LongExec", "LongExec", 2, -1);
        createColumn(td, "ShortExec", "ShortExec", 2, -1);
        createColumn(td, "LongOrder", "LongOrder", 2, -1);
        createColumn(td, "ShortOrder", "ShortOrder", 2, -1);
        createColumn(td, "LongPosition", "LongPosition", 2, -1);
        createColumn(td, "ShortPosition", "ShortPosition", 2, -1);
        // MaxLongSize and MaxShortSize use 20, like every other size limit here.
        createColumn(td, "MaxLongSize", "MaxLongSize", 2, 20);
        createColumn(td, "MaxShortSize", "MaxShortSize", 2, 20);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Group long/short amount table. It has the same long/short columns as
     * createLongShortAmountTable, but a single Group column takes the place of the four instrument
     * columns.
     */
    private TableDescriptor createGroupLongShortAmountTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        // This is the same Group column as in createGroupOrderFrequencyTable.
        createColumn(td, "ProductTypeDesc", "Group", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "LongExec", "LongExec", 2, -1);
        createColumn(td, "ShortExec", "ShortExec", 2, -1);
        createColumn(td, "LongOrder", "LongOrder", 2, -1);
        createColumn(td, "ShortOrder", "ShortOrder", 2, -1);
        createColumn(td, "LongPosition", "LongPosition", 2, -1);
        createColumn(td, "ShortPosition", "ShortPosition", 2, -1);
        createColumn(td, "MaxLongAmount", "MaxLongAmount", 2, 19);
        createColumn(td, "MaxShortAmount", "MaxShortAmount", 2, 19);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Per-instrument long/short amount table. Its columns match createLongShortSizeTable except
     * that the two limits are amounts, created with 19 instead of 20.
     */
    private TableDescriptor createLongShortAmountTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "LongExec", "LongExec", 2, -1);
        createColumn(td, "ShortExec", "ShortExec", 2, -1);
        createColumn(td, "LongOrder", "LongOrder", 2, -1);
        createColumn(td, "ShortOrder", "ShortOrder", 2, -1);
        createColumn(td, "LongPosition", "LongPosition", 2, -1);
        createColumn(td, "ShortPosition", "ShortPosition", 2, -1);
        createColumn(td, "MaxLongAmount", "MaxLongAmount", 2, 19);
        createColumn(td, "MaxShortAmount", "MaxShortAmount", 2, 19);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Price-filter table without the Category column. Apart from that it matches
     * createPriceFilterTable, including the null-comparator calls on the four price columns.
     */
    private TableDescriptor createPriceFilterTableWithoutCategory()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        td.setComparator(createColumn(td, "MinPrice", "Low", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "MaxPrice", "High", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "Var", "Var", 2, -1).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "VarType", "VarType", 1, -1).getKey(), (Comparator) null);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
    /**
     * Submarket price-filter table. Only the second string of the Market column differs from
     * createPriceFilterTableWithoutCategory; the first string and every other column match it.
     */
    private TableDescriptor createSubmarketPriceFilterTable()
    {

        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        // The first string stays "Market" while the second becomes "Submarket".
        createColumn(td, "Market", "Submarket", 1, -1).setWidth(100);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        td.setComparator(createColumn(td, "MinPrice", "Low", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "MaxPrice", "High", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "Var", "Var", 2, -1).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "VarType", "VarType", 1, -1).getKey(), (Comparator) null);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());

        td.setCellRenderer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(customStyles);
        return td;
    }
//////////////////////////////////////////////////////////////////
// Column model definitions
//////////////////////////////////////////////////////////////////

  private TableDescriptor createFullColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    // Widths follow one scheme in every model that sets them: 100 for State and Market, 120 for
    // OrderType. Other columns get no setWidth call in this class.
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "ISIN",
                          "ISIN",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "InstrumentAltCode",
                          "InternalCode",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Symbol",
                          "Symbol",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Description",
                          "Instrument",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    ColumnInfo minColumn = createColumn(desc,
                                        "MinPrice",
                                        "Low",
                                        2,
                                        19) ;
    // Unlike the text columns above, MinPrice, MaxPrice, Var and VarType each get an extra
    // addColumn call, with a null second argument, right after createColumn. The group price model
    // does the same for the same four fields, so a change to this step belongs in both.
    desc.setComparator(minColumn.getKey(), (Comparator) null) ;

    ColumnInfo maxColumn = createColumn(desc,
                                        "MaxPrice",
                                        "High",
                                        2,
                                        19) ;
    desc.setComparator(maxColumn.getKey(), (Comparator) null) ;

    ColumnInfo varColumn = createColumn(desc,
                                        "Var",
                                        "Var",
                                        2,
                                        -1) ;
    desc.setComparator(varColumn.getKey(), (Comparator) null) ;

    column = createColumn(desc,
                          "VarType",
                          "VarType",
                          1,
                          -1) ;
    desc.setComparator(column.getKey(), (Comparator) null) ;

    // Each descriptor gets new renderer and colorizer instances. CellColorizer is built with null
    // in every model here.
    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;

    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    // The same twelve keys map to the same GuiConstants values in all thirteen models. A key added
    // or renamed here must be changed in each copy. Each model builds a fresh HashMap, so its
    // descriptor does not share a map instance with the others.
    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Group-level price model. ProductTypeDesc, shown as "Group", takes the place of the instrument
   * identity columns. The price columns after it match the full model's, including the extra
   * addColumn step.
   */
  private TableDescriptor createGroupPriceColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "ProductTypeDesc",
                          "Group",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "MinPrice",
                          "Low",
                          2,
                          19) ;
    // Same extra addColumn step as in the full model, applied to the same four fields in the same
    // order.
    desc.setComparator(column.getKey(), (Comparator) null) ;

    column = createColumn(desc,
                          "MaxPrice",
                          "High",
                          2,
                          19) ;
    desc.setComparator(column.getKey(), (Comparator) null) ;

    column = createColumn(desc,
                          "Var",
                          "Var",
                          2,
                          -1) ;
    desc.setComparator(column.getKey(), (Comparator) null) ;

    column = createColumn(desc,
                          "VarType",
                          "VarType",
                          1,
                          -1) ;
    desc.setComparator(column.getKey(), (Comparator) null) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;
    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Group-level order limit model: State, Market, Group and OrderType, then MaxOrderAmount with
   * the same arguments as the other amount limits.
   */
  private TableDescriptor createGroupOrderLimitColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "ProductTypeDesc",
                          "Group",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // The result is not used further because this column gets no width or extra addColumn step.
    column = createColumn(desc,
                          "MaxOrderAmount",
                          "MaxOrderAmount",
                          2,
                          19) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;
    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Instrument-level order limit model. It has the same identity columns as the full model, then
   * MaxOrderAmount in place of the price columns.
   */
  private TableDescriptor createInstrumentOrderLimitColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "ISIN",
                          "ISIN",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "InstrumentAltCode",
                          "InternalCode",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Symbol",
                          "Symbol",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Description",
                          "Instrument",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // The return value is dropped because nothing more is set on this column.
    createColumn(desc,
                 "MaxOrderAmount",
                 "MaxOrderAmount",
                 2,
                 19) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;
    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Daily amount model per instrument: Market, identity columns and MaxDailyAmount, which uses the
   * same arguments as the other amount limits.
   */
  private TableDescriptor createDailyAmountColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    // This is the only model with no FilterStatus "State" column, and it sets no widths. Its
    // InstrumentAltCode header reads "Internal Code" with a space, where the full and instrument
    // models use "InternalCode".
    ColumnInfo column = createColumn(desc,
                                     "Market",
                                     "Market",
                                     1,
                                     -1) ;

    column = createColumn(desc,
                          "ISIN",
                          "ISIN",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "InstrumentAltCode",
                          "Internal Code",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Symbol",
                          "Symbol",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Description",
                          "Instrument",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "MaxDailyAmount",
                          "MaxDailyAmount",
                          2,
                          19) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;
    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Market-level frequency model: State, Market and OrderType, then the orders-per-second limit
   * shown as "MaxOrderFrequency".
   */
  private TableDescriptor createOrderFrequencyColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // OrdersPerSeconds is created with 1 as the fourth argument, like the text columns, and not 2
    // like the amount and price columns. The submarket frequency model does the same.
    column = createColumn(desc,
                          "OrdersPerSeconds",
                          "MaxOrderFrequency",
                          1,
                          -1) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;

    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Market-level size model: State, Market and OrderType, then MaxOrderSize.
   */
  private TableDescriptor createOrderSizeColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // MaxOrderSize is the only field created with 20 as the last argument. Amount and price limit
    // columns use 19, and every other column uses -1. The submarket size model matches this.
    column = createColumn(desc,
                          "MaxOrderSize",
                          "MaxOrderSize",
                          2,
                          20) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;

    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Market-level amount model: State, Market and OrderType, then MaxOrderAmount. It matches the
   * submarket amount model except for the Market header.
   */
  private TableDescriptor createOrderAmountColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "MaxOrderAmount",
                          "MaxOrderAmount",
                          2,
                          19) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;

    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Submarket twin of the market frequency model. The column fields and arguments are identical;
   * only the Market header differs.
   */
  private TableDescriptor createSubmarketFrequencyColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    // The data field is still "Market"; only the header says "Submarket". All four submarket
    // models pair them this way, so the submarket views read the same field as the market views.
    column = createColumn(desc,
                          "Market",
                          "Submarket",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "OrdersPerSeconds",
                          "MaxOrderFrequency",
                          1,
                          -1) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;

    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Submarket twin of the market size model, including the 20 on MaxOrderSize; only the Market
   * header differs.
   */
  private TableDescriptor createSubmarketSizeColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    // Field "Market" with header "Submarket", as in the other submarket models.
    column = createColumn(desc,
                          "Market",
                          "Submarket",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "MaxOrderSize",
                          "MaxOrderSize",
                          2,
                          20) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;

    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Submarket twin of the market amount model; only the Market header differs.
   */
  private TableDescriptor createSubmarketAmountColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    // Field "Market" with header "Submarket", as in the other submarket models.
    column = createColumn(desc,
                          "Market",
                          "Submarket",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "MaxOrderAmount",
                          "MaxOrderAmount",
                          2,
                          19) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;

    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Position model: State, Market and OrderType, then six exec, order and position columns created
   * with 2 and -1. Next come the two max amount limits with 19, and last the position type
   * description as a text column. The submarket position model repeats this list exactly, so
   * column changes here should be mirrored there.
   */
  private TableDescriptor createPositionColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // Long and short pairs alternate in this order: exec, order, position.
    column = createColumn(desc,
                          "LongExec",
                          "LongExec",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortExec",
                          "ShortExec",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "LongOrder",
                          "LongOrder",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortOrder",
                          "ShortOrder",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "LongPosition",
                          "LongPosition",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortPosition",
                          "ShortPosition",
                          2,
                          -1) ;

    // The two position limits take 19, like every other amount limit in this class.
    column = createColumn(desc,
                          "MaxLongAmount",
                          "MaxLongAmount",
                          2,
                          19) ;

    column = createColumn(desc,
                          "MaxShortAmount",
                          "MaxShortAmount",
                          2,
                          19) ;

    column = createColumn(desc,
                          "PositionTypeDesc",
                          "PositionTypeDesc",
                          1,
                          -1) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;
    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
  /**
   * Submarket twin of the position model. Every field and argument is the same; only the Market
   * header reads "Submarket".
   */
  private TableDescriptor createSubmarketPositionColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    // Field "Market" with header "Submarket", as in the other submarket models.
    column = createColumn(desc,
                          "Market",
                          "Submarket",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "LongExec",
                          "LongExec",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortExec",
                          "ShortExec",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "LongOrder",
                          "LongOrder",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortOrder",
                          "ShortOrder",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "LongPosition",
                          "LongPosition",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortPosition",
                          "ShortPosition",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "MaxLongAmount",
                          "MaxLongAmount",
                          2,
                          19) ;

    column = createColumn(desc,
                          "MaxShortAmount",
                          "MaxShortAmount",
                          2,
                          19) ;

    column = createColumn(desc,
                          "PositionTypeDesc",
                          "PositionTypeDesc",
                          1,
                          -1) ;

    desc.setContainerSettings(new FontAndLocaleProvider()) ;
    desc.setTextSettings(new MessageBundleStrings()) ;
    desc.setCellRenderer(new BaseCellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColors(colorMap) ;

    return desc ;
  }
    // createColumn arguments: data key, header title, value kind and display format.
    private TableDescriptor buildOrderPositionTable() {
        // Nine columns. This table and the summary table differ only in the "ProductTypeDesc"
        // (Group) column, which only this table has. A change to any other column should be made
        // in both.
        TableDescriptor td = new TableDescriptor();

        // createColumn returns the new column, so the width can be chained onto the call. Only
        // State, Market and OrderType get a width here. The other columns keep whatever
        // createColumn sets.
        createColumn(td, "FilterStatus", "State",
            1, -1).setWidth(100);

        createColumn(td, "Market", "Market",
            1, -1).setWidth(100);

        // This is the only column the summary table leaves out.
        createColumn(td, "ProductTypeDesc", "Group",
            1, -1);

        createColumn(td, "OrderType", "OrderType",
            1, -1).setWidth(120);

        createColumn(td, "Exec", "Exec",
            2, -1);

        createColumn(td, "Order", "Order",
            2, -1);

        createColumn(td, "Position", "Position",
            2, -1);

        // In every builder, price and amount keys such as this one take kind 2 with format 19, and
        // size keys take kind 2 with format 20. Text keys take kind 1 with -1. A new column should
        // follow the pairing its neighbours use.
        createColumn(td, "MaxAmount", "MaxAmount",
            2, 19);

        createColumn(td, "PositionTypeDesc", "PositionTypeDesc",
            1, -1);

        // Nine of the ten builders install these same three renderers. Only
        // buildInstrumentDetailTable installs a different cell renderer and colorizer.
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellColorizer(null));
        // The map is raw, and its keys are plain strings. A misspelt "Table." key still compiles,
        // so only applyProperties can notice it.
        Map props = new HashMap<>();

        // All ten builders put these same twelve keys and constants. A palette change has to be
        // repeated in each one, or the tables will no longer match.
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        // Every builder applies the properties as its last step, after all renderers are
        // installed. Keep new steps ahead of this call to preserve that order.
        td.setColors(props);
        return td;
    }
    private TableDescriptor buildOrderPositionSummaryTable() {
        // Same columns, widths and kinds as buildOrderPositionTable, minus "ProductTypeDesc". That
        // leaves eight columns.
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State",
            1, -1).setWidth(100);

        createColumn(td, "Market", "Market",
            1, -1).setWidth(100);

        createColumn(td, "OrderType", "OrderType",
            1, -1).setWidth(120);

        createColumn(td, "Exec", "Exec",
            2, -1);

        createColumn(td, "Order", "Order",
            2, -1);

        createColumn(td, "Position", "Position",
            2, -1);

        createColumn(td, "MaxAmount", "MaxAmount",
            2, 19);

        createColumn(td, "PositionTypeDesc", "PositionTypeDesc",
            1, -1);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellColorizer(null));
        Map props = new HashMap<>();

        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(props);
        return td;
    }
    private TableDescriptor buildSubmarketOrderTable() {
        // Column for column, the same as buildOrderPositionSummaryTable. Only the header over the
        // "Market" key differs.
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State",
            1, -1).setWidth(100);

        // The data key stays "Market" and only the title reads "Submarket". Rows are therefore
        // read through the same field as in the other order tables.
        createColumn(td, "Market", "Submarket",
            1, -1).setWidth(100);

        createColumn(td, "OrderType", "OrderType",
            1, -1).setWidth(120);

        createColumn(td, "Exec", "Exec",
            2, -1);

        createColumn(td, "Order", "Order",
            2, -1);

        createColumn(td, "Position", "Position",
            2, -1);

        createColumn(td, "MaxAmount", "MaxAmount",
            2, 19);

        createColumn(td, "PositionTypeDesc", "PositionTypeDesc",
            1, -1);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellColorizer(null));
        Map props = new HashMap<>();

        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(props);
        return td;
    }
    protected TableDescriptor buildMessageTable() {
        // Protected, unlike the order builders, so a subclass can replace this layout. Text gets
        // the widest column, at 400. Market gets the narrowest, at 50.
        TableDescriptor td = new TableDescriptor();

        // Kind 17 is used only on time keys, here and in the last-trade, deal and detail tables.
        // All of them pair it with -1.
        createColumn(td, "MessageTime", "Time",
            17, -1).setWidth(80);

        createColumn(td, "MarketInfo", "Market",
            1, -1).setWidth(50);

        createColumn(td, "MessageType", "Mess. Type",
            1, -1).setWidth(80);

        createColumn(td, "MessageText", "Text",
            1, -1).setWidth(400);
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.setColors(props);
        return td;
    }
    protected TableDescriptor buildLastTradeTable() {
        // Seventeen columns. Every key from "FirstTheorOpnPrc" through "ImbalanceAtCls" appears
        // again in buildInstrumentDetailTable, with the same header, kind and format. Edit both
        // together.
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "LastTradePrice", "LastTrdPrc",
            2, 19);

        createColumn(td, "LastTradeSize", "LastTrdSize",
            2, 20);

        createColumn(td, "LastTradeTime", "LastTrdTime",
            17, -1);

        createColumn(td, "PrcVsLstTrdPrcDiff", "DeltaTrdPrc",
            2, 19);

        // The percentage difference takes kind 2 with -1 rather than format 19. The detail table's
        // percentage columns do the same.
        createColumn(td, "PrcVsLstTrdPrcPercDiff", "Prc/LastTrdPrcPercDiff",
            2, -1);

        createColumn(td, "Volume", "Cumulative Size",
            2, 20);

        createColumn(td, "Countervalue", "Cumulative Amount",
            2, 19);

        // Start of the opening and closing auction block that is shared with
        // buildInstrumentDetailTable.
        createColumn(td, "FirstTheorOpnPrc", "FrstOpenPrc",
            2, 19);

        createColumn(td, "OpeningPrice", "OpenPrc",
            2, 19);

        createColumn(td, "TheorOpnPrc", "TheorOpenPrc",
            2, 19);

        createColumn(td, "ValidOpngPrcIndicator", "ValidOpenPrc",
            1, -1);

        createColumn(td, "TotExeSizeAtOpng", "TotOpenExeSize",
            2, 20);

        createColumn(td, "ImbalanceAtOpng", "OpenImbalance",
            2, 20);

        createColumn(td, "TheorClsPrc", "TheorClsPrc",
            2, 19);

        createColumn(td, "ValidClsPrcIndicator", "ValidClsPrc",
            1, -1);

        createColumn(td, "TotExeSizeAtCls", "TotClsExeSize",
            2, 20);

        createColumn(td, "ImbalanceAtCls", "CloseImbalance",
            2, 20);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.setColors(props);
        return td;
    }
    protected TableDescriptor buildBidDepthTable() {
        // Six columns, mirrored around the price. Count, size and price for the bid side come
        // first; price, size and count for the ask side follow in reverse. The counts take kind 2
        // with -1, unlike the sizes and prices.
        TableDescriptor td = new TableDescriptor();
        createColumn(td, "BidNro", "BNo", 2, -1);
        createColumn(td, "BidSize", "BSize", 2, 20);
        createColumn(td, "BidPrice", "Bid", 2, 19);
        createColumn(td, "AskPrice", "Ask", 2, 19);
        createColumn(td, "AskSize", "ASize", 2, 20);
        createColumn(td, "AskNro", "ANo", 2, -1);
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.setColors(props);
        return td;
    }
    protected TableDescriptor buildBidAskOwnerTable() {
        // Same mirrored layout and size and price columns as buildBidDepthTable. The count columns
        // are replaced by owner columns, which are text and so take kind 1.
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "BidOwner", "BCtpy", 1, -1);
        createColumn(td, "BidSize", "BSize", 2, 20);
        createColumn(td, "BidPrice", "Bid", 2, 19);
        createColumn(td, "AskPrice", "Ask", 2, 19);
        createColumn(td, "AskSize", "ASize", 2, 20);
        createColumn(td, "AskOwner", "ACtpy", 1, -1);
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellColorizer(null));
        Map props = new HashMap<>();

        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.setColors(props);
        return td;
    }
    protected TableDescriptor buildDealTable() {
        // Only the time column gets a preferred width. At 80, it matches the time column of the
        // message table.
        TableDescriptor td = new TableDescriptor();
        createColumn(td, "DealPrice", "Prc", 2, 19);
        createColumn(td, "DealSize", "Size", 2, 20);
        createColumn(td, "DealTime", "Time", 17, -1).setWidth(80);
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.setColors(props);
        return td;
    }
    private TableDescriptor buildInstrumentDepthTable() {
        // 28 columns: six text columns, then five levels of four columns each (5 × 4 = 20), then
        // two more text columns.
        TableDescriptor td = new TableDescriptor();
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "Internal Code", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "Category", "Category", 1, -1);
        createColumn(td, "Status", "Suspended", 1, -1);
        // Each level runs ask size, ask price, bid price, bid size, and the suffix 1 to 5 is the
        // level number. Here the sizes take format 19, while the other size columns in this class
        // take 20.
        createColumn(td, "AskSize1", "ASize1", 2, 19);
        createColumn(td, "AskPrice1", "Ask1", 2, 19);
        createColumn(td, "BidPrice1", "Bid1", 2, 19);
        createColumn(td, "BidSize1", "BSize1", 2, 19);
        createColumn(td, "AskSize2", "ASize2", 2, 19);
        createColumn(td, "AskPrice2", "Ask2", 2, 19);
        createColumn(td, "BidPrice2", "Bid2", 2, 19);
        createColumn(td, "BidSize2", "BSize2", 2, 19);
        createColumn(td, "AskSize3", "ASize3", 2, 19);
        createColumn(td, "AskPrice3", "Ask3", 2, 19);
        createColumn(td, "BidPrice3", "Bid3", 2, 19);
        createColumn(td, "BidSize3", "BSize3", 2, 19);
        createColumn(td, "AskSize4", "ASize4", 2, 19);
        createColumn(td, "AskPrice4", "Ask4", 2, 19);
        createColumn(td, "BidPrice4", "Bid4", 2, 19);
        createColumn(td, "BidSize4", "BSize4", 2, 19);
        createColumn(td, "AskSize5", "ASize5", 2, 19);
        createColumn(td, "AskPrice5", "Ask5", 2, 19);
        createColumn(td, "BidPrice5", "Bid5", 2, 19);
        createColumn(td, "BidSize5", "BSize5", 2, 19);
        createColumn(td, "DataSource", "Data Source", 1, -1);
        createColumn(td, "StrategyPipe", "Strategy Pipe", 1, -1);
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellColorizer(null));
        Map props = new HashMap<>();
        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        td.setColors(props);
        return td;
    }
    protected TableDescriptor buildInstrumentDetailTable() {
        // Forty-five columns, none with a set width. This is the only builder that installs
        // SeparatorRowRenderer in place of BaseCellColorizer.
        TableDescriptor td = new TableDescriptor();
        createColumn(td, "ISIN", "ISIN", 1, -1);
        // The only header taken from GuiConstants rather than written as a literal. Changing
        // INSTRUMENT_CODE_TITLE renames this column.
        createColumn(td, "InstrumentCode", GuiConstants.INSTRUMENT_CODE_TITLE, 1, -1);
        createColumn(td, "CountryOfRegister", "CountryOfRegister", 1, -1);
        createColumn(td, "SectorCode", "SectorCode", 1, -1);
        createColumn(td, "SegmentCode", "SegmentCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "Category", "Category", 1, -1);
        createColumn(td, "Currency", "Currency", 1, -1);
        createColumn(td, "ReferencePrice", "RefPrc", 2, 19);
        createColumn(td, "MaxOrdVsRefPricePercDiff", "MaxOrderVsRefPriceDiff", 2, -1);
        createColumn(td, "MaxTrdVsRefPricePercDiff", "MaxTrdVsRefPrcPercDiff", 2, -1);
        createColumn(td, "MaxTrdVsLastTrdPercDiff", "MaxTrdVsLastTrdPrcPercDiff", 2, -1);
        createColumn(td, "ExchangeMarketSize", "ExchangeMktSize", 2, 20);
        createColumn(td, "StaticPriceMonitoringValue", "StaticPrcMonitValue", 2, 19);
        createColumn(td, "DynamicPriceMonitoringValue", "DynamicPrcMonitValue", 2, 19);
        createColumn(td, "ControlPrice", "StaticPrc", 2, 19);
        createColumn(td, "FirstTheorOpnPrc", "FrstOpenPrc", 2, 19);
        createColumn(td, "OpeningPrice", "OpenPrc", 2, 19);
        createColumn(td, "TheorOpnPrc", "TheorOpenPrc", 2, 19);
        createColumn(td, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1);
        createColumn(td, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20);
        createColumn(td, "ImbalanceAtOpng", "OpenImbalance", 2, 20);
        createColumn(td, "TheorClsPrc", "TheorClsPrc", 2, 19);
        createColumn(td, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
        createColumn(td, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
        createColumn(td, "ImbalanceAtCls", "CloseImbalance", 2, 20);
        // Same key and "Suspended" header as in buildInstrumentDepthTable. Here it sits with the
        // trading-phase column instead of near the start.
        createColumn(td, "Status", "Suspended", 1, -1);
        createColumn(td, "PeriodName", "Trading Phase", 1, -1);
        createColumn(td, "MaxOrderSize", "MaxOrderSize", 2, 20);
        createColumn(td, "MinimumOrderLot", "MinSize", 2, 20);
        createColumn(td, "MinimumPeakSize", "MinPeakSize", 2, 20);
        createColumn(td, "MinimumBTFOrderSize", "MinBTFOrderSize", 2, 20);
        createColumn(td, "BTFBidAskTolerancePercentage", "BTFBidAskTolerancePercentage", 2, 20);
        createColumn(td, "Capitalization", "Capitalization", 2, 19);
        createColumn(td, "NumShares", "Total Number of Shares", 2, 20);
        createColumn(td, "LastTradePrice", "LastTrdPrice", 2, 19);
        createColumn(td, "LastTradeSize", "LastTrdSize", 2, 20);
        createColumn(td, "LastTradeTime", "LastTrdTime", 17, -1);
        createColumn(td, "MaxPrice", "High", 2, 19);
        createColumn(td, "MinPrice", "Low", 2, 19);
        createColumn(td, "Countervalue", "Countervalue", 2, 19);
        createColumn(td, "AvgPrc", "AvgPrc", 2, 19);
        createColumn(td, "NumTrades", "NumTrades", 2, -1);
        createColumn(td, "Volume", "CumSize", 2, 20);
        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new SeparatorRowRenderer(null));
        Map props = new HashMap<>();

        props.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);

        props.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);

        props.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);

        props.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);

        props.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);

        props.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);

        props.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);

        props.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);

        props.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);

        props.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);

        props.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setColors(props);
        return td;
    }
	/**
	 * Builds the instrument columns table descriptor.
	 */
	protected TableDescriptor buildInstrumentColumns() {
		// Columns are registered on this descriptor through createColumn. The returned ColumnInfo
		// values are not kept.
		TableDescriptor tdesc = new TableDescriptor();

		createColumn(tdesc, "ISIN", "ISIN", 1, -1);
		createColumn(tdesc, "InstrumentCode", GuiConstants.INSTRUMENT_CODE_TITLE, 1, -1);
		createColumn(tdesc, "CountryOfRegister", "CountryOfRegister", 1, -1);
		createColumn(tdesc, "SectorCode", "SectorCode", 1, -1);
		createColumn(tdesc, "SegmentCode", "SegmentCode", 1, -1);
		createColumn(tdesc, "InstrumentAltCode", "Internal Code", 1, -1);
		createColumn(tdesc, "Symbol", "Symbol", 1, -1);
		createColumn(tdesc, "Description", "Instrument", 1, -1);
		createColumn(tdesc, "Category", "Category", 1, -1);
		createColumn(tdesc, "Currency", "Currency", 1, -1);
		createColumn(tdesc, "ReferencePrice", "RefPrc", 2, 19);
		createColumn(tdesc, "MaxOrdVsRefPricePercDiff", "MaxOrderVsRefPrcPercDiff", 2, -1);
		createColumn(tdesc, "MaxTrdVsRefPricePercDiff", "MaxTrdVsRefPrcPercDiff", 2, -1);
		createColumn(tdesc, "MaxTrdVsLastTrdPercDiff", "MaxTrdVsLastTrdPrcPercDiff.", 2, -1);
		createColumn(tdesc, "StaticPriceMonitoringValue", "StaticPrcMonitValue", 2, 19);
		createColumn(tdesc, "DynamicPriceMonitoringValue", "DynamicPrcMonitValue", 2, 19);
		createColumn(tdesc, "ControlPrice", "StaticPrc", 2, 19);
		createColumn(tdesc, "TheorOpnPrc", "TheorOpenPrc", 2, 19);
		createColumn(tdesc, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1);
		createColumn(tdesc, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20);
		createColumn(tdesc, "ImbalanceAtOpng", "OpenImbalance", 2, 20);
		createColumn(tdesc, "TheorClsPrc", "TheorClsPrc", 2, 19);
		createColumn(tdesc, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
		createColumn(tdesc, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
		createColumn(tdesc, "ImbalanceAtCls", "CloseImbalance", 2, 20);

		createColumn(tdesc, "PreOpeningTime", "Pre-Opening Start Time", 17, -1);
		createColumn(tdesc, "ValidationTime", "Validation Start Time", 17, -1);
		createColumn(tdesc, "OpeningTime", "Opening Start Time", 17, -1);
		createColumn(tdesc, "PreclosureTime", "Pre-Closure Start Time", 17, -1);
		createColumn(tdesc, "ClosureValidationTime", "Closure Validation Start Time", 17, -1);
		createColumn(tdesc, "ClosureAuctionTime", "Closure Auction Start Time", 17, -1);
		createColumn(tdesc, "ClosureTime", "Closure Start Time", 17, -1);
		createColumn(tdesc, "ManagementPhaseTime", "Mgmt Phase Start Time", 17, -1);
		createColumn(tdesc, "TAHStartTime", "TAH Start Time", 17, -1);
		createColumn(tdesc, "TAHClosureTime", "TAH Closure Time", 17, -1);
		createColumn(tdesc, "RandomAuctionTime", "Random Auction Time", 17, -1);

		// The code and the name differ here: the "Status" field is shown under the header
		// "Suspended".
		createColumn(tdesc, "Status", "Suspended", 1, -1);

		createColumn(tdesc, "PeriodName", "Trading Phase", 1, -1);
		createColumn(tdesc, "Tick", "PrcTick", 2, -1);
		createColumn(tdesc, "MinimumOrderLot", "MinSize", 2, 20);
		createColumn(tdesc, "MinimumPeakSize", "MinPeakSize", 2, 20);
		createColumn(tdesc, "Capitalization", "Capitalization", 2, 19);
		createColumn(tdesc, "NumShares", "Total Number of Shares", 2, 20);
		createColumn(tdesc, "NetYield", "Net Yield", 2, 21);
		createColumn(tdesc, "GrossYield", "Gross Yield", 2, 21);
		createColumn(tdesc, "ExchangeRate", "Exchange Rate", 2, -1);
		createColumn(tdesc, "QuotingStartDate", "Listing Start Date", 6, -1);
		createColumn(tdesc, "QuotingEndDate", "Listing End Date", 6, -1);
		createColumn(tdesc, "CommodityGroup", "Commodity Group", 1, -1);
		createColumn(tdesc, "SettlementSystem", "Settlement System", 1, -1);
		createColumn(tdesc, "SettlementDate", "Settlement Date", 6, -1);
		createColumn(tdesc, "LastValidityDate", "Last Validity Date", 6, -1);
		createColumn(tdesc, "GrossSettlement", "Gross Settlement", 1, -1);
		createColumn(tdesc, "TaxRate", "Tax Rate", 2, -1);
		createColumn(tdesc, "IssuePrice", "IssuePrc", 2, 19);
		createColumn(tdesc, "MaturityDays", "Maturity Days", 2, -1);
		createColumn(tdesc, "OrigMaturityDays", "Original Maturity Days", 2, -1);
		createColumn(tdesc, "OldTaxSystem", "Old Tax System", 1, -1);
		createColumn(tdesc, "PoolFactor", "PoolFactor", 1, -1);
		createColumn(tdesc, "Dirty/CleanPrice", "Dirty/CleanPrc", 1, -1);

		createColumn(tdesc, "MaxNumLots", "MaxLotsPerOrder", 2, 20);
		createColumn(tdesc, "MaxNumLotsOpeningPriceOrder", "MaxLotsPerOpngPrcOrder", 2, 20);
		createColumn(tdesc, "MaxNumLotsFillAnywayOrder", "MaxLotsPerOrderAtAnyPrc", 2, 20);

		tdesc.setContainerSettings(new FontAndLocaleProvider());
		tdesc.setTextSettings(new MessageBundleStrings());
		tdesc.setCellRenderer(new BaseCellColorizer(null));

		// A new map is built on each call, so no two descriptors built here share one map
		// instance. The keys must match the names that setColors expects, and the same twelve keys
		// are repeated in every builder in this class.
		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		tdesc.setColors(colorMap);

		return tdesc;
	}
	/**
	 * Builds the opening/closing price columns table descriptor.
	 */
	protected TableDescriptor buildPriceColumns() {
		TableDescriptor tdesc = new TableDescriptor();

		createColumn(tdesc, "FirstTheorOpnPrc", "FrstOpenPrc", 2, 19);
		createColumn(tdesc, "OpeningPrice", "OpenPrc", 2, 19);
		// These eight rows use the same codes, names, types and lengths as the opening and closing
		// rows in buildInstrumentColumns. Changing one list without the other makes the two tables
		// show these fields differently.
		createColumn(tdesc, "TheorOpnPrc", "TheorOpenPrc", 2, 19);
		createColumn(tdesc, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1);
		createColumn(tdesc, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20);
		createColumn(tdesc, "ImbalanceAtOpng", "OpenImbalance", 2, 20);
		createColumn(tdesc, "TheorClsPrc", "TheorClsPrc", 2, 19);
		createColumn(tdesc, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
		createColumn(tdesc, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
		createColumn(tdesc, "ImbalanceAtCls", "CloseImbalance", 2, 20);
		createColumn(tdesc, "MaxPrice", "High", 2, 19);
		createColumn(tdesc, "MinPrice", "Low", 2, 19);
		createColumn(tdesc, "ReferencePrice", "RefPrc", 2, 19);
		createColumn(tdesc, "AvgPrc", "AvgPrc", 2, 19);

		tdesc.setContainerSettings(new FontAndLocaleProvider());
		tdesc.setTextSettings(new MessageBundleStrings());
		tdesc.setCellRenderer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		tdesc.setColors(colorMap);

		return tdesc;
	}
	/**
	 * Builds a table descriptor with renderers and colors but no columns.
	 */
	@Override
	public TableDescriptor createDefaultTable() {
		// Returns renderers and colors with no columns. The caller adds every column itself.
		TableDescriptor tdesc = new TableDescriptor();

		tdesc.setContainerSettings(new FontAndLocaleProvider());
		tdesc.setTextSettings(new MessageBundleStrings());
		tdesc.setCellRenderer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		tdesc.setColors(colorMap);

		return tdesc;
	}
	/**
	 * Loads the fix dictionary descriptor; only a successfully loaded layout is cached,
	 * the built-in fallback is rebuilt on every call.
	 */
	protected TableDescriptor loadDictionaryFix() {
		// On a cache hit the renderer and color setup below is skipped. This works because that
		// setup was already applied to this same object on the call that loaded it. Every caller
		// gets the same instance, so any change one caller makes to it is seen by all the others.
		if (ServiceTool.dictionaryFix != null)
			return ServiceTool.dictionaryFix;

		TableDescriptor descriptor;
		try {
			// The static field is assigned only if createDescriptor returns normally. On a
			// DescriptorException it stays null and the next call tries the layout again. Any
			// other exception propagates and also leaves the field null.
			ServiceTool.dictionaryFix = TableFactory.createDescriptor(TableLayoutCache
					.getCachedColumns(TableLayoutCache.DICTIONARY_FIX));
			descriptor = ServiceTool.dictionaryFix;
		} catch (DescriptorException e) {
			// Built-in fallback with four columns. It is not cached, so each failed load builds
			// and configures a new one.
			descriptor = new TableDescriptor();

			createColumn(descriptor, "Market", "Market", 1, -1);
			createColumn(descriptor, "ISIN", "ISIN", 1, -1);
			// Symbol and Description are sized here, while the instrument and order/trade tables
			// use the type's default length for them.
			createColumn(descriptor, "Symbol", "Symbol", 1, 13);
			createColumn(descriptor, "Description", "Instrument", 1, 13);
		}

		// This runs on the cached object when the layout loaded, or on the fallback otherwise. It
		// must stay after the assignment above, or the cached descriptor returned by later calls
		// would lack renderers and colors.
		descriptor.setContainerSettings(new FontAndLocaleProvider());
		descriptor.setTextSettings(new MessageBundleStrings());
		descriptor.setCellRenderer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		descriptor.setColors(colorMap);

		return descriptor;
	}
	/**
	 * Loads the scroll dictionary descriptor; only a successfully loaded layout is cached,
	 * the built-in fallback is rebuilt on every call.
	 */
	protected TableDescriptor loadDictionaryScroll() {
		// On a cache hit the renderer and color setup below is skipped. The cached object already
		// received that setup on the call that stored it, and it is shared by all callers.
		if (ServiceTool.dictionaryScroll != null)
			return ServiceTool.dictionaryScroll;

		TableDescriptor descriptor;
		try {
			// The static field is assigned only when createDescriptor does not throw. A
			// DescriptorException leaves it null, so the next call retries the layout.
			ServiceTool.dictionaryScroll = TableFactory.createDescriptor(TableLayoutCache
					.getCachedColumns(TableLayoutCache.DICTIONARY_SCROLL));
			descriptor = ServiceTool.dictionaryScroll;
		} catch (DescriptorException e) {

			// Fallback layout, rebuilt on every call while the layout cannot be loaded. Rows that
			// use the four-argument overload show their code as the column name, for example
			// "SubMarket" and "LotSize".
			descriptor = new TableDescriptor();

			createColumn(descriptor, "SubMarket", 1, -1);
			createColumn(descriptor, "Section", 1, -1);
			createColumn(descriptor, "Product", 1, -1);
			createColumn(descriptor, "ISIN", "ISIN", 1, -1);
			createColumn(descriptor, "FloatRateCode", "Float Rate", 1, -1);
			createColumn(descriptor, "InstrumentAltCode", "Internal Code", 1, -1);
			createColumn(descriptor, "Symbol", "Symbol", 1, 13);
			createColumn(descriptor, "Description", "Instrument", 1, 13);

			createColumn(descriptor, "Category", "Category", 1, -1);

			createColumn(descriptor, "Currency", "Currency", 1, -1);

			createColumn(descriptor, "FirstDate", "FirstDate", 6, -1);
			createColumn(descriptor, "InitialDate", "InitialDate", 6, -1);
			createColumn(descriptor, "LastDate", "LastDate", 6, -1);
			createColumn(descriptor, "FinalDate", "FinalDate", 6, -1);
			createColumn(descriptor, "SettlementDate", "SettlementDate", 6, -1);

			createColumn(descriptor, "Tick", "PriceTick", 2, 19);
			createColumn(descriptor, "MinRateTick", 2, 19);
			createColumn(descriptor, "SizeTick", 2, 20);
			createColumn(descriptor, "MinimumOrderLot", "MinSize", 2, 20);
			createColumn(descriptor, "ReferencePrice", "RefPrc", 2, 19);

			createColumn(descriptor, "NumShares", "Total Number of Shares", 2, 20);

			createColumn(descriptor, "ExpireDate", "ExpireDate", 6, -1);
			createColumn(descriptor, "StrikePrice", "Strike", 2, 19);
			createColumn(descriptor, "MaturityDate", "MaturityDate", 6, -1);

			createColumn(descriptor, "Underlying", "Underlying", 1, -1);
			createColumn(descriptor, "Participation", "Participation", 2, -1);
			createColumn(descriptor, "OptionsPerBond", "OptionsPerBond", 2, -1);
			createColumn(descriptor, "FaceValue", "FaceValue", 2, -1);
			createColumn(descriptor, "CapitalGuarantee", "CapitalGuarantee", 2, -1);

			createColumn(descriptor, "YesterdayOfficialPrice", "PrvOfficialPrc", 2, 19);
			createColumn(descriptor, "PrvSessLastTradePrice", "PrvLastTradePrc", 2, 19);
			createColumn(descriptor, "LastTradeDate", "PrvLastTradeDate", 6, -1);

			createColumn(descriptor, "SettlementSystem", "SettlementSystem", 1, -1);
			createColumn(descriptor, "VIDomesticMarket", "DomesticMarket", 1, -1);
			createColumn(descriptor, "VIEBMMarket", "EBMMarket", 1, -1);
			createColumn(descriptor, "CorporateAction", "CorporateAction", 1, -1);
			createColumn(descriptor, "InstrumentDescription", 1, -1);
			createColumn(descriptor, "LotSize", 2, 24);
			createColumn(descriptor, "MinimumOrderSize", "MinSize", 2, 20);
			createColumn(descriptor, "MinimumQuoteLot", 2, 20);
		}

		// This must follow the try/catch, so the cached descriptor receives its renderers and
		// colors once, before any caller can get it from the cache.
		descriptor.setContainerSettings(new FontAndLocaleProvider());
		descriptor.setTextSettings(new MessageBundleStrings());
		descriptor.setCellRenderer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		descriptor.setColors(colorMap);

		return descriptor;
	}
	/**
	 * The dictionary dialog's one table: the fix part's columns, then the scroll part's, as the layout cache holds
	 * them, with the scroll descriptor's settings; while either is missing, the scroll descriptor.
	 */
	protected TableDescriptor loadDictionary() {
		TableDescriptor scroll = loadDictionaryScroll();
		try {
			List columns = new ArrayList(TableLayoutCache.getCachedColumns(TableLayoutCache.DICTIONARY_FIX));
			columns.addAll(TableLayoutCache.getCachedColumns(TableLayoutCache.DICTIONARY_SCROLL));
			TableDescriptor whole = TableFactory.createDescriptor(columns);
			whole.setContainerSettings(scroll.getContainerSettings());
			whole.setTextSettings(scroll.getTextSettings());
			whole.setCellRenderer(scroll.getCellRenderer());
			whole.setColors(scroll.getColors());
			return whole;
		} catch (DescriptorException e) {
			return scroll;
		}
	}
	/**
	 * Adds a column whose title is its code.
	 */
	public static ColumnInfo createColumn(TableDescriptor tdesc, String colcode, int fieldType, int fieldLen) {
		// The code doubles as the column name. For example, createColumn(d, "SizeTick", 2, 20) is
		// the same as createColumn(d, "SizeTick", "SizeTick", 2, 20).
		return createColumn(tdesc, colcode, colcode, fieldType, fieldLen);
	}
	/**
	 * Adds a column of the given type; a length of -1 means the type's default length.
	 */
	public static ColumnInfo createColumn(TableDescriptor tdesc, String colcode, String colname, int fieldType, int fieldLen) {
		// Only -1 selects the unsized type. For example, (2, -1) calls getType(2), while (2, 19)
		// calls getType(2, 19). Any other value, including 0, is passed on as a length.
		TypeDefinition descr = fieldLen == -1 ? TypeRegistry.getInstance().getType(fieldType)
				: TypeRegistry.getInstance().getType(fieldType, fieldLen);
		return createColumn(tdesc, colcode, colname, descr);
	}
	/**
	 * Delegates to ColumnInfo.create with the target descriptor. The other two overloads end here.
	 */
	public static ColumnInfo createColumn(TableDescriptor tdesc, String colcode, String colname, TypeDefinition type) {
		return ColumnInfo.create(tdesc, colcode, colname, type);
	}
	/**
	 * Builds the order/trade summary columns table descriptor.
	 */
	private TableDescriptor buildOrderTradeColumns() {
		// This follows the same pattern as the other builders: columns first, then renderers and
		// colors.
		TableDescriptor tdesc = new TableDescriptor();

		createColumn(tdesc, "ISIN", "ISIN", 1, -1);
		createColumn(tdesc, "Symbol", "Symbol", 1, -1);

		createColumn(tdesc, "Description", "Instrument", 1, -1);
		createColumn(tdesc, "FirstOrderTime", "First Order Time", 17, -1);
		createColumn(tdesc, "LastOrderTime", "Last Order Time", 17, -1);
		createColumn(tdesc, "BuyOrderSize", "Buy Order Size", 2, 20);
		createColumn(tdesc, "SellOrderSize", "Sell Order Size", 2, 20);
		createColumn(tdesc, "NumBuyOrders", "Num Buy Orders", 2, -1);
		createColumn(tdesc, "NumSellOrders", "Num Sell Orders", 2, -1);
		createColumn(tdesc, "AvgBuyOrderPrice", "Avg Buy Order Price", 2, 19);
		createColumn(tdesc, "AvgSellOrderPrice", "Avg Sell Order Price", 2, 19);
		createColumn(tdesc, "FirstTradeTime", "First Trade Time", 17, -1);
		createColumn(tdesc, "LastTradeTime", "Last Trade Time", 17, -1);
		createColumn(tdesc, "BuyTradeSize", "Buy Trade Size", 2, 20);
		createColumn(tdesc, "SellTradeSize", "Sell Trade Size", 2, 20);
		createColumn(tdesc, "NumBuyTrades", "Num Buy Trades", 2, -1);
		createColumn(tdesc, "NumSellTrades", "Num Sell Trades", 2, -1);
		createColumn(tdesc, "AvgBuyTradePrice", "Avg Buy Trade Price", 2, 19);
		createColumn(tdesc, "AvgSellTradePrice", "Avg Sell Trade Price", 2, 19);
		createColumn(tdesc, "BuyOrderRemSize", "Rem Buy Order Size", 2, 20);
		createColumn(tdesc, "SellOrderRemSize", "Rem Sell Order Size", 2, 20);
		createColumn(tdesc, "NumRemBuyOrders", "Num Rem Buy Orders", 2, -1);
		createColumn(tdesc, "NumRemSellOrders", "Num Rem Sell Orders", 2, -1);
		createColumn(tdesc, "AvgRemBuyOrderPrice", "Avg Rem Buy Order Price", 2, 19);
		createColumn(tdesc, "AvgRemSellOrderPrice", "Avg Rem Sell Order Price", 2, 19);
		createColumn(tdesc, "PriceDiff", "Net Price", 2, 19);
		createColumn(tdesc, "NetPosition", "Net Position", 2, -1);

		tdesc.setContainerSettings(new FontAndLocaleProvider());
		tdesc.setTextSettings(new MessageBundleStrings());
		tdesc.setCellRenderer(new BaseCellColorizer(null));

		Map<String, Color> colorMap = new HashMap<String, Color>();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
		colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
		colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

		tdesc.setColors(colorMap);

		return tdesc;
	}
  /**
   * Order entry table. Several data keys differ from their headers: "MktOperator" is shown as
   * "UserCode", "OwnThirdParty" as "AccountType" and "OrderRestriction" as "SpecialistFlag". Edit
   * the first argument to change the data bound and the second to change only the label.
   */
  private TableDescriptor createOrderEntryModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "MktOperator", "UserCode", 1, -1);
    createColumn(model, "MktOrdID", "MktOrdID", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "Size", "Size", 2, 20);
    createColumn(model, "DisplayedSize", "DisplayedSize", 2, 18);
    createColumn(model, "Price", "Price", 2, 19);
    createColumn(model, "MktOrderEntryDateTime", "MktOrderEntryTime", 24, 1);
    createColumn(model, "OriginalMktOrdID", "OriginalMktOrdID", 1, -1);
    createColumn(model, "ExecutedSize", "ExecutedSize", 2, 20);
    createColumn(model, "RemainingSize", "RemainingSize", 2, 20);
    createColumn(model, "SizeInstrQAO", "SizeInstr", 2, 20);
    createColumn(model, "MinSize", "MinSize", 2, 20);
    createColumn(model, "PriceInstr", "PriceInstr", 2, 19);
    createColumn(model, "LifeTime", "LifeTime", 1, -1);
    createColumn(model, "ExpireDate", "ExpireDate", 6, -1);
    createColumn(model, "OrderStatus", "OrderStatus", 1, -1);
    createColumn(model, "OwnThirdParty", "AccountType", 1, -1);
    createColumn(model, "OrderRestriction", "SpecialistFlag", 1, -1); 
    createColumn(model, "CustomerType", "CustomerType", 1, -1);
    createColumn(model, "SecondaryOrderID", "OrderReference", 1, -1);
    // This model declares the same key with 24 and 2, while the order status and stop order models
    // use 6 and -1 and the wholesale model uses 24 and -1. A change here does not carry over to
    // the other tables.
    createColumn(model, "SecondaryOrderIDDate", "OrderReferenceDate", 24, 2);
    createColumn(model, "CreationPhase", "CreationPhase", 1, -1);
    createColumn(model, "WeightedAveragePrice", "WeightedAveragePrice", 2, 19);
    // This renderer, colorizer and colour sequence is the same as the one in styleTable. Every
    // factory except the wholesale and bid/ask ones repeats it inline, so a styling change must be
    // made in each place or the tables will look different.
    model.setContainerSettings(new FontAndLocaleProvider());
    model.setTextSettings(new MessageBundleStrings());
    model.setCellRenderer(new BaseCellColorizer(null));
    // All models use the same twelve "Table." keys. A key left out of one copy gives that table a
    // different map from the rest.
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColors(m);
    return model;
  }
  /**
   * Deal summary table with four columns. "Counterpart" is shown as "CounterParty" and the deal
   * fields as "Trd" labels.
   */
  private TableDescriptor createDealSummaryModel()
  {
    TableDescriptor model = new TableDescriptor();

    createColumn(model, "Counterpart", "CounterParty", 1, -1);
    createColumn(model, "DealSize", "TrdSize", 2, 20);
    createColumn(model, "DealPrice", "TrdPrice", 2, 19);
    createColumn(model, "DealDate", "TrdTime", 6, -1);

    model.setContainerSettings(new FontAndLocaleProvider());
    model.setTextSettings(new MessageBundleStrings());
    model.setCellRenderer(new BaseCellColorizer(null));

    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColors(m);
    return model;
  }
  /**
   * Order status table. It binds "OriginalMktOrdID" under the header "MktOrdID". The order entry
   * model shows these two keys as separate columns.
   */
  private TableDescriptor createOrderStatusModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "OriginalMktOrdID", "MktOrdID", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "Size", "Size", 2, 20);
    createColumn(model, "DisplayedSize", "DisplayedSize", 2, 18);
    createColumn(model, "Price", "Price", 2, 19);
    createColumn(model, "RemainingSize", "RemainingSize", 2, 20);
    createColumn(model, "OrderStatus", "OrderStatus", 1, -1);
    createColumn(model, "SecondaryOrderID", "OrderReference", 1, -1);
    createColumn(model, "SecondaryOrderIDDate", "OrderReferenceDate", 6, -1);
    createColumn(model, "MktOrderEntryDateTime", "MktOrderEntryTime", 24, 1);
    createColumn(model, "CustomerType", "CustomerType", 1, -1);
    model.setContainerSettings(new FontAndLocaleProvider());
    model.setTextSettings(new MessageBundleStrings());
    model.setCellRenderer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColors(m);
    return model;
  }
  /**
   * Trade table. Here "DealSize" and "DealPrice" take 1 and -1, the same arguments as the
   * identifier columns. Most size and price columns in the other models take 2 with 20 or 19.
   */
  private TableDescriptor createTradeModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "DealID", "TradeID", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "DealSize", "TradeSize", 1, -1);
    createColumn(model, "DealPrice", "TradePrice", 1, -1);
    createColumn(model, "DealDate", "TradeDate", 24, 1);
    createColumn(model, "DealStatus", "TradeStatus", 1, -1);
    createColumn(model, "BuyOrderID", "BuyOrderID", 1, -1);
    createColumn(model, "CompanyCode", "CompanyCode", 1, -1);
    createColumn(model, "SellOrderID", "SellOrderID", 1, -1);
    createColumn(model, "CounterpartCompanyCode", "CounterpartyCompanyCode", 1, -1);
    model.setContainerSettings(new FontAndLocaleProvider());
    model.setTextSettings(new MessageBundleStrings());
    model.setCellRenderer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColors(m);
    return model;
  }
  /**
   * OTC deal report. It shares most keys and labels with the published and negotiated trade
   * models. Only this one has the "MktTransactionDateTime" column. It places "RemovalTime" third
   * and labels it "RemovalTime", where the others label it "Removal Date".
   */
  private TableDescriptor createOtcDealReportModel() {
    TableDescriptor model = new TableDescriptor();
        createColumn(model, "DealID", "TradeID", 1, -1);
        // Headers in the OTC, published and negotiated tables contain spaces, such as "Trade
        // Date". Code that looks up a column by its header text must use the exact string.
        createColumn(model, "DealDate", "Trade Date", 24, -1);
        createColumn(model, "RemovalTime", "RemovalTime", 24, -1);
        createColumn(model, "InstrumentCode", "Instrument", 1, -1);
        createColumn(model, "DealSize", "Size", 2, 20);
        createColumn(model, "DealPrice", "Price", 2, 19);
        createColumn(model, "OTCStatus", "Status", 1, -1);
        createColumn(model, "PublicationDateTime", "Publish Date", 24, -1);
        createColumn(model, "MktTransactionDateTime", "Transact Date", 6, 4);
        createColumn(model, "Currency", "Currency", 1, -1);
        createColumn(model, "TrdType", "Trade Type", 1, -1);
        createColumn(model, "OwnThirdParty", "Capacity", 1, -1);
        createColumn(model, "TradingVenue", "Venue ID", 1, -1);
        createColumn(model, "AlternativeMktInd", "AlternativeMktInd", 1, -1);
        createColumn(model, "NegotiatedPxInd", "NegotiatedPxInd", 1, -1);
        createColumn(model, "LargeTradeInd", "LargeTradeInd", 1, -1);
        createColumn(model, "PublishSizeInd", "PublishSizeInd", 1, -1);
        createColumn(model, "Side", "Side", 1, -1);
        createColumn(model, "TrdSubType", "TrdSubType", 1, -1);
        createColumn(model, "ExecutingFirm", "ExecutingFirm", 1, -1);
        createColumn(model, "TraderGroup", "TraderGroup", 1, -1);
        createColumn(model, "AccType", "AccType", 1, -1);
        createColumn(model, "CounterpartyFirm", "Counterparty", 1, -1);

    model.setContainerSettings(new FontAndLocaleProvider());
    model.setTextSettings(new MessageBundleStrings());
    model.setCellRenderer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColors(m);
    return model;
  }
  /**
   * Published trade table. Same columns as the OTC report minus "MktTransactionDateTime", with
   * "RemovalTime" moved after "PublicationDateTime".
   */
  private TableDescriptor createPublishedTradeModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "DealID", "TradeID", 1, -1);
    createColumn(model, "DealDate", "Trade Date", 24, -1);
    createColumn(model, "InstrumentCode", "Instrument", 1, -1);
    createColumn(model, "DealSize", "Size", 2, 20);
    createColumn(model, "DealPrice", "Price", 2, 19);
    createColumn(model, "OTCStatus", "Status", 1, -1);
    createColumn(model, "PublicationDateTime", "Publish Date", 24, -1);
    createColumn(model, "RemovalTime", "Removal Date", 24, -1);
    createColumn(model, "Currency", "Currency", 1, -1);
    createColumn(model, "TrdType", "Trade Type", 1, -1);
    createColumn(model, "OwnThirdParty", "Capacity", 1, -1);
    createColumn(model, "TradingVenue", "Venue ID", 1, -1);
    createColumn(model, "AlternativeMktInd", "AlternativeMktInd", 1, -1);
    createColumn(model, "NegotiatedPxInd", "NegotiatedPxInd", 1, -1);
    createColumn(model, "LargeTradeInd", "LargeTradeInd", 1, -1);
    createColumn(model, "PublishSizeInd", "PublishSizeInd", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "TrdSubType", "TrdSubType", 1, -1);
    createColumn(model, "ExecutingFirm", "ExecutingFirm", 1, -1);
    createColumn(model, "TraderGroup", "TraderGroup", 1, -1);
    createColumn(model, "AccType", "AccType", 1, -1);
    createColumn(model, "CounterpartyFirm", "Counterparty", 1, -1);

    model.setContainerSettings(new FontAndLocaleProvider());
    model.setTextSettings(new MessageBundleStrings());
    model.setCellRenderer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColors(m);
    return model;
  }
  /**
   * Negotiated trade table. Unlike the OTC and published models, it puts "DealPrice" before
   * "DealSize", moves "Side" ahead of "TrdType" and "OTCStatus" after "TradingVenue".
   */
  private TableDescriptor createNegotiatedTradeModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "DealID", "TradeID", 1, -1);
    createColumn(model, "DealDate", "Trade Date", 24, -1);
    createColumn(model, "InstrumentCode", "Instrument", 1, -1);
    createColumn(model, "DealPrice", "Price", 2, 19);
    createColumn(model, "DealSize", "Size", 2, 20);
    createColumn(model, "PublicationDateTime", "Publish Date", 24, -1);
    createColumn(model, "RemovalTime", "Removal Date", 24, -1);
    createColumn(model, "Currency", "Currency", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "TrdType", "Trade Type", 1, -1);
    createColumn(model, "OwnThirdParty", "Capacity", 1, -1);
    createColumn(model, "TradingVenue", "Venue ID", 1, -1);
    createColumn(model, "OTCStatus", "Status", 1, -1);
    createColumn(model, "AlternativeMktInd", "AlternativeMktInd", 1, -1);
    createColumn(model, "NegotiatedPxInd", "NegotiatedPxInd", 1, -1);
    createColumn(model, "LargeTradeInd", "LargeTradeInd", 1, -1);
    createColumn(model, "PublishSizeInd", "PublishSizeInd", 1, -1);

    createColumn(model, "TrdSubType", "TrdSubType", 1, -1);
    createColumn(model, "ExecutingFirm", "ExecutingFirm", 1, -1);
    createColumn(model, "TraderGroup", "TraderGroup", 1, -1);
    createColumn(model, "AccType", "AccType", 1, -1);
    createColumn(model, "CounterpartyFirm", "Counterparty", 1, -1);

    model.setContainerSettings(new FontAndLocaleProvider());
    model.setTextSettings(new MessageBundleStrings());
    model.setCellRenderer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColors(m);
    return model;
  }
  /**
   * Wholesale order table. It is styled through styleTable rather than with the inline sequence.
   */
  private TableDescriptor createWholesaleOrderModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "WholesaleOrderEntryTime", "Market Time", 24, -1);
    // "Type" is the only column in this file declared with 1 and 1. Every other text column uses 1
    // and -1.
    createColumn(model, "Type", "Type", 1, 1);
    createColumn(model, "MktOrdID", "MktOrdID", 1, -1);
    createColumn(model, "DealID", "TradeID", 1, -1);
    createColumn(model, "ISIN", "ISIN", 1, -1);
    createColumn(model, "Symbol", "Symbol", 1, -1);
    createColumn(model, "Description", "Instrument", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "Size", "Size", 2, 20);
    createColumn(model, "Price", "Price", 2, 19);
    createColumn(model, "LifeTime", "Life Time", 1, -1);
    // The counterparty code column takes 2 and 18, like the "DisplayedSize" columns, not the 1 and
    // -1 used by the other text columns.
    createColumn(model, "CounterpartyOperatorCode", "Counterparty", 2, 18);
    createColumn(model, "SecondaryOrderID", "OrderRef", 1, -1);
    createColumn(model, "SecondaryOrderIDDate", "OrderRef Date", 24, -1);
    styleTable(model);
    return model;
  }
  /**
   * Bid/ask table laid out symmetrically around the price pair. The bid fields run inward to
   * "BidPrice" and the ask fields mirror them outward from "AskPrice". Adding a field to one side
   * keeps the layout only if its counterpart goes in the mirrored position on the other side.
   */
  private TableDescriptor createBidAskModel() {
    TableDescriptor model = new TableDescriptor();
    // The headers contain embedded newlines, so each label is a multi-line string such as
    // "Bid\nLife\nTime". The bid and ask labels follow the same line pattern.
    createColumn(model, "BuyOrderEntryTime", "Bid\nTime", 24, -1);
    createColumn(model, "BidOrderID", "Bid\nMktOrderID", 1, -1);
    createColumn(model, "BidBroker", "Bid\nBrk", 1, -1);
    createColumn(model, "BuyLifeTime", "Bid\nLife\nTime", 1, -1);
    createColumn(model, "BidSize", "Bid\nSize", 2, 20);
    createColumn(model, "BidPrice", "Bid\nPrice", 2, 19);
    createColumn(model, "AskPrice", "Ask\nPrice", 2, 19);
    createColumn(model, "AskSize", "Ask\nSize", 2, 20);
    createColumn(model, "SellLifeTime", "Ask\nLife\nTime", 1, -1);
    createColumn(model, "AskBroker", "Ask\nBrk", 1, -1);
    createColumn(model, "AskOrderID", "Ask\nMktOrderID", 1, -1);
    createColumn(model, "SellOrderEntryTime", "Ask\nTime", 24, -1);
    styleTable(model);
    return model;
  }
  
  /**
   * Installs the default renderers, colorizer and table colours on the model.
   */
  private void styleTable(TableDescriptor model)
  {
    model.setContainerSettings(new FontAndLocaleProvider());
    model.setTextSettings(new MessageBundleStrings());
    model.setCellRenderer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColors(m);
  }
  /**
   * Stop order table. Some headers rename their keys: "TriggerPrice" as "StopPrice",
   * "TriggerCondition" as "StopCondition" and "TradeType" as "ConditionCode".
   */
  private TableDescriptor createStopOrderModel() {
    TableDescriptor model = new TableDescriptor();
    createColumn(model, "MktOrdID", "MktOrdID", 1, -1);
    createColumn(model, "InstrumentCode", "InstrumentCode", 1, -1);
    createColumn(model, "Market", "Market", 1, -1);
    createColumn(model, "User", "User", 1, -1);
    createColumn(model, "OwnThirdParty", "AccountType", 1, -1);
    createColumn(model, "Side", "Side", 1, -1);
    createColumn(model, "Size", "Size", 2, 20);
    createColumn(model, "Price", "Price", 2, 19);
    createColumn(model, "RemainingSize", "RemainingSize", 2, 20);
    createColumn(model, "Status", "Status", 1, -1);
    createColumn(model, "SecondaryOrderID", "OrderReference", 1, -1);
    createColumn(model, "SecondaryOrderIDDate", "OrderReferenceDate", 6, -1);
    createColumn(model, "CustomerType", "CustomerType", 1, -1);
    createColumn(model, "CustomerType", "CustomerType", 1, -1);
    // "TriggerPrice" takes 1 and -1 like a text column, not the 2 and 19 used by "Price" just
    // above.
    createColumn(model, "TriggerPrice", "StopPrice", 1, -1);
    createColumn(model, "TriggerCondition", "StopCondition", 1, -1);
    createColumn(model, "Type", "Type", 1, -1);
    createColumn(model, "LifeTime", "LifeTime", 1, -1);
    createColumn(model, "ExpireType", "ExpireType", 1, -1);
    createColumn(model, "PositionEffect", "PositionEffect", 1, -1);
    createColumn(model, "CustomerCode", "CustomerCode", 1, -1);
    createColumn(model, "CounterParty", "CounterParty", 1, -1);
    createColumn(model, "TradeType", "ConditionCode", 1, -1);
    model.setContainerSettings(new FontAndLocaleProvider());
    model.setTextSettings(new MessageBundleStrings());
    model.setCellRenderer(new BaseCellColorizer(null));
    Map m = new HashMap();
    m.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
    m.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
    m.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
    m.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
    m.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
    m.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
    m.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
    m.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
    m.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
    m.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
    m.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
    model.setColors(m);
    return model;
  }
	/**
	 * Builds the 30-column trade table. The "Column NN" comments follow the call order, so
	 * renumber the ones after any column you insert or remove.
	 */
	private TableDescriptor createTradeModel2() {
		// A new descriptor on every call, so callers never share columns or colors.
		TableDescriptor cod_Model = new TableDescriptor();
		//Column 01
		createColumn(cod_Model,"Member","Member",1, -1);
		//Column 02
		createColumn(cod_Model,"MarketMember","MarketMember",1, -1);
		//Column 03
		createColumn(cod_Model,"TradingCodeUserId","Trd",1, -1);
		//Column 04
		createColumn(cod_Model,"InstrumentCode","InstrumentCode",1, -1);  
		//Column 05
		createColumn(cod_Model,"GKMarket","Market",1, -1);
		//Column 06
		createColumn(cod_Model,"GlobalDealNumber","GlobalDealNumber",2, -1);
		//Column 07
		createColumn(cod_Model,"DealNumber","DealNumber",2, -1);
		//Column 08
		createColumn(cod_Model,"TradeNumber","TradeNumber",2, -1);
		//Column 09
		createColumn(cod_Model,"OriginalTradeNumber","OriginalTradeNumber",2, -1);
		//Column 10
		createColumn(cod_Model,"ExternalSequenceNumber","ExternalSequenceNumber",2, -1);
		//Column 11
		createColumn(cod_Model,"TradeSide","Side",1, -1);
		//Column 12
		createColumn(cod_Model,"TradeQuantity","Size",2, 20);
		//Column 13
		createColumn(cod_Model,"TradePrice","Price",2, 19);
		//Column 14
		createColumn(cod_Model,"TradeState","State",1, -1);
		//Column 15
		createColumn(cod_Model,"TradeType","TradeType",1, -1);
		//Column 16
		createColumn(cod_Model,"Customer","Customer",1, -1);
		//Column 17
		createColumn(cod_Model,"OwnThirdParty","AccountType",1, -1);
		//Column 18
		createColumn(cod_Model,"CreatedDate","CreatedDate",6, -1);
		//Column 19
		createColumn(cod_Model,"CreatedTime","CreatedTime",24, 1);
		//Column 20
		createColumn(cod_Model,"AsofTime","AsofTime",6, -1);
		//Column 21
		createColumn(cod_Model,"ModifiedTime","ModifiedTime",6, -1);
		//Column 22
		createColumn(cod_Model,"SecondaryOrderID","OrderRef",1, -1);
		//Column 23
		createColumn(cod_Model,"Position","PositionEffect",1, -1);
		//Column 24
		createColumn(cod_Model,"RequestedPosition","RequestedPosition",1, -1);
		//Column 25
		createColumn(cod_Model,"ExternalStatus","ExternalStatus",1, -1);
		//Column 26
		createColumn(cod_Model,"GiveUpMember","Give-up Member",1, -1);
		//Column 27
		createColumn(cod_Model,"GiveUpAccountInfo","Give-up Account",1, -1);
		//Column 28
		createColumn(cod_Model,"OrderNumber","MktOrdID",1, -1);
		//Column 29
		createColumn(cod_Model,"DealSource","DealSource",1, -1);
		//Column 30
		createColumn(cod_Model,"Whose","Whose",1, -1);
		
		// Styling is applied after all columns are added. Each call creates new renderer
		// instances, so no renderer object is shared between two tables.
		cod_Model.setContainerSettings(new FontAndLocaleProvider());
		cod_Model.setTextSettings(new MessageBundleStrings());
		// The colorizer is built with null here, and the same way in every other builder.
		cod_Model.setCellRenderer(new BaseCellColorizer(null));

		// The same twelve "Table.*" keys are filled in every builder. A key misspelled in one copy
		// changes only that table, and a new key has to be added to every copy.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
		// Each descriptor gets its own map, so changing one table's colors later does not affect
		// the others.
		cod_Model.setColors(colors);

		return cod_Model;
	}
	/**
	 * Takes the FX price info columns from the cached layout first. If that fails with a
	 * DescriptorException, it falls back to a built-in ten-column layout. Either path returns a
	 * descriptor with identical styling.
	 */
	protected TableDescriptor createFxPriceInfoModel() {
		// Starts as null so the fallback path below can reassign it after the try block.
		TableDescriptor cod_Model = null;
		try {
			// Both the cache lookup and the descriptor creation are inside the try, so a
			// DescriptorException from either one leads to the default layout. Any other exception
			// reaches the caller.
			cod_Model = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.FX_PRICE_INFO));
			cod_Model.setContainerSettings(new FontAndLocaleProvider());
			cod_Model.setTextSettings(new MessageBundleStrings());
			cod_Model.setCellRenderer(new BaseCellColorizer(null));

			Map colors = new HashMap();
			colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
			colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
			colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
			colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
			colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
			colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
			colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
			colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
			colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
			colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
			colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
			colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
			cod_Model.setColors(colors);

			// Returning here skips the default layout whenever the cached one was built.
			return cod_Model;
		} catch (DescriptorException e) {
			// The failure is only printed, so the caller cannot tell a cached layout from the
			// default one.
			e.printStackTrace();
		}

		// default descriptor
		cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "ISIN", "ISIN", 1, -1);
		// Column 02
		createColumn(cod_Model, "Symbol", "Symbol", 1, 13);
		// Column 03
		createColumn(cod_Model, "Description", "Instrument", 1, 13);
		// Column 04
		createColumn(cod_Model, "MarketInfo", "Market", 1, -1);
		// Column 05
		createColumn(cod_Model, "MarketInstrumentType", "MarketInstrumentType", 1, -1);
		// Column 06
		createColumn(cod_Model, "Category", "Category", 1, -1);
		// Column 07
		createColumn(cod_Model, "StartDuration", "StartDate", 1, -1);
		// Column 08
		createColumn(cod_Model, "EndDuration", "EndDate", 1, -1);
		// Column 09
		createColumn(cod_Model, "VanillaCode", "VanillaCode", 1, -1);
		// Column 10
		createColumn(cod_Model, "Product", 1, -1);

		// The default layout repeats the cached path's styling, so a table looks the same
		// whichever path built it.
		cod_Model.setContainerSettings(new FontAndLocaleProvider());
		cod_Model.setTextSettings(new MessageBundleStrings());
		cod_Model.setCellRenderer(new BaseCellColorizer(null));

		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
		cod_Model.setColors(colors);

		return cod_Model;
	}
	/**
	 * Same cache-first pattern as the FX builder, with an 81-column SC default. A
	 * DescriptorException from the lookup or from creation is printed, and the default is returned
	 * instead.
	 */
	protected TableDescriptor createScPriceInfoModel() {
		TableDescriptor cod_Model = null;
		try {
			// Only DescriptorException is caught. Any other failure here skips the default and
			// propagates.
			cod_Model = TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(TableLayoutCache.SC_PRICE_INFO));
			cod_Model.setContainerSettings(new FontAndLocaleProvider());
			cod_Model.setTextSettings(new MessageBundleStrings());
			cod_Model.setCellRenderer(new BaseCellColorizer(null));

			Map colors = new HashMap();
			colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
			colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
			colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
			colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
			colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
			colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
			colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
			colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
			colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
			colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
			colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
			colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
			cod_Model.setColors(colors);

			// A cached layout returns here with no column from the list below.
			return cod_Model;
		} catch (DescriptorException e) {
			// After logging, control falls through to the hard-coded columns.
			e.printStackTrace();
		}

		// default descriptor
		cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "FloatRateCode", "FloatRate", 1, -1);
		// Column 02
		createColumn(cod_Model, "SectionCode", "SectionCode", 1, -1);
		// Column 03
		createColumn(cod_Model, "LastTradeRate", "LastTradeRate", 2, 19);
		//Column 04
		createColumn(cod_Model, "LastTradePrice", "LastTradePrice", 2, 19);
		// Column 05
		createColumn(cod_Model, "LastTradeSize", "LastTradeSize", 2, 20);
		// Column 06
		createColumn(cod_Model, "LastTradeTime", "LastTradeTime", 17, -1);
		// Column 07
		createColumn(cod_Model, "LastTradePriceDiff", "LastTradePriceDiff", 2, 19);
		// Column 08
		createColumn(cod_Model, "LastTradePricePercDiff", "LastTradePricePercDiff", 2, 28);
		// Column 09
		createColumn(cod_Model, "LstTrdPrcVsRefPrcPercDiff", "LstTrdPrcVsRefPrcPercDiff",
				2, 28);
		// Column 10
		createColumn(cod_Model, "LstTrdPrcVsCtrlPrcPercDiff", "LstTrdPrcVsStaticPrcPercDiff",
				2, 28);
		// Column 11
		createColumn(cod_Model, "UpdateDate", "UpdateDate", 1, -1);
		// Column 12
		createColumn(cod_Model, "UpdateTime", "UpdateTime", 17, -1);
		// Column 13
		createColumn(cod_Model, "SpotPrice", "SpotPrice", 2, 19);
		// Column 14
		createColumn(cod_Model, "Status", "Suspended", 1, -1);
		// Column 15
		createColumn(cod_Model, "PeriodName", "TradingPhase", 1, -1);
		// Column 16
		createColumn(cod_Model, "MessageTime", "MessageTime", 17, -1);
		// Column 17
		createColumn(cod_Model, "SubMarketID", "SubMarket", 1, -1);
		// Column 18
		createColumn(cod_Model, "BidBroker", "BidCounterparty", 1, -1);
		// Column 19
		createColumn(cod_Model, "BidPropMsgId", "BidPropMsgId", 1, -1);
		// Column 20
		createColumn(cod_Model, "BidIsTradable", "BidIsTradable", 1, -1);
		// Column 21
		createColumn(cod_Model, "BidCCPOnlyFlag", "BidCCPOnly", 1, -1);
		// Column 22
		createColumn(cod_Model, "BidMinQty", "BidMinSize", 2, 20);
		// Column 23
		createColumn(cod_Model, "BidSize", "BidSize", 2, 20);
		// Column 24
		createColumn(cod_Model, "BidRate", "BidYield", 2, 19);
		// Column 25
		createColumn(cod_Model, "BidPrice", "BidPrice", 2, 19);
		// Column 26
		createColumn(cod_Model, "AskPrice", "AskPrice", 2, 19);
		// Column 27
		createColumn(cod_Model, "AskRate", "AskYield", 2, 19);
		// Column 28
		createColumn(cod_Model, "AskSize", "AskSize", 2, 20);
		// Column 29
		createColumn(cod_Model, "AskMinQty", "AskMinSize", 2, 20);
		// Column 30
		createColumn(cod_Model, "AskCCPOnlyFlag", "AskCCPOnly", 1, -1);
		// Column 31
		createColumn(cod_Model, "AskIsTradable", "AskIsTradable", 1, -1);
		// Column 32
		createColumn(cod_Model, "AskPropMsgId", "AskPropMsgId", 1, -1);
		// Column 33
		createColumn(cod_Model, "AskBroker", "AskCounterparty", 1, -1);
		// Column 34
		createColumn(cod_Model, "DomSubMarketID", "DomSubMarket", 1, -1);
		// Column 35
		createColumn(cod_Model, "DomBidSize", "DomBidSize", 2, 20);
		// Column 36
		createColumn(cod_Model, "DomBidYield", "DomBidYield", 2, 21);
		// Column 37
		createColumn(cod_Model, "DomBidPrice", "DomBidPrice", 2, 19);
		// Column 38
		createColumn(cod_Model, "DomAskPrice", "DomAskPrice", 2, 19);
		// Column 39
		createColumn(cod_Model, "DomAskYield", "DomAskYield", 2, 21);
		// Column 40
		createColumn(cod_Model, "DomAskSize", "DomAskSize", 2, 20);
		// Column 41
		createColumn(cod_Model, "SwapSpread", "SwapSpread", 2, -1);
		// Column 42
		createColumn(cod_Model, "BenchmarkSpread", "BenchmarkSpread", 2, -1);
		// Column 43
		createColumn(cod_Model, "PercentageChange", "PercentageChange", 2, -1);
		// Column 44
		createColumn(cod_Model, "MidPrice", "MidPrice", 2, -1);
		// Column 45
		createColumn(cod_Model, "xxxxx", "CrossMarket", 1, -1);
		// Column 46
		createColumn(cod_Model, "TheorOpnPrc", "TheorOpngPrc", 2, 19);
		// Column 47
		createColumn(cod_Model, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1);
		// Column 48
		createColumn(cod_Model, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20);
		// Column 49
		createColumn(cod_Model, "ImbalanceAtOpng", "OpenImbalance", 2, 20);
		// Column 50
		createColumn(cod_Model, "TheorOpnPrcVsRefPrcPercDiff", "TheorOpnPrcVsRefPrcPercDiff",
				2, 28);
		// Column 51
		createColumn(cod_Model, "LastTrdVsOpngPriceDiff", "LastTrdVsOpenPriceDiff", 2, 19);
		//Column 52
		createColumn(cod_Model, "LastTrdVsOpngPricePercDiff", "LastTrdVsOpenPricePercDiff",
				2, 28);
		// Column 53
		createColumn(cod_Model, "TheorClsPrc", "TheorClsPrc", 2, 19);
		// Column 54
		createColumn(cod_Model, "ValidClsPrcIndicator", "ValidClsPrc", 1, -1);
		// Column 55
		createColumn(cod_Model, "TotExeSizeAtCls", "TotClsExeSize", 2, 20);
		// Column 56
		createColumn(cod_Model, "ImbalanceAtCls", "CloseImbalance", 2, 20);
		// Column 57
		createColumn(cod_Model, "TheorClsPrcVsRefPrcPercDiff", "TheorClsPrcVsRefPrcPercDiff",
				2, 28);
		// Column 58
		createColumn(cod_Model, "Volume", "CumSize", 2, 20);
		// Column 59
		createColumn(cod_Model, "Countervalue", "CumAmount", 2, 19);
		// Column 60
		createColumn(cod_Model, "NumTrades", "NumTrades", 2, -1);
		// Column 61
		createColumn(cod_Model, "MaxPrice", "High", 2, 19);
		// Column 62
		createColumn(cod_Model, "MinPrice", "Low", 2, 19);
		// Column 63
		createColumn(cod_Model, "StaticPriceMonitoringValue", "StaticPrcMonitValue", 2, 19);
		// Column 64
		createColumn(cod_Model, "DynamicPriceMonitoringValue", "DynamicPrcMonitValue", 2, 19);
		// Column 65
		createColumn(cod_Model, "ReferencePrice", "RefPrc", 2, 19);
		// Column 66
		createColumn(cod_Model, "AvgPrc", "AvgPrc", 2, 19);
		// Column 67
		createColumn(cod_Model, "MaxOrdVsRefPricePercDiff", "MaxOrdVsRefPricePercDiff",
				2, 28);
		// Column 68
		createColumn(cod_Model, "MaxTrdVsRefPricePercDiff", "MaxTrdVsRefPricePercDiff",
				2, 28);
		// Column 69
		createColumn(cod_Model, "MaxTrdVsLastTrdPercDiff", "MaxTrdVsLastTrdPercDiff",
				2, 28);
		// Column 70
		createColumn(cod_Model, "ControlPrice", "StaticPrice", 2, 19);
		// Column 71
		createColumn(cod_Model, "MinTradablePrc", "MinAllowed", 2, 19);
		// Column 72
		createColumn(cod_Model, "MaxTradablePrc", "MaxAllowed", 2, 19);
		// Column 73
		createColumn(cod_Model, "Tick", "Tick", 2, -1);
		// Column 74
		createColumn(cod_Model, "MinimumOrderLot", "MinSize", 2, 20);
		// Column 75
		createColumn(cod_Model, "MinimumPeakSize", "MinPeakSize", 2, 20);
		// Column 76
		createColumn(cod_Model, "MaturityDate", "MaturityDate", 6, -1);
		// Column 77
		createColumn(cod_Model, "FirstDate", "FirstDate", 6, -1);
		// Column 78
		createColumn(cod_Model, "LastDate", "LastDate", 6, -1);
		//Column 79
		createColumn(cod_Model, "InitialDate", "InitialDate", 6, -1);
		// Column 80
		createColumn(cod_Model, "FinalDate", "FinalDate", 6, -1);
		// Column 81
		createColumn(cod_Model, "SettlementDate", "SettlementDate", 6, -1);

		// Styling is set after all 81 columns, the same as on the cached path.
		cod_Model.setContainerSettings(new FontAndLocaleProvider());
		cod_Model.setTextSettings(new MessageBundleStrings());
		cod_Model.setCellRenderer(new BaseCellColorizer(null));

		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);
		cod_Model.setColors(colors);

		return cod_Model;
	}
	/**
	 * Builds the eleven-column RFQ table. Several keys are numeric strings, not names, and the
	 * second argument supplies the header text. createColumn returns the column, so setWidth can
	 * be chained. Only the RFQ Number, Date/Time and Member columns get an explicit width (75, 150
	 * and 100).
	 */
	protected TableDescriptor createRfqModel() {
		// A fresh descriptor on every call, with no cached layout and no fallback.
		TableDescriptor cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "Timer", "Timer", 1, -1);
		// Column 02
		createColumn(cod_Model, "RFQID", "RFQID", 1, -1);
		// Column 03
		createColumn(cod_Model, "131", "RFQ Number", 1, -1)
				.setWidth(75);
		// Column 04
		createColumn(cod_Model, "60", "Date/Time", 24, -1)
				.setWidth(150);
		// Column 05
		createColumn(cod_Model, "Member", "Member", 1, -1).setWidth(100);
		// Column 06
		createColumn(cod_Model, "GMOperator", "GMOperator", 1, -1);
		// Column 07
		createColumn(cod_Model, "MarketName", "MarketName", 1, -1);
		// Column 08
		createColumn(cod_Model, "55", "InstrumentCode", 1, -1);
		// Column 09
		createColumn(cod_Model, "10134", "FloatRateCode", 1, -1);
		// Column 10
		createColumn(cod_Model, "10135", "StartDuration", 1, -1);
		// Column 11
		createColumn(cod_Model, "10136", "EndDuration", 1, -1);

		// Same renderer set as every other table, so RFQ rows draw like the rest.
		cod_Model.setContainerSettings(new FontAndLocaleProvider());
		cod_Model.setTextSettings(new MessageBundleStrings());
		cod_Model.setCellRenderer(new BaseCellColorizer(null));

		// Keep these keys identical to the other builders.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);

		cod_Model.setColors(colors);

		return cod_Model;
	}
	// RFQ Response
	protected TableDescriptor createRfqResponseModel() {
		// Builds the eleven-column RFQ response table. Its key strings overlap the dealer quote
		// table ("448", "10178", "54", "10137", "44", "236", "38", "58"), so a key changed in one
		// may need the same change in the other.
		TableDescriptor cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "10142", "RFQMemberRole",
				1, -1);
		// Column 02
		createColumn(cod_Model, "5249", "Status",
				1, -1).setWidth(150);
		// Column 03
		createColumn(cod_Model, "448", "Counterparty",
				1, -1);
		// Column 04
		createColumn(cod_Model, "10178", "Counterparty Desc",
				1, -1);
		// Column 05
		createColumn(cod_Model, "54", "Side", 1, -1);
		// Column 06
		createColumn(cod_Model, "10137", "Rate",
				2, 19).setWidth(75);
		// Column 07
		createColumn(cod_Model, "44", "Price",
				2, 19).setWidth(75);
		// Column 08
		createColumn(cod_Model, "236", "Yield",
				2, 19).setWidth(75);
		// Column 09
		createColumn(cod_Model, "38", "Size",
				2, 20).setWidth(75);
		// Column 10
		createColumn(cod_Model, "5247", "Competitive",
				2, 20);
		// Column 11
		createColumn(cod_Model, "58", "Message",
				1, -1).setWidth(150);

		// Styling matches the RFQ table built just above.
		cod_Model.setContainerSettings(new FontAndLocaleProvider());
		cod_Model.setTextSettings(new MessageBundleStrings());
		cod_Model.setCellRenderer(new BaseCellColorizer(null));

		// Same twelve color keys as every other builder.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);

		cod_Model.setColors(colors);

		return cod_Model;
	}
	/**
	 * Unlike the other builders this one is static, so it can be called without a ServiceTool
	 * instance. That also means createColumn must be reachable from a static context. It has ten
	 * columns, and Time, Text and Action get explicit widths of 150, 150 and 70.
	 */
	public static TableDescriptor createDealerQuoteModel() {
		// A new descriptor per call, with no cached layout.
		TableDescriptor cod_Model = new TableDescriptor();
		// Column 01
		createColumn(cod_Model, "448", "Dealer",
				1, -1).setWidth(75);
		// Column 02
		createColumn(cod_Model, "10178", "Dealer Desc",
				1, -1);
		// Column 03
		createColumn(cod_Model, "54", "Side", 1, -1);
		// Column 04
		createColumn(cod_Model, "10137", "Rate",
				2, 19).setWidth(75);
		// Column 05
		createColumn(cod_Model, "44", "Price",
				2, 19).setWidth(75);
		// Column 06
		createColumn(cod_Model, "236", "Yield",
				2, 21).setWidth(75);
		// Column 07
		createColumn(cod_Model, "38", "Size",
				2, 20).setWidth(75);
		// Column 08
		createColumn(cod_Model, "Time", "Time",
				1, -1).setWidth(150);
		// Column 09
		createColumn(cod_Model, "58", "Text",
				1, -1).setWidth(150);
		// Column 10
		createColumn(cod_Model, "Action", "Action",
				1, -1).setWidth(70);

		// Same renderer set as the other tables, created fresh for each call.
		cod_Model.setContainerSettings(new FontAndLocaleProvider());
		cod_Model.setTextSettings(new MessageBundleStrings());
		cod_Model.setCellRenderer(new BaseCellColorizer(null));

		// Same twelve color keys as the other builders.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.foregroundOdd);
		colors.put("Table.BackgroundOdd", GuiConstants.backgroundOdd);
		colors.put("Table.ForegroundEven", GuiConstants.foregroundEven);
		colors.put("Table.BackgroundEven", GuiConstants.backgroundEven);
		colors.put("Table.SelectedCellForeground", GuiConstants.selectedCellForeground);
		colors.put("Table.SelectedCellBackground", GuiConstants.selectedCellBackground);
		colors.put("Table.ConnectionDownCellBackground", GuiConstants.connectionDownCellBackground);
		colors.put("Table.ConnectionDownCellForeground", GuiConstants.connectionDownCellForeground);
		colors.put("Table.ConnectionWarningCellBackground", GuiConstants.connectionWarningCellBackground);
		colors.put("Table.ConnectionWarningCellForeground", GuiConstants.connectionWarningCellForeground);
		colors.put("Table.InactiveStatusCellBackground", GuiConstants.inactiveStatusCellBackground);
		colors.put("Table.InactiveStatusCellForeground", GuiConstants.inactiveStatusCellForeground);

		cod_Model.setColors(colors);

		return cod_Model;
	}
    /**
     * This method is static, so the RFQ result layout can be built without a tool instance. Each
     * call returns a new descriptor, so a caller may change widths or visibility without affecting
     * other tables.
     */
    public static TableDescriptor createRfqResultTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();
        
        // Text columns pass type 1 with -1 as the last argument. Type 2 columns carry a format
        // number there instead.
        createColumn(tableDescriptor, "Operation", "Operation", 1, -1);
        createColumn(tableDescriptor, "Result", "Result", 1, -1);
        createColumn(tableDescriptor, "Error", "Error", 1, -1);
        createColumn(tableDescriptor, "RFQID", "RFQID", 1, -1);        
        
        createColumn(tableDescriptor, "Date", "Date/Time", 1, -1).setWidth(150);
        
        createColumn(tableDescriptor, "Member", "Member", 1, -1).setWidth(100);
                        
        createColumn(tableDescriptor, "GMOperator", "GMOperator", 1, -1);        
        createColumn(tableDescriptor, "MarketName", "MarketName", 1, -1);
        createColumn(tableDescriptor, "55", "InstrumentCode", 1, -1);
        createColumn(tableDescriptor, "10134", "FloatRateCode", 1, -1);
        createColumn(tableDescriptor, "10135", "StartDuration", 1, -1);
        createColumn(tableDescriptor, "10136", "EndDuration", 1, -1);
        createColumn(tableDescriptor, "10142", "RFQMemberRole", 1, -1);
        
        createColumn(tableDescriptor, "5249", "Status", 1, -1).setWidth(150);
        
        createColumn(tableDescriptor, "448", "Counterparty", 1, -1);
        createColumn(tableDescriptor, "54", "Side", 1, -1);        

        createColumn(tableDescriptor, "44", "Price", 2, 19).setWidth(75);

        createColumn(tableDescriptor, "236", "Yield", 2, 19).setWidth(75);
        
        createColumn(tableDescriptor, "10137", "Rate", 2, 19).setWidth(75);
        
        createColumn(tableDescriptor, "38", "Size", 2, 20).setWidth(75);
        
        createColumn(tableDescriptor, "5247", "Competitive", 2, 20);
        
        createColumn(tableDescriptor, "58", "Message", 1, -1);        
        // Every factory adds the header renderer, the cell renderer and the colorizer in this same
        // order.
        tableDescriptor.setContainerSettings(new FontAndLocaleProvider());
        tableDescriptor.setTextSettings(new MessageBundleStrings());
        tableDescriptor.setCellRenderer(new BaseCellColorizer(null));

        // This colour map is repeated unchanged in every factory below. A palette change has to be
        // made in each of them to keep the tables consistent.
        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }
    
    /**
     * A static factory for the RFQ message table. Like the other factories, it returns a new
     * descriptor on each call.
     */
    public static TableDescriptor createRfqMessageTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();        
        createColumn(tableDescriptor, "RFQID", "RFQID", 1, -1);        
        createColumn(tableDescriptor, "MsgDate", "MsgDate", 1, -1);        
        createColumn(tableDescriptor, "MsgTime", "MsgTime", 1, -1);        
        createColumn(tableDescriptor, "MemberCode", "MemberCode", 1, -1);        
        createColumn(tableDescriptor, "MemberDesc", "MemberDesc", 1, -1);        
        createColumn(tableDescriptor, "TraderName", "TraderName", 1, -1);        
        createColumn(tableDescriptor, "AddresseeMemberCode", "AddresseeMemberCode", 1, -1);        
        createColumn(tableDescriptor, "AddresseeMemberDesc", "AddresseeMemberDesc", 1, -1);        
        
        // MsgText is the only column in this table given an explicit width.
        createColumn(tableDescriptor, "MsgText", "MsgText", 1, -1).setWidth(400);
        
        tableDescriptor.setContainerSettings(new FontAndLocaleProvider());
        tableDescriptor.setTextSettings(new MessageBundleStrings());
        tableDescriptor.setCellRenderer(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }
    
    /**
     * Delegates to the overridable factory, so a subclass can change the book layout by overriding
     * either method.
     */
    protected TableDescriptor getBookTableDescriptor() {
        return createOrderBookTableDescriptor();
    }
    protected TableDescriptor createOrderBookTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();
        // The bid columns lead up to Price, and the ask columns mirror them in reverse order after
        // it, so the book reads symmetrically. A new field belongs on both sides in matching
        // positions.
        createColumn(tableDescriptor, "BidNro", "BNo", 2, -1);
        createColumn(tableDescriptor, "BidBroker", "BBroker", 1, -1);
        createColumn(tableDescriptor, "BidOwner", "BCtpy", 1, -1);
        createColumn(tableDescriptor, "BidPropMsgId", "BMktOrdID", 1, -1);
        createColumn(tableDescriptor, "BidIsTradable", "BIsTradable", 1, -1);
        createColumn(tableDescriptor, "BidCCPOnlyFlag", "BCCPOnly", 1, -1);
        createColumn(tableDescriptor, "BidMinQty", "BMinSize", 2, 20);
        createColumn(tableDescriptor, "WBidSize", "BWrkSize", 2, 20);
        createColumn(tableDescriptor, "BidSize", "BSize", 2, 20);
        createColumn(tableDescriptor, "BidYield", "BYield", 2, 21);
        createColumn(tableDescriptor, "BidPrice", "Bid", 2, 19);
        createColumn(tableDescriptor, "Price", "Prc", 2, 19);
        createColumn(tableDescriptor, "AskPrice", "Ask", 2, 19);
        createColumn(tableDescriptor, "AskYield", "AYield", 2, 21);
        createColumn(tableDescriptor, "AskSize", "ASize", 2, 20);
        createColumn(tableDescriptor, "WAskSize", "AWrkSize", 2, 20);
        createColumn(tableDescriptor, "AskMinQty", "AMinSize", 2, 20);
        createColumn(tableDescriptor, "AskCCPOnlyFlag", "ACCPOnly", 1, -1);
        createColumn(tableDescriptor, "AskIsTradable", "AIsTradable", 1, -1);
        createColumn(tableDescriptor, "AskPropMsgId", "AMktOrdID", 1, -1);
        createColumn(tableDescriptor, "AskOwner", "ACtpy", 1, -1);
        createColumn(tableDescriptor, "AskBroker", "ABroker", 1, -1);
        createColumn(tableDescriptor, "AskNro", "ANo", 2, -1);

        tableDescriptor.setContainerSettings(new FontAndLocaleProvider());
        tableDescriptor.setTextSettings(new MessageBundleStrings());
        tableDescriptor.setCellRenderer(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }
    
    protected TableDescriptor createMarketSummaryTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();
        createColumn(tableDescriptor, "PeriodName", "Phase", 1, -1).setWidth(100);

        createColumn(tableDescriptor, "ReferencePrice", "RefPrc", 2, 25);
        
        createColumn(tableDescriptor, "Last", "Last", 1, -1).setWidth(80);
        
        createColumn(tableDescriptor, "MinPrice", "Low", 2, 25);
        createColumn(tableDescriptor, "MaxPrice", "High", 2, 25);
        
        tableDescriptor.setContainerSettings(new FontAndLocaleProvider());
        tableDescriptor.setTextSettings(new MessageBundleStrings());
        tableDescriptor.setCellRenderer(new BaseCellColorizer(null));
        
        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }
    protected TableDescriptor createStatisticsTableDescriptor() {

        TableDescriptor cmtbl = new TableDescriptor();
        createColumn(cmtbl, "Last", "Last", 1, -1).setWidth(80);
        // Columns created with setVisible(false) stay in the descriptor and start out hidden.
        createColumn(cmtbl, "LastTradeTime", "LastTrdTime", 1, -1).setVisible(false);
        createColumn(cmtbl, "ReferencePrice", "RefPrc", 2, 25);
        // FirstTheorOpnPrc and OpeningPrice both use the "OpenPrc" header. If both are shown, they
        // can only be told apart by key.
        createColumn(cmtbl, "FirstTheorOpnPrc", "OpenPrc", 2, 25).setVisible(false);
        createColumn(cmtbl, "OpeningPrice", "OpenPrc", 2, 25).setVisible(false);
        createColumn(cmtbl, "TheorOpnPrc", "TheorOpenPrc", 2, 25).setVisible(false);
        createColumn(cmtbl, "ValidOpngPrcIndicator", "ValidOpenPrc", 1, -1).setVisible(false);
        createColumn(cmtbl, "TotExeSizeAtOpng", "TotOpenExeSize", 2, 20).setVisible(false);
        createColumn(cmtbl, "ImbalanceAtOpng", "OpenImbalance", 2, 20).setVisible(false);
        createColumn(cmtbl, "MinPrice", "Low", 2, 25);
        createColumn(cmtbl, "MaxPrice", "High", 2, 25);
        createColumn(cmtbl, "PeriodName", "Phase", 1, -1).setVisible(false);
        createColumn(cmtbl, "LstTrdPrcVsRefPrcPercDiff", "%Diff", 2, 28).setVisible(false);
        createColumn(cmtbl, "Status", "Suspended", 1, -1).setVisible(false);
        createColumn(cmtbl, "ReactivationTime", "ReactivationTime", 1, -1).setVisible(false);
        createColumn(cmtbl, "Volume", "CumSize", 1, -1);
        createColumn(cmtbl, "AvgPrc", "AvgPrc", 2, 25).setVisible(false);
        createColumn(cmtbl, "NetQty", "Net", 2, 26).setVisible(false);
        createColumn(cmtbl, "MatchedPL", "MatchedPL", 2, 27).setVisible(false);
        createColumn(cmtbl, "UnmatchedPL", "UnmatchedPL", 2, 27).setVisible(false);
        createColumn(cmtbl, "ProfitLoss", "P&L", 2, 27).setVisible(false);
        createColumn(cmtbl, "MinTradablePrc", "MinAllowed", 2, 25).setVisible(false);
        createColumn(cmtbl, "MaxTradablePrc", "MaxAllowed", 2, 25).setVisible(false);
        createColumn(cmtbl, "OwnAskRemSize", "WrkRemAskSize", 2, 20).setVisible(false);
        createColumn(cmtbl, "OwnAskExeSize", "WrkExeAskSize", 2, 20).setVisible(false);
        createColumn(cmtbl, "OwnBidRemSize", "WrkRemBidSize", 2, 20).setVisible(false);
        createColumn(cmtbl, "OwnBidExeSize", "WrkExeBidSize", 2, 20).setVisible(false);
        
        cmtbl.setContainerSettings(new FontAndLocaleProvider());
        cmtbl.setTextSettings(new MessageBundleStrings());
        cmtbl.setCellRenderer(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        cmtbl.setColors(clMap);

        return cmtbl;
    }
    
    protected TableDescriptor createTradeTableDescriptor() {
        TableDescriptor cmtbl = new TableDescriptor();
        createColumn(cmtbl, "Symbol", "Symbol", 1, -1);
        createColumn(cmtbl, "Description", "Instr", 1, -1);
        createColumn(cmtbl, "MarketInfo", "Mkt", 1, -1);
        createColumn(cmtbl, "DealPrice", "Prc", 2, 19);
        createColumn(cmtbl, "DealSize", "Size", 2, 20);
        createColumn(cmtbl, "DealAmount", "Amount", 2, 22);
        createColumn(cmtbl, "MessageTime", "Time", 1, -1);
        createColumn(cmtbl, "PrcVsLstTrdPrcDiff", "LastTrdPrcDiff", 2, 19).setVisible(false);
        createColumn(cmtbl, "PrcVsLstTrdPrcPercDiff", "LastTrdPrcPercDiff", 2, 28).setVisible(false);
        createColumn(cmtbl, "TradeType", "Type", 1, -1);
        cmtbl.setContainerSettings(new FontAndLocaleProvider());
        cmtbl.setTextSettings(new MessageBundleStrings());
        cmtbl.setCellRenderer(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        cmtbl.setColors(clMap);

        return cmtbl;
    }
    public static TableDescriptor createQuoteObligationTableDescriptor() {
        TableDescriptor cmtbl = new TableDescriptor();
        createColumn(cmtbl, "Instrument", "Instrument", 1, -1);
        createColumn(cmtbl, "Market", "Market", 1, -1);
        createColumn(cmtbl, "PeriodName", "Trading phase", 1, -1);
        createColumn(cmtbl, "Currency", "Currency", 1, -1);
        createColumn(cmtbl, "Member", "Member", 1, -1);
        createColumn(cmtbl, "DesiredSize", "Desired size", 2, 20);
        createColumn(cmtbl, "MaxQuoteSize", "Max quote size", 2, 20);
        cmtbl.setContainerSettings(new FontAndLocaleProvider());
        cmtbl.setTextSettings(new MessageBundleStrings());
        cmtbl.setCellRenderer(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        cmtbl.setColors(clMap);

        return cmtbl;
    }
    public static TableDescriptor createBestPriceTableDescriptor() {
        TableDescriptor tableDescriptor = new TableDescriptor();
        // Prices sit on the outside and sizes on the inside, mirrored around the middle like the
        // order book.
        createColumn(tableDescriptor, "BidPrice", "BidPrc", 2, 19);
        createColumn(tableDescriptor, "BidSize", "BidSize", 2, 20);
        createColumn(tableDescriptor, "AskSize", "AskSize", 2, 20);
        createColumn(tableDescriptor, "AskPrice", "AskPrc", 2, 19);

        tableDescriptor.setContainerSettings(new FontAndLocaleProvider());
        tableDescriptor.setTextSettings(new MessageBundleStrings());
        tableDescriptor.setCellRenderer(new BaseCellColorizer(null));

        Map<String, Object> clMap = new HashMap<>();
        clMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        clMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        clMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        clMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        clMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        clMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        clMap.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        clMap.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        clMap.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        clMap.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        clMap.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        tableDescriptor.setColors(clMap);

        return tableDescriptor;
    }
    
    /**
     * A fresh ComboKey is built for every lookup, so an entry is found only if ComboKey equality
     * compares this tool and the id array by content rather than by identity. The result is null
     * when no instrument is stored for the ids.
     */
    @Override
    public Instrument getComboInstrument(String[] strId) {
        return (Instrument) mapOfCombo.get(new PairKey(strId));
    }
    /**
     * Uses the same key construction as getComboInstrument, so both agree on which id arrays
     * match.
     */
    @Override
    public boolean hasComboKey(String[] strId) {
        PairKey comboKey = new PairKey(strId);
        return mapOfCombo.containsKey(comboKey);
    }
    @Override
    public boolean isLog(Level data) {
        return AppLogger.isLoggable("Service", Level.INFO);
    }
    @Override
    public void lock(DataComponent source) {
    }
    @Override
    public void unlock(DataComponent source) {
    }
    /**
     * The incoming text is always logged at the caller's level. The FINE trace and the FINEST
     * stack come first, and only when those levels are enabled.
     */
    @Override
    public void log(Level data, String txt) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            // Thread.currentThread() prints the thread's name, priority and group, which lets
            // interleaved calls from different threads be told apart.
            log2(Level.FINE, "T[" 
                + Thread.currentThread() 
                + "] [log] " 
                + "[data=" 
                + data 
                + ", txt=" 
                + txt 
                + "]\n");
            
            // This check is nested under the FINE check. With the standard logging levels, FINEST
            // being enabled implies FINE is enabled too, so no stack trace is skipped.
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                // The Exception is created only to capture the current call stack. It is never
                // thrown.
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }

        log2(data, txt);
    }
    /**
     * Logs the call at INFO, and the caller's stack at FINEST, then registers the sender as the
     * callback target and forwards the message to the server.
     */
    @Override
    public void send(DataComponent source, SendMessage sendMessage) {
        
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T["
                + Thread.currentThread()
                + "] [send] " 
                + "[source=" 
                + source 
                + ", sendMessage=" 
                + sendMessage
                + "]\n");
            
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }

        // The sender is stored under its data component id before the message goes out, so a reply
        // that arrives at once can already be routed back through findCallBack. A later send from
        // a component with the same id replaces the earlier entry.
        mapOfToolApiCallBackListener.put(source.getDataComponentID(), source);
        sendMessageToServer(sendMessage);
    }
    /**
     * Startup needs no further work here, so completion is signalled straight away.
     */
    @Override
    public void onConfigurationComplete() {
        notifyStartupDone();
    }
    
    // The "DTCMP" property carries the id of the component that registered the callback
    private DataComponent findCallBack(ToolIdentifier toolId) {
        String key = toolId.getProperty("DTCMP");
        // The result is null when no component has been registered under that id, so callers must
        // handle a missing target.
        return (DataComponent) mapOfToolApiCallBackListener
            .get(key);
    }
    /**
     * A component registered twice under one id keeps only the latest instance, as with send.
     */
    public void registerCallBack(DataComponent ctlc) {
        mapOfToolApiCallBackListener.put(
            ctlc.getDataComponentID(), 
            ctlc);
    }
    /**
     * Requests the user id for the current member and user through a CredentialUtil created with
     * the "USER_ID" identifier and this tool's unit id.
     */
    private void sendUserId() {
        
        String iDct 
            = "USER_ID";
        
        CredentialUtil credentialUtil 
            = CredentialUtil.create(iDct, this, getToolUnit().getToolId());
        
        // Registration comes before the request so that the credential reply can find its callback
        // by the component's id.
        registerCallBack(credentialUtil);
        credentialUtil.requestUserId(getMemberName(), getUserName());
    }
}
