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
import it.brilevik.gatemarket.util.ItemAction;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import javax.swing.tree.TreePath;

import unnamed.MarketService;
import unnamed.MarketRegistry;
import unnamed.DataComponent;
import unnamed.ToolRegistry;
import unnamed.PriceInfoRow;
import unnamed.ToolConfig;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.PriceInfoProperties;
import unnamed.MarketSegmentsDataComponent;
import unnamed.SubscribeMessage;
import unnamed.DataListener;
import unnamed.TransportEvent;
import unnamed.ToStringComparator;

/**
 * Service tool: sets up the data components of the service unit
 * and handles the market dictionary subscriptions.
 */
public class ServiceTool extends ToolInstance implements ToolConfig, MarketService,  ActionListener {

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

    protected   Map mapOfMarketTool;
   
    protected final Map mapOfMarketInstruments = new HashMap();

    protected final Map mapOfLoadedInstruments = new HashMap();

    protected Map mapOfVirtualLists = new HashMap();
    protected   Map mapOfMarket;
    protected   Map mapOfSuperMarket;
    protected   Map mapOfSortedList = new HashMap();
    protected   Map mapOfSortedListReference = new HashMap();
    protected   Map mapOfPrimaryKeys = new HashMap();
    protected   Map mapOfSortedStruct = new HashMap();    
    protected   Map instrByPrimaryKey = new HashMap();
    protected   Map mapOfFixMapping = new HashMap();
    
    /*
     * Tmp set to mark market array instruments to resize.
     */
    protected   Set tmpSetOfMarketArrayToResize = new HashSet();
    static Map appMap = new HashMap();
    private Map mapOfAvailableTools;
    private Map mapOfCombo;
    private Map mapOfComparator;
    
    protected Properties serviceProperties;
  
    protected String build;
    protected String version;
	
    static final Lock instrumentLock = new Lock();
    private ItemAction onItemDoneAction;
    public Map mapOfGrouping;
    private List listOfGrouping;
    public List listOfDictionaryDialogInstrumentGrouping;
    
    public Map mapOfVisitedPath;
    
    private Set listOfLoadGroupMarket;
    private Map mapOfFields;
    private Map mapOfToolApiCallBackListener;

    private static TableDescriptor dictionaryFix;

    private static TableDescriptor dictionaryScroll;

	private Set setOfLockedInstruments;

    private Map toolsProperties =  new HashMap();

		private static final ToStringComparator stringComparator =  new ToStringComparator();
	
		private TraderGroupsDataComponent traderGroupsDataComponent;
	
		private MarketSegmentsDataComponent marketSegments;
	
    private int inqMarketPrimaryKeysSent = 0;

    private int inqDictionaryFixFieldsSent = 0;

    private boolean loadingInstrumentsFromTool=false;

    private List listOfLoadingInstrumentsFromTool =  new LinkedList();

    private PriceInfoProperties clientPropertiesDataComponent;
    
    private int counter = 0;

    private int MAX_EVENT_Q = 100;
    
    private Object lockNotifyInstrument = new Object();
    
    private ListenerAction dictionaryAction;
    
	private DictionaryToolFrame dictionaryToolFrame;
 
    public Map marketInfoSubmarkets;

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
        // Level.parse throws on a null or unknown level name, so LOG_LEVEL must hold a valid
        // level; the logger is set up here, before any log2 call later in initialize.
        _initLogger( 
                (String)ResourceLoader
                        .getProperty(getToolUnit().getConfiguration(), "LOG_FILE"), SERVICE, Level //$NON-NLS-1$
                        .parse((String)ResourceLoader.getProperty(getToolUnit()
                                .getConfiguration(), "LOG_LEVEL")));
                
        version = (String)Main.appProperties.get("ABOUT_VERSION");
        
        build = (String)Main.appProperties.get("ABOUT_BUILD");        
        
        ToolIdentifier serviceUnit=getToolUnit();
    

        onItemDoneAction = new ServiceItemAction(this);
        AlertsManager.register(getToolID(), getToolUnit().getConfiguration(), this);

        increaseStartupSeq();

        initMarketSegmentsRepository();
        initTraderGroupRepository() ;
        initMarketOperatorsRepository();
        sendUserId();
        initClientPropertiesRepository();
        loadNoGlobalCancellationGroups();
        // Registered under "TradeManager" with a copy of the unit, not the unit itself.
        ToolRegistry.register("TradeManager", this, serviceUnit.copy());
                
        // Params are "key=value" pairs split by ';' with no trailing separator, e.g. user "u1"
        // gives "UserName=u1;Environment=1".
        PriceInfoRow priceInfoRow = new PriceInfoRow(serviceUnit, new String[]{ INQUIRE_USER_TOOL_MARKET, "UserName=" + getUserName() + ";Environment=1"});//$NON-NLS-1$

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
		
        MarketRegistry marketOperatorsDataComponent=new MarketRegistry("PricingInfoMarkets", this,toolId);
		this.registerCallBack(marketOperatorsDataComponent);
		// As above, registration comes before load(), which takes the member and user names.
		marketOperatorsDataComponent.load(this.getMemberName(), this.getUserName());
		
	}

	private void subscribeInstrumentUpdate(Market marketInfo) {
        
		if (AppLogger.isLoggable("Service", Level.FINEST)) {
			log2(Level.FINEST, "T[" + Thread.currentThread()
					+ "] [subscribeInstrumentUpdate] [marketInfo="
					+ marketInfo + "]\n");
		}

        // Markets without subscribeUpdates get no TMC dictionary subscription at all.
        if(marketInfo.subscribeUpdates){
            String market=marketInfo.market;
            String subMarket=marketInfo.subMarket;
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
            ServerKey delivery= new ServerKey("20", market, null);                 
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
            ServerKey destination, String unit, long requestId,
            DataListener listener) {
	    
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
           listener.dispatch(dataComponent);
       } else
       {
           super._onUnitStatusData(requestUnit, destination, unit, requestId, listener);
       }
	}
    
    @Override
    public void _onUnsubscribeNotify(ToolIdentifier requestUnit,
            ServerKey destination, boolean isPersistent, String className,
            long sendMessageID, long responseMessageID, DataListener listener){
	           if (AppLogger.isLoggable("Service", Level.FINEST)) 
	            {
	                log2(Level.FINEST, "T[" + Thread.currentThread() 
	                        +"] [_onUnsubscribeNotify] [unit=" + requestUnit +", delivery="+destination+", result="+isPersistent+", sendMessageID="+sendMessageID+", messageID="+responseMessageID+"]\n");
	            }
	               final DataComponent dataComponent = findCallBack(listener.getUnit());
               if (dataComponent != null)
               {
                   listener.dispatch(dataComponent);
               } else
               {
                   super._onUnsubscribeNotify(requestUnit, destination, isPersistent, className, sendMessageID, responseMessageID, listener);
               }
    }
    
    @Override
    public void _onTrspEvent(TransportEvent event){
    	
    	if (AppLogger.isLoggable("Service", Level.FINEST)) 
		{
			log2(Level.FINEST, "T[" + Thread.currentThread() 
					+"] [_onTrspEvent] [event=" + event +"]\n");
		}
    	super._onTrspEvent(event);
        
    }
    
    @Override
    public void _onSubscribeStatus(ToolIdentifier requestUnit,
            ServerKey destination, boolean isPersistent, String className,
            String subscribeClassName, String instanceId, long sendMessageID,
            long responseMessageID, DataListener listener) {
                if (AppLogger.isLoggable("Service", Level.FINEST)) 
                {
                    log2(Level.FINEST, "T[" + Thread.currentThread() 
                            +"] [_onSubscribeStatus] [unit=" + requestUnit +", delivery="+destination+", result="+isPersistent+", specification="+className+", className="+subscribeClassName+", data="+instanceId+", sendMessageID="+sendMessageID+", messageID="+responseMessageID+"]\n");
                }
        // Same precedence rule: a registered data component gets the status first.
        final DataComponent dataComponent = findCallBack(listener.getUnit());
        if (dataComponent != null) {

            listener.dispatch(dataComponent);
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
						ServerKey delivery= new ServerKey("300", requestUnit.getProperty("Market"), null);//$NON-NLS-1$  //$NON-NLS-2$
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
						PriceInfoRow priceInfoRow = new PriceInfoRow(unit, 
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
            ServerKey serverKey, boolean isPersistent, String specification,
            String className, long statusMessageId, long requestId,
            DataListener listener) {
	    
	    if (AppLogger.isLoggable("Service", Level.FINEST)) 
        {
            log2(Level.FINEST, "T[" + Thread.currentThread() 
                    +"] [_onSubscribeNotify] [unit=" + requestUnit +", delivery="+serverKey+", result="+isPersistent+", specification="+specification+", className="+className+", sendMessageID="+statusMessageId+", messageID="+requestId+"]\n");
        }
	    
      // Without a registered data component, only TMC dictionary notifies are looked at; every
      // other class is dropped without reaching the superclass.
      final DataComponent dataComponent = findCallBack(listener.getUnit());
    if (dataComponent != null) {

        listener.dispatch(dataComponent);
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
                    .isActive()) {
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
            ServerKey serverKey, boolean isPersistent, String specification,
            String className, String statusInstanceId, long statusMessageId,
            long requestId, DataListener listener) {

        if (AppLogger.isLoggable("Service", Level.FINEST)) 
        {
            log2(Level.FINEST, "T[" + Thread.currentThread() 
                    +"] [_onSubscribeData] [unit=" + requestUnit +", delivery="+serverKey+", result="+isPersistent+", specification="+specification+", className="+className+", data="+statusInstanceId+", sendMessageID="+statusMessageId+", messageID="+requestId+"]\n");
        }
        
       final DataComponent dataComponent = findCallBack(listener.getUnit());
        if (dataComponent != null) {
            listener.dispatch(dataComponent);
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
            ToolIdentifier requestUnit, String specification, ServerKey serverKey,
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
                    .isActive()) {
                        LogFrameUtils
                                .log("service", LogPanel.ERROR,
                                message1, true);
                    }

				}
	}


}
