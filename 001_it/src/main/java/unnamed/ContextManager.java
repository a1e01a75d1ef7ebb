package unnamed;

import com.gatelab.gmapi.acq.JGMApiAcq;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.server.util.ServerState;
import it.brilevik.gatemarket.server.util.ServerTable;
import it.brilevik.gatemarket.toolapi.SystemLevelApi;
import it.brilevik.gatemarket.toolapi.ToolApi;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.MessageQueue;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.SystemInfo;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.conf.market.MarketConfig;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.trsp.TrspEvent;

/**
 * Implements the client-facing ToolApi and SystemLevelApi together with the listener interfaces
 * that connections and messages call back into, so one instance is both the request target and the
 * event sink for every ServerConnection created in createServerTrsps. Most shared state below is a
 * plain HashMap or a LoggingMap2; lockSelectContext, unsubsLock, recoveryInquireLock,
 * processClientMsgsLock and some Collections.synchronizedMap wrappers are what guard it where
 * several threads meet.
 */
public class ContextManager implements FrameDeleteActionListener,ConfigListener,ItemVisitor,MarketListener,ToolApi,SystemLevelApi,TransportListener,ServerEventListener{
	/**
	 * Specification texts put on failure replies and login results; GK_SERVER_UNREACHABLE is also
	 * the fallback reason when every server fails to connect and none reported a more specific
	 * one.
	 */
	public static final String GK_INVALID_SERVER = "Invalid Server";
	public static final String GK_NO_MARKET_CONTEXT = "No Market Context";
	public static final String GK_SERVER_UNREACHABLE = "Server Unreachable";
	/**
	 * Service id written into any Delivery that arrives without one, and used with STANDARD_MARKET
	 * to build the per-server key of special subscriptions, e.g. buildKey("10","DB","S1") gives
	 * "10_DB_S1".
	 */
	private static final String STANDARD_SERVICE_ID = "10";
	private static final String STANDARD_MARKET = "DB";
	/**
	 * Wildcard market meaning every market of a service; onServiceMarketStatusData maps an empty
	 * Market property to it, and it also separates server name and service id in OBJ_ID values
	 * such as "S1*10".
	 */
	private static final String ALL_MARKET = "*";
	/**
	 * ServerTable cell value meaning a service/market pair has no server; getServerForKey turns it
	 * into null and the service scans in onUserLoadCriteriaData skip such cells.
	 */
	private static final String NO_SERVER_FOR_SVR_MKT = "NA";
	/**
	 * Four maps from server name to ServerConnection, indexed by the state number kept in
	 * ServerState.state: 0 available, 1 disconnected, 2 recovering, 3 connected. A connection is
	 * moved between them together with its state, under lockSelectContext.
	 */
	Map[] setOfMap;
	/**
	 * False between a link-replace inspection and LNK_REPLACED; while false, processClientMessage
	 * stores messages in clientMsgStore instead of queueing them. Read and written only under
	 * processClientMsgsLock.
	 */
	private boolean canProcessClientMessages;
	/**
	 * Turned on by recoverUnits and off by init, a link replacement and resetContextState; when
	 * on, a server entering recovery has its keys marked GK_SERVER_DOWN and receives a
	 * RecoveryMessage carrying the stored login.
	 */
	private boolean recoveryAllowed;
	/**
	 * Once true, notifyLoginResult ignores further results and onContextStateChange skips its
	 * login-outcome evaluation; a link replacement before login sets it so the outcome comes from
	 * fireLoginStatus instead.
	 */
	private boolean clientConnected;
	private MarketConfig conf;
	MessageQueue queueMessageReceiveFromServer;
	MessageQueue queueMessageReceiverFromClient;
	boolean stopContextListenerQueue;
	/**
	 * Copy of the tool identifier accepted at login; every recovery login, user load criteria
	 * inquiry and service subscription built later starts from it, and a successful password
	 * change replaces it.
	 */
	ToolIdentifier loginToolIdentifier;
	/**
	 * Pins a unit id to the server name it was last routed to, so selectContext keeps sending that
	 * unit's traffic to the same server; entries are removed when a subscription, submit or
	 * unsubscribe finishes or a unit is parked for recovery.
	 */
	private Map mapOfMarketVsToolIdentifier;
	/**
	 * Table of server names by service id (row) and market (column), filled from user load
	 * criteria and user allocation data; selectContext reads it to choose a server, a null cell
	 * means not yet known and "NA" means none.
	 */
	ServerTable array;
	String userName;
	private String memberCode;
	/**
	 * Tracks every outbound message per server from sendToServer on; dispatchReply queues only
	 * replies it accepts, and link, server, service and market failures are reported to it.
	 */
	private UnrepliedMessageManager unrepliedMessages;
	/**
	 * Subkeys (service_market_server) currently treated as crashed; updateConnectionStatus adds a
	 * key for any status other than CONNECTION_DOWN and ignores later updates for it until
	 * clearCrashedServer removes it.
	 */
	Map listOfServerCrash;
	/**
	 * Subkey to the last non-up status reported for it; a present entry tells the submit,
	 * subscribe and remove handlers that the key is in recovery, and clearServerCrash deletes it.
	 */
	Map mapOfConnectionStatus;
	/**
	 * Guards setOfMap, ServerState changes and the recovery maps; close also waits on it and
	 * onServerCloseDone notifies it.
	 */
	Lock lockSelectContext;
	private Lock recoveryInquireLock;
	private Lock processClientMsgsLock;
	Lock emptyClientQueueLock;
	Lock emptyServerQueueLock;
	private RecoveryTask recoveryRunnable;
	private ResyncTask messageReceiverRunnable;
	/**
	 * Unit id to the recoverable SubscribeRequest it last sent; a unit found here has its
	 * subscription re-sent after a crash instead of being parked as a bare unit.
	 */
	private Map mapOfSubscription;
	/**
	 * Per-server key "10_DB_server" to a map from message id to the service status or user
	 * allocation subscription sent there, kept so failed ones can be re-forwarded.
	 */
	private Map mapOfSpecialSubscription;
	/**
	 * Subkey to the units with an active subscription on it, held as a map from unit to itself.
	 */
	private Map mapOfToolIdentifierSubscribe;
	/**
	 * Subkey to the units that submitted on it while it was up, held as a map from unit to itself.
	 */
	private Map mapOfUnitSubmit;
	/**
	 * Subscription recovery key to a sorted set of SubscribeRequest objects waiting to be
	 * re-forwarded by recoverSubscriptions.
	 */
	private Map mapOfRecoverySubscription;
	/**
	 * Key subkey_SUBM to units whose submit failed or whose key crashed; restoreSubmitRecovery
	 * moves them back.
	 */
	private Map mapOfRecoverySubmit;
	/**
	 * Key subkey_SUBS or subkey_SUBM to units parked while their key is down; restoreRecoveryUnits
	 * moves them back, or the move helpers shift them into the re-send sets.
	 */
	private Map mapOfRecoveryToolIdentifier;
	/**
	 * Unit ids unsubscribed while their subscription was parked; isUnsubscribeDuringRecovery
	 * consumes an id on its first check, stopping one resubscription.
	 */
	private Map listOfUnsubscribeDuringRecovering;
	/**
	 * Serialises recording in listOfUnsubscribeDuringRecovering against its checks during
	 * resubscription; where both locks are held, lockSelectContext is taken first.
	 */
	private Lock unsubsLock;
	/**
	 * Client messages held while canProcessClientMessages is false; LNK_REPLACED replays them in
	 * arrival order.
	 */
	private List clientMsgStore;
	/**
	 * Unit ids whose subscribe result arrived when no stored request existed, so a later recovery
	 * notify for them is treated as already answered.
	 */
	private Map mapOfSubscribeResponse;
	/**
	 * Copy of the login credentials, reused for every recovery login and for restarting login
	 * after startup.
	 */
	private LoginMessage loginMessage;
	/**
	 * Inquiry recovery association
	 */
	private Map inquiresRecovery;
	/**
	 * List of sent inquires response waiting
	 */
	private Map inquiresSent;
	/**
	 * List of inquires that has to be sent back because a server link has problems
	 */
	private Map inquiresToRetry;
	/**
	 *  List of IDs of OutboundMessages that have been sent when server is online not during the recovery phase and have to be restarted
	 *  if the server link crashes.
	 */
	private Set inquireToRetryLimited;
	/**
	 * ServerConnection to its ServerState: configured entry, state number and last specification.
	 */
	private Map mapOfServerState;
	/**
	 * Configured ServerEntry2 to its connection; lookups elsewhere build a ServerEntry2 from the
	 * server name with -1 for type and service id.
	 */
	private Map mapOfTrsp;
	private FrameStateHandler toolApiCallBackListener;
	/**
	 * Set once createServerTrsps has run, so a later accepted login reuses the existing
	 * connections.
	 */
	private boolean singleContextInitialized;
	/**
	 * Server name to connection for close messages not yet acknowledged; set to null once close
	 * finishes waiting, which turns late onServerCloseDone calls into timeout log lines.
	 */
	private Map mapOfClosedServer;
	/**
	 * Key pieces: buildKey joins with "_" and submitKey/subscribeKey append "_SUBM" or "_SUBS",
	 * e.g. "10_DB_S1_SUBS".
	 */
	private static final String keySeparator = "_";
	private static final String SUBSCRIBE = "SUBS";
	private static final String SUBMIT = "SUBM";
	/**
	 * One Delivery shared by every unit status message built in onUnitStatus.
	 */
	private static final Delivery toolIdStatusDataDelivery = new Delivery();
	private ContextMessageReceiver contextMessageReceiver;
	/**
	 * True until fireLoginStatus reports a successful login; afterwards login status reports are
	 * dropped.
	 */
	private boolean beforeLogin = true;
	/**
	 * Set when a link-replace inspection starts and not reset anywhere in this class; it stops
	 * onLoginAccepted from sending logins and onUserLoadCriteriaNotify from resetting state.
	 */
	private boolean lnkReplaced = false;
	/**
	 * Datagram buffer size, so at most 100 bytes of a time reply are read.
	 */
	private static final int SIZE = 100;
	private static SimpleDateFormat localSDF;
	private long counterReceived = 0;
	private static final String SERVICE_ID = "ServiceID";
	private static final String SERVICE_MARKET_STATUS = "Subscribe.System.ServiceMarketStatus";
	private static final String SUBSCRIBE_USER_ALLOCATION = "Subscribe.System.UserAllocation" ;
	public Map mapOfClassname;
	/**
	 * Login reply code from the last state change; fireLoginStatus maps 27 and 28 to the texts
	 * "temporary" and "expired".
	 */
	private int loginReply;
	/**
	 * Message id to the SubmitBinaryTask sending that payload; an entry stays until
	 * onSubmitBinaryResult sees a final error code.
	 */
	private Map mapOfSubmitBinaryRunnable;
	/**
	 * Locator id to the BufferedOutput collecting binary inquiry chunks until the last one
	 * arrives.
	 */
	private Map mapOfBufferedOutputStream;
	private static SimpleDateFormat serverSDF;
	private static SimpleDateFormat clockSDF;
	/**
	 * Loads the configuration once per class load, before any instance exists, and builds the
	 * three formatters from its time pattern: one in the server zone, one in the clock zone, and
	 * localSDF in the JVM default zone.
	 */
	static 
    {
		ConfigLoader.loadConfig("etc/client/ContextManagerConfig.config");
		serverSDF = new SimpleDateFormat(ConfigLoader.timePattern);
		serverSDF.setTimeZone(ConfigLoader.serverTimeZone);
		clockSDF = new SimpleDateFormat(ConfigLoader.timePattern);
		clockSDF.setTimeZone(ConfigLoader.clockTimeZone);
		localSDF = new SimpleDateFormat(ConfigLoader.timePattern);
    }
	
	@Override
	public void setToolApiCallBackListener(FrameStateHandler callBackListener) {
		toolApiCallBackListener = callBackListener;
	}
	@Override
	public void initialize() {
		initConfiguration();
		init();
	}
	@Override
	public void close(){
		int found = 0;
		for(int i = 0 ; i < ConfigLoader.serverList.size();i++) {
			if(1 == (((ServerEntry2)ConfigLoader.serverList.get(i)).getType())) {
				found = 1;
				break;
			}
		}
		if(found!=0) {
			if(AppLogger.isLoggable("Context Manager",Level.INFO)){
				logContext(Level.INFO,"Clearing JGMApiLogger...");
			}
			JGMApiAcq.clearJGMApiLogger();
			if(AppLogger.isLoggable("Context Manager",Level.INFO))logContext(Level.INFO,"Cleared JGMApiLogger");			
			
		}
		synchronized(lockSelectContext) {
			String msg = new StringBuffer("close all connections").toString();
			if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,msg);
			System.out.println("close all connection");
			for(Iterator i = mapOfServerState.keySet().iterator(); i.hasNext();){
				ServerConnection con = (ServerConnection)i.next();
				ServerState state = (ServerState)mapOfServerState.get(con);
				String marketName = state.entry.getName();
				System.out.println("[" + SystemInfo.getValue() + "]----------------->sending close message to <"+ state.entry + ", " + StateNames.stateNames[state.state] + "> ");
				mapOfClosedServer.put(marketName,con);	
				CloseMessage message = new CloseMessage();
				state.specification = null;
				state.state = 0;
				msg = new StringBuffer("close connection for server <").append(marketName).append(">").toString();
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,msg);
				sendToServer(con,message);
			}
			// Waits only when at least one close message went out; with no connections there is
			// nothing to acknowledge.
			if(mapOfServerState.size() > 0) {
				try {
					msg = new StringBuffer("waiting for response...").toString();
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,msg);
					lockSelectContext.wait(ConfigLoader.closeConnectionTimeout);
					if(mapOfClosedServer.isEmpty()) {
						msg = new StringBuffer("all server connections closed successfully").toString();
						if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,msg);
					}
					else {
						msg = new StringBuffer("closing procedure exits for timeout").toString();
						for(Iterator iter = mapOfClosedServer.values().iterator();iter.hasNext();) {
							ServerConnection con = (ServerConnection)iter.next();
							con.close();
						}
						if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,msg);
					}
					mapOfClosedServer = null;
				}catch(InterruptedException ex) {
					ex.printStackTrace();
				}
			}	
		}	
	
	}
	@Override
	public void skipRecovery(boolean skip){
		recoveryRunnable.setSkipRecovery(skip);
		System.out.println("recovery skipped <" + skip + ">");
	}
	@Override
	public void onServerCloseDone(String marketname) {
		synchronized(lockSelectContext) {
			if(mapOfClosedServer != null) {
				String msg = new StringBuffer("closing procedure for server <").append(marketname).append("> executed successfully").toString();
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,msg);
				System.out.println("[" + SystemInfo.getValue() + "]----------------->performing trsp close, server <" + marketname + ">");
				ServerConnection con = (ServerConnection)mapOfClosedServer.remove(marketname);
				con.close();
				if(mapOfClosedServer.isEmpty()) {
					lockSelectContext.notifyAll();
				}	
			}	
			else {
				String msg = new StringBuffer("closing procedure for server <").append(marketname).append("> terminate for timeout").toString();
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,msg);
			}
		}	
	}
	@Override
	public void processClientMessage(ContextMessage msg) {
		synchronized (processClientMsgsLock) {
			if (canProcessClientMessages) {
				forwardClientMessage(msg);
			} else {
				clientMsgStore.add(msg);
			}
		}
	}
	/**
	 * Fills a missing service id with "10" for every BaseItem except inquiries before queueing, so
	 * later routing sees a service id; inquiries are queued as they are.
	 */
	private void forwardClientMessage(ContextMessage msg) {
		if(!(msg instanceof InquireMessage) && msg instanceof BaseItem) {
			Delivery itemKey = ((BaseItem)msg).getServerKey();
			if(itemKey.getServiceID() == null) {
				itemKey.setServiceID(STANDARD_SERVICE_ID);
			}
		}
		queueMessageReceiverFromClient.put(msg);
	}
	/**
	 * Builds all locks, maps and the ServerTable, creates setOfMap in state order 0 available, 1
	 * disconnected, 2 recovering, 3 connected, starts the ContextListener and recovery daemon
	 * threads, and turns on the context log file when the configured level is not OFF.
	 * canProcessClientMessages starts true, so client messages are forwarded as soon as init has
	 * created the client queue.
	 */
	public void initConfiguration() {
		if(AppLogger.isLoggable(AppLogger.MAIN_LOG,Level.SEVERE)) {
			logRecord(Level.SEVERE,"configuration loaded");
		}
		mapOfBufferedOutputStream = new HashMap();
		singleContextInitialized = false;
		unsubsLock = new Lock();
		lockSelectContext = new Lock();
		recoveryInquireLock = new Lock();
		processClientMsgsLock = new Lock();
		emptyClientQueueLock = new Lock();
		emptyServerQueueLock = new Lock();
		/**
		 * Used to track the state of the server trsps
		 */
		mapOfServerState = new HashMap();
		/**
		 * The server trsps indexed by the server entries
		 */
		mapOfTrsp = new HashMap();
		/**
		 *  List of client framework using the services of the server trsp
		 */
		Map listOfClientAvabilityData = Collections.synchronizedMap(new HashMap());
		/**
		 * List of server trsps in connected state
		 */
		Map connectedContext = Collections.synchronizedMap(new HashMap());
		/**
		 * List of server trsps in disconnected state
		 */
		Map disconnectedContext = Collections.synchronizedMap(new HashMap());
		/**
		 * List of server trsps in recover state
		 */
		Map recoveringContext = Collections.synchronizedMap(new HashMap());
		mapOfMarketVsToolIdentifier = Collections.synchronizedMap(new LoggingMap2("mapOfMarketVsToolIdentifier"));
		mapOfClosedServer = new HashMap();
		/**
		 * Inquiry recovery association
		 */
		inquiresRecovery = new HashMap();
		/**
		 * List of sent inquires response waiting
		 */
		inquiresSent = new HashMap();
		mapOfSubmitBinaryRunnable = Collections.synchronizedMap(new HashMap());
		/**
		 * List of inquires that has to be sent back because a server link has problems
		 */
		inquiresToRetry = new HashMap();
		/**
		 * List of IDs of OutboundMessages that have been sent when server is online not during the recovery phase and have to be restarted
		 *  if the server link crashes.
		 */
		inquireToRetryLimited = new HashSet();
		array = new ServerTable();
		mapOfClassname = new LoggingMap2("mapOfClassname");
		// The crash list is a DataSourceTableModel given this manager, but this class uses it only
		// through its Map methods, with subkeys as both key and value.
		listOfServerCrash = new DataSourceTableModel(this);
		mapOfConnectionStatus = new LoggingMap2("mapOfConnectionStatus");
		mapOfSubscription = new LoggingMap2("mapOfSubscription");
		mapOfSubscribeResponse = new LoggingMap2("mapOfSubscribeResponse");
		mapOfSpecialSubscription = new LoggingMap2("mapOfSpecialSubscription");
		mapOfToolIdentifierSubscribe = new LoggingMap2("mapOfToolIdentifierSubscribe");
		mapOfUnitSubmit = new LoggingMap2("mapOfUnitSubmit");
		mapOfRecoverySubscription = Collections.synchronizedMap(new LoggingMap2("mapOfRecoverySubscription"));
		mapOfRecoverySubmit = Collections.synchronizedMap(new LoggingMap2("mapOfRecoverySubmit"));
		mapOfRecoveryToolIdentifier = Collections.synchronizedMap(new LoggingMap2("mapOfRecoveryToolIdentifier"));
		listOfUnsubscribeDuringRecovering = Collections.synchronizedMap(new LoggingMap2("listOfUnsubscribeDuringRecovering"));
		setOfMap = new Map[4];
		setOfMap[0] = listOfClientAvabilityData;
		setOfMap[1] = disconnectedContext;
		setOfMap[2] = recoveringContext;
		setOfMap[3] = connectedContext;
		clientMsgStore = new LinkedList(); 
		queueMessageReceiveFromServer = new MessageQueue("message received from server");
		contextMessageReceiver = new ContextMessageReceiver(this);
		Thread t = new Thread(contextMessageReceiver);
		t.setName("ContextListener Thread");
		t.setDaemon(true);
		t.start();
		canProcessClientMessages = true;
		recoveryRunnable = new RecoveryTask(this);
		Thread rt = new Thread(recoveryRunnable,"recovery thread");
		rt.setDaemon(true);
		rt.start();
		if(!Level.parse(ConfigLoader.logLevel).equals(Level.OFF)) {
			Logger contextLogger = AppLogger.getLogger("Context Manager",Level.parse(ConfigLoader.logLevel));
			AppLogger.addFileHandler(ConfigLoader.logFile,15000000,10,contextLogger,AppLogger.getFormatter());
		}
		unrepliedMessages = new UnrepliedMessageManager(this);
	}
	/**
	 * Resets the connected and recovery flags, creates the client queue and starts the non-daemon
	 * MESSAGE RECEIVER thread running ResyncTask.
	 */
	public void init() {
		setClientConnected(false);
		setRecoveryAllowed(false);
		stopContextListenerQueue = false;
		queueMessageReceiverFromClient = new MessageQueue("message received from client");
		messageReceiverRunnable  = new ResyncTask(this);
		Thread t = new Thread(messageReceiverRunnable);
		t.setName("MESSAGE RECEIVER");
		t.start();
	}
	
	/**
	 * Registers the message with unrepliedMessages under the connection's server name before
	 * sending, so a reply arriving quickly can already be matched. req must be both a
	 * ContextMessage and an OutboundMessage, and con must be in mapOfServerState. A
	 * TransportException is not rethrown: if the message carries a prepared failure reply, that
	 * reply goes to dispatchReply as if the server had sent it; otherwise the failure passes
	 * silently.
	 */
	private void sendToServer(ServerConnection con,Object req) {
		ContextMessage message = (ContextMessage)req;
		try {
			if(AppLogger.isLoggable("Context Manager",Level.CONFIG)) {
				StringBuffer buffer = new StringBuffer().append(req).append(" on ").append(con).append("\n");
				logContext(Level.CONFIG,buffer.toString());
			}
			unrepliedMessages.registerForServer(((ServerState)mapOfServerState.get(con)).entry.getName(),(OutboundMessage)req);
			con.send(req);
		}catch(TransportException trspEx) {
			OutboundMessage f = (OutboundMessage)message;
			if(f.hasFailureReply()) dispatchReply(f.getFailureReply());
		}
		
	}
	/**
	 * Creates one connection per configured entry, each starting in state 0, listed by name in
	 * setOfMap[0] and with this manager as listener. The configuration is set on every connection
	 * before any message is sent; then each connection gets a MarketMessage with its name, type
	 * and service id as its first message.
	 */
	private void createServerTrsps() {
		List list = ConfigLoader.serverList;
		// Loaded once here and shared by all connections.
		conf = FastEntryKeyDispatcher.load(new ConnectionConfig());
		Map groupMarket = new HashMap();
		for( int i = 0; i < list.size(); i++) {
			ServerConnection con  = ServerConnectionFactory.createConnection(conf.getConnectionType());
			ServerEntry2 e = (ServerEntry2)list.get(i);
			ServerState state = new ServerState();
			state.entry = e;
			state.state = 0;
			mapOfServerState.put(con,state);
			mapOfTrsp.put(e,con);
			con.setListener(this);
			MarketMessage key = new MarketMessage(e.getName(),e.getType(),e.getServiceId());
			setOfMap[0].put(e.getName(),con);
			groupMarket.put(key,con);
		}
		for(Iterator iter = groupMarket.keySet().iterator();iter.hasNext();) {
			((ServerConnection)groupMarket.get(iter.next())).setConfig(conf);
		}	
		for(Iterator i = groupMarket.keySet().iterator();i.hasNext();) {
			ContextMessage msg = (ContextMessage)i.next();
			sendToServer((ServerConnection)groupMarket.get(msg),msg);
		}
		// Prevents a second accepted login from building duplicate connections.
		singleContextInitialized = true;
	}
	@Override
	public void onLoginRequest(ToolIdentifier unit,LoginMessage message) {
		loginMessage = new LoginMessage(
				message.getUsername(),
				message.getPassword(),
				message.getMemberCode(),
				message.getProperties(),message.getToolIdentifier().copy());
		userName = message.getUsername();
		memberCode = message.getMemberCode();
		Delivery sKey = new Delivery();
		sKey.setServiceID(STANDARD_SERVICE_ID);
		LoginRequest request = new LoginRequest(unit,sKey,message.getUsername(),message.getPassword(),message.getMemberCode(),message.getProperties());
		request.dispatch(this);
	}
	@Override
	public void onLoginAccepted(ToolIdentifier unitIdentifier,LoginRequest message) {
		loginToolIdentifier = unitIdentifier.copy();
		// Connections are created only on the first accepted login.
		if(!singleContextInitialized)createServerTrsps();
		Map listOfContext = setOfMap[0];
		Map listOfRecoveringContext = setOfMap[2];
		if(listOfContext.isEmpty()) {
			listOfContext = listOfRecoveringContext;
		}
		if(!listOfContext.isEmpty()) {
			Map msgToSend = new HashMap();
			for(Iterator i = listOfContext.keySet().iterator(); i.hasNext();){
				String nextKey = (String)i.next();
				message.getServerKey().setServerName(nextKey);
				msgToSend.put(message,(ServerConnection)listOfContext.get(nextKey));
				if(i.hasNext()) {
					message = message.copy();
				}	
			}	
			if(!lnkReplaced) {
				for(Iterator keySetIter = msgToSend.keySet().iterator();keySetIter.hasNext();) {
					 LoginRequest msg = ((LoginRequest)keySetIter.next());
					 sendToServer((ServerConnection)msgToSend.get(msg),msg);
				}	
			}
		}	
		else {
			LoginResultNotify loginResult = new LoginResultNotify(loginToolIdentifier,false,GK_INVALID_SERVER);
			loginResult.dispatch(toolApiCallBackListener);
		}	
	}	
	@Override
	public void onPriceInfo(ToolIdentifier unitTool, Delivery itemKey, String itemKeys[], InquireMessage rows) {
		ReplyMessage dr = new ReplyMessage(rows);
		dr.setRecovery(false);
		registerInquire(rows, dr);
	}
	/**
	 * Tracks only first-time retriable inquiries: they go into inquiresSent by message id, and
	 * retry-limited ones also into inquireToRetryLimited, so onInquireNotify can re-send or park
	 * them after a failure. The reply wrapper is dispatched back to this manager in every case,
	 * after this bookkeeping.
	 */
	private void registerInquire(InquireMessage rows, ReplyMessage dr) {
		if(!rows.isRecovery() && rows.isRetriable()) {
			Long key = new Long(dr.getMessageId());
			synchronized(recoveryInquireLock) {
				if(AppLogger.isLoggable("Context Manager", Level.FINEST))
					ContextManager.this.logContext(Level.FINEST, "########### Inserisco in inquiresSent L="+key+", msg="+ dr);
				inquiresSent.put(key, dr);

				if(rows.isRetryLimited()) inquireToRetryLimited.add(key);
			}
		}
		dr.dispatch(ContextManager.this);
	}
	@Override
	public void onInquire(InquireMessage rows) {
		ReplyMessage dr = null;
		if(rows instanceof RefreshTimerTask) {
			dr = new RefreshReplyMessage((RefreshTimerTask)rows);
		}
		else if(rows instanceof UserLoadCriteriaInquire) {
			dr = new UserLoadReplyMessage((UserLoadCriteriaInquire)rows);
		}
		registerInquire(rows, dr);
	}
	@Override
	public void onRoutedMessage(ToolIdentifier unitTool, Delivery itemKey, String className, String itemKeys[], ReplyMessage request) {
		String[] marketServerTuple = new String[3];
		ServerConnection con = selectContext(unitTool,itemKey,marketServerTuple);
		String subkey = buildKey(marketServerTuple[0],marketServerTuple[1],marketServerTuple[2]);
		if(con != null) {
			request.setKey(subkey);
			sendToServer(con,request);
		}
		else {
			unrepliedMessages.discard(request,true);
			InquireMessageData message = new InquireMessageData(unitTool,itemKey,subkey,request.getMessageId());
			message.setClassName(itemKeys[0]);
			message.setSpecification(GK_NO_MARKET_CONTEXT);
			message.setSuccess(false);
			message.setRecovery(request.isRecovery());
			dispatchReply(message);
		}
	}
	@Override
	public SystemLevelApi getSystemLevelApi() {
		return this;
	}
	@Override
	public List getServerList() {
		return ConfigLoader.serverList;
	}
	@Override
	public List getServerNames() {
		List list = new ArrayList();
		for(int i=0;i<ConfigLoader.serverList.size();i++){
			ServerEntry2 se = (ServerEntry2)ConfigLoader.serverList.get(i);
			list.add(se.getName());
		}
		return list;
	}
	@Override
	public String getVersion() {
		return DialogWindowListener.version;
	}
	@Override
	public ConnectionInfo getConnectionInfo() {
		Map listOfContext = setOfMap[3];
		if(listOfContext == null || listOfContext.isEmpty()){
			listOfContext = setOfMap[1];
		}
		if(listOfContext == null || listOfContext.isEmpty()){
			listOfContext = setOfMap[0];
		}
		if(listOfContext == null || listOfContext.isEmpty()){
			listOfContext = setOfMap[2];
		}
		if(listOfContext == null || listOfContext.isEmpty()) {
			return null;
		} else {
			ServerConnection con = (ServerConnection)listOfContext.values().iterator().next();
			return con.getConnectionInfo();
		}
	}
	@Override
	public void onStartupResult(ToolIdentifier arg0, boolean arg1) {
		if (arg1) {
			queueMessageReceiveFromServer.clear();
			if(AppLogger.isLoggable(AppLogger.MAIN_LOG,Level.SEVERE)) {
				logRecord(Level.SEVERE,"startup failed\n");
			}
			forwardClientMessage(loginMessage);
		}
	}
	@Override
	public void onUserLoadReply(ToolIdentifier arg0, Delivery key,
			String[] arg1, UserLoadReplyMessage arg2, boolean arg3, String arg4) {
		String[] marketServerTuple = new String[3];
		ServerConnection con = selectContext(arg0,key,marketServerTuple);
		if(con != null) {
			sendToServer(con,arg2);
		}
	}
	@Override
	public void onRefreshReply(ToolIdentifier arg0, Delivery key,
			String[] arg1, RefreshReplyMessage arg2) {
		String[] marketServerTuple = new String[3];
		ServerConnection con = selectContext(arg0,key,marketServerTuple);
		if(con != null) {
			sendToServer(con,arg2);
		}
	}
	@Override
	public void onSubmitBinary(ToolIdentifier unitTool, Delivery itemKey, String className, long messageID, BinarySubmit submitMessage) {
		SubmitBinaryTask task = new SubmitBinaryTask(unitTool,itemKey,messageID,ConfigLoader.submitBinaryChunkSize,ConfigLoader.submitBinaryTimeout,
				submitMessage,this,submitMessage.getPayload());
		mapOfSubmitBinaryRunnable.put(messageID,task);
		Thread binarySendingThread = new Thread(task,"submit binary <"+messageID+">");
		binarySendingThread.start();
	}
	@Override
	public void onNotifyMap(ToolIdentifier unitTool, Map table) {
		System.out.println(" --------------------------------------------- notifing <" + table + ">");
		onUnitStatus(unitTool,null,DataConverter.mapToString(table));
	}
	@Override
	public void onServerList(ServerListTask task){
		task.dispatch(this);
	}
	@Override
	public void onSubmitMessage(ToolIdentifier unitTool, Delivery itemKey, String className, byte[] data, SubmitMessage submitMessage) {
		String[] marketServerTuple = new String[3];
		ServerConnection con = selectContext(unitTool,itemKey,marketServerTuple);
		String serviceName = marketServerTuple[0];
		String marketName = marketServerTuple[1];
		String serverName = marketServerTuple[2];
		String serviceName_01 = itemKey.getServerName();
		String subkey = buildKey(serviceName,marketName,serverName);
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("submit key <").append(subkey).append(">").toString());
		// The resolved service id is stored on the unit whether or not a server was found.
		unitTool.setAttribute("service",serviceName);
		if(con != null) {
			// The pin uses the server name carried by the item key, which may be null, not the
			// resolved one.
			mapOfMarketVsToolIdentifier.put(unitTool.getId(),serviceName_01);
			String status = (String)mapOfConnectionStatus.get(subkey);
			if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("submit connection status <").append(status).append(">").toString());
			if(status != null) {
				/*
				 * Server is in recovery phase
				 */
				String forSubmitRecoveryKey = submitKey(subkey);
				Map unitForSubmitRecovery = (Map)mapOfRecoveryToolIdentifier.get(forSubmitRecoveryKey);
				if(unitForSubmitRecovery == null) {
					unitForSubmitRecovery = Collections.synchronizedMap(new LoggingMap2("mapOfRecoveryToolIdentifier ["+forSubmitRecoveryKey+"]"));
					mapOfRecoveryToolIdentifier.put(forSubmitRecoveryKey,unitForSubmitRecovery);
				}	
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("submit add [").append(unitTool).append("] to list of recovery unit").toString());
				unitForSubmitRecovery.put(unitTool,unitTool);	
				onUnitStatus(unitTool.copy(),status,null);
			}	
			else {
				Map submitUnit = (Map)mapOfUnitSubmit.get(subkey);
				if(submitUnit == null) {
					submitUnit = Collections.synchronizedMap(new LoggingMap2("mapOfUnitSubmit ["+subkey+"]"));
					mapOfUnitSubmit.put(subkey,submitUnit);
				}
				if(!submitUnit.containsKey(unitTool)) {
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("submit add [").append(unitTool).append("] to list of submit").toString());
					submitUnit.put(unitTool,unitTool);
				}
			}
			submitMessage.setKey(subkey);
			sendToServer(con,submitMessage);
		}
		else{
			unrepliedMessages.discard(submitMessage,true);
			if(AppLogger.isLoggable("Context Manager",Level.SEVERE))logContext(Level.SEVERE,new StringBuffer().append("submit <").append(GK_NO_MARKET_CONTEXT).append(">").toString());
			SubmitResultMessage failedSubmit = new FailedSubmit(unitTool,itemKey,className,null,submitMessage.getMessageId(),3);
			failedSubmit.setSuccess(false);
			failedSubmit.setSpecification(GK_NO_MARKET_CONTEXT);
			dispatchReply(failedSubmit);
		}
	}
	@Override
	public void onSubmitRequest(ToolIdentifier unitTool, Delivery itemKey, String[] itemKeys, SubmitMessage message) {
		TradingWindowTask task = new TradingWindowTask(message);
		task.setRecovery(false);
		task.dispatch(this);
	}
	@Override
	public void onTradingReply(ToolIdentifier unitTool, Delivery itemKey, String[] itemKeys, TradingWindowTask message, String className) {
		String[] marketServerTuple = new String[3];
		ServerConnection con = selectContext(unitTool,itemKey,marketServerTuple);
		String serviceName = marketServerTuple[0];
		String marketName = marketServerTuple[1];
		String serverName = marketServerTuple[2];
		String serviceName_01 = itemKey.getServerName();
		String subkey = buildKey(serviceName,marketName,serverName);
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("submit key <").append(subkey).append(">").toString());
		unitTool.setAttribute("service",serviceName);
		if(con != null) {
			mapOfMarketVsToolIdentifier.put(unitTool.getId(),serviceName_01);
			String status = (String)mapOfConnectionStatus.get(subkey);
			if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("submit connection status <").append(status).append(">").toString());
			if(status != null) {
				/*
				 * Server is in recovery phase
				 */
				String forSubmitRecoveryKey = submitKey(subkey);
				Map unitForSubmitRecovery = (Map)mapOfRecoveryToolIdentifier.get(forSubmitRecoveryKey);
				if(unitForSubmitRecovery == null) {
					unitForSubmitRecovery = Collections.synchronizedMap(new LoggingMap2("mapOfRecoveryToolIdentifier ["+forSubmitRecoveryKey+"]"));
					mapOfRecoveryToolIdentifier.put(forSubmitRecoveryKey,unitForSubmitRecovery);
				}	
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("submit add [").append(unitTool).append("] to list of recovery unit").toString());
				unitForSubmitRecovery.put(unitTool,unitTool);	
				onUnitStatus(unitTool.copy(),status,null);
			}	
			else {
				Map submitUnit = (Map)mapOfUnitSubmit.get(subkey);
				if(submitUnit == null) {
					submitUnit = Collections.synchronizedMap(new LoggingMap2("mapOfUnitSubmit ["+subkey+"]"));
					mapOfUnitSubmit.put(subkey,submitUnit);
				}
				if(!submitUnit.containsKey(unitTool)) {
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("submit add [").append(unitTool).append("] to list of submit").toString());
					submitUnit.put(unitTool,unitTool);
				}
			}
			message.setKey(subkey);
			sendToServer(con,message);
		}
		else{
			unrepliedMessages.discard(message,true);
			if(AppLogger.isLoggable("Context Manager",Level.SEVERE))logContext(Level.SEVERE,new StringBuffer().append("submit <").append(GK_NO_MARKET_CONTEXT).append(">").toString());
			FailedWindowMessage failedSubmit = new FailedWindowMessage(unitTool,itemKey,itemKeys[0],null,message.getMessageId());
			failedSubmit.setSuccess(false);
			failedSubmit.setSpecification(GK_NO_MARKET_CONTEXT);
			dispatchReply(failedSubmit);
		}
	}
	@Override
	public void onUnitRemove(ToolIdentifier unitTool, Delivery itemKey) {
		String[] marketServerTuple = new String[3];
		ServerConnection con = selectContext(unitTool,itemKey,marketServerTuple);
		String subkey = buildKey(marketServerTuple[0],marketServerTuple[1],marketServerTuple[2]);
		if(con != null) {
			String key = unitTool.getId();
			/**
			 * Remove mapping from unit tool and server
			 */
			mapOfMarketVsToolIdentifier.remove(key);
			String status = (String)mapOfConnectionStatus.get(subkey);
			if(status != null) {
				Map unitSubscribe = (Map)mapOfToolIdentifierSubscribe.get(subkey);
				if(unitSubscribe != null) {
					unitSubscribe.remove(unitTool);
					if(unitSubscribe.isEmpty()) mapOfToolIdentifierSubscribe.remove(subkey);
				}
				String subscriptionRecoveryKey = subscribeKey(subkey);
				Map unitRecovery = (Map)mapOfRecoveryToolIdentifier.get(subscriptionRecoveryKey);
				if(unitRecovery != null) {
					unitRecovery.remove(unitTool);
					if(unitRecovery.isEmpty())mapOfRecoveryToolIdentifier.remove(subscriptionRecoveryKey);
				}	
				synchronized(unsubsLock) {
					if(mapOfSubscription.remove(key) != null) {
						listOfUnsubscribeDuringRecovering.put(key,key);
					}
				}
				Map submitUnit = (Map)mapOfUnitSubmit.get(subkey);
				if(submitUnit != null) {
					submitUnit.remove(unitTool);
					if(submitUnit.isEmpty()) mapOfUnitSubmit.remove(subkey);
				}
				String submitRecoveryKey = submitKey(subkey);
				Map unitForSubmitRecovery = (Map)mapOfRecoveryToolIdentifier.get(submitRecoveryKey);
				if(unitForSubmitRecovery != null) {
					unitForSubmitRecovery.remove(unitTool);
					if(unitForSubmitRecovery.isEmpty())mapOfRecoveryToolIdentifier.remove(submitRecoveryKey);
				}	
			}
			// Submit bookkeeping is cleared whether or not the key is in recovery; when the full
			// key has no entry, the two-part key of service id and market id is tried, e.g.
			// "10_DB".
			Map submitUnit = (Map)mapOfUnitSubmit.get(subkey);
			if(submitUnit != null) {
				submitUnit.remove(unitTool);
				if(submitUnit.isEmpty()) mapOfUnitSubmit.remove(subkey);
			}
			else {
				String subkey2 = buildUnitKey(itemKey.getServiceID(),itemKey.getMarketID());
				submitUnit = (Map)mapOfUnitSubmit.get(subkey2);
				if(submitUnit != null) {
					submitUnit.remove(unitTool);
					if(submitUnit.isEmpty()) mapOfUnitSubmit.remove(subkey2);
				}
			}
			UnitRecoveryMessage unitMessage = new UnitRecoveryMessage(unitTool,false);
			sendToServer(con,unitMessage);
		}
	}
	@Override
	public void onUnitAdd(ToolIdentifier unitTool, Delivery itemKey, String[] itemKeys, UnitMessage message) {
		String[] marketServerTuple = new String[3];
		ServerConnection con = selectContext(unitTool,itemKey,marketServerTuple);
		if(con != null) {
			String serviceName = marketServerTuple[0];
			String marketName = marketServerTuple[1];
			String serviceName_01 = marketServerTuple[2];
			String serviceName_02 = itemKey.getServerName();
			if(serviceName_02 != null) {
				serviceName_01 = serviceName_02;
			}
			mapOfMarketVsToolIdentifier.put(unitTool.getId(),serviceName_01);
			String subkey = buildKey(serviceName,marketName,serviceName_01);
			Map submitUnit = (Map)mapOfUnitSubmit.get(subkey);
			if(submitUnit == null) {
				submitUnit = Collections.synchronizedMap(new LoggingMap2("mapOfUnitSubmit ["+subkey+"]"));
				mapOfUnitSubmit.put(subkey,submitUnit);
			}
			if(!submitUnit.containsKey(unitTool)) {
				submitUnit.put(unitTool,unitTool);
			}
		}
	}
	@Override
	public void onSubscribeRequest(ToolIdentifier unitTool, Delivery itemKey, String[] itemKeys, SubscribeMessage message) {
		SubscribeRequest request = new SubscribeRequest(message);
		request.setRecovery(false);
		request.dispatch(this);
	}
	@Override
	public void onSubscribeReply(ToolIdentifier unitTool, Delivery itemKey, String[] itemKeys, SubscribeRequest message, boolean isResubscribe, String className) {
		String[] marketServerTuple = new String[3];
		String key = unitTool.getId();
		boolean alreadyRegistered = mapOfMarketVsToolIdentifier.containsKey(key);
		if((!alreadyRegistered && !isResubscribe) || (alreadyRegistered && isResubscribe)) { 
			if(isResubscribe) {
				mapOfMarketVsToolIdentifier.remove(key);
				mapOfClassname.remove(key);
			}	
			ServerConnection con = selectContext(unitTool,itemKey,marketServerTuple);
			// The request carries the resolved server name, or null when no connected server was
			// found.
			message.setServerName(con == null ? null : marketServerTuple[2]);

			String serviceName = marketServerTuple[0];
			String marketName = marketServerTuple[1];
			String serverName = marketServerTuple[2];
			String subkey = buildKey(serviceName,marketName,serverName);
			// For a resubscription with no resolved server on a key marked GK_SERVER_DOWN, the key
			// carries the literal server text "null", e.g. "10_DB_null", the form
			// updateConnectionStatus files that status's subscriptions under.
			if(isResubscribe && serverName == null) {
				String status = (String)mapOfConnectionStatus.get(subkey);
				if("GK_SERVER_DOWN".equals(status)) {
					subkey = buildKey(serviceName,marketName,String.valueOf((Object)null));
				}
			}
			// The pin is rewritten with the resolved server, even when that is null.
			mapOfMarketVsToolIdentifier.put(key,serverName);
			if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe key <").append(subkey).append(">").toString());
			SubscribeMessage subscribeMessage = message.getSubscribeMessage();
			// Only recoverable subscriptions are remembered for re-sending after a crash.
			if(subscribeMessage.isRecoverable()) {
				mapOfSubscription.put(key,message);
			}
			message.setKey(subkey);
			boolean added = false;
			// A resubscription for a unit unsubscribed while parked is dropped here; the check
			// also consumes that mark.
			synchronized(unsubsLock) {
				added = isResubscribe && isUnsubscribeDuringRecovery(key);
				if(added && isResubscribe) {
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe not executed!!!!!").toString());
					return;
				}
			}
			if(con != null) {
				String status = (String)mapOfConnectionStatus.get(subkey);
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe connection status <").append(status).append(">").toString());
				boolean error = status != null;
				// A recorded status means the key is down: the unit is parked under subkey_SUBS
				// and told the status only when it differs from its STATUS attribute, so repeated
				// resubscriptions do not repeat the same notice.
				if(error) {
					/*
					 * Server is in recovery phase
					 */
					String forSubscriptionRecoveryKey = subscribeKey(subkey);
					Map unitForSubscriptionRecovery = (Map)mapOfRecoveryToolIdentifier.get(forSubscriptionRecoveryKey);
					if(unitForSubscriptionRecovery == null) {
						unitForSubscriptionRecovery = Collections.synchronizedMap(new LoggingMap2("mapOfRecoveryToolIdentifier ["+forSubscriptionRecoveryKey+"]"));
						mapOfRecoveryToolIdentifier.put(forSubscriptionRecoveryKey,unitForSubscriptionRecovery);
					}	
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe add [").append(unitTool).append("] to list of recovery unit").toString());
					unitForSubscriptionRecovery.put(unitTool,unitTool);
					String toolStatus = unitTool.getAttribute("STATUS");
					if(toolStatus == null) {
						unitTool.setAttribute("STATUS",status);
						onUnitStatus(unitTool.copy(),status,null);
					} else {
						if(!toolStatus.equals(status)) {
							unitTool.setAttribute("STATUS",status);
							onUnitStatus(unitTool.copy(),status,null);
						}	
					}	
				}	
				else {
					Map subscription = (Map)mapOfToolIdentifierSubscribe.get(subkey);
					if(subscription == null) {
						subscription = Collections.synchronizedMap(new LoggingMap2("mapOfToolIdentifierSubscribe <" + subkey + ">"));
						mapOfToolIdentifierSubscribe.put(subkey,subscription);
					}	
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe add [").append(unitTool).append("] to list of subscribe").toString());
					subscription.put(unitTool,unitTool);
				}
				// A resubscription on a down key is answered as failed with that status and not
				// sent; a first subscription on a down key is still sent.
				if(error && isResubscribe) {
					unrepliedMessages.discard(message,true);
					FailedSubscribeMessage alertMessage = new FailedSubscribeMessage(unitTool,itemKey,message.getMessageId(),isResubscribe,subkey,itemKeys[0],null);
					alertMessage.setSuccess(false);
					alertMessage.setSpecification(status);
					dispatchReply(alertMessage);
					return;
				}	
				sendToServer(con,message);
			}
			else {
				// Without a server both kinds get a failed reply with GK_NO_MARKET_CONTEXT,
				// differing only in the resubscribe flag. If the key is down, a recoverable
				// request is also queued for re-sending under subkey and the unit is told
				// CONNECTION_CRASH.
				unrepliedMessages.discard(message,true);
				if(AppLogger.isLoggable("Context Manager",Level.SEVERE))logContext(Level.SEVERE,new StringBuffer().append("subscribe <").append(GK_NO_MARKET_CONTEXT).append(">").toString());
				if(!isResubscribe) {
					FailedSubscribeMessage alertMessage = new FailedSubscribeMessage(unitTool,itemKey,message.getMessageId(),false,subkey,itemKeys[0],null);
					alertMessage.setSuccess(false);
					alertMessage.setSpecification(GK_NO_MARKET_CONTEXT);
					dispatchReply(alertMessage);
				}
				else { 
					FailedSubscribeMessage alertMessage = new FailedSubscribeMessage(unitTool,itemKey,message.getMessageId(),true,subkey,itemKeys[0],null);
					alertMessage.setSuccess(false);
					alertMessage.setSpecification(GK_NO_MARKET_CONTEXT);
					dispatchReply(alertMessage);
				}	
				String status = (String)mapOfConnectionStatus.get(subkey);
				if(status != null) {
					if(subscribeMessage.isRecoverable()) {
						Set recoverySubscription = (Set)mapOfRecoverySubscription.get(subkey);
						if(recoverySubscription == null) {
							recoverySubscription = Collections.synchronizedSet(new LoggingTreeSet("mapOfRecoverySubscription ["+subkey+"]"));
							mapOfRecoverySubscription.put(subkey,recoverySubscription);
						}
						if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("Subscribe ").append(message.getSubject()).append(" added to recovery list\n").toString());
						recoverySubscription.add(message);
					}
					onUnitStatus(unitTool.copy(),"CONNECTION_CRASH",null);
				}	
			}	
		}
		else {	
			// A rejected first subscription gets a failed reply; a rejected resubscription is only
			// logged, at SEVERE when the unit was never pinned.
			if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe ").append(message.getSubject()).append(" failed spec <Unit already assigned to another subscription>\n").toString());
			if(!alreadyRegistered && isResubscribe) {
				if(AppLogger.isLoggable("Context Manager",Level.SEVERE))logContext(Level.SEVERE,new StringBuffer("subscribe ").append(message.getSubject()).append(" failed spec <Unit is in recovery state but it is never assigned>\n").toString());
			}	
			if(!isResubscribe) {
				unrepliedMessages.discard(message,true);
				FailedSubscribeMessage alertMessage = new FailedSubscribeMessage(unitTool,itemKey,message.getMessageId(),false,message.getKey(),itemKeys[0],null);
				alertMessage.setSuccess(false);
				alertMessage.setSpecification(GK_NO_MARKET_CONTEXT);
				dispatchReply(alertMessage);
			}
		}
	}
	@Override
	public void onServiceStatusRequest(ToolIdentifier unitTool, Delivery itemKey, String[] itemKeys, ServiceStatusSubscribe message, String className, boolean isResubscribe) {
		synchronized(lockSelectContext) {
			Map listOfRecoveringContext = setOfMap[3];
			if(listOfRecoveringContext != null) {
				ServerConnection con = (ServerConnection)listOfRecoveringContext.get(itemKey.getServerName());
				if(con != null) {	
					String subkey = buildKey(STANDARD_SERVICE_ID,STANDARD_MARKET,itemKey.getServerName());
					Map subscription = (Map)mapOfSpecialSubscription.get(subkey);
					if(subscription == null) {
						subscription = Collections.synchronizedMap(new HashMap());
						mapOfSpecialSubscription.put(subkey,subscription);
					}	
					subscription.put(new Long(message.getMessageId()),message);
					sendToServer(con,message);
				}
			}	
		}	
	}
	@Override
	public void onUserAllocationRequest(ToolIdentifier unitTool, Delivery itemKey, String[] itemKeys, UserAllocationSubscribe message, String className, boolean isResubscribe) {
		synchronized(lockSelectContext) {
			Map listOfRecoveringContext = setOfMap[3];
			if(listOfRecoveringContext != null) {
				ServerConnection con = (ServerConnection)listOfRecoveringContext.get(itemKey.getServerName());
				if(con != null) {	
					String subkey = buildKey(STANDARD_SERVICE_ID,STANDARD_MARKET,itemKey.getServerName());
					Map subscription = (Map)mapOfSpecialSubscription.get(subkey);
					if(subscription == null) {
						subscription = Collections.synchronizedMap(new HashMap());
						mapOfSpecialSubscription.put(subkey,subscription);
					}	
					subscription.put(new Long(message.getMessageId()),message);
					sendToServer(con,message);
				}
			}	
		}
	}
	@Override
	public void onUnsubscribeMessage(ToolIdentifier unitTool, Delivery itemKey, UnsubscribeMessage message) {
		UnsubscribeRequest request = new UnsubscribeRequest(message);
		request.setRecovery(false);
		request.dispatch(this);
	}
	@Override
	public void onUnsubscribeReply(ToolIdentifier unitTool, Delivery itemKey, UnsubscribeRequest message, String className) {
		synchronized(lockSelectContext) {
			String[] marketServerTuple = new String[3];
			ServerConnection con = selectContext(unitTool,itemKey,marketServerTuple);
			String serviceName = marketServerTuple[0];
			String marketName = marketServerTuple[1];
			String serverName = marketServerTuple[2];
			String serviceName_01 = itemKey.getServerName();
			String subkey = null;
			// With neither a resolved nor an item-key server name the key uses the literal "null"
			// server, e.g. "10_DB_null".
			if(serverName == null && serviceName_01 == null) {
				subkey = buildKey(serviceName,marketName,String.valueOf((Object)null));
			}
			else {
				subkey = buildKey(serviceName,marketName,serverName);
			}
			String key = unitTool.getId();
			// The unit stays pinned to the resolved server, possibly null, until
			// onUnsubscribeNotify clears it.
			mapOfMarketVsToolIdentifier.put(key,serverName);
			if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("unsubscribe key <").append(subkey).append(">").toString());
			synchronized(unsubsLock){
				if(mapOfToolIdentifierSubscribe.containsKey(subkey)){
					if(con != null) {
						message.setKey(subkey);
						sendToServer(con,message);
					}
					else{
						unrepliedMessages.discard(message,true);
						if(AppLogger.isLoggable("Context Manager",Level.SEVERE))logContext(Level.SEVERE,new StringBuffer().append("unsubscribe <").append(GK_NO_MARKET_CONTEXT).append(">").toString());
						FailedUnsubscribeMessage alertMessage = new FailedUnsubscribeMessage(unitTool,itemKey,message.getMessageId(),subkey);
						alertMessage.setSuccess(false);
						alertMessage.setSpecification(GK_NO_MARKET_CONTEXT);
						dispatchReply(alertMessage);
					}		
				}
				else{
					unrepliedMessages.discard(message,true);
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("unsubscribe <the subscription is in recovery>").toString());
					listOfUnsubscribeDuringRecovering.put(key,key);
					FailedUnsubscribeMessage alertMessage = new FailedUnsubscribeMessage(unitTool,itemKey,message.getMessageId(),subkey);
					alertMessage.setSuccess(true);
					alertMessage.setSpecification("Recovering");
					dispatchReply(alertMessage);
					if(con != null) {
						UnitRecoveryMessage unitMessage = new UnitRecoveryMessage(unitTool,false);
						sendToServer(con,unitMessage);
					}	
				}
			}	
		}	
	}
	/**
	 * Resolves service, market and server for a unit and returns the connection only if that
	 * server is in the connected map, else null. The server name comes from the unit's pin, then
	 * the item key, and a blank name counts as none. The service defaults to "10" and is written
	 * back into the item key; the market defaults to "DB". The resolved triple is written into
	 * marketServerTuple even when null is returned.
	 */
	private ServerConnection selectContext(ToolIdentifier unitTool, Delivery itemKey, String[] marketServerTuple){
		synchronized(lockSelectContext) {
			Map listOfRecoveringContext = setOfMap[3];
			ServerConnection con = null;
			String serviceName = itemKey.getServiceID();
			String marketName = itemKey.getMarketID();
			String serverName = (String)mapOfMarketVsToolIdentifier.get(unitTool.getId());
			if(serverName == null) serverName = itemKey.getServerName();
			if(serviceName == null) {
				serviceName = STANDARD_SERVICE_ID;
				itemKey.setServiceID(serviceName);
			}	
			if(serverName != null && serverName.trim().equals("")) {
				serverName = null;
			}	
			// With neither market nor server the server comes from the table, falling back to the
			// first connected server; e.g. an empty item key and no pin gives ("10", "DB", cell
			// 10/DB). With a market or server given, a missing server comes from the table alone.
			if(marketName == null && serverName == null){
				marketName = STANDARD_MARKET;
				serverName = (String)array.getServer(serviceName,marketName);
				if(serverName == null) {
					java.util.Set nameSet = listOfRecoveringContext.keySet();
					if(nameSet != null && !nameSet.isEmpty()) {
						serverName = (String)listOfRecoveringContext.keySet().iterator().next();
					} else {
						serverName = null;
					}
				}	
			}
			else {
				if(marketName == null) {
					marketName = STANDARD_MARKET;
				}	
				if(serverName == null) {
					serverName = (String)array.getServer(serviceName,marketName);
				}	
			}
			if(serverName == null) {
				if(AppLogger.isLoggable("Context Manager",Level.SEVERE))logContext(Level.SEVERE,new StringBuffer().append("No context for serviceID <").append(serviceName).append("> market <").append(marketName).append(">").toString());
			}	
			marketServerTuple[0] = serviceName;
			marketServerTuple[1] = marketName;
			marketServerTuple[2] = serverName;
			if(serverName != null) {
				con = (ServerConnection)listOfRecoveringContext.get(serverName);
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append(" select trsp [").append(con).append("]\t").append(unitTool).toString());
			}	
			if(con == null) {
				if(AppLogger.isLoggable("Context Manager",Level.SEVERE)) {
					logRecord(
							Level.SEVERE,
							new StringBuffer()
							.append(" ")
							.append(unitTool)
							.append(" No context for")
							.append("serviceID <")
							.append(serviceName)
							.append("> market <")
							.append(marketName)
							.append("> server <")
							.append(serverName)
							.append("> spec <context NOT CONNECTED>")
							.toString()
					);
				}
			}
			return con;
		}
	}
	public boolean getRecoveryAllowed() {
		return recoveryAllowed;
	}
	public void setRecoveryAllowed(boolean recoveryAllowed) {
		this.recoveryAllowed = recoveryAllowed;
	}
	public boolean getClientConnected() {
		return clientConnected;
	}
	public void setClientConnected(boolean clientConnected) {
		this.clientConnected = clientConnected;
	}
	@Override
	public void dispatchReply(Object data) {
		try{
			if(data instanceof SplitContainer){
				Object[] sp = ((Object[])DataConverter.deserialize(((SplitContainer)data).getValue()));
				for( int i = 0; i < sp.length; i++){
					dispatchReply(sp[i]);
				}
				sp = null;
			}
			else{
				if(unrepliedMessages.acceptReply((InboundMessage)data)) {
					enqueueServerMessage(data);
				}
			}	
		}catch(IOException ioEx){
			ioEx.printStackTrace();
		}catch(ClassNotFoundException notSerEx){
			notSerEx.printStackTrace();
		}
	}
	private void printReceivedBytes() {
		StringBuffer msg = new StringBuffer();
		msg.append("received bytes <").append(counterReceived).append(">");
		System.out.println(msg.toString());
	}
	/**
	 * Takes a message from the trsp and forward it to the Context listener
	 * @param data the message read from the trsp
	 * 
	 */
	private void enqueueServerMessage(Object data){
		queueMessageReceiveFromServer.put(data);
	}
	@Override
	public void onException(Throwable e) {
		System.out.println(">>>>>>>>>>>>>>>exception received=" + e.getMessage());
	}
	@Override
	public void onTrspEvent(TrspEvent event) {
		System.out.println(">>>>>>>>>>>>>>>TrspEvent " + event);
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logRecord(Level.CONFIG,new StringBuffer().append(">>>>>>>>>>>>>>>TrspEvent ").append(event).toString());
		toolApiCallBackListener.notifyTransportEvent(event);
		if(event.getType().equals("INSPECT_SENDBUFFER_ON_REPLACE")) {
			// Freezing order: skip recovery, buffer client messages, disallow recovery, move every
			// connection to the recovering map, suspend both worker queues and inform the
			// unreplied tracker, then release the event source's KeyHolder.
			lnkReplaced = true;
			recoveryRunnable.setSkipRecovery(true);
			synchronized (processClientMsgsLock) {
				canProcessClientMessages = false;
			}
			setRecoveryAllowed(false);
			for(Iterator iter = mapOfServerState.values().iterator();iter.hasNext();) {
				ServerState st = null;
				synchronized(lockSelectContext) {
					st = (ServerState)iter.next();
					// For a connection in state 0 or 1, the whole available or disconnected map is
					// moved into the recovering map under the lock and the state becomes 2.
					if(st.state == 0) {
						setOfMap[2].putAll(setOfMap[0]);
						setOfMap[0].clear();
						st.state = 2;
					}
					else if( st.state == 1) {
						setOfMap[2].putAll(setOfMap[1]);
						setOfMap[1].clear();
						st.state = 2;
					}
				}
				// A connection in state 3 has the connected map moved outside the lock and its
				// keys marked GK_SERVER_DOWN through handleServerDown before becoming 2;
				// connections already recovering are left as they are.
				if(st.state != 2){
					setOfMap[2].putAll(setOfMap[st.state]);
					setOfMap[st.state].clear();
					handleServerDown(st.entry.getName());
					st.state = 2;
				}
			}
			// Before login, marking the client connected stops onContextStateChange from deciding
			// the login outcome; the next connect event reports it through fireLoginStatus
			// instead.
			if(beforeLogin) {
				setClientConnected(true);
			}	
			messageReceiverRunnable.suspendQueue();
			unrepliedMessages.onLinkReplacing();
			contextMessageReceiver.suspendQueue();
			((KeyHolder)event.getSource()).release();
		}
		else if(event.getType().equals("LNK_REPLACED")) {
			// Resume order: allow recovery again, resend market and state messages to every
			// recovering server, then reopen client processing and replay buffered messages in
			// arrival order. Each entry is removed before its replay, and Java monitors are
			// reentrant, so processClientMessage can take the same lock and forward it.
			recoveryRunnable.setSkipRecovery(false);
			recoverServerLinks();
			synchronized (processClientMsgsLock) {
				canProcessClientMessages = true;
				{
					for (Iterator it = clientMsgStore.iterator(); it.hasNext();) {
						ContextMessage msg = (ContextMessage) it.next();
						it.remove();
						processClientMessage(msg);
					}
				}
			}	
		}	
		else if(event.getType().equals("LNK_CLOSED")) {
			unrepliedMessages.onLinkClosed();
			toolApiCallBackListener.notifyFatalError("Unable to resume web session.\nThe appication will exit.");
		}
	}
	@Override
	public void onContextStateChange(
			int event,
			int actualState,
			String specification,
			String serverName,
			int loginreply) {
		System.out.println(">>>>>>contextChangeStateNotify(event=" + event + ",actualState=" + actualState + ",aSpecification=" + specification + ",serverName=" + serverName);
		loginReply = loginreply;
		synchronized(lockSelectContext) {
			ServerConnection serverconnection = (ServerConnection)setOfMap[actualState].get(serverName);
			// A server missing from the reported state's map is searched in mapOfServerState by
			// name and its recorded state used instead; if it is not found at all the reported
			// state is kept.
			if(serverconnection == null) {
				StringBuffer sb = new StringBuffer().append("TRSP EVENT ERROR server <").append(serverName).append("> null trsp");
				logContext(Level.SEVERE,sb.toString());
				boolean found = false;
				ServerState foundState = null;
				for(Iterator i = mapOfServerState.values().iterator();!found && i.hasNext();) {
					foundState = (ServerState)i.next();
					found = foundState.entry.getName().equals(serverName);
				}	
				if(found) {
					int newState = foundState.state;
					sb.setLength(0);
					sb.append("TRSP EVENT server <").append(serverName).append("> change state in trsp from <").append(StateNames.stateNames[actualState]).append("> to <").append(newState).append(">");
					logContext(Level.SEVERE,sb.toString());
					actualState = newState;
				}
				else {
					sb.setLength(0);
					sb.append("TRSP EVENT ERROR server <").append(serverName).append("> can't find trsp");
					logContext(Level.SEVERE,sb.toString());
				}
			}
			else {
				ServerState state = (ServerState)mapOfServerState.get(serverconnection);
				if(actualState != state.state) {
					int newState = state.state;
					StringBuffer sb = new StringBuffer().append("TRSP EVENT server <").append(serverName).append("> change state in trsp from <").append(StateNames.stateNames[actualState]).append("> to <").append(newState).append(">");
					logContext(Level.SEVERE,sb.toString());
					actualState = state.state;
				}	
			}	
			StringBuffer sb = new StringBuffer().append("TRSP EVENT server <").append(serverName).append("> state <").append(StateNames.stateNames[actualState]).append("> event <").append(StateNames.eventNames[event]).append("> spec <").append(specification).append(">");
			if(AppLogger.isLoggable("Context Manager",Level.SEVERE)) {
				logContext(Level.SEVERE,sb.toString());
			}
			Map listOfClientAvabilityData = setOfMap[0];
			Map listOfConnectedContext = setOfMap[3];
			Map listOfDisconnectedContext = setOfMap[1];
			Map listOfRecoveringContext = setOfMap[2];
			if( ((actualState == 0 || actualState == 1 || actualState == 2) &&  event == 0)) {
				serverconnection = (ServerConnection)setOfMap[actualState].remove(serverName);
				// If the server was not in the map for its state, the event is ignored, including
				// the login check below.
				if(serverconnection == null) return;
				if(beforeLogin && lnkReplaced) {
					fireLoginStatus(true,"");
				}
				GKTxtMessageServer serverConnected = new GKTxtMessageServer(3,specification);
				listOfConnectedContext.put(serverName,serverconnection);
				ServerState state = (ServerState)mapOfServerState.get(serverconnection);
				state.specification = specification;
				state.state = 3;
				sendToServer(serverconnection,serverConnected);
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("TRSP EVENT adding <").append(serverName).append("> to the list of CONNECTED market").toString());
				// The first server to connect from state 0 starts recoverUnits on the recovering
				// map without resend, which also turns recovery on.
				if( listOfConnectedContext.size() == 1 &&  actualState == 0) {
					recoverUnits(listOfRecoveringContext,false,true);
				}	
				// A server coming back from recovery reloads its user load criteria: a recovering
				// UserLoadCriteriaInquire for the stored user is routed to that server through
				// processClientMessage.
				if(actualState == 2) {
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG)) 
						logContext(Level.CONFIG,new StringBuffer().append("TRSP EVENT server <").append(serverName).append("> need to reload user load criteria").toString());
					UserLoadCriteriaInquire message = new UserLoadCriteriaInquire(loginToolIdentifier,new String[]{"Inquire.System.UserLoadCriteria","User=" + userName},false);
					message.setRecovering(true);
					message.setServerName(serverName);
					message.getServerKey().setServerName(serverName);
					processClientMessage((ContextMessage)message);
				}	
			}
			else if( (actualState == 0 || actualState == 1 || actualState == 2 || actualState == 3) && event == 1) {
				// A recovery event clears the unreplied tracking for the server. A server already
				// recovering stays in its map; others move to the recovering map, and when
				// recovery is allowed their keys are marked GK_SERVER_DOWN too.
				unrepliedMessages.resetServer(serverName);
				if( actualState != 2 ) {
					serverconnection = (ServerConnection)setOfMap[actualState].remove(serverName);
					if(getRecoveryAllowed()) {
						GKTxtMessageServer serverRecovering = new GKTxtMessageServer(2,specification);
						listOfRecoveringContext.put(serverName,serverconnection);
						ServerState state = (ServerState)mapOfServerState.get(serverconnection);
						state.specification = specification;
						state.state = 2;
						sendToServer(serverconnection,serverRecovering);
						handleServerDown(serverName);
					}	
					else {
						GKTxtMessageServer serverRecovering = new GKTxtMessageServer(2,specification);
						listOfRecoveringContext.put(serverName,serverconnection);
						ServerState state = (ServerState)mapOfServerState.get(serverconnection);
						state.specification = specification;
						state.state = 2;
						sendToServer(serverconnection,serverRecovering);
					}
				}
				else {
					serverconnection = (ServerConnection)setOfMap[actualState].get(serverName);
				}	
				if(getRecoveryAllowed()) {
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("TRSP EVENT\tRecovering server <").append(serverName).append(">\n").toString());
					// Nested on the lock already held; Java monitors are reentrant.
					synchronized(lockSelectContext) {
						RecoveryMessage recoveryMessage = new RecoveryMessage();
						Delivery skey = new Delivery();
						skey.setServiceID(STANDARD_SERVICE_ID);
						skey.setServerName(serverName);
						recoveryMessage.setLoginRequest(new LoginRequest(loginToolIdentifier,skey,loginMessage.getUsername(),loginMessage.getPassword(),loginMessage.getMemberCode(),loginMessage.getProperties()));
						sendToServer(serverconnection,recoveryMessage);
					}
				}
			}	
			else if( (actualState == 0 || actualState == 2 || actualState == 3) && event == 2) {
				serverconnection = (ServerConnection)setOfMap[actualState].remove(serverName);
				GKTxtMessageServer serverDisconnected = new GKTxtMessageServer(1,specification);
				listOfDisconnectedContext.put(serverName,serverconnection);
				ServerState state = (ServerState)mapOfServerState.get(serverconnection);
				state.specification = specification;
				state.state = 1;
				sendToServer(serverconnection,serverDisconnected);
			}
			// Decided only while the client is not yet connected and no server is still available:
			// any connected server means login succeeded; otherwise all disconnected and
			// recovering servers return to state 0 and login fails with the last specification in
			// iteration order that is not GK_SERVER_UNREACHABLE, or GK_SERVER_UNREACHABLE when
			// there is none.
			if(listOfClientAvabilityData.size() == 0 && !getClientConnected()) {
				if(listOfConnectedContext.size() == 0) {
					String message = null;
					setClientConnected(false);
					for(Iterator k1 = listOfDisconnectedContext.values().iterator();k1.hasNext();) {
						ServerConnection cnc = (ServerConnection)k1.next();
						String sp = ((ServerState)mapOfServerState.get(cnc)).specification;
						if(!sp.equals(GK_SERVER_UNREACHABLE)) {
							message = sp;
						}
						GKTxtMessageServer serverDisconnected = new GKTxtMessageServer(0,null);
						ServerState state = (ServerState)mapOfServerState.get(cnc);
						String serverKey = state.entry.getName();
						state.specification = null;
						state.state = 0;
						listOfClientAvabilityData.put(serverKey,cnc);
						sendToServer(cnc,serverDisconnected);
					}	
					setOfMap[1].clear();
					for(Iterator j1 = listOfRecoveringContext.values().iterator();j1.hasNext();) {
						ServerConnection cnc = (ServerConnection)j1.next();	
						ServerState state = (ServerState)mapOfServerState.get(cnc);
						String sp = state.specification;
						if(!sp.equals(GK_SERVER_UNREACHABLE)) {
							message = sp;
						}
						GKTxtMessageServer serverDisconnected = new GKTxtMessageServer(0,null);
						String serverKey = state.entry.getName();
						state.specification = null;
						state.state = 0;
						listOfClientAvabilityData.put(serverKey,cnc);
						sendToServer(cnc,serverDisconnected);
					}	
					setOfMap[2].clear();
					notifyLoginResult(false,(message == null?GK_SERVER_UNREACHABLE:message));
				}
				else {
					notifyLoginResult(true,specification);
				}	
			}	
		}	
	}
	/**
	 * Marks a whole server as down. Its special subscriptions are dropped from
	 * mapOfSpecialSubscription and from the recovery set under the same "10_DB_server" key, then
	 * every service/market cell is marked GK_SERVER_DOWN for that server; e.g. rows 10 and 20 with
	 * columns DB and X give four updateConnectionStatus calls.
	 */
	private void handleServerDown(String markName){
		String subkey = buildKey(STANDARD_SERVICE_ID,STANDARD_MARKET,markName);
		Map subscriptions = (Map)mapOfSpecialSubscription.remove(subkey);
		Set recoverySubscriptions = (Set)mapOfRecoverySubscription.get(subkey);
		if(subscriptions != null) {
			for(Iterator iter = subscriptions.values().iterator();iter.hasNext();) {
				Object subscription = iter.next();
				if(recoverySubscriptions != null)
					recoverySubscriptions.remove(subscription);
			}
		}
		for(int j = 0; j < array.getRowCount(); j++) {
			for(int i = 0; i < array.getColumnCount(); i++) {
				String serviceName = array.getRowName(j);
				String marketName = array.getColumnName(i);
				String msg = new StringBuffer().append("TRSP EVENT\tGK_SERVER_DOWN service <").append(serviceName).append("> market <").append(marketName).append("> server <").append(markName).append(">\n").toString();
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG)) logContext(Level.CONFIG,msg);
				updateConnectionStatus(serviceName,marketName,markName,"GK_SERVER_DOWN");
			}
		}
	}
	/**
	 * Moves one inquiry from the retry map back to the sent map and re-forwards it; the key must
	 * be in inquiresToRetry.
	 */
	private void startRecoveryInquire2(final Long key) {
		synchronized(recoveryInquireLock) {
			if(AppLogger.isLoggable("Context Manager", Level.FINEST))
				ContextManager.this.logContext(Level.FINEST, "############ startRecoveryInquire(" + key + ")");
			ContextMessage msg = (ContextMessage)inquiresToRetry.remove(key);
			if(AppLogger.isLoggable("Context Manager", Level.FINEST))
				ContextManager.this.logContext(Level.FINEST, "########### Rimuovo da inquiresToRetry L="+key+", msg="+ msg);
			if(AppLogger.isLoggable("Context Manager", Level.FINEST))
				ContextManager.this.logContext(Level.FINEST,"########### Inserisco in inquiresSent L=" + key + ", msg=" + msg);
			inquiresSent.put(key, msg);
			forwardClientMessage(msg);
		}
	}
	/**
	 * Marks every outstanding inquiry as retriable by copying inquiresSent into inquiresToRetry,
	 * so a later failure notify re-sends it at once, then re-forwards each inquiry parked in
	 * inquiresRecovery, moving it to inquiresSent, and empties the parked map.
	 */
	private void restartRecoveryInquires() { 
		synchronized(recoveryInquireLock) {		
			if(AppLogger.isLoggable("Context Manager", Level.FINEST)) 
				ContextManager.this.logContext(Level.FINEST,"############ startRecoveryInquire()");
			if(inquiresSent.size() > 0) {
				if(AppLogger.isLoggable("Context Manager", Level.FINEST)) 
					ContextManager.this.logContext(Level.FINEST, "############### Copio inquiresSent in inquiresToRetry");
				inquiresToRetry.putAll(inquiresSent);
			}
			Long key = null;
			ContextMessage msg = null;
			for(Iterator i = inquiresRecovery.keySet().iterator(); i.hasNext();) {
				key = (Long)i.next();
				msg = (ContextMessage)inquiresRecovery.get(key);
				if(AppLogger.isLoggable("Context Manager", Level.FINEST)) {
					ContextManager.this.logContext(Level.FINEST, "############## Rimosso da inquiresRecovery L="+key+", msg="+msg);
					ContextManager.this.logContext(Level.FINEST,"########### Inserisco in inquiresSent L=" + key + ", msg=" + msg);
					
				}
				inquiresSent.put(key, msg);
				forwardClientMessage(msg);
			}
			if(AppLogger.isLoggable("Context Manager", Level.FINEST)) 
				ContextManager.this.logContext(Level.FINEST, "############## Svuoto inquiresRecovery");
			inquiresRecovery.clear();
		}
	}
	/**
	 * After a link replacement, repeats each recovering connection's opening MarketMessage and
	 * tells it that it is recovering, then sends each a RecoveryMessage with resend on and a fresh
	 * login.
	 */
	private void recoverServerLinks() {
		Map serverContext = setOfMap[2];
		ServerConnection scon = null;
		for(Iterator k = serverContext.keySet().iterator();k.hasNext();) {
			String serverKey = (String)k.next();
			scon = (ServerConnection)serverContext.get(serverKey);
			ServerState state = (ServerState)mapOfServerState.get(scon);
			sendToServer(scon,new MarketMessage(serverKey,state.entry.getType(),state.entry.getServiceId()));
			sendToServer(scon,new GKTxtMessageServer(2,"Recovering link down"));
		}	
		recoverUnits(setOfMap[2],true,true);
	}
	/**
	 * Turns recovery on and sends one RecoveryMessage per server in the given map, with the resend
	 * flag as given and, when sendLogin is true, a LoginRequest addressed to that server; as in
	 * onLoginAccepted, the first server gets the request and later ones copies. Iterates a copy so
	 * changes to the state map while sending do not disturb the loop.
	 */
	private void recoverUnits(Map listRecoveredUnits, boolean resend, boolean sendLogin) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("TRSP EVENT the recovery now is allowed!!!").toString());
		setRecoveryAllowed(true);
		LoginRequest request = null;
		if(sendLogin) {
			Delivery skey = new Delivery();
			skey.setServiceID(STANDARD_SERVICE_ID);
			request = new LoginRequest(loginToolIdentifier,skey,loginMessage.getUsername(),loginMessage.getPassword(),loginMessage.getMemberCode(),loginMessage.getProperties());
		}
		Map listClientAvabilityData2 = new HashMap();
		listClientAvabilityData2.putAll(listRecoveredUnits);
		ServerConnection scon = null;
		RecoveryMessage recoveryMessage = null;
		for(Iterator mapIterator = listClientAvabilityData2.keySet().iterator();mapIterator.hasNext();) {
			String serverName = (String)mapIterator.next();
			scon = (ServerConnection)listClientAvabilityData2.get(serverName);
			recoveryMessage = new RecoveryMessage();
			recoveryMessage.setResend(resend);
			if(request != null) {
				request.getServerKey().setServerName(serverName);
				recoveryMessage.setLoginRequest(request);
				if(mapIterator.hasNext()){
					request = request.copy();
				}
			}
			sendToServer(scon,recoveryMessage);
		}	
	}
	/**
	 * Reports the login once: the first call while the client is not connected either marks it
	 * connected and starts the user load criteria inquiry, or fires a failed login status.
	 */
	private void notifyLoginResult(boolean completed,String specification) {
		if(clientConnected) return;
		if(completed) {
			setClientConnected(true);
			UserLoadCriteriaInquire message = new UserLoadCriteriaInquire(loginToolIdentifier,new String[]{"Inquire.System.UserLoadCriteria","User=" + userName});
			message.setRecovering(false);
			forwardClientMessage(message);
		} else {
			fireLoginStatus(false,specification);
		}	
	}
	private void notifyLoginStatus(boolean completed,String specification) {
		fireLoginStatus(completed,specification);
	}
	private void notifyLoginError(boolean completed,String specification) {
		fireLoginStatus(completed,specification);
	}
	/**
	 * Notifies the listener only while beforeLogin is true; a success ends that period, so later
	 * reports are dropped. A success with login reply 27 or 28 gets the specification "temporary"
	 * or "expired".
	 */
	private void fireLoginStatus(boolean completed,String specification) {
		if(!beforeLogin) return;
		if(completed) {
			beforeLogin = false;
			if(loginReply == 27)
				specification = "temporary";
			else if(loginReply == 28)
				specification = "expired";
		}	
		LoginResultNotify loginResult = new LoginResultNotify(loginToolIdentifier,completed,specification);
		loginResult.dispatch(toolApiCallBackListener);
	}
	/**
	 * Rolls back a failed login: every connected server returns to state 0 in the available map
	 * and receives a CancelButtonListener message, the ServerTable is replaced by an empty one,
	 * the subscription, submit, pin and recovery maps listed are cleared, and the connected and
	 * recovery flags are turned off.
	 */
	private void resetContextState() {
		synchronized(lockSelectContext) {
			Map listOfConnectingContext = setOfMap[3];
			ServerConnection contexts[] = (ServerConnection[])listOfConnectingContext.values().toArray(new ServerConnection[listOfConnectingContext.size()]);
			if(contexts != null) {
				for(int i=0; i< contexts.length; i++) {
					ServerConnection recoverCon = contexts[i];
					ServerState state = (ServerState)mapOfServerState.get(recoverCon);
					String serverKey = state.entry.getName();
					setOfMap[3].remove(serverKey);
					CancelButtonListener cancelButton = new CancelButtonListener();
					setOfMap[0].put(serverKey,recoverCon);
					state.specification = null;
					state.state = 0;
					sendToServer(recoverCon,cancelButton);
				}	
			}	
			array = new ServerTable();
			mapOfSubscription.clear();
			mapOfSubscribeResponse.clear();
			mapOfUnitSubmit.clear();
			mapOfToolIdentifierSubscribe.clear();
			mapOfMarketVsToolIdentifier.clear();
			mapOfRecoverySubmit.clear();
			mapOfRecoverySubscription.clear();
			setClientConnected(false);
			setRecoveryAllowed(false);
		}	
	}
	@Override
	public void onSubmitBinaryResult(ToolIdentifier unitTool, Delivery itemKey, boolean success, String specification, String className, String subkey, long messageID,int errorCode) {
		SubmitBinaryTask task = null;
		boolean isBinaryDone = (errorCode == 1 || errorCode == 3 || (errorCode == 0 && !success));
		if(!isBinaryDone) 
			task = (SubmitBinaryTask)mapOfSubmitBinaryRunnable.get(messageID);
		else
			task = (SubmitBinaryTask)mapOfSubmitBinaryRunnable.remove(new Long(messageID));
		// The task must still be registered under messageID, since it is used without a null
		// check.
		task.setDone(isBinaryDone);
		if(isBinaryDone) {
			boolean succ = errorCode==1 && success;
			if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("submit binary notify result <").append(succ).append("> key <").append(subkey).append("> unit <").append(unitTool).append("> msgID <").append(messageID).append(">").toString());
			if(!succ) {
				Map submitUnit = (Map)mapOfUnitSubmit.get(subkey);
				if(submitUnit != null) {
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("submit binary notify remove unit from list").toString());
					submitUnit.remove(unitTool);
					if(submitUnit.isEmpty()) {
						mapOfUnitSubmit.remove(subkey);
					}
				}
				String forSubmitRecoveryKey = submitKey(subkey);
				Map unitForSubmitRecovery = (Map)mapOfRecoverySubmit.get(forSubmitRecoveryKey);
				if(unitForSubmitRecovery == null) {
					unitForSubmitRecovery = Collections.synchronizedMap(new LoggingMap2("mapOfRecoverySubmit ["+forSubmitRecoveryKey+"]"));
					mapOfRecoverySubmit.put(forSubmitRecoveryKey,unitForSubmitRecovery);
				}	
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("submit binary notify add unit to recovery list").toString());
				unitForSubmitRecovery.put(unitTool,unitTool);	
			}
			/**
			 * Remove mapping from unit tool and server
			 */
			String key = unitTool.getId();
			mapOfMarketVsToolIdentifier.remove(key);
			SubmitBinaryNotify alertMessage = new SubmitBinaryNotify(unitTool,itemKey,succ,specification,className,messageID);
			alertMessage.dispatch(toolApiCallBackListener);
		}
	}
	@Override
	public void onSubmitResult(ToolIdentifier unitTool, Delivery itemKey, boolean success, String specification, String className, String subkey, long messageID) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("submit notify result <").append(success).append("> key <").append(subkey).append("> unit <").append(unitTool).append("> msgID <").append(messageID).append(">").toString());
		if(!success) {
			Map submitUnit = (Map)mapOfUnitSubmit.get(subkey);
			if(submitUnit != null) {
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("submit notify remove unit from list").toString());
				submitUnit.remove(unitTool);
				if(submitUnit.isEmpty()) {
					mapOfUnitSubmit.remove(subkey);
				}
			}
			String forSubmitRecoveryKey = submitKey(subkey);
			Map unitForSubmitRecovery = (Map)mapOfRecoverySubmit.get(forSubmitRecoveryKey);
			if(unitForSubmitRecovery == null) {
				unitForSubmitRecovery = Collections.synchronizedMap(new LoggingMap2("mapOfRecoverySubmit ["+forSubmitRecoveryKey+"]"));
				mapOfRecoverySubmit.put(forSubmitRecoveryKey,unitForSubmitRecovery);
			}	
			if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("submit notify add unit to recovery list").toString());
			unitForSubmitRecovery.put(unitTool,unitTool);	
		}	
		// A successful password change replaces the stored login identity with the unit's USERID,
		// PASSWORD and MEMBER_CODE properties, keeping the old login properties, so later recovery
		// logins use the new credentials.
		if(className.equals("Submit.System.ChangePassword") && success) {
			loginToolIdentifier = unitTool.copy();
			loginMessage = 	new LoginMessage(
						loginToolIdentifier.getProperty("USERID"),
						loginToolIdentifier.getProperty("PASSWORD"),
						loginToolIdentifier.getProperty("MEMBER_CODE"),
						loginMessage.getProperties(),
						loginToolIdentifier);
		}
		/**
		 * Remove mapping from unit tool and server
		 */
		String key = unitTool.getId();
		mapOfMarketVsToolIdentifier.remove(key);
		SubmitMessageNotify alertMessage = new SubmitMessageNotify(unitTool,itemKey,success,specification,className,messageID);
		alertMessage.dispatch(toolApiCallBackListener);
	}
	@Override
	public void onInquireNotify(
			ToolIdentifier unitTool, 
			Delivery itemKey, 
			String serverName, 
			boolean completed,
			String specification,
			String className,
			long messageID, 
			boolean errorWhileFinalizing
	) {
		final Long key = new Long(messageID);
		InquireMessageNotify alertMessage = null;
		ReplyMessage dmessage = null;
		synchronized(recoveryInquireLock) {
			dmessage = (ReplyMessage)inquiresSent.remove(key);
			if(AppLogger.isLoggable("Context Manager", Level.FINEST))
				ContextManager.this.logContext(Level.FINEST, "########## Rimuovo da inquiresSent L=" + key + ", msg=" + dmessage);
		}

		if(AppLogger.isLoggable("Context Manager", Level.FINEST))
			ContextManager.this.logContext(Level.FINEST, "########## Received InquireNotify L=" + key + ", result=" + completed);
		if(!errorWhileFinalizing) {
			if(!completed){
				if(specification.equals("Server error") || !inquireToRetryLimited.contains(key)){
					if(dmessage != null) {
						synchronized(recoveryInquireLock) {
							if(inquiresToRetry.containsKey(key)) startRecoveryInquire2(key);
							else {
								if(AppLogger.isLoggable("Context Manager", Level.FINEST))
									ContextManager.this.logContext(Level.FINEST, "############# Inserisco in inquiresRecovery L=" + key + ", msg=" + dmessage);
								inquiresRecovery.put(key, dmessage);
							}
						}
						return;
					}
				} else inquireToRetryLimited.remove(key);
			}
			synchronized(recoveryInquireLock) {
				inquiresToRetry.remove(key);
				if(AppLogger.isLoggable("Context Manager", Level.FINEST)) 
					ContextManager.this.logContext(Level.FINEST, "############# Rimuovo da inquiresToRetry L=" + key + ", result=" + completed);
			}
		}
		alertMessage = new InquireMessageNotify(unitTool,itemKey,completed,specification,className,messageID);
		if(AppLogger.isLoggable("Context Manager",Level.FINEST))logContext(Level.CONFIG,new StringBuffer().append(alertMessage).toString());
		alertMessage.dispatch(toolApiCallBackListener);
		alertMessage = null;
	}
	@Override
	public void onInquireData(
			ToolIdentifier unitTool, 
			Delivery itemKey, 
			String serverName, 
			boolean success,
			String specification,
			String className, 
			String data, 
			boolean last,
			long messageID,
			long locatorId) {
		if(className == null) {
			className = (String)mapOfClassname.get(unitTool.getId());
		}
		else {
			if(!mapOfClassname.containsKey(unitTool.getId())) {
				mapOfClassname.put(unitTool.getId(),(new String(className)).intern());
			}
		}	
		if(last) {
			mapOfClassname.remove(unitTool.getId());
		}
		InquireData alertMessage = new InquireData(unitTool,itemKey, success,specification,className, data, last, messageID, locatorId);
		if(className == null) {
			logContext(Level.SEVERE, "cannont get correct classname for <" + alertMessage + ">");
			throw new IllegalArgumentException("missed classname field value");
		}
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append(alertMessage).toString());
		alertMessage.dispatch(toolApiCallBackListener);
		alertMessage = null;
	}
	@Override
	public void onInquireDataBytes(
			ToolIdentifier unitTool, 
			Delivery itemKey, 
			String serverName, 
			boolean success,
			String specification,
			String className, 
			byte[] data, 
			boolean last,
			long messageID,
			long locatorId) {
		DataMessage alertMessage = null;
		if(className == null) {
			className = (String)mapOfClassname.get(unitTool.getId());
		}
		else {
			if(!mapOfClassname.containsKey(unitTool.getId())) {
				mapOfClassname.put(unitTool.getId(),(new String(className)).intern());
			}
		}	
		if(last) {
			mapOfClassname.remove(unitTool.getId());
		}
		alertMessage = new ServerNotify(unitTool,itemKey, success,specification,className, data, last, messageID, locatorId);
		if(className == null) {
			logContext(Level.SEVERE, "cannont get correct classname for <" + alertMessage + ">");
			throw new IllegalArgumentException("missed classname field value");
		}
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append(alertMessage).toString());
		alertMessage.dispatch(toolApiCallBackListener);
		alertMessage = null;
	}
	@Override
	public void onInquireDataChunk(
			ToolIdentifier unitTool, 
			Delivery itemKey, 
			String serverName, 
			boolean success,
			String specification,
			String className, 
			byte[] data, 
			boolean last,
			long messageID,
			long locatorId,
			boolean compressed,
			boolean text) {
		try {
			if(className == null) {
				className = (String)mapOfClassname.get(unitTool.getId());
			}
			else {
				if(!mapOfClassname.containsKey(unitTool.getId())) {
					mapOfClassname.put(unitTool.getId(),(new String(className)).intern());
				}
			}	
			if(text) {
				char values[] = new char[data.length];
				for(int i = 0; i < data.length;i++) {
					values[i] = (char)(data[i] & 0xFF);
				}
				onInquireData(unitTool,itemKey, serverName, success,specification,className, new String(values), last,messageID, locatorId);
				return;
			}
			// The long locator autoboxes to the same Long key that remove uses later.
			BufferedOutput bo = (BufferedOutput)mapOfBufferedOutputStream.get(locatorId);
			if(bo == null) {
				bo = new BufferedOutput(this);
				mapOfBufferedOutputStream.put(locatorId,bo);
			}
			bo.write(data);
			if(last) {
				bo.flush();
				bo.close();
				mapOfBufferedOutputStream.remove(Long.valueOf(locatorId));
				data = bo.getOutputStream().toByteArray();
				bo = null;
				if(compressed) {
					data = DataConverter.decompress(data);
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					InputStreamReader isr = new InputStreamReader(bais);
					BufferedReader in = new BufferedReader(isr);
					String line = in.readLine();
					String nextLine;
					while(line != null) {
						nextLine = in.readLine();
						// Each line becomes a row with last set only on the final line, and the
						// message id argument is 1 for that line and 0 for the rest; e.g. three
						// lines give ids 0, 0, 1.
						onInquireData(unitTool,itemKey, serverName, success,specification,className, line, (nextLine == null),((nextLine == null)?1:0), locatorId);
						line = nextLine;
						nextLine = null;
					}
					bais = null;
					data = null;
					isr = null;
					in = null;
				}
				else {
					char values[] = new char[data.length];
					for(int i = 0; i < data.length;i++) {
						values[i] = (char)(data[i] & 0xFF);
					}
					// Uncompressed binary data arrives as a single last row with message id 1.
					onInquireData(unitTool,itemKey, serverName, success,specification,className, new String(values), true,1, locatorId);
				}
			}
		}catch(Exception ex) {
			mapOfBufferedOutputStream.remove(Long.valueOf(locatorId));
			logContext(Level.SEVERE, "inquire data chunk processing failed for locator <" + locatorId + "> chain <" + messageID + ">: " + ex);
			ex.printStackTrace();
		}
	}
	@Override
	public void onUserLoadCriteriaData(ToolIdentifier unitTool, boolean success, String specification, String className, String data,boolean last, long messageID, boolean resub, String serverName) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("user load criteria data msgID <").append(messageID).append("> result <").append(success).append("> spec <").append(specification).append("> data <").append(data).append("> className <").append(className).append("> unit <").append(unitTool).append("> server <").append(serverName).append("> recovery <").append(resub).toString());
		if(success) {
			Properties properties = PropertyParser.parse(data,';');
			String serviceName = properties.getProperty(SERVICE_ID);
			String marketName = properties.getProperty("Market");
			String serverName_01 = properties.getProperty("Server");
			array.setServer(serviceName,marketName,serverName_01);
			if(last) {
				printUnitTable("User Load Criteria Data");
				if(!resub) {
					// Collects in ascending numeric order the service ids with at least one cell
					// other than "NA", empty cells included; row names must parse as integers.
					TreeSet uniqueServiceName = new TreeSet();
					for(int j = 0; j <  array.getRowCount(); j++) {
						String serviceName_01 = array.getRowName(j);
						Integer intServiceName_01 = Integer.parseInt(serviceName_01);
						boolean found = false;
						if(!uniqueServiceName.contains(intServiceName_01)) {
							for(int i = 0; i < array.getColumnCount(); i++) {
								String marketName_01 = array.getColumnName(i);
								String serverName_02 = (String)array.getServer(serviceName_01,marketName_01);
								if(!NO_SERVER_FOR_SVR_MKT.equals(serverName_02)) {
									found = true;
									break;
								}
							}
							if(found){
								uniqueServiceName.add(intServiceName_01);
							}	
						}
					}	
					ServerConnection contexts[] = (ServerConnection[])setOfMap[3].values().toArray(new ServerConnection[setOfMap[3].size()]);
					for(Iterator svcIter = uniqueServiceName.iterator();svcIter.hasNext();) {
						Integer serviceName_01 = (Integer)svcIter.next();
						ServerConnection recoveredScnc = null;
						String serverKey = null;
						for(int i = 0; i < contexts.length; i++) {
							recoveredScnc = contexts[i];
							ServerState scnState = (ServerState)mapOfServerState.get(recoveredScnc);
							serverKey = scnState.entry.getName();
							int market = scnState.entry.getType();
							int actualServiceId = scnState.entry.getServiceId();
							// Service ids 200, 310 and 320 are skipped on servers of type 0, and
							// servers of type 1 or 2 only get the service id they are configured
							// for.
							if(market == 0 && (serviceName_01.intValue() == 200 || serviceName_01.intValue() == 310 || serviceName_01.intValue() == 320)) 
								continue;
							if((market == 1 || market == 2) && actualServiceId != serviceName_01.intValue()) 
								continue;
							// OBJ_ID is server, "*" and service id, e.g. "S1*10".
							String reqServerName = new StringBuffer().append(serverKey).append(ALL_MARKET).append(serviceName_01).toString();
							ToolIdentifier tool = loginToolIdentifier.copy();
							Delivery skey = new Delivery();
							skey.setServerName(serverKey);
							skey.setServiceID(String.valueOf(serviceName_01));
							tool.setProperty("OBJ_ID",reqServerName);
							ServiceStatusSubscribe message = new ServiceStatusSubscribe(
									tool,
									new String[]{
											SERVICE_MARKET_STATUS,
											"User=" + userName + ";ServiceID=" + serviceName_01 + ";" + "Member=" + memberCode + ";GMOperator=" + userName,
											"0"
									});
							message.setServerKey(skey);
							forwardClientMessage(message); 
						}	
					}	
					// User allocation subscriptions go out for each configured user allocation
					// service on each connected server, with the same type 1 or 2 filter; OBJ_ID
					// reads e.g. "userAllocationS1*10", and the ServiceID property lets
					// onUserAllocationData find the row.
					for(Iterator iter2 = ConfigLoader.userAllocationServiceList.iterator();iter2.hasNext();) {
							String serviceName_01 = (String)iter2.next();
							ServerConnection recoveredScnc = null;
							String serverKey = null;
							for(int i = 0; i < contexts.length; i++) {
								recoveredScnc = contexts[i];
								ServerState scnState = (ServerState)mapOfServerState.get(recoveredScnc);
								serverKey = scnState.entry.getName();
								
								int svId = Integer.parseInt(serviceName_01); 
								int market = scnState.entry.getType();
								int actualServiceId = scnState.entry.getServiceId();
								if((market == 1 || market == 2) && actualServiceId != svId) 
									continue;
								String reqServerName = new StringBuffer().append("userAllocation").append(serverKey).append(ALL_MARKET).append(serviceName_01).toString();
								ToolIdentifier tool = loginToolIdentifier.copy();
								Delivery skey = new Delivery();
								skey.setServerName(serverKey);
								skey.setServiceID(serviceName_01);
								tool.setProperty("OBJ_ID",reqServerName);
								tool.setProperty(SERVICE_ID,serviceName_01);
								UserAllocationSubscribe message = new UserAllocationSubscribe(
										tool,
										new String[]{
												SUBSCRIBE_USER_ALLOCATION,
												"Member=" + memberCode + ";GMOperator=" + userName + ";ServiceID=" + serviceName_01 + ";GMOperator=" + userName,
												"0"
										});
								message.setServerKey(skey);
								forwardClientMessage(message); 
							}	
					}
					
					// Login completes only after every subscription has been queued.
					notifyLoginStatus(true,"");
				} else {
					// Recovery of one server: its connection is looked up through mapOfTrsp with
					// an entry built from serverName, and that server's type and service id filter
					// the subscriptions.
					ServerEntry2 entry = new ServerEntry2(serverName,-1,-1);
					ServerConnection scon = (ServerConnection)mapOfTrsp.get(entry);
					ServerState recoveredState = (ServerState)mapOfServerState.get(scon);
					ServerEntry2 se = recoveredState.entry;
					int marketType = se.getType();
					TreeSet uniqueServiceName = new TreeSet();
					for(int j = 0; j <  array.getRowCount(); j++) {
						String serviceName_01 = array.getRowName(j);
						Integer intServiceName_01 = Integer.parseInt(serviceName_01);
						boolean found = false;
						if(!uniqueServiceName.contains(intServiceName_01)) {
							for(int i = 0; i < array.getColumnCount(); i++) {
								String marketName_01 = array.getColumnName(i);
								String serverName_02 = (String)array.getServer(serviceName_01,marketName_01);
								if(!NO_SERVER_FOR_SVR_MKT.equals(serverName_02)) {
									found = true;
									break;
								}
							}
							if(found) {
								uniqueServiceName.add(intServiceName_01);
							}	
						}
					}	
					Integer serviceName_01 = null;
					for(Iterator iter = uniqueServiceName.iterator();iter.hasNext();) {
						serviceName_01 = (Integer)iter.next();
						int actualServiceId = se.getServiceId();
						if(marketType == 0 && (serviceName_01.intValue() == 200 || serviceName_01.intValue() == 310 || serviceName_01.intValue() == 320)) 
							continue;
						if((marketType == 1 || marketType == 2) && actualServiceId != serviceName_01.intValue()) 
							continue;
						String reqServerName = new StringBuffer().append(serverName).append(ALL_MARKET).append(serviceName_01).toString();
						ToolIdentifier tool = loginToolIdentifier.copy();
						Delivery skey = new Delivery();
						skey.setServiceID(String.valueOf(serviceName_01));
						skey.setServerName(serverName);
						tool.setProperty("OBJ_ID",reqServerName);
						if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("get service market status for service id <").append(serviceName_01).append("> server <").append(serverName).append(">").toString());
						ServiceStatusSubscribe message = new ServiceStatusSubscribe(
								tool,
								new String[]{
										SERVICE_MARKET_STATUS,
										"User=" + userName + ";ServiceID=" + serviceName_01 + ";" + "Member=" + memberCode + ";GMOperator=" + userName,
										"0"
								});
						message.setServerKey(skey);
						forwardClientMessage(message); 
					}
					
					// Clears crash marks for every cell of serverName; firstColumn is true only
					// for each row's first column, so the service's "DB" key is cleared once per
					// row.
					for(int j = 0; j <  array.getRowCount(); j++) {
						boolean firstColumn = true;
						for(int i = 0; i < array.getColumnCount(); i++) {
							clearCrashedServer(serverName,array.getRowName(j),array.getColumnName(i),firstColumn);
							firstColumn = false;
						}
					}
					for(Iterator iter = ConfigLoader.userAllocationServiceList.iterator();iter.hasNext();) {
						String serviceName_02 = (String)iter.next();
						int svId = Integer.parseInt(serviceName_02); 
						if((marketType == 1 || marketType == 2) && se.getServiceId() != svId ) 
							continue;
							String reqServerName = new StringBuffer().append("userAllocation").append(serverName).append(ALL_MARKET).append(serviceName_02).toString();
							ToolIdentifier tool = loginToolIdentifier.copy();
							Delivery skey = new Delivery();
							skey.setServerName(serverName);
							skey.setServiceID(serviceName_02);
							tool.setProperty("OBJ_ID",reqServerName);
							tool.setProperty(SERVICE_ID,serviceName_02);
							UserAllocationSubscribe message = new UserAllocationSubscribe(
									tool,
									new String[]{
											SUBSCRIBE_USER_ALLOCATION,
											"Member=" + memberCode + ";GMOperator=" + userName + ";ServiceID=" + serviceName_02 + ";" ,
											"0"
									});
							message.setServerKey(skey);
							forwardClientMessage(message); 
					}
				
				}
				/*
				 * Starts the server inquire recovery
				 */
				restartRecoveryInquires();
			}
		}
		else {
			notifyLoginStatus(false,specification);
		}	
	}
	/**
	 * Prints and logs the ServerTable as fixed-width text: the title padded with stars and cut to
	 * 50 chars, row names in 8-char cells, column names and values in 17-char cells, longer text
	 * truncated and empty cells shown as "...". E.g. row "10" with cell "S1" prints "10" plus six
	 * spaces, then "S1" plus fifteen spaces.
	 */
	private void printUnitTable(String key){
		int count = 50;
		String title = (key + " ***********************************************************").substring(0,count);
		System.out.println(title);
		int keyLength = 8;
		int valueLength = 17;
		String keyString = new StringBuffer().append("                    ".substring(0,keyLength)).toString();
		String valueString = new StringBuffer().append("                    ".substring(0,valueLength)).toString();
		StringBuffer columnKey = new StringBuffer().append(keyString);
		for(int i = 0; i < array.getColumnCount(); i++) {
			columnKey = columnKey.append(new StringBuffer().append(array.getColumnName(i)).append(valueString).toString().substring(0,valueLength));
		}	
		System.out.println(columnKey.toString());
		StringBuffer str = new StringBuffer();
		for(int j = 0; j < array.getRowCount(); j++) {
			StringBuffer newLine = str.append(new StringBuffer().append(array.getRowName(j)).append(keyString).toString().substring(0,keyLength));
			for(int i = 0; i < array.getColumnCount(); i++) {
				String value = ((String)array.getCell(j,i));
				if(value == null) value = "...";
				newLine = newLine.append(new StringBuffer().append(value).append(valueString).toString().substring(0,valueLength));
			}
			str = newLine.append("\n");
		}
		System.out.println(str.toString());
		StringBuffer text_tmp = new StringBuffer(count);
		for(int j = 0; j < count; j++) {
			text_tmp.append("*");
		}	
		System.out.println(text_tmp);
		if(AppLogger.isLoggable(AppLogger.MAIN_LOG,Level.SEVERE)) {
			logRecord(Level.SEVERE,new StringBuffer().append(title + "\n").append(columnKey.toString()).append("\n").append(str.toString()).toString());
		}
		if(AppLogger.isLoggable("Context Manager",Level.SEVERE))logContext(Level.SEVERE,new StringBuffer().append(title + "\n").append(columnKey.toString()).append("\n").append(str.toString()).toString());
	}
	@Override
	public void onUserLoadCriteriaNotify(ToolIdentifier unitTool, boolean success, String specification, String className, boolean last, long messageID) {
		if(!last && !success && !lnkReplaced) {
			resetContextState();
			notifyLoginStatus(false,"Error while loading <UserLoadCriteria> parameters");
		}
		else {
			if(last && !success) {
				onInquireNotify(unitTool,null,null,success,specification,className,messageID,false);
			}	
		}
		final Long key = new Long(messageID);
		synchronized(recoveryInquireLock) {
			inquiresSent.remove(key);
		}
	}
	/**
	 * Fails the login status when user tool market parameters cannot be loaded; a success changes
	 * nothing.
	 */
	public void onUserToolMarketNotify(ToolIdentifier unitTool, boolean success, String specification, String className) {
		if(!success) {
			notifyLoginError(false,"Error while loading <UserToolMarket> parameters");
		}
	}
	
	@Override
	public void onServiceMarketStatusNotify(ToolIdentifier unitTool, Delivery skey, boolean success, String specification, String className, long messageID, boolean resUbsc, String subkey, String serverName) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SERVICE MARKET STATUS NOTIFY result <").append(success).append("> unit <").append(unitTool).append("> specification <").append(className).append("> msgID <").append(messageID).append("> recovery ").append(resUbsc).append(">\n").toString());
		clearSpecialSubscription(success,skey,messageID);
		onSubscribeNotifyRecovery(unitTool, skey, success, className, messageID, specification, null, serverName, resUbsc);
	}
	/**
	 * On failure, finds the special subscription by the server key "10_DB_server" and message id
	 * and sets its needsRecovery flag, which recoverSpecialSubscriptions checks before
	 * re-forwarding; success changes nothing.
	 */
	private void clearSpecialSubscription(boolean success,Delivery skey,long messageID) {
		synchronized(lockSelectContext) {
			if(!success) {
				String serviceMarketSubkey = buildKey(STANDARD_SERVICE_ID,STANDARD_MARKET,skey.getServerName());
				Map subscribe = (Map)mapOfSpecialSubscription.get(serviceMarketSubkey);
				if(subscribe != null) {
					 SpecialSubscription subscription = (SpecialSubscription)subscribe.get(new Long(messageID));
					 if(subscription != null) subscription.setNeedsRecovery(true);
				}	
			}	
		}	
	}	
	@Override
	public void onUserAllocationNotify(ToolIdentifier unitTool, Delivery skey, boolean success, String specification, String className, long messageID, boolean resUbsc, String subkey, String serverName) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("USER ALLOCATION NOTIFY result <").append(success).append("> unit <").append(unitTool).append("> specification <").append(className).append("> msgID <").append(messageID).append("> recovery ").append(resUbsc).append(">\n").toString());
		System.out.println("userAllocationNotify <" + unitTool + "> <" + success + "> <" + className + ">");
		onSubscribeNotifyRecovery(unitTool, skey, success, className, messageID, specification, null, serverName, resUbsc);
	}	
	@Override
	public void onUnitStatus(ToolIdentifier unitTool, String status,String specification) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("unit status <").append(unitTool).append("> status <").append(status).append(">").toString());
		ToolIdentifierStatusData dm = new ToolIdentifierStatusData(unitTool,toolIdStatusDataDelivery,status,specification);
		dm.dispatch(toolApiCallBackListener);	
	}
	@Override
	public void onServiceMarketStatusData(
			ToolIdentifier unitTool, 
			Delivery autoMark, 
			boolean success,
			String specification, 
			String className, 
			String data,
			long messageID, 
			String serverName) {
		Properties properties = PropertyParser.parse(data,';');
		String serviceName = properties.getProperty(SERVICE_ID);
		String marketName = properties.getProperty("Market");
		if("".equals(marketName)) marketName = ALL_MARKET;
		String statusName = properties.getProperty("Status");
		// Down rows are reported to the unreplied tracker before any key changes; crashes are
		// reported inside the branch below.
		if(statusName.equals("CONNECTION_DOWN")) {
			if(ALL_MARKET.equals(marketName)) unrepliedMessages.serviceDown(serverName,serviceName);
			else unrepliedMessages.marketDown(serverName,serviceName,marketName);
		}
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))
		logContext(Level.CONFIG
			, new StringBuffer().append("service market status service <")
				.append(serviceName)
				.append("> market <")
				.append(marketName)
				.append("> status <")
				.append( statusName)
				.toString()
		);
		if(statusName.equals("CONNECTION_UP") || statusName.equals("CONNECTION_WARNING")) {
			clearCrashedServer(serverName,serviceName,marketName,true);
			if(marketName.equals(ALL_MARKET)) {
				ServerConnection contexts[] = (ServerConnection[])setOfMap[3].values().toArray(new ServerConnection[setOfMap[3].size()]);
				for(Iterator iter2 = ConfigLoader.userAllocationServiceList.iterator();iter2.hasNext();) {
						String serviceName_01 = (String)iter2.next();
						if(!serviceName_01.equals(serviceName)) continue;
							String reqServerName = new StringBuffer().append("userAllocation").append(serverName).append(ALL_MARKET).append(serviceName_01).toString();
							ToolIdentifier tool = loginToolIdentifier.copy();
							Delivery skey = new Delivery();
							skey.setServerName(serverName);
							skey.setServiceID(serviceName_01);
							tool.setProperty("OBJ_ID",reqServerName);
							tool.setProperty(SERVICE_ID,serviceName_01);
							UserAllocationSubscribe message = new UserAllocationSubscribe(
									tool,
									new String[]{
											SUBSCRIBE_USER_ALLOCATION,
											"Member=" + memberCode + ";GMOperator=" + userName + ";ServiceID=" + serviceName_01 + ";" ,
											"0"
									});
							message.setServerKey(skey);
							forwardClientMessage(message); 
					}
			}
			restartRecoveryInquires();
			
		}
		else if(statusName.equals("CONNECTION_DOWN")) {		
			synchronized(lockSelectContext) {
				if(marketName.equals(ALL_MARKET)) {
					for(int i = 0; i < array.getColumnCount(); i++) {
							String marketName_01 = array.getColumnName(i);
							updateConnectionStatus(serviceName,marketName_01,serverName,"CONNECTION_DOWN");
					}	
				}	
				else {
					updateConnectionStatus(serviceName,marketName,serverName,"CONNECTION_DOWN");
				}	
			}	
		}
		else if(statusName.equals("CONNECTION_CRASH")) {		
			synchronized(lockSelectContext) {
				if(marketName.equals(ALL_MARKET)) {
					unrepliedMessages.serviceCrash(serverName,serviceName);
					for(int i = 0; i < array.getColumnCount(); i++) {
						String marketName_01 = array.getColumnName(i);
						updateConnectionStatus(serviceName,marketName_01,serverName,"CONNECTION_CRASH");
					}	
				}	
				else {
					unrepliedMessages.marketCrash(serverName,serviceName,marketName);
					updateConnectionStatus(serviceName,marketName,serverName,"CONNECTION_CRASH");
				}	
			}		
		}
	}	
	@Override
	public void onUserAllocationData(
			ToolIdentifier unitTool, 
			Delivery autoMark, 
			boolean success,
			String specification, 
			String className, 
			String data,
			long messageID, 
			String serverName) {
		Properties properties = PropertyParser.parse(data,';');
		String marketName = properties.getProperty("Market");
		String serverName_01 = properties.getProperty("Server");
		String serviceName = unitTool.getProperty(SERVICE_ID);
		System.out.println("UserAllocationData <" + data + ">");
		array.setServer(serviceName,marketName,serverName_01);
		printUnitTable("UserAllocationData");
	}
	@Override
	public void onSubscribeData(ToolIdentifier unitTool, Delivery autoMark, boolean success,String specification, String className, byte[] data, long messageID) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("subscribe data result <").append(success).append("> className <").append(className).append("> data <").append(data).append("> unit <").append(unitTool).append("> msgID <").append(messageID).toString());
		DataMessage alertMessage = null;
		String key = unitTool.getId();
		if(className == null) {
			className = (String)mapOfClassname.get(key);
		}
		else {
			if(!mapOfClassname.containsKey(key)) {
				mapOfClassname.put(key,(new String(className)).intern());
			}
		}	
		if(!success) {
			mapOfMarketVsToolIdentifier.remove(unitTool.getId());
			mapOfClassname.remove(unitTool.getId());
		}	
		alertMessage = new DataEvent(unitTool, autoMark, success, specification, className,data,messageID);
		if(className == null) {
			logContext(Level.SEVERE, "cannont get correct classname for <" + alertMessage + ">");
			throw new IllegalArgumentException("missed classname field value");
		}
		alertMessage.dispatch(toolApiCallBackListener);
		alertMessage = null;
	}
	/**
	 * Clears crash marks for a server's service. With doAll the service's "DB" key is cleared;
	 * then "*" clears every non-"DB" column and a named market other than "DB" clears only that
	 * one. E.g. service 10, market "*", server S1, columns DB and X, doAll true clear "10_DB_S1"
	 * and "10_X_S1".
	 */
	private void clearCrashedServer(String serverName,String serviceName,String marketName,boolean doAll) {
		synchronized(lockSelectContext) {
			if(doAll) {
				String subkey = buildKey(serviceName,STANDARD_MARKET,serverName);
				listOfServerCrash.remove(subkey);
				clearServerCrash(subkey,serverName);
			}	
			if(marketName.equals(ALL_MARKET)) {
				for(int i = 0; i < array.getColumnCount();i++) {
					String marketName_01 = array.getColumnName(i);
					if(!marketName_01.equals(STANDARD_MARKET)) {
						String subkey = buildKey(serviceName,marketName_01,serverName);
						listOfServerCrash.remove(subkey);
						clearServerCrash(subkey,serverName);
					}	
				}	
			}	
			else if(!marketName.equals(STANDARD_MARKET)) { 
				String subkey = buildKey(serviceName,marketName,serverName);
				listOfServerCrash.remove(subkey);
				clearServerCrash(subkey,serverName);
			}	
		}	
	}
	/**
	 * Brings one key back up: parked subscribers (except ones unsubscribed meanwhile) and parked
	 * submitters return to the active maps, queued and flagged subscriptions are re-forwarded and
	 * failed submitters restored, and finally the status entry is removed so handlers treat the
	 * key as up. Maps created only for the lookup are removed again when empty.
	 */
	private void clearServerCrash(String key,String serverName) {
		Map subscription = (Map)mapOfToolIdentifierSubscribe.get(key);
		if(subscription == null) {
			subscription = Collections.synchronizedMap(new LoggingMap2("mapOfToolIdentifierSubscribe <" + key + ">"));
			mapOfToolIdentifierSubscribe.put(key,subscription);
		}	
		restoreRecoveryUnits(subscribeKey(key),true,subscription);					
		if(subscription.isEmpty()) mapOfToolIdentifierSubscribe.remove(key);
		Map natching = (Map)mapOfUnitSubmit.get(key);
		if(natching == null) {
			natching = Collections.synchronizedMap(new LoggingMap2("mapOfUnitSubmit ["+key+"]"));
			mapOfUnitSubmit.put(key,natching);
		}
		String submitRecoveryKey = submitKey(key);
		restoreRecoveryUnits(submitRecoveryKey,false,natching);
		if(natching.isEmpty()) mapOfUnitSubmit.remove(key);
		recoverUnitSubmits(key,serverName);
		mapOfConnectionStatus.remove(key);	
	}						
	/**
	 * Returns how many items were restored: queued subscriptions under subkey_SUBS, flagged
	 * special subscriptions of the server, and units moved back from the failed-submit set; e.g.
	 * 2, 1 and 3 give 6.
	 */
	final int recoverUnitSubmits(String subkey,String serverName) {
		int counter = 0;
		String subscriptionKey = subscribeKey(subkey);
		counter = recoverSubscriptions(subscriptionKey);
		String notifyKey = buildKey(STANDARD_SERVICE_ID,STANDARD_MARKET,serverName);
		int specialCounter = recoverSpecialSubscriptions(notifyKey);
		counter = counter + specialCounter;
		Map natching = (Map)mapOfUnitSubmit.get(subkey);
		if(natching == null) {
			natching = Collections.synchronizedMap(new HashMap());
			mapOfUnitSubmit.put(subkey,natching);
		}
		String submitRecoveryKey = submitKey(subkey);
		counter = counter + restoreSubmitRecovery(submitRecoveryKey,natching);
		if(natching.isEmpty()) mapOfUnitSubmit.remove(subkey);
		return counter;
	}
	/**
	 * Marks one key as not up and parks what used it. Any status other than CONNECTION_DOWN counts
	 * as a disconnection: the table cell is cleared if it names this server and is not "NA", and
	 * the key joins the crash list, after which updates for it are ignored until it is cleared.
	 * The status is then recorded and the key's subscribers and submitters go to the recovery
	 * helpers with the connected connection, if any.
	 */
	private void updateConnectionStatus(String serviceName,String marketName,String serverName,String status) {
		synchronized(lockSelectContext) {
			boolean isDisconnectionStatus = !status.equals("CONNECTION_DOWN");
			String subkey = buildKey(serviceName,marketName,serverName);
			boolean alreadyInList = listOfServerCrash.containsKey(subkey);
			if(!alreadyInList) {
				if(isDisconnectionStatus) {
					String serviceName_02 = (String)array.getServer(serviceName,marketName);
					if(serverName.equals(serviceName_02)) {
						if(!NO_SERVER_FOR_SVR_MKT.equals(serviceName_02)) {
							array.setServer(serviceName,marketName,null);
							printUnitTable("connection status");
						}	
					}
					listOfServerCrash.put(subkey,subkey);
					StringBuffer str = new StringBuffer().append("SERVER IN CRASH").append("\t").append(listOfServerCrash).append("\n");
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,str.toString());
				}	
				ServerConnection scon = (ServerConnection)setOfMap[3].get(serverName);
				String key = buildKey(serviceName,marketName,serverName);
				mapOfConnectionStatus.put(key,status);
				String lStatus = null;
				// Subscriptions under GK_SERVER_DOWN are filed under the "null" server key, e.g.
				// "10_DB_S1" gives "10_DB_null", while submits keep the real key.
				if(status.equals("GK_SERVER_DOWN")) {
					lStatus = buildKey(serviceName,marketName,String.valueOf((Object)null));
				}
				else {
					lStatus = key;
				}	
				Map natching = (Map)mapOfToolIdentifierSubscribe.remove(key);
				recoverSubscriptionUnits(natching,lStatus,key,scon,status);					
				natching = (Map)mapOfUnitSubmit.remove(key);
				recoverSubmits(natching,key,key,scon,status);
			}
			else {		
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("Status Recovery key <").append(subkey).append("> is already in the list of crashed server\n").toString());
			}	
		}	
	}
	/**
	 * For CONNECTION_DOWN the units are only parked under subkey_SUBM in
	 * mapOfRecoveryToolIdentifier and told the status. For other statuses they join the
	 * failed-submit set under that key; every unit in the set is released on the server with a
	 * UnitRecoveryMessage flagged true, unpinned and told the status, units parked earlier are
	 * moved in the same way, and an empty set is removed afterwards.
	 */
	private void recoverSubmits(Map unitList, String key, String connectionStatusKey, ServerConnection scon, String status) {
		String submitKey = submitKey(key);
		if(AppLogger.isLoggable("Context Manager",Level.FINE))logContext(Level.FINE,new StringBuffer().append("SUBMIT TO BE RECOVERED").append("\t").append("key <").append(submitKey).append("> status <").append(status).append("units associated to submit recovered <").append(unitList == null?0:unitList.size()).append(">\n").toString());
		if(status.equals("CONNECTION_DOWN")) {
			if(unitList != null) {
				Map unitForSubmitRecovery = (Map)mapOfRecoveryToolIdentifier.get(submitKey);
				if(unitForSubmitRecovery == null) {
					unitForSubmitRecovery = Collections.synchronizedMap(new LoggingMap2("mapOfRecoveryToolIdentifier ["+submitKey+"]"));
					mapOfRecoveryToolIdentifier.put(submitKey,unitForSubmitRecovery);
				}
				for(Iterator unitIter = unitList.values().iterator();unitIter.hasNext();) {
					ToolIdentifier unit = (ToolIdentifier)unitIter.next();
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBMIT TO BE RECOVERED").append("\t").append("add to submit recovery list ").append(unit).append("\n").toString());
					unitForSubmitRecovery.put(unit,unit);	
					onUnitStatus(unit.copy(),status,null);
				}		
			}	
		}	
		else {
			Map unitForSubmitRecovery = (Map)mapOfRecoverySubmit.get(submitKey);
			if(unitForSubmitRecovery == null) { 
				unitForSubmitRecovery = Collections.synchronizedMap(new HashMap());
				mapOfRecoverySubmit.put(submitKey,unitForSubmitRecovery);
			}	
			if(unitList != null) {
				for(Iterator unitIter = unitList.values().iterator();unitIter.hasNext();) {
					ToolIdentifier matchingUnit = (ToolIdentifier)unitIter.next();
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBMIT TO BE RECOVERED").append("\t").append("add to submit recovery list ").append(matchingUnit).append("\n").toString());
					unitForSubmitRecovery.put(matchingUnit,matchingUnit);	
				}
			}
			for(Iterator iter = unitForSubmitRecovery.values().iterator();iter.hasNext();) {
				ToolIdentifier unit_01 = (ToolIdentifier)iter.next();
				if(scon != null) {
					sendToServer(scon,new UnitRecoveryMessage(unit_01,true));
				}	
				mapOfMarketVsToolIdentifier.remove(unit_01.getId());
				onUnitStatus(unit_01.copy(),status,null);
			}	
			moveRecoveryToolUnits(submitKey,unitForSubmitRecovery,scon,status);
			moveRecoveryToolUnits(submitKey(connectionStatusKey),unitForSubmitRecovery,scon,status);
			if(unitForSubmitRecovery.isEmpty()) mapOfRecoverySubmit.remove(submitKey);
		}	
	}	
	/**
	 * Moves all units parked under key into natching, releasing each on the server when there is a
	 * connection, unpinning it and sending it the status.
	 */
	private void moveRecoveryToolUnits(String key, Map natching, ServerConnection scon,String status) {
		Map recoveryCollection = (Map)mapOfRecoveryToolIdentifier.remove(key);
		if(recoveryCollection != null) {
			ToolIdentifier unit = null;
			for(Iterator iter = recoveryCollection.values().iterator();iter.hasNext();) {
				unit = (ToolIdentifier)iter.next();
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBMIT TO BE RECOVERED").append("\t").append("remove from recovery list ").append(unit).append("\n").toString());
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBMIT TO BE RECOVERED").append("\t").append("add to submit recovery list ").append(unit).append("\n").toString());
				natching.put(unit,unit);
				if(scon != null) {
					sendToServer(scon,new UnitRecoveryMessage(unit,true));
				}	
				mapOfMarketVsToolIdentifier.remove(unit.getId());
				onUnitStatus(unit.copy(),status,null);
			}
		}	
	}
	/**
	 * For CONNECTION_DOWN the subscribers are parked under key_SUBS and told the status. Otherwise
	 * each subscriber's recoverable request moves from mapOfSubscription to the re-send set, while
	 * a subscriber without one is unpinned and parked as a bare unit; each is released on the
	 * server and told the status. Units parked under both keys go the same way, and the new parked
	 * map replaces the entry when non-empty.
	 */
	private void recoverSubscriptionUnits(Map unitList, String key, String connectionStatusKey, ServerConnection scon,String status) { 
		String subscriptionKey = subscribeKey(key);
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED").append("\t").append("key <").append(subscriptionKey).append("> status <").append(status).append("> units associated to subscription to be recoved <").append(unitList == null?0:unitList.size()).append(">\n").toString());
		if(status.equals("CONNECTION_DOWN")) {
			Map matchingUnit = (Map)mapOfRecoveryToolIdentifier.get(subscriptionKey);
			if(matchingUnit == null) {
				matchingUnit = Collections.synchronizedMap(new LoggingMap2("mapOfRecoveryToolIdentifier ["+subscriptionKey+"]"));
				mapOfRecoveryToolIdentifier.put(subscriptionKey,matchingUnit);
			}	
			if(unitList != null) {
				for(Iterator iter1 = unitList.values().iterator();iter1.hasNext();) {
					ToolIdentifier unit_01 = (ToolIdentifier)iter1.next();
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED").append("\t").append("add ").append(unit_01).append(" to recovery list\n").toString());
					matchingUnit.put(unit_01,unit_01);
					onUnitStatus(unit_01.copy(),status,null);
				}
			}
			if(matchingUnit.isEmpty()) mapOfRecoveryToolIdentifier.remove(subscriptionKey);
		}	
		else {
			Map unitForSubscriptionsRecovery = Collections.synchronizedMap(new LoggingMap2("mapOfRecoveryToolIdentifier ["+subscriptionKey+"]"));
			Set recoverySubscription = (Set)mapOfRecoverySubscription.get(subscriptionKey);
			if(recoverySubscription == null) {
				recoverySubscription = Collections.synchronizedSet(new LoggingTreeSet("mapOfRecoverySubscription ["+subscriptionKey+"]"));
				mapOfRecoverySubscription.put(subscriptionKey,recoverySubscription);
			}	
			if(unitList != null) {
				for(Iterator iter1 = unitList.values().iterator();iter1.hasNext();) {
					ToolIdentifier matchingUnit = (ToolIdentifier)iter1.next();
					Object matchingSubscription = mapOfSubscription.remove(matchingUnit.getId());
					if(matchingSubscription != null){
						if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED").append("\t").append("add to subscription recovery list ").append(matchingSubscription).append("\n").toString());
						recoverySubscription.add(matchingSubscription);
					}	
					else {
						mapOfMarketVsToolIdentifier.remove(matchingUnit.getId());
						if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED").append("\t").append("add  to recovery list").append(matchingUnit).append("\n").toString());
						unitForSubscriptionsRecovery.put(matchingUnit,matchingUnit);
					}	
					if(scon != null) {
						// The flag is true here, since this branch runs only for statuses other
						// than CONNECTION_DOWN.
						sendToServer(scon,new UnitRecoveryMessage(matchingUnit,!status.equals("CONNECTION_DOWN")));
					}	
					onUnitStatus(matchingUnit.copy(),status,null);
				}
			}
			moveSubscriptionRecovery(subscriptionKey,recoverySubscription,unitForSubscriptionsRecovery,scon,status);
			moveSubscriptionRecovery(subscribeKey(connectionStatusKey),recoverySubscription,unitForSubscriptionsRecovery,scon,status);
			if(recoverySubscription.isEmpty())mapOfRecoverySubscription.remove(subscriptionKey);
			if(!unitForSubscriptionsRecovery.isEmpty()) {
				mapOfRecoveryToolIdentifier.put(subscriptionKey,unitForSubscriptionsRecovery);
			}
		}	
	}
	/**
	 * Same split as recoverSubscriptionUnits for units parked under key: recoverable requests join
	 * recoverySet, bare units are unpinned and join natching, and each is released and told the
	 * status.
	 */
	private void moveSubscriptionRecovery(String key,Set recoverySet, Map natching, ServerConnection scon, String status) {
		Map recoveryCollection = (Map)mapOfRecoveryToolIdentifier.remove(key);
		if(recoveryCollection != null) {
			ToolIdentifier unit = null;
			Object matchingSubscription = null;
			for(Iterator iter = recoveryCollection.values().iterator();iter.hasNext();) {
				unit = (ToolIdentifier)iter.next();
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED").append("\t").append("remove from recovery list ").append(unit).append("\n").toString());
				matchingSubscription = mapOfSubscription.remove(unit.getId());
				if(matchingSubscription != null) {
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED").append("\t").append("add to subscription recovery list ").append(matchingSubscription).append("\n").toString());
					recoverySet.add(matchingSubscription);
				}	
				else {
					mapOfMarketVsToolIdentifier.remove(unit.getId());
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED").append("\t").append("add to recovery list ").append(unit).append("\n").toString());
					natching.put(unit,unit);
				}	
				if(scon != null) {
					sendToServer(scon,new UnitRecoveryMessage(unit,!(status.equals("CONNECTION_DOWN"))));
				}	
				onUnitStatus(unit.copy(),status,null);
			}	
		}
	}
	/**
	 * Checks and consumes the unsubscribe mark for a unit id, so one mark suppresses one
	 * resubscription; every caller holds unsubsLock.
	 */
	private boolean isUnsubscribeDuringRecovery(String key) {
		boolean isPresent = listOfUnsubscribeDuringRecovering.containsKey(key);
		if(isPresent) {
			listOfUnsubscribeDuringRecovering.remove(key);
			return true;
		}
		return false;
	}
	
	@Override
	public void onUserServiceLoadCriteriaData(ToolIdentifier unitTool, boolean success, String specification, String className, String data,boolean last, long messageID) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("user service load criteria data msgID <").append(messageID).append("> result <").append(success).append("> data <").append(data).append("> className <").append(className).append("> unit <").append(unitTool).append("> last <").append(last).append("> spec <").append(specification).append(">").toString());
		if(success) {
			Properties properties = PropertyParser.parse(data,';');
			String serverName = properties.getProperty("Server");
			String serviceName = properties.getProperty(SERVICE_ID);
			String marketName = properties.getProperty("Market");
			String subkey = buildKey(serviceName,marketName,serverName);
			if(!listOfServerCrash.containsKey(subkey)) {
				String serverName_01 = (String) array.getServer(serviceName,marketName);
				if(serverName_01 == null) {
					array.setServer(serviceName,marketName,serverName);
					printUnitTable("User Service Load Criteria Data");
					restartRecoveryInquires();
				}	
			}
			else {
				System.out.println("user service load criteria for service " + serviceName + " market " + marketName + " failed");
			}	
		}
		else {
			if(AppLogger.isLoggable(AppLogger.MAIN_LOG,Level.SEVERE)) {
				logRecord(Level.SEVERE,"User Service load criteria FAILED" + "\n" + "tool: " + unitTool.getId() + "\n" + "data: " + data + "\n" + "specification: " + specification + "\n");
			}
		}
	}
	/**
	 * Moves the failed-submit units under key back into natching, telling each CONNECTION_UP, and
	 * returns how many there were, or 0 when none.
	 */
	private int restoreSubmitRecovery(String key,Map natching) {
		synchronized(lockSelectContext) {
			Map recoverySubmit = (Map)mapOfRecoverySubmit.remove(key);
			if(recoverySubmit != null && recoverySubmit.size() != 0) {
				if(AppLogger.isLoggable(AppLogger.MAIN_LOG,Level.FINE)) {
					logContext(Level.FINE,new StringBuffer().append("RECOVERY SUBMIT").append("\t").append("recovery for key <").append(key).append("> size <").append(recoverySubmit.size()).append(">\n").toString());
				}
				for(Iterator i = recoverySubmit.values().iterator();i.hasNext();) {
					ToolIdentifier unit = (ToolIdentifier)i.next();
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logRecord(Level.CONFIG,new StringBuffer().append("RECOVERY SUBMIT").append("\t").append("recovery <").append(unit).append(">").toString());
					natching.put(unit,unit);
					onUnitStatus(unit.copy(),"CONNECTION_UP",null);
				}
				return recoverySubmit.size();
			}	
			if(AppLogger.isLoggable("Context Manager",Level.FINE)) {
				logContext(Level.FINE,new StringBuffer().append("RECOVERY SUBMIT").append("\t").append("nothing to recovery for <").append(key).append(">\n").toString());
			}
			return 0;
		}	
	}
	/**
	 * Re-forwards the special subscriptions under key that clearSpecialSubscription flagged,
	 * clearing the flag, marking them as recovery and removing them from the map; unflagged ones
	 * stay. Iterates a copy because entries are removed. Returns the number re-forwarded.
	 */
	private int recoverSpecialSubscriptions(String key) {
		synchronized(lockSelectContext) {
			int counter = 0;
			Map recoverySpecialSubscription = (Map)mapOfSpecialSubscription.get(key);
			if(recoverySpecialSubscription == null || recoverySpecialSubscription.isEmpty()) {
				if(AppLogger.isLoggable("Context Manager",Level.FINE)) {
					logContext(Level.FINE,new StringBuffer().append("recovery subscription nothing to recovery for <").append(key).append(">").toString());
				}
			}
			else {
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG)) {
					logContext(Level.CONFIG,new StringBuffer().append("recovery subscription key <").append(key).append(">").toString());
				}
				List msgToRecovery = new ArrayList(recoverySpecialSubscription.values());
				SpecialSubscription subscription = null;
				for(Iterator iter = msgToRecovery.iterator();iter.hasNext();) {
					subscription = (SpecialSubscription)iter.next();
					if(subscription.needsRecovery()) {
						recoverySpecialSubscription.remove(new Long(subscription.getMessageId()));
						subscription.setNeedsRecovery(false);
						subscription.setRecovery(true);
						if(AppLogger.isLoggable("Context Manager",Level.CONFIG)) {
							logContext(Level.CONFIG,new StringBuffer().append("recovery subscription <").append(key).append("> ").append("[").append(subscription.getToolIdentifier()).append("]").toString());
						}
						counter += 1;
						forwardClientMessage(subscription);
					}
				}
			}
			return counter;
		}	
	}
	/**
	 * Re-forwards each queued SubscribeRequest under key as a recovery unless its unit was
	 * unsubscribed meanwhile, then empties the set; the count returned is the set size, skipped
	 * requests included.
	 */
	private int recoverSubscriptions(String key) {
		synchronized(lockSelectContext) {
			Set recoverySubscription = (Set)mapOfRecoverySubscription.remove(key);
			if(recoverySubscription != null && recoverySubscription.size() != 0) {
				if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("recovery subscription key <").append(key).append("> size <").append(recoverySubscription.size()).append(">").toString());
				SubscribeRequest msg = null;
				for(Iterator iter = recoverySubscription.iterator();iter.hasNext();) {
					synchronized(unsubsLock) {
						msg = (SubscribeRequest)iter.next();
						if(!isUnsubscribeDuringRecovery(msg.getToolIdentifier().getId())) {
							msg.setRecovery(true);
							if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("recovery subscription <").append(key).append("> [").append(msg.getToolIdentifier()).append("]").toString());
							forwardClientMessage(msg);
						}
						else {
							if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("recovery subscription doesn' exist anymore <").append(key).append("> [").append(msg.getToolIdentifier()).append("]").toString());
						}
					}
				}
				int len = recoverySubscription.size();
				recoverySubscription.clear();
				recoverySubscription = null;
				return len;
			}
			else {
				if(AppLogger.isLoggable("Context Manager",Level.FINE)) {
					logContext(Level.FINE,new StringBuffer().append("recovery subscription nothing to recovery for <").append(key).append(">").toString());
				}
				return 0;
			}
		}	
	}	
	/**
	 * Moves the units parked under key into natching; with checkUnsubscribe, units unsubscribed
	 * meanwhile are left out. Every unit, left out or not, is told CONNECTION_UP.
	 */
	private void restoreRecoveryUnits(String key,boolean checkUnsubscribe,Map natching) {
		synchronized(lockSelectContext) {
			Map recoveryCollection = (Map)mapOfRecoveryToolIdentifier.remove(key);
			if(recoveryCollection == null) {
				if(AppLogger.isLoggable("Context Manager",Level.FINE)) {
					logContext(Level.FINE,new StringBuffer().append("RECOVERY UNIT").append("\t").append("nothing to recovery for <").append(key).append(">\n").toString());
				}
			}
			else {
				ToolIdentifier unit = null;
				if(AppLogger.isLoggable("Context Manager",Level.FINE)) {
					logContext(Level.FINE,new StringBuffer().append("RECOVERY UNIT").append("\t").append("Recovering for <").append(key).append("> ").append("num <").append(recoveryCollection.size()).append(">\n").toString());
				}
				for(Iterator iter = recoveryCollection.values().iterator();iter.hasNext();) {
					unit = (ToolIdentifier)iter.next();
					if(checkUnsubscribe) {
						synchronized(unsubsLock) {
							if(isUnsubscribeDuringRecovery(unit.getId())) {
								if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("RECOVERY UNIT").append("\t").append("can't recovery the associated subscription doesn't exist any more ").append(unit).append("\n").toString());
							}
							else {
								if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("RECOVERY UNIT").append("\t").append("recovery ").append(unit).append("\n").toString());
								natching.put(unit,unit);
							}
						}
					}
					else {	
						natching.put(unit,unit);
					}
					
					onUnitStatus(unit.copy(),"CONNECTION_UP",null);
				}
			}	
		}
	}	
	@Override
	public void onUserServiceLoadCriteriaNotify(ToolIdentifier unitTool, boolean success, String specification, String className, long messageID) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("user service load criteria notify msgID <").append(messageID).append("> result <").append(success).append("> spec <").append(specification).append("> unit <").append(unitTool).append("> className <").append(className).append(">").toString());
		Long key = new Long(messageID);
		synchronized(recoveryInquireLock) {
			inquiresSent.remove(key);
		}
	}
	@Override
	public void onSubscribeResult(ToolIdentifier unitTool, Delivery autoMark, boolean success,String specification, long messageID, String className, String subkey, String serverName) {
		onSubscribeNotifyRecovery(unitTool,autoMark,success,specification,messageID,className,subkey,serverName,false);
		synchronized(lockSelectContext) {
			String key = unitTool.getId();
			SubscribeRequest dmessage = (SubscribeRequest)mapOfSubscription.get(key);
			if(dmessage != null) {
				dmessage.setResponded(true);
				mapOfSubscribeResponse.remove(key);
			}	
			else {
				mapOfSubscribeResponse.put(key,key);
			}	
		}	
		SubscribeNotify alertMessage = new SubscribeNotify(unitTool,autoMark,success,specification,subkey,messageID);
		alertMessage.dispatch(toolApiCallBackListener);
		alertMessage = null;
	}
	@Override
	public void onSubscribeNotifyRecovery(
			ToolIdentifier unitTool, 
			Delivery autoMark, 
			boolean success, 
			String specification, 
			long messageID, 
			String className,
			String subkey, 
			String serverName, 
			boolean recovery) {
		if(className == null) return;
		ServerEntry2 entry = new ServerEntry2(serverName,-1,-1);
		ServerConnection scon = (ServerConnection)mapOfTrsp.get(entry);
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe notify msgID <").append(messageID).append("> result <").append(success).append("> unit <").append(unitTool).append("> recovery <").append(recovery).append("> key <").append(className).append("> specification <").append(specification).toString());

		if(!success) {
			synchronized(lockSelectContext) {
			SubscribeRequest dmessage = (SubscribeRequest)mapOfSubscription.remove(unitTool.getId());
			boolean isRetriableOnSpecification = dmessage == null || specification.equals("Server error");
			if (!isRetriableOnSpecification){
				SubscribeMessage subscribeMessage = dmessage.getSubscribeMessage();
				isRetriableOnSpecification = !subscribeMessage.isRetryLimited();
			}
			// Retriable: the unit leaves the key's active and parked lists, a stored request is
			// queued under key_SUBS for re-sending and, outside recovery, the unit is told
			// CONNECTION_CRASH; with no stored request the server is told to release the unit.
			if (isRetriableOnSpecification ) {
				String key = subscribeKey(className);
				Set recoverySubscription = (Set)mapOfRecoverySubscription.get(key);
				if(recoverySubscription == null) {
					recoverySubscription = Collections.synchronizedSet(new LoggingTreeSet("mapOfRecoverySubscription ["+key+"]"));
					mapOfRecoverySubscription.put(key,recoverySubscription);
				}
				Map allClientSubscribing = (Map)mapOfToolIdentifierSubscribe.get(className);
				if(allClientSubscribing != null) {
					allClientSubscribing.remove(unitTool);
					if(allClientSubscribing.isEmpty())mapOfToolIdentifierSubscribe.remove(className);
				}	
				Map map = (Map)mapOfRecoveryToolIdentifier.get(key);
				if(map != null) {
					boolean removed = map.remove(unitTool) != null;
					if(removed) {
						if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe notify from unit recovery list").toString());
					}	
					if(map.isEmpty()) mapOfRecoveryToolIdentifier.remove(key);
				}	
				if(dmessage != null) {
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe notify add subscription to recovery list").toString());
					recoverySubscription.add(dmessage);
					if(!recovery) {
						onUnitStatus(unitTool.copy(),"CONNECTION_CRASH",specification);
					}	
				} else {
					if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("subscribe notify subscription doesn't need to be recovered").toString());
						if(scon != null) {
								sendToServer(scon,new UnitRecoveryMessage(unitTool,true));
						}
					}	
				return;
			}
			else {
					// Not retriable: the unit is unpinned, its class name and queued request are
					// dropped, it leaves every list of the key, and the server releases it.
					mapOfMarketVsToolIdentifier.remove(unitTool.getId());
					mapOfClassname.remove(unitTool.getId());
					String key = subscribeKey(className);
					Set recoverySubscription = (Set)mapOfRecoverySubscription.get(key);
					if(recoverySubscription != null) {
						recoverySubscription.remove(dmessage);
						if(recoverySubscription.isEmpty())mapOfRecoverySubscription.remove(key);
					}	
					Map allClientSubscribing = (Map)mapOfToolIdentifierSubscribe.get(className);
					if(allClientSubscribing != null) {
						allClientSubscribing.remove(unitTool);
						if(allClientSubscribing.isEmpty())mapOfToolIdentifierSubscribe.remove(className);
					}	
					Map map = (Map)mapOfRecoveryToolIdentifier.get(key);
					if(map != null) {
						map.remove(unitTool);
						if(map.isEmpty()) mapOfRecoveryToolIdentifier.remove(key);
					}	
					if(scon != null) {
						sendToServer(scon,new UnitRecoveryMessage(unitTool,true));
					}
			}	
			}
		}
		else if(recovery) {
			// A successful recovery notify only reports CONNECTION_UP when the subscription is
			// unknown or already answered; otherwise it counts as the first result and goes
			// through onSubscribeResult, whose call back here is a non-recovery success and does
			// nothing.
			synchronized(lockSelectContext) {
				SubscribeRequest dmessage = (SubscribeRequest)mapOfSubscription.get(unitTool.getId());
				if(dmessage == null || dmessage.isResponded() || mapOfSubscribeResponse.containsKey(unitTool.getId())) {
					onUnitStatus(unitTool.copy(),"CONNECTION_UP",specification);
				}	
				else {
					/*
					 * Considered successful
					 */
					onSubscribeResult(unitTool,autoMark,success,specification,messageID,className,subkey,serverName);
				}			
			}		
		}	
	} 
	@Override
	public void onSubscribeClassData(ToolIdentifier unitTool, Delivery autoMark, boolean success,String specification, String className, String data,long messageID) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer("subscribe data result <").append(success).append("> className <").append(className).append("> data <").append(data).append("> unit <").append(unitTool).append("> msgID <").append(messageID).toString());


		String key = unitTool.getId();
		if(className == null) {
			className = (String)mapOfClassname.get(key);
		}
		else {
			if(!mapOfClassname.containsKey(key)) {
				mapOfClassname.put(key,(new String(className)).intern());
			}
		}
		if(!success) {
			mapOfMarketVsToolIdentifier.remove(unitTool.getId());
			mapOfClassname.remove(unitTool.getId());
		}	
		DataMessage alertMessage = new SubscribeMessageData(unitTool, autoMark, success, specification, className,data,messageID);
		if(className == null) {
			logContext(Level.SEVERE, "cannont get correct classname for <" + alertMessage + ">");
			throw new IllegalArgumentException("missed classname field value");
		}
		alertMessage.dispatch(toolApiCallBackListener);
		alertMessage = null;
	}
	@Override
	public void onUnitStatusChange(ToolIdentifier unitTool, Delivery autoMark, boolean success, String specification, String className, String data, long messageID, String serverName) {
		DataMessage alertMessage = new SubscribeMessageStatus(unitTool, autoMark, success, specification, className,data,messageID);
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append(alertMessage).toString());
		alertMessage.dispatch(toolApiCallBackListener);
		alertMessage = null;
		int statusId = Integer.parseInt(PropertyParser.parse(data,';').getProperty("StatusId"));
		String statusName = "";
		if(statusId == 1) statusName = "CONNECTION_DOWN";
		else if(statusId == 0 || statusId == 2) statusName = "CONNECTION_UP";
		else if(statusId == 3) statusName = "GK_SERVER_DOWN";
		onUnitStatus(unitTool.copy(),statusName,specification);
	}
	@Override
	public void onUnsubscribeNotify(ToolIdentifier unitTool, Delivery autoMark,boolean success, String specification, long messageID, String subkey) {
		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))logContext(Level.CONFIG,new StringBuffer().append("unsubscribe notify msgID <").append(messageID).append("> result <").append(success).append("> unit <").append(unitTool).append("> key <").append(subkey).append("> specification <").append(specification).append(">").toString());
		if(success) {
			Map unitMapping = (Map)mapOfToolIdentifierSubscribe.get(subkey);
			if(unitMapping != null) {
				unitMapping.remove(unitTool);
				if(unitMapping.isEmpty())mapOfToolIdentifierSubscribe.remove(subkey);
			}	
		}	
		mapOfMarketVsToolIdentifier.remove(unitTool.getId());
		mapOfClassname.remove(unitTool.getId());
		mapOfSubscription.remove(unitTool.getId());
		UnsubscribeNotify alertMessage = new UnsubscribeNotify(unitTool,autoMark,success,specification,messageID);
		alertMessage.dispatch(toolApiCallBackListener);
		alertMessage = null;
	}
	@Override
	public Date getServerTime(String host, int port) throws IOException, java.text.ParseException {
		DatagramSocket ds = null;
		String msg = null;
		try {
			ds = null;
			InetAddress ia = InetAddress.getByName(host);
			byte[] buffer = new byte[SIZE];
			DatagramPacket dpSend = new DatagramPacket(buffer,0,1,ia,port);
			ds = new DatagramSocket();
			ds.setSoTimeout(ConfigLoader.timeSyncTimeout);
			ds.send(dpSend);
			dpSend.setLength(SIZE);
			ds.receive(dpSend);
			msg = new String(dpSend.getData(),dpSend.getOffset(),dpSend.getLength());
			Date serverDate = serverSDF.parse(msg);
			Date localDate = localSDF.parse(clockSDF.format((java.util.Date) serverDate));
			if(ds != null) ds.close();
			return localDate;
		}catch(IOException ex){
			StringBuffer sb = new StringBuffer().append("IOException handled in ContextManager::getTime. Host <").append(host).append(">, ").append("Port: <").append(port).append(">, Timeout: <").append(ConfigLoader.timeSyncTimeout).append(">, Msg: ").append(ex.getClass()).append(" ").append(ex.getMessage());
			System.err.println(sb.toString());
			logContext(Level.SEVERE,sb.toString());
			if(ds != null) ds.close();
			throw ex;
		}catch(java.text.ParseException ex){
			StringBuffer sb = new StringBuffer().append("ParseException handled in ContextManager::getTime. Time: <").append(msg).append(">, Pattern: <").append(ConfigLoader.timePattern).append(">, Host: <").append(host).append(">, ").append("Port: <").append(port).append(">, Timeout: <").append(ConfigLoader.timeSyncTimeout).append(">, Msg: ").append(ex.getClass()).append(" ").append(ex.getMessage());
			System.err.println(sb.toString());
			logContext(Level.SEVERE,sb.toString());
			if(ds != null) ds.close();
			throw ex;
		}
	}
	@Override
	public Date getLocalTime(String host, int port) throws IOException, java.text.ParseException {
		DatagramSocket ds = null;
		String msg = null;
		try {
			ds = null;
			InetAddress ia = InetAddress.getByName(host);
			byte[] buffer = new byte[SIZE];
			DatagramPacket dpSend = new DatagramPacket(buffer,0,1,ia,port);
			ds = new DatagramSocket();
			ds.setSoTimeout(ConfigLoader.timeSyncTimeout);
			ds.send(dpSend);
			dpSend.setLength(SIZE);
			ds.receive(dpSend);
			msg = new String(dpSend.getData(),dpSend.getOffset(),dpSend.getLength());
			Date localDate = localSDF.parse(msg);
			if(ds != null) ds.close();
			return localDate;
		}catch(IOException ex){
			StringBuffer sb = new StringBuffer().append("IOException handled in ContextManager::getTime. Host <").append(host).append(">, ").append("Port: <").append(port).append(">, Timeout: <").append(ConfigLoader.timeSyncTimeout).append(">, Msg: ").append(ex.getClass()).append(" ").append(ex.getMessage());
			System.err.println(sb.toString());
			logContext(Level.SEVERE,sb.toString());
			if(ds != null) ds.close();
			throw ex;
		}catch(java.text.ParseException ex){
			StringBuffer sb = new StringBuffer().append("ParseException handled in ContextManager::getTime. Time: <").append(msg).append(">, Pattern: <").append(ConfigLoader.timePattern).append(">, Host: <").append(host).append(">, ").append("Port: <").append(port).append(">, Timeout: <").append(ConfigLoader.timeSyncTimeout).append(">, Msg: ").append(ex.getClass()).append(" ").append(ex.getMessage());
			System.err.println(sb.toString());
			logContext(Level.SEVERE,sb.toString());
			if(ds != null) ds.close();
			throw ex;
		}
	}
	/**
	 * Writes to the application's main log through AppLogger.publish, while logContext writes to
	 * the Context Manager logger and appends a newline.
	 */
	private void logRecord(java.util.logging.Level level,String msg){
		LogRecord record = new LogRecord(level,msg);
		AppLogger.publish(record);
	}
	private void logContext(java.util.logging.Level level,String msg){
		AppLogger.log("Context Manager",level,msg + "\n");
	}
	/**
	 * Joins service, market and server with "_" and interns the result; a null part becomes the
	 * text "null", e.g. ("10", "DB", null) gives "10_DB_null".
	 */
	static String buildKey(String serviceName, String marketName, String serverName) {
		StringBuffer temp = new StringBuffer().append(serviceName).append(keySeparator).append(marketName).append(keySeparator).append(serverName);
		return temp.toString().intern();
	}
	/**
	 * Two-part key, e.g. ("10", "DB") gives "10_DB".
	 */
	static String buildUnitKey(String serviceName, String serverName) {
		StringBuffer temp = new StringBuffer().append(serviceName).append(keySeparator).append(serverName);
		return temp.toString().intern();
	}	
	@Override
	public String getServerForKey(String serviceId,String market) {
		String serverName = (String)array.getServer(serviceId,market);
		return (serverName == null)?null:(NO_SERVER_FOR_SVR_MKT.equals(serverName)?null:serverName);
	}
	/**
	 * E.g. "10_DB_S1" becomes "10_DB_S1_SUBM".
	 */
	private static String submitKey(String key) {
		StringBuffer temp = new StringBuffer().append(key).append(keySeparator).append(SUBMIT);
		return temp.toString().intern();
	}
	/**
	 * E.g. "10_DB_S1" becomes "10_DB_S1_SUBS".
	 */
	private static String subscribeKey(String key) {
		StringBuffer temp = new StringBuffer().append(key).append(keySeparator).append(SUBSCRIBE);
		return temp.toString().intern();
	}	
}
