/*
 * Loads clearing static data into the shared ClearingDataStore singleton through a chain of server
 * inquiries, each sent when the one before it finishes: markets, clearing-member codes per market,
 * identity (only at functionality level 2), non-clearing-member codes per market, then classes.
 * Replies reach _onInquireData and _onInquireNotify and are routed by message id, either against
 * stored ids or against per-market request maps. Each list also drives a progress bar. Once every
 * flag and map reports completion, data components are loaded once; after they report back over
 * the EventBus, startup is signalled. An on-behalf-of request reruns the member and class
 * downloads and is answered with a reply event.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.monitor.notifications.NotifyRegistry;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.IntHolder;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import unnamed.MainWindow;
import unnamed.ResourceBundleRegistry;
import unnamed.BrokerMessage;
import unnamed.EventBus;
import unnamed.OnBehalfOf;
import unnamed.ContractRecord;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.TradeLogger;
import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

public class DataStorageTool extends ClearingAdapterToolInstance {
	
	/**
	 * Progress-bar maxima. When a list finishes, its bar is pushed straight to this value whatever
	 * count was reached, so a list longer than the maximum simply shows a count above it.
	 */
	private final static int MAX_MARKETS_COUNT=3;
	private final static int MAX_CLASSES_COUNT=600;
	private final static int MAX_SERIES_COUNT=10000;
	private final static int MAX_PARTECIPANTS_COUNT=20;
	
	
	/**
	 * Key used in request filters, when reading the market id out of reply properties, and in the
	 * ToolIdentifier of each non-clearing request.
	 */
	private final static String MARKET_ID_KEY="MarketId";

	private ClearingDataStore dataStorageFacade;
	/**
	 * Maps each clearing-member request's message id to whether its final reply has arrived. It
	 * stays null until participants are first requested, and the completion check treats null as
	 * not finished.
	 */
	private Map partecipantRqstMap;
	/**
	 * Same scheme for non-clearing-member requests. It is replaced by a new map on every
	 * requestNonClearingMembers call, including the call made for an on-behalf-of request.
	 */
	private Map nonClearingMembersRqstMap;
	/**
	 * Message ids of non-clearing requests that delivered at least one record. An id is removed
	 * when its request completes, and the removal result decides whether that market is enabled.
	 */
	private Set nonClearingMembersWithRecords=new HashSet();
	
	/**
	 * True until runStartup first runs. After that, component loading is skipped and runStartup
	 * posts the on-behalf-of reply instead.
	 */
	boolean firstTime=true;
	
	/**
	 * These three flags are set by the final reply of their list and are never cleared in this
	 * class, so they stay true across on-behalf-of reruns.
	 */
	private boolean marketListAvailable=false;
	private boolean classListAvailable=false;
	private boolean whoAmIAvailable=false;
	private static MainWindow theDock=null;
	
	/**
	 * Ids of the single-request inquiries, compared with each incoming messageId to route the
	 * reply.
	 */
	private long marketRequestMsgId;
	private long classRequestMsgId;
	private long whoAmIRequestMsgId;
	
	/**
	 * Running record counts shown on the progress bars; they are never reset, so reruns keep
	 * adding to them.
	 */
	private int marketsCount=0;
	private int classesCount=0;
	private int partecipantsCount=0;
	private int nonClearingMembersCount=0;
	
	/**
	 * Built when an on-behalf-of request arrives and posted by runStartup once the repeated
	 * download reports component startup.
	 */
	private OnBehalfOf onBehalfOfMessageReply;
	
	public static MainWindow getTheDock() {
		
		return DataStorageTool.theDock;
	}
	
	public static void setTheDock(MainWindow theDock) {
		
		DataStorageTool.theDock = theDock;
	}
	
	@Override
	public void initialize(){
		
		
		String logToolId="Data Storage Tool";
		
		// Log level and log file are looked up by tool id before anything is logged.
		Level mode = TradeLogger.getLogLevel(getToolUnit().getToolId());
		_initLogger(TradeLogger.getLogFile(getToolUnit().getToolId()), logToolId,mode);
		
		startupMessage("Starting Storage tool");
		this.dataStorageFacade=ClearingDataStore.getInstance();
		
		JMenuItem jmi=getMenuItem(new String[]{"VIEW","VIEW_OPTION"});
		jmi.setEnabled(true);
		
		AppLogger.log(logToolId,Level.SEVERE, "Request markets InquireMarkets");
		sendProgressMessage(true, MAX_MARKETS_COUNT, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MARKETS_PROGRESS_BAR_TITLE"));
		// Only the markets inquiry is sent from here. Every later request is started by the
		// completion of the one before it.
		InquireMessage request = new InquireMessage(getToolUnit(), new String[]{"InquireMarkets", "GKMarket=CCG;", "1"});
		marketRequestMsgId=request.getMessageID();
		request.setDelivery(new Delivery("100","CCG",null));
		sendMessageToServer(request);

		// brokerMessage handles both events. SeriesDownloadCompleted closes the series progress
		// bar, and DATA_COMPONENT_STARTUP_EXECUTED lets startup finish.
		EventBus.subscribe("SeriesDownloadCompleted", this);
		EventBus.subscribe("DATA_COMPONENT_STARTUP_EXECUTED",this);
		
	}
	
	/**
	 * Sends one clearing-member inquiry per market held in the store and registers each as pending
	 * in a fresh map. With no markets the map stays empty, which allParticipantsReceived counts as
	 * complete.
	 */
	private void requestParticipants(){
		String logToolId="Data Storage Tool";
		InquireMessage request;
		sendProgressMessage(true, MAX_PARTECIPANTS_COUNT, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PARTECIPANTS_PROGRESS_BAR_TITLE"));
		partecipantRqstMap=new HashMap();
		Collection markets = dataStorageFacade.getProducts();
		
		if(!markets.isEmpty()){
			Iterator iter = markets.iterator();
			while(iter.hasNext()){
				Market mkt = (Market)iter.next();
				String market=mkt.getId();
				
				// For market M the filter is "GKMarket=CCG;" followed by MarketId, the key/value
				// separator, M and the field separator.
				request = new InquireMessage(getToolUnit(), new String[]{"InquireClearingMemberCodes", "GKMarket=CCG;"+MARKET_ID_KEY+Constants.KEY_VALUE_SEPARATOR+market+Constants.FIELD_SEPARATOR, "1"}, true, true);
				request.setDelivery(new Delivery("100","CCG",null));
				partecipantRqstMap.put(request.getMessageID(), false);
				AppLogger.log(logToolId,Level.SEVERE, "Request partecipants InquireClearingMemberCodes for market "+market+" message id "+request.getMessageID());
				sendMessageToServer(request);
			}
		}
	}
	
	private void requestWhoAmI(){
		String logToolId="Data Storage Tool";
		InquireMessage request;
		AppLogger.log(logToolId,Level.SEVERE, "Request whoami InquireWhoAmI");
		request = new InquireMessage(getToolUnit(), new String[]{"InquireWhoAmI", "GKMarket=CCG;", "1"} , true, false);
		request.setDelivery(new Delivery("100","CCG",null));
		whoAmIRequestMsgId=request.getMessageID();
		sendMessageToServer(request);
		
		// A bar with maximum 2 is used because the identity reply handler jumps it straight to 2.
		sendProgressMessage(true, 2, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "WHOAMI_PROGRESS_BAR_TITLE"));
	}
	
	/**
	 * Works like requestParticipants, except that each request carries a ToolIdentifier holding
	 * the market id. The completion handlers read that id back from their properties argument to
	 * enable or disable the market.
	 */
	private void requestNonClearingMembers(){
		String logToolId="Data Storage Tool";
		InquireMessage request;
		sendProgressMessage(true, MAX_PARTECIPANTS_COUNT, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "NON_CLEARING_MEMBERS_PROGRESS_BAR_TITLE"));
		nonClearingMembersRqstMap=new HashMap();
		Collection markets = dataStorageFacade.getProducts();
		
		if(!markets.isEmpty()){
			Iterator iter = markets.iterator();
			while(iter.hasNext()){
				Market mkt = (Market)iter.next();
				String market=mkt.getId();
				
				ToolIdentifier message=new ToolIdentifier();
				message.setToolId(getToolUnit().getToolId());
				message.setProperty(MARKET_ID_KEY, market);
				
				request = new InquireMessage(message, new String[]{"InquireNonClearingMemberCodes", "GKMarket=CCG;"+MARKET_ID_KEY+Constants.KEY_VALUE_SEPARATOR+market+Constants.FIELD_SEPARATOR, "1"}, false);
				request.setDelivery(new Delivery("100","CCG",null));
				nonClearingMembersRqstMap.put(request.getMessageID(), false);
				
								
				AppLogger.log(logToolId,Level.SEVERE, "Request non clearing memebers InquireNonClearingMemberCodes for market "+market+" message id "+request.getMessageID());
				sendMessageToServer(request);
			}
		}
	}
	
	private void requestClasses(){
		String logToolId="Data Storage Tool";
		InquireMessage request;
		AppLogger.log(logToolId,Level.SEVERE, "Request classes InquireZipClasses");
		sendProgressMessage(true, MAX_CLASSES_COUNT, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "CLASSES_PROGRESS_BAR_TITLE"));
		request = new InquireMessage(getToolUnit(), new String[]{"InquireZipClasses", "GKMarket=CCG;", "1"});
		request.setDelivery(new Delivery("100","CCG",null));
		classRequestMsgId=request.getMessageID();
		sendMessageToServer(request);
		
	}
	
	/**
	 * Acts only when markets, classes, identity and both member maps are all complete. It then
	 * reselects the default market and, on the first pass only, loads the data components. A load
	 * exception is printed and not rethrown.
	 */
	private void tryStartDataComponents(){
		String logToolId="Data Storage Tool";
		
		if(marketListAvailable && classListAvailable && whoAmIAvailable && allParticipantsReceived() && allNonClearingMembersReceived()){
			
			selectDefaultMarket();
			
			if(firstTime){
				
				try {
					AppLogger.log(logToolId,Level.SEVERE, "Starting datacomponent for subscriptions initializations");
					DataComponentFactory.loadComponents(this, getUnit());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	
	/**
	 * Sets the store's own ABI code. If the identity reply supplied a member id, that id is used.
	 * Otherwise the code comes from the series of the current product: the single series if there
	 * is exactly one, else the first whose member code equals the logged-in member name. With zero
	 * series or no match the code is left as it was.
	 */
	private void selectDefaultMarket() {
		
		if(!this.whoAmIAvailable || !this.dataStorageFacade.hasMemberId()){
			Collection markets = this.dataStorageFacade.getSortedSeriesForMarket(this.dataStorageFacade.getCurrentProductId());
			if(markets.size()!=1){
				Iterator iter = markets.iterator();
				while(iter.hasNext()){
					MarketEntry me=(MarketEntry)iter.next();
					if(toolInstanceListener.getMemberName().equals(me.getMemberCode())){
						this.dataStorageFacade.setMyABICode(me.getId());
						break;
					}
				}
			}else{
				// With exactly one series it is taken without checking its member code.
				MarketEntry me=(MarketEntry)markets.toArray()[0];
				this.dataStorageFacade.setMyABICode(me.getId());
			}
		}else{
			this.dataStorageFacade.setMyABICode(this.dataStorageFacade.getMemberId());
		}
		
		AppLogger.log("Data Storage Tool", Level.SEVERE,"MyDefaultMarketId set to:"+this.dataStorageFacade.getCurrentProductId());
		AppLogger.log("Data Storage Tool", Level.SEVERE,"MyAbiCode set to:"+this.dataStorageFacade.getMyABICode());
	}

	/**
	 * Returns true only when the map exists and every value is true; an empty map gives true. The
	 * scan stops at the first false.
	 */
	private boolean allParticipantsReceived(){
		
		boolean ret=true;
		
		if(partecipantRqstMap!=null){
			Iterator iter = partecipantRqstMap.values().iterator();
			while(iter.hasNext() && ret){
				if( !((Boolean)iter.next()).booleanValue() ){
					ret=false;
				}
			}
		}else{
			ret=false;
		}
		
		return ret;
	}
	
	/**
	 * Same rule as allParticipantsReceived, applied to the non-clearing-member map.
	 */
	private boolean allNonClearingMembersReceived(){
		
		boolean ret=true;
		
		if(nonClearingMembersRqstMap!=null){
			Iterator iter = nonClearingMembersRqstMap.values().iterator();
			while(iter.hasNext() && ret){
				if( !((Boolean)iter.next()).booleanValue() ){
					ret=false;
				}
			}
		}else{
			ret=false;
		}
		
		return ret;
	}
	
	
	/**
	 * Handles notifications that are not first-contract for this tool by treating them as
	 * completion of a non-clearing request for a market with no members, so that market is
	 * disabled. A missing map or an unknown message id shows an error dialog and ends the JVM with
	 * status 0.
	 */
	@Override
	public void _onInquireNotify(ToolIdentifier properties, Delivery session, boolean firstMarketContract, String reply, String messageType, long messageId, long sequenceId, ReceiveMessage ccgmessage) {
		
		if(properties.getToolId().equals("Data Storage") && !firstMarketContract){
			
			if(nonClearingMembersRqstMap==null){
				JOptionPane.showMessageDialog(null, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "ERROR_DOWNLOADING_MESSAGE"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "ERROR"), JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			
			// The long messageId is autoboxed to a Long, which matches the keys put by
			// requestNonClearingMembers.
			if(nonClearingMembersRqstMap.containsKey(messageId)){
				nonClearingMembersRqstMap.put(messageId, true);
				this.dataStorageFacade.setMarketEnabled(properties.getProperty(MARKET_ID_KEY), false);
				proceedAfterMembers();
				
			}else{
				JOptionPane.showMessageDialog(null, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "ERROR_DOWNLOADING_MESSAGE"), ResourceBundleRegistry.getString(getToolUnit().getToolId(), "ERROR"), JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		}
	}
	
	
	/**
	 * Routes each reply by message id: fixed ids for markets, classes and identity, otherwise a
	 * lookup in the two request maps. believeExecuted marks the last reply of a request and
	 * triggers the next step of the chain.
	 */
	@Override
	public void _onInquireData(ToolIdentifier properties, Delivery session, boolean firstContract, String status, String test, String updateMessage, boolean believeExecuted, long sequenceId, long messageId, ReceiveMessage ccgmessage) {
		String logToolId="Data Storage Tool";
		
		if(properties.getToolId().equals("Data Storage")){
			if(messageId==marketRequestMsgId){
				// Market data comes in updateMessage; a null value means a bare completion reply
				// with no record.
				if(updateMessage!=null){
					marketsCount++;
					Properties p = PropertyParser.parse(updateMessage, Constants.FIELD_SEPARATOR);
					Market theSingleMarket=createMarket(p);
					dataStorageFacade.addProduct(theSingleMarket);
					
				    sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MARKETS_PROGRESS_BAR_TITLE"), new IntHolder(marketsCount));
				}
				if(believeExecuted){
					sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "MARKETS_PROGRESS_BAR_TITLE"), new IntHolder(MAX_MARKETS_COUNT));
					marketListAvailable=true;
					AppLogger.log(logToolId,Level.SEVERE,"Received last one notification for "+test);
					// Participants are requested per market, so this can only happen once the
					// market list is complete.
					requestParticipants();
				}
				
			}else if (messageId == classRequestMsgId){
				// Class records are stored only when firstContract is set; completion is
				// checked on every reply.
				if(firstContract){
					classesCount++;
					Properties p = PropertyParser.parse(updateMessage, Constants.FIELD_SEPARATOR);
					ContractRecord theSingleClass=createClass(p);
					dataStorageFacade.addInstrument(theSingleClass);
					sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "CLASSES_PROGRESS_BAR_TITLE"), new IntHolder(classesCount));
				}
				if(believeExecuted){
					sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "CLASSES_PROGRESS_BAR_TITLE"), new IntHolder(MAX_CLASSES_COUNT));
					classListAvailable=true;
					AppLogger.log(logToolId,Level.SEVERE,"Received last one notification for "+test);
					tryStartDataComponents();
				}
			}else if (messageId == whoAmIRequestMsgId){
				
				if(updateMessage!=null){
					Properties p = PropertyParser.parse(updateMessage, Constants.FIELD_SEPARATOR);
					// The "Mbrid" value becomes the member id that updateDefaultMarketAndMember
					// and selectDefaultMarket prefer over member-name matching.
					String abiMyCode = p.getProperty("Mbrid");
					ClearingDataStore.getInstance().setMemberId(abiMyCode);
				}
				
				if(believeExecuted){
					sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "WHOAMI_PROGRESS_BAR_TITLE"), new IntHolder(2));
					whoAmIAvailable=true;
					AppLogger.log(logToolId,Level.SEVERE,"Received last one notification for "+test);
					// Order matters: the member id is already stored, so the default market is
					// recomputed before the store is marked loaded and non-clearing members are
					// requested.
					updateDefaultMarketAndMember();
					
					dataStorageFacade.markLoaded();
					
					requestNonClearingMembers();
				}
			}
			else{
				
				if(partecipantRqstMap!=null && partecipantRqstMap.containsKey(messageId)){
					if(firstContract){
						partecipantsCount++;
						Properties p = PropertyParser.parse(updateMessage, Constants.FIELD_SEPARATOR);
						MarketEntry theSingleParticipant=createParticipant(p);
						dataStorageFacade.addSeries(theSingleParticipant);
						sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PARTECIPANTS_PROGRESS_BAR_TITLE"), new IntHolder(partecipantsCount));
					}
					if(believeExecuted){
						AppLogger.log(logToolId,Level.SEVERE,"Received last one notification for "+test+" message id "+messageId);
						sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "PARTECIPANTS_PROGRESS_BAR_TITLE"), new IntHolder(MAX_PARTECIPANTS_COUNT));
						partecipantRqstMap.put(messageId, true);
						
						//NON SALVA FACADE DOPO I PARTECIPANTS
						if(allParticipantsReceived()){
							dataStorageFacade.addSeries((MarketEntry)null);
							updateDefaultMarketAndMember();
							requestIdentity();
						}
						
					}
				}
				else if(nonClearingMembersRqstMap!=null && nonClearingMembersRqstMap.containsKey(messageId)){
					if(firstContract){
						nonClearingMembersCount++;
						Properties p = PropertyParser.parse(updateMessage, Constants.FIELD_SEPARATOR);
						MarketEntry theSingleParticipant=createParticipant(p);
						// Non-clearing records go through registerSeries rather than addSeries,
						// and the message id is remembered so the market can be enabled on
						// completion.
						dataStorageFacade.registerSeries(theSingleParticipant);
						nonClearingMembersWithRecords.add(messageId);
						sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "NON_CLEARING_MEMBERS_PROGRESS_BAR_TITLE"), new IntHolder(nonClearingMembersCount));
					}
					if(believeExecuted){
						AppLogger.log(logToolId,Level.SEVERE,"Received last one notification for "+test+" message id "+messageId);
						sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "NON_CLEARING_MEMBERS_PROGRESS_BAR_TITLE"), new IntHolder(MAX_PARTECIPANTS_COUNT));
						nonClearingMembersRqstMap.put(messageId, true);
						
						// The market is enabled when any reply for this request carried a record,
						// whereas the completion path in onRequestCompleted always passes false.
						dataStorageFacade.setMarketEnabled(properties.getProperty(MARKET_ID_KEY), nonClearingMembersWithRecords.remove(messageId));
						
						// When this was the last pending non-clearing request, proceedAfterMembers
						// saves the store and requests classes.
						proceedAfterMembers();
						updateDefaultMarketAndMember();
						
						// tryBootSequence also requires classListAvailable, so it does nothing on
						// the first download. On an on-behalf-of rerun classes are already
						// flagged, so it reselects the default market; because firstTime is false
						// it does not call runStartup.
						if(whoAmIAvailable){
							tryBootSequence();
						}
						
					}
				}
			}
		}
	}

	/**
	 * Uses the same five completion conditions as tryStartDataComponents, but on the first pass it
	 * calls runStartup directly instead of loading components.
	 */
	private void tryBootSequence() {
		if(marketListAvailable && classListAvailable && whoAmIAvailable && allParticipantsReceived() && allNonClearingMembersReceived()){
			selectDefaultMarket();
			
			if(firstTime)
				runStartup();
			
		}
		
	}

	private void resetFacade(){
	
		dataStorageFacade.reset();
	}
	
	/**
	 * Works in two steps. First, once identity and all participants are in, the current product
	 * becomes the market of the active series whose id equals the member id. Second, once
	 * non-clearing members are in and no product is set, it prefers the first sorted series with
	 * the member's name and a direct type, else the first with the name. Example: member X with
	 * series A (X, not direct, market 1) and B (X, direct, market 2) gives market 2; without B it
	 * gives market 1.
	 */
	public void updateDefaultMarketAndMember() {
		
		if(whoAmIAvailable && allParticipantsReceived()){
			
			Iterator it=dataStorageFacade.getActiveSeriesList().iterator();
			
			MarketEntry buignoree;
			
			while(it.hasNext()){
				buignoree = (MarketEntry)it.next();
				if(buignoree.getId().equals(dataStorageFacade.getMemberId())){
					
					dataStorageFacade.setCurrentProductId(buignoree.getMarketId());
					break;
				}
			}
			
		}
		
		if(allNonClearingMembersReceived()){
			if(dataStorageFacade.getCurrentProductId()==null){
				Collection c=dataStorageFacade.getSortedSeries();
				Iterator it=c.iterator();
				MarketEntry me;
				while(it.hasNext()){
					me=(MarketEntry)it.next();
					if(toolInstanceListener.getMemberName().equals(me.getMemberCode())){
						if(ClearingDataStore.isDirectType(me.getType())){
							dataStorageFacade.setCurrentProductId(me.getMarketId());
							break;
						}
					}
				}
				
				if(dataStorageFacade.getCurrentProductId()==null){
					it=c.iterator();
					while(it.hasNext()){
						me=(MarketEntry)it.next();
						if(toolInstanceListener.getMemberName().equals(me.getMemberCode())){
							dataStorageFacade.setCurrentProductId(me.getMarketId());
							break;
						}
					}
				}
			}
		}
	}
	
	
	private void requestIdentity(){
		
		// At functionality level 2 the server is asked for identity. Other levels skip that step,
		// mark identity as available and go straight to non-clearing members.
		if(this.getToolFunctionalityLevel()==2){
			requestWhoAmI();
			dataStorageFacade.beginIdentification();
		}else{
			
			whoAmIAvailable=true;
			
			requestNonClearingMembers();
		}
	}

	/**
	 * Once every non-clearing member list is in, the store is saved before classes are requested;
	 * until then it only retries starting the components.
	 */
	private void proceedAfterMembers() {
		
		if(allNonClearingMembersReceived()){
			saveFacade();
			requestClasses();
			beginSeriesProgress();
			
		}else{
			
			tryStartDataComponents();
		}
	}

	/**
	 * Runs just before classes are requested, after every non-clearing list is in and markets have
	 * been enabled or disabled.
	 */
	private void saveFacade() {
		
		dataStorageFacade.removeDisabledSeries();
	}
	
	
	/**
	 * The first call subscribes to on-behalf-of requests, clears firstTime, initialises
	 * NotifyRegistry and signals startup. Later calls post the stored on-behalf-of reply.
	 */
	private void runStartup() {
			if(firstTime){
				EventBus.subscribe("OnBehalfOf_Static_data_Request", this);
				firstTime=false;
				
				NotifyRegistry.initialize();
				AppLogger.log("Data Storage Tool", Level.SEVERE,"Startup Executed");
				
				//tutti i datacomponent hanno ricevuto i dati iniziali
				startupExecuted();
			}else{
				EventBus.post(onBehalfOfMessageReply);
			}
	}

	
	private Market createMarket(Properties p) {
		
		// The second constructor argument is always 0 here.
		Market mkt = new Market(p.getProperty(MARKET_ID_KEY), 0);
		mkt.subMarketName = p.getProperty("MarketAcronym");
		mkt.setNote(p.getProperty("MarketCodeAlfa"));
		mkt.setDescription(p.getProperty("Description"));
		
		return mkt;
	}
	
	private void beginSeriesProgress(){
		
		sendProgressMessage(true, MAX_SERIES_COUNT, ResourceBundleRegistry.getString(getToolUnit().getToolId(), "SERIES_PROGRESS_BAR_TITLE"));
	}
	
	
	/**
	 * Each reply key goes to the setter shown even where the names differ, for example ISINCode
	 * into setContractNumber and ProductGroup into setIsinCode. Code reading a ContractRecord must
	 * use the matching getters.
	 */
	private ContractRecord createClass(Properties p) {
		
		ContractRecord theContract = new ContractRecord();
		theContract.setDescription(p.getProperty("Description"));
		theContract.setContractNumber(p.getProperty("ISINCode"));
		theContract.setPutCall(p.getProperty("MarginInterval"));
		theContract.setMarketId(p.getProperty(MARKET_ID_KEY));
		theContract.setOpenClose(p.getProperty("MinMargin"));
		theContract.setClientCode(p.getProperty("ContractSize"));
		theContract.setTransferState(p.getProperty("OptionStyle"));
		theContract.setTransferMode(p.getProperty("OptionType"));
		theContract.setIsinCode(p.getProperty("ProductGroup"));
		theContract.setOpResult(p.getProperty("SettlementDays"));
		theContract.setOrderNumber(p.getProperty("SettlementType"));
		theContract.setSymbol(p.getProperty("Symbol"));
		theContract.setType(p.getProperty("ProductType"));
		theContract.setProductType(p.getProperty("UnderlyingId"));
		theContract.setSubType(p.getProperty("SubType"));
		
		return theContract;
	}
	


	/**
	 * MemberCode and ParticipantMemberCode default to an empty string when absent, so member-name
	 * comparisons against getMemberCode never see null.
	 */
	private MarketEntry createParticipant(Properties p) {
		
		MarketEntry theCederente = new MarketEntry();
		theCederente.setShortName(p.getProperty("CedCode"));
		theCederente.setDescription(p.getProperty("Description"));
		theCederente.setId(p.getProperty("AbiCode"));
		theCederente.setMarketId(p.getProperty(MARKET_ID_KEY));
		theCederente.setMnemonic(p.getProperty("Mnemonic"));
		theCederente.setParentCode(p.getProperty("PartecipantCode"));
		theCederente.setType(p.getProperty("MemberType"));
		
		String memberCode=p.getProperty("MemberCode");
		if(memberCode==null){
			memberCode="";
		}
		theCederente.setMemberCode(memberCode);
		
		String partecipantMemberCode=p.getProperty("ParticipantMemberCode");
		if(partecipantMemberCode==null){
			partecipantMemberCode="";
		}
		theCederente.setExtraCode(partecipantMemberCode);
		
		
		return theCederente;
	}
	
	
	
	/**
	 * Handles three event types. An on-behalf-of request restarts the non-clearing and class
	 * downloads for another ABI code. The series and component events are one-shot and unsubscribe
	 * themselves.
	 */
	@Override
	public void brokerMessage(BrokerMessage esm) {
		
		String	logToolId="Data Storage Tool";
		if(esm.getType().equals("OnBehalfOf_Static_data_Request")){
			
			AppLogger.log(logToolId,Level.SEVERE,"ONBEHALFOF_STATIC_DATA_REQUEST... ");
			
			// Both subscriptions are renewed because each handler below unsubscribes after its
			// first event.
			EventBus.subscribe("SeriesDownloadCompleted", this);
			EventBus.subscribe("DATA_COMPONENT_STARTUP_EXECUTED",this);
			
			String onBehalfofAbiCode = (String)esm.get("OnBehalfOfAbiCode");
			String onBehalfofMarketId = (String)esm.get(MARKET_ID_KEY);
			
			
			// The participant map and the flags are kept, so after the store reset only the new
			// non-clearing requests must complete before classes are requested again.
			ClearingDataStore.getInstance().setMyABICode(onBehalfofAbiCode);
			dataStorageFacade.reset();
			requestNonClearingMembers();
			
			
			// The reply is stored and sent later by runStartup, after component startup is
			// reported again.
			onBehalfOfMessageReply=new OnBehalfOf("OnBehalfOf_Static_data_Reply");
			onBehalfOfMessageReply.put(MARKET_ID_KEY, onBehalfofMarketId);
			onBehalfOfMessageReply.put("OnBehalfOfAbiCode", onBehalfofAbiCode);
			
		}else if(esm.getType().equals("SeriesDownloadCompleted")){
			
			sendMappedMessage(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "SERIES_PROGRESS_BAR_TITLE"), new IntHolder(MAX_SERIES_COUNT));
			
			EventBus.unsubscribe("SeriesDownloadCompleted", this);
			
		}else if(esm.getType().equals("DATA_COMPONENT_STARTUP_EXECUTED")){
			
			AppLogger.log(logToolId,Level.SEVERE,"Data component startup executed, proceeding with boot sequence ... ");
			
			EventBus.unsubscribe("DATA_COMPONENT_STARTUP_EXECUTED", this);
			
			// Startup proceeds only once every non-clearing list is in; otherwise this event is
			// dropped, since the subscription was already removed above.
			if(allNonClearingMembersReceived()){
				runStartup();
			}
			
		}
		
	}
	

}
