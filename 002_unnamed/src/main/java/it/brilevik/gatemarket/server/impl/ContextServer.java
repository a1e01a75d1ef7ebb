/*
 * Bridges client requests to a GK API market context and returns the market's answers to one
 * TrspListener. Objects passed to send are queued, and a worker thread performs each
 * GenericMessage, which calls the login, inquire, subscribe, unsubscribe and submit methods here.
 * Those methods issue gkApi calls and park notify and data objects in pendingRequestMap, keyed by
 * a prefix plus the id the API returns. After login, a dispatch thread loops on select and
 * dispatch, which fires the callback methods; they take the parked objects back, fill in the
 * result and forward them through sendMessageToClient. The subscription, transaction and unit
 * tables are shared by both paths under per-kind locks.
 */
package it.brilevik.gatemarket.server.impl;

import it.brilevik.gatemarket.api.japi.ApplicationBinaryData;
import it.brilevik.gatemarket.api.japi.ApplicationData;
import it.brilevik.gatemarket.api.japi.CallBackListener;
import it.brilevik.gatemarket.api.japi.GKApi;
import it.brilevik.gatemarket.api.japi.GK_Chain_t;
import it.brilevik.gatemarket.api.japi.GK_MarketReply_t;
import it.brilevik.gatemarket.api.japi.GK_Reply_t;
import it.brilevik.gatemarket.api.japi.GK_Status_t;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.main.StartProperties;
import it.brilevik.gatemarket.messages.ContextServerSubmitBinaryElementReceiver;
import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextChangeStateNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextFaultUnsubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextLoginNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextUnsubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.ContextInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.ContextInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.GenericInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.GenericInquireDataBinary;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.GenericSubscribeDataBinary;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.GenericInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserLoadCriteriaInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserLoadCriteriaInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserServiceLoadCriteriaInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserServiceLoadCriteriaInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.submit.ContextSubmitNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.submit.GenericSubmitNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.submit.SubmitBinaryNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ContextServerCloseExecuted;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ContextSubscribeData;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ContextSubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ContextSubscribeStatus;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.GenericSubscribeData;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.GenericSubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ServiceMarketStatusSubscribeData;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ServiceMarketStatusSubscribeNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.UserAllocationSubscribeData;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.UserAllocationSubscribeNotify;
import it.brilevik.gatemarket.messages.contextmessages.ContextInquireMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextLoginMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextMessagesReceiver;
import it.brilevik.gatemarket.messages.contextmessages.ContextServiceMarketStatusMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitBinaryElementMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitBinaryMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubscribeMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUnsubscribeMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUserAllocationMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUserLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextUserServiceLoadCriteriaMessage;
import it.brilevik.gatemarket.messages.contextservermessages.ContextServerMessageReceiver;
import it.brilevik.gatemarket.messages.contextservermessages.CtxMgrContainerMessageFaultUnsubscribe;
import it.brilevik.gatemarket.server.Context;
import it.brilevik.gatemarket.server.ContextSubmitBinaryElementRunnable;
import it.brilevik.gatemarket.server.ContextSubmitBinaryElementRunnableListener;
import it.brilevik.gatemarket.server.conf.ContextServerConfig;
import it.brilevik.gatemarket.server.util.GKApiException;
import it.brilevik.gatemarket.server.util.MessageCache;
import it.brilevik.gatemarket.server.util.MessageCacheListener;
import it.brilevik.gatemarket.server.util.TransactionStore;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.MessageQueue;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.TaskCallback;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.conf.market.TrspConnectionConf;
import it.brilevik.trsp.market.Trsp;
import it.brilevik.trsp.market.TrspListener;
import it.brilevik.trsp.pack.inst.pub.PckBinary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One instance serves one market server name. Its own methods are called from three kinds of
 * thread: the queue worker, the dispatch thread running gkApi callbacks, and the Timer running
 * submit timeouts. That is why the shared maps are either synchronized or touched only under
 * inquireLock, subscribeLock or submitLock.
 */
public  class ContextServer implements Context,ContextServerMessageReceiver,ContextMessagesReceiver,CallBackListener,Trsp,ContextServerSubmitBinaryElementReceiver,ContextSubmitBinaryElementRunnableListener {

    private GKApi gkApi;
    private String serverName;
    /**
     * Context handle from gkApi.createContext. It is -1 when no context is held, and contextLogin
     * sets it to -100 when creation fails.
     */
    private long ctx;
    /**
     * Connection handle filled by createContext; the dispatch thread passes it to gkApi.select.
     */
    private int conn;
    /**
     * Index into Context.state; toString and the setState log read that array with it, so it must
     * stay within that array's range.
     */
    private int state;
    /**
     * Stays -1 until connectCallBackResponse stores the market reply code (or 27/28 for the two
     * password texts). It is then copied into every ContextChangeStateNotify.
     */
    private int loginReply = -1;
    /**
     * Login message per server name, kept so that connectCallBackResponse can answer the right
     * sender and recovery can log in again with the same credentials.
     */
    private Map loginMessages;
    private TrspListener trspListener;
    private boolean stopThread;
    /**
     * True while no dispatch loop is running. The dispatch thread clears it on start and loops
     * until it is set again.
     */
    private boolean stopDispach;
    private MessageQueue         queue;
    private static boolean debug=false;
    private String specification;
    /**
     * Synchronized map of in-flight requests. Keys are "inquire_data_", "inquire_notify_",
     * "subscribe_data_", "subscribe_notify_", "unsubscribe_", "unsubscribeLater_" or
     * "transaction_" followed by the numeric id the API returned.
     */
    private Map  pendingRequestMap;
    /**
     * Static, so this monitor is shared by every ContextServer in the JVM. connect holds it for
     * the whole connectEx call, which serializes connects across instances; createContext and
     * releaseContext also wait and notify on it.
     */
    private static final Lock connectSync = new Lock();
    private Lock inquireLock;
    private Lock subscribeLock;
    private Lock submitLock;
    private Lock lockDisconnect;
    /**
     * Maps a unit key (extended frame id plus the optional "service" property) to its transaction
     * id and lock state. The submit path and the submit callbacks must build that key the same
     * way.
     */
    private TransactionStore transactionStore;
    /**
     * Extended frame instance id to Long subscription id. A unit that subscribes twice keeps only
     * the later id.
     */
    private Map mapOfSubscriptionID;
    /**
     * Units with a request in flight. It is a list, so a unit added once per submit or subscribe
     * can appear more than once; remove drops only one copy.
     */
    private List listOfToolIdentifier;
    /**
     * Recreated on each successful connect. The connect callbacks synchronize on it, so it must be
     * set before the first connect callback runs.
     */
    private ContextServerLoginMonitoring singleContextLoginMonitoring;
    private GenericMessage currentMessage;
    /**
     * One Timer thread for every submit timeout task; close cancels it, and no timeouts are
     * scheduled after that.
     */
    private Timer submitTimerTask;
    /**
     * Submit notify per key "transactionId.messageId", for example "42.7". The callback and the
     * timeout task both remove from it under submitLock, and whichever gets there first handles
     * the submit.
     */
    private Map pendingSubmit;
    /**
     * Per-instance gate read by createContext. It is false while this instance holds a context and
     * is set back to true by releaseContext.
     */
    private boolean canCreateContext;
                    public String logPrefix;


    /**
     * These three constants appear only as labels in log lines, apart from KEY_SUB_ID, which also
     * names the subscription map in its FINE logging.
     */
    private static final String KEY_SUB_ID = "subID";
    private static final String KEY_TRX_ID = "trxID";
    private static final String KEY_INQ_ID = "inqID";

    private static Logger logger;

    /**
     * Filled in init with a HashMap subclass whose classNameSent flag is never changed, so put
     * stores nothing and containsKey answers false. The data callbacks therefore attach the class
     * name to every message.
     */
    public   Map mapOfClassNames;
    public   boolean zipped;
    /**
     * Created only when zipped is true; sendMessageToClient depends on that pairing.
     */
    public   MessageCache messageCache;
    /**
     * Binary submit runnables keyed by the submit message id. It is a plain HashMap, so every
     * access is made under submitLock.
     */
    private Map<Long,ContextSubmitBinaryElementRunnable> mapOfBinaryElement;


    @Override
    public void open(TrspConnectionConf cnf) {
    }

    static{
        // The class initializer runs once per JVM, before the first instance is created. It prints
        // the transport and start properties, then loads ContextServerConfig from the file named
        // by "contextserver.setup.file".
        System.out.println(
                TrspPropertiesManager.getRuntimeTrspProperties()+"\n"+
                StartProperties.dump()
        );
        String setupFile = StartProperties.get("contextserver.setup.file");
        if(setupFile==null){
            // A RuntimeException thrown here aborts class initialization, so any later use of the
            // class fails with an ExceptionInInitializerError or a NoClassDefFoundError.
            throw new RuntimeException("Missing property: 'contextserver.setup.file'");
        }
        Properties setup = ResourceLoader.loadProperties(setupFile);
        if(setup==null){
            throw new RuntimeException("Unable to load setup file: "+setupFile);
        }
        ContextServerConfig.loadSetup(setup);
    }

    private static int counter = 0;


//---------------------------------------------------------------------------------------------------------------------------------------------------
// contructor and initialization
//---------------------------------------------------------------------------------------------------------------------------------------------------
    public ContextServer() throws GKApiException {
        // The API is obtained first, because init starts the queue thread, and messages performed
        // on that thread call gkApi.
        this.gkApi = GKApiFactory.getApi();
        inquireLock = new Lock();
        subscribeLock = new Lock();
        ctx = -1;
        submitLock = new Lock();
        lockDisconnect = new Lock();
        transactionStore = new TransactionStore(this);
        // init must run after the locks and transactionStore exist, since the queue thread it
        // starts may immediately perform messages that use them.
        init();

    }

    public String toString() {
      // Context.state[state] throws if state ever falls outside that array.
      return new StringBuffer().append("server <").append(getServerName()).append("> state <").append(Context.state[state]).append(">").toString();
    }

    /**
     * Both accessors are synchronized on this, which is also the monitor stopDispatch waits on for
     * the dispatch thread's final notify.
     */
    public synchronized boolean isStopDispach() {
      return stopDispach;
    }

    public String getLibraryVersion() {
        return null;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return new ConnectionInfo("Direct",null,null);
    }

    public synchronized void setStopDispach(boolean b) {
        stopDispach = b;
    }

    private void init() {
        // The logger is static, so it is configured once per class under the class lock. A
        // LOG_LEVEL that parses to OFF leaves it null and skips the file handler.
        synchronized (ContextServer.class) {

            if (logger == null){
                if (!Level.parse(ContextServerConfig.LOG_LEVEL).equals(Level.OFF)) {
                    logger = AppLogger.configureLogger("Context Server", java.util.logging.Level.parse(ContextServerConfig.LOG_LEVEL));
                    // Rolling file handler of 1024*1024*10 = 10,485,760 bytes per file with 10
                    // files.
                    AppLogger.createFileHandler(ContextServerConfig.LOG_FILE, 1024 * 1024 * 10, 10, logger, AppLogger.getFormatter());
                }
            }
        }

        zipped = ContextServerConfig.USE_ZIPPED_MSG;
        if(zipped) {
            // In zipped mode the cache hands batched messages back as a list, and they leave
            // through _receive as serialized PckBinary packets instead of one object at a time.
            messageCache = new MessageCache(new MessageCacheListener() {
                public void received(List list) {
                    _receive(list.toArray());
                }
            });
        }

        queue = new MessageQueue("contex server _receive message");
        stopThread = false;
        // Dispatch starts out stopped, so setState and stopDispatch do not wait on a dispatch
        // thread that does not exist yet.
        stopDispach = true;
        pendingRequestMap = Collections.synchronizedMap(new CustomHashMap("Pending Request"));
        mapOfClassNames = new HashMap(){
            boolean classNameSent = false;
            @Override
            public Object put(Object o, Object o1) {
                if(classNameSent){
                    return super.put(o,o1);
                } else {
                    return null;
                }
            }
            @Override
            public boolean containsKey(Object o) {
                return classNameSent&&super.containsKey(o);
            }
        };
        pendingSubmit = Collections.synchronizedMap(new HashMap());
        // Overriding add, remove and clear only adds FINE logging; the wrapper from
        // synchronizedList still serializes each call.
        listOfToolIdentifier = Collections.synchronizedList(new ArrayList(){
            public boolean remove(Object toolIdentifier) {
                if ( isNeedSendLog(java.util.logging.Level.FINE) )  writeLog(java.util.logging.Level.FINE,"list of unit <remove> <"+toolIdentifier+">");
                return super.remove(toolIdentifier);
            }
            public void clear() {
                if ( isNeedSendLog(java.util.logging.Level.FINE) )  writeLog(java.util.logging.Level.FINE,"list of unit <clear>");
                super.clear();
            }
            public boolean add(Object toolIdentifier) {
                if ( isNeedSendLog(java.util.logging.Level.FINE) )  writeLog(java.util.logging.Level.FINE,"list of unit <add> <"+toolIdentifier+">");
                return super.add(toolIdentifier);
            };
        });

        mapOfSubscriptionID = new CustomHashMap(KEY_SUB_ID);
        // State 0 until a later setState call.
        state = 0;
        submitTimerTask = new Timer();
        Client_ContextServer_QueueRunnable receiverRunnable = new Client_ContextServer_QueueRunnable();
        Thread mainServerThread = new Thread(receiverRunnable);
        // The queue worker starts here and blocks on queue.getObject until send or setState feeds
        // it.
        mainServerThread.start();
        loginMessages = new HashMap();
        canCreateContext = true;
        mapOfBinaryElement = new HashMap();
    }

    /**
     * Serializes the whole array with DataConverter.write and sends it as one PckBinary when it
     * fits. When the bytes exceed PACKED_SIZE and there are at least two elements, the array is
     * split in halves and each half goes through the same test. For example, 5 elements become 2
     * and 3, and each half is serialized again. A single oversized element is still sent as is.
     */
    private void _receive(Object message[]){
        try {
            byte[] messageBytes = DataConverter.write(message,true);
            int elemsCount = message.length;
            if(messageBytes.length > ContextServerConfig.PACKED_SIZE&&elemsCount>1) {  // only if elem > 1
                int size1 = elemsCount / 2;
                Object messages[] = new Object[size1];
                Object messages1[] = new Object[elemsCount - size1];
                System.arraycopy(message, 0, messages, 0, size1);
                System.arraycopy(message, size1, messages1, 0, elemsCount - size1);
                // The local references are dropped before recursing or sending, so a large batch
                // can be collected while its halves are being processed.
                message = null;
                _receive(messages);
                _receive(messages1);
            } else {
                message = null;
                PckBinary pckBinary = new PckBinary(messageBytes);
                messageBytes = null;
                trspListener.received(pckBinary);
            }
        } catch (IOException e) {
            // When serialization fails, the stack trace is printed and nothing from this batch
            // reaches the listener.
            e.printStackTrace();
        }


    }
    /**
     * Detaches a unit. Any subscription notify still waiting is failed with "subscription
     * unavailable", and a CtxMgrContainerMessageFaultUnsubscribe is performed against this server.
     * The unit's transaction entry is then removed from the store. The market transaction is
     * destroyed only when removePendingsTransaction is true; otherwise only the local entry goes.
     */
    public void removeToolIdentifier(ToolIdentifier extendedFrameInstanceIdentifier,boolean removePendingsTransaction) {
      listOfToolIdentifier.remove(extendedFrameInstanceIdentifier);

        synchronized(subscribeLock) {
          Long subscriptionID = (Long)mapOfSubscriptionID.get(extendedFrameInstanceIdentifier.getObjFrameInstanceExtendedID());
          if (subscriptionID != null) {
            System.out.println("---------------------------------------------------removing <" + extendedFrameInstanceIdentifier + ">");
            long subID = subscriptionID.longValue();
            removeSubscribeNotify(subID);
            (new CtxMgrContainerMessageFaultUnsubscribe(extendedFrameInstanceIdentifier)).perform(this);
            if ( isNeedSendLog(java.util.logging.Level.CONFIG) ){writeLog(java.util.logging.Level.CONFIG,"Remove subscription unit <"+extendedFrameInstanceIdentifier+ "> "+KEY_SUB_ID+" <"+subID+">");}
          }
        }

        String appID = extendedFrameInstanceIdentifier.getExtraProperty("service");
        // The transaction key is the extended frame id followed by the "service" property, or by
        // nothing when that property is absent. It must match the key built in
        // isTransactionAvaialable and the submit callbacks.
        long tID[] = transactionStore.remove(extendedFrameInstanceIdentifier.getObjFrameInstanceExtendedID()+(((appID==null)?"":appID)));
        if (tID != null&&removePendingsTransaction) {
          gkApi.destroyTransaction(ctx, tID[0]);
          if ( isNeedSendLog(java.util.logging.Level.CONFIG) ){writeLog(java.util.logging.Level.CONFIG,"Remove transanction unit <"+extendedFrameInstanceIdentifier+ "> "+KEY_TRX_ID+" <"+tID[0]+">");}
        }

    }

    /**
     * Takes out the subscribe notify still waiting for its market answer, if there is one, and
     * sends it back to the client with result false.
     */
    private void removeSubscribeNotify(long subID) {
      ContextSubscribeNotify subscribeNotify = (ContextSubscribeNotify)
          pendingRequestMap.remove("subscribe_notify_" + subID);
      if (subscribeNotify != null) {
        subscribeNotify.setResult(false);
        subscribeNotify.setSpecification("subscription unavailable");
        sendMessageToClient(subscribeNotify);
      }
    }


    /**
     * Drops every local record of units, subscriptions, pending requests and transactions without
     * telling the market or the client.
     */
    public void resetStatus() {
        if ( isNeedSendLog(java.util.logging.Level.CONFIG) ){writeLog(java.util.logging.Level.CONFIG,"reset status");}
      listOfToolIdentifier.clear();
      mapOfSubscriptionID.clear();
      pendingRequestMap.clear();
      transactionStore.clear();
    }

    public int getState() {
        return state;
    }

    /**
     * A non-null specification replaces the stored text, and null keeps the previous one.
     */
    public void setState(int s,String specification) {
        if ( isNeedSendLog(java.util.logging.Level.CONFIG) ){writeLog(java.util.logging.Level.CONFIG,"set State - new <"+Context.state[s]+"> old <"+Context.state[this.state]+"> <"+specification+">");}
        state = s;
        if(specification!=null){
        this.specification = specification;
      }
      // When the flag is already set, stopDispatch returns at once. So in practice only state 0
      // with a running dispatch loop makes this call wait for the loop to end.
      if(isStopDispach()||state == 0){
        stopDispatch();
      }
       // The dispatch thread releases the context itself when its loop ends, and that sets ctx to
       // -1. So this release only runs when no dispatch thread was holding the context.
       if(state == 0 && ctx != -1){
        releaseContext(ctx);
        }


      if(state == 2||state == 1 ){
          // For states 1 and 2, a Boolean is pushed to the head of the queue. The worker ignores
          // anything that is not a GenericMessage, so this only wakes it.
          queue.addInFront(new Boolean(false));
      }


    }

    public String getSpecification() {
      return specification;
    }

    private String getServerName() {
      return serverName;
    }

    public void setServerName(String s) {
        serverName = s;
    }

    public void setContextListener(ContextListener ls) {

    }


//---------------------------------------------------------------------------------------------------------------------------------------------------
// queue handling
//---------------------------------------------------------------------------------------------------------------------------------------------------

    public void clearInputQueue(){
       queue.clear();
    }

//---------------------------------------------------------------------------------------------------------------------------------------------------
// callback listener (trsp watch dog)
//---------------------------------------------------------------------------------------------------------------------------------------------------

    public void addListener(TrspListener lis){
        // Only one listener is kept, and a later call replaces it. sendMessageToClient and
        // _receive dereference it, so it must be set before any reply is produced.
        trspListener = lis;
    }

    public void close(){
        if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) writeLog(java.util.logging.Level.CONFIG,"TRSP <"+serverName+"> closed");
        // setState(0) stops and waits for the dispatch thread, which releases the context. Then
        // the worker's stop flag is set, and Boolean.FALSE is queued to wake the worker so it can
        // see the flag and leave its loop.
        this.setState(0,null);
        this.stopThread = true;
        queue.addObject(Boolean.FALSE);
        // Cancelling the timer discards any submit timeouts not yet run, so their notifies are
        // never failed by a timeout.
        submitTimerTask.cancel();
    }
    public void removeListener(TrspListener lis) {
       ;
    }
//---------------------------------------------------------------------------------------------------------------------------------------------------
// CLIENT TO SERVER RUNNABLE
//---------------------------------------------------------------------------------------------------------------------------------------------------
    public void send( Object object){
      try {
          // A PckBinary is deserialized back into the message object before queueing, and anything
          // else is queued unchanged. On a read failure the trace is printed and nothing is
          // queued.
          if(object instanceof PckBinary) {
              PckBinary pckBinary = (PckBinary)object;
              object = DataConverter.read(pckBinary.getValue());
          }
          queue.addObject(object);
      } catch (IOException e) {
          e.printStackTrace();
      } catch (ClassNotFoundException e) {
          e.printStackTrace();
      }
  }


    public void contextLogin(ToolIdentifier unit, ContextLoginMessage contextLoginMessage) {
        // Stored under the delivery's server name, while connectCallBackResponse and recovery read
        // it under serverName. Both names must match for those lookups to work.
        loginMessages.put(contextLoginMessage.getDelivery().getServerName(), contextLoginMessage);
        StringBuffer sb = new StringBuffer();
        sb.append("<").append(contextLoginMessage.getUsername()).append("> <").append(contextLoginMessage.getMemberCode()).append("> <").append(serverName).append(">");
        // Every later log line begins with "<username> <memberCode> <serverName>".
        logPrefix = sb.toString();
        // init context
      int contextError = createContext();
      if (contextError == 0) {
          if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) writeLog(java.util.logging.Level.CONFIG,"context created successful <" + ctx + ">");
        // The listener is registered before connecting, so connect callbacks can reach this object
        // as soon as dispatch runs.
        gkApi.addContextListener(ctx, this);
        contextError = connect(contextLoginMessage.getUsername(),
                               contextLoginMessage.getPassword(),
                               contextLoginMessage.getMemberCode(),
                               contextLoginMessage.getProperties(),
                               ctx);
        if (contextError == 0) {
          // The monitor thread is a daemon. If no connect response arrives within
          // CONTEXT_SERVER_LOGIN_TIMEOUT, it answers the login itself with the reply text at index
          // 17.
          singleContextLoginMonitoring = new ContextServerLoginMonitoring(contextLoginMessage.getMessageID());
          Thread loginMonitoringThread = new Thread(singleContextLoginMonitoring,
              serverName + " login monitoring");
          loginMonitoringThread.setDaemon(true);
          loginMonitoringThread.start();
            if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) writeLog(java.util.logging.Level.CONFIG,"connection successful");
          // The dispatch loop starts only after connectEx succeeds; before that, no callbacks are
          // delivered for this context.
          startDispach();
        }
        else {
            writeLog(java.util.logging.Level.SEVERE,"connection failed <" + GK_Reply_t.message[contextError] + ">");
          // On a failed connect the client first gets the ContextLoginNotify and then a change to
          // state 1 carrying the reply text for the error code.
          ContextChangeStateNotify chgStNot = new ContextChangeStateNotify(1,getState(),GK_Reply_t.message[contextError],serverName,loginReply);
          sendMessageToClient(new ContextLoginNotify(serverName,contextLoginMessage.getMessageID()));
          sendMessageToClient(chgStNot);
        }
      }
      else {
        // -100 marks a failed context creation. It differs from -1, so setState(0) still tries to
        // release it.
        ctx = -100;
        conn = -100;
       writeLog(java.util.logging.Level.SEVERE,"context creation failed <" + GK_Reply_t.message[contextError] + ">");
        ContextChangeStateNotify chgStNot = new ContextChangeStateNotify(1,getState(),GK_Reply_t.message[contextError],serverName,loginReply);
          sendMessageToClient(new ContextLoginNotify(serverName,contextLoginMessage.getMessageID()));
          sendMessageToClient(chgStNot);
      }
    }

    /**
     * Core inquire. The optional third query element is parsed as the application class, and a
     * non-numeric value throws NumberFormatException. On success, the data and notify objects are
     * parked under the returned inquire id; inquireCallBackResponse and the data callbacks take
     * them back. On failure, the notify goes straight back with result false and the reply text.
     */
    public void contextInquire(ToolIdentifier unit,String query[],ContextInquireNotify un,ContextInquireData data) {
      synchronized(inquireLock) {
          int appClass = ContextServerConfig.CT_META_CLASS;
          // query[0] is the class name and query[1] the class data. For example, {"X","a=1","7"}
          // inquires class X with application class 7, while a two-element query uses
          // CT_META_CLASS.
          if(query.length==3) {
              appClass = Integer.parseInt(query[2]);
          }
          ApplicationData applicationData = new ApplicationData(appClass,query[0],query[1]);
          un.setClassName(query[0]);
          long objId[] = new long[1];
          int errcode = gkApi.inquire(ctx,applicationData, un.getSenderMessageID(),objId);
          if (errcode == 0) {
            pendingRequestMap.put("inquire_data_" + objId[0],data);
            pendingRequestMap.put("inquire_notify_" + objId[0],un);
              if ( isNeedSendLog(java.util.logging.Level.CONFIG) )  {
                  StringBuffer sb = new StringBuffer();
                  sb.append("Inquire successful ");
                  sb.append(KEY_INQ_ID).append(" <").append(objId[0]).append(">");
                  sb.append(" <").append(query[0]).append(",").append(query[1]).append(">");
                writeLog(java.util.logging.Level.CONFIG,sb.toString());
              }
          }
          else {
              if ( isNeedSendLog(java.util.logging.Level.SEVERE) ) {
                  StringBuffer sb = new StringBuffer();
                  sb.append("Inquire FAILED ");
                  sb.append(KEY_INQ_ID).append(" <").append(objId[0]).append(">");
                  sb.append(" <").append(query[0]).append(",").append(query[1]).append(">");
                writeLog(java.util.logging.Level.SEVERE,sb.toString());
              }
              un.setResult(false);
              un.setSpecification(GK_Reply_t.message[errcode]);
              sendMessageToClient(un);
          }
      }
    }

    /**
     * Builds a generic notify and data pair that share the client's context message id as inquire
     * key, so the client can match the final notify with the data messages.
     */
    public void contextInquire(ToolIdentifier toolIdentifier, Delivery delivery, String className, String[] classdata,ContextInquireMessage msg) {
        long senderMsgID = msg.getMessageID();
        ContextInquireNotify ctxInqNot = new GenericInquireNotify(toolIdentifier, delivery, className, senderMsgID);
        ContextInquireData ctxInqData  = new GenericInquireData(toolIdentifier, delivery, className, senderMsgID);
        ctxInqData.setUnzipIfBynary(msg.isUnzipIfBynary());
        long inquireKey = msg.getContextMessageID();
        ctxInqNot.setInquireKey(inquireKey);
        ctxInqData.setInquireKey(inquireKey);
        contextInquire(toolIdentifier, classdata, ctxInqNot, ctxInqData);
    }

    /**
     * Same pairing as the generic inquire, but with the user service load criteria types.
     */
    public void userServiceLoadCriteriaData(ToolIdentifier toolIdentifier, Delivery delivery, String[] message, ContextUserServiceLoadCriteriaMessage contextUserLoadCriteriaMessage) {
        long senderMessageID = contextUserLoadCriteriaMessage.getMessageID();
        ContextInquireNotify ctxInqNot = new UserServiceLoadCriteriaInquireNotify(toolIdentifier, senderMessageID);
        ContextInquireData ctxInqData  = new UserServiceLoadCriteriaInquireData(toolIdentifier, senderMessageID);
        long inquireKey = contextUserLoadCriteriaMessage.getContextMessageID();
        ctxInqNot.setInquireKey(inquireKey);
        ctxInqData.setInquireKey(inquireKey);
        contextInquire(toolIdentifier, message, ctxInqNot, ctxInqData);
    }

    /**
     * The substituteProperties flag and appService are carried into the inquire objects; the
     * inquire is otherwise the same as the generic one.
     */
    public void userLoadCriteria(ToolIdentifier toolIdentifier, Delivery delivery, String[] message, ContextUserLoadCriteriaMessage contextUserLoadCriteriaMessage,boolean substituteProperties,String appService) {
        long senderMessageID = contextUserLoadCriteriaMessage.getMessageID();
        ContextInquireNotify ctxInqNot = new UserLoadCriteriaInquireNotify(toolIdentifier, senderMessageID,substituteProperties);
        ContextInquireData ctxInqData  = new UserLoadCriteriaInquireData(toolIdentifier, senderMessageID,substituteProperties,appService);
        long inquireKey = contextUserLoadCriteriaMessage.getContextMessageID();
        ctxInqNot.setInquireKey(inquireKey);
        ctxInqData.setInquireKey(inquireKey);
        contextInquire(toolIdentifier, message, ctxInqNot, ctxInqData);
    }

    /**
     * Core subscribe under subscribeLock. The notify waits for subscribeCallBackResponse, and the
     * data template serves every subscribeCallBackData for the returned subscription id.
     */
    public void contextSubscribe(ToolIdentifier unit, String query[], ContextSubscribeNotify un, ContextSubscribeData data) {
      synchronized(subscribeLock) {
        long objId[] = new long[1];
        int appClass = ContextServerConfig.CT_META_CLASS;
        if(query.length==3) {
               appClass = Integer.parseInt(query[2]);
        }
        ApplicationData applicationData = new ApplicationData(appClass,query[0],query[1]);
        int errcode = gkApi.subscribe(ctx, applicationData, data.getSenderMessageID(), objId);
        if (errcode == 0) {
          // A recovery subscribe that finds a notify already waiting for the same id keeps the
          // existing notify and clears its own recovery flag, so the client gets one answer.
          if(!un.isRecoveryMessage() || !pendingRequestMap.containsKey("subscribe_notify_" + objId[0])){// if recoveryMessage and un exist doesn't add un
              pendingRequestMap.put("subscribe_notify_" + objId[0], un);
          } else {
              un.setRecoveryMessage(false);
          }
          pendingRequestMap.put("subscribe_data_" + objId[0], data);
            if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
                StringBuffer sb = new StringBuffer();
                sb.append("Subscribe successful ");
                sb.append(KEY_SUB_ID).append(" <").append(objId[0]).append(">");
                sb.append(" <").append(query[0]).append(",").append(query[1]).append(">");
                writeLog(java.util.logging.Level.CONFIG,sb.toString());
            }
          // The unit is recorded only once the API accepts the request. contextUnsubscribe and
          // removeToolIdentifier find the subscription through this map.
          mapOfSubscriptionID.put(unit.getObjFrameInstanceExtendedID(),new Long(objId[0]));
          listOfToolIdentifier.add(unit);
        }
        else {
            if ( isNeedSendLog(java.util.logging.Level.SEVERE) ) {
                StringBuffer sb = new StringBuffer();
                sb.append("Subscribe failed ");
                sb.append(KEY_SUB_ID).append(" <").append(objId[0]).append("> ");
                sb.append("> <").append(query[0]).append(",").append(query[1]).append(">");
                writeLog(java.util.logging.Level.SEVERE,sb.toString());
            }
            un.setResult(false);
            un.setSpecification(GK_Reply_t.message[errcode]);
            sendMessageToClient(un);
        }
      }
    }

    public void contextSubscribe(ToolIdentifier toolIdentifier, Delivery deliveryData, String[] query,ContextSubscribeMessage contextFaultUnsubscribeMessage, boolean substituteProperties,String appService) {
        long senderMsgID = contextFaultUnsubscribeMessage.getMessageID();
        // The notify and the data each get their own Delivery copy. The notify also carries
        // query[0] as class name and this server's name.
        ContextSubscribeNotify ctxSubNot = new GenericSubscribeNotify(toolIdentifier, new Delivery(deliveryData), senderMsgID,substituteProperties,appService,query[0],getServerName());
        ContextSubscribeData ctxSubData  = new GenericSubscribeData(toolIdentifier, new Delivery(deliveryData), senderMsgID);
        contextSubscribe(toolIdentifier, query, ctxSubNot, ctxSubData);
    }

    public void contextServiceMarketStatus(ToolIdentifier unit, Delivery delivery, String[] message, ContextServiceMarketStatusMessage contextServiceMarketStatus,String processID,boolean chooseService) {
        long senderMsgID = contextServiceMarketStatus.getMessageID();
        // Market status subscriptions pass the server name twice, together with the processID and
        // chooseService flag, into the notify.
        ServiceMarketStatusSubscribeNotify serviceMarketStatusSubscribeNotify = new ServiceMarketStatusSubscribeNotify(unit, new Delivery(delivery), senderMsgID,processID,getServerName(),chooseService,getServerName());
        ServiceMarketStatusSubscribeData serviceMarketStatusSubscribeData  = new ServiceMarketStatusSubscribeData(unit, new Delivery(delivery), senderMsgID,getServerName());
        contextSubscribe(unit, message, serviceMarketStatusSubscribeNotify, serviceMarketStatusSubscribeData);
    }

    public void contextUserAllocation(ToolIdentifier unit, Delivery delivery, String[] message, ContextUserAllocationMessage contextUserAllocationMessage, String processID,boolean chooseService) {
        long senderMsgID = contextUserAllocationMessage.getMessageID();
        UserAllocationSubscribeNotify userAllocationSubscribeNotify = new UserAllocationSubscribeNotify(unit, new Delivery(delivery), senderMsgID,processID,getServerName(),chooseService,getServerName());
        UserAllocationSubscribeData userAllocationSubscribeData  = new UserAllocationSubscribeData(unit, new Delivery(delivery), senderMsgID,getServerName());
        contextSubscribe(unit, message, userAllocationSubscribeNotify, userAllocationSubscribeData);
    }

    public void contextUnsubscribe(ToolIdentifier toolIdentifier, Delivery deliveryData, ContextUnsubscribeMessage contextUnsubscribeMessage, String deliveryConfirmation) {
        long senderMessageID = contextUnsubscribeMessage.getMessageID();
        Delivery delivery = new Delivery(deliveryData);
        ContextUnsubscribeNotify ctxUnsubNot = new ContextUnsubscribeNotify(toolIdentifier, delivery, senderMessageID,deliveryConfirmation);
        // Regular unsubscribe: the notify waits for unsubscribeCallBackResponse under key
        // "unsubscribe_" plus the subscription id.
        contextUnsubscribe(toolIdentifier, senderMessageID, ctxUnsubNot);
    }

    public void contextFaultUnsubscribe(ToolIdentifier toolIdentifier, long senderMessageID) {
        ContextFaultUnsubscribeNotify ctxFaultUnsubNot = new ContextFaultUnsubscribeNotify(toolIdentifier, senderMessageID);
        // The fault variant takes the branch in contextUnsubscribe that cleans the local maps at
        // once, without waiting for the market's unsubscribe answer.
        contextUnsubscribe(toolIdentifier, senderMessageID, ctxFaultUnsubNot);
    }


    public void closeExecute() {
        sendMessageToClient(new ContextServerCloseExecuted(getServerName()));
    }

    /**
     * Disconnects the context under lockDisconnect. When the API call fails,
     * disonnectCallBackResponse runs here directly with -1 arguments, so local cleanup and the
     * close notice still happen. The same thread re-enters lockDisconnect there, which Java
     * monitors allow.
     */
    public void disconnect(){
        synchronized(lockDisconnect) {
            int errcode = -1;
            errcode = gkApi.disconnect(ctx, 1);
            // GK_Reply_t.message is indexed with the API result, so this assumes the code is
            // within that table.
            String errMsg = GK_Reply_t.message[errcode];
            if (errcode == 0) {
                System.out.println("["+System.currentTimeMillis()+"]\t"+getServerName()+" context disconnect procedure called successfully");
            }
            else {
              System.out.println("["+System.currentTimeMillis()+"]\t"+getServerName()+" context disconnect procedure failed spec <"+errMsg+">");
              disonnectCallBackResponse(-1,-1,-1);
            }
        }
    }

    /**
     * Unsubscribe under subscribeLock, in three cases. If the subscribe answer has not arrived
     * yet, the request is parked as UnsubscribeLater, and notifyNotExist replays it when that
     * answer comes. If the unit is known and idle, the market unsubscribe is issued. If the unit
     * is unknown, the client gets result false at once.
     */
    public void contextUnsubscribe(ToolIdentifier toolIdentifier, long senderMessageID, ContextUnsubscribeNotify un) {
      synchronized(subscribeLock) {
        Long subscriptionID = (Long)mapOfSubscriptionID.get(toolIdentifier.getObjFrameInstanceExtendedID());
        if (subscriptionID != null) {
          long subID = subscriptionID.longValue();
          boolean unsubscribeLater = pendingRequestMap.containsKey("unsubscribeLater_"+subID);
          // A second unsubscribe while one is already parked is only logged. The client gets no
          // answer for it.
          if(pendingRequestMap.containsKey("subscribe_notify_" + subID) || unsubscribeLater) {
              if(!unsubscribeLater) {
                  String specification = null;
                  if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
                      specification = new StringBuffer().append("Cannot unsubscribe now (subscription is still on going). Unsubscribe will be performed later, unit ").append(toolIdentifier).toString();
                      writeLog(java.util.logging.Level.CONFIG,specification);
                  }
                  // Removing the subscribe notify means subscribeCallBackResponse will not find
                  // it, and that is what makes it call notifyNotExist and run the parked
                  // unsubscribe. The data entry is dropped too, so no further data is forwarded.
                  pendingRequestMap.remove("subscribe_notify_" + subID);
                  ContextSubscribeData contextSubscribeData = (ContextSubscribeData)pendingRequestMap.remove("subscribe_data_" + subID);
                  mapOfClassNames.remove("subscribe_data_" + subID);
                  // The class name comes from the removed data template, so that entry must still
                  // be present at this point.
                  un.setClassName(contextSubscribeData.getClassName());
                  UnsubscribeLater unsubscribeLater1 = new UnsubscribeLater(toolIdentifier, senderMessageID, un);
                  pendingRequestMap.put("unsubscribeLater_"+subID,unsubscribeLater1);
                  // waiting for subscribe notify
              }else{
                  String specification = null;
                  if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
                      specification = new StringBuffer().append("Cannot unsubscribe now (subscription and an unsubscribe request are still on going). unit ").append(toolIdentifier).toString();
                      writeLog(java.util.logging.Level.CONFIG,specification);
                  }
              }
          }
          else {
            int errcode = gkApi.unSubscribe(ctx, subID, senderMessageID);
            if (errcode == 0) {
                if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
                    String specification = new StringBuffer().append("Unsubscribe successful, unit ").append(toolIdentifier).toString();
                    writeLog(java.util.logging.Level.CONFIG,specification);
                }

              // The data template goes as soon as the market accepts the unsubscribe, so data
              // callbacks that arrive later are logged and dropped.
              pendingRequestMap.remove("subscribe_data_" + subID);
              if ( un instanceof ContextFaultUnsubscribeNotify) {
                // A fault unsubscribe forgets the unit right away and keeps no notify, so its
                // market answer will find nothing under "unsubscribe_".
                mapOfSubscriptionID.remove(toolIdentifier.getObjFrameInstanceExtendedID());
                listOfToolIdentifier.remove(toolIdentifier);
              }
              else {
                pendingRequestMap.put("unsubscribe_" + subID, un);
              }
            }
            else {
                if ( isNeedSendLog(java.util.logging.Level.SEVERE) ) {
                    String specification = new StringBuffer().append("Unsubscribe FAILED <").append(GK_Reply_t.message[errcode]).append(">, unit ").append(toolIdentifier).toString();
                    writeLog(java.util.logging.Level.SEVERE,specification);
                }
              un.setResult(false);
              un.setSpecification(GK_Reply_t.message[errcode]);
              sendMessageToClient(un);
            }
          }
        }
        else {
            String specification = new StringBuffer().append("related subscribe failed or unsubscribe already perfomed").toString();
            writeLog(java.util.logging.Level.SEVERE,specification);
          un.setResult(false);
          sendMessageToClient(un);
        }
      }
    }

    @Override
    public void contextSubmitBinaryElement(ToolIdentifier unit, Delivery delivery, String className, byte[] binaryElement, ContextSubmitBinaryElementMessage msg) {
        synchronized(submitLock) {
            SubmitBinaryNotify sbn = new SubmitBinaryNotify(unit,delivery,className,null,msg.getMessageID(),msg.getChain());
            sbn.setSpecification(msg.getSpecification());
            if( !executeSubmit(unit,new Object[]{className,binaryElement},msg.getMessageID(),sbn,true,msg.getMessageID(),msg.getChain(),msg.isZipped()) ){
                mapOfBinaryElement.remove(msg.getMessageID()).next(true);// notify runnable you are the last one
                sbn.setResult(false);
                sbn.setSpecification(GK_Reply_t.message[11]);
                sendMessageToClient(sbn);
            }
        }
    }

    @Override
    public void contextSubmitBinary(ToolIdentifier toolIdentifier, Delivery delivery, String className, byte[] submittedData, ContextSubmitBinaryMessage contextSubmitBinaryMessage) {
        // The runnable receives the configured writer buffer size and this object as listener. It
        // is registered under the message id before its thread starts, so the element submits and
        // callbacks can find it.
        ContextSubmitBinaryElementRunnable binaryElementRunnable = new ContextSubmitBinaryElementRunnable(
                toolIdentifier,delivery,contextSubmitBinaryMessage,submittedData,ContextServerConfig.GKAPI_WRITER_BUFFER_SIZE,this
        );
        synchronized(submitLock) {
            mapOfBinaryElement.put(contextSubmitBinaryMessage.getMessageID(),binaryElementRunnable);
        }
        new Thread(binaryElementRunnable).start();
    }

    @Override
    public void sendBinaryElement(ContextSubmitBinaryElementMessage msg) {
        // Elements go through the same queue as client messages, so the queue worker performs them
        // in order, one at a time.
        send(msg);
    }

    /**
     * Text submit under submitLock. classdata[0] is the class name, classdata[1] the data, and an
     * optional classdata[2] the application class. The message id is used as the lock id, and
     * chain -1 is ignored on the text path.
     */
    public void contextSubmit(ToolIdentifier toolIdentifier, Delivery delivery, String classdata[], ContextSubmitMessage contextSubmitMessage, String deliveryConfirmation) {
      synchronized(submitLock) {
          ContextSubmitNotify srn = new GenericSubmitNotify(toolIdentifier,delivery,classdata[0],deliveryConfirmation,contextSubmitMessage.getMessageID());
          srn.setSpecification("");
          if( !executeSubmit(toolIdentifier, classdata,contextSubmitMessage.getMessageID(),srn,false,contextSubmitMessage.getMessageID(),-1,false) ){
              srn.setResult(false);
              srn.setSpecification(GK_Reply_t.message[11]);
              sendMessageToClient(srn);
          }
      }
    }

    /**
     * Returns true only when a transaction id other than -1 is available, and in that case the
     * submit has been issued. A locked transaction returns false, and a failed creation also
     * returns false because the id is -1. Both false cases leave the caller to fail the notify.
     */
    private boolean executeSubmit(ToolIdentifier toolIdentifier, Object[] classdata,long messageID,ContextSubmitNotify srn,boolean isbinary,long lockID,int chainType,boolean zipped) {
          long tID[] = new long[1];
          String specification = new String();
          boolean ret = isTransactionAvaialable(toolIdentifier, messageID, tID,specification);
          if(ret&&tID[0]!=-1) {
              contextSubmit(toolIdentifier, tID, classdata, messageID, srn, isbinary ,lockID,chainType,zipped);
              return true;
          } else if(!ret&&tID[0]!=-1) { // not unlocked
              return false;
          }
          return false;
    }

    /**
     * Returns false only when the unit's transaction exists and is locked, meaning a submit on it
     * is still waiting for its callback. It returns true when an unlocked transaction exists, or
     * after trying to create one. A failed creation still returns true but leaves tID[0] at -1, so
     * callers must check the id as well.
     */
    public boolean isTransactionAvaialable(ToolIdentifier toolIdentifier, long msgID,long tID[], String deliveryConfirmation) {
      long pTID[] = new long[1];
      String appID = toolIdentifier.getExtraProperty("service");
      String serverID =toolIdentifier.getObjFrameInstanceExtendedID()+((appID==null)?"":appID);
      // The store reports the current id through pTID. When the unit has no transaction, pTID[0]
      // comes back as -1, which sends execution to the creation branch.
      boolean locked = transactionStore.isTransactionIdLocked(serverID, msgID, serverName, pTID);
      tID[0] = pTID[0];
      if(debug)System.out.print("messageID <"+msgID+">\ttransactionID <"+tID[0]+">");
      if (locked) {// trx exist but not unlocked
          if(debug)System.out.println("\ttransaction exists but it is locked (return command on going)");
          if ( isNeedSendLog(java.util.logging.Level.SEVERE) ) {
              StringBuffer sb = new StringBuffer();
              sb.append(KEY_TRX_ID).append(" <").append(tID[0]).append("> is locked");
              writeLog(java.util.logging.Level.SEVERE,sb.toString());
          }
          return false;
      }
      else {
        if (tID[0] != -1) {
            if(debug)System.out.println("\ttransaction exists and it is unlocked");
            if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
                StringBuffer sb = new StringBuffer();
                sb.append(KEY_TRX_ID).append(" <").append(tID[0]).append("> is unlocked");
                writeLog(java.util.logging.Level.CONFIG,sb.toString());
            }
            return true;

         }
         else
        {
          // trx doesn't exist, must be created
            if(debug)System.out.println("\ttransaction doesn't exists, create first");
          int errcode = gkApi.createTransaction(ctx, pTID);
          if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
              StringBuffer sb = new StringBuffer();
              sb.append("create ").append(KEY_TRX_ID).append(" <").append(pTID[0]).append(">");
              writeLog(java.util.logging.Level.CONFIG,sb.toString());
          }

            if (errcode == 0) {
              if(debug)System.out.println("messageID <"+msgID+">\ttransactionID <"+pTID[0]+">");
              // The new transaction is recorded with this message id before any submit, so the
              // next submit from the same unit finds it instead of creating another.
              transactionStore.putTransaction(serverID,pTID,msgID);
              tID[0] =pTID[0];
            }
            else {
              String errMsg = GK_Reply_t.message[errcode];
                if(debug)System.out.println("messageID <"+msgID+">\ttransaction creation FAILED");
              tID[0] = -1;
                if ( isNeedSendLog(java.util.logging.Level.SEVERE) ) {
                  StringBuffer sb = new StringBuffer();
                  sb.append("create transaction failed");
                  writeLog(java.util.logging.Level.SEVERE,sb.toString());
                }
            }
            return true;
        } // else
      } //else
    }


    /**
     * The notify is parked under "transaction_" plus the id before the API call, so the callback
     * can find it even if it arrives at once. The unit is also listed as active until
     * _submitCallBackResponse removes it.
     */
    public void contextSubmit(ToolIdentifier toolIdentifier, long tranID[], Object[] classdata, long senderMessageID, ContextSubmitNotify un, boolean isbinary,long lockID,int chainType,boolean zipped) {
        listOfToolIdentifier.add(toolIdentifier);
        pendingRequestMap.put("transaction_" + tranID[0], un);
        if(debug) System.out.println("messageID <"+senderMessageID+">\ttransactionID <"+tranID[0]+"> put in pending request map");
        int appClass = ContextServerConfig.CT_META_CLASS;
        if(classdata.length==3) {
            appClass = Integer.parseInt((String)classdata[2]);
        }
        int res = 0;
        {
            String appID = toolIdentifier.getExtraProperty("service");
            String serverID =toolIdentifier.getObjFrameInstanceExtendedID()+((appID==null)?"":appID);
            if(!isbinary) {
                ApplicationData appdata = new ApplicationData(appClass,(String)classdata[0],(String)classdata[1]);
                res = gkApi.submit(ctx, tranID[0], appdata, lockID);
            }
            else {
                // The client chain code is mapped by getChain0 before the binary submit, and
                // zipped becomes byte 1 or 0.
                byte cType = getChain0(chainType);
                byte isZipped = (byte)(zipped?1:0);
                ApplicationBinaryData appdata = new ApplicationBinaryData(appClass,(String)classdata[0],(byte[])classdata[1],cType,isZipped);
                res = gkApi.submitBinary(ctx, tranID[0], appdata, lockID,cType,isZipped);
            }
            if(debug)System.out.print("messageID <"+senderMessageID+">\ttransactionID <"+tranID[0]+"> submit executed");
            if (res == 0) {
              // After an accepted submit, the timeout task is armed, and the notify is stored
              // under "tranID.messageID". Whichever of the callback and the timeout removes that
              // key first decides the outcome.
              SubmitPendingTimerTask  pendingTimerTask = new SubmitPendingTimerTask(toolIdentifier,senderMessageID,tranID,serverID);
              pendingSubmit.put(new StringBuffer().append(tranID[0]).append(".").append(senderMessageID).toString(),un);
              submitTimerTask.schedule(pendingTimerTask,ContextServerConfig.CONTEXT_SERVER_SUBMIT_TIMEOUT);
              pendingTimerTask = null;
              if(debug)System.out.println(" successfully");
                if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
                StringBuffer sb = new StringBuffer();
                sb.append("submit executed ").append(KEY_TRX_ID).append(" <").append(tranID[0]).append(">");
                sb.append(" <").append(classdata[0]).append(",").append(classdata[1]).append(">");
                writeLog(java.util.logging.Level.CONFIG,sb.toString());
              }
            }
            else {
                if(debug)System.out.println(" failed, remove transaction");
                if ( isNeedSendLog(java.util.logging.Level.SEVERE) ) {
                  StringBuffer sb = new StringBuffer();
                  sb.append("Submit failed ").append(KEY_TRX_ID).append(" <").append(tranID[0]).append(">");
                  sb.append(" <").append(classdata[0]).append(",").append(classdata[1]).append(">");
                  writeLog(java.util.logging.Level.SEVERE,sb.toString());
                }
                // After a rejected submit, the pending entry, the store entry and the market
                // transaction are all removed, so the unit's next submit starts with a new
                // transaction.
                pendingRequestMap.remove("transaction_" + tranID[0]);
                if(debug)System.out.println("messageID <"+senderMessageID+">\ttransactionID <"+tranID[0]+"> remove from pending request map");
                transactionStore.remove(serverID);
                destroyTransaction( "Submit",ctx, tranID[0],true);
                if(debug)System.out.println("messageID <"+senderMessageID+">\ttransactionID <"+tranID[0]+"> transaction removed");
             }
        }
    }


    /**
     * Maps client chain codes to the byte sent to gkApi: 0→2, 1→3, 2→1, 3→4. Any other value,
     * including the -1 passed by the text path, falls back to 2.
     */
    private byte getChain0(int chainType) {
        switch(chainType) {
            case 0: return 2;
            case 1: return 3;
            case 2: return 1;
            case 3: return 4;
            default:return 2;
        }
     }

    private void startDispach() {
      // The dispatch thread runs at NORM_PRIORITY+1 (6), and its name combines the server name
      // with the start time in milliseconds.
      ServerCallBackListener cbl = new ServerCallBackListener();
      Thread t = new Thread(cbl);
      t.setPriority(Thread.NORM_PRIORITY+1);
      t.setName(serverName+" "+System.currentTimeMillis());
      t.start();

    }

    public void killDispatchThread() {
        stopDispatch();

    }

    /**
     * Waits on the shared connectSync until this instance may create a context, then creates one.
     * An interrupt ends the wait and creation goes ahead. The gate is closed only on success, and
     * ctx and conn are overwritten even when creation fails.
     */
    private int createContext() {
        synchronized (connectSync) {
            try {
                while(!canCreateContext) {
                    connectSync.wait();
                }
            } catch (InterruptedException e) {
            }

        }
        long[] context = new long[1];
        int[] connection = new int[1];
        int errore = -1;
        errore = gkApi.createContext(serverName, context, connection);
        if (errore == 0) {
            synchronized (connectSync) {
                canCreateContext = false;
            }
        }
        ctx = context[0];
        conn = connection[0];
        return errore;

    }

    /**
     * Releases the context, reopens this instance's gate and wakes every waiter on connectSync.
     * ctx returns to -1 whatever the release result.
     */
    private int releaseContext(long cntx) {
      int res = -1;
        res = gkApi.releaseContext(cntx);
          if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
              StringBuilder sb = new StringBuilder();
              sb.append("context release <").append(GK_Reply_t.message[res]).append(">");
              writeLog(java.util.logging.Level.CONFIG,sb.toString());
          }
        synchronized (connectSync) {
            canCreateContext = true;
            connectSync.notifyAll();
        }
        ctx = -1;
        return res;
    }

    /**
     * Flattens every property into "key=value;" pairs. For example, host=h and port=1 give
     * "host=h;port=1;", in the order the Properties iteration returns them. Null properties throw.
     * The field ctx and the parameter ctx are both passed to connectEx.
     */
    private int connect(String login, String password, String org, Properties properties, long ctx) {
        int res = -1;
        synchronized (connectSync) {
            StringBuffer sb = new StringBuffer();
            for(Iterator itr = properties.entrySet().iterator();itr.hasNext();) {
                Map.Entry entry = (Map.Entry)itr.next();
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
            }
            res = gkApi.connectEx(this.ctx, login, password, org, properties.getProperty("host"), sb.toString(), ctx);
        }
        return res;
    }

    /**
     * A non-null login message replaces the stored one. Dispatch is always stopped, but a new
     * login is attempted only when the state is 2. Unless the context is marked zombie, the new
     * login waits up to CONTEXT_SERVER_RECOVERY_TIMEOUT first.
     */
    public void recovery(boolean isZombie,ContextLoginMessage contextLoginMessage) {
        if (contextLoginMessage != null) {
            loginMessages.put(serverName, contextLoginMessage);
        }
        stopDispatch();
        ctx = -1;
        if (getState() == 2) {
            // The wait uses a fresh local lock that nothing else can notify, so it is a plain
            // timed sleep that only an interrupt can cut short.
            Lock sync = new Lock();
            synchronized (sync) {
                long before = System.currentTimeMillis();
                try {
                    if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) writeLog(java.util.logging.Level.CONFIG,"waiting for recovery");
                    if(!isZombie)sync.wait(ContextServerConfig.CONTEXT_SERVER_RECOVERY_TIMEOUT);
                } catch (InterruptedException e) {
                    String msgg= "";
                    for (int i=0;i<e.getStackTrace().length;i++)
                        msgg+= e.getStackTrace()[i].toString()+"\n";

                    if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) writeLog(java.util.logging.Level.CONFIG,"waiting for recovery interrupted\n"+msgg);
                }
            }
                if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) writeLog(java.util.logging.Level.CONFIG,"recovering...");
                // Recovery reuses the stored login message through contextLogin, which creates a
                // new context and connects again.
                contextLogin(null, (ContextLoginMessage)loginMessages.get(serverName));
        }
    }

    /**
     * Sets the stop flag and waits on this until the dispatch thread, after leaving its loop and
     * releasing the context, calls notify. It must not be called from the dispatch thread, because
     * only that thread sends the notify.
     */
    private void stopDispatch() {
        synchronized(this) {
            if (!isStopDispach()){
                setStopDispach(true);
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isNeedSendLog(java.util.logging.Level level) {
        return AppLogger.isLoggable("Context Server", level);
    }


    /**
     * Each of these helpers wraps one gkApi getter called with the callback handle. The text is
     * appended to the caller's log[0] only when the level is enabled, and written only when doLog
     * is true. Every callback passes false and writes the collected text itself.
     */
    private int getMarketResponse(String subName, long ctx, int[] marketResp, String[]text, boolean doLog, String log[]) {
        int z = gkApi.getMarketResponse(ctx, marketResp, text);
        if (z == 0) {
            boolean level =isNeedSendLog(java.util.logging.Level.CONFIG);
            if(level) {
                log[0] = new StringBuffer(log[0]).append((subName==null?" ":subName+" market <"+serverName+"> ")).append("getMarketResponse successful replay <").append(GK_MarketReply_t.message[marketResp[0]]).append("> specification <").append(text[0]).append(">").toString();

            }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.CONFIG,log[0]+"\n");
            }
        }
        else {
            boolean level =isNeedSendLog(java.util.logging.Level.SEVERE);
            if(level) {
                log[0] = new StringBuffer(log[0]).append((subName==null?" ":subName+" market <"+serverName+"> ")).append("getMarketResponse failed replay <").append("\"").append(GK_Reply_t.message[z]).append(">").toString();
            }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.SEVERE,log[0]+"\n");
            }
        }
        return z;
    }

    private int getConnectionStatus(String ss, long ctx, int[] connStatus, boolean doLog, String[] message) {
        int x = gkApi.getConnectionStatus(ctx, connStatus);
        if (x == 0) {
            boolean level =isNeedSendLog(java.util.logging.Level.CONFIG);
            if(level) {
                message[0] = new StringBuffer(message[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("getConnectionStatus successful\t").append("actual marketStatus: ").append(Context.state[getState()]).append("\t").append("new marketStatus: ").append(GK_Status_t.message[connStatus[0]]).toString();
            }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.CONFIG,message[0]+"\n");
            }
        }
        else {
            boolean level =isNeedSendLog(java.util.logging.Level.SEVERE);
            if(level) {
                message[0]  = new StringBuffer(message[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("getConnectionStatus FAILED (").append(GK_Reply_t.message[x]).append(")").toString();
            }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.SEVERE, message[0]+"\n");
            }
        }
        return x;
    }

    private int getSubscriptionID(String ss, long ctx, long[] subId, boolean doLog, String[] message) {
        int x = gkApi.getSubscriptionID(ctx, subId);
        if (x == 0) {
            boolean level =isNeedSendLog(java.util.logging.Level.CONFIG);
            if(level) {
                message[0] = new StringBuffer(message[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("getSubscriptionID successful\t").append("subscriptionID: ").append(subId[0]).toString();
            }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.CONFIG,message[0]+"\n");
            }
        }
        else {
            boolean level =isNeedSendLog(java.util.logging.Level.SEVERE);
            if(level) {
                message[0] = new StringBuffer(message[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("getSubscriptionID FAILED (").append(GK_Reply_t.message[x]).append(")").toString();
            }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.SEVERE, message[0]+"\n");
            }
        }
        return x;
    }

    private int getClassName(String ss, long ctx, String[] className, long[] classType, boolean doLog, String[] message) {
        int x = gkApi.getClassName(ctx, className, classType);
        if (x == 0) {
              boolean level =isNeedSendLog(java.util.logging.Level.CONFIG);
              // level1 repeats the CONFIG check made through isNeedSendLog, so the message is
              // built exactly when CONFIG is loggable.
              boolean level1 = AppLogger.isLoggable("Context Server", java.util.logging.Level.CONFIG);
              if(level||level1) {
                  message[0] = new StringBuffer(message[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("getClassName successful\t").append("className: "+className[0]+"\t").append("classType: ").append(classType[0]).toString();
              }
             if(level&&doLog) {
                  writeLog(java.util.logging.Level.CONFIG,message[0]+"\n");
            }
        }
        else {
            boolean level =isNeedSendLog(java.util.logging.Level.SEVERE);
              if(level) {
                  message[0]  = new StringBuffer(message[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("getClassName FAILED (").append(GK_Reply_t.message[x]).append(")").toString();
              }
              if(level&&doLog) {
                  writeLog(java.util.logging.Level.SEVERE, message[0]+"\n");
            }
        }
        return x;
    }

    private int getChain(String ss, long ctx, long[] chain, boolean doLog, String[] message) {
        int x = gkApi.getChain(ctx, chain);
        if (x == 0) {
            boolean level =isNeedSendLog(java.util.logging.Level.CONFIG);
                 if(level) {
                     // The chain value is used as an index into GK_Chain_t.message, so it must be
                     // within that table.
                     message[0] = new StringBuffer(message[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("getChain successful\t").append("chain: ").append(GK_Chain_t.message[(int)chain[0]]).toString();
                 }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.CONFIG,message[0]+"\n");
            }
        }
        else {
            boolean level =isNeedSendLog(java.util.logging.Level.SEVERE);
              if(level) {
                  message[0]  = new StringBuffer(message[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("getChain FAILED (").append(GK_Reply_t.message[x]).append(")").toString();
              }
              if(level&&doLog) {
                  writeLog(java.util.logging.Level.SEVERE, message[0]+"\n");
            }
        }
        return x;
    }

    private int decodeData(String ss, long ctx, String[] message, boolean doLog, String[] message1) {
        int x = gkApi.decodeData(ctx, message);
        if (x == 0) {
                       boolean level =isNeedSendLog(java.util.logging.Level.CONFIG);
                       if(level) {
                           message1[0] = new StringBuffer(message1[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("decodeData successful\t").append("classData: ").append(message[0]).toString();
                       }
                       if(level&&doLog) {
                           writeLog(java.util.logging.Level.CONFIG,message1[0]+"\n");
                       }
                     }
        else {
        boolean level =isNeedSendLog(java.util.logging.Level.SEVERE);
        if(level) {
            message1[0]  = new StringBuffer(message1[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("decodeData FAILED (").append(GK_Reply_t.message[x]).append(")").toString();
        }
        if(level&&doLog) {
            writeLog(java.util.logging.Level.SEVERE, message1[0]+"\n");
          }
        }
        return x;
    }

    private int decodeDataBinary(String ss, long ctx, byte[][] message, boolean doLog, String[] message1) {
        int x = gkApi.decodeData(ctx, message);
        if (x == 0) {
            boolean level =isNeedSendLog(java.util.logging.Level.CONFIG);
            if(level) {
                // Appending the byte[][] records the array's identity text, not its contents.
                message1[0] = new StringBuffer(message1[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("decodeData successful\t").append("classData: ").append(message).toString();
            }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.CONFIG,message1[0]+"\n");
            }
        }
        else {
            boolean level =isNeedSendLog(java.util.logging.Level.SEVERE);
            if(level) {
                message1[0]  = new StringBuffer(message1[0]).append((ss==null?"\n":ss+" market: "+serverName+"\n")).append("decodeData FAILED (").append(GK_Reply_t.message[x]).append(")").toString();
            }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.SEVERE, message1[0]+"\n");
            }
        }
        return x;
    }

    private int getTransactionID(String ss, long ctx, long[] trspID, boolean doLog, String[] message) {
        int x = gkApi.getTransactionID(ctx, trspID);
        if (x == 0) {
            boolean level =isNeedSendLog(java.util.logging.Level.CONFIG);
                 if(level) {
                     message[0] = new StringBuffer(message[0]).append((ss==null?" ":ss+" market <"+serverName+"> ")).append("getTransactionID successful transactionID <").append(trspID[0]).append(">").toString();
                 }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.CONFIG,message[0]+"\n");
            }
        }
        else {
            boolean level =isNeedSendLog(java.util.logging.Level.SEVERE);
              if(level) {
                  message[0]  = new StringBuffer(message[0]).append((ss==null?" ":ss+" market <"+serverName+"> ")).append("getTransactionID failed replay <").append(GK_Reply_t.message[x]).append(">").toString();
              }
              if(level&&doLog) {
                  writeLog(java.util.logging.Level.SEVERE, message[0]+"\n");
            }
        }
        return x;
    }

    /**
     * Destroys a market transaction. doLog controls logging on both outcomes, which produce the
     * same text at different levels. The result code is returned and none of the callers inspect
     * it.
     */
    private int destroyTransaction(String ss, long ctx, long trspID, boolean doLog) {
        int z = gkApi.destroyTransaction(ctx, trspID);
        if (z == 0) {
            String message =null;
            if(isNeedSendLog(java.util.logging.Level.CONFIG)&&doLog) {
             message = new StringBuffer().append("Submit destroy transaction executed market<").append(serverName).append("> transactionID <").append(trspID).append(">\n").toString();
             writeLog(java.util.logging.Level.CONFIG,message);
            }
        }
        else {
            String message =null;
            if(isNeedSendLog(java.util.logging.Level.SEVERE)&&doLog) {
             message = new StringBuffer().append("Submit destroy transaction executed market<").append(serverName).append("> transactionID <").append(trspID).append(">\n").toString();
             writeLog(java.util.logging.Level.SEVERE,message);
            }
        }
        return z;
    }

    private int getInquireID(String s, long ctx, long[] inquireID, boolean doLog, String[] message) {
        int x = gkApi.getInquireID(ctx, inquireID);
        if (x == 0) {
            boolean level =isNeedSendLog(java.util.logging.Level.CONFIG);
              if(level) {
                  message[0] = new StringBuffer(message[0]).append((s==null?"\n":s+" market: "+serverName+"\n")).append("getInquireID successful\t").append("inquire ID: ").append(inquireID[0]).toString();
              }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.CONFIG,message[0]+"\n");
            }
        }
        else {
            boolean level =isNeedSendLog(java.util.logging.Level.SEVERE);
              if(level) {
                  message[0]  = new StringBuffer(message[0]).append((s==null?"\n":s+" market: "+serverName+"\n")).append("getInquire FAILED (").append(GK_Reply_t.message[x]).append(")").toString();
              }
            if(level&&doLog) {
                writeLog(java.util.logging.Level.SEVERE, message[0]+"\n");
            }
        }
        return x;
    }

//---------------------------------------------------------------------------------------------------------------------------------------------------
// CALL BACK METHODS
//---------------------------------------------------------------------------------------------------------------------------------------------------

    public void connectCallBackResponse(final long ctx,final long tID, final long callbackID){
      final int conMarketResp[] = new int[1];
      final String connMarketRespText[] = new String[1];
      final String log[] = new String[1];
      log[0] ="";
      synchronized(singleContextLoginMonitoring) {
        if (singleContextLoginMonitoring.isTimeoutExpired()) {
          return;
        }
        singleContextLoginMonitoring.setLoginOk(true);
        singleContextLoginMonitoring.notify();
      }
      // The callback's tID is the handle every get call reads from; ctx and callbackID are not
      // used.
      int s = getMarketResponse("connect CallBackResponse", tID, conMarketResp, connMarketRespText,false,log);
      loginReply = conMarketResp[0];
      if (s == 0) {
        // The two password texts override the reply code with 27 and 28 respectively. The override
        // happens before the notifications, so both carry the overridden value.
        if (connMarketRespText[0].equals("Temporary password")) {
          loginReply = 27;
        }
        else if (connMarketRespText[0].equals("Expired password")) {
          loginReply = 28;
        }
        sendMessageToClient(new ContextLoginNotify(serverName, ( (ContextLoginMessage) loginMessages.get(serverName)).getMessageID()));
        if (conMarketResp[0] != 0) {
          // On a rejected login, only the stop flag is set, without waiting, because this code is
          // running on the dispatch thread itself; the loop exits after it returns.
          setStopDispach(true);
          ContextChangeStateNotify chgStNot = new ContextChangeStateNotify(1, getState(),
              connMarketRespText[0], serverName,loginReply);
            if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
                writeLog(java.util.logging.Level.CONFIG,  log[0] + "\n");
            }
          sendMessageToClient(chgStNot);
        }
      }
      else {
        setStopDispach(true);
        ContextChangeStateNotify chgStNot = new ContextChangeStateNotify(1, getState(),
            GK_Reply_t.message[s], serverName,loginReply);
          if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
            writeLog(java.util.logging.Level.CONFIG, log[0] + "\n");
          }
        sendMessageToClient(chgStNot);
      }
    }

    /**
     * Ignored until a connect response has set loginOk. Connection status 0 or 2 is reported as
     * state 0, and 1 as state 2. Any other status is reported as state 1 with the status text at
     * index 3.
     */
    public void connectCallBackMarketStatus(final long ctx,final long tID, long callBackID) {
        synchronized(singleContextLoginMonitoring) {
            if(!singleContextLoginMonitoring.isLoginOk()){
                return;
            }
        }
              final int marketStatus[] = new int[1];
              final String log[] = new String[1];
              log[0] ="";
              int s = getConnectionStatus("connect CallBackMarketStatus", tID, marketStatus,false,log);
            if (s == 0) {
              if (marketStatus[0] == 0 || marketStatus[0] == 2) {
                ContextChangeStateNotify chgStNot = new ContextChangeStateNotify(0,getState(),GK_Status_t.message[marketStatus[0]],serverName,loginReply);
                  if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
                      writeLog(java.util.logging.Level.CONFIG, log[0] + "\n");
                  }
                sendMessageToClient(chgStNot);
              }
              else if (marketStatus[0] == 1) {
                ContextChangeStateNotify chgStNot = new ContextChangeStateNotify(2,getState(),GK_Status_t.message[marketStatus[0]],serverName,loginReply);
                  if ( isNeedSendLog(java.util.logging.Level.FINE) ) {
                      writeLog(java.util.logging.Level.FINE,  log[0]  + "\n");
                  }
                sendMessageToClient(chgStNot);
              }
              else {
                  // When the current state is 3 at that point, all queued client messages are
                  // dropped, every waiting subscribe notify is failed, and the subscription,
                  // request, transaction and unit tables are emptied.
                  if(getState()==3) {
                      clearInputQueue();            // CANCELLAZIONE DI TUTTE le transazioni PRESENTI SE VA NON OK
                      synchronized(subscribeLock) { // CANCELLAZIONE DI TUTTE le subscribe PRESENTI SE VA NON OK
                          for (Iterator itr = mapOfSubscriptionID.values().iterator(); itr.hasNext();) {
                              Long subID = (Long) itr.next();
                              if(subID!=null){
                                  removeSubscribeNotify(subID);
                              }
                          }
                          mapOfSubscriptionID.clear();
                      }
                      pendingRequestMap.clear();
                      transactionStore.clear();
                      listOfToolIdentifier.clear();
                  }
                  ContextChangeStateNotify chgStNot = new ContextChangeStateNotify(1,getState(),GK_Status_t.message[3],serverName,loginReply);
                  if ( isNeedSendLog(java.util.logging.Level.FINE) ) {
                    writeLog(java.util.logging.Level.FINE,  log[0]);
                  }
              sendMessageToClient(chgStNot);
              }
            }
            else {
              ContextChangeStateNotify chgStNot = new ContextChangeStateNotify(1,getState(),GK_Reply_t.message[s],serverName,loginReply);
            if ( isNeedSendLog(java.util.logging.Level.FINE) ) {
              writeLog(java.util.logging.Level.FINE,  log[0]);
            }
            sendMessageToClient(chgStNot);
            }

    }

    /**
     * Stops dispatch without waiting, clears all local tables and the input queue, then tells the
     * client the close was executed. It is reached either from the market callback or directly
     * from a failed disconnect.
     */
    public void disonnectCallBackResponse(long ctx, long tID, long trspID) {
      synchronized(lockDisconnect) {
        setStopDispach(true);
        resetStatus();
        clearInputQueue();
        closeExecute();
      }
    }

    /**
     * Handles the answer to one binary element under submitLock. Without a registered runnable it
     * only logs. Otherwise the transaction is unlocked so the next element can be submitted on it.
     * The notify goes to the client only when this was the last element or the submit failed, and
     * next receives the same flag.
     */
    public void submitBinaryCallBackResponse(final long tID0, final long tID1, final long trspID) {
      synchronized(submitLock) {
          ContextSubmitBinaryElementRunnable binaryElementRunnable = mapOfBinaryElement.get(trspID);
          if(binaryElementRunnable==null) {
              writeLog(java.util.logging.Level.SEVERE,"binaryElementRunnable is null");
              return;
          }
          long tranID[] = new long[1];
          ContextSubmitNotify notify = _submitCallBackResponse(tID1,tranID);
          if (notify != null) {
            String appID = notify.getUnit().getExtraProperty("service");
            transactionStore.unLock(notify.getUnit().getObjFrameInstanceExtendedID()+((appID==null)?"":appID));
            // Example: after a middle element that succeeded, sendElement is false, so the
            // runnable stays registered and the client is told nothing yet. A failure at any
            // element ends the sequence.
            boolean sendElement = binaryElementRunnable.isLastOne() || !notify.isResult();
            if(sendElement){
                mapOfBinaryElement.remove(trspID);
                if(debug) System.out.println("messageID <"+notify.getSenderMessageID()+">\ttransactionID <"+tranID[0]+"> unlock");
                sendMessageToClient(notify);
                if ( isNeedSendLog(java.util.logging.Level.FINE)  ){
                writeLog(java.util.logging.Level.FINE,"Unlock "+tranID[0]+"\n"+notify.getUnit()+"\n");
                }
            }
            binaryElementRunnable.next(sendElement); // first , last element
          }
      }

    }

    /**
     * Handles a text submit answer under submitLock. The notify, if found, unlocks the unit's
     * transaction, so the next submit reuses it, and is then forwarded.
     */
    public void submitCallBackResponse(final long tID0, final long tID1, long trspID) {
      synchronized(submitLock) {
          long tranID[] = new long[1];
          ContextSubmitNotify notify = _submitCallBackResponse(tID1,tranID);
          if (notify != null) {
              if(debug) System.out.println("messageID <"+notify.getSenderMessageID()+">\ttransactionID <"+tranID[0]+"> unlock");
              String appID = notify.getUnit().getExtraProperty("service");
              transactionStore.unLock(notify.getUnit().getObjFrameInstanceExtendedID()+((appID==null)?"":appID));
              sendMessageToClient(notify);
              if ( isNeedSendLog(java.util.logging.Level.FINE)  ){
                  writeLog(java.util.logging.Level.FINE,"Unlock "+tranID[0]+"\n"+notify.getUnit()+"\n");
              }
          }
      }

    }

    /**
     * Shared submit answer handling. It reads the transaction id and market reply from the
     * callback handle and takes the parked notify. Removing the pendingSubmit entry makes the
     * timeout task a no-op. Reply 0 or 2 means success. Non-empty reply text replaces the
     * specification. It returns null when the id cannot be read or nothing is parked.
     */
    private ContextSubmitNotify _submitCallBackResponse(final long tID1, long tranID[]) {
          int subResp[] = new int[1];
          String respMarketRespText[] = new String[1];
          String log[] = new String[1];
          log[0] = "";
          int subErr = getTransactionID("submit CallBackResponse", tID1, tranID,false,log);
          int respErr = getMarketResponse(null, tID1, subResp, respMarketRespText,false,log);
          ContextSubmitNotify notify =null;
        if (subErr == 0) {
          notify = (ContextSubmitNotify) pendingRequestMap.remove("transaction_" + tranID[0]);
          if(debug) System.out.println("messageID <"+notify.getSenderMessageID()+">\ttransactionID <"+tranID[0]+"> remove from pending request map");
          if (notify != null) {
            if(debug) System.out.println("messageID <"+notify.getSenderMessageID()+">\ttransactionID <"+tranID[0]+"> submit callback");
            pendingSubmit.remove(new StringBuffer().append(tranID[0]).append(".").append(notify.getSenderMessageID()).toString());
            listOfToolIdentifier.remove(notify.getUnit());
            if (respErr == 0) {
              boolean result = ((subResp[0] == 0) ||
                  (subResp[0] == 2));
              if(!result&&isNeedSendLog(java.util.logging.Level.WARNING)) {
                  log[0] = new StringBuffer(log[0]).append("\n").append(notify).toString();
                  writeLog(java.util.logging.Level.WARNING,log[0]);
              }
              notify.setResult(result);
             }
              else {
                notify.setResult(false);
              }
              if(respMarketRespText!=null&&respMarketRespText[0]!=null&&respMarketRespText[0].length()>0) {
                notify.setSpecification(respMarketRespText[0]);
              }
              if ( isNeedSendLog(java.util.logging.Level.FINE)  ){
                  log[0] = new StringBuffer(log[0]).append("\n").append(notify).toString();
              writeLog(java.util.logging.Level.FINE,  log[0]);
            }
          }
          else {
              writeLog(java.util.logging.Level.SEVERE,"submit notify for transaction <"+tranID[0]+"> not found");
          }
        }
            return notify;
    }

    /**
     * Forwards one text data message for a subscription. The template is read with get rather than
     * remove, because a subscription keeps delivering until it is unsubscribed or fails. Data
     * arriving after the template was dropped is logged and discarded, and any decode or lookup
     * error ends the call silently.
     */
    public void subscribeCallBackData(final long tID0, final long tID1, final long trspID) {
      String pData[] = new String[1];
      String pClassName[] = new String[1];
      long clsType[] = new long[1];
      long subID[] = new long[1];
      String log[] = new String[1];
      log[0] = "";
      int subErr = getSubscriptionID("subscribe CallBackData", tID1, subID,false,log);
      ContextSubscribeData indSubsResp = (ContextSubscribeData)pendingRequestMap.get("subscribe_data_" + subID[0]);
      if(indSubsResp==null) {
          String logErrString = new StringBuffer().append("Subscribe data doesn't exist. Probabily an unsubscribe request occurred").append("\t").append("market: ").append(serverName).toString();
          writeLog(java.util.logging.Level.SEVERE,logErrString);
          return;
      }
        int dt = getClassName(null, tID1, pClassName, clsType,false,log);
        int tt = decodeData(null, tID1, pData,false,log);
        if (subErr != 0 || tt != 0 ||dt != 0) {
        return;
      }
      // Each message is sent as a copy, so the template stays intact for the next delivery.
      ContextSubscribeData contSubsResp = indSubsResp.copy();
      contSubsResp.setResult(true);
      if(!mapOfClassNames.containsKey("subscribe_data_" + subID[0])) {
          mapOfClassNames.put("subscribe_data_" + subID[0],pClassName[0]);
          contSubsResp.setClassName(pClassName[0]);
      }
      // The character copy builds a String equal to pData[0], which then becomes the message data.
      char chrStr[] = new char[pData[0].length()];
      for (int i = 0; i < pData[0].length(); i++) {
          chrStr[i] = pData[0].charAt(i);
      }
      contSubsResp.setData(new String(chrStr));
      if ( isNeedSendLog(java.util.logging.Level.FINE)  )  {
          log[0] = new StringBuffer(log[0]).append("\n").append(contSubsResp).toString();
        writeLog(java.util.logging.Level.FINE,log[0]);
      }
      sendMessageToClient(contSubsResp);
    }

    /**
     * Binary data of a subscription (a GDF record): sent on as its bytes, with the class name of
     * the subscription's first data.
     */
    public void subscribeCallBackBinaryData(final long tID0, final long tID1, final long trspID) {
      byte pData[][] = new byte[1][];
      String pClassName[] = new String[1];
      long clsType[] = new long[1];
      long subID[] = new long[1];
      String log[] = new String[1];
      log[0] = "";
      // The subscription id is read first, because the data template is found by that id.
      int subErr = getSubscriptionID("subscribe CallBackBinaryData", tID1, subID,false,log);
      ContextSubscribeData indSubsResp = (ContextSubscribeData)pendingRequestMap.get("subscribe_data_" + subID[0]);
      if(indSubsResp==null) {
          writeLog(java.util.logging.Level.SEVERE,"Subscribe data doesn't exist. Probabily an unsubscribe request occurred\tmarket: " + serverName);
          return;
      }
      int dt = getClassName(null, tID1, pClassName, clsType,false,log);
      int tt = decodeDataBinary(null, tID1, pData,false,log);
      if (subErr != 0 || tt != 0 ||dt != 0) {
        return;
      }
      // Each delivery wraps the template in a new binary data object. Class name and bytes are set
      // on every message.
      GenericSubscribeDataBinary contSubsResp = new GenericSubscribeDataBinary(indSubsResp);
      contSubsResp.setResult(true);
      contSubsResp.setClassName(pClassName[0]);
      contSubsResp.setByteArray(pData[0]);
      if ( isNeedSendLog(java.util.logging.Level.FINE)  )  {
        writeLog(java.util.logging.Level.FINE,log[0] + "\n" + contSubsResp);
      }
      sendMessageToClient(contSubsResp);
    }

    /**
     * In zipped mode, inquire notifies and inquire data go through messageCache and reach the
     * listener here only when the cache returns true. Messages the cache keeps leave later in
     * batches through _receive. Everything else is passed to the listener directly.
     */
    private void sendMessageToClient(Object contSubsResp) {
        if(zipped) {
            if(contSubsResp instanceof ContextInquireNotify) {
                ContextInquireNotify contextInquireNotify = (ContextInquireNotify) contSubsResp;
                if(messageCache.inquireNotify(contextInquireNotify)) {
                    trspListener.received(contSubsResp);
                }
            } else if(contSubsResp instanceof ContextInquireData) {
                ContextInquireData contextInquireData = (ContextInquireData) contSubsResp;
                if(messageCache.inquireData(contextInquireData)) {
                    trspListener.received(contSubsResp);
                }
            } else {
                trspListener.received(contSubsResp);
            }
        } else {
            trspListener.received(contSubsResp);
        }
    }

    /**
     * Reports a subscription's connection status as data text such as "Status=<text>;StatusId=1;".
     * It uses a copy of the template's unit and does nothing if the id or status cannot be read or
     * the template is gone.
     */
    public void subscribeCallBackStatus(final long tID0, final long tID1, final long trspID) {
      long subscriptionID[] = new long[1];
      int marketStatus[] = new int[1];
      String log[] = new String[1];
      log[0] = "";
      // get subscription id
      int subErr = getSubscriptionID("subscribe CallBackStatus", tID1, subscriptionID, false,log);
      // check connection status
      int conError = getConnectionStatus("connect CallBackMarketStatus", tID1, marketStatus, false,log);
      if (subErr == 0&& conError == 0) {
        ContextSubscribeData indSubsResp = (ContextSubscribeData) pendingRequestMap.get("subscribe_data_" + subscriptionID[0]);
        if(indSubsResp==null) {
          return;
        }
        ContextSubscribeStatus contSubsStatus = new ContextSubscribeStatus(indSubsResp.getUnit().copy(), indSubsResp.getDelivery(),indSubsResp.getSenderMessageID(),getServerName());
        contSubsStatus.setResult(true);
        StringBuffer sb = new StringBuffer();
        sb.append("Status").append("=");
        sb.append(GK_Status_t.message[marketStatus[0]]).append(";");
        sb.append("StatusId").append("=");
        sb.append(marketStatus[0]).append(";");
        contSubsStatus.setData(sb.toString());
        if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
          log[0] = new StringBuffer(log[0]).append("\n").append(contSubsStatus).toString();
          writeLog(java.util.logging.Level.FINE,log[0]);
        }
        sendMessageToClient(contSubsStatus);
        indSubsResp=null;
        contSubsStatus=null;
        sb=null;
      }
    }

    /**
     * Handles the market's answer to a subscribe under subscribeLock; a reply of 0 or 2 counts as
     * accepted. A rejection or unreadable reply removes the data template and notify and forgets
     * the unit. Acceptance removes only the notify, so data keeps flowing. A missing notify means
     * an unsubscribe was deferred, and notifyNotExist runs it.
     */
    public void subscribeCallBackResponse(final long tID0, final long tID1, final long trspID) {
      synchronized(subscribeLock) {
        long subscriptionID[] = new long[1];
        int resp[] = new int[1];
        String respText[] = new String[1];
        String log[] = new String[1];
        log[0] = "";

        int subErr = getSubscriptionID("subscribe CallBackResponse", tID1, subscriptionID, false,log);
        int respErr = getMarketResponse(null, tID1, resp, respText,false,log);
        if (respErr == 0) {
          if (!(resp[0] == 0 ||
                resp[0] == 2)) {
            if (subErr == 0) {
              pendingRequestMap.remove("subscribe_data_" +
                                       subscriptionID[0]);
              mapOfClassNames.remove("subscribe_data_"+subscriptionID[0]);
              ContextSubscribeNotify indSubsResp = (ContextSubscribeNotify)
                  pendingRequestMap.remove("subscribe_notify_" +
                                           subscriptionID[0]);
              if(indSubsResp!=null) {
                  indSubsResp.setResult(false);
                  mapOfSubscriptionID.remove(indSubsResp.getUnit().getObjFrameInstanceExtendedID());
                  listOfToolIdentifier.remove(indSubsResp.getUnit());
                  if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
                      log[0] = new StringBuffer(log[0]).append("\n").append(indSubsResp).toString();
                      writeLog(java.util.logging.Level.FINE,log[0]);
                  }
                  indSubsResp.setSpecification(respText[0]);
                  sendMessageToClient(indSubsResp);
              }
              else {
                  // The data template and class name are already gone here, because they were
                  // removed above.
                  notifyNotExist(subscriptionID);
              }
            }
          }
          else {
            if (subErr == 0) {
              ContextSubscribeNotify indSubsResp = (ContextSubscribeNotify)
                  pendingRequestMap.remove("subscribe_notify_" +
                                           subscriptionID[0]);
              if(indSubsResp!=null) {
                  indSubsResp.setResult(true);
                  if ( isNeedSendLog(java.util.logging.Level.CONFIG)  ) {
                      log[0] = new StringBuffer(log[0]).append("\n").append(indSubsResp).toString();
                  writeLog(java.util.logging.Level.CONFIG,log[0]);
                  }
                  indSubsResp.setSpecification(respText[0]);
                  sendMessageToClient(indSubsResp);
              } else {
                  // On acceptance with no notify, the deferred unsubscribe now finds the
                  // subscription idle and issues the market unsubscribe.
                  notifyNotExist(subscriptionID);
              }
            }
          }
        }
        else {
          if (subErr == 0) {
            pendingRequestMap.remove("subscribe_data_" +
                                     subscriptionID[0]);
            mapOfClassNames.remove("subscribe_data_"+subscriptionID[0]);
            ContextSubscribeNotify indSubsResp = (ContextSubscribeNotify)
                pendingRequestMap.remove("subscribe_notify_" +
                                         subscriptionID[0]);
            if(indSubsResp!=null) {
            indSubsResp.setResult(false);
            mapOfSubscriptionID.remove(indSubsResp.getUnit().getObjFrameInstanceExtendedID());
            listOfToolIdentifier.remove(indSubsResp.getUnit());
            indSubsResp.setSpecification(GK_Reply_t.message[respErr]);
              if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
                  log[0] = new StringBuffer(log[0]).append("\n").append(indSubsResp).toString();
              writeLog(java.util.logging.Level.FINE,log[0]);
              }
              sendMessageToClient(indSubsResp);
            } else {
                notifyNotExist(subscriptionID);
            }
          }

        }
      }
    }

    /**
     * Runs the unsubscribe parked by contextUnsubscribe, if any. The key is removed before run, so
     * contextUnsubscribe does not defer it again. The caller already holds subscribeLock, and the
     * nested acquisition inside contextUnsubscribe re-enters the same monitor.
     */
    private void notifyNotExist(long[] subID) {
        String logErrString = new StringBuffer().append("Subscribe notify doesn't exist. Probabily an unsubscribe request occurred").append("\t").append("market: ").append(serverName).toString();
        writeLog(java.util.logging.Level.SEVERE,logErrString);
        TaskCallback unSubLater = (TaskCallback)pendingRequestMap.remove("unsubscribeLater_"+subID[0]);
        if(unSubLater!=null) {
            // unsubscribe
            unSubLater.run();
        }
    }

    /**
     * Handles the market's answer to an unsubscribe under subscribeLock. A rejection or acceptance
     * forgets the unit and answers the waiting notify. When the reply itself cannot be read, the
     * notify fails, but the unit stays in the subscription map.
     */
    public void unsubscribeCallBackResponse(final long tID0, final long tID1, final long trspID) {
      synchronized(subscribeLock) {
        long subscriptionID[] = new long[1];
        int resp[] = new int[1];
        String respText[] = new String[1];
        String log[] = new String[1];
        log[0] = "";
        // get subscription id
        int subErr = getSubscriptionID(null, tID1, subscriptionID, false,log);
        // write market response
        int respErr = getMarketResponse("unsubscribe CallBackResponse", tID1, resp, respText,false,log);
        if (respErr == 0) {
          if (!(resp[0] == 0 ||
                resp[0] == 2)) {
            if (subErr == 0) {
              ContextUnsubscribeNotify indUnsbResp = (ContextUnsubscribeNotify) pendingRequestMap.remove("unsubscribe_" + subscriptionID[0]);
              if(indUnsbResp!=null) {
                  mapOfSubscriptionID.remove(indUnsbResp.getUnit().getObjFrameInstanceExtendedID());
                  listOfToolIdentifier.remove(indUnsbResp.getUnit());
                  indUnsbResp.setResult(false);
                  indUnsbResp.setSpecification(respText[0]);
                  if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
                      log[0] = new StringBuffer(log[0]).append("\n").append(indUnsbResp).toString();
                      writeLog(java.util.logging.Level.FINE,log[0]);
                  }
                  sendMessageToClient(indUnsbResp);
              }

            }
          }
          else {
            if (subErr == 0) {
              ContextUnsubscribeNotify indUnsbResp = (ContextUnsubscribeNotify) pendingRequestMap.remove("unsubscribe_" + subscriptionID[0]);
              if(indUnsbResp!=null) {
                  mapOfSubscriptionID.remove(indUnsbResp.getUnit().getObjFrameInstanceExtendedID());
                  listOfToolIdentifier.remove(indUnsbResp.getUnit());
                  indUnsbResp.setResult(true);
                  // Only a successful answer carries the subscription id back to the client.
                  indUnsbResp.setSubscriptionID(subscriptionID[0]);
                  if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
                      log[0] = new StringBuffer(log[0]).append("\n").append(indUnsbResp).toString();
                      writeLog(java.util.logging.Level.FINE, log[0]);
                  }
                  sendMessageToClient(indUnsbResp);
              }
              else {
                  String logErrString = new StringBuffer().append("Unsubscribe notify doesn't exist. Probabily an unsubscribe/unsubscribeFault request was requested before ").append("\t").append("market: ").append(serverName).toString();
                  writeLog(java.util.logging.Level.SEVERE,logErrString);
              }
            }
          }
        }
        else {
          if (subErr == 0) {
            ContextUnsubscribeNotify indUnsbResp = (ContextUnsubscribeNotify) pendingRequestMap.remove("unsubscribe_" + subscriptionID[0]);
            if(indUnsbResp!=null) {
            indUnsbResp.setResult(false);
            indUnsbResp.setSpecification(respText[0]);
              if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
                  log[0] = new StringBuffer(log[0]).append("\n").append(indUnsbResp).toString();
              writeLog(java.util.logging.Level.FINE, log[0]);
              }
              sendMessageToClient(indUnsbResp);
            }
          }
        }
      }
    }

    /**
     * Handles the market's answer to an inquire under inquireLock. A rejection or unreadable reply
     * removes the data template and fails the notify. Acceptance removes only the notify, leaving
     * the template for the data callbacks that may follow. The notify is dereferenced without a
     * null check, so it must still be parked.
     */
    public void inquireCallBackResponse(final long context, final long senderID, final long inquireID) {
      synchronized(inquireLock) {
        long objId[] = new long[1];
        int resp[] = new int[1];
        String respText[] = new String[1];
        String log[] = new String[1];
        log[0] = "";
        // get inquire id
        int inquErr = getInquireID("inquire CallBackResponse", senderID, objId, false,log);
        int respErr = getMarketResponse(null, senderID, resp, respText,false,log);
        if (respErr == 0) {
          if (!(resp[0] == 0 ||
                resp[0] == 2)) {
            if (inquErr == 0) {
              pendingRequestMap.remove("inquire_data_" + objId[0]);
              mapOfClassNames.remove("inquire_data_"+objId[0]);
              ContextInquireNotify indInquResp = (ContextInquireNotify)
                  pendingRequestMap.remove("inquire_notify_" +
                                           objId[0]);
              indInquResp.setResult(false);
              indInquResp.setSpecification(respText[0]);
            if ( isNeedSendLog(java.util.logging.Level.WARNING)  ) {
                  log[0] = new StringBuffer(log[0]).append("\n").append(indInquResp).toString();
                writeLog(java.util.logging.Level.WARNING,log[0]);
            }
              sendMessageToClient(indInquResp);
            }
          }
          else {
            if (inquErr == 0) {
              ContextInquireNotify indInquResp = (ContextInquireNotify)
                  pendingRequestMap.remove("inquire_notify_" +
                                           objId[0]);
              indInquResp.setResult(true);
              indInquResp.setSpecification(respText[0]);
              if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
                  log[0] = new StringBuffer(log[0]).append("\n").append(indInquResp).toString();
                  writeLog(java.util.logging.Level.FINE,log[0]);
              }
              sendMessageToClient(indInquResp);
            }
          }
        }
        else {
          if (inquErr == 0) {
            pendingRequestMap.remove("inquire_data_" + objId[0]);
        mapOfClassNames.remove("inquire_data_"+objId[0]);
            ContextInquireNotify indInquResp = (ContextInquireNotify)
                pendingRequestMap.remove("inquire_notify_" +
                                         objId[0]);
            indInquResp.setResult(false);
            indInquResp.setSpecification(respText[0]);
          if ( isNeedSendLog(java.util.logging.Level.WARNING)  ) {
                log[0] = new StringBuffer(log[0]).append("\n").append(indInquResp).toString();
              writeLog(java.util.logging.Level.WARNING,log[0]);
          }
            sendMessageToClient(indInquResp);
          }

        }
      }
    }

    @Override
    public void inquireCallBackBinaryData(long context, long subToolIdentifier, final long stationID) {
        // Binary and text inquire data share one handler that differs only in the decode call and
        // the data object type.
        _inquireCallBackData(context,subToolIdentifier,stationID,true);
    }

    public void inquireCallBackData(long context, long subToolIdentifier, final long stationID) {
        _inquireCallBackData(context,subToolIdentifier,stationID,false);

    }


            /**
             * All fields are read from the callback handle before branching on them. Chain 2 ends
             * the inquire as a failure with the chain text. Decoded data with a readable class
             * name is sent as a clone of the template and marked last for chains 1 and 3. Any read
             * failure removes the template and sends it as a failure.
             */
            public void _inquireCallBackData(long context, long subToolIdentifier, final long stationID,boolean binaryRead) {
                String pData[] = new String[1];
                byte pDataBinary[][] = new byte[1][];
                String pClassName[] = new String[1];
                long classType[] = new long[1];
                long objId[] = new long[1];
                long tt[] = new long[1];
                String log[] = new String[1];
                log[0] = "";
                // get inquire id
                int inquErr = getInquireID("inquire CallBackData", subToolIdentifier, objId,false,log);
                //get class name and classtype
                int dtErr = getClassName(null, subToolIdentifier, pClassName, classType,false,log);
                int dtoReturnData = -1;
                if (binaryRead) {
                    dtoReturnData = decodeDataBinary(null, subToolIdentifier, pDataBinary,false,log);
                }
                else {
                    dtoReturnData = decodeData(null, subToolIdentifier, pData,false,log);
                }
                int tErr = getChain(null, subToolIdentifier, tt,false,log);
                if (inquErr == 0) {
                    if (tErr == 0) {
                        // Example: chain value 2 removes the template and sends it with result
                        // false and lastOne true, even when data was decoded.
                        if (tt[0]==2) {
                            ContextInquireData inquiResp = (ContextInquireData) pendingRequestMap.remove("inquire_data_" + objId[0]);
                            mapOfClassNames.remove("inquire_data_"+objId[0]);
                            inquiResp.setResult(false);
                            inquiResp.setLastOne(true);
                            inquiResp.setChainData(tt[0]);
                            inquiResp.setClassName(pClassName[0]);
                            inquiResp.setSpecification(GK_Chain_t.message[(int)tt[0]]);
                            if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
                                log[0] = new StringBuffer(log[0]).append("\n").append(inquiResp).toString();
                                writeLog(java.util.logging.Level.FINE,log[0]);
                            }
                            sendMessageToClient(inquiResp);
                        }
                        else if ((dtoReturnData == 0)) {
                            if ((dtErr == 0)) {
                                ContextInquireData ind = null;
                                try {
                                    ind = (ContextInquireData) pendingRequestMap.get("inquire_data_" + objId[0]);
                                } catch (ClassCastException e1) {
                                    e1.printStackTrace();
                                    Object o = pendingRequestMap.get("inquire_data_" + objId[0]);
                                }

                                ContextInquireData indInquResp = ind;
                                if(binaryRead) {
                                    // Binary reads wrap the template in a binary data object, and
                                    // text reads clone it; in both cases the template stays parked
                                    // for the next chunk.
                                    indInquResp = GenericInquireDataBinary.getInstance(indInquResp);
                                } else {
                                    indInquResp = indInquResp.generateClone();
                                }
                                indInquResp.setResult(true);
                                if(!mapOfClassNames.containsKey("inquire_data_"+objId[0])){
                                    mapOfClassNames.put("inquire_data_"+objId[0], pClassName[0]);
                                    indInquResp.setClassName(pClassName[0]);
                                }
                                if(binaryRead) {
                                    ((GenericInquireDataBinary)indInquResp).setByteArray(pDataBinary[0]);
                                } else {
                                    indInquResp.setData(pData[0]);
                                }
                                indInquResp.setLastOne((tt[0] == 1 || tt[0] == 3));
                                indInquResp.setChainData(tt[0]);
                                if ( isNeedSendLog(java.util.logging.Level.CONFIG)   ) {
                                    log[0] = new StringBuffer(log[0]).append("\n").append(indInquResp).toString();
                                    writeLog(java.util.logging.Level.CONFIG, log[0]);
                                }
                                sendMessageToClient(indInquResp);
                                // Only chain 1 removes the template. After chain 3, the message is
                                // marked last but the template stays in the map.
                                if (tt[0] == 1) {
                                    pendingRequestMap.remove("inquire_data_" + objId[0]);
                                    mapOfClassNames.remove("inquire_data_"+objId[0]);
                                }

                            }
                            else {

                                ContextInquireData inquiResp = (ContextInquireData)
                                                               pendingRequestMap.remove(
                                        "inquire_data_" + objId[0]);
                                mapOfClassNames.remove("inquire_data_"+objId[0]);
                                inquiResp.setResult(false);
                                inquiResp.setClassName(pClassName[0]);
                                inquiResp.setSpecification("classname "+GK_Reply_t.message[dtErr]);
                                if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
                                    log[0] = new StringBuffer(log[0]).append("\n").append(inquiResp).toString();
                                    writeLog(java.util.logging.Level.FINE,log[0]);
                                }
                                sendMessageToClient(inquiResp);
                            }
                        }
                        else {


                            // Reached when decoding the data failed; the specification is prefixed
                            // with "decode data".
                            ContextInquireData indInquResp = (ContextInquireData)
                                                             pendingRequestMap.remove(
                                    "inquire_data_" + objId[0]);
                            mapOfClassNames.remove("inquire_data_"+objId[0]);
                            indInquResp.setResult(false);
                            indInquResp.setClassName(pClassName[0]);
                            indInquResp.setSpecification("decode data "+GK_Reply_t.message[dtoReturnData]);
                            if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
                                log[0] = new StringBuffer(log[0]).append("\n").append(indInquResp).toString();
                                writeLog(java.util.logging.Level.FINE,log[0]);
                            }
                            sendMessageToClient(indInquResp);
                        }
                    }
                    else {
                        // Reached when the chain could not be read; the specification is prefixed
                        // with "chain".
                        ContextInquireData indInquResp = (ContextInquireData)
                                                         pendingRequestMap.remove(
                                "inquire_data_" + objId[0]);
                        mapOfClassNames.remove("inquire_data_"+objId[0]);
                        indInquResp.setResult(false);
                        indInquResp.setClassName(pClassName[0]);
                        indInquResp.setSpecification("chain "+GK_Reply_t.message[tErr]);
                        if ( isNeedSendLog(java.util.logging.Level.CONFIG)  ) {
                            log[0] = new StringBuffer(log[0]).append("\n").append(indInquResp).toString();
                            writeLog(java.util.logging.Level.CONFIG, log[0]);
                        }
                        sendMessageToClient(indInquResp);
                    }
                }

            }

    public void transactionCallBackStatus(long context, long transactionID, final long message) {
    }

    public void notifyPeriodCallBackResponse(long context, long inquireID, final long message) {

    }

    /**
     * Every line carries logPrefix. Before the first login that field is null, and StringBuffer
     * writes it as "null".
     */
    private void writeLog(java.util.logging.Level level, Object o) {
        StringBuffer sb = new StringBuffer();
        sb.append(logPrefix).append(' ').append(o);
        AppLogger.log("Context Server", level, sb.toString());
    }

    private static class CtxSrvLogger {
        /**
         * Separate lazily created console logger. The synchronized getInstance configures it once
         * with a 10,485,760-byte by 10-file handler.
         */
        private static Logger logger;

        public static synchronized Logger getInstance() {
            if (logger == null) {
                logger = AppLogger.configureLogger(AppLogger.consoleLoggerName, java.util.logging.Level.CONFIG);
                AppLogger.createFileHandler(AppLogger.consoleLoggerName, 1024 * 1024 * 10, 10, logger, AppLogger.getFormatter());
            }
            return logger;
        }
    }

    /**
     * Holds an unsubscribe parked under "unsubscribeLater_" plus the subscription id. run replays
     * it through contextUnsubscribe with the original unit, message id and notify.
     */
    private class UnsubscribeLater implements TaskCallback {
        private final ToolIdentifier toolIdentifier;
        private final long messageID;
        private final ContextUnsubscribeNotify c;

        public UnsubscribeLater(ToolIdentifier toolIdentifier, long messageID,ContextUnsubscribeNotify c) {
            this.toolIdentifier = toolIdentifier;
            this.messageID = messageID;
            this.c = c;
        }

        public void run() {
            contextUnsubscribe(toolIdentifier, messageID, c);
        }
    }


//---------------------------------------------------------------------------------------------------------------------------------------------------
// INTERNAL CLASSES
//---------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * Fails a submit that got no callback within ContextServerConfig.CONTEXT_SERVER_SUBMIT_TIMEOUT
 */


         private class SubmitPendingTimerTask extends TimerTask {
             /**
              * The same array that contextSubmit received. The task reads the transaction id from
              * it, and isTransactionAvaialable may write a new id into it.
              */
             private final long[] transactionID;
            private String key;
            private ToolIdentifier toolIdentifier;
            private long messageID;

            public SubmitPendingTimerTask(ToolIdentifier toolIdentifier,long messageID,long []transactionID,String key) {
                 this.toolIdentifier = toolIdentifier;
                 this.messageID = messageID;
                 this.transactionID = transactionID;
                 this.key = key;
               }
               /**
                * Runs once, CONTEXT_SERVER_SUBMIT_TIMEOUT after an accepted submit, under
                * submitLock. If the callback already took the pendingSubmit entry, it does
                * nothing. Otherwise the waiting request is dropped and the client gets result
                * false with the reply text at index 17. If the store reports more pending submits
                * for the unit, the transaction is re-obtained and unlocked. If not, it is removed
                * and destroyed.
                */
               public void run() {
               synchronized(submitLock) {
                if(debug) System.out.print("messageID <"+messageID+">\ttransactionID <"+transactionID[0]+"> task timer");
                String transactionStringID = new StringBuffer().append(transactionID[0]).append(".").append(messageID).toString();
                ContextSubmitNotify sm = (ContextSubmitNotify)pendingSubmit.remove(transactionStringID);
                if(sm!=null) {

                 pendingRequestMap.remove("transaction_" + transactionID[0]);
                   // just remove

                    if (transactionStore.areTherePendingSubmit(key)) { // request to client awaiting: send submit fail and pendingIds not empty
                        if(debug) System.out.println(" timeout!!! new transaction for <"+key+">");
                        String specification = ContextServer.this.specification;
                        // This may create a new transaction for the unit, and it writes the id
                        // into the shared array before the unlock check.
                        boolean isAvaial = isTransactionAvaialable(toolIdentifier, messageID, transactionID,specification);
                        sm.setResult(false); // EXPIRED...
                        sm.setSpecification(GK_Reply_t.message[17]);
                        sendMessageToClient(sm);
                        if(isAvaial&&transactionID[0]!=-1) { // transaction exixtst unlocked
                            transactionStore.unLock(key);
                        }
                    }
                    else {                                               // request to client awaiting: send submit fail and so unlock transaction
                        if(debug) System.out.println(" submit failed");
                        transactionStore.remove(key);
                        destroyTransaction( "Submit",ctx, transactionID[0],true);
                        sm.setResult(false); // EXPIRED...
                        sm.setSpecification(GK_Reply_t.message[17]);
                        sendMessageToClient(sm);
                    }
                } else {
                    if(debug) System.out.println(" not executed");
                }
              }
             }
         }




    /**
     * The queue worker. It blocks on the queue, performs each GenericMessage against this server
     * and ignores anything else, such as the Boolean wake-ups. An exception or OutOfMemoryError is
     * logged and the loop goes on. It ends only after stopThread is set and an item wakes it.
     */
    private class Client_ContextServer_QueueRunnable implements Runnable {
        public void run() {
                if ( isNeedSendLog(java.util.logging.Level.CONFIG)  ) {
                    writeLog(java.util.logging.Level.CONFIG,"<"+Thread.currentThread().getName()+"> Client to ContextServer Queue Thread started\n");
                }

         Object item = null;
        while (!stopThread)
         {
           try {
            item = queue.getObject();
            if (item instanceof GenericMessage) {
              // The message is also kept in currentMessage, which holds the last message
              // performed.
              currentMessage = (GenericMessage) item;
              GenericMessage msg = currentMessage;
              if ( isNeedSendLog(java.util.logging.Level.CONFIG)       ) {
                  writeLog(java.util.logging.Level.CONFIG,msg);
              }
              currentMessage.perform(ContextServer.this);
            }
          }
          catch (Exception ex) {
                        ex.printStackTrace();
                        if (isNeedSendLog(java.util.logging.Level.SEVERE)  )
                        {
                          StringBuffer sb = new StringBuffer("Thread ");
                          sb.append(Thread.currentThread().getName()).append(" exception");
                          sb.append("\n");
                          sb.append(ex.getMessage()).append("\n");
                          StackTraceElement st[] = ex.getStackTrace();
                          for (int i = 0; i < st.length; i++)
                          {
                            sb.append(st[i].toString()).append("\n");
                          }
                            sb.append("message ").append(item);
                            writeLog(java.util.logging.Level.SEVERE, sb.toString());
                        }
            }
          catch (java.lang.OutOfMemoryError e) {
                System.out.println("Thread "+ Thread.currentThread().getName());
                e.printStackTrace();
          }finally {

            item = null;
          }
        }
                if ( isNeedSendLog(java.util.logging.Level.CONFIG) ) {
                    writeLog(java.util.logging.Level.CONFIG, "Context thread - market: " + serverName + " stopped");
                }
      }
    }

    /**
     * HashMap that logs every get, put and remove at FINE under its name. It is the backing map of
     * pendingRequestMap and mapOfSubscriptionID.
     */
    private class CustomHashMap extends HashMap {
      private final String name;

      public CustomHashMap(String name) {
        this.name = name;
      }

      public Object get(Object o) {
        Object o1 = super.get(o);
        if (isNeedSendLog(java.util.logging.Level.FINE)) {
            writeLog(java.util.logging.Level.FINE,"map of " + name + " <get> <" + o + "> <" + o1 + ">");
        }
        return o1;
      }

      public Object put(Object key, Object value) {
        Object old = super.put(key, value);
        if ( isNeedSendLog(java.util.logging.Level.FINE)  ) {
            writeLog(java.util.logging.Level.FINE,"map of " + name + " <put> <" + key + "," + value + "> old value <" + old + ">");
        }
        return old;
      }

      /**
       * Returns the previous value. A present key is overwritten with null and then removed; a key
       * holding null or absent falls to a plain remove, so the result is the same either way.
       */
      public Object remove(Object key) {
        Object removedObj = super.get(key);
        if (removedObj != null) {
            super.put(key, null);
            super.remove(key);
        } else {
            removedObj = super.remove(key);
        }
        if ( isNeedSendLog(java.util.logging.Level.FINE)  )
            writeLog(java.util.logging.Level.FINE,"map of " + name + " <remove> <" + key + "> <" + removedObj + ">");
        return removedObj;
      }
    }

    /**
     * The dispatch loop. It clears the stop flag, then alternates select on conn with a wait of
     * 10*1000 = 10,000 ms and gkApi.dispatch, which delivers callbacks on this thread. Return 17,
     * which the log names a timeout, also dispatches. Any other result is logged and followed by a
     * 1,500 ms pause.
     */
    private class ServerCallBackListener implements Runnable {
      private int ret;
      /**
       * Costruttore di classe
       */
      public ServerCallBackListener() {
      }

      public void run() {
                if ( isNeedSendLog(java.util.logging.Level.CONFIG)  )
                    writeLog(java.util.logging.Level.CONFIG, new StringBuffer("Select thread started\n").append("market ").append(serverName).append("\n").toString());
        // The flag is cleared on this thread, not in startDispach, so for a short time after
        // startDispach returns the dispatch may still read as stopped.
        setStopDispach(false);
        while (!isStopDispach()) {
          try {

            if ( isNeedSendLog(java.util.logging.Level.FINEST)   )  writeLog(java.util.logging.Level.FINEST, new StringBuffer("calling select - market: ").append(serverName).append("\n").toString());
            ret = gkApi.select(conn, 10*1000);
            switch (ret) {
              case 0:
                  if ( isNeedSendLog(java.util.logging.Level.FINEST)  ) writeLog(java.util.logging.Level.FINEST, new StringBuffer("select Ok - market: ").append(serverName).append(", calling send\n").toString());
                  gkApi.dispatch(ctx);
                  break;
              case 17:
                  if ( isNeedSendLog(java.util.logging.Level.FINEST)  )
                      writeLog(java.util.logging.Level.FINEST, new StringBuffer("select timeout - market: ").append(serverName).append(", calling send to sendBinaryElement keep alive\n").toString());
                  gkApi.dispatch(ctx);
                  break;
              default:
                      writeLog(java.util.logging.Level.SEVERE,"select error <"+serverName+"> <" + GK_Reply_t.message[ret] + ">");
                synchronized(this) {
                  try {
                    this.wait(1500);
                  } catch (InterruptedException ex1) {
                    ex1.printStackTrace();
                }
              }
            }
          }
          catch (Exception ex) {
              ex.printStackTrace();
            if (isNeedSendLog(java.util.logging.Level.SEVERE)  )
            {
              StringBuffer sb = new StringBuffer("Thread ");
              sb.append(Thread.currentThread().getName()).append(" exception");
              sb.append("\n");
              sb.append(ex.getMessage()).append("\n");
              StackTraceElement st[] = ex.getStackTrace();
              for (int i = 0; i < st.length; i++)
              {
                sb.append(st[i].toString()).append("\n");
              }
              writeLog(java.util.logging.Level.SEVERE, sb.toString());
            }

          }
            catch (java.lang.OutOfMemoryError e) {
                System.out.println("Thread " + Thread.currentThread().getName());
                e.printStackTrace();
            }
        }
            // The loop owns the context: once stopped, it releases the context and then notifies
            // this server, which wakes stopDispatch.
            releaseContext(ctx);
                if ( isNeedSendLog(java.util.logging.Level.CONFIG) )
                    writeLog(java.util.logging.Level.CONFIG, "Market: " + serverName + "\tselect thread stopped\n");
        synchronized (ContextServer.this){
            ContextServer.this.notify();
        }
      }
    }

    /**
     * Guards the login answer. run waits on this monitor for up to CONTEXT_SERVER_LOGIN_TIMEOUT,
     * and connectCallBackResponse sets loginOk and notifies it under the same monitor. After the
     * wait, timeoutExpired is set whatever woke it. If login was not confirmed, the client gets
     * the login notify and a change to state 1.
     */
    private class ContextServerLoginMonitoring implements Runnable {
    private boolean loginOk = false;
    private boolean timeoutExpired = false;
    private long senderMessageId;

        public ContextServerLoginMonitoring(long senderMessageId) {
            this.senderMessageId = senderMessageId;
        }

        public void setLoginOk(boolean loginOk) {
            this.loginOk = loginOk;
        }

        public boolean isLoginOk() {
            return loginOk;
        }

        public boolean isTimeoutExpired() {
        return timeoutExpired;
      }

      public void run() {
          String logErrString =null;
        synchronized(this) {
          try {
            this.wait(ContextServerConfig.CONTEXT_SERVER_LOGIN_TIMEOUT);
          }
          catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            // An interrupt marks the timeout expired and leaves without notifying the client, so
            // later connect responses are ignored and nobody answers the login.
            timeoutExpired = true;
            return;
          }
          // timeoutExpired is set inside the monitor, so a connect callback either arrives before
          // it and sets loginOk, or after it and returns without acting.
          timeoutExpired = true;
        }
        if (!loginOk) {
          ContextChangeStateNotify chgStNot = new ContextChangeStateNotify(1,getState(),GK_Reply_t.message[17],serverName,loginReply);
            if ( isNeedSendLog(java.util.logging.Level.CONFIG)  ) {
                logErrString = new StringBuffer().append("the market ").append(getServerName()).append(" hasn't sent an answer after ").append(ContextServerConfig.CONTEXT_SERVER_LOGIN_TIMEOUT).append("ms\n").toString();
                writeLog(java.util.logging.Level.CONFIG,logErrString);
            }
            ContextLoginNotify contextLoginNotify = new ContextLoginNotify(serverName,senderMessageId);
            sendMessageToClient(contextLoginNotify);
          sendMessageToClient(chgStNot);
        }
      }
    }
}
