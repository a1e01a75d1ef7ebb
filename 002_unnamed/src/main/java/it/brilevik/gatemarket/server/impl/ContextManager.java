/*
 * Bridges a client tool and one or more market servers: tool requests (login, inquire, submit,
 * subscribe, unsubscribe) are wrapped into context messages, queued, and sent over the Trsp
 * connection that selectTrsp picks, while server replies arrive through received, are queued again
 * and passed to the ToolApiCallBackListener. Each connection sits in one of four buckets of
 * setOfMap, indexed by its ServerState.state, and contextChangeStateNotify and trspEvent move it
 * between them; only bucket 3 supplies connections for requests. Requests are tracked in many maps
 * under keys of the form service_market_server, so that when a service, market or server goes
 * down, units and recoverable subscriptions, submits and inquiries are parked and later resent by
 * the recovery thread or by status notices. initialize must run first: it builds the maps and
 * locks and starts the client-queue, server-queue and recovery threads, and the first login then
 * creates and opens the connections.
 */
package it.brilevik.gatemarket.server.impl;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.messages.ContextMessageSend;
import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextUnsubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.ContextInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.GenericInquireDataBinary;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.GenericInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.submit.ContextSubmitNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.submit.GenericSubmitNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.submit.SubmitBinaryNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.GenericSubscribeNotify;
import it.brilevik.gatemarket.messages.contextmessages.ContextInquireMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextLoginMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextMessagesReceiver;
import it.brilevik.gatemarket.messages.contextmessages.ContextRequestMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextServiceMarketStatusMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitBinaryMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubscribeMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUnsubscribeMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUserAllocationMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUserLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUserServiceLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextmessages.UserLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextmessages.UserServiceLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextservermessages.CntxMgrContainerMessageMkt;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageClose;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageRecovery;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageRemoveAll;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageRemoveToolIdentifierRef;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageState;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageBinaryData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.MonitorDelivery;
import it.brilevik.gatemarket.messages.toolapi.msg.MsgProcessor;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitBinaryMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UserMessage;
import it.brilevik.gatemarket.server.ClientListener;
import it.brilevik.gatemarket.server.Context;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import it.brilevik.gatemarket.server.util.ArrayStructure;
import it.brilevik.gatemarket.server.util.ServerEvent;
import it.brilevik.gatemarket.server.util.ServerInfo;
import it.brilevik.gatemarket.server.util.ServerState;
import it.brilevik.gatemarket.toolapi.ToolApi;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.MessageQueue;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.DeployInfo;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.common.BufferImage;
import it.brilevik.trsp.conf.ConfGeneratorFactory;
import it.brilevik.trsp.conf.TrspConfMetaClient;
import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.market.Trsp;
import it.brilevik.trsp.market.TrspConnectionFactory;
import it.brilevik.trsp.market.TrspListener;
import it.brilevik.trsp.pack.inst.pub.PckBinary;
import unnamed.MessageCallback;
import unnamed.ReportDataChunk;
import unnamed.ReportDataMessage;
import unnamed.ReportRequestResponse;
import unnamed.RequestStopper;
import unnamed.ServerEntry2;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * This class implements the methods for the handling of message reception and
 * user command performed in the {@link UserMessage} object.
 */
public class ContextManager implements ClientListener, MsgProcessor,
		ToolApiSystem, ContextMessagesReceiver, ContextListener,
		TrspListener, ToolApi, SubmitBinaryRunnableListener, RequestStopper {
	/**
	 * Specification of the failed LoginNotify sent by contextLogin when neither bucket 0 nor
	 * bucket 2 of setOfMap holds any server.
	 */
	public static final String GK_INVALID_SERVER = "Invalid Server";

	/**
	 * Specification put on failure notices built locally when selectTrsp finds no connection, so
	 * the tool still gets a reply although nothing reached a server.
	 */
	public static final String GK_NO_MARKET_CONTEXT = "No Market Context";

	/**
	 * Default specification of a failed login in contextChangeStateNotify; a server whose
	 * specification equals it is not taken as the reported error.
	 */
	public static final String GK_SERVER_UNREACHABLE = "Server Unreachable";

	/**
	 * Name of the dedicated logger written by writeLog; sendLog writes to the default logger
	 * instead.
	 */
	private static final String LOGGER = "Context Manager";

	/**
	 * Service id put on deliveries that carry none (isend, selectTrsp, login) and used in the keys
	 * of the status and allocation subscriptions.
	 */
	private static final String STANDARD_SERVICE_ID = "10";

	/**
	 * Market assumed by selectTrsp when a delivery names none; connectionStatusUp handles it apart
	 * from the other markets.
	 */
	private static final String STANDARD_MARKET = "DB";

	/**
	 * Wildcard market: serviceMarketStatusData turns an empty Market into it and then applies the
	 * status to every market column of the grid.
	 */
	private static final String ALL_MARKET = "*";

	/**
	 * Marks a grid cell that has no server; getServer and connectionStatusRecovery compare against
	 * the same NA text literally.
	 */
	private static final String NO_SERVER_FOR_SVR_MKT = "NA";

	/**
	 * Four maps of server name to Trsp, indexed by ServerState.state: startupSingleContext puts
	 * every server in slot 0, and the transitions in contextChangeStateNotify, trspEvent and
	 * removeAllConnectedServer set the state to the slot they move a server into. selectTrsp and
	 * the special subscriptions look only in slot 3.
	 */
	private Map[] setOfMap;

	/**
	 * When false, send stores client messages in clientMsgStore instead of queueing them; read and
	 * written under processClientMsgsLock, false between the link-replace inspection event and
	 * LNK_REPLACED.
	 */
	private boolean canProcessClientMessages;

	/**
	 * Set by startRecovery; while true, a server dropping to state 2 also has its service statuses
	 * marked down and gets a recovery container message with a fresh login.
	 */
	private boolean recoveryAllowed;

	/**
	 * Once true, loginConnectionExecuted returns at once and contextChangeStateNotify skips its
	 * login-outcome check.
	 */
	private boolean clientConnected;

	/**
	 * Connection configuration built in startupSingleContext and passed to every Trsp's open.
	 */
	private TrspConnectionConf conf;

	private MessageFromClientReceiverRunnable messageReceiverRunnable;

	/**
	 * Server replies accepted by received, taken one at a time by ContexMessageReceiveThread.
	 */
	private MessageQueue queueMessageReceiveFromServer;

	/**
	 * Client requests queued by isend and taken by MessageFromClientReceiverRunnable; created anew
	 * by init.
	 */
	private MessageQueue queueMessageReceiverFromClient;

	/**
	 * Loop condition of ContexMessageReceiveThread; init sets it to false.
	 */
	private boolean stopContextListenerQueue;

	/**
	 * Copy of the unit given at login; every system request (load criteria, status and allocation
	 * subscriptions, recovery logins) starts from a copy of it.
	 */
	private ToolIdentifier loginToolIdentifier;

	/**
	 * Object id of a unit to the server name it was routed to; selectTrsp consults it before the
	 * delivery's own server name, so a unit keeps the same server until its entry is removed.
	 */
	private Map mapOfMarketVsToolIdentifier;

	/**
	 * Grid of service id (rows) by market (columns) to server name, filled from load-criteria and
	 * allocation replies; a null cell means no server is known and makes the recovery thread ask
	 * for one.
	 */
	private ArrayStructure array;

	/**
	 * User name put into the User= field of load-criteria and status requests.
	 */
	private String userName;

	/**
	 * Member code put into the Member= field of user allocation subscriptions.
	 */
	private String memberCode;

	/**
	 * Tracks messages sent and not yet answered: sendMessage registers each outgoing message and
	 * received queues only what it accepts.
	 */
	private UnrepliedMessages unrepliedMessages;

	/**
	 * Keys service_market_server that got CONNECTION_CRASH or GK_SERVER_DOWN;
	 * connectionStatusRecovery does not process such a key again and the recovery thread skips it
	 * until connectionStatusUp removes it. Each put and remove is logged at FINER.
	 */
	private Map listOfServerCrash;

	/**
	 * Key service_market_server to its last status that was not up (CONNECTION_DOWN,
	 * CONNECTION_CRASH or GK_SERVER_DOWN); while a key is present, submits and subscriptions for
	 * it park their unit instead of joining the active lists.
	 */
	private Map mapOfConnectionStatus;

	/**
	 * Main monitor: guards the server buckets and routing, and both close and the recovery thread
	 * wait on it, so any notifyAll on it also wakes the recovery thread early.
	 */
	private Lock lockSelectContext;

	/**
	 * Guards inquiresSent, inquiresToRetry and inquiresRecovery together, so an inquiry moves
	 * between them as one step.
	 */
	private Lock recoveryInquireLock;

	/**
	 * Guards canProcessClientMessages and clientMsgStore, so each message goes either to the queue
	 * or to the store.
	 */
	private Lock processClientMsgsLock;

	/**
	 * Monitor on which waitUntilEmptyQueue waits until the client worker finds its queue empty.
	 */
	private Lock emptyClientQueueLock;

	/**
	 * Monitor on which waitUntilEmptyQueue waits until the server worker finds its queue empty.
	 */
	private Lock emptyServerQueueLock;

	private RecoveryRunnable recoveryRunnable;

	/**
	 * Object id to the ContextSubscribeMessage of each subscription marked toBeRecovered; that
	 * message is what gets resent after a crash.
	 */
	private Map mapOfSubscription;

	/**
	 * Key 10_DB_server to the service-market-status and user-allocation messages sent to that
	 * server, so gkServerDownReceivedCleaner can take them out of the recovery subscriptions.
	 */
	private Map mapOfSpecialSubscription;

	/**
	 * Key service_market_server to the units with a subscription active on it; contextUnsubscribe
	 * sends an unsubscribe only when the key is present.
	 */
	private Map mapOfToolIdentifierSubscribe;

	/**
	 * Key service_market_server to the units with submits or monitored deliveries on it.
	 */
	private Map mapOfUnitSubmit;

	/**
	 * Subscription messages waiting to be resent, mostly under keys ending in _SUBS;
	 * recoverySubscription drains them.
	 */
	private Map mapOfRecoverySubscription;

	/**
	 * Key service_market_server_SUBM to units whose submit failed or crashed; recoverySubmit puts
	 * them back in mapOfUnitSubmit.
	 */
	private Map mapOfRecoverySubmit;

	/**
	 * Keys ending in _SUBS or _SUBM to units parked while their connection status is not up;
	 * recoveryToolIdentifier returns them to the active lists.
	 */
	private Map mapOfRecoveryToolIdentifier;

	/**
	 * Object ids unsubscribed while their subscription was parked; isAlreadyUnsubscribe consumes
	 * an entry the first time it is checked, so one pending resend for that unit is dropped.
	 */
	private Map listOfUnsubscribeDuringRecovering;

	/**
	 * Guards the unsubscribe markers against a recovery resend running at the same time.
	 */
	private Lock unsubsLock;

	/**
	 * Client messages held while canProcessClientMessages is false, replayed in arrival order on
	 * LNK_REPLACED.
	 */
	private List clientMsgStore;

	/**
	 * Object ids whose subscribe reply arrived while no stored subscription existed;
	 * subscribeRecoveryNotify treats such units as already answered.
	 */
	private Map mapOfSubscribeResponse;

	/**
	 * Copy of the login request, reused for recovery logins, startupState and the password change.
	 */
	private LoginMessage loginMessage;

	/**
	 * Failed recoverable inquiries by message id, held until the next startRecoveryInquire resends
	 * them.
	 */
	private Map inquiresRecovery;

	/**
	 * Recoverable inquiries sent and not yet answered, by message id.
	 */
	private Map inquiresSent;

	/** Callbacks of the inquiries sent without blocking, by message id: each reply is handed to them as it arrives. */
	private final Map<Long, MessageCallback> progressCallbacks = new ConcurrentHashMap<Long, MessageCallback>();

	/**
	 * Inquiries copied from inquiresSent by startRecoveryInquire; a failure for an id in it is
	 * resent at once instead of being parked.
	 */
	private Map inquiresToRetry;

	/**
	 * Ids of recovery-limited inquiries: a failure other than Server error for one of them goes to
	 * the tool instead of being retried, and the id is dropped.
	 */
	private Set inquireToRetryLimited;

	/**
	 * Trsp to its ServerState (name, state, specification), one entry per connection created.
	 */
	private Map mapOfServerState;

	/**
	 * Server name to Trsp, for lookups by name from notices.
	 */
	private Map mapOfTrsp;

	private ToolApiCallBackListener toolApiCallBackListener;

	/**
	 * Set by startupSingleContext, so connections are created and opened on the first login only.
	 */
	private boolean singleContextInitialized;

	/**
	 * Server name to Trsp for closes not yet confirmed; close sets it to null when done, so later
	 * confirmations only log.
	 */
	private Map mapOfClosedServer;

	/**
	 * Separator joining key parts; a null part appears as the text null.
	 */
	private static final String keySeparator = "_";

	/**
	 * Suffix of keys for parked subscriptions, as in 10_DB_S1_SUBS.
	 */
	private static final String SUBSCRIBE = "SUBS";

	/**
	 * Suffix of keys for parked submits, as in 10_DB_S1_SUBM.
	 */
	private static final String SUBMIT = "SUBM";

	/**
	 * One Delivery shared by every ToolIdentifierStatusData this manager sends.
	 */
	private static final Delivery toolIdStatusDataDelivery = new Delivery();

	private ContexMessageReceiveThread contextMessageReceiver;

	/**
	 * True until a successful login notice; sendLoginNotify does nothing once it is false.
	 */
	private boolean beforeLogin = true;

	/**
	 * Set by the INSPECT_SENDBUFFER_ON_REPLACE event; afterwards contextLogin sends no login and a
	 * failed load-criteria notice no longer tears connections down.
	 */
	private boolean lnkReplaced = false;

	/**
	 * Buffer size, in bytes, of the time-sync datagram reply.
	 */
	private static final int SIZE = 100;

	/**
	 * Parses the time-sync reply as wall time in the server time zone.
	 */
	private static SimpleDateFormat timesync_SDF;

	/**
	 * Writes an instant as wall time in the clock time zone.
	 */
	private static SimpleDateFormat clock_SDF;

	/**
	 * Reads that wall time back in the JVM default time zone.
	 */
	private static SimpleDateFormat local_SDF;

	private static final String SERVICE_ID = "ServiceID";

	/**
	 * Tool id of the service-market-status subscriptions sent per service and server.
	 */
	private static final String SERVICE_MARKET_STATUS = "Subscribe.System.ServiceMarketStatus";

	/**
	 * Tool id of the user-allocation subscriptions sent per configured service and server.
	 */
	private static final String SUBSCRIBE_USER_ALLOCATION = "Subscribe.System.UserAllocation";

	/**
	 * changeStateID to the bytes gathered so far for a binary inquiry reply.
	 */
	private Map<Long, CustomBufferedOutputStream> mapOfBufferedOutputStream;

	/**
	 * Counter printed by receivedBytes.
	 */
	private long counterReceived = 0;

	/**
	 * Object id to the class name of its replies, recorded from the first reply that carries one
	 * and used for later data without it.
	 */
	public Map<Object, String> mapOfClassname;

	/**
	 * Last login reply code from contextChangeStateNotify; sendLoginNotify turns 27 and 28 into
	 * the specifications temporary and expired.
	 */
	private int loginReply;

	/**
	 * Message id (numberOfHeaderByte) to the runnable streaming that binary submit, so its notices
	 * can advance or end it.
	 */
	private Map<Long, SubmitBinaryRunnable> mapOfSubmitBinaryRunnable;

	static {
		// Configuration loads once, when the class is initialized, from a path relative to the
		// working directory, before any instance exists; the three formats share TIMESYNC_PATTERN
		// and differ only in time zone.
		ContextManagerConfig
				.loadConfiguration("etc/client/ContextManagerConfig.config");
		timesync_SDF = new SimpleDateFormat(
				ContextManagerConfig.TIMESYNC_PATTERN);
		timesync_SDF.setTimeZone(ContextManagerConfig.SERVER_TIMEZONE);
		clock_SDF = new SimpleDateFormat(
				ContextManagerConfig.TIMESYNC_PATTERN);
		clock_SDF.setTimeZone(ContextManagerConfig.CLOCK_TIMEZONE);
		local_SDF = new SimpleDateFormat(
				ContextManagerConfig.TIMESYNC_PATTERN);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setToolApiCallBackListener(
			ToolApiCallBackListener toolApiCallBackListener) {
		// Every reply, status and server event is performed on this listener, so it needs to be
		// set before login.
		this.toolApiCallBackListener = toolApiCallBackListener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize() {
		// Order matters: initFields creates the locks, maps, server queue and the threads that
		// init's client thread relies on.
		initFields();
		init();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
		// Holds lockSelectContext while closing; wait releases it, so closeExecuted can record
		// each server's confirmation meanwhile.
		synchronized (lockSelectContext) {
			String log = new StringBuffer("close all connections").toString();
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				writeLog(Level.CONFIG, log);
			}
			Trsp trsp;
			CtxMgrContainerMessageClose ctxMgrContainerMessageClose;
			ServerState serverState;
			String serverName;
			for (Iterator trspIterator = mapOfServerState.keySet().iterator(); trspIterator
					.hasNext();) {
				trsp = (Trsp) trspIterator.next();
				serverState = (ServerState) mapOfServerState.get(trsp);
				serverName = serverState.serverName;
				// Remembered before the close request goes out, so closeExecuted can find and
				// close the Trsp by name.
				mapOfClosedServer.put(serverName, trsp);
				ctxMgrContainerMessageClose = new CtxMgrContainerMessageClose();
				serverState.specification = null;
				// The state is reset to 0 without moving the Trsp between buckets.
				serverState.state = 0;
				log = new StringBuffer("close connection for server <").append(
						serverName).append(">").toString();
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, log);
				}
				sendMessage(trsp, ctxMgrContainerMessageClose);
			}
			if (mapOfServerState.size() > 0) {
				try {
					log = new StringBuffer("waiting for response...")
							.toString();
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, log);
					}
					// Wakes early when closeExecuted empties mapOfClosedServer, otherwise after
					// CLOSE_CONNECTION_TIMEOUT milliseconds.
					lockSelectContext
							.wait(ContextManagerConfig.CLOSE_CONNECTION_TIMEOUT);

					if (mapOfClosedServer.isEmpty()) {
						log = new StringBuffer(
								"all server connections closed successfully")
								.toString();
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							writeLog(Level.CONFIG, log);
						}
					} else {
						log = new StringBuffer(
								"closing procedure exits for timeout")
								.toString();
						// Servers that did not confirm in time are closed directly.
						Iterator iterator = mapOfClosedServer.values()
								.iterator();
						Trsp aTrsp;
						while (iterator.hasNext()) {
							aTrsp = (Trsp) iterator.next();
							aTrsp.close();
						}
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							writeLog(Level.CONFIG, log);
						}
					}

					// Null tells confirmations arriving after this point that the closing
					// procedure has ended.
					mapOfClosedServer = null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void skipRecovery(boolean skipped) {
		// Pauses or resumes the recovery thread's passes; the thread keeps waking but does no work
		// while skipped.
		recoveryRunnable.skip(skipped);
		System.out.println("recovery skipped <" + skipped + ">");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void closeExecuted(String serverName) {
		synchronized (lockSelectContext) {
			String log;
			// Null means close has already finished or timed out, so the confirmation is only
			// logged.
			if (mapOfClosedServer != null) {
				log = new StringBuffer("closing procedure for server <")
						.append(serverName).append("> executed successfully")
						.toString();
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, log);
				}
				// Each confirmed server is removed and its Trsp closed; the last one wakes close,
				// and since the recovery thread waits on the same lock, it wakes too.
				Trsp trsp = (Trsp) mapOfClosedServer.remove(serverName);
				trsp.close();
				if (mapOfClosedServer.isEmpty()) {
					lockSelectContext.notifyAll();
				}
			} else {
				log = new StringBuffer("closing procedure for server <")
						.append(serverName).append("> terminate for timeout")
						.toString();
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, log);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void send(GenericMessage object) {
		// Same lock as trspEvent's flag changes and replay, so no message slips between being
		// stored and being replayed.
		synchronized (processClientMsgsLock) {
			if (canProcessClientMessages) {
				isend(object);
			} else {
				clientMsgStore.add(object);
			}
		}
	}

	/**
	 * Every UserMessage that is not an inquiry and has no service id gets the standard one; then
	 * the message joins the client queue, whose worker dispatches it with this manager as
	 * receiver.
	 */
	private void isend(GenericMessage object) {
		if (!(object instanceof InquireMessage)) {
			if (object instanceof UserMessage) {
				UserMessage message = (UserMessage) object;
				Delivery delivery = message.getDelivery();
				if (delivery.getServiceID() == null) {
					delivery.setServiceID(STANDARD_SERVICE_ID);
				}
			}
		}
		queueMessageReceiverFromClient.addObject(object);
	}

	/**
	 * The request's callback gets no more of its replies; the replies still reach the tool.
	 */
	@Override
	public void stopRequest(long requestId, boolean interrupted, String toolId, String className) {
		progressCallbacks.remove(requestId);
	}

	/**
	 * Builds every map and lock, then starts the server-queue thread and the recovery thread as
	 * daemons; the client queue and its thread come later from init. Slots 0 to 3 of setOfMap
	 * receive map2, map1, map3 and map4 in that order.
	 */
	public void initFields() {
		if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
			sendLog(Level.SEVERE, "configuration loaded");
		}
		mapOfBufferedOutputStream = new HashMap<Long, CustomBufferedOutputStream>();
		singleContextInitialized = false;

		unsubsLock = new Lock();
		lockSelectContext = new Lock();
		recoveryInquireLock = new Lock();
		processClientMsgsLock = new Lock();
		emptyClientQueueLock = new Lock();
		emptyServerQueueLock = new Lock();

		mapOfServerState = new HashMap();
		mapOfTrsp = new HashMap();
		// Four synchronized maps that become the server buckets below.
		Map map1 = Collections.synchronizedMap(new HashMap());
		Map map2 = Collections.synchronizedMap(new HashMap());
		Map map3 = Collections.synchronizedMap(new HashMap());
		Map map4 = Collections.synchronizedMap(new HashMap());
		mapOfMarketVsToolIdentifier = Collections
				.synchronizedMap(new MyHashMap("mapOfMarketVsToolIdentifier"));
		mapOfClosedServer = new HashMap();
		inquiresRecovery = new HashMap();
		inquiresSent = new HashMap();
		mapOfSubmitBinaryRunnable = new ConcurrentHashMap<Long, SubmitBinaryRunnable>();
		inquiresToRetry = new HashMap();
		inquireToRetryLimited = new HashSet();
		array = new ArrayStructure();

		mapOfClassname = new MyHashMap("mapOfClassname");

		// HashMap subclass that logs each put and remove at FINER.
		listOfServerCrash = new HashMap() {
			@Override
			public Object remove(Object key) {
				if (AppLogger.isLoggable(LOGGER, Level.FINER)) {
					writeLog(Level.FINER, new StringBuffer(
							"List of server down: remove obj <").append(key)
							.toString());
				}
				return super.remove(key);
			}

			@Override
			public Object put(Object key, Object value) {
				if (AppLogger.isLoggable(LOGGER, Level.FINER)) {
					writeLog(Level.FINER, new StringBuffer(
							"List of server down: add obj <").append(key)
							.toString());
				}
				return super.put(key, value);
			}
		};
		mapOfConnectionStatus = new MyHashMap("mapOfConnectionStatus");
		mapOfSubscription = new MyHashMap("mapOfSubscription");
		mapOfSubscribeResponse = new MyHashMap("mapOfSubscribeResponse");
		mapOfSpecialSubscription = new MyHashMap("mapOfSpecialSubscription");
		mapOfToolIdentifierSubscribe = new MyHashMap(
				"mapOfToolIdentifierSubscribe");
		mapOfUnitSubmit = new MyHashMap("mapOfUnitSubmit");
		mapOfRecoverySubscription = Collections
				.synchronizedMap(new MyHashMap("mapOfRecoverySubscription"));
		mapOfRecoverySubmit = Collections.synchronizedMap(new MyHashMap(
				"mapOfRecoverySubmit"));
		mapOfRecoveryToolIdentifier = Collections
				.synchronizedMap(new MyHashMap("mapOfRecoveryToolIdentifier"));
		listOfUnsubscribeDuringRecovering = Collections
				.synchronizedMap(new MyHashMap(
						"listOfUnsubscribeDuringRecovering"));

		// Slot i holds the servers whose ServerState.state is i.
		setOfMap = new Map[4];
		setOfMap[0] = map2;
		setOfMap[1] = map1;
		setOfMap[2] = map3;
		setOfMap[3] = map4;

		clientMsgStore = new LinkedList();
		queueMessageReceiveFromServer = new MessageQueue(
				"message received from server");
		// The server-queue thread starts here, before unrepliedMessages is created at the end of
		// this method.
		contextMessageReceiver = new ContexMessageReceiveThread();
		Thread thread1 = new Thread(contextMessageReceiver);
		thread1.setName("ContextListener Thread");
		thread1.setDaemon(true);
		thread1.start();
		canProcessClientMessages = true;

		// The recovery thread starts now; its first pass comes after RECOVERY_THREAD_TIMEOUT or an
		// earlier notifyAll on lockSelectContext.
		recoveryRunnable = new RecoveryRunnable();
		Thread recoveryThread = new Thread(recoveryRunnable, "recovery thread");
		recoveryThread.setDaemon(true);
		recoveryThread.start();
		// Any level other than OFF gives the dedicated logger a file handler at LOG_FILE.
		if (!Level.parse(ContextManagerConfig.LOG_LEVEL).equals(Level.OFF)) {
			Logger logger1 = AppLogger.configureLogger(LOGGER, Level
					.parse(ContextManagerConfig.LOG_LEVEL));
			AppLogger.createFileHandler(
					ContextManagerConfig.LOG_FILE, 15000000, 10, logger1,
					AppLogger.getFormatter());
		}
		unrepliedMessages = new UnrepliedMessages(this);
	}

	/**
	 * Resets the login flags and starts the MESSAGE RECEIVER thread on a fresh client queue;
	 * initialize calls it after initFields.
	 */
	public void init() {
		setClientConnected(false);
		setRecoveryAllowed(false);
		stopContextListenerQueue = false;
		queueMessageReceiverFromClient = new MessageQueue(
				"message received from client");
		messageReceiverRunnable = new MessageFromClientReceiverRunnable();
		Thread thread2 = new Thread(messageReceiverRunnable);
		thread2.setName("MESSAGE RECEIVER");
		thread2.start();
	}

	/**
	 * Registers the message with unrepliedMessages under the server's name, then sends it. If the
	 * transport throws TrspException and the message expects a reply, its reply template is fed to
	 * received as if the server had answered, so the requester gets a reply through the normal
	 * path. The cast to ContextMessageSend means only such messages can pass through here.
	 */
	private void sendMessage(Trsp aTrsp, Object msg) {
		GenericMessage message = (GenericMessage) msg;
		try {
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				StringBuffer stringBuffer = new StringBuffer().append(msg)
						.append(" on ").append(aTrsp).append("\n");
				writeLog(Level.CONFIG, stringBuffer.toString());
			}
			// Registration comes before the send, so the entry exists when the reply, or the reply
			// template after a TrspException, comes back through received.
			unrepliedMessages
					.sendingMessage(((ServerState) mapOfServerState
							.get(aTrsp)).serverName, (ContextMessageSend) msg);
			aTrsp.send(msg);
		} catch (TrspException e) {
			ContextMessageSend sendMessage = (ContextMessageSend) message;
			if (sendMessage.hasReply()) {
				received(sendMessage.getReplyTemplate());
			}
		}
	}

	/**
	 * Creates one Trsp per configured server, registers it in mapOfServerState, mapOfTrsp and
	 * bucket 0 with state 0, and listens to it. All connections are opened before any market
	 * container message is sent, and each server's message goes over its own connection.
	 */
	private void startupSingleContext() {
		List serverList = ContextManagerConfig.servers;
		conf = ConfGeneratorFactory.getTrspConnectionMeta(
				new TrspConfMetaClient());
		Trsp trspConnection;
		CntxMgrContainerMessageMkt containerMessage;
		Map trspVsServerName = new HashMap();
		String serverName;
		ServerState state;
		for (int i = 0; i < serverList.size(); i++) {
			trspConnection = TrspConnectionFactory
					.getTrspConnection(conf.getTrspConnectionImpl());
			serverName = (String) serverList.get(i);
			state = new ServerState();
			state.serverName = serverName;
			state.state = 0;
			mapOfServerState.put(trspConnection, state);
			mapOfTrsp.put(serverName, trspConnection);
			trspConnection.addListener(this);
			containerMessage = new CntxMgrContainerMessageMkt(serverName);
			setOfMap[0].put(serverName,
					trspConnection);
			// Keyed by the container message, so each message is later sent on the Trsp it was
			// built for.
			trspVsServerName.put(containerMessage, trspConnection);
		}
		for (Iterator iterator = trspVsServerName.keySet().iterator(); iterator
				.hasNext();) {
			trspConnection = (Trsp) trspVsServerName
					.get(iterator.next());
			trspConnection.open(conf);
		}
		for (Iterator iterator = trspVsServerName.keySet().iterator(); iterator
				.hasNext();) {
			containerMessage = (CntxMgrContainerMessageMkt) iterator.next();
			trspConnection = (Trsp) trspVsServerName
					.get(containerMessage);
			sendMessage(trspConnection, containerMessage);
		}
		singleContextInitialized = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void login(ToolIdentifier unit, LoginMessage message) {
		// The login data, unit included, is copied and kept, because recovery, startupState and
		// link replacement log in again with it long after the caller's message is gone.
		loginMessage = new LoginMessage(message.getUsername(), message
				.getPassword(), message.getMemberCode(), message
				.getProperties(), message.getUnit().copy());
		userName = message.getUsername();
		memberCode = message.getMemberCode();
		// The login itself is addressed to the standard service.
		Delivery delivery = new Delivery();
		delivery.setServiceID(STANDARD_SERVICE_ID);
		ContextLoginMessage contextLoginMessage = new ContextLoginMessage(unit,
				delivery, message.getUsername(), message.getPassword(), message
						.getMemberCode(), message.getProperties());
		contextLoginMessage.perform(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextLogin(ToolIdentifier unit, ContextLoginMessage msgData) {
		// Connections are created on the first login only. Servers in bucket 0 get the login; if
		// that bucket is empty, those in bucket 2 do. Each loop step writes the server name into
		// the current message and clones it only when another server follows, so two servers A and
		// B get the original for A and one clone for B.
		loginToolIdentifier = unit.copy();
		if (!singleContextInitialized) {
			startupSingleContext();
		}
		// An empty bucket 0 means every server has left state 0, so bucket 2 is tried instead.
		Map contextMap = (setOfMap[0].isEmpty()) ? setOfMap[2]
				: setOfMap[0];
		if (!contextMap.isEmpty()) {
			String aServerName;
			ContextLoginMessage message = msgData;
			Map loginVsTrsp = new HashMap();
			for (Iterator iterator = contextMap.keySet().iterator(); iterator
					.hasNext();) {
				aServerName = (String) iterator.next();
				message.getDelivery()
						.setServerName(aServerName);
				loginVsTrsp.put(message, contextMap
						.get(aServerName));
				if (iterator.hasNext()) {
					message = message.cloneLoginMessage();
				}
			}
			// After a link replacement the logins are built but not sent.
			if (!lnkReplaced) {
				ContextLoginMessage loginMessage;
				Trsp trsp;
				for (Iterator iterator = loginVsTrsp.keySet().iterator(); iterator
						.hasNext();) {
					loginMessage = (ContextLoginMessage) iterator.next();
					trsp = (Trsp) loginVsTrsp
							.get(loginMessage);
					sendMessage(trsp, loginMessage);
				}
			}
		} else {
			((ReceiveMessage) new LoginNotify(loginToolIdentifier, false, GK_INVALID_SERVER))
					.perform(toolApiCallBackListener);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void inquire(ToolIdentifier unit, Delivery delivery, String[] clazz,
			InquireMessage msgData) {
		// A callback is recorded only for a non-blocking inquiry that has one, keyed by the
		// wrapper's message id; handProgress finds it by a reply's sender message id and
		// inquireData by its changeStateID.
		ContextInquireMessage contextInquireMessage = new ContextInquireMessage(
				msgData);
		contextInquireMessage.setRecoveryMessage(false);
		if (!msgData.isBlocking() && msgData.getCallback() != null) {
			progressCallbacks.put(contextInquireMessage.getMessageID(), msgData.getCallback());
		}
		internalInquire(msgData, contextInquireMessage);
	}

	private void internalInquire(InquireMessage msgData,
			ContextInquireMessage message) {
		// Recoverable inquiries enter inquiresSent before perform, so a reply arriving at once can
		// already find them; limited ones are also flagged for inquireNotify's retry rule.
		if (msgData.isRecoverable()) {
			Long msgID = new Long(message.getMessageID());
			synchronized (recoveryInquireLock) {
				if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
					writeLog(Level.FINEST,
							new StringBuffer()
									.append("########### Inserisco in inquiresSent L=")
									.append(msgID).append(", msg=").append(
											message).toString());
				}
				inquiresSent.put(msgID, message);
				if (msgData.isRecoveryLimited()) {
					inquireToRetryLimited.add(msgID);
				}
			}
		}
		message.perform(this);
	}

	@Override
	public void inquire(InquireMessage msgData) {
		ContextInquireMessage message = null;
		// Only the two load-criteria request types get a wrapper; for any other type message stays
		// null when handed on.
		if (msgData instanceof UserServiceLoadCriteriaMessage) {
			message = new ContextUserServiceLoadCriteriaMessage(
					(UserServiceLoadCriteriaMessage) msgData);
		} else if (msgData instanceof UserLoadCriteriaMessage) {
			message = new ContextUserLoadCriteriaMessage(
					(UserLoadCriteriaMessage) msgData);
		}
		internalInquire(msgData, message);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextInquire(ToolIdentifier unit, Delivery delivery, String aToolId,
			String[] data, ContextInquireMessage msgData) {
		// selectTrsp fills service, market and server even when it returns null, so the key exists
		// for the failure notice too. Example: service 10, market DB, server S1 give key 10_DB_S1;
		// with no server the key ends in _null.
		String[] array = new String[3];
		Trsp work = selectTrsp(unit, delivery, array);
		String key = createKey(array[0], array[1], array[2]);
		if (work != null) {
			msgData.setKey(key);
			sendMessage(work, msgData);
		} else {
			// With no connection the message is still registered as sent, then a failed
			// GenericInquireNotify built here goes through received, reaching the tool by the same
			// path as a real reply.
			unrepliedMessages.sendingMessage(msgData, true);
			GenericInquireNotify inquireNotify = new GenericInquireNotify(unit,
					delivery, key, msgData.getMessageID());
			inquireNotify.setClassName(data[0]);
			inquireNotify.setSpecification(GK_NO_MARKET_CONTEXT);
			inquireNotify.setResult(false);
			received(inquireNotify);
		}
	}

	@Override
	public ToolApiSystem getSystemLevel() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List getServerList() {
		return ContextManagerConfig.servers;
	}

	/**
	 * {@inheritDoc} Each configured server is a market server, its id its place in the list.
	 */
	@Override
	public List getServerEntries() {
		// Example: configured servers A and B give entries (A, 0) and (B, 1), both market servers.
		List entries = new ArrayList();
		for (int i = 0; i < ContextManagerConfig.servers.size(); i++) {
			entries.add(new ServerEntry2((String) ContextManagerConfig.servers.get(i), i, ServerEntry2.MARKET_SERVER));
		}
		return entries;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTrspVersion() {
		return DeployInfo.version;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ConnectionInfo getTrspConnectionInfo() {
		// Looks for a connection in the order bucket 3, 1, 0, 2 and returns the info of the first
		// Trsp the chosen map yields; null when all buckets are empty. With several servers in a
		// bucket, HashMap order decides which one answers.
		Map map = setOfMap[3];
		if (map == null || map.isEmpty()) {
			map = setOfMap[1];
		}
		if (map == null || map.isEmpty()) {
			map = setOfMap[0];
		}
		if (map == null || map.isEmpty()) {
			map = setOfMap[2];
		}
		if (map == null || map.isEmpty()) {
			return null;
		} else {
			return ((Trsp) map.values().iterator().next())
					.getConnectionInfo();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startupState(ToolIdentifier unit, boolean status) {
		// When status is true, server replies still queued are dropped and the stored login is
		// queued again through isend.
		if (status) {
			queueMessageReceiveFromServer.clear();
			if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
				sendLog(Level.SEVERE, "startup failed\n");
			}
			isend(loginMessage);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void userLoadCriteria(ToolIdentifier unit, Delivery delivery, String[] aToolId,
			ContextUserLoadCriteriaMessage msgData, boolean recoverable,
			String server) {
		// Without a connection the request is dropped with no reply.
		Trsp trsp = selectTrsp(unit, delivery, new String[3]);
		if (trsp != null) {
			sendMessage(trsp, msgData);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void userServiceLoadCriteriaData(ToolIdentifier unit, Delivery delivery,
			String[] data, ContextUserServiceLoadCriteriaMessage msgData) {
		// Without a connection the request is dropped with no reply.
		Trsp trsp = selectTrsp(unit, delivery, new String[3]);
		if (trsp != null) {
			sendMessage(trsp, msgData);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void submitBinary(ToolIdentifier unit, Delivery delivery, String aToolId,
			long numberOfHeaderByte, SubmitBinaryMessage msgData) {
		// Each binary upload runs on its own thread; numberOfHeaderByte serves as its id here and
		// in submitBinaryNotify, so a second upload with the same id replaces the first in the
		// map.
		SubmitBinaryRunnable runnable = new SubmitBinaryRunnable(unit,
				delivery, numberOfHeaderByte,
				ContextManagerConfig.FILE_READER_BUFFER_SIZE,
				ContextManagerConfig.TRSP_WRITER_BUFFER_SIZE, msgData, this,
				msgData.getNfeedbacks());
		mapOfSubmitBinaryRunnable.put(numberOfHeaderByte, runnable);
		new Thread(runnable, "submit binary <" + numberOfHeaderByte + ">")
				.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyStatus(ToolIdentifier unit, Map map) {
		// The map is turned into text by DataConverter and sent to the unit as status data with a
		// null status.
		System.out.println(" --------------------------------------------- notifing <" + map + ">");
		toolIdentifierStatus(unit, null, DataConverter.object2String(map));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sendMessage(ContextRequestMessage message) {
		// Lets a prepared context request dispatch itself with this manager as receiver.
		message.perform(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextSubmitBinary(ToolIdentifier unit, Delivery delivery,
			String aToolId, byte[] data, ContextSubmitBinaryMessage msgData) {
		// Routes a binary submit like contextSubmit: the unit is tied to the logical server name,
		// then either parked for recovery when its key carries a status or added to the active
		// submit list, and the message is sent in both cases. Without a connection, a failed
		// SubmitBinaryNotify of type 3, a type that submitBinaryNotify treats as final, goes
		// through received.
		String[] array = new String[3];
		Trsp aTrsp = selectTrsp(unit, delivery, array);
		String serviceId = array[0];
		String market = array[1];
		String server = array[2];
		String logicalServerName = delivery.getServerName();
		String key = createKey(serviceId, market, server);
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer().append("submit key <")
					.append(key).append(">").toString());
		}
		// The resolved service id is stored on the unit itself.
		unit.setExtraProperty("service", serviceId);
		if (aTrsp != null) {
			// Records the delivery's own server name, which may be null, not the one selectTrsp
			// resolved.
			mapOfMarketVsToolIdentifier.put(unit
					.getObjFrameInstanceExtendedID(), logicalServerName);
			String connectionStatus = (String) mapOfConnectionStatus
					.get(key);
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				writeLog(Level.CONFIG, new StringBuffer()
						.append("submit connection status <").append(
								connectionStatus).append(">").toString());
			}
			// A status present for the key means the connection is not up: the unit waits in the
			// _SUBM recovery list and learns the status now.
			if (connectionStatus != null) {
				String string1 = createSubmitKey(key);
				Map map1 = (Map) mapOfRecoveryToolIdentifier
						.get(string1);
				if (map1 == null) {
					map1 = Collections.synchronizedMap(new MyHashMap(
							"mapOfRecoveryToolIdentifier [" + string1 + "]"));
					mapOfRecoveryToolIdentifier.put(string1, map1);
				}
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer().append("submit add [").append(unit).append("] to list of recovery unit")
							.toString());
				}
				map1.put(unit, unit);
				toolIdentifierStatus(unit.copy(), connectionStatus, null);
			} else {
				Map unitSubmit = (Map) mapOfUnitSubmit
						.get(key);
				if (unitSubmit == null) {
					unitSubmit = Collections.synchronizedMap(new MyHashMap(
							"mapOfUnitSubmit [" + key + "]"));
					mapOfUnitSubmit.put(key, unitSubmit);
				}
				if (!unitSubmit.containsKey(unit)) {
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("submit add [").append(unit).append("] to list of submit")
								.toString());
					}
					unitSubmit.put(unit, unit);
				}
			}
			msgData.setKey(key);
			sendMessage(aTrsp, msgData);
		} else {
			unrepliedMessages.sendingMessage(msgData, true);
			if (AppLogger.isLoggable(LOGGER, Level.SEVERE)) {
				writeLog(Level.SEVERE, new StringBuffer().append("submit <").append(GK_NO_MARKET_CONTEXT).append(">").toString());
			}
			ContextSubmitNotify submitNotify = new SubmitBinaryNotify(unit,
					delivery, aToolId, null, msgData.getMessageID(), 3);
			submitNotify.setResult(false);
			submitNotify.setSpecification(GK_NO_MARKET_CONTEXT);
			received(submitNotify);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void submit(ToolIdentifier unit, Delivery delivery, String[] aToolId,
			SubmitMessage msgData) {
		// Wrapped as a first request, not a recovery one, and handed to its own perform with this
		// manager as receiver.
		ContextSubmitMessage message = new ContextSubmitMessage(msgData);
		message.setRecoveryMessage(false);
		message.perform(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextSubmit(ToolIdentifier unit, Delivery delivery, String[] data,
			ContextSubmitMessage msgData, String aToolId) {
		// Same routing as contextSubmitBinary, for text submits; the failure notice here is a
		// GenericSubmitNotify with data[0] as tool id.
		String[] array = new String[3];
		Trsp aTrsp = selectTrsp(unit, delivery, array);
		String serviceId = array[0];
		String market = array[1];
		String server = array[2];
		String logicalServerName = delivery.getServerName();
		String key = createKey(serviceId, market, server);
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer().append("submit key <")
					.append(key).append(">").toString());
		}
		unit.setExtraProperty("service", serviceId);
		if (aTrsp != null) {
			mapOfMarketVsToolIdentifier.put(unit.getObjFrameInstanceExtendedID(), logicalServerName);
			String connectionStatus = (String) mapOfConnectionStatus.get(key);
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				writeLog(Level.CONFIG, new StringBuffer().append("submit connection status <").append(connectionStatus).append(">").toString());
			}
			// Example: key 10_DB_S1 with status CONNECTION_DOWN puts the unit in the list under
			// 10_DB_S1_SUBM and sends it CONNECTION_DOWN; with no status it joins mapOfUnitSubmit
			// under 10_DB_S1.
			if (connectionStatus != null) {
				String k = createSubmitKey(key);
				Map unitList = (Map) mapOfRecoveryToolIdentifier.get(k);
				if (unitList == null) {
					unitList = Collections.synchronizedMap(new MyHashMap("mapOfRecoveryToolIdentifier [" + k + "]"));
					mapOfRecoveryToolIdentifier.put(k, unitList);
				}
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer().append("submit add [").append(unit).append("] to list of recovery unit").toString());
				}
				unitList.put(unit, unit);
				toolIdentifierStatus(unit.copy(), connectionStatus, null);
			} else {
				Map unitSubmit = (Map) mapOfUnitSubmit.get(key);
				if (unitSubmit == null) {
					unitSubmit = Collections.synchronizedMap(new MyHashMap("mapOfUnitSubmit [" + key + "]"));
					mapOfUnitSubmit.put(key, unitSubmit);
				}
				if (!unitSubmit.containsKey(unit)) {
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("submit add [").append(unit).append("] to list of submit")
								.toString());
					}
					unitSubmit.put(unit, unit);
				}
			}
			// The message is sent whatever the status, carrying the key it was filed under.
			msgData.setKey(key);
			sendMessage(aTrsp, msgData);
		} else {
			unrepliedMessages.sendingMessage(msgData, true);
			if (AppLogger.isLoggable(LOGGER, Level.SEVERE)) {
				writeLog(Level.SEVERE, new StringBuffer().append("submit <")
						.append(GK_NO_MARKET_CONTEXT).append(">").toString());
			}
			GenericSubmitNotify submitNotify = new GenericSubmitNotify(unit,
					delivery, data[0], null, msgData.getMessageID());
			submitNotify.setResult(false);
			submitNotify.setSpecification(GK_NO_MARKET_CONTEXT);
			received(submitNotify);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unMonitorDelivery(ToolIdentifier unit, Delivery delivery) {
		// Stops tracking a unit. selectTrsp runs before the unit's routing entry is removed, so
		// the key points at the server the unit used. When the key has a status, the unit also
		// leaves every active and parked list, and a recoverable subscription still stored for it
		// leaves an unsubscribe marker so recovery will not resend it. With a connection, the
		// server is then told to drop its reference.
		Trsp trsp;
		Map work;
		String[] array = new String[3];
		trsp = selectTrsp(unit, delivery, array);
		String key = createKey(array[0], array[1], array[2]);
		if (trsp != null) {
			String objectID = unit.getObjFrameInstanceExtendedID();
			mapOfMarketVsToolIdentifier.remove(objectID);
			if ((String) mapOfConnectionStatus.get(key) != null) {
				work = (Map) mapOfToolIdentifierSubscribe.get(key);
				if (work != null) {
					work.remove(unit);
					if (work.isEmpty()) {
						mapOfToolIdentifierSubscribe.remove(key);
					}
				}
				String subscribeKey = createSubscribeKey(key);
				work = (Map) mapOfRecoveryToolIdentifier.get(subscribeKey);
				if (work != null) {
					work.remove(unit);
					if (work.isEmpty()) {
						mapOfRecoveryToolIdentifier.remove(subscribeKey);
					}
				}
				synchronized (unsubsLock) {
					if (mapOfSubscription.remove(objectID) != null) {
						listOfUnsubscribeDuringRecovering.put(objectID,
								objectID);
					}
				}
				work = (Map) mapOfUnitSubmit.get(key);
				if (work != null) {
					work.remove(unit);
					if (work.isEmpty()) {
						mapOfUnitSubmit.remove(key);
					}
				}
				String submitKey = createSubmitKey(key);
				work = (Map) mapOfRecoveryToolIdentifier.get(submitKey);
				if (work != null) {
					work.remove(unit);
					if (work.isEmpty()) {
						mapOfRecoveryToolIdentifier.remove(submitKey);
					}
				}
			}
			// Outside the status check, the unit leaves the submit list of the full key; if that
			// key has no list, the two-part key service_market is tried, for example 10_DB.
			work = (Map) mapOfUnitSubmit.get(key);
			if (work != null) {
				work.remove(unit);
				if (work.isEmpty()) {
					mapOfUnitSubmit.remove(key);
				}
			} else {
				String all = createKey(delivery.getServiceID(),
						delivery.getMarketID());
				work = (Map) mapOfUnitSubmit.get(all);
				if (work != null) {
					work.remove(unit);
					if (work.isEmpty()) {
						mapOfUnitSubmit.remove(all);
					}
				}
			}
			sendMessage(trsp, new CtxMgrContainerMessageRemoveToolIdentifierRef(
					unit, false));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void monitorDelivery(ToolIdentifier unit, Delivery delivery, String[] data,
			MonitorDelivery msgData) {
		// Local bookkeeping only, nothing is sent: the unit is tied to the delivery's server name
		// when it has one, else to the resolved server, and joins the submit list under a key
		// built with that same name.
		Trsp trsp;
		Map workMap;
		String[] array = new String[3];
		trsp = selectTrsp(unit, delivery, array);
		if (trsp != null) {
			String serviceId = array[0];
			String market = array[1];
			String server = array[2];
			String logicalServerName = delivery.getServerName();
			String realServerName;
			if (logicalServerName != null) {
				realServerName = logicalServerName;
			} else {
				realServerName = server;
			}
			mapOfMarketVsToolIdentifier.put(unit
					.getObjFrameInstanceExtendedID(), realServerName);
			String key = createKey(serviceId, market, realServerName);
			workMap = (Map) mapOfUnitSubmit.get(key);
			if (workMap == null) {
				workMap = Collections
						.synchronizedMap(new MyHashMap("mapOfUnitSubmit ["
								+ key + "]"));
				mapOfUnitSubmit.put(key, workMap);
			}
			if (!workMap.containsKey(unit)) {
				workMap.put(unit, unit);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void subscribe(ToolIdentifier unit, Delivery delivery, String[] aToolId,
			SubscribeMessage msgData) {
		// Wrapped as a first request, not a recovery one, and handed to its own perform with this
		// manager as receiver.
		ContextSubscribeMessage message = new ContextSubscribeMessage(msgData);
		message.setRecoveryMessage(false);
		message.perform(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextSubscribe(ToolIdentifier unit, Delivery delivery, String[] data,
			ContextSubscribeMessage msgData, boolean recoverable,
			String aToolId) {
		// Handles both first subscriptions and recovery resends. A first request must find the
		// unit untracked and a recovery request must find it tracked; otherwise a first request is
		// refused and a recovery request dropped.
		Map work;
		String[] array = new String[3];
		Trsp trsp;
		String objectID = unit.getObjFrameInstanceExtendedID();
		boolean containsObjectID = mapOfMarketVsToolIdentifier
				.containsKey(objectID);
		// Untracked with a first request, or tracked with a recovery request, proceed; tracked
		// with a first request is a duplicate; untracked with a recovery request is ignored.
		boolean condition = (!containsObjectID && !recoverable)
				|| (containsObjectID && recoverable);
		if (condition) {
			if (recoverable) {
				// On recovery the old routing is forgotten first, because selectTrsp would
				// otherwise reuse the unit's previous server instead of the grid's current one.
				mapOfMarketVsToolIdentifier.remove(objectID);
				mapOfClassname.remove(objectID);
			}
			trsp = selectTrsp(unit, delivery, array);
			msgData.setServerName(trsp == null ? null : array[2]);
			String serviceId = array[0];
			String market = array[1];
			String server = array[2];
			String key = createKey(serviceId, market, server);
			if (recoverable) {
				if (server == null) {
					String work2 = (String) mapOfConnectionStatus.get(key);
					// String.valueOf((Object) null) is the text null, which is also what the key
					// already ends with when server is null.
					if ("GK_SERVER_DOWN".equals(work2)) {
						key = createKey(serviceId, market, String.valueOf((Object) null));
					}
				}
			}
			// The server is recorded even when null, which marks the unit as tracked for its next
			// request.
			mapOfMarketVsToolIdentifier.put(objectID, server);
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				writeLog(Level.CONFIG, new StringBuffer().append("subscribe key <").append(key).append(">").toString());
			}
			SubscribeMessage subscribe = msgData.getSubscribeMessage();
			// Only subscriptions marked toBeRecovered keep their message for resending after a
			// crash.
			if (subscribe.toBeRecovered()) {
				mapOfSubscription.put(objectID, msgData);
			}
			msgData.setKey(key);
			synchronized (unsubsLock) {
				// A recovery resend for a unit unsubscribed meanwhile stops here;
				// isAlreadyUnsubscribe consumes the marker.
				if (recoverable && isAlreadyUnsubscribe(objectID)) {
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("subscribe not executed!!!!!").toString());
					}
					return;
				}
			}
			if (trsp != null) {
				String condition2 = (String) mapOfConnectionStatus.get(key);
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer().append("subscribe connection status <").append(condition2).append(">").toString());
				}
				// A status for the key means the connection is not up: the unit is parked under
				// key_SUBS and told the status, but only when it differs from the STATUS property
				// kept on the unit, so repeated attempts do not repeat the notice.
				boolean isNotTimeToSendToTrsp = (condition2 != null);
				if (isNotTimeToSendToTrsp) {
					String subscribeKey2 = createSubscribeKey(key);
					work = (Map) mapOfRecoveryToolIdentifier.get(subscribeKey2);
					if (work == null) {
						work = Collections.synchronizedMap(new MyHashMap("mapOfRecoveryToolIdentifier [" + subscribeKey2 + "]"));
						mapOfRecoveryToolIdentifier.put(subscribeKey2, work);
					}
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("subscribe add [").append(unit).append("] to list of recovery unit").toString());
					}
					work.put(unit, unit);
					String status = unit.getExtraProperty("STATUS");
					if (status == null) {
						unit.setExtraProperty("STATUS", condition2);
						toolIdentifierStatus(unit.copy(), condition2, null);
					} else {
						if (!status.equals(condition2)) {
							unit.setExtraProperty("STATUS", condition2);
							toolIdentifierStatus(unit.copy(), condition2, null);
						}
					}
				} else {
					work = (Map) mapOfToolIdentifierSubscribe.get(key);
					if (work == null) {
						work = Collections.synchronizedMap(new MyHashMap("mapOfToolIdentifierSubscribe <" + key + ">"));
						mapOfToolIdentifierSubscribe.put(key, work);
					}
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("subscribe add [").append(unit).append("] to list of subscribe").toString());
					}
					work.put(unit, unit);
				}
				// A recovery attempt on a connection still down is answered locally with a failure
				// carrying the status; a first request is sent even then.
				if (isNotTimeToSendToTrsp && recoverable) {
					unrepliedMessages.sendingMessage(msgData, true);
					GenericSubscribeNotify subscribeNotify = new GenericSubscribeNotify(
							unit, delivery, msgData.getMessageID(), recoverable, key,
							data[0], null);
					subscribeNotify.setResult(false);
					subscribeNotify.setSpecification(condition2);
					received(subscribeNotify);
				} else {
					sendMessage(trsp, msgData);
				}
			} else {
				// No connection: the message is registered and a failed notice built here,
				// carrying the recovery flag of the request.
				unrepliedMessages.sendingMessage(msgData, true);
				if (AppLogger.isLoggable(LOGGER, Level.SEVERE)) {
					writeLog(Level.SEVERE,
							new StringBuffer().append("subscribe <").append(GK_NO_MARKET_CONTEXT).append(">").toString());
				}
				if (!recoverable) {
					GenericSubscribeNotify subscribeNotify = new GenericSubscribeNotify(
							unit, delivery, msgData.getMessageID(), false, key,
							data[0], null);
					subscribeNotify.setResult(false);
					subscribeNotify.setSpecification(GK_NO_MARKET_CONTEXT);
					received(subscribeNotify);
				} else {
					GenericSubscribeNotify subscribeNotify = new GenericSubscribeNotify(
							unit, delivery, msgData.getMessageID(), true, key,
							data[0], null);
					subscribeNotify.setResult(false);
					subscribeNotify.setSpecification(GK_NO_MARKET_CONTEXT);
					received(subscribeNotify);
				}
				// If the key has a status, a recoverable subscription is kept in
				// mapOfRecoverySubscription under the plain key and the unit is told
				// CONNECTION_CRASH.
				if ((String) mapOfConnectionStatus.get(key) != null) {
					if (subscribe.toBeRecovered()) {
						work = (Map) mapOfRecoverySubscription
								.get(key);
						if (work == null) {
							work = Collections.synchronizedMap(new MyHashMap("mapOfRecoverySubscription [" + key + "]"));
							mapOfRecoverySubscription.put(key, work);
						}
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							writeLog(Level.CONFIG, new StringBuffer().append("Subscribe ").append(msgData.getMessageIdString())
									.append(" added to recovery list\n").toString());
						}
						work.put(msgData, msgData);
					}
					toolIdentifierStatus(unit.copy(), "CONNECTION_CRASH",null);
				}
			}
		} else {
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				writeLog(Level.CONFIG, new StringBuffer().append("subscribe ").append(msgData.getMessageIdString()).append(
						" failed spec <Unit already assigned to another subscription>\n")
						.toString());
			}

			if (!containsObjectID && recoverable) {
				if (AppLogger.isLoggable(LOGGER, Level.SEVERE)) {
					writeLog(Level.SEVERE, new StringBuffer("subscribe ").append(msgData.getMessageIdString()).append(
							" failed spec <Unit is in recovery state but it is never assigned>\n")
							.toString());
				}
			}

			// Only a refused first request gets a failure reply; a recovery request for an
			// untracked unit is only logged.
			if (!recoverable) {
				unrepliedMessages.sendingMessage(msgData, true);
				GenericSubscribeNotify subscribeNotify = new GenericSubscribeNotify(unit,
						delivery, msgData.getMessageID(), false, msgData.getKey(), data[0], null);
				subscribeNotify.setResult(false);
				subscribeNotify.setSpecification(GK_NO_MARKET_CONTEXT);
				received(subscribeNotify);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextServiceMarketStatus(ToolIdentifier unit, Delivery delivery,
			String[] aToolId, ContextServiceMarketStatusMessage msgData,
			String aToolIDSpec, boolean containsKey) {
		// Sent only to a server in bucket 3 named by the delivery; otherwise dropped. The message
		// is recorded under key 10_DB_server, for example 10_DB_S1, so gkServerDownReceivedCleaner
		// can withdraw it from recovery when that server goes down.
		synchronized (lockSelectContext) {
			String serverName;
			Trsp trsp;
			Map work;
			Map map1 = setOfMap[3];
			if (map1 != null) {
				serverName = delivery.getServerName();
				trsp = (Trsp) map1.get(serverName);
				if (trsp != null) {
					String key = createKey(STANDARD_SERVICE_ID,
							STANDARD_MARKET, serverName);
					work = (Map) mapOfSpecialSubscription
							.get(key);
					if (work == null) {
						work = Collections.synchronizedMap(new HashMap());
						mapOfSpecialSubscription.put(key, work);
					}
					work.put(msgData, msgData);
					sendMessage(trsp, msgData);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextUserAllocation(ToolIdentifier unit, Delivery delivery,
									  String[] aToolId, ContextUserAllocationMessage msgData,
									  String aToolIDSpec, boolean containsKey) {
		// Same routing and bookkeeping as contextServiceMarketStatus, for user allocation
		// subscriptions.
		synchronized (lockSelectContext) {
			String serverName;
			Trsp trsp;
			Map work;
			Map map1 = setOfMap[3];
			if (map1 != null) {
				serverName = delivery.getServerName();
				trsp = (Trsp) map1.get(serverName);
				if (trsp != null) {
					String key = createKey(STANDARD_SERVICE_ID,
							STANDARD_MARKET, serverName);
					work = (Map) mapOfSpecialSubscription
							.get(key);
					if (work == null) {
						work = Collections.synchronizedMap(new HashMap());
						mapOfSpecialSubscription.put(key, work);
					}
					work.put(msgData, msgData);
					sendMessage(trsp, msgData);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unsubscribe(ToolIdentifier unit, Delivery delivery,
			UnsubscribeMessage msgData) {
		// Wrapped as a first request, not a recovery one, and handed to its own perform with this
		// manager as receiver.
		ContextUnsubscribeMessage message = new ContextUnsubscribeMessage(
				msgData);
		message.setRecoveryMessage(false);
		message.perform(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextUnsubscribe(ToolIdentifier unit, Delivery delivery,
			ContextUnsubscribeMessage msgData, String aToolId) {
		// Runs under lockSelectContext. When the key has an active subscription list, the
		// unsubscribe goes to the server, or fails locally without a connection. When it has none,
		// the subscription is taken to be in recovery: the unit gets an unsubscribe marker, the
		// tool gets success with specification Recovering at once, and a reachable server is told
		// to drop its reference.
		synchronized (lockSelectContext) {
			String[] array = new String[3];
			Trsp trsp = selectTrsp(unit, delivery, array);
			String serviceId = array[0];
			String market = array[1];
			String server = array[2];
			String serverName = delivery.getServerName();
			String key;
			// When server is null both branches produce a key ending in _null, since StringBuffer
			// appends a null String as null.
			if (server == null && serverName == null) {
				key = createKey(serviceId, market, String.valueOf((Object) null));
			} else {
				key = createKey(serviceId, market, server);
			}

			String objectID = unit.getObjFrameInstanceExtendedID();
			// The resolved server, even null, is recorded for the unit.
			mapOfMarketVsToolIdentifier.put(objectID, server);
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				writeLog(Level.CONFIG, new StringBuffer().append("unsubscribe key <").append(key).append(">").toString());
			}
			synchronized (unsubsLock) {
				// The check is on the key's list, not on this unit's membership in it.
				if (mapOfToolIdentifierSubscribe.containsKey(key)) {
					if (trsp != null) {
						msgData.setKey(key);
						sendMessage(trsp, msgData);
					} else {
						unrepliedMessages.sendingMessage(msgData, true);
						if (AppLogger.isLoggable(LOGGER, Level.SEVERE)) {
							writeLog(Level.SEVERE, new StringBuffer().append("unsubscribe <").append(GK_NO_MARKET_CONTEXT).append(">").toString());
						}
						ContextUnsubscribeNotify unsubscribeNotify = new ContextUnsubscribeNotify(unit, delivery, msgData.getMessageID(), key);
						unsubscribeNotify.setResult(false);
						unsubscribeNotify.setSpecification(GK_NO_MARKET_CONTEXT);
						received(unsubscribeNotify);
					}
				} else {
					unrepliedMessages.sendingMessage(msgData, true);
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("unsubscribe <the subscription is in recovery>").toString());
					}
					listOfUnsubscribeDuringRecovering.put(objectID, objectID);
					ContextUnsubscribeNotify unsubscribeNotify = new ContextUnsubscribeNotify(unit, delivery, msgData.getMessageID(), key);
					unsubscribeNotify.setResult(true);
					unsubscribeNotify.setSpecification("Recovering");
					received(unsubscribeNotify);
					if (trsp != null) {
						sendMessage(trsp, new CtxMgrContainerMessageRemoveToolIdentifierRef(unit, false));
					}
				}
			}
		}
	}

	/**
	 * Returns the Trsp associated to delivery and unit and fills aArray with
	 * service id, market and server name.
	 */
	private Trsp selectTrsp(ToolIdentifier unit, Delivery delivery, String[] aArray) {
		// Server resolution order: the unit's recorded server, then the delivery's server name
		// (blank counts as none), then the grid cell for service and market, and, only when both
		// market and server were missing, any server in bucket 3. A missing service defaults to 10
		// and is written back into the delivery; a missing market defaults to DB but is not.
		// Example: no service, market or server, grid 10/DB gives S1, S1 connected: returns S1's
		// Trsp and fills 10, DB, S1.
		synchronized (lockSelectContext) {
			String serverName;
			Map context = setOfMap[3];
			Trsp trsp = null;
			String serviceId = delivery.getServiceID();
			String market = delivery.getMarketID();
			serverName = (String) mapOfMarketVsToolIdentifier
					.get(unit.getObjFrameInstanceExtendedID());
			if (serverName == null) {
				serverName = delivery.getServerName();
			}
			if (serviceId == null) {
				serviceId = STANDARD_SERVICE_ID;
				delivery.setServiceID(serviceId);
			}
			if (serverName != null) {
				if (serverName.trim().equals("")) {
					serverName = null;
				}
			}
			boolean condition2 = (market == null) && (serverName == null);
			if (condition2) {
				market = STANDARD_MARKET;
				// Here array is the service/market grid field, not the parameter aArray.
				serverName = (String) array.getElementAt(serviceId, market);
				if (serverName == null) {
					Set set = context.keySet();
					if (set != null && !set.isEmpty()) {
						// HashMap key order decides which connected server is taken.
						serverName = (String) context.keySet().iterator()
								.next();
					} else {
						serverName = null;
					}
				}
			} else {
				if (market == null) {
					market = STANDARD_MARKET;
				}
				if (serverName == null) {
					serverName = (String) array.getElementAt(serviceId, market);
				}
			}
			boolean findServer = serverName != null;
			if (!findServer) {
				if (AppLogger.isLoggable(LOGGER, Level.SEVERE)) {
					writeLog(Level.SEVERE, new StringBuffer().append(
							"No context for serviceID <").append(serviceId)
							.append("> market <").append(market).append(">").toString());
				}
			}
			// Filled before the Trsp lookup, so callers can build keys and failure notices even
			// when null is returned.
			aArray[0] = serviceId;
			aArray[1] = market;
			aArray[2] = serverName;
			if (serverName != null) {
				trsp = (Trsp) context.get(serverName);
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer().append(" select trsp [")
							.append(trsp).append("]\t").append(unit).toString());
				}
			}
			if ((trsp == null) && AppLogger.isLoggable(LOGGER, Level.SEVERE)) {
				sendLog(Level.SEVERE, new StringBuffer().append(" ").append(unit)
						.append(" No context for").append("serviceID <").append(serviceId)
						.append("> market <").append(market).append("> server <")
						.append(serverName).append("> spec <context NOT CONNECTED>")
						.toString());
			}
			return trsp;
		}
	}

	/**
	 * return <code>true</code> if recovery is allowed
	 */
	public boolean isRecoveryAllowed() {
		return recoveryAllowed;
	}

	/**
	 * set <code>true</code> if recovery is allowed
	 */
	public void setRecoveryAllowed(boolean recoveryAllowed) {
		this.recoveryAllowed = recoveryAllowed;
	}

	/**
	 * return <code>true</code> if the client is connected
	 */
	public boolean isClientConnected() {
		return clientConnected;
	}

	/**
	 * set <code>true</code> if the client is connected
	 */
	public void setClientConnected(boolean clientConnected) {
		this.clientConnected = clientConnected;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void received(Object contextMessage) {
		// Entry point for server traffic and for notices built locally. A PckBinary is decoded
		// into an array of messages, each handled by a recursive call; any other object is taken
		// as a ContextListenerMessage: progress callbacks are fed first on the calling thread,
		// then unrepliedMessages decides whether it is queued for ContexMessageReceiveThread. A
		// decode error is printed and that whole batch is dropped.
		try {
			if (contextMessage instanceof PckBinary) {
				Object data = DataConverter.read(((PckBinary) contextMessage).getValue());
				Object[] messages = (Object[]) data;
				for (int i = 0; i < messages.length; i++) {
					received(messages[i]);
				}
				data = null;
				messages = null;
			} else {
				handProgress((ContextListenerMessage) contextMessage);
				if (unrepliedMessages
						.receivedMessage((ContextListenerMessage) contextMessage)) {
					addQueueMessageReceiveFromServer(contextMessage);
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * A non-blocking inquiry's callback gets the response and each binary piece as they arrive (the
	 * inquiry's answer itself reaches the tool whole, after its last piece).
	 */
	private void handProgress(ContextListenerMessage message) {
		// A successful inquire notice leaves the callback registered for the data still to come; a
		// failed one removes it. For binary pieces the callback is removed with the last piece,
		// and the chunk carries 1 for the last piece and 0 otherwise, with an empty array when the
		// piece holds no data.
		Long msgID = new Long(message.getSenderMessageID());
		if (message instanceof ContextInquireNotify) {
			boolean result = ((ContextInquireNotify) message).getResult();
			MessageCallback callback = result ? progressCallbacks.get(msgID) : progressCallbacks.remove(msgID);
			if (callback != null) {
				callback.handleProgress(new ReportRequestResponse(msgID.toString(), msgID, result), this);
			}
		} else if (message instanceof GenericInquireDataBinary) {
			boolean last = ((GenericInquireDataBinary) message).isLastOne();
			MessageCallback callback = last ? progressCallbacks.remove(msgID) : progressCallbacks.get(msgID);
			if (callback != null) {
				callback.handleProgress(new ReportDataChunk(msgID, last ? 1 : 0, ((GenericInquireDataBinary) message).array == null ? new byte[0] : ((GenericInquireDataBinary) message).array.getValue()), this);
			}
		}
	}

	/**
	 * Prints the counterReceived value to standard output.
	 */
	private void receivedBytes() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("received bytes <").append(counterReceived).append(
				">");
		System.out.println(stringBuffer.toString());
	}

	private void addQueueMessageReceiveFromServer(Object contextMessage) {
		queueMessageReceiveFromServer.addObject(contextMessage);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void throwableReceived(Throwable exception) {
		// Only prints the exception message to standard output.
		System.out.println(">>>>>>>>>>>>>>>exception received=" + exception.getMessage());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trspEvent(TrspEvent trspEvent) {
		// Every event goes to the listener first. INSPECT_SENDBUFFER_ON_REPLACE freezes the
		// manager for a link replacement, LNK_REPLACED resumes it and starts recovery, LNK_CLOSED
		// ends the session.
		System.out.println(">>>>>>>>>>>>>>>TrspEvent " + trspEvent);
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			sendLog(Level.CONFIG, new StringBuffer().append(">>>>>>>>>>>>>>>TrspEvent ").append(trspEvent).toString());
		}
		toolApiCallBackListener.onTrspEvent(trspEvent);
		if (trspEvent.getEventId().equals("INSPECT_SENDBUFFER_ON_REPLACE")) {
			// From here contextLogin sends no logins, the recovery thread is paused and client
			// messages are stored instead of queued.
			lnkReplaced = true;
			recoveryRunnable.skip(true);

			synchronized (processClientMsgsLock) {
				canProcessClientMessages = false;
			}

			setRecoveryAllowed(false);
			// Moves every server into bucket 2. For state 0 or 1 the whole bucket is merged into
			// bucket 2 at once under the lock; a server in state 3 is handled after the lock is
			// released, where its whole bucket moves and its services are marked GK_SERVER_DOWN.
			// Example: A and B both in state 3: A moves bucket 3 (A and B) into bucket 2 and is
			// cleaned; B then finds bucket 3 empty but is still cleaned and set to 2.
			Collection collection = mapOfServerState.values();
			ServerState serverState = null;
			for (Iterator iterationState = collection.iterator(); iterationState
					.hasNext();) {
				synchronized (lockSelectContext) {
					serverState = (ServerState) iterationState
							.next();
					if (serverState.state == 0) {
						setOfMap[2].putAll(setOfMap[0]);
						setOfMap[0].clear();
						serverState.state = 2;
						continue;
					} else if (serverState.state == 1) {
						setOfMap[2].putAll(setOfMap[1]);
						setOfMap[1].clear();
						serverState.state = 2;
						continue;
					}
				}
				if (serverState.state != 2) {
					setOfMap[2].putAll(setOfMap[serverState.state]);
					setOfMap[serverState.state].clear();
					gkServerDownReceivedCleaner(serverState.serverName);
					serverState.state = 2;
				}
			}
			// Before the first login success the client counts as connected, so
			// loginConnectionExecuted returns at once afterwards.
			if (beforeLogin) {
				setClientConnected(true);
			}
			// Order: the client queue drains first, then unrepliedMessages hears of the change,
			// then the server queue drains, and only then is the send buffer image cleared. Each
			// wait returns at once when its queue is already empty.
			messageReceiverRunnable.waitUntilEmptyQueue();
			unrepliedMessages.stateChanged();
			contextMessageReceiver.waitUntilEmptyQueue();
			((BufferImage) trspEvent.getParam()).clearAll();
		} else if (trspEvent.getEventId().equals("LNK_REPLACED")) {
			recoveryRunnable.skip(false);
			// Servers in bucket 2 get their market message and a recovering state again, then
			// recovery with a fresh login starts immediately.
			startSpecialRecovery();

			synchronized (processClientMsgsLock) {
				// Replay runs under the same lock with the flag already true, so send queues each
				// stored message in its original order; the store empties as it goes.
				canProcessClientMessages = true;
				GenericMessage message = null;
				for (Iterator clientMsgStoreIterator = clientMsgStore
						.iterator(); clientMsgStoreIterator.hasNext();) {
					message = (GenericMessage) clientMsgStoreIterator
							.next();
					clientMsgStoreIterator.remove();
					send(message);
				}
			}
		} else if (trspEvent.getEventId().equals("LNK_CLOSED")) {
			// Pending replies are settled before the listener is told to end the application.
			unrepliedMessages.closed();

			toolApiCallBackListener.fatalErrorAndClose(
					"Unable to resume web session.\nThe appication will exit.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contextChangeStateNotify(int aNotifyMessageEvent,
			int aContextActualState, String aSpecification, String aServerName,
			int aLoginReply) {
		// Applies a server's state change. The server is looked up in the bucket of the reported
		// state, and when the locally recorded state disagrees, the local one wins. Event 0 moves
		// it to bucket 3, event 1 to bucket 2 and event 2 to bucket 1, each time setting its
		// ServerState and sending it the matching state message. Afterwards, if bucket 0 is empty
		// and the client is not connected, the login outcome is decided, and unless the event-0
		// path returned early the listener gets a ServerEvent.
		System.out
				.println(">>>>>>contextChangeStateNotify(event="
						+ aNotifyMessageEvent + ",actualState="
						+ aContextActualState + ",aSpecification="
						+ aSpecification + ",serverName=" + aServerName);
		// Kept for sendLoginNotify, which may run later.
		loginReply = aLoginReply;
		synchronized (lockSelectContext) {
			Trsp trsp = (Trsp) setOfMap[aContextActualState]
					.get(aServerName);
			// Not in the bucket of the reported state: the state recorded in mapOfServerState is
			// used when the name is known.
			if (trsp == null) {
				String strLog = new StringBuffer().append(
						"TRSP EVENT ERROR server <").append(aServerName)
						.append("> null trsp").toString();
				writeLog(Level.SEVERE, strLog);
				boolean trovato = false;
				ServerState serverState = null;
				for (Iterator iterationState = mapOfServerState.values()
						.iterator(); !trovato && iterationState.hasNext();) {
					serverState = (ServerState) iterationState
							.next();
					trovato = serverState.serverName.equals(aServerName);
				}
				if (trovato) {
					strLog = new StringBuffer().append("TRSP EVENT server <")
							.append(aServerName).append(
									"> change state in trsp from <").append(
									Context.state[aContextActualState]).append(
									"> to <").append(serverState.state).append(
									">").toString();
					writeLog(Level.SEVERE, strLog);
					aContextActualState = serverState.state;
				} else {
					strLog = new StringBuffer().append(
							"TRSP EVENT ERROR server <").append(aServerName)
							.append("> can't find trsp").toString();
					writeLog(Level.SEVERE, strLog);
				}
			} else {
				ServerState serverState = (ServerState) mapOfServerState
						.get(trsp);
				if (aContextActualState != serverState.state) {
					String strLog = new StringBuffer().append(
							"TRSP EVENT server <").append(aServerName).append(
							"> change state in trsp from <").append(
							Context.state[aContextActualState]).append("> to <")
							.append(serverState.state).append(">")
							.toString();
					writeLog(Level.SEVERE, strLog);
					aContextActualState = serverState.state;
				}
			}
			String strLog = new StringBuffer().append("TRSP EVENT server <")
					.append(aServerName).append("> state <").append(
							Context.state[aContextActualState]).append(
							"> event <").append(
							Context.event[aNotifyMessageEvent]).append(
							"> spec <").append(aSpecification).append(">")
					.toString();
			if (AppLogger.isLoggable(LOGGER, Level.SEVERE)) {
				writeLog(Level.SEVERE, strLog);
			}
			Map map0 = setOfMap[0];
			Map map4 = setOfMap[3];
			Map map1 = setOfMap[1];
			Map map3 = setOfMap[2];
			// Event 0 from state 0, 1 or 2.
			if ((((aContextActualState == 1)
					|| (aContextActualState == 0) || (aContextActualState == 2))
					&& (aNotifyMessageEvent == 0))) {
				Trsp currentTrsp = (Trsp) setOfMap[aContextActualState]
						.remove(aServerName);
				// Already moved by an earlier event: nothing else happens, not even the
				// ServerEvent.
				if (currentTrsp == null) {
					return;
				}
				// After a link replacement and before any login success, reaching bucket 3
				// completes the login.
				if (beforeLogin && lnkReplaced) {
					sendLoginNotify(true, "");
				}
				CtxMgrContainerMessageState containerMessage = new CtxMgrContainerMessageState(
						3, aSpecification);
				map4.put(aServerName, currentTrsp);
				ServerState serverState = (ServerState) mapOfServerState
						.get(currentTrsp);
				serverState.specification = aSpecification;
				serverState.state = 3;
				sendMessage(currentTrsp, containerMessage);
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer().append("TRSP EVENT adding <").append(aServerName).append("> to the list of ")
							.append("CONNECTED market").toString());
				}
				// The first server to reach bucket 3 from state 0 enables recovery and sends each
				// server already in bucket 2 a recovery request that does not start immediately.
				if (map4.size() == 1
						&& aContextActualState == 0) {
					startRecovery(map3, false, true);
				}
				// A server coming back from state 2 has its load criteria requested again as a
				// recovery request addressed to it.
				if (aContextActualState == 2) {
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer()
								.append("TRSP EVENT server <").append(aServerName)
								.append("> ")
								.append("need to reload user load criteria")
								.toString());
					}
					UserLoadCriteriaMessage userLoadCriteriaMessage = new UserLoadCriteriaMessage(
							loginToolIdentifier, new String[] {
									"Inquire.System.UserLoadCriteria",
									new StringBuffer().append("User=").append(
											userName).toString() }, false);
					userLoadCriteriaMessage.recoveryMessage(true);
					userLoadCriteriaMessage.setServerName(aServerName);
					userLoadCriteriaMessage.getDelivery().setServerName(aServerName);
					send(userLoadCriteriaMessage);
				}
			} else if ((((aContextActualState == 1)
					|| (aContextActualState == 0)
					|| (aContextActualState == 2) || (aContextActualState == 3)) && (aNotifyMessageEvent == 1))) {
				// Event 1 from any state. A server not yet in state 2 moves to bucket 2; with
				// recovery allowed its services are also marked GK_SERVER_DOWN. Then, with
				// recovery allowed, it gets a recovery container carrying a new login addressed to
				// it.
				unrepliedMessages.stateChanged(aServerName);
				Trsp currentTrsp = null;
				if (aContextActualState != 2) {
					currentTrsp = (Trsp) setOfMap[aContextActualState]
							.remove(aServerName);
					if (isRecoveryAllowed()) {
						CtxMgrContainerMessageState containerMessage = new CtxMgrContainerMessageState(
								2, aSpecification);
						map3.put(aServerName, currentTrsp);
						ServerState serverState = (ServerState) mapOfServerState
								.get(currentTrsp);
						serverState.specification = aSpecification;
						serverState.state = 2;
						sendMessage(currentTrsp, containerMessage);
						gkServerDownReceivedCleaner(aServerName);
					} else {
						CtxMgrContainerMessageState containerMessage = new CtxMgrContainerMessageState(
								2, aSpecification);
						map3.put(aServerName, currentTrsp);
						ServerState serverState = (ServerState) mapOfServerState
								.get(currentTrsp);
						serverState.specification = aSpecification;
						serverState.state = 2;
						sendMessage(currentTrsp, containerMessage);
					}
				} else {
					// Already in state 2: the Trsp stays where it is.
					currentTrsp = (Trsp) setOfMap[aContextActualState]
							.get(aServerName);
				}
				if (isRecoveryAllowed()) {
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("TRSP EVENT\tRecovering server <").append(aServerName).append(">\n").toString());
					}
					synchronized (lockSelectContext) {
						CtxMgrContainerMessageRecovery containerMessage = new CtxMgrContainerMessageRecovery();
						Delivery delivery = new Delivery();
						delivery.setServiceID(STANDARD_SERVICE_ID);
						delivery.setServerName(aServerName);
						containerMessage.setContextLoginMessage(new ContextLoginMessage(
								loginToolIdentifier, delivery, loginMessage
										.getUsername(), loginMessage
										.getPassword(), loginMessage
										.getMemberCode(), loginMessage
										.getProperties()));
						sendMessage(currentTrsp, containerMessage);
					}
				}
			} else if (((aContextActualState == 0)
					|| (aContextActualState == 2) || (aContextActualState == 3)) && (aNotifyMessageEvent == 2)) {
				// Event 2 from state 0, 2 or 3 moves the server to bucket 1.
				Trsp currentTrsp = (Trsp) setOfMap[aContextActualState]
						.remove(aServerName);
				CtxMgrContainerMessageState containerMessage = new CtxMgrContainerMessageState(
						1, aSpecification);
				map1.put(aServerName, currentTrsp);
				ServerState serverState = (ServerState) mapOfServerState.get(currentTrsp);
				serverState.specification = aSpecification;
				serverState.state = 1;
				sendMessage(currentTrsp, containerMessage);
			}
			// Login outcome, decided only when every server has left bucket 0 and the client is
			// not yet connected. With none in bucket 3 the login failed: every server in buckets 1
			// and 2 goes back to state 0 and bucket 0, and the last specification met other than
			// Server Unreachable is reported. With one or more in bucket 3 the login proceeds.
			// Example: A reaches bucket 3 and B bucket 1, so bucket 0 is empty and bucket 3 is
			// not: loginConnectionExecuted(true).
			if ((map0.size() == 0) && (!isClientConnected())) {
				if (map4.size() == 0) {
					String errorSpecification = null;
					setClientConnected(false);
					for (Iterator notConnectedIterator = map1.values()
							.iterator(); notConnectedIterator.hasNext();) {
						Trsp connectedTrsp = (Trsp) notConnectedIterator
								.next();
						String contextSpecification = ((ServerState) mapOfServerState
								.get(connectedTrsp)).specification;
						if (!contextSpecification.equals(GK_SERVER_UNREACHABLE)) {
							errorSpecification = contextSpecification;
						}
						CtxMgrContainerMessageState contextMessage = new CtxMgrContainerMessageState(
								0, null);
						ServerState serverState = (ServerState) mapOfServerState
								.get(connectedTrsp);
						String serverNameX = serverState.serverName;
						serverState.specification = null;
						serverState.state = 0;
						map0.put(serverNameX, connectedTrsp);
						sendMessage(connectedTrsp, contextMessage);
					}
					setOfMap[1].clear();
					for (Iterator connectionLinkDown = map3.values()
							.iterator(); connectionLinkDown.hasNext();) {
						Trsp aTrsp = (Trsp) connectionLinkDown.next();
						ServerState mapServerState = ((ServerState) mapOfServerState
								.get(aTrsp));
						String contextSpecification = mapServerState.specification;
						if (!contextSpecification.equals(GK_SERVER_UNREACHABLE)) {
							errorSpecification = contextSpecification;
						}
						CtxMgrContainerMessageState containerMessage = new CtxMgrContainerMessageState(
								0, null);
						String serverNameX = mapServerState.serverName;
						mapServerState.specification = null;
						mapServerState.state = 0;
						map0.put(serverNameX, aTrsp);
						sendMessage(aTrsp, containerMessage);
					}
					setOfMap[2].clear();
					loginConnectionExecuted(false,
							(errorSpecification == null) ? GK_SERVER_UNREACHABLE
									: errorSpecification);
				} else {
					loginConnectionExecuted(true, aSpecification);
				}
			}
		}
		// Outside the lock, the listener is told the server's recorded state and specification.
		ServerState serverState = (ServerState) mapOfServerState.get(mapOfTrsp.get(aServerName));
		if (serverState != null) {
			ServerInfo serverInfo = new ServerInfo();
			serverInfo.serverName = aServerName;
			serverInfo.specification = serverState.specification;
			serverInfo.state = serverState.state;
			toolApiCallBackListener.onServerEvent(new ServerEvent(serverInfo));
		}
	}

	/**
	 * For a server that went down: the status and allocation subscriptions sent to it are removed
	 * from the recovery subscriptions under the same key, then every service and market pair in
	 * the grid is marked GK_SERVER_DOWN for that server. Example: a grid of 2 services and 3
	 * markets gives 6 calls to connectionStatusRecovery.
	 */
	private void gkServerDownReceivedCleaner(String server) {
		String key = createKey(STANDARD_SERVICE_ID, STANDARD_MARKET, server);
		Map removeInquire = (Map) mapOfSpecialSubscription
				.remove(key);
		Map work = (Map) mapOfRecoverySubscription.get(key);
		if (removeInquire != null) {
			for (Iterator removeInquireIterator = removeInquire.values()
					.iterator(); removeInquireIterator.hasNext();) {
				Object recoveryInquire = removeInquireIterator
						.next();
				if (work != null) {
					work.remove(recoveryInquire);
				}
			}
		}
		for (int i = 0; i < array.getRowCount(); i++) {
			for (int j = 0; j < array.getColumnCount(); j++) {
				String service = array.getRowName(i);
				String market = array.getColumnName(j);
				String strLog = new StringBuffer().append(
						"TRSP EVENT\tGK_SERVER_DOWN service <").append(service)
						.append("> market <").append(market).append("> server <")
						.append(server).append(">\n").toString();
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, strLog);
				}
				connectionStatusRecovery(service, market, server, "GK_SERVER_DOWN");
			}
		}
	}

	/**
	 * Moves one inquiry from the retry map back to inquiresSent and queues it again; inquireNotify
	 * calls it only for ids present in inquiresToRetry.
	 */
	private void startRecoveryInquire(Long msgID) {
		synchronized (recoveryInquireLock) {
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer()
						.append("############ startRecoveryInquire(").append(
								msgID).append(")").toString());
			}
			GenericMessage message = (GenericMessage) inquiresToRetry
					.remove(msgID);
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(
						"########### Rimuovo da inquiresToRetry L=").append(
						msgID).append(", msg=").append(message).toString());
			}
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(
						"########### Inserisco in inquiresSent L=").append(
						msgID).append(", msg=").append(message).toString());
			}
			inquiresSent.put(msgID, message);
			isend(message);
		}
	}

	/**
	 * Runs when a service comes back or the grid is refilled. Everything still waiting for a reply
	 * is copied to inquiresToRetry, so its next failure is resent at once; every parked failure
	 * moves back to inquiresSent and is queued again, and the parked map is emptied. Example: id
	 * 7, parked after a failure, is resent here and, if it fails again before the next call, is
	 * parked again, since it was not in inquiresSent when the copy was taken.
	 */
	private void startRecoveryInquire() {
		synchronized (recoveryInquireLock) {
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(
						"############ startRecoveryInquire()").toString());
			}
			if (inquiresSent.size() > 0) {
				if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
					writeLog(Level.FINEST, new StringBuffer().append(
							"############### Copio inquiresSent in inquiresToRetry").toString());
				}
				inquiresToRetry.putAll(inquiresSent);
			}
			String serviceId = null;
			String market = null;
			for (Iterator iterator = inquiresRecovery.keySet().iterator(); iterator.hasNext();) {
				Long res = (Long) iterator.next();

				GenericMessage message = (GenericMessage) inquiresRecovery.get(res);
				if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
					writeLog(Level.FINEST, new StringBuffer().append("############## Rimosso da inquiresRecovery L=").append(res).append(", msg=").append(message).toString() );
					writeLog(Level.FINEST, new StringBuffer().append("########### Inserisco in inquiresSent L=").append(res).append(", msg=").append(message).toString());
				}

				inquiresSent.put(res, message);
				isend(message);
			}
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(
						"############## Svuoto inquiresRecovery").toString());
			}
			inquiresRecovery.clear();
		}
	}

	/**
	 * After a link replacement, every server in bucket 2 gets its market container message and a
	 * state-2 message before recovery starts immediately with a login.
	 */
	private void startSpecialRecovery() {

		for (Iterator iteration = setOfMap[2].keySet()
				.iterator(); iteration.hasNext();) {
			String theServerName = (String) iteration.next();
			Trsp theTrsp = (Trsp) setOfMap[2]
					.get(theServerName);
			sendMessage(theTrsp, new CntxMgrContainerMessageMkt(theServerName));
			sendMessage(theTrsp, new CtxMgrContainerMessageState(
					2, "Recovering link down"));
		}
		startRecovery(setOfMap[2], true, true);
	}

	/**
	 * Enables recovery and sends each server of the given map a recovery container, carrying a
	 * login addressed to it when needLoginMessage is true. The map is copied first, so the loop
	 * sees a fixed set; the login is cloned only when another server follows, so the last one
	 * reuses it.
	 */
	private void startRecovery(Map connectionLinkDown,
			boolean startRecoveryImmediatelly, boolean needLoginMessage) {
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer().append(
					"TRSP EVENT the recovery now is allowed!!!").toString());
		}
		setRecoveryAllowed(true);
		ContextLoginMessage work = null;
		if (needLoginMessage) {
			Delivery delivery = new Delivery();
			delivery.setServiceID(STANDARD_SERVICE_ID);
			work = new ContextLoginMessage(loginToolIdentifier, delivery,
					loginMessage.getUsername(), loginMessage.getPassword(),
					loginMessage.getMemberCode(), loginMessage.getProperties());

		}
		Map iterationMap = new HashMap();
		iterationMap.putAll(connectionLinkDown);

		CtxMgrContainerMessageRecovery recovery;
		Trsp trsp;
		ContextLoginMessage login = work;
		String serverName;
		for (Iterator iterator = iterationMap.keySet().iterator(); iterator
				.hasNext();) {
			serverName = (String) iterator.next();
			trsp = (Trsp) iterationMap.get(serverName);
			recovery = new CtxMgrContainerMessageRecovery();
			recovery.setStartImmediately(startRecoveryImmediatelly);
			if (login != null) {
				login.getDelivery().setServerName(
						serverName);
				recovery.setContextLoginMessage(login);
				if (iterator.hasNext()) {
					login = login.cloneLoginMessage();
				}
			}
			sendMessage(trsp, recovery);
		}
	}

	/**
	 * Runs at most once per connection phase: success marks the client connected and asks for the
	 * user's load criteria, whose final reply completes the login in userLoadCriteriaData; failure
	 * is reported at once.
	 */
	private void loginConnectionExecuted(boolean aResult, String aSpecification) {
		if (clientConnected) {
			return;
		}
		if (aResult) {
			setClientConnected(true);
			UserLoadCriteriaMessage userLoadCriteriaMessage = new UserLoadCriteriaMessage(
					loginToolIdentifier, new String[] {
							"Inquire.System.UserLoadCriteria",
							new StringBuffer().append("User=").append(
									userName).toString() });
			userLoadCriteriaMessage.recoveryMessage(false);
			// Queued like a client request; the login notice waits for its reply.
			isend(userLoadCriteriaMessage);
		} else {
			sendLoginNotify(false, aSpecification);
		}
	}

	private void loginUserLoadCriteriaExecuted(boolean status, String error) {
		sendLoginNotify(status, error);
	}

	private void loginUserToolMarketExecuted(boolean status, String error) {
		sendLoginNotify(status, error);
	}

	/**
	 * Reports only while beforeLogin is true. A success clears it, so later results go unreported;
	 * a failure keeps it, so a later success is still reported. On success a loginReply of 27 or
	 * 28 replaces the specification with temporary or expired.
	 */
	private void sendLoginNotify(boolean aResult, String aSpecification) {
		if (!beforeLogin) {
			return;
		}
		if (aResult) {
			beforeLogin = false;
			if (loginReply == 27) {
				aSpecification = "temporary";
			} else if (loginReply == 28) {
				aSpecification = "expired";
			}
		}
		ReceiveMessage login = (ReceiveMessage) new LoginNotify(loginToolIdentifier, aResult,
				aSpecification);
		login.perform(toolApiCallBackListener);
	}

	/**
	 * Returns every server in bucket 3 to bucket 0 with state 0 and a remove-all message, resets
	 * the grid and the routing, active, submit and subscription recovery maps, and clears the
	 * connected and recovery flags; parked units, connection statuses and the crash list are left
	 * as they are.
	 */
	private void removeAllConnectedServer() {
		synchronized (lockSelectContext) {
			Trsp[] connectedServers = (Trsp[]) setOfMap[3]
					.values().toArray(
							new Trsp[setOfMap[3].size()]);
			if (connectedServers != null) {
				for (int iterationServer = 0; iterationServer < connectedServers.length; iterationServer++) {
					Trsp aTrsp = connectedServers[iterationServer];
					ServerState serverState = (ServerState) mapOfServerState
							.get(aTrsp);
					String serverX = serverState.serverName;
					setOfMap[3].remove(serverX);
					CtxMgrContainerMessageRemoveAll containerMessage = new CtxMgrContainerMessageRemoveAll();
					setOfMap[0].put(serverX, aTrsp);
					serverState.specification = null;
					serverState.state = 0;
					sendMessage(aTrsp, containerMessage);
				}
			}
			array = new ArrayStructure();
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

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void submitBinaryNotify(ToolIdentifier unit, Delivery delivery, boolean result,
			String serviceId, String aToolId, String key, long numberOfHeaderByte,
			int notifyType) {
		// A notice ends the upload for type 1, for type 3, and for a failed type 0; any other case
		// advances it. Only type 1 with success counts as success. Example: type 0 success calls
		// next(false) and tells the tool nothing; type 1 success removes the runnable and reports
		// true; type 3 reports false and files the unit for submit recovery.
		boolean remove = notifyType == 1
				|| notifyType == 3
				|| (notifyType == 0 && !result);
		SubmitBinaryRunnable runnable;
		if (!remove) {
			runnable = mapOfSubmitBinaryRunnable
					.get(numberOfHeaderByte);
		} else {
			runnable = mapOfSubmitBinaryRunnable
					.remove(numberOfHeaderByte);
		}
		runnable.next(remove);
		if (remove) {
			result = (notifyType == 1 && result);
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				writeLog(Level.CONFIG,
						new StringBuffer("submit binary notify result <")
								.append(result).append("> key <").append(key)
								.append("> unit <").append(unit).append(
										"> msgID <").append(numberOfHeaderByte)
								.append(">").toString());
			}
			// On failure the unit leaves the key's active submit list and is filed under key_SUBM
			// in mapOfRecoverySubmit, which recoverySubmit later puts back.
			if (!result) {
				Map work = (Map) mapOfUnitSubmit.get(key);
				if (work != null) {
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer(
								"submit binary notify remove unit from list")
								.toString());
					}
					work.remove(unit);
					if (work.isEmpty()) {
						mapOfUnitSubmit.remove(key);
					}
				}
				String k = createSubmitKey(key);
				work = (Map) mapOfRecoverySubmit.get(k);
				if (work == null) {
					work = Collections.synchronizedMap(new MyHashMap(
							"mapOfRecoverySubmit [" + k + "]"));
					mapOfRecoverySubmit.put(k, work);
				}
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer(
							"submit binary notify add unit to recovery list")
							.toString());
				}
				work.put(unit, unit);
			}
			// The unit's routing is dropped, so its next request is routed afresh by selectTrsp.
			mapOfMarketVsToolIdentifier.remove(unit
					.getObjFrameInstanceExtendedID());
			ReceiveMessage submitBinary = (ReceiveMessage) new SubmitBinaryMessageNotify(unit,
					delivery, result, serviceId, aToolId, numberOfHeaderByte);
			submitBinary.perform(toolApiCallBackListener);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void submitNotify(ToolIdentifier unit, Delivery delivery, boolean result,
			String serviceId, String aToolId, String key, long aConfirmDeliver) {
		// Text submit reply: same failure filing as submitBinaryNotify, then the routing is
		// dropped and the tool notified.
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer("submit notify result <")
					.append(result).append("> key <").append(key).append(
							"> unit <").append(unit).append("> msgID <").append(
							aConfirmDeliver).append(">").toString());
		}
		if (!result) {
			Map work = (Map) mapOfUnitSubmit.get(key);
			if (work != null) {
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG,
							new StringBuffer("submit notify remove unit from list").toString());
				}
				work.remove(unit);
				if (work.isEmpty()) {
					mapOfUnitSubmit.remove(key);
				}
			}
			String k = createSubmitKey(key);
			work = (Map) mapOfRecoverySubmit.get(k);
			if (work == null) {
				work = Collections.synchronizedMap(new MyHashMap("mapOfRecoverySubmit [" + k + "]"));
				mapOfRecoverySubmit.put(k, work);
			}
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				writeLog(Level.CONFIG, new StringBuffer("submit notify add unit to recovery list").toString());
			}
			work.put(unit, unit);
		}
		// A successful password change replaces the stored login identity with the USERID,
		// PASSWORD and MEMBER_CODE properties of the reply's unit, keeping the old login
		// properties, so later recovery logins use the new credentials.
		if (aToolId.equals("Submit.System.ChangePassword")) {
			if (result) {
				loginToolIdentifier=unit.copy();
				loginMessage=new LoginMessage(loginToolIdentifier.getProperty("USERID"),
						loginToolIdentifier.getProperty("PASSWORD"),
						loginToolIdentifier.getProperty("MEMBER_CODE"), loginMessage.getProperties(),loginToolIdentifier);
			}
		}
		mapOfMarketVsToolIdentifier.remove(unit.getObjFrameInstanceExtendedID());
		ReceiveMessage submitNotify = (ReceiveMessage) new SubmitMessageNotify(unit,
				delivery, result, serviceId, aToolId, aConfirmDeliver);
		submitNotify.perform(toolApiCallBackListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void inquireNotify(ToolIdentifier unit, Delivery delivery, String aToolId,
			boolean result, String aSpecification, String className,
			long aConfirmDeliver) {
		// Final reply of an inquiry. A failure of a recoverable inquiry is held back from the
		// tool: resent at once when it was in the retry map, otherwise parked for
		// startRecoveryInquire. The exception is a recovery-limited inquiry failing with anything
		// but Server error, which goes to the tool and leaves the limited set. Non-recoverable
		// failures and every success go to the tool and leave the retry map.
		Long msgID = new Long(aConfirmDeliver);
		GenericMessage msg = null;
		synchronized (recoveryInquireLock) {
			msg = (GenericMessage) inquiresSent
					.remove(msgID);
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(
						"########## Rimuovo da inquiresSent L=").append(msgID)
						.append(", msg=").append(msg).toString());
			}
		}
		if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
			writeLog(Level.FINEST, new StringBuffer().append("########## Received InquireNotify L=").append(msgID).append(", result=").append(result).toString());
		}
		if (!result) {
			// Example: a limited inquiry failing with Timeout reaches the tool; the same inquiry
			// failing with Server error is retried like any recoverable one.
			if ((!aSpecification.equals("Server error"))
					&& inquireToRetryLimited.contains(msgID)) {
				inquireToRetryLimited.remove(msgID);
			} else {
				if (msg != null) {
					synchronized (recoveryInquireLock) {
						if (inquiresToRetry.containsKey(msgID)) {
							startRecoveryInquire(msgID);
						} else {
							if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
								writeLog(Level.FINEST, new StringBuffer().append("############# Inserisco in inquiresRecovery L=").append(msgID).append(", msg=").append(msg).toString());
							}
							inquiresRecovery.put(msgID, msg);
						}
					}
					return;
				}
			}
		}
		ReceiveMessage message = new InquireMessageNotify(unit, delivery,
				result, aSpecification, className, aConfirmDeliver);
		if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
			writeLog(Level.CONFIG, new StringBuffer().append(message).toString());
		}
		synchronized (recoveryInquireLock) {
			inquiresToRetry.remove(msgID);
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(
						"############# Rimuovo da inquiresToRetry L=")
						.append(msgID).append(", result=").append(result)
						.toString());
			}
		}
		message.perform(toolApiCallBackListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void inquireData(ToolIdentifier unit, Delivery delivery, String aToolId,
			boolean result, String aSpecification, String className,
			String data, boolean unfinished, long aConfirmDeliver,
			long changeStateID) {
		// Text data of an inquiry. The class name arrives with the first piece and is cached by
		// object id for later pieces without it; a true unfinished marks the last piece here and
		// drops the cache entry and the progress callback, looked up by changeStateID. The
		// callback sees the data before the tool, and a piece with no known class name raises
		// IllegalArgumentException only after that.
		if (className == null) {
			className = mapOfClassname.get(unit.getObjFrameInstanceExtendedID());
		} else if (!mapOfClassname.containsKey(unit.getObjFrameInstanceExtendedID())) {
			mapOfClassname.put(unit.getObjFrameInstanceExtendedID(), className);
		}
		if (unfinished) {
			mapOfClassname.remove(unit.getObjFrameInstanceExtendedID());
		}
		MessageCallback callback = unfinished ? progressCallbacks.remove(changeStateID) : progressCallbacks.get(changeStateID);
		if (callback != null) {
			callback.handleProgress(new ReportDataMessage(data), this);
		}
		ReceiveMessage message = new InquireMessageData(unit, delivery,
				result, aSpecification, className, data, unfinished,
				aConfirmDeliver, changeStateID);
		if (className == null) {
			writeLog(Level.SEVERE, "cannont get correct classname for <"
					+ message + ">");
			throw new IllegalArgumentException("missed classname field value");
		}
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer().append(message).toString());
		}
		message.perform(toolApiCallBackListener);
		message = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void inquireDataBinary(ToolIdentifier unit, Delivery delivery,
			String aToolId, boolean result, String aSpecification,
			String className, byte[] data, boolean unfinished,
			long aConfirmDeliver, long changeStateID, boolean isCompressed) {
		// Gathers binary pieces per changeStateID in a buffered byte stream; a true unfinished
		// marks the last piece. Then compressed data is decompressed and split into lines, each
		// passed to inquireData with only the last flagged final; uncompressed data becomes one
		// string, each byte mapped to the char of the same value 0 to 255, passed as one final
		// piece. Any exception drops the gathered bytes.
		try {
			if (className == null) {
				className = mapOfClassname.get(unit.getObjFrameInstanceExtendedID());
			} else {
				if (!mapOfClassname.containsKey(unit.getObjFrameInstanceExtendedID())) {
					mapOfClassname.put(unit.getObjFrameInstanceExtendedID(), className);
				}
			}
			CustomBufferedOutputStream stream = mapOfBufferedOutputStream
					.get(changeStateID);
			if (stream == null) {
				stream = new CustomBufferedOutputStream();
				mapOfBufferedOutputStream.put(changeStateID, stream);
			}
			if (data != null) {
				stream.write(data);
			}
			if (unfinished) {
				// flush moves bytes still held in the BufferedOutputStream's buffer into the
				// underlying array before it is read.
				stream.flush();
				stream.close();
				mapOfBufferedOutputStream.remove(changeStateID);
				byte[] res = stream.getOutputStream().toByteArray();
				if (isCompressed) {
					res = DataConverter.decompress(res);
					ByteArrayInputStream inputStream = new ByteArrayInputStream(res);
					InputStreamReader reader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(reader);
					String nextStr;
					// Reading one line ahead tells whether the current line is the last: for lines
					// a and b, a is passed with unfinished false and 0, b with true and 1 in the
					// place of aConfirmDeliver. Decompressed data with no lines passes nothing on.
					for (String str = bufferedReader.readLine(); str != null; str = nextStr) {
						nextStr = bufferedReader.readLine();
						unfinished = nextStr == null;
						inquireData(unit, delivery, aToolId, result, aSpecification, className, str, unfinished, unfinished ? 1l : 0l, changeStateID);
					}
				} else {
					char[] achars = new char[res.length];
					for (int i = 0; i < res.length; i++) {
						try {
							// Sleeps 1 ms at index 0 and every 200000 bytes after; 500000 bytes
							// give three pauses.
							if (i % 200000 == 0) {
								Thread.sleep(1);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						achars[i] = (char) (res[i] & 0xFF);
					}
					unfinished = true;
					inquireData(unit, delivery, aToolId, result, aSpecification,
							className, new String(achars), unfinished, 1l,
							changeStateID);
				}
			}
		} catch (Exception e) {
			mapOfBufferedOutputStream.remove(changeStateID);
			e.printStackTrace();
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void userLoadCriteriaData(ToolIdentifier unit, boolean result,
			String aSpecification, String className, String data,
			boolean unfinished, long aConfirmDeliver, boolean aRecover, String aServerName) {
		// Each piece carries ServiceID, Market and Server separated by ; and fills one grid cell.
		// On the last piece (unfinished true) the grid is printed, then: for a first load, every
		// service row and every server in bucket 3 get a service-market-status subscription, each
		// configured user-allocation service and connected server a user-allocation subscription,
		// and the login is reported successful; for a recovery load, only server aServerName gets
		// them and every grid key on it is brought back up. Parked inquiries are resent in both
		// cases; a failed piece fails the login.
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer(
					"user load criteria data msgID <").append(aConfirmDeliver)
					.append("> result <").append(result).append("> spec <")
					.append(aSpecification).append("> data <")
					.append(data).append("> className <")
					.append(className).append("> unit <").append(unit)
					.append("> server <").append(aServerName)
					.append("> recovery <").append(aRecover).toString());
		}
		if (result) {

			Properties strings = PropertyParser.parse(data, ';');
			String propertyServiceId = strings.getProperty("ServiceID");
			String propertyMarket = strings.getProperty("Market");
			String propertyServer = strings.getProperty("Server");
			array.setElementAt(propertyServiceId, propertyMarket, propertyServer);
			if (unfinished) {
				PrintServiceMarketServer("User Load Criteria Data");
				if (!aRecover) {
					Trsp[] trsps = (Trsp[]) setOfMap[3]
							.values().toArray(
									new Trsp[setOfMap[3]
											.size()]);
					for (int i = 0; i < array.getRowCount(); i++) {
						String service = array.getRowName(i);
						for (int j = 0; j < trsps.length; j++) {
							String serverName = ((ServerState) mapOfServerState
									.get(trsps[j])).serverName;
							// Object id is server*service, for example S1*10, one per server and
							// service pair.
							String objectID = new StringBuffer().append(
									serverName).append(
									"*").append(service)
									.toString();
							ToolIdentifier toUse = loginToolIdentifier.copy();
							Delivery delivery = new Delivery();
							delivery.setServerName(serverName);
							delivery.setServiceID(service);
							toUse.setProperty("OBJ_ID", objectID);
							ContextServiceMarketStatusMessage me = new ContextServiceMarketStatusMessage(
									toUse, new String[] {
											SERVICE_MARKET_STATUS,
											new StringBuffer().append("User=")
													.append(userName).append(
															";ServiceID=")
													.append(service).append(";")
													.toString(), "0" });
							me.setDelivery(delivery);
							isend(me);
						}
					}
					for(String s:(List<String>) ContextManagerConfig.USER_ALLOCATION_SERVICE_LIST) {
						for (int j = 0; j < trsps.length; j++) {
							String service = s;
							String serverName = ((ServerState) mapOfServerState
									.get(trsps[j])).serverName;
							// Object id joins userAllocation, server, * and service, for example
							// userAllocationS1*10.
							String objectID = new StringBuffer().append(
									"userAllocation").append(
										serverName).append(
										"*").append(service)
									.toString();
							ToolIdentifier toUse = loginToolIdentifier.copy();
							Delivery delivery = new Delivery();
							delivery.setServerName(serverName);
							delivery.setServiceID(s);
							toUse.setProperty("OBJ_ID", objectID);
							toUse.setProperty("ServiceID",s);
							ContextUserAllocationMessage me = new ContextUserAllocationMessage(
									toUse, new String[] {
									SUBSCRIBE_USER_ALLOCATION,
									new StringBuffer().append("Member=")
											.append(memberCode).append(";GMOperator=")
											.append(userName).append(";ServiceID=").append(s).append(";")
											.toString(), "0" });
							me.setDelivery(delivery);
							isend(me);
						}
					}
					loginUserLoadCriteriaExecuted(true, "");
				} else {
					for (int i = 0; i < array.getRowCount(); i++) {//row
						String unitService = array.getRowName(i);
						String objectID = aServerName
								+ "*" + unitService;
						ToolIdentifier unitToUse = loginToolIdentifier.copy();
						Delivery delivery = new Delivery();
						delivery.setServiceID(unitService);
						delivery.setServerName(aServerName);
						unitToUse.setProperty("OBJ_ID", objectID);
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							String strLog = new StringBuffer().append(
									"get service market status for service id <")
									.append(unitService)
									.append("> server <")
									.append(aServerName)
									.append(">")
									.toString();
							writeLog(Level.CONFIG, strLog);
						}
						ContextServiceMarketStatusMessage me = new ContextServiceMarketStatusMessage(
								unitToUse, new String[] {
										SERVICE_MARKET_STATUS,
										new StringBuffer().append("User=")
												.append(userName).append(
														";ServiceID=").append(unitService).append(
														";").toString(), "0" });
						me.setDelivery(delivery);
						isend(me);
					}
					// Brings each service and market key on this server back up; the first column
					// also clears the service's DB key. Example: columns DB and M1 for service 10
					// on S1 clear 10_DB_S1 on the first call and 10_M1_S1 on the second.
					for (int j = 0; j < array.getRowCount(); j++) {//row
						boolean col = true;
						for (int i = 0; i < array.getColumnCount(); i++) {//column
							connectionStatusUp(aServerName, array
									.getRowName(j), array.getColumnName(i),
									col);
							col = false;
						}
					}
					for(String s:(List<String>) ContextManagerConfig.USER_ALLOCATION_SERVICE_LIST) {
						String service = s;
						String serverName = aServerName;
						String objectID = new StringBuffer().append(
								"userAllocation").append(
								serverName).append(
								"*").append(service)
								.toString();
						ToolIdentifier toUse = loginToolIdentifier.copy();
						Delivery delivery = new Delivery();
						delivery.setServerName(serverName);
						delivery.setServiceID(s);
						toUse.setProperty("OBJ_ID", objectID);
						toUse.setProperty("ServiceID",s);
						ContextUserAllocationMessage me = new ContextUserAllocationMessage(
								toUse, new String[] {
								SUBSCRIBE_USER_ALLOCATION,
								new StringBuffer().append("Member=")
										.append(memberCode).append(";GMOperator=")
										.append(userName).append(";ServiceID=").append(s).append(";")
										.toString(), "0" });
						me.setDelivery(delivery);
						isend(me);
					}
				}
				startRecoveryInquire();
			}
		} else {
			loginUserLoadCriteriaExecuted(false, aSpecification);
		}
	}

	/**
	 * Prints the grid as a text table to standard output and both logs: the heading padded with
	 * asterisks and cut to 50 characters, a 4-character service column and 14-character market
	 * columns, with ... for empty cells. Longer names are cut; market DB prints as DB followed by
	 * 12 spaces.
	 */
	private void PrintServiceMarketServer(String heading) {
		int size = 50;
		heading = (heading + " ***********************************************************").substring(0, size);
		System.out.println(heading);
		int serviceColumnSize = 4;
		int marketColumnSize = 14;
		String offsetService =
				"               ".substring(0, serviceColumnSize);
		String offsetMarket =
				"               ".substring(0, marketColumnSize);
		StringBuffer offsetMarketBuffer = new StringBuffer().append(
				offsetService);
		for (int j = 0; j < array.getColumnCount(); j++) {//colonne
			offsetMarketBuffer = offsetMarketBuffer.append(
					(new StringBuffer().append(array.getColumnName(j))
							.append(offsetMarket).toString()).substring(0,
							marketColumnSize));
		}
		System.out.println(offsetMarketBuffer.toString());
		StringBuffer serviceBuffer = new StringBuffer();
		for (int i = 0; i < array.getRowCount(); i++) {//riga
			serviceBuffer = serviceBuffer.append((new StringBuffer().append(
					array.getRowName(i)).append(offsetService).toString())
					.substring(0, serviceColumnSize));
			for (int j = 0; j < array.getColumnCount(); j++) {//colonne
				String service = (String) array.getElementAt(i, j);
				if (service == null) {
					service = "...";
				}
				serviceBuffer = serviceBuffer
						.append((new StringBuffer().append(service).append(
								offsetMarket).toString()).substring(0,
								marketColumnSize));
			}
			serviceBuffer = serviceBuffer.append("\n");
		}
		System.out.println(serviceBuffer.toString());
		StringBuffer bufferLine = new StringBuffer(size);
		for (int i = 0; i < size; i++) {
			bufferLine.append("*");
		}
		System.out.println(bufferLine);
		if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
			sendLog(Level.SEVERE, new StringBuffer()
					.append(heading + "\n")
					.append(offsetMarketBuffer.toString())
					.append("\n").append(serviceBuffer.toString()).toString());
		}
		if (AppLogger.isLoggable(LOGGER, Level.SEVERE)) {
			writeLog(Level.SEVERE, new StringBuffer()
					.append(heading + "\n")
					.append(offsetMarketBuffer.toString())
					.append("\n").append(serviceBuffer.toString()).toString());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void userLoadCriteriaNotify(ToolIdentifier unit, boolean result,
			String aSpecification, String className, boolean unfinished,
			long aConfirmDeliver) {
		// With unfinished false and a failure, before any link replacement, the connection phase
		// is undone and the login fails; with unfinished true and a failure, the reply goes to
		// inquireNotify as a failed inquiry. The id leaves inquiresSent in every case.
		if (!unfinished && (result == false) && !lnkReplaced) {
			removeAllConnectedServer();
			loginUserLoadCriteriaExecuted(false,
					"Error while loading <UserLoadCriteria> parameters");
		}
		if (unfinished && (result == false)) {
			inquireNotify(unit, null, null, result, aSpecification, className,
					aConfirmDeliver);
		}
		Long msgID = new Long(aConfirmDeliver);
		synchronized (recoveryInquireLock) {
			inquiresSent.remove(msgID);
		}
	}

	public void userToolMarketNotify(ToolIdentifier unit, boolean result,
			String aSpecification, String className) {
		// A failure fails the login; success does nothing here.
		if (result == false) {
			loginUserToolMarketExecuted(false,
					"Error while loading <UserToolMarket> parameters");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void serviceMarketStatusNotify(ToolIdentifier unit, Delivery delivery,
			boolean result, String aSpecification, String aToolId,
			long aConfirmDeliver, boolean recovery, String toolID, String key) {

		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer(
					"SERVICE MARKET STATUS NOTIFY result <").append(result)
					.append("> unit <").append(unit).append(
							"> specification <").append(aToolId).append(
							"> msgID <").append(aConfirmDeliver).append(
							"> recovery ").append(recovery).append(">\n")
					.toString());
		}
		// Reuses the subscription reply handling with shifted arguments: aToolId goes in the
		// specification slot, aSpecification in the key slot and key in the server slot.
		subscribeRecoveryNotify(unit, delivery, result, aToolId,
				aConfirmDeliver, aSpecification, null, key, recovery);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void userAllocationNotify(ToolIdentifier unit, Delivery delivery,
									 boolean result, String aSpecification, String aToolId,
									 long aConfirmDeliver, boolean recovery, String toolID, String key) {

		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer(
					"USER ALLOCATION NOTIFY result <").append(result)
					.append("> unit <").append(unit).append(
							"> specification <").append(aToolId).append(
							"> msgID <").append(aConfirmDeliver).append(
							"> recovery ").append(recovery).append(">\n")
					.toString());
		}
		System.out.println("userAllocationNotify <" + unit + "> <" + result + "> <" + aToolId +">" );
		// Same argument mapping as serviceMarketStatusNotify.
		subscribeRecoveryNotify(unit, delivery, result, aToolId,
				aConfirmDeliver, aSpecification, null, key, recovery);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void toolIdentifierStatus(ToolIdentifier unit, String status, String data) {

		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer("unit status <").append(
					unit).append("> status <").append(status).append(">").toString());
		}
		// Every status notice shares the static Delivery.
		ToolIdentifierStatusData message = new ToolIdentifierStatusData(unit,
				toolIdStatusDataDelivery, status, data);
		message.perform(toolApiCallBackListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void serviceMarketStatusData(ToolIdentifier unit, Delivery delivery,
			boolean result, String aSpecification, String aToolId,
			String data, long aConfirmDeliver, String toolID) {
		// Status report of a service on a server, with toolID used as the server name; an empty
		// Market means all markets. CONNECTION_UP and CONNECTION_WARNING bring the keys back up
		// and resend parked inquiries; CONNECTION_DOWN and CONNECTION_CRASH mark the named market,
		// or every market column, through connectionStatusRecovery, a crash first calling
		// unrepliedMessages.stateChanged for the service. Other statuses are only logged.
		Properties strings = PropertyParser.parse(data, ';');
		String serviceId = strings.getProperty("ServiceID");
		String market = strings.getProperty("Market");
		if ("".equals(market)) {
			market = "*";
		}
		String symptom = strings.getProperty("Status");
		ContextMessageSend contextMessageSend = null;
		// CONNECTION_DOWN first tells unrepliedMessages about pending inquiries of that service,
		// for all markets or the one named.
		if (symptom.equals("CONNECTION_DOWN")) {
			if (ALL_MARKET.equals(market)) {
				unrepliedMessages.inquireStateChanged(toolID, serviceId);
			} else {
				unrepliedMessages.inquireStateChanged(toolID, serviceId, market);
			}
		}

		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			String log = new StringBuffer().append(
					"service market status service <").append(serviceId)
					.append("> market <").append(market).append("> status <")
					.append(symptom).toString();
			writeLog(Level.CONFIG, log);
		}
		if (symptom.equals("CONNECTION_UP") || symptom.equals("CONNECTION_WARNING")) {
			connectionStatusUp(toolID, serviceId, market, true);
			startRecoveryInquire();
		} else if (symptom.equals("CONNECTION_DOWN")) {
			synchronized (lockSelectContext) {
				if (market.equals(ALL_MARKET)) {
					for (int i = 0; i < array.getColumnCount(); i++) {
						connectionStatusRecovery(serviceId, array
								.getColumnName(i), toolID, "CONNECTION_DOWN");
					}
				} else {
					connectionStatusRecovery(serviceId, market, toolID, "CONNECTION_DOWN");
				}
			}
		} else if (symptom.equals("CONNECTION_CRASH")) {
			synchronized (lockSelectContext) {
				if (market.equals(ALL_MARKET)) {
					unrepliedMessages.stateChanged(toolID, serviceId);
					for (int i = 0; i < array.getColumnCount(); i++) {
						connectionStatusRecovery(serviceId, array
								.getColumnName(i), toolID, "CONNECTION_CRASH");
					}
				} else {
					unrepliedMessages.stateChanged(toolID, serviceId, market);
					connectionStatusRecovery(serviceId, market, toolID, "CONNECTION_CRASH");
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void userAllocationData(ToolIdentifier unit, Delivery delivery,
								   boolean result, String aSpecification, String aToolId,
								   String data, long aConfirmDeliver, String toolID) {
		// The service comes from the unit's ServiceID property, set when the allocation
		// subscription was built, and the reply's Market and Server fill that grid cell.
		Properties strings = PropertyParser.parse(data, ';');
		String market = strings.getProperty("Market");
		String server = strings.getProperty("Server");
		String serviceId = unit.getProperty("ServiceID");

		System.out.println("UserAllocationData <" + data + ">");
		array.setElementAt(serviceId, market, server);

		PrintServiceMarketServer("UserAllocationData");
	}

	/**
	 * Brings keys of a service on a server back up: arg true covers the DB market; then the named
	 * market, or every column for *, except DB. Each key leaves the crash list and its parked
	 * units and requests are restored. Example: service 10, market *, columns DB and M1, arg true
	 * restores 10_DB_S1 and 10_M1_S1.
	 */
	private void connectionStatusUp(String serverName, String serviceId,
			String market, boolean arg) {
		synchronized (lockSelectContext) {
			String key;
			if (arg) {
				key = createKey(serviceId, STANDARD_MARKET, serverName);
				listOfServerCrash.remove(key);
				recoveryConnectionUp(key);
			}
			
			if (market.equals(ALL_MARKET)) {
				String serviceMarket;
				for (int i = 0; i < array.getColumnCount(); i++) {
					serviceMarket = array.getColumnName(i);
					if (!serviceMarket.equals(STANDARD_MARKET)) {
						key = createKey(serviceId, serviceMarket, serverName);
						listOfServerCrash.remove(key);
						recoveryConnectionUp(key);
					}
				}
			} else {
				if (!market.equals(STANDARD_MARKET)) {
					key = createKey(serviceId, market, serverName);
					listOfServerCrash.remove(key);
					recoveryConnectionUp(key);
				}
			}
		}
	}

	/**
	 * Restores one key: parked subscribing units return to the active subscribe list, except those
	 * unsubscribed meanwhile, and parked submitting units to the submit list; then stored
	 * subscriptions are resent and failed submits restored, and only last is the key's status
	 * removed. Lists left empty are removed again.
	 */
	private void recoveryConnectionUp(String key) {
		Map map;

		map = (Map) mapOfToolIdentifierSubscribe.get(key);
		if (map == null) {
			map = Collections
					.synchronizedMap(new MyHashMap("mapOfToolIdentifierSubscribe <" + key + ">"));
			mapOfToolIdentifierSubscribe.put(key, map);
		}
		recoveryToolIdentifier(createSubscribeKey(key), true, map);
		if (map.isEmpty()) {
			mapOfToolIdentifierSubscribe.remove(key);
		}

		map = (Map) mapOfUnitSubmit.get(key);
		if (map == null) {
			map = Collections.synchronizedMap(new MyHashMap(
					"mapOfUnitSubmit [" + key + "]"));
			mapOfUnitSubmit.put(key, map);
		}
		recoveryToolIdentifier(createSubmitKey(key), false, map);
		if (map.isEmpty()) {
			mapOfUnitSubmit.remove(key);
		}
		recoverySubscriptionAndSubmit(key);
		mapOfConnectionStatus.remove(key);
	}

	/**
	 * Resends the key's stored subscriptions and restores its failed-submit units; returns how
	 * many of both were found, counting subscriptions skipped for an unsubscribe.
	 */
	private int recoverySubscriptionAndSubmit(String key) {
		int returnValue = 0;
		int subscribeRecovery;
		int submitRecovery;

		subscribeRecovery = recoverySubscription(createSubscribeKey(key));
		Map map = (Map) mapOfUnitSubmit.get(key);
		if (map == null) {
			map = Collections.synchronizedMap(new HashMap());
			mapOfUnitSubmit.put(key, map);
		}
		submitRecovery = recoverySubmit(createSubmitKey(key), map);
		if (map.isEmpty()) {
			mapOfUnitSubmit.remove(key);
		}
		returnValue = subscribeRecovery + submitRecovery;
		return returnValue;
	}

	/**
	 * Marks a key down. CONNECTION_DOWN parks units without telling the server; CONNECTION_CRASH
	 * and GK_SERVER_DOWN also put the key in the crash list, clear its grid cell when it names
	 * this server, and have the server drop the units. A key already in the crash list is left
	 * alone, so repeated crash reports do nothing, while repeated CONNECTION_DOWN reports are
	 * processed each time.
	 */
	private void connectionStatusRecovery(String serviceId, String serviceMarket,
			String serverName, String symptom) {
		synchronized (lockSelectContext) {
			boolean serverCrash = !symptom.equals("CONNECTION_DOWN");

			String key = createKey(serviceId, serviceMarket, serverName);
			if (!listOfServerCrash.containsKey(key)) {
				if (serverCrash) {
					String elementAt = (String) array.getElementAt(serviceId, serviceMarket);
					// Clearing the cell makes the recovery thread ask for a new server for the
					// pair; NA cells stay.
					if (serverName.equals(elementAt) && !"NA".equals(elementAt)) {
						array.setElementAt(serviceId, serviceMarket, null);
						PrintServiceMarketServer("connection status");
					}
					listOfServerCrash.put(key, key);
					String strLog = new StringBuffer().append(
							"SERVER IN CRASH\t").append(listOfServerCrash)
							.append("\n").toString();
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, strLog);
					}
				}

				Trsp trsp = (Trsp) setOfMap[3].get(serverName);
				key = createKey(serviceId, serviceMarket, serverName);
				mapOfConnectionStatus.put(key, symptom);

				String keySubscribe;
				// For GK_SERVER_DOWN the subscriptions are filed under a key ending in _null,
				// which the recovery thread also visits. Example: 10_DB_S1 down files them under
				// 10_DB_null_SUBS.
				if(symptom.equals("GK_SERVER_DOWN")){
					keySubscribe = createKey(serviceId, serviceMarket, String.valueOf((Object) null));
				} else {
					keySubscribe = key;
				}

				// SUBSCRIBE
				connectionSubscribeRecovery((Map) mapOfToolIdentifierSubscribe.remove(key), keySubscribe, key, trsp, symptom);

				// SUBMIT
				connectionSubmitRecovery((Map) mapOfUnitSubmit.remove(key), key, key, trsp, symptom);

			} else {
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer()
							.append("Status Recovery key <").append(key).append("> ")
							.append("is already in the list of crashed server\n")
							.toString());
				}
			}

		}
	}

	/**
	 * Submit side of connectionStatusRecovery. For CONNECTION_DOWN the key's units are parked
	 * under key_SUBM and told the status. For a crash they are filed in mapOfRecoverySubmit, the
	 * server drops them, their routing is forgotten and they are told the status; units parked
	 * earlier under keySubmit_SUBM or key_SUBM join them the same way. An empty recovery list is
	 * removed again.
	 */
	private void connectionSubmitRecovery(Map mapSubmit, String keySubmit, String key,
			Trsp trsp, String symptom) {
		String subscribeKey;
		ToolIdentifier unitSubmit;
		Map work;

		subscribeKey = createSubmitKey(keySubmit);

		if (AppLogger.isLoggable(LOGGER, Level.FINE)) {
			writeLog(Level.FINE, new StringBuffer().append(
					"SUBMIT TO BE RECOVERED\tkey <").append(subscribeKey).append(
					"> status <").append(symptom)
					.append("units associated to submit recovered <").append(
							(mapSubmit == null) ? 0 : mapSubmit.size()).append(
							">\n").toString());
		}
		if (symptom.equals("CONNECTION_DOWN")) {
			if (mapSubmit != null) {
				work = (Map) mapOfRecoveryToolIdentifier
						.get(subscribeKey);
				if (work == null) {
					work = Collections
							.synchronizedMap(new MyHashMap(
									"mapOfRecoveryToolIdentifier [" + subscribeKey + "]"));
					mapOfRecoveryToolIdentifier.put(subscribeKey, work);
				}
				for (Iterator iterator = mapSubmit.values().iterator(); iterator
						.hasNext();) {
					unitSubmit = (ToolIdentifier) iterator.next();
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer()
								.append("SUBMIT TO BE RECOVERED\tadd to submit recovery list ")
								.append(unitSubmit).append("\n").toString());
					}
					work.put(unitSubmit, unitSubmit);
					toolIdentifierStatus(unitSubmit.copy(), symptom, null);
				}
			}
		} else {
			Map subscriptions = null;
			Map subMap = (Map) mapOfRecoverySubmit.get(subscribeKey);
			if (subMap == null) {
				subMap = Collections.synchronizedMap(new HashMap());
				mapOfRecoverySubmit.put(subscribeKey, subMap);
			}
			if (mapSubmit != null) {
				Iterator subscribeRecoveryIterator = mapSubmit.values()
						.iterator();
				while (subscribeRecoveryIterator.hasNext()) {
					unitSubmit = (ToolIdentifier) subscribeRecoveryIterator
							.next();
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer()
								.append("SUBMIT TO BE RECOVERED\tadd to submit recovery list ")
								.append(unitSubmit).append("\n").toString());
					}
					subMap.put(unitSubmit, unitSubmit);
					if (trsp != null) {
						sendMessage(trsp,
								new CtxMgrContainerMessageRemoveToolIdentifierRef(
										unitSubmit, true));
					}
					mapOfMarketVsToolIdentifier.remove(unitSubmit.
							getObjFrameInstanceExtendedID());
					toolIdentifierStatus(unitSubmit.copy(), symptom, null);
				}
			}
			moveSubmitDownToRecoverySubmit(subscribeKey, subMap, trsp, symptom);
			moveSubmitDownToRecoverySubmit(createSubmitKey(key), subMap, trsp, symptom);
			if (subMap.isEmpty()) {
				mapOfRecoverySubmit.remove(subscribeKey);
			}
		}
	}

	/**
	 * Drains the parked list under the given key into subMap, telling the server to drop each
	 * unit, forgetting its routing and sending it the status.
	 */
	private void moveSubmitDownToRecoverySubmit(String keySubmit, Map subMap,
			Trsp trsp, String symptom) {
		Iterator removeUnitSubmitIterator;
		String subscribeKey;
		Map work;
		subscribeKey = keySubmit;
		work = (Map) mapOfRecoveryToolIdentifier.remove(subscribeKey);
		if (work != null) {
			for (removeUnitSubmitIterator = work.values().iterator(); removeUnitSubmitIterator.hasNext();) {
				ToolIdentifier unitSubmit = (ToolIdentifier) removeUnitSubmitIterator
						.next();
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer().append("SUBMIT TO BE RECOVERED\tremove from recovery list ").append(unitSubmit).append("\n")
							.toString());
				}
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer().append("SUBMIT TO BE RECOVERED\tadd to submit recovery list ").append(unitSubmit).append("\n")
							.toString());
				}
				subMap.put(unitSubmit, unitSubmit);
				if (trsp != null) {
					sendMessage(trsp, new CtxMgrContainerMessageRemoveToolIdentifierRef(unitSubmit, true));
				}
				mapOfMarketVsToolIdentifier.remove(unitSubmit.getObjFrameInstanceExtendedID());
				toolIdentifierStatus(unitSubmit.copy(), symptom, null);
			}
		}
	}

	/**
	 * Subscribe side of connectionStatusRecovery. For CONNECTION_DOWN, units are parked under
	 * keySubscribe_SUBS and told the status. For a crash, each unit with a stored recoverable
	 * subscription has that message filed for resending, the others lose their routing and are
	 * parked, and the server drops all of them; units parked earlier under keySubscribe_SUBS and
	 * key_SUBS are sorted the same way.
	 */
	private void connectionSubscribeRecovery(Map mapSubscribe, String keySubscribe, String key,
			Trsp trsp, String symptom) {
		// SUBS moved from list of down to recovery
		ToolIdentifier unitSubscribe;
		Map subscriptions;
		Map work;
		String subscribeKey = createSubscribeKey(keySubscribe);

		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer().append(
					"SUBSCRIPTION TO BE RECOVERED\tkey <").append(subscribeKey).append(
					"> status <").append(symptom)
					.append("> units associated to subscription to be recoved <")
					.append((mapSubscribe == null) ? 0 : mapSubscribe.size()).append(
							">\n").toString());
		}
		if (symptom.equals("CONNECTION_DOWN")) {
			work = (Map) mapOfRecoveryToolIdentifier.get(subscribeKey);
			if (work == null) {
				work = Collections.synchronizedMap(new MyHashMap("mapOfRecoveryToolIdentifier [" + subscribeKey + "]"));
				mapOfRecoveryToolIdentifier.put(subscribeKey, work);
			}
			if (mapSubscribe != null) {
				for (Iterator iterator = mapSubscribe.values().iterator(); iterator.hasNext();) {
					unitSubscribe = (ToolIdentifier) iterator.next();
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED\tadd ").append(unitSubscribe).append(" to recovery list\n").toString());
					}
					work.put(unitSubscribe, unitSubscribe);
					toolIdentifierStatus(unitSubscribe.copy(), symptom, null);
				}
			}
			if (work.isEmpty()) {
				mapOfRecoveryToolIdentifier.remove(subscribeKey);
			}
		} else {
			subscriptions = Collections.synchronizedMap(new MyHashMap("mapOfRecoveryToolIdentifier [" + subscribeKey + "]"));
			Map subMap = (Map) mapOfRecoverySubscription.get(subscribeKey);
			if (subMap == null) {
				subMap = Collections.synchronizedMap(new MyHashMap("mapOfRecoverySubscription [" + subscribeKey + "]"));
				mapOfRecoverySubscription.put(subscribeKey, subMap);
			}
			if (mapSubscribe != null) {
				Object work2;
				for (Iterator subscribeRecoveryIterator = mapSubscribe.values().iterator(); subscribeRecoveryIterator.hasNext();) {
					unitSubscribe = (ToolIdentifier) subscribeRecoveryIterator.next();
					work2 = mapOfSubscription.remove(unitSubscribe.getObjFrameInstanceExtendedID());
					if (work2 != null) {
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							writeLog(Level.CONFIG, new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED\tadd to subscription recovery list ").append(work2).append("\n").toString());
						}
						subMap.put(work2, work2);
					} else {
						mapOfMarketVsToolIdentifier.remove(unitSubscribe.getObjFrameInstanceExtendedID());
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							writeLog(Level.CONFIG, new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED\tadd  to recovery list").append(unitSubscribe).append("\n").toString());
						}
						subscriptions.put(unitSubscribe, unitSubscribe);
					}

					if (trsp != null) {
						// The flag is true in this branch, since the symptom is not
						// CONNECTION_DOWN.
						sendMessage(trsp, new CtxMgrContainerMessageRemoveToolIdentifierRef(unitSubscribe,!symptom.equals("CONNECTION_DOWN")));
					}
					toolIdentifierStatus(unitSubscribe.copy(), symptom, null);
				}
			}
			moveConnectionDownSubscriptionToRecoverySubscription(subscribeKey, subMap, subscriptions, trsp, symptom);
			moveConnectionDownSubscriptionToRecoverySubscription(createSubscribeKey(key), subMap, subscriptions, trsp, symptom);
			if (subMap.isEmpty()) {
				mapOfRecoverySubscription.remove(subscribeKey);
			}
			if (!subscriptions.isEmpty()) {
				// The earlier parked list under this key was removed and merged into subscriptions
				// above, so putting the new list here loses none of it.
				mapOfRecoveryToolIdentifier.put(subscribeKey, subscriptions);
			}
		}
	}

	/**
	 * Drains the parked list under the given key: units with a stored subscription give their
	 * message to subMap, the others lose their routing and go to work2; each is dropped by the
	 * server and told the status.
	 */
	private void moveConnectionDownSubscriptionToRecoverySubscription(String keySubscribe,
			Map subMap, Map work2, Trsp trsp, String symptom) {
		Iterator removeUnitSubscriptionIterator;
		String subscribeKey;
		Map work;
		subscribeKey = keySubscribe;
		work = (Map) mapOfRecoveryToolIdentifier.remove(subscribeKey);
		if (work != null) {
			for (removeUnitSubscriptionIterator = work.values().iterator(); removeUnitSubscriptionIterator.hasNext();) {
				ToolIdentifier unitSubscribe = (ToolIdentifier) removeUnitSubscriptionIterator.next();
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					writeLog(Level.CONFIG, new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED\tremove from recovery list ").append(unitSubscribe).append("\n").toString());
				}
				Object work3 = mapOfSubscription.remove(unitSubscribe.getObjFrameInstanceExtendedID());
				if (work3 != null) {
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED\tadd to subscription recovery list ").append(work3).append("\n").toString());
					}
					subMap.put(work3, work3);
				} else {
					mapOfMarketVsToolIdentifier.remove(unitSubscribe.getObjFrameInstanceExtendedID());
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, new StringBuffer().append("SUBSCRIPTION TO BE RECOVERED\tadd to recovery list ").append(unitSubscribe).append("\n").toString());
					}
					work2.put(unitSubscribe, unitSubscribe);
				}
				if (trsp != null) {
					sendMessage(trsp, new CtxMgrContainerMessageRemoveToolIdentifierRef(unitSubscribe, !symptom.equals("CONNECTION_DOWN")));
				}
				toolIdentifierStatus(unitSubscribe.copy(), symptom, null);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void userServiceLoadCriteriaData(ToolIdentifier unit, boolean result,
			String aSpecification, String className, String data,
			boolean unfinished, long aConfirmDeliver) {
		// Reply to the recovery thread's request for a server. The grid cell is filled only when
		// the key is not in the crash list and the cell is still empty, so a second reply for the
		// same pair changes nothing; then a user-allocation subscription goes out if the service
		// is in the configured list, and parked inquiries are resent.
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer(
					"user service load criteria data msgID <").append(
					aConfirmDeliver).append("> result <").append(
					result).append("> data <").append(data).append(
					"> className <").append(className).append("> unit <").append(
					unit).append("> last <").append(unfinished).append(
					"> spec <").append(aSpecification).append(">").toString());
		}
		if (result) {
			Properties strings = PropertyParser.parse(data, ';');
			String server = strings.getProperty("Server");
			String sid = strings.getProperty("ServiceID");
			String market = strings.getProperty("Market");
			if (!listOfServerCrash.containsKey(createKey(sid, market,
					server))) {
				Object work2 = array.getElementAt(sid, market);
				if (work2 == null) {
					array.setElementAt(sid, market, server);
					PrintServiceMarketServer("User Service Load Criteria Data");
					for(String s:(List<String>) ContextManagerConfig.USER_ALLOCATION_SERVICE_LIST) {
						if (s.equals(sid)) {
							String objectID = new StringBuffer().append("userAllocation").append(
									server).append(
									"*").append(s)
									.toString();
							ToolIdentifier unitToUse = loginToolIdentifier.copy();
							Delivery delivery = new Delivery();
							delivery.setServerName(server);
							delivery.setServiceID(s);
							unitToUse.setProperty("OBJ_ID", objectID);
							unitToUse.setProperty("ServiceID",s);
							ContextUserAllocationMessage me = new ContextUserAllocationMessage(
									unitToUse, new String[] {
									SUBSCRIBE_USER_ALLOCATION,
									new StringBuffer().append("Member=")
											.append(memberCode).append(";GMOperator=")
											.append(userName).append(";ServiceID=").append(s).append(";")
											.toString(), "0" });
							me.setDelivery(delivery);
							isend(me);
						}
					}
					startRecoveryInquire();
				}
			} else {
				System.out.println("user service load criteria for service "
						+ sid + " market " + market + " failed");
			}
		} else {
			if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
				sendLog(Level.SEVERE,
						"User Service load criteria FAILED\n"
								+ "tool: " + unit.getObjFrameInstanceExtendedID()
								+ "\n" + "data: " + data + "\n"
								+ "specification: " + aSpecification + "\n");
			}
		}
	}

	/**
	 * Moves units from the key's failed-submit list into the given container, telling each
	 * CONNECTION_UP; returns how many there were.
	 */
	private int recoverySubmit(String key, Map aCollectionContainer) {
		synchronized (lockSelectContext) {
		ToolIdentifier unit = null;
		Map work = (Map) mapOfRecoverySubmit.remove(key);
		if ((work != null) && (work.size() != 0)) {
			if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.FINE)) {
				writeLog(Level.FINE, new StringBuffer().append(
						"RECOVERY SUBMIT\trecovery for key <").append(key)
						.append("> size <").append(work.size()).append(">\n")
						.toString());
			}
			for (Iterator iterator = work.values().iterator(); iterator.hasNext();) {
				unit = (ToolIdentifier) iterator.next();
				if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
					sendLog(Level.CONFIG, new StringBuffer().append(
							"RECOVERY SUBMIT\trecovery <").append(unit)
							.append(">").toString());
				}
				aCollectionContainer.put(unit, unit);
				toolIdentifierStatus(unit.copy(), "CONNECTION_UP", null);
			}
			return work.size();
		} else {
			if (AppLogger.isLoggable(LOGGER, Level.FINE)) {
				writeLog(Level.FINE, new StringBuffer().append(
						"RECOVERY SUBMIT\tnothing to recovery for <").append(key)
						.append(">\n").toString());
			}
			return 0;
		}
		}
	}

	/**
	 * Queues each stored subscription of the key again as a recovery message, unless its unit was
	 * unsubscribed meanwhile; returns the list size, skipped entries included, and empties the
	 * list.
	 */
	private int recoverySubscription(String key) {
		synchronized (lockSelectContext) {
		Map work = (Map) mapOfRecoverySubscription.remove(key);
		if ((work == null) || (work.size() == 0)) {
			if (AppLogger.isLoggable(LOGGER, Level.FINE)) {
				writeLog(Level.FINE, new StringBuffer().append(
						"recovery subscription nothing to recovery for <")
						.append(key).append(">").toString());
			}
			return 0;
		} else {
			if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
				writeLog(Level.CONFIG, new StringBuffer().append(
						"recovery subscription key <").append(key)
						.append("> size <").append(work.size()).append(">").toString());
			}
			ContextSubscribeMessage recoveryRequest;
			for (Iterator iterator = work.values().iterator(); iterator.hasNext();) {
				synchronized (unsubsLock) {
					recoveryRequest = (ContextSubscribeMessage) iterator.next();
					if (!isAlreadyUnsubscribe(recoveryRequest.getUnit().getObjFrameInstanceExtendedID())) {
						recoveryRequest.setRecoveryMessage(true);
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							writeLog(Level.CONFIG, new StringBuffer().append(
									"recovery subscription <").append(
									key).append("> [").append(
									recoveryRequest.getUnit()).append("]").toString());
						}
						isend(recoveryRequest);
					} else {
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							writeLog(Level.CONFIG, new StringBuffer().append(
									"recovery subscription doesn' exist anymore <").append(
									key).append("> [").append(
									recoveryRequest.getUnit()).append("]").toString());
						}
					}
				}
			}
			int size = work.size();
			work.clear();
			work = null;
			return size;
		}
		}
	}

	/**
	 * Returns the units parked under the key to the container; with streaming true, units
	 * unsubscribed meanwhile stay out. Every unit found, skipped or not, is told CONNECTION_UP.
	 */
	private void recoveryToolIdentifier(String key, boolean streaming,
			Map aCollectionContainer) {
		synchronized (lockSelectContext) {
			ToolIdentifier unit;
			Map work = (Map) mapOfRecoveryToolIdentifier.remove(key);
			if (work != null) {
				if (AppLogger.isLoggable(LOGGER, Level.FINE)) {
					writeLog(Level.FINE,
							new StringBuffer().append("RECOVERY UNIT\t").append(
									"Recovering for <").append(key).append("> ").append(
									"num <").append(work.size()).append(">\n")
									.toString());
				}
				for (Iterator iterator = work.values().iterator(); iterator
						.hasNext();) {
					unit = (ToolIdentifier) iterator.next();
					if (streaming) {
						synchronized (unsubsLock) {
							if (!isAlreadyUnsubscribe(unit
									.getObjFrameInstanceExtendedID())) {
								if (AppLogger
										.isLoggable(LOGGER, Level.CONFIG)) {
									writeLog(Level.CONFIG, new StringBuffer()
											.append(
													"RECOVERY UNIT\trecovery ")
											.append(unit).append("\n")
											.toString());
								}
								aCollectionContainer.put(unit, unit);
							} else {
								if (AppLogger
										.isLoggable(LOGGER, Level.CONFIG)) {
									writeLog(
											Level.CONFIG,
											new StringBuffer()
													.append(
															"RECOVERY UNIT\tcan't recovery the associated subscription")
													.append(
															" doesn't exist any more ")
													.append(unit).append("\n")
													.toString());
								}
							}
						}
					} else {
						aCollectionContainer.put(unit, unit);
					}
					toolIdentifierStatus(unit.copy(), "CONNECTION_UP", null);
				}
			} else {
				if (AppLogger.isLoggable(LOGGER, Level.FINE)) {
					writeLog(Level.FINE, new StringBuffer().append(
							"RECOVERY UNIT\t").append(
							"nothing to recovery for <").append(key).append(">\n")
							.toString());
				}
			}
		}
	}

	/**
	 * One-shot check: a marker is removed when found, so a second call for the same id returns
	 * false. Callers hold unsubsLock.
	 */
	private boolean isAlreadyUnsubscribe(String key) {
		boolean isAlready = false;
		if (listOfUnsubscribeDuringRecovering.containsKey(key)) {
			isAlready = true;
			listOfUnsubscribeDuringRecovering.remove(key);
		}
		return isAlready;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void userServiceLoadCriteriaNotify(ToolIdentifier unit, boolean result,
			String aSpecification, String className, long aConfirmDeliver) {
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer(
					"user service load criteria notify msgID <").
					append(aConfirmDeliver).append("> result <").append(
					result).append("> spec <").append(aSpecification).
					append("> unit <").append(unit).append("> className <").
					append(className).append(">").toString());
		}
		// The inquiry is complete, so it leaves inquiresSent and will not be resent.
		Long msgID = new Long(aConfirmDeliver);
		synchronized (recoveryInquireLock) {
			inquiresSent.remove(msgID);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void subscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result,
			String aSpecification, long aConfirmDeliver, String serviceId,String market,
			String aServerID) {
		// The subscription bookkeeping runs first, with serviceId in the key slot; then the stored
		// subscription is marked answered or, with none stored, the object id is remembered in
		// mapOfSubscribeResponse, before the tool gets the reply.
		subscribeRecoveryNotify(unit, delivery, result, aSpecification,
				aConfirmDeliver, serviceId, market, aServerID, false);
		synchronized (lockSelectContext) {
			String objectID = unit.getObjFrameInstanceExtendedID();
			ContextSubscribeMessage req = (ContextSubscribeMessage) mapOfSubscription
					.get(objectID);
			if (req != null) {
				req.setNotifyReceived(true);
				mapOfSubscribeResponse.remove(objectID);
			} else {
				mapOfSubscribeResponse.put(objectID, objectID);
			}
		}
		ReceiveMessage subscriveNotify = (ReceiveMessage) new SubscribeMessageNotify(unit,
				delivery, result, aSpecification, market, aConfirmDeliver);
		subscriveNotify.perform(toolApiCallBackListener);
		subscriveNotify = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void subscribeRecoveryNotify(ToolIdentifier unit, Delivery delivery,
			boolean result, String aSpecification, long aConfirmDeliver,
			String key, String serviceMarket, String aServerID, boolean recovery) {

		// Subscription reply handling shared by first and recovery replies; without a key nothing
		// happens.
		if (key == null) {
			return;
		}
		Trsp theTrsp = (Trsp) mapOfTrsp.get(aServerID);
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer().append(
					"subscribe notify msgID <").append(aConfirmDeliver)
					.append("> result <").append(result).append("> unit <").
					append(unit).append("> recovery <").append(recovery).
					append("> key <").append(key).
					append("> specification <").append(aSpecification).toString());
		}
		// Failure: the stored subscription is taken out. It is kept for recovery when there was
		// none, the specification is Server error, or it is not recovery-limited: the message, if
		// any, is filed under key_SUBS and the unit told CONNECTION_CRASH unless this is a
		// recovery reply, while a unit with no message is dropped from the server. A limited
		// subscription failing otherwise is forgotten everywhere and dropped from the server.
		if (result == false) {
			synchronized (lockSelectContext) {
				ContextSubscribeMessage contextRequest = (ContextSubscribeMessage) mapOfSubscription
						.remove(unit.getObjFrameInstanceExtendedID());
				if (contextRequest == null
						||
						aSpecification.equals("Server error")
						|| !contextRequest.getSubscribeMessage()
								.isRecoveryLimited()) {
					String subscribeKey = createSubscribeKey(key);
					Map contextRequestMap = (Map) mapOfRecoverySubscription
							.get(subscribeKey);
					if (contextRequestMap == null) {
						contextRequestMap = Collections
								.synchronizedMap(new MyHashMap("mapOfRecoverySubscription [" + subscribeKey + "]"));
						mapOfRecoverySubscription.put(subscribeKey,
								contextRequestMap);
					}
					Map subMap = (Map) mapOfToolIdentifierSubscribe.get(key);
					if (subMap != null) {
						subMap.remove(unit);
						if (subMap.isEmpty()) {
							mapOfToolIdentifierSubscribe.remove(key);
						}
					}
					subMap = (Map) mapOfRecoveryToolIdentifier.get(subscribeKey);
					if (subMap != null) {
						if (subMap.remove(unit) != null) {
							if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
								writeLog(Level.CONFIG, new StringBuffer()
										.append("subscribe notify from unit recovery list").toString());
							}
						}
						if (subMap.isEmpty()) {
							mapOfRecoveryToolIdentifier.remove(subscribeKey);
						}
					}
					if (contextRequest != null) {
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							writeLog(Level.CONFIG, new StringBuffer()
									.append("subscribe notify add subscription to recovery list").toString());
						}
						contextRequestMap.put(contextRequest, contextRequest);
						if (!recovery) {
							toolIdentifierStatus(unit.copy(), "CONNECTION_CRASH", aSpecification);
						}
					} else {
						if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
							writeLog(Level.CONFIG, new StringBuffer()
											.append("subscribe notify subscription doesn't need to be recovered")
											.toString());
						}
						if (theTrsp != null) {
							sendMessage(theTrsp, new CtxMgrContainerMessageRemoveToolIdentifierRef(unit, true));
						}
					}
				} else {
					mapOfMarketVsToolIdentifier.remove(unit.getObjFrameInstanceExtendedID());
					mapOfClassname.remove(unit.getObjFrameInstanceExtendedID());
					String subscribeKey = createSubscribeKey(key);
					Map recoverySub = (Map) mapOfRecoverySubscription.get(subscribeKey);
					if (recoverySub != null) {
						recoverySub.remove(contextRequest);
						if (recoverySub.isEmpty()) {
							mapOfRecoverySubscription.remove(subscribeKey);
						}
					}
					Map subMap = (Map) mapOfToolIdentifierSubscribe.get(key);
					if (subMap != null) {
						subMap.remove(unit);
						if (subMap.isEmpty()) {
							mapOfToolIdentifierSubscribe.remove(key);
						}
					}
					subMap = (Map) mapOfRecoveryToolIdentifier.get(subscribeKey);
					if (subMap != null) {
						subMap.remove(unit);
						if (subMap.isEmpty()) {
							mapOfRecoveryToolIdentifier.remove(subscribeKey);
						}
					}
					if (theTrsp != null) {
						sendMessage(theTrsp, new CtxMgrContainerMessageRemoveToolIdentifierRef(unit, true));
					}
				}
			}
			return;
		}
		// Successful recovery reply: when the first reply already reached the tool (no stored
		// message, marked answered, or seen in mapOfSubscribeResponse), the unit only hears
		// CONNECTION_UP; otherwise the reply goes out as the first one through subscribeNotify,
		// which calls back here with recovery false and so does not loop.
		if (recovery) {
			ContextSubscribeMessage contextRequest;
			synchronized (lockSelectContext) {
				contextRequest = (ContextSubscribeMessage) mapOfSubscription
						.get(unit.getObjFrameInstanceExtendedID());
				if (contextRequest == null
						|| contextRequest.isNotifyReceived()
						|| mapOfSubscribeResponse.containsKey(unit
								.getObjFrameInstanceExtendedID())) {
					toolIdentifierStatus(unit.copy(), "CONNECTION_UP",
							aSpecification);
				} else {
					subscribeNotify(unit, delivery, result, aSpecification, aConfirmDeliver, key, serviceMarket, aServerID);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void subscribeData(ToolIdentifier unit, Delivery delivery, boolean result,
			String aSpecification, String className, String data,
			long aConfirmDeliver) {
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer()
					.append("subscribe data result <")
					.append(result).append(
							"> className <").append(className).append("> data <")
					.append(data)
					.append(
							"> unit <")
					.append(
							unit)
					.append(
							"> msgID <")
					.append(
							aConfirmDeliver)
					.toString());
		}
		// Caches the class name from the first data piece; a failed piece ends the unit's routing
		// and cache entry. Both run before the IllegalArgumentException raised for an unknown
		// class name.
		String objectID = unit.getObjFrameInstanceExtendedID();
		if (className == null) {
			className = mapOfClassname.get(objectID);
		} else {
			if (!mapOfClassname.containsKey(objectID)) {
				mapOfClassname.put(objectID, className);
			}
		}
		if (result == false) {
			mapOfMarketVsToolIdentifier.remove(unit
					.getObjFrameInstanceExtendedID());
			mapOfClassname.remove(unit.getObjFrameInstanceExtendedID());
		}
		ReceiveMessage subscribeData = new SubscribeMessageData(unit,
				delivery, result, aSpecification, className, data,
				aConfirmDeliver);
		if (className == null) {
			writeLog(Level.SEVERE, "cannont get correct classname for <"
					+ subscribeData + ">");
			throw new IllegalArgumentException("missed classname field value");
		}
		subscribeData.perform(toolApiCallBackListener);
		subscribeData = null;
	}

	/**
	 * {@inheritDoc} The class name comes, as for text data, with the first data of the subscription.
	 */
	@Override
	public void subscribeDataBinary(ToolIdentifier unit, Delivery delivery, boolean result,
			String aSpecification, String className, byte[] data, long aConfirmDeliver) {
		// Unlike subscribeData, an unknown class name is passed on as null and a failure keeps the
		// unit's routing.
		String objectID = unit.getObjFrameInstanceExtendedID();
		if (className == null) {
			className = mapOfClassname.get(objectID);
		} else if (!mapOfClassname.containsKey(objectID)) {
			mapOfClassname.put(objectID, className);
		}
		ReceiveMessage subscribeData = new SubscribeMessageBinaryData(unit, delivery, result, aSpecification, className,
				data, aConfirmDeliver);
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, subscribeData.toString());
		}
		subscribeData.perform(toolApiCallBackListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void subscribeStatus(ToolIdentifier unit, Delivery delivery, boolean result,
			String aSpecification, String className, String data,
			long aConfirmDeliver, String toolID) {

		ReceiveMessage subscribeStatus = new SubscribeMessageStatus(unit,
				delivery, result, aSpecification, className, data,
				aConfirmDeliver);
		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer().append(subscribeStatus).toString());
		}
		subscribeStatus.perform(toolApiCallBackListener);
		subscribeStatus = null;
		// The tool gets the raw status first; then StatusId maps to a unit status: 1
		// CONNECTION_DOWN, 0 or 2 CONNECTION_UP, 3 GK_SERVER_DOWN, any other number an empty
		// status. A StatusId that is not a number raises NumberFormatException after the first
		// delivery.
		Properties strings = PropertyParser.parse(data, ';');
		String statusValue = strings.getProperty("StatusId");
		int value = Integer.parseInt(statusValue);
		String connectionStatus = "";
		switch (value) {
		case 1:
			connectionStatus = "CONNECTION_DOWN";
			break;
		case 0:
		case 2:
			connectionStatus = "CONNECTION_UP";
			break;
		case 3:
			connectionStatus = "GK_SERVER_DOWN";
			break;
		}
		toolIdentifierStatus(unit.copy(), connectionStatus, aSpecification);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unsubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result,
			String aSpecification, long aConfirmDeliver, String key) {

		if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
			writeLog(Level.CONFIG, new StringBuffer().append(
					"unsubscribe notify msgID <").append(aConfirmDeliver)
					.append("> result <").append(result).append("> unit <").
					append(unit).append("> key <").append(key).
					append("> specification <").append(aSpecification).append(">").toString());
		}
		// Only a success removes the unit from the key's active list; routing, class name and
		// stored subscription are forgotten either way.
		if (result == true) {
			Map contextRequestMap = (Map) mapOfToolIdentifierSubscribe.get(key);
			if (contextRequestMap != null) {
				contextRequestMap.remove(unit);
				if (contextRequestMap.isEmpty()) {
					mapOfToolIdentifierSubscribe.remove(key);
				}
			}
		}
		mapOfMarketVsToolIdentifier.remove(unit
				.getObjFrameInstanceExtendedID());
		mapOfClassname.remove(unit.getObjFrameInstanceExtendedID());
		mapOfSubscription.remove(unit.getObjFrameInstanceExtendedID());
		ReceiveMessage unsubscribe = (ReceiveMessage) new UnsubscribeMessageNotify(unit,
				delivery, result, aSpecification, aConfirmDeliver);
		unsubscribe.perform(toolApiCallBackListener);
		unsubscribe = null;
	}

	private void sendLog(Level level, String strLog) {
		AppLogger.log(new LogRecord(level, strLog));
	}

	private void writeLog(Level level, String strLog) {
		AppLogger.log(LOGGER, level, strLog + "\n");
	}

	private static String createKey(String serviceId, String serviceMarket,
			String serverName) {
		// Joins the parts with _; a null part appears as null. Example: 10, DB, S1 give 10_DB_S1.
		// Interning makes equal keys share one instance, while the maps still compare them by
		// equals.
		String name = new StringBuffer().append(serviceId).append(keySeparator)
				.append(serviceMarket).append(keySeparator).append(serverName)
				.toString();
		return name.intern();
	}

	/**
	 * Two-part form service_market, for example 10_DB, used for per-pair object ids and a fallback
	 * submit list.
	 */
	private static String createKey(String serviceId, String serviceMarket) {
		String name = new StringBuffer().append(serviceId).append(keySeparator)
				.append(serviceMarket).toString();
		return name.intern();
	}

	/**
	 * Appends _SUBM, for example 10_DB_S1_SUBM.
	 */
	private static String createSubmitKey(String serviceId) {
		String name = new StringBuffer().append(serviceId).append(keySeparator)
				.append(SUBMIT).toString();
		return name.intern();
	}

	/**
	 * Appends _SUBS, for example 10_DB_S1_SUBS.
	 */
	private static String createSubscribeKey(String serviceId) {
		String name = new StringBuffer().append(serviceId).append(keySeparator)
				.append(SUBSCRIBE).toString();
		return name.intern();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Date getTime(String aDestinationHost, int aDestinationPort)
			throws IOException, SocketException, ParseException {
		// Sends a one-byte datagram to the host and port, waits up to TIMESYNC_TIMEOUT for a text
		// reply and converts it: parsed as server-zone time, written as clock-zone wall time, read
		// back in the local zone. Example: 12:00 in a UTC server zone with a clock zone one hour
		// ahead gives a Date that shows 13:00 locally. On failure the socket is closed and the
		// exception rethrown.
		DatagramSocket socket = null;
		String timeStr = null;
		try {
			Date ret = null;
			InetAddress address = InetAddress.getByName(aDestinationHost);
			byte[] buf = new byte[SIZE];
			// Length 1 sends the first byte of the zeroed buffer.
			DatagramPacket p = new DatagramPacket(buf, 0, 1, address,
					aDestinationPort);
			socket = new DatagramSocket();
			socket.setSoTimeout(ContextManagerConfig.TIMESYNC_TIMEOUT);
			socket.send(p);
			// Widens the packet to the full buffer, since receive would otherwise keep only one
			// byte of the reply.
			p.setLength(SIZE);
			socket.receive(p);
			timeStr =
					new String(p.getData(), p.getOffset(), p.getLength());
			ret = local_SDF.parse(clock_SDF.format(timesync_SDF.parse(timeStr)));
			if (socket != null) {
				socket.close();
			}
			return ret;
		} catch (IOException e) {
			String out =
					"IOException handled in ContextManager::getTime. Host <"
							+ aDestinationHost
							+ ">, Port: <" + aDestinationPort
							+ ">, Timeout: <"
							+ ContextManagerConfig.TIMESYNC_TIMEOUT
							+ ">, Msg: " + e.getClass()
							+ " " + e.getMessage();
			System.err.println(out);
			writeLog(Level.SEVERE, out);
			if (socket != null) {
				socket.close();
			}
			throw e;
		} catch (ParseException pe) {
			String out =
					"ParseException handled in ContextManager::getTime. Time: <"
							+ timeStr + ">, Pattern: <"
							+ ContextManagerConfig.TIMESYNC_PATTERN + ">, Host: <"
							+ aDestinationHost + ">, Port: <"
							+ aDestinationPort + ">, Timeout: <"
							+ ContextManagerConfig.TIMESYNC_TIMEOUT
							+ ">, Msg: " + pe.getClass()
							+ " " + pe.getMessage();
			System.err.println(out);
			writeLog(Level.SEVERE, out);
			if (socket != null) {
				socket.close();
			}
			throw pe;
		}
	}

	@Override
	public String getServer(String serviceId, String marketId) {
		// Grid lookup where NA, like an empty cell, gives null.
		String server = (String) array.getElementAt(serviceId, marketId);
		if (server != null) {
			if ("NA".equals(server)) {
				server = null;
			}
		}
		return server;
	}

	/**
	 * ArrayList that logs add, get, clear and remove by index under its name at FINEST.
	 */
	private class MyArrayList extends ArrayList {

		private String name;

		public MyArrayList(String nameList) {
			name = nameList;
		}

		@Override
		public boolean add(Object o) {
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(name).append(
						".add(").append(o).append(")").toString());
			}
			return super.add(o);
		}

		@Override
		public Object get(int index) {
			Object o = super.get(index);
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(name).append(
						".get(").append(index).append(")=").append(o)
						.toString());
			}
			return o;
		}

		@Override
		public void clear() {
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(name).append(
						".clear()").toString());
			}
			super.clear();
		}

		@Override
		public Object remove(int index) {
			Object o = super.remove(index);
			if (AppLogger.isLoggable(LOGGER, Level.FINEST)) {
				writeLog(Level.FINEST, new StringBuffer().append(name).append(
						".remove(").append(index).append(")=").append(o)
						.toString());
			}
			return o;
		}
	}

	/**
	 * HashMap whose overrides call stacktrace, which has an empty body, so it behaves like a plain
	 * HashMap; the name is kept only for those calls.
	 */
	private static class MyHashMap<K, V> extends HashMap<K, V> {

		private String name;

		public MyHashMap(String nameList) {
			name = nameList;
			stacktrace (name);
		}

		@Override
		public void clear() {
			super.clear();
			stacktrace (name);
		}

		@Override
		public V put(K key, V object) {
			V o = super.put(key, object);
			if (o != null) {
				stacktrace (name);
			}
			return o;
		}

		private static void stacktrace(final String aName) {
		}

		@Override
		public V remove(Object index) {
			Object o = super.remove(index);
			stacktrace (name);
			return (V) o;
		}

		@Override
		public V get(Object key) {
			Object o = super.get(key);
			stacktrace (name);
			return (V) o;
		}

		@Override
		public boolean isEmpty() {
			return super.isEmpty();
		}

	}

	/**
	 * Periodic recovery worker. It waits on lockSelectContext for RECOVERY_THREAD_TIMEOUT, or less
	 * when notified, and then, unless skipped, runs a full pass while holding that lock, so
	 * routing and state changes wait for the pass to end.
	 */
	private class RecoveryRunnable implements Runnable {

		private boolean skip;

		public RecoveryRunnable() {
			skip = false;
		}

		@Override
		public void run() {
			Map servers;
			String key;
			ToolIdentifier unit;
			String bothServiceMarket;
			String[] serviceArray;
			int serversToRecover;
			try {
				// First part: every key of a connected server, service and market with neither a
				// crash entry nor a status gets its stored subscriptions resent and failed submits
				// restored. Second part: every empty grid cell gets an inquiry for a server, as
				// long as some server is connected.
				while (true) {
					synchronized (lockSelectContext) {
						lockSelectContext
								.wait(ContextManagerConfig.RECOVERY_THREAD_TIMEOUT);
						if (skip) {
							if (AppLogger.isLoggable(LOGGER, Level.INFO)) {
								writeLog(Level.CONFIG,
										"recovery thread skipped");
							}
						} else {
							if (AppLogger.isLoggable(LOGGER, Level.INFO)) {
								writeLog(Level.CONFIG,
										"recovery thread called");
							}
							int num;
							int numSubmit = 0;
							String serverName;
							String serviceId;
							String market;
							servers = setOfMap[3];
							// The array is one longer than the server set; toArray sets the slot
							// after the last name to null, so each pass also covers keys ending in
							// _null. Example: servers S1 give S1, null.
							serviceArray = (String[]) servers.keySet().toArray(
									new String[servers.size() + 1]);
							for (int countServer = 0; countServer < serviceArray.length; countServer++) {// loop for servers
								for (int countService = 0; countService < array
										.getRowCount(); countService++) {// loop for service
									for (int countMarket = 0; countMarket < array
											.getColumnCount(); countMarket++) {// loop for market
										num = 0;
										serviceId = array.getRowName(countService);
										market = array.getColumnName(countMarket);
										serverName = serviceArray[countServer];
										key = createKey(serviceId, market, serverName);
										boolean serverDown = listOfServerCrash.containsKey(key);
										boolean connectionDown = mapOfConnectionStatus.containsKey(key);
										if (serverDown || connectionDown) {
											if (AppLogger.isLoggable(LOGGER, Level.FINE)) {
												writeLog(Level.FINE, new StringBuffer(
																"Recovering not allowed for serviceID <")
																.append(serviceId)
																.append("> market <")
																.append(market)
																.append("> server <")
																.append(serverName)
																.append(
																		"> because they aren't in CRASH")
																.toString());
											}
										} else {
											if (AppLogger.isLoggable(LOGGER,	Level.CONFIG)) {
												sendLog(Level.CONFIG, new StringBuffer().append( "Recovery subscription and submit for serviceID <").append( serviceId).append("> market <").append( market).append("> server <").append( serverName).append(">").toString());
											}
											num = recoverySubscriptionAndSubmit(key);
										}
										numSubmit += num;
									}
								}
							}
							if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
								writeLog(Level.CONFIG, new StringBuffer().append(
												"RECOVERY\tSubscribe and Submit recovered <")
												.append(numSubmit).append(">")
												.toString());
							}
							serversToRecover = 0;
							for (int countServer = 0; countServer < array.getRowCount(); countServer++) {// loop for service
								for (int countMarket = 0; countMarket < array.getColumnCount(); countMarket++) {// loop for market
									serviceId = array.getRowName(countServer);
									market = array.getColumnName(countMarket);
									String dbServerName = (String) array.getElementAt(serviceId, market);
									if (dbServerName == null) {
										bothServiceMarket = createKey(serviceId,market);

										if (!setOfMap[3].isEmpty()) {
											if (AppLogger.isLoggable(LOGGER,	Level.CONFIG)) {
												String strLog = new StringBuffer("get a new server for serviceID <").append(serviceId).append("> market <").append(market).append(">").toString();
												writeLog(Level.CONFIG, strLog);
											}
											// Object id is service_market, for example 10_DB; one
											// request per empty pair and pass.
											unit = loginToolIdentifier.copy();
											unit.setProperty("OBJ_ID", bothServiceMarket);
											UserServiceLoadCriteriaMessage userServiceLoadCriteriaMessage = new UserServiceLoadCriteriaMessage(
													unit,
													new String[] {
															"Inquire.System.UserServiceLoadCriteria",
															new StringBuffer()
																	.append(
																			"User=")
																	.append(
																			userName)
																	.append(
																			";ServiceID=")
																	.append(
																			serviceId)
																	.append(
																			";Market=")
																	.append(
																			market)
																	.append(
																			";")
																	.toString()
																	.intern() },
													false);
											serversToRecover++;
											isend(userServiceLoadCriteriaMessage);
										} else {
											if (AppLogger.isLoggable(LOGGER,	Level.CONFIG)) {
												String strLog = new StringBuffer("can't get a new server for serviceID <")
														.append(serviceId)
														.append("> market <")
														.append(market)
														.append(">")
														.toString();
												writeLog(Level.CONFIG,	strLog);
											}
										}
									}
								}
							}
							if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
								sendLog(Level.CONFIG, new StringBuffer()
										.append(
												"Subscribe and Submit recovered <")
										.append(serversToRecover).append(">\n")
										.toString());
							}
						}
					}
				}
			} catch (InterruptedException ie) {
				// The thread ends on interruption or OutOfMemoryError.
				ie.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		/**
		 * Set under the lock, so the flag changes between passes, not during one.
		 */
		public void skip(boolean skip) {
			synchronized (lockSelectContext) {
				this.skip = skip;
			}
		}
	}

	/**
	 * Client-queue worker: takes each request and dispatches it with this manager as receiver; an
	 * exception or OutOfMemoryError is logged with the message and the loop goes on.
	 */
	private class MessageFromClientReceiverRunnable implements Runnable {

		private boolean waiting = false;

		@Override
		public void run() {
			GenericMessage message = null;
			while (true) {
				try {
					synchronized (emptyClientQueueLock) {
						// With a waiter present and the queue empty at the loop top, the waiter is
						// woken. Example: one queued message; the waiter sleeps, the worker
						// performs it, finds size 0 and notifies.
						if (waiting
								&& queueMessageReceiverFromClient.size() == 0) {
							emptyClientQueueLock.notifyAll();
						}
					}
					message = (GenericMessage) queueMessageReceiverFromClient
							.getObject();
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, message.toString());
					}
					message.perform(ContextManager.this);
				} catch (Exception e) {
					e.printStackTrace();
					if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
						StringBuffer s = new StringBuffer("Thread ")
								.append(Thread.currentThread().getName())
								.append(" exception\n");
						s.append(e.getMessage()).append("\n");
						StackTraceElement[] stack = e.getStackTrace();
						for (int i = 0; i < stack.length; i++) {
							s.append(stack[i].toString()).append("\n");
						}
						s.append("message " + message);
						sendLog(Level.SEVERE, s.toString());
					}
				} catch (OutOfMemoryError oom) {
					oom.printStackTrace();
					if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
						StringBuffer s = new StringBuffer("Thread ")
								.append(Thread.currentThread().getName())
								.append(" exception\n");
						s.append(oom.getMessage()).append("\n");
						StackTraceElement[] stack = oom.getStackTrace();
						for (int i = 0; i < stack.length; i++) {
							s.append(stack[i].toString()).append("\n");
						}
						s.append("message " + message);
						sendLog(Level.SEVERE, s.toString());
					}
				}
			}
		}

		/**
		 * Blocks until the worker has emptied the queue; returns at once when it is already empty.
		 */
		public void waitUntilEmptyQueue() {
			synchronized (emptyClientQueueLock) {
				if (queueMessageReceiverFromClient.size() > 0) {
					try {
						waiting = true;
						emptyClientQueueLock.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				waiting = false;
			}
		}
	}

	/**
	 * Server-queue worker with the same waiting scheme; it stops when stopContextListenerQueue is
	 * true and otherwise keeps going after errors.
	 */
	private class ContexMessageReceiveThread implements Runnable {

		private boolean waiting = false;

		@Override
		public void run() {
			if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
				sendLog(Level.SEVERE, "Contex MessageReceive Thread started\n");
			}
			ContextListenerMessage contextListenerMessage;
			contextListenerMessage = null;
			while (!stopContextListenerQueue) {
				try {
					synchronized (emptyServerQueueLock) {
						if (waiting
								&& queueMessageReceiveFromServer.size() == 0) {
							emptyServerQueueLock.notifyAll();
						}
					}
					contextListenerMessage = (ContextListenerMessage) queueMessageReceiveFromServer
							.getObject();
					if (AppLogger.isLoggable(LOGGER, Level.CONFIG)) {
						writeLog(Level.CONFIG, contextListenerMessage
								.toString());
					}
					contextListenerMessage.perform(ContextManager.this);
					contextListenerMessage = null;
				} catch (Exception e) {
					e.printStackTrace();
					if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
						StringBuffer s = new StringBuffer("Thread ")
								.append(Thread.currentThread().getName())
								.append(" exception\n");
						s.append(e.getMessage()).append("\n");
						StackTraceElement[] stack = e.getStackTrace();
						for (int i = 0; i < stack.length; i++) {
							s.append(stack[i].toString()).append("\n");
						}
						s.append("message " + contextListenerMessage);
						sendLog(Level.SEVERE, s.toString());
					}
				} catch (OutOfMemoryError oom) {
					oom.printStackTrace();
					if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
						StringBuffer s = new StringBuffer("Thread ")
								.append(Thread.currentThread().getName())
								.append(" exception\n");
						s.append(oom.getMessage()).append("\n");
						StackTraceElement[] stack = oom.getStackTrace();
						for (int i = 0; i < stack.length; i++) {
							s.append(stack[i].toString()).append("\n");
						}
						s.append("message " + contextListenerMessage);
						sendLog(Level.SEVERE, s.toString());
					}
					contextListenerMessage = null;
				} finally {
					contextListenerMessage = null;
				}
			}
			if (AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.SEVERE)) {
				sendLog(Level.SEVERE, "Contex MessageReceive Thread stopped");
			}
		}

		public void waitUntilEmptyQueue() {
			synchronized (emptyServerQueueLock) {
				if (queueMessageReceiveFromServer.size() > 0) {
					try {
						waiting = true;
						emptyServerQueueLock.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				waiting = false;
			}
		}
	}

	/**
	 * Buffered stream over a ByteArrayOutputStream that exposes the underlying array stream, so
	 * gathered bytes can be read after a flush.
	 */
	private class CustomBufferedOutputStream extends BufferedOutputStream {

		public CustomBufferedOutputStream() {
			super(new ByteArrayOutputStream());
		}

		public ByteArrayOutputStream getOutputStream() {
			return (ByteArrayOutputStream) super.out;
		}
	}
}
