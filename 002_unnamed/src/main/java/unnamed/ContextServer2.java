/*
 * Bridges a client-side message transport to a native market API context. Messages handed to send
 * are queued, and the visit and recovery methods turn logins, inquiries, subscriptions,
 * unsubscribes and submits into gkApi calls made with the context id held in ctx. Each request
 * that expects an answer leaves its pending reply object in pendingRequestMap, under a text key
 * built from a prefix and the id the API returned. The on* callback methods read that id back from
 * the API, take the matching object out, fill in the result and hand it to the single registered
 * TrspListener2 through dispatchToListener. Per-unit tracking in mapOfSubscriptionID,
 * listOfToolIdentifier and transactionStore is cleared by the recovery and status paths, and
 * separate lock objects order each family of requests against its callbacks. The static
 * initializer must load ClientConfig before an instance is built, and visitLogin must create the
 * context before the other requests can use ctx.
 */
package unnamed;

import it.brilevik.gatemarket.logger.LogData2;
import it.brilevik.gatemarket.main.PropertyStore;
import it.brilevik.gatemarket.server.util.CodedException;
import it.brilevik.gatemarket.server.util.PartCollector;
import it.brilevik.gatemarket.server.util.TransactionLocks;
import it.brilevik.trsp.conf.market.ConnectionDescriptor;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Acts both as the outbound transport the client writes to and as the callback target registered
 * with the API context, so one instance holds the request side and the answer side of every
 * exchange. The two sides meet in the shared maps, which are guarded by the lock fields below.
 */
public class ContextServer2
    implements ResponseListener, DataHandler, MessageVisitor, RecoveryHandler, ConnectionConstants, ChunkListener, Trsp2
{

    /**
     * Obtained once from GkApiHolder in the constructor. Every call made through it in this class
     * passes either ctx or a handle received in a callback.
     */
    ApiFunctions gkApi;
    String serverName;
    /**
     * Context handle. It is -1 while no context exists (set by the constructor, releaseContext and
     * sendRecoveryMessage) and -100 after createContext reports an error in visitLogin; otherwise
     * it holds the value the API wrote during createContext.
     */
    long ctx;
    int conn;
    /**
     * Must stay a valid index into STATE_NAMES, because toString, killDispatchThread and
     * getConnectionStatus format it through that table. init sets it to 0 and killDispatchThread
     * changes it.
     */
    private int state;
    /**
     * Starts at -1 and takes the reply code from the login answer in onNotifyData, replaced by 27
     * or 28 for two specific reply texts. Each ServerEventMessage built in this class carries it.
     */
    int loginReply;
    /**
     * Last login message per server name. visitLogin stores it under the name of the message
     * source, and sendRecoveryMessage stores and reads it under serverName, so recovery replays
     * the latest login recorded for this server.
     */
    private Map loginMessages;
    private TrspListener2 trspListener;
    /**
     * Set false by init and true by close, just before close queues Boolean.FALSE.
     */
    boolean stopThread;
    /**
     * Read and written through the synchronized accessors, so it shares this instance's monitor
     * with awaitDispatch. init leaves it true.
     */
    private boolean stopDispach;
    /**
     * Filled by send and by the markers that close and killDispatchThread put into it. Emptied by
     * resetConnection and by the state-3 branch of onConnectionStatus.
     */
    SynchronizedQueue queue;
    /**
     * When true, the submit path prints trace lines to standard output in addition to the logger
     * output.
     */
    static boolean debug = false;
    /**
     * Last non-null reason passed to killDispatchThread, readable through getSpecification.
     */
    String specification;
    /**
     * Pending replies keyed by a prefix plus an API id: inquire_data_ and inquire_notify_ for
     * inquiries, subscribe_data_ and subscribe_notify_ for subscriptions, unsubscribe_ and
     * unsubscribeLater_ for removals, and transaction_ for submits. For subscription id 42 the
     * data template sits under subscribe_data_42. The synchronizedMap wrapper makes single calls
     * atomic, but check-then-act sequences depend on the lock fields.
     */
    Map pendingRequestMap;
    /**
     * Static, so its monitor is shared by all instances. Every loginContext call across instances
     * runs under it, and createContext waits on it until this instance's canCreateContext flag is
     * true again.
     */
    private static final EmptySerializable connectSync = new EmptySerializable();
    /**
     * Held while an inquiry is sent and while its answer is handled in onSetNotificationPeriod, so
     * that answer cannot be processed before both inquire_ entries are stored.
     */
    private EmptySerializable inquireLock;
    /**
     * Guards the subscription bookkeeping. sendSubscribe, unsubscribeWith, recoverUnitFlag,
     * onUnsubscribed, onMultipacketResponse and the state-3 cleanup in onConnectionStatus all take
     * it.
     */
    private EmptySerializable subscribeLock;
    /**
     * Serializes submits (visitSubmit, handleData) with their answers (onSubmitResponse,
     * onSubscribeStatus). It also guards mapOfBinaryElement, which is a plain HashMap.
     */
    EmptySerializable submitLock;
    /**
     * Makes disconnect and onTransactionStatus exclusive. disconnect calls onTransactionStatus
     * while holding it, which works because Java monitors are reentrant.
     */
    private EmptySerializable lockDisconnect;
    /**
     * Transactions per unit, keyed by the unit object key followed by its service extra info, or
     * by the key alone when there is none. lookupTransaction, registerSubmit, recoverUnitFlag and
     * the submit callbacks each rebuild that key string, so all of them must keep the same format.
     */
    TransactionLocks transactionStore;
    /**
     * Maps a unit object key to its subscription id as a Long, so a second subscribe for the same
     * key replaces the earlier id. The LoggingMap is not wrapped for synchronization, so callers
     * take subscribeLock.
     */
    private Map mapOfSubscriptionID;
    /**
     * Units with an open subscription or submit. Entries are added in sendSubscribe and
     * registerSubmit and removed as their answers arrive or during recovery.
     */
    private List listOfToolIdentifier;
    /**
     * Created after each successful login call. onNotifyData and onConnectionStatus synchronize on
     * it and use its wait-done and cancelled flags to tell whether the login answer came in time.
     */
    private AnswerTimeout singleContextLoginMonitoring;
    BaseMessage currentMessage;
    /**
     * One Timer serves all submit timeouts. registerSubmit schedules a TransactionTimeoutTask for
     * each successful submit, and close cancels the timer.
     */
    private Timer submitTimerTask;
    /**
     * Submitted results keyed by transaction id, a dot and the message id; for example,
     * transaction 7 with message 1001 gives 7.1001. resolveSubmitCallback removes the entry when
     * the answer arrives.
     */
    Map pendingSubmit;
    /**
     * Gate for createContext, guarded by connectSync. It is cleared when a context is created and
     * set again when creation fails or releaseContext runs.
     */
    private boolean canCreateContext;
    /**
     * Set from the login message as <user> <member> <server>, and written before every log line by
     * logMessage.
     */
    public String logPrefix;
    private static final String KEY_SUB_ID = "subID";
    private static final String KEY_TRX_ID = "trxID";
    private static final String KEY_INQ_ID = "inqID";
    private static Logger logger;
    /**
     * Records the class name already delivered for each subscribe_data_ or inquire_data_ key, so
     * only the first data message of a request gets setClassName.
     */
    public Map mapOfClassNames;
    /**
     * Copied from ClientConfig in init. When true, dispatchToListener filters inquiry and data
     * messages through messageCache.
     */
    public boolean zipped;
    /**
     * Created only when zipped is true, and read only under that same condition.
     */
    public PartCollector messageCache;
    /**
     * Binary senders keyed by message id as a Long. Entries are added in visitByteCode and removed
     * when the submit is refused or its final chunk is answered.
     */
    private Map mapOfBinaryElement;
    private static int counter;

    /**
     * Does nothing; the API context is created when a login message is visited.
     */
    @Override
    public void open(ConnectionDescriptor descriptor)
    {
    }

    /**
     * Assigns gkApi, the lock objects, ctx and transactionStore before calling init, because init
     * starts a thread that is given this instance.
     */
    public ContextServer2() throws CodedException
    {
        loginReply = -1;
        gkApi = GkApiHolder.getGkApi();
        inquireLock = new EmptySerializable();
        subscribeLock = new EmptySerializable();
        ctx = -1L;
        submitLock = new EmptySerializable();
        lockDisconnect = new EmptySerializable();
        transactionStore = new TransactionLocks(this);
        init();
    }

    @Override
    public String toString()
    {
        StringBuffer stringBuffer = new StringBuffer();
        // Formats as server <name> state <state name>, looking the state up in STATE_NAMES.
        stringBuffer.append("server <").append(getServerName()).append("> state <").append(STATE_NAMES[state]).append(">");
        return stringBuffer.toString();
    }

    /**
     * Synchronized on this instance, the same monitor awaitDispatch holds while it waits.
     * Object.wait releases that monitor, so other threads can still call these accessors during
     * the wait.
     */
    public synchronized boolean isDispatchStopped()
    {
        return stopDispach;
    }

    @Override
    public String getVersion()
    {
        return null;
    }

    @Override
    public ConnectionInfo2 getSettings()
    {
        // Builds a new ConnectionInfo2 on each call, with type Direct and no further details.
        ConnectionInfo2 connectionInfo = new ConnectionInfo2("Direct", null, null);
        return connectionInfo;
    }

    public synchronized void setDispatchStopped(boolean flag)
    {
        stopDispach = flag;
    }

    /**
     * Configures logging once per class, then builds the queue, maps and timer for this instance
     * and starts a thread running a QueueThread created with this instance.
     */
    private void init()
    {
        // A class-level lock lets concurrent constructors configure the shared static logger only
        // once. A level of OFF skips configuration and leaves logger null, and Level.parse throws
        // IllegalArgumentException when ClientConfig.logLevel is not a valid level name.
        synchronized (ContextServer2.class)
        {
            if (logger == null && !Level.parse(ClientConfig.logLevel).equals(Level.OFF))
            {
                logger = LogData2.configureLogger("Context Server", Level.parse(ClientConfig.logLevel));
                LogData2.createFileHandler(ClientConfig.logFile, 0xa00000, 10, logger, LogData2.getFormatter());
            }
        }
        zipped = ClientConfig.zipped;
        if (zipped)
        {
            messageCache = new PartCollector(new ListCallbackAdapter(this));
        }
        queue = new SynchronizedQueue("contex server _receive message");
        stopThread = false;
        // Dispatch starts in the stopped state, so the first awaitDispatch call returns at once
        // instead of waiting.
        stopDispach = true;
        // Wrapped for thread safety because the visit methods and the callback methods both read
        // and write it while holding different locks.
        pendingRequestMap = Collections.synchronizedMap(new LoggingMap(this, "Pending Request"));
        mapOfClassNames = new GatedMap(this);
        pendingSubmit = Collections.synchronizedMap(new HashMap());
        listOfToolIdentifier = Collections.synchronizedList(new LoggingUnitList(this));
        mapOfSubscriptionID = new LoggingMap(this, "subID");
        state = 0;
        // A single Timer thread runs every submit timeout until close cancels it.
        submitTimerTask = new Timer();
        // The queue thread is started from the constructor, so it runs with this instance before
        // the constructor has returned.
        QueueThread queueThread = new QueueThread(this);
        (new Thread(queueThread)).start();
        loginMessages = new HashMap();
        canCreateContext = true;
        mapOfBinaryElement = new HashMap();
    }

    // Serializes the objects and halves the batch until each packet fits the configured size
    private void sendChunked(Object parts[])
    {
        // The method splits only while more than one object is left. For five objects whose bytes
        // exceed ClientConfig.packedSize, the halves hold two and three objects, and each half is
        // serialized again and split again if it is still too large. A single object that alone
        // exceeds the limit is delivered whole.
        byte data[];
        data = null;
        try
        {
            data = ByteUtil.toBytes(parts, true);
            int i = parts.length;
            if (data.length > ClientConfig.packedSize && i > 1)
            {
                int j = i / 2;
                Object firstHalf[] = new Object[j];
                Object secondHalf[] = new Object[i - j];
                System.arraycopy(parts, 0, firstHalf, 0, j);
                System.arraycopy(parts, j, secondHalf, 0, i - j);
                // The first half is sent before the second, so the listener receives the objects
                // in their original order.
                sendChunked(firstHalf);
                sendChunked(secondHalf);
            } else
            {
                ByteArrayValue bytearrayvalue = new ByteArrayValue(data);
                // Each batch that fits reaches the listener as a ByteArrayValue holding the
                // serialized bytes.
                trspListener.onReceived(bytearrayvalue);
            }
            data = null;
        }
        catch (IOException ioexception)
        {
            // An IOException discards the batch at this level only. Batches already delivered stay
            // delivered, and in a split the caller's level still tries the other half.
            ioexception.printStackTrace();
        }
    }

    /**
     * Forgets one unit. It fails the unit's open subscribe answer, lets a RecoverUnitMessage
     * handle the unit through this instance, and drops the unit's transaction, which is also
     * passed to gkApi.subscribe when flag is true.
     */
    @Override
    public void recoverUnitFlag(ToolWindowState toolwindowstate, boolean flag)
    {
        listOfToolIdentifier.remove(toolwindowstate);
        synchronized (subscribeLock)
        {
            // Looked up under subscribeLock so that no subscribe or unsubscribe for this unit runs
            // in between.
            Long long1 = (Long)mapOfSubscriptionID.get(toolwindowstate.getObjectKey());
            if (long1 != null)
            {
                System.out.println("---------------------------------------------------removing <" + toolwindowstate + ">");
                long l = long1.longValue();
                // The pending subscribe answer is failed first, so a listener still waiting on it
                // gets a negative result before the unit is handled.
                failSubscriptionNotify(l);
                (new RecoverUnitMessage(toolwindowstate)).handle(this);
                if (isLoggable(Level.CONFIG))
                {
                    logMessage(Level.CONFIG, (new StringBuilder()).append("Remove subscription unit <").append(toolwindowstate).append("> ").append("subID").append(" <").append(l).append(">").toString());
                }
            }
        }
        // Rebuilds the transaction key as object key plus service. Key U1 with service S gives
        // U1S, and with no service just U1, matching the key lookupTransaction stored.
        String s = toolwindowstate.getExtraInfo("service");
        if (s == null)
        {
            s = "";
        }
        long transaction[] = transactionStore.removeTransaction((new StringBuilder()).append(toolwindowstate.getObjectKey()).append(s).toString());
        // With flag false the transaction is only removed from the store. With flag true its id is
        // also passed to gkApi.subscribe, the same call destroyTransaction uses to end a
        // transaction.
        if (transaction != null && flag)
        {
            gkApi.subscribe(ctx, transaction[0]);
            if (isLoggable(Level.CONFIG))
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append("Remove transanction unit <").append(toolwindowstate).append("> ").append("trxID").append(" <").append(transaction[0]).append(">").toString());
            }
        }
    }

    /**
     * Answers a still-pending subscribe with result false and the text subscription unavailable.
     * When no subscribe_notify_ entry exists for the id nothing is sent, so repeated calls deliver
     * at most once.
     */
    private void failSubscriptionNotify(long l)
    {
        AbstractResponse abstractresponse = (AbstractResponse)pendingRequestMap.remove((new StringBuilder()).append("subscribe_notify_").append(l).toString());
        if (abstractresponse != null)
        {
            abstractresponse.setResult(false);
            abstractresponse.setSpecification("subscription unavailable");
            dispatchToListener(abstractresponse);
        }
    }

    /**
     * Drops all tracked units, subscriptions, pending replies and transactions without answering
     * any of them. The state-3 branch of onConnectionStatus differs by failing each subscription
     * first.
     */
    @Override
    public void recoverDispatch()
    {
        if (isLoggable(Level.CONFIG))
        {
            logMessage(Level.CONFIG, "reset status");
        }
        listOfToolIdentifier.clear();
        mapOfSubscriptionID.clear();
        pendingRequestMap.clear();
        transactionStore.clear();
    }

    public int getState()
    {
        return state;
    }

    /**
     * This sets the state and blocks in awaitDispatch unless dispatch is already stopped. When the
     * state is 0 it then releases the context, unless the dispatch thread already did.
     */
    @Override
    public void killDispatchThread(int i, String s)
    {
        // Both the old and the new state name are logged before state changes, so both must be
        // valid indexes into STATE_NAMES.
        if (isLoggable(Level.CONFIG))
        {
            logMessage(Level.CONFIG, (new StringBuilder()).append("set State - new <").append(STATE_NAMES[i]).append("> old <").append(STATE_NAMES[state]).append("> <").append(s).append(">").toString());
        }
        state = i;
        if (s != null)
        {
            specification = s;
        }
        // awaitDispatch blocks only while dispatch is still running; with dispatch already stopped
        // this call returns at once.
        if (isDispatchStopped() || state == 0)
        {
            awaitDispatch();
        }
        // For state 0 the context is released only while ctx is not -1. releaseContext resets ctx
        // to -1, so a second call with state 0 does not release again.
        if (state == 0 && ctx != -1L)
        {
            releaseContext(ctx);
        }
        if (state == 2 || state == 1)
        {
            // For states 1 and 2, a Boolean false is put at the head of the queue, ahead of any
            // message still waiting there.
            queue.addFirst(new Boolean(false));
        }
    }

    public String getSpecification()
    {
        return specification;
    }

    final String getServerName()
    {
        return serverName;
    }

    @Override
    public void setMarket(String s)
    {
        serverName = s;
    }

    public void onStatusEvent(TrspProperty mtrspproperty)
    {
    }

    @Override
    public void resetConnection()
    {
        // Drops messages that were sent but not yet taken from the queue; none of them is
        // answered.
        queue.clear();
    }

    @Override
    public void addListener(TrspListener2 trsplistener)
    {
        // Keeps one listener, and a later call replaces it. removeListener leaves it in place.
        trspListener = trsplistener;
    }

    @Override
    public void close()
    {
        if (isLoggable(Level.CONFIG))
        {
            logMessage(Level.CONFIG, (new StringBuilder()).append("TRSP <").append(serverName).append("> closed").toString());
        }
        // State 0 is set before stopping, so killDispatchThread may first wait for dispatch to
        // stop and then releases the context.
        killDispatchThread(0, null);
        stopThread = true;
        // Boolean.FALSE goes to the tail of the queue, behind any messages still queued.
        queue.offer(Boolean.FALSE);
        // Cancelling the timer discards any submit timeout that has not run yet.
        submitTimerTask.cancel();
    }

    @Override
    public void removeListener(TrspListener2 trsplistener)
    {
    }

    /**
     * Returns as soon as the message is queued. A ByteArrayValue is first turned back into an
     * object with ByteUtil.fromBytes; if that fails, the error is printed and nothing is queued.
     */
    @Override
    public void send(Object obj)
    {
        try
        {
            Object message;
            if (obj instanceof ByteArrayValue)
            {
                ByteArrayValue bytearrayvalue = (ByteArrayValue)obj;
                message = ByteUtil.fromBytes(bytearrayvalue.getValue());
            } else
            {
                message = obj;
            }
            queue.offer(message);
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            classnotfoundexception.printStackTrace();
        }
    }

    /**
     * Creates the context, registers this instance for its callbacks, logs in, and starts the
     * answer timeout and the SelectThread. The login answer itself arrives later in onNotifyData.
     */
    @Override
    public void visitLogin(ToolWindowState toolwindowstate, LoginMessage2 loginmessage2)
    {
        loginMessages.put(loginmessage2.getSource().getServerName(), loginmessage2);
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("<").append(loginmessage2.getUsername()).append("> <").append(loginmessage2.getMemberCode()).append("> <").append(serverName).append(">");
        // The prefix is set before createContext, so every later log line carries the user, member
        // and server, including the failure lines below.
        logPrefix = stringbuffer.toString();
        int i = createContext();
        int j;
        if (i == 0)
        {
            if (isLoggable(Level.CONFIG))
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append("context created successful <").append(ctx).append(">").toString());
            }
            // Registered before loginContext so that the login answer can reach onNotifyData.
            gkApi.addContextListener(ctx, this);
            j = loginContext(loginmessage2.getUsername(), loginmessage2.getPassword(), loginmessage2.getMemberCode(), loginmessage2.getProperties(), ctx);
            if (j == 0)
            {
                // The timeout object is created only when the login call returns 0. onNotifyData
                // and onConnectionStatus synchronize on it afterwards.
                singleContextLoginMonitoring = new AnswerTimeout(this, loginmessage2.getMessageId());
                Thread thread = new Thread(singleContextLoginMonitoring, (new StringBuilder()).append(serverName).append(" login monitoring").toString());
                thread.setDaemon(true);
                thread.start();
                if (isLoggable(Level.CONFIG))
                {
                    logMessage(Level.CONFIG, "connection successful");
                }
                startLoginMonitor();
            } else
            {
                // When the login call fails, the listener gets a ServerNameMessage with the login
                // message id, followed by a ServerEventMessage of type 1 carrying the error name
                // and loginReply.
                logMessage(Level.SEVERE, (new StringBuilder()).append("connection failed <").append(ApiErrors.NAMES[j]).append(">").toString());
                ServerEventMessage servereventmessage = new ServerEventMessage(1, getState(), ApiErrors.NAMES[j], serverName, loginReply);
                ServerNameMessage servernamemessage = new ServerNameMessage(serverName, loginmessage2.getMessageId());
                dispatchToListener(servernamemessage);
                dispatchToListener(servereventmessage);
            }
        } else
        {
            // -100 marks a failed creation, distinct from -1 for no context. createContext has
            // already reopened the creation gate at this point.
            ctx = -100L;
            conn = -100;
            logMessage(Level.SEVERE, (new StringBuilder()).append("context creation failed <").append(ApiErrors.NAMES[i]).append(">").toString());
            ServerEventMessage servereventmessage1 = new ServerEventMessage(1, getState(), ApiErrors.NAMES[i], serverName, loginReply);
            ServerNameMessage servernamemessage1 = new ServerNameMessage(serverName, loginmessage2.getMessageId());
            dispatchToListener(servernamemessage1);
            dispatchToListener(servereventmessage1);
        }
    }

    /**
     * Starts an inquiry and registers its two replies under the id the API returns. The inquiry
     * message is answered in onSetNotificationPeriod, and the data message serves as the template
     * for onConnect and onDisconnect. For inquire id 15 the keys are inquire_notify_15 and
     * inquire_data_15.
     */
    public void sendSubscribeRequest(ToolWindowState toolwindowstate, String request[], InquiryMessage inquirymessage, DataMessage datamessage)
    {
        synchronized (inquireLock)
        {
            int i = ClientConfig.metaClassId;
            // A third request element overrides ClientConfig.metaClassId as the class id.
            // Integer.parseInt throws NumberFormatException when that element is not a number.
            if (request.length == 3)
            {
                i = Integer.parseInt(request[2]);
            }
            Transaction transaction = new Transaction(i, request[0], request[1]);
            inquirymessage.setClassName(request[0]);
            long inquireId[] = new long[1];
            // The inquiry is sent with the inquiry message's request id, and the API writes the
            // new inquire id into inquireId[0].
            int j = gkApi.inquire(ctx, transaction, inquirymessage.getRequestId(), inquireId);
            if (j == 0)
            {
                pendingRequestMap.put((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString(), datamessage);
                pendingRequestMap.put((new StringBuilder()).append("inquire_notify_").append(inquireId[0]).toString(), inquirymessage);
                if (isLoggable(Level.CONFIG))
                {
                    StringBuffer stringbuffer = (new StringBuffer()).append("Inquire successful ").append("inqID").append(" <").append(inquireId[0]).append("> ").append("<").append(request[0]).append(",").append(request[1]).append(">");
                    logMessage(Level.CONFIG, stringbuffer.toString());
                }
            } else
            {
                if (isLoggable(Level.SEVERE))
                {
                    StringBuffer stringbuffer1 = (new StringBuffer()).append("Inquire FAILED ").append("inqID").append(" <").append(inquireId[0]).append("> ").append("<").append(request[0]).append(",").append(request[1]).append(">");
                    logMessage(Level.SEVERE, stringbuffer1.toString());
                }
                // On failure only the inquiry message is answered, with result false and the error
                // name. The data message is not stored.
                inquirymessage.setResult(false);
                inquirymessage.setSpecification(ApiErrors.NAMES[j]);
                dispatchToListener(inquirymessage);
            }
        }
    }

    @Override
    public void visitClassRequest(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, String s, String request[], InquireErrorResponse inquireerrorresponse)
    {
        // Both replies share the message id and inquire key of the incoming error response, and
        // its description becomes the data message's specification.
        long l = inquireerrorresponse.getMessageId();
        InquiryMessage inquirymessage = new ClassInquiryMessage(toolwindowstate, serviceidentifier, s, l);
        DataMessage datamessage = new ClassDataMessage(toolwindowstate, serviceidentifier, s, l);
        datamessage.setSpecification(inquireerrorresponse.getDescription());
        long l1 = inquireerrorresponse.getInquireKey();
        inquirymessage.setInquireKey(l1);
        datamessage.setInquireKey(l1);
        sendSubscribeRequest(toolwindowstate, request, inquirymessage, datamessage);
    }

    @Override
    public void visitDeliveryData(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, String request[], TimeoutLoadCriteria timeoutloadcriteria)
    {
        // Builds the same kind of pair as visitClassRequest, for delivery data, without a service
        // or a description.
        long l = timeoutloadcriteria.getMessageId();
        InquiryMessage inquirymessage = new DeliveryInquiryMessage(toolwindowstate, l);
        DataMessage datamessage = new DeliveryDataMessage(toolwindowstate, l);
        long l1 = timeoutloadcriteria.getInquireKey();
        inquirymessage.setInquireKey(l1);
        datamessage.setInquireKey(l1);
        sendSubscribeRequest(toolwindowstate, request, inquirymessage, datamessage);
    }

    @Override
    public void visitDeliveryOptions(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, String request[], UserLoadCriteria userloadcriteria, boolean flag, String s)
    {
        // Builds the same kind of pair for delivery options. flag reaches both messages, and s
        // reaches only the data message.
        long l = userloadcriteria.getMessageId();
        InquiryMessage inquirymessage = new OptionsInquiryMessage(toolwindowstate, l, flag);
        DataMessage datamessage = new OptionsDataMessage(toolwindowstate, l, flag, s);
        long l1 = userloadcriteria.getInquireKey();
        inquirymessage.setInquireKey(l1);
        datamessage.setInquireKey(l1);
        sendSubscribeRequest(toolwindowstate, request, inquirymessage, datamessage);
    }

    /**
     * Sends a data subscription. On success the answer is registered under subscribe_notify_<id>,
     * the data template under subscribe_data_<id>, and the unit's id in mapOfSubscriptionID.
     * subscribeLock is held across the call and the bookkeeping, so onUnsubscribed, which takes
     * the same lock, finds the entries.
     */
    public void sendSubscribe(ToolWindowState toolwindowstate, String request[], AbstractResponse abstractresponse, AbstractExtendedResponse abstractextendedresponse)
    {
        synchronized (subscribeLock)
        {
            long subscriptionId[] = new long[1];
            int i = ClientConfig.metaClassId;
            if (request.length == 3)
            {
                i = Integer.parseInt(request[2]);
            }
            Transaction transaction = new Transaction(i, request[0], request[1]);
            if (gkApi.inquireData(ctx, transaction, abstractextendedresponse.getRequestId(), subscriptionId) == 0)
            {
                // For a recovery message whose subscription id still has a pending answer, the
                // earlier answer is kept and the new one only loses its recovery flag. The
                // listener therefore gets one answer per id.
                if (abstractresponse.isRecoveryMessage() && pendingRequestMap.containsKey((new StringBuilder()).append("subscribe_notify_").append(subscriptionId[0]).toString()))
                {
                    abstractresponse.setRecoveryMessage(false);
                } else
                {
                    pendingRequestMap.put((new StringBuilder()).append("subscribe_notify_").append(subscriptionId[0]).toString(), abstractresponse);
                }
                // The data template is stored in both cases and replaces any earlier template for
                // the same id.
                pendingRequestMap.put((new StringBuilder()).append("subscribe_data_").append(subscriptionId[0]).toString(), abstractextendedresponse);
                if (isLoggable(Level.CONFIG))
                {
                    StringBuffer stringbuffer = (new StringBuffer()).append("Subscribe successful ").append("subID").append(" <").append(subscriptionId[0]).append("> ").append("<").append(request[0]).append(",").append(request[1]).append(">");
                    logMessage(Level.CONFIG, stringbuffer.toString());
                }
                // Mapping by object key allows one subscription id per unit, so a new subscribe
                // for the same unit overwrites the old id.
                mapOfSubscriptionID.put(toolwindowstate.getObjectKey(), new Long(subscriptionId[0]));
                listOfToolIdentifier.add(toolwindowstate);
            } else
            {
                if (isLoggable(Level.SEVERE))
                {
                    StringBuffer stringbuffer1 = (new StringBuffer()).append("Subscribe failed ").append("subID").append(" <").append(subscriptionId[0]).append("> ").append("> ").append("<").append(request[0]).append(",").append(request[1]).append(">");
                    logMessage(Level.SEVERE, stringbuffer1.toString());
                }
                // A refused subscription answers the notify object with result false and no
                // specification. The data template is not stored.
                abstractresponse.setResult(false);
                dispatchToListener(abstractresponse);
            }
        }
    }

    @Override
    public void visitSubscribe(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, String request[], SubscribeMessage2 subscribemessage, boolean flag, String s)
    {
        // Builds the answer and data pair for a plain subscription, passing request[0] and the
        // server name into the keyed response.
        TrspKeyedResponse trspkeyedresponse = new TrspKeyedResponse(toolwindowstate, new ServiceIdentifier(serviceidentifier), subscribemessage.getMessageId(), flag, s, request[0], getServerName());
        SubscribeDataResponse subscribedataresponse = new SubscribeDataResponse(toolwindowstate, new ServiceIdentifier(serviceidentifier), subscribemessage.getMessageId());
        sendSubscribe(toolwindowstate, request, trspkeyedresponse, subscribedataresponse);
    }

    @Override
    public void visitDataMessage(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, String request[], DataMessage2 datamessage2, String s, boolean flag)
    {
        // Follows the same path as visitSubscribe with server-keyed and server-named responses.
        // The server name is passed twice to the keyed response.
        ServerKeyedResponse serverkeyedresponse = new ServerKeyedResponse(toolwindowstate, new ServiceIdentifier(serviceidentifier), datamessage2.getMessageId(), s, getServerName(), flag, getServerName());
        ServerNamedResponse servernamedresponse = new ServerNamedResponse(toolwindowstate, new ServiceIdentifier(serviceidentifier), datamessage2.getMessageId(), getServerName());
        sendSubscribe(toolwindowstate, request, serverkeyedresponse, servernamedresponse);
    }

    @Override
    public void visitDataAck(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, String request[], DataAck dataack, String s, boolean flag)
    {
        // Follows the same path again with the Alt response classes, for a data acknowledgement.
        ServerKeyedAltResponse serverkeyedaltresponse = new ServerKeyedAltResponse(toolwindowstate, new ServiceIdentifier(serviceidentifier), dataack.getMessageId(), s, getServerName(), flag, getServerName());
        ServerNamedAltResponse servernamedaltresponse = new ServerNamedAltResponse(toolwindowstate, new ServiceIdentifier(serviceidentifier), dataack.getMessageId(), getServerName());
        sendSubscribe(toolwindowstate, request, serverkeyedaltresponse, servernamedaltresponse);
    }

    @Override
    public void visitUnsubscribe(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, UnsubscribeMessage2 unsubscribemessage2, String s)
    {
        // The answer here is a plain UnitMessage, so unsubscribeWith parks it under
        // unsubscribe_<id> for onMultipacketResponse before the unit is forgotten.
        UnitMessage unitmessage = new UnitMessage(toolwindowstate, new ServiceIdentifier(serviceidentifier), unsubscribemessage2.getMessageId(), s);
        unsubscribeWith(toolwindowstate, unsubscribemessage2.getMessageId(), unitmessage);
    }

    @Override
    public void recoverUnit(ToolWindowState toolwindowstate, long l)
    {
        // An AckMessage makes unsubscribeWith forget the unit as soon as the API accepts the call,
        // without waiting for an answer.
        AckMessage ackmessage = new AckMessage(toolwindowstate, l);
        unsubscribeWith(toolwindowstate, l, ackmessage);
    }

    @Override
    public void finishRecovery()
    {
        // Tells the listener that recovery for this server is done by sending a
        // ServerNameMessage2.
        ServerNameMessage2 servernamemessage2 = new ServerNameMessage2(getServerName());
        dispatchToListener(servernamemessage2);
    }

    /**
     * Calls gkApi.unsubscribe with ctx and 1 and prints the outcome to standard output. On failure
     * it runs onTransactionStatus here, resetting this instance as if the disconnect answer had
     * arrived.
     */
    @Override
    public void disconnect()
    {
        synchronized (lockDisconnect)
        {
            int i = -1;
            i = gkApi.unsubscribe(ctx, 1L);
            // The error name is looked up before the result is checked, so the return code must be
            // a valid index into ApiErrors.NAMES, 0 included.
            String s = ApiErrors.NAMES[i];
            if (i == 0)
            {
                System.out.println((new StringBuilder()).append("[").append(System.currentTimeMillis()).append("]\t").append(getServerName()).append(" context disconnect procedure called successfully").toString());
            } else
            {
                System.out.println((new StringBuilder()).append("[").append(System.currentTimeMillis()).append("]\t").append(getServerName()).append(" context disconnect procedure failed spec <").append(s).append(">").toString());
                onTransactionStatus(-1L, -1L, -1L);
            }
        }
    }

    /**
     * Ends the unit's subscription in one of three ways, under subscribeLock: defer it while the
     * subscribe is still unanswered, ask the API now, or fail at once when the unit has no
     * subscription id.
     */
    public void unsubscribeWith(ToolWindowState toolwindowstate, long l, UnitMessage unitmessage)
    {
        synchronized (subscribeLock)
        {
            Long long1 = (Long)mapOfSubscriptionID.get(toolwindowstate.getObjectKey());
            if (long1 != null)
            {
                long l1 = long1.longValue();
                // flag is true when a deferred unsubscribe is already stored. flag1 is true when
                // the subscribe is still unanswered or a deferred unsubscribe exists.
                boolean flag = pendingRequestMap.containsKey((new StringBuilder()).append("unsubscribeLater_").append(l1).toString());
                boolean flag1 = pendingRequestMap.containsKey((new StringBuilder()).append("subscribe_notify_").append(l1).toString()) || flag;
                if (flag1)
                {
                    if (!flag)
                    {
                        RunnableTask runnabletask = null;
                        if (isLoggable(Level.CONFIG))
                        {
                            StringBuffer stringbuffer = (new StringBuffer()).append("Cannot unsubscribe now (subscription is still on going). Unsubscribe will be performed later, unit ").append(toolwindowstate);
                            logMessage(Level.CONFIG, stringbuffer.toString());
                        }
                        // Deferring removes the subscribe answer and the data template. When the
                        // subscribe answer arrives, onUnsubscribed finds no entry, and
                        // handleMissingSubscribeNotify runs the stored SendMessageTask; for id 42
                        // that task sits under unsubscribeLater_42.
                        pendingRequestMap.remove((new StringBuilder()).append("subscribe_notify_").append(l1).toString());
                        AbstractExtendedResponse abstractextendedresponse = (AbstractExtendedResponse)pendingRequestMap.remove((new StringBuilder()).append("subscribe_data_").append(l1).toString());
                        mapOfClassNames.remove((new StringBuilder()).append("subscribe_data_").append(l1).toString());
                        // The class name is taken from the data template before the template is
                        // dropped, so the later unsubscribe answer still carries it.
                        unitmessage.setClassName(abstractextendedresponse.getClassName());
                        runnabletask = new SendMessageTask(this, toolwindowstate, l, unitmessage);
                        pendingRequestMap.put((new StringBuilder()).append("unsubscribeLater_").append(l1).toString(), runnabletask);
                    } else
                    {
                        // When a deferred unsubscribe is already stored, this second request is
                        // only logged and gets no answer.
                        RunnableTask runnabletask1 = null;
                        if (isLoggable(Level.CONFIG))
                        {
                            StringBuffer stringbuffer1 = (new StringBuffer()).append("Cannot unsubscribe now (subscription and an unsubscribe request are still on going). unit ").append(toolwindowstate);
                            logMessage(Level.CONFIG, stringbuffer1.toString());
                        }
                    }
                } else
                {
                    // The unsubscribe goes out through gkApi.setNotificationPeriod, with the
                    // subscription id and this request's message id.
                    int i = gkApi.setNotificationPeriod(ctx, l1, l);
                    if (i == 0)
                    {
                        if (isLoggable(Level.CONFIG))
                        {
                            StringBuffer stringbuffer2 = (new StringBuffer()).append("Unsubscribe successful, unit ").append(toolwindowstate);
                            logMessage(Level.CONFIG, stringbuffer2.toString());
                        }
                        // The data template is removed first, so subscription data arriving
                        // afterwards is logged as missing instead of delivered.
                        pendingRequestMap.remove((new StringBuilder()).append("subscribe_data_").append(l1).toString());
                        if (unitmessage instanceof AckMessage)
                        {
                            // An AckMessage is not answered later, so the unit is forgotten now.
                            // Any other message waits under unsubscribe_<id> for
                            // onMultipacketResponse.
                            mapOfSubscriptionID.remove(toolwindowstate.getObjectKey());
                            listOfToolIdentifier.remove(toolwindowstate);
                        } else
                        {
                            pendingRequestMap.put((new StringBuilder()).append("unsubscribe_").append(l1).toString(), unitmessage);
                        }
                    } else
                    {
                        RunnableTask runnabletask2 = null;
                        if (isLoggable(Level.SEVERE))
                        {
                            StringBuffer stringbuffer3 = (new StringBuffer()).append("Unsubscribe FAILED <").append(ApiErrors.NAMES[i]).append(">, unit ").append(toolwindowstate);
                            logMessage(Level.SEVERE, stringbuffer3.toString());
                        }
                        // A refused call is answered with result false and the API error name, and
                        // the subscription stays recorded.
                        unitmessage.setResult(false);
                        unitmessage.setSpecification(ApiErrors.NAMES[i]);
                        dispatchToListener(unitmessage);
                    }
                }
            } else
            {
                RunnableTask runnabletask3 = null;
                StringBuffer stringbuffer4 = (new StringBuffer()).append("related subscribe failed or unsubscribe already perfomed");
                logMessage(Level.SEVERE, stringbuffer4.toString());
                // A unit with no subscription id, after a failed subscribe or a repeated
                // unsubscribe, gets result false with no specification.
                unitmessage.setResult(false);
                dispatchToListener(unitmessage);
            }
        }
    }

    /**
     * Submits one binary chunk of a byte-code message under submitLock, using the message's chain
     * position and zip flag. A new ClientRequestMessage is built as the reply for each call.
     */
    @Override
    public void handleData(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, String s, byte data[], ByteCodeMessage bytecodemessage)
    {
        synchronized (submitLock)
        {
            ClientRequestMessage clientrequestmessage = new ClientRequestMessage(toolwindowstate, serviceidentifier, s, null, bytecodemessage.getMessageId(), bytecodemessage.getChain());
            clientrequestmessage.setSpecification(bytecodemessage.getSpecification());
            // The chunk goes out as the pair {s, data}, and registerSubmit reads element 1 as the
            // byte array.
            if (!submitTransaction(toolwindowstate, new Object[] {
    s, data
}, bytecodemessage.getMessageId(), clientrequestmessage, true, bytecodemessage.getMessageId(), bytecodemessage.getChain(), bytecodemessage.isZipped()))
            {
                // When the transaction is locked or cannot be created, the sender for this message
                // is removed and stopped, and the request fails with ApiErrors.NAMES[11].
                BinaryElementSender binaryelementsender = (BinaryElementSender)mapOfBinaryElement.remove(new Long(bytecodemessage.getMessageId()));
                binaryelementsender.setStopped(true);
                clientrequestmessage.setResult(false);
                clientrequestmessage.setSpecification(ApiErrors.NAMES[11]);
                dispatchToListener(clientrequestmessage);
            }
        }
    }

    /**
     * Starts a BinaryElementSender on its own thread for the byte-code data, using
     * ClientConfig.chunkSize. It is registered under the message id first, inside submitLock, so
     * onSubscribeStatus can find it.
     */
    @Override
    public void visitByteCode(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, String s, byte data[], ZippedByteCodeMessage zippedbytecodemessage)
    {
        BinaryElementSender binaryelementsender = new BinaryElementSender(toolwindowstate, serviceidentifier, zippedbytecodemessage, data, ClientConfig.chunkSize, this);
        synchronized (submitLock)
        {
            mapOfBinaryElement.put(new Long(zippedbytecodemessage.getMessageId()), binaryelementsender);
        }
        Thread thread = new Thread(binaryelementsender);
        thread.start();
    }

    @Override
    public void onChunk(ByteCodeMessage bytecodemessage)
    {
        // Chunks reported by the sender re-enter through send, so they are queued like any other
        // client message.
        send(bytecodemessage);
    }

    /**
     * Submits a text transaction. A refusal is answered at once with ApiErrors.NAMES[11], the same
     * code used for binary chunks.
     */
    @Override
    public void visitSubmit(ToolWindowState toolwindowstate, ServiceIdentifier serviceidentifier, String request[], SubmitMessage2 submitmessage2, String s)
    {
        synchronized (submitLock)
        {
            ResultKeyMessage resultkeymessage = new ResultKeyMessage(toolwindowstate, serviceidentifier, request[0], s, submitmessage2.getMessageId());
            resultkeymessage.setSpecification("");
            if (!submitTransaction(toolwindowstate, request, submitmessage2.getMessageId(), resultkeymessage, false, submitmessage2.getMessageId(), -1, false))
            {
                resultkeymessage.setResult(false);
                resultkeymessage.setSpecification(ApiErrors.NAMES[11]);
                dispatchToListener(resultkeymessage);
            }
        }
    }

    /**
     * Returns true only when lookupTransaction yields a usable id other than -1 and registerSubmit
     * has been called; a locked transaction and a failed creation both return false. Callers pass
     * the message id twice: as l for the lookup and as l1 for the API call.
     */
    private boolean submitTransaction(ToolWindowState toolwindowstate, Object request[], long l, ResultMessage resultmessage, boolean flag, long l1, int i, boolean flag1)
    {
        long transactionId[] = new long[1];
        boolean usable = lookupTransaction(toolwindowstate, l, transactionId, new String());
        if (usable && transactionId[0] != -1L)
        {
            registerSubmit(toolwindowstate, transactionId, request, l, resultmessage, flag, l1, i, flag1);
            return true;
        }
        if (!usable && transactionId[0] != -1L)
        {
            return false;
        }
        return false;
    }

    // Returns false only when the unit's transaction exists but is locked; a failed creation leaves -1 in transactionId
    public boolean lookupTransaction(ToolWindowState toolwindowstate, long l, long transactionId[], String s)
    {
        long found[] = new long[1];
        String s1 = toolwindowstate.getExtraInfo("service");
        if (s1 == null)
        {
            s1 = "";
        }
        String s2 = (new StringBuilder()).append(toolwindowstate.getObjectKey()).append(s1).toString();
        // The store fills found[0] with the existing transaction id or -1, and returns true when
        // that transaction is locked. The submit callbacks release it again with
        // transactionStore.unlock.
        boolean flag = transactionStore.acquire(s2, l, serverName, found);
        transactionId[0] = found[0];
        if (debug)
        {
            System.out.print((new StringBuilder()).append("messageID <").append(l).append(">\ttransactionID <").append(transactionId[0]).append(">").toString());
        }
        if (flag)
        {
            if (debug)
            {
                System.out.println("\ttransaction exists but it is locked (return command on going)");
            }
            if (isLoggable(Level.SEVERE))
            {
                StringBuffer stringbuffer = (new StringBuffer()).append("trxID").append(" <").append(transactionId[0]).append("> ").append("is locked");
                logMessage(Level.SEVERE, stringbuffer.toString());
            }
            return false;
        } else
        if (transactionId[0] != -1L)
        {
            if (debug)
            {
                System.out.println("\ttransaction exists and it is unlocked");
            }
            if (isLoggable(Level.CONFIG))
            {
                StringBuffer stringbuffer1 = (new StringBuffer()).append("trxID").append(" <").append(transactionId[0]).append("> ").append("is unlocked");
                logMessage(Level.CONFIG, stringbuffer1.toString());
            }
        } else
        {
            if (debug)
            {
                System.out.println("\ttransaction doesn't exists, create first");
            }
            // A new transaction comes from gkApi.getNotifications and, on success, is stored under
            // the unit key with this message id. For key U1S with no transaction, the store gives
            // -1, the API returns 7, and the method returns true with transactionId[0] set to 7.
            int i = gkApi.getNotifications(ctx, found);
            if (isLoggable(Level.CONFIG))
            {
                StringBuffer stringbuffer2 = (new StringBuffer()).append("create ").append("trxID").append(" <").append(found[0]).append(">");
                logMessage(Level.CONFIG, stringbuffer2.toString());
            }
            if (i == 0)
            {
                if (debug)
                {
                    System.out.println((new StringBuilder()).append("messageID <").append(l).append(">\ttransactionID <").append(found[0]).append(">").toString());
                }
                transactionStore.storeTransaction(s2, found, l);
                transactionId[0] = found[0];
            } else
            {
                String s3 = ApiErrors.NAMES[i];
                if (debug)
                {
                    System.out.println((new StringBuilder()).append("messageID <").append(l).append(">\ttransaction creation FAILED").toString());
                }
                // A failed creation still returns true, with -1 in transactionId, so callers must
                // check the id as well as the result.
                transactionId[0] = -1L;
                if (isLoggable(Level.SEVERE))
                {
                    StringBuffer stringbuffer3 = (new StringBuffer()).append("create transaction failed");
                    logMessage(Level.SEVERE, stringbuffer3.toString());
                }
            }
        }
        return true;
    }

    /**
     * Records the unit and the pending transaction_<id> answer, then sends a text or binary
     * submit. On success it schedules a timeout; on failure it rolls back the pending entry and
     * the stored transaction and destroys the transaction.
     */
    public void registerSubmit(ToolWindowState toolwindowstate, long transactionId[], Object request[], long l, ResultMessage resultmessage, boolean flag, long l1, 
            int i, boolean flag1)
    {
        listOfToolIdentifier.add(toolwindowstate);
        pendingRequestMap.put((new StringBuilder()).append("transaction_").append(transactionId[0]).toString(), resultmessage);
        if (debug)
        {
            System.out.println((new StringBuilder()).append("messageID <").append(l).append(">\ttransactionID <").append(transactionId[0]).append("> put in pending request map").toString());
        }
        int j = ClientConfig.metaClassId;
        // As in sendSubscribe, a third request element replaces the configured class id and must
        // parse as an int.
        if (request.length == 3)
        {
            j = Integer.parseInt((String)request[2]);
        }
        int k = 0;
        String s = toolwindowstate.getExtraInfo("service");
        if (s == null)
        {
            s = "";
        }
        String s1 = (new StringBuilder()).append(toolwindowstate.getObjectKey()).append(s).toString();
        // flag selects the submit kind. false sends request[0] and request[1] as strings; true
        // sends request[1] as bytes, with a submit type derived from the chain position and a zip
        // byte of 1 or 0.
        if (!flag)
        {
            Transaction transaction = new Transaction(j, (String)request[0], (String)request[1]);
            k = gkApi.submitWithTransaction(ctx, transactionId[0], transaction, l1);
        } else
        {
            byte submitType = toSubmitType(i);
            byte zipFlag = (byte)(flag1 ? 1 : 0);
            BinaryTransaction binarytransaction = new BinaryTransaction(j, (String)request[0], (byte[])request[1], submitType, zipFlag);
            k = gkApi.submitBinary(ctx, transactionId[0], binarytransaction, l1, submitType, zipFlag);
        }
        if (debug)
        {
            System.out.print((new StringBuilder()).append("messageID <").append(l).append(">\ttransactionID <").append(transactionId[0]).append("> submit executed").toString());
        }
        if (k == 0)
        {
            // The timeout task receives this submit's unit, message id, transaction id array and
            // unit key. ClientConfig.submitTimeout is the Timer delay in milliseconds.
            TransactionTimeoutTask transactiontimeouttask = new TransactionTimeoutTask(this, toolwindowstate, l, transactionId, s1);
            // The key has the form <transaction>.<message>, for example 7.1001, matching the
            // removal in resolveSubmitCallback.
            pendingSubmit.put((new StringBuilder()).append(transactionId[0]).append(".").append(l).toString(), resultmessage);
            submitTimerTask.schedule(transactiontimeouttask, ClientConfig.submitTimeout);
            transactiontimeouttask = null;
            if (debug)
            {
                System.out.println(" successfully");
            }
            if (isLoggable(Level.CONFIG))
            {
                StringBuffer stringbuffer = (new StringBuffer()).append("submit executed ").append("trxID").append(" <").append(transactionId[0]).append("> ").append("<").append(request[0]).append(",").append(request[1]).append(">");
                logMessage(Level.CONFIG, stringbuffer.toString());
            }
        } else
        {
            if (debug)
            {
                System.out.println(" failed, remove transaction");
            }
            if (isLoggable(Level.SEVERE))
            {
                StringBuffer stringbuffer1 = (new StringBuffer()).append("Submit failed ").append("trxID").append(" <").append(transactionId[0]).append("> ").append("<").append(request[0]).append(",").append(request[1]).append(">");
                logMessage(Level.SEVERE, stringbuffer1.toString());
            }
            // On a failed submit, the pending entry, the stored transaction key and the
            // transaction itself are removed, in that order.
            pendingRequestMap.remove((new StringBuilder()).append("transaction_").append(transactionId[0]).toString());
            if (debug)
            {
                System.out.println((new StringBuilder()).append("messageID <").append(l).append(">\ttransactionID <").append(transactionId[0]).append("> remove from pending request map").toString());
            }
            transactionStore.removeTransaction(s1);
            destroyTransaction("Submit", ctx, transactionId[0], true);
            if (debug)
            {
                System.out.println((new StringBuilder()).append("messageID <").append(l).append(">\ttransactionID <").append(transactionId[0]).append("> transaction removed").toString());
            }
        }
    }

    // Maps the message chain position to the submit type code of the API
    private byte toSubmitType(int i)
    {
        // Chain 0 gives 2, 1 gives 3, 2 gives 1 and 3 gives 4. Any other value falls through to 2,
        // the same result as chain 0. handleData passes the byte-code message's chain.
        switch (i)
        {
        case 2:
            return 1;

        case 3:
            return 4;

        case 1:
            return 3;

        case 0:
            return 2;
        }
        return 2;
    }

    /**
     * Starts a SelectThread for this instance at priority 6, one above Thread.NORM_PRIORITY, named
     * after the server and the current time in milliseconds. visitLogin calls it once the login
     * call returns 0.
     */
    private void startLoginMonitor()
    {
        SelectThread selectthread = new SelectThread(this);
        Thread thread = new Thread(selectthread);
        thread.setPriority(6);
        thread.setName((new StringBuilder()).append(serverName).append(" ").append(System.currentTimeMillis()).toString());
        thread.start();
    }

    /**
     * Stops dispatch and, if dispatch was running, waits until this instance is notified.
     */
    @Override
    public void removeAllMessages()
    {
        awaitDispatch();
    }

    /**
     * Creates the API context for serverName, writes ctx and conn from the output arrays whatever
     * the result, and returns the API code. After a success the gate stays closed until
     * releaseContext reopens it, so a second creation on this instance waits for the first context
     * to be released.
     */
    private int createContext()
    {
        synchronized (connectSync)
        {
            // The loop re-checks the flag after every wakeup, because notifyAll wakes every waiter
            // on the shared static monitor. An interrupt is ignored and the wait resumes.
            while (!canCreateContext)
            {
                try
                {
                    connectSync.wait();
                }
                catch (InterruptedException interruptedexception) { }
            }
            canCreateContext = false;
        }
        long context[] = new long[1];
        int connection[] = new int[1];
        int i = -1;
        i = gkApi.getMarketData(serverName, context, connection);
        // The gate is reopened after a failed creation, so the next caller is not blocked.
        if (i != 0)
        {
            synchronized (connectSync)
            {
                canCreateContext = true;
                connectSync.notifyAll();
            }
        }
        ctx = context[0];
        conn = connection[0];
        return i;
    }

    /**
     * Releases the context through gkApi.destroyTransaction and logs the API result name. It then
     * reopens the creation gate, wakes waiters and resets ctx to -1, even when the API reported an
     * error.
     */
    private int releaseContext(long l)
    {
        int i = -1;
        i = gkApi.destroyTransaction(l);
        if (isLoggable(Level.CONFIG))
        {
            logMessage(Level.CONFIG, (new StringBuilder()).append("context release <").append(ApiErrors.NAMES[i]).append(">").toString());
        }
        synchronized (connectSync)
        {
            canCreateContext = true;
            connectSync.notifyAll();
        }
        ctx = -1L;
        return i;
    }

    /**
     * Flattens the login properties into key=value; pairs in Hashtable iteration order, so host=h1
     * and mode=m give host=h1;mode=m; or the reverse. The host property is also passed on its own.
     * The call runs under the static connectSync monitor, so logins from all instances go one at a
     * time.
     */
    private int loginContext(String s, String s1, String s2, Properties properties, long l)
    {
        int i = -1;
        synchronized (connectSync)
        {
            StringBuffer stringbuffer = new StringBuffer();
            for (Map.Entry entry : properties.entrySet())
            {
                stringbuffer.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
            }

            i = gkApi.submitTransaction(ctx, s, s1, s2, properties.getProperty("host"), stringbuffer.toString(), l);
        }
        return i;
    }

    /**
     * ctx is cleared after the wait. In state 2 the stored login for this server is replayed,
     * after ClientConfig.recoveryDelay unless flag is true.
     */
    @Override
    public void sendRecoveryMessage(boolean flag, LoginMessage2 loginmessage2)
    {
        if (loginmessage2 != null)
        {
            // A login given here replaces the one stored for this server, so the replay below uses
            // it.
            loginMessages.put(serverName, loginmessage2);
        }
        awaitDispatch();
        ctx = -1L;
        if (getState() == 2)
        {
            // The wait is on a new local object that no other code can reach, so it works as an
            // interruptible pause of ClientConfig.recoveryDelay milliseconds. An interrupt is
            // logged with its stack trace, and recovery goes on.
            EmptySerializable emptyserializable = new EmptySerializable();
            synchronized (emptyserializable)
            {
                long l = System.currentTimeMillis();
                try
                {
                    if (isLoggable(Level.CONFIG))
                    {
                        logMessage(Level.CONFIG, "waiting for recovery");
                    }
                    if (!flag)
                    {
                        emptyserializable.wait(ClientConfig.recoveryDelay);
                    }
                }
                catch (InterruptedException interruptedexception)
                {
                    String s = "";
                    for (int i = 0; i < interruptedexception.getStackTrace().length; i++)
                    {
                        s = (new StringBuilder()).append(s).append(interruptedexception.getStackTrace()[i].toString()).append("\n").toString();
                    }

                    if (isLoggable(Level.CONFIG))
                    {
                        logMessage(Level.CONFIG, (new StringBuilder()).append("waiting for recovery interrupted\n").append(s).toString());
                    }
                }
            }
            if (isLoggable(Level.CONFIG))
            {
                logMessage(Level.CONFIG, "recovering...");
            }
            // Replays the stored login with no unit, which creates a new context and logs in
            // again.
            visitLogin(null, (LoginMessage2)loginMessages.get(serverName));
        }
    }

    /**
     * If dispatch is running, marks it stopped and waits on this instance until another thread
     * notifies it. If dispatch is already stopped, it returns at once. An interrupt is printed and
     * ends the wait.
     */
    private void awaitDispatch()
    {
        synchronized (this)
        {
            if (!isDispatchStopped())
            {
                setDispatchStopped(true);
                try
                {
                    wait();
                }
                catch (InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks the level against the shared Context Server logger name in LogData2.
     */
    private boolean isLoggable(Level level)
    {
        return LogData2.isLoggable("Context Server", level);
    }

    /**
     * Reads the reply code and reply text of a callback handle. Like the other readers below, it
     * appends a description to log[0] only when the level is enabled, and writes it out at once
     * only when flag is true. Every caller passes false and logs the collected text itself. A
     * non-null s prefixes the text with the caller label and market name.
     */
    private int getMarketResponse(String s, long l, int reply[], String spec[], boolean flag, String log[])
    {
        int i = -1;
        i = gkApi.getClassInfo(l, reply, spec);
        if (i == 0)
        {
            boolean flag1 = isLoggable(Level.CONFIG);
            if (flag1)
            {
                // reply[0] is used as an index into ReplyCodes.NAMES for the description.
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market <").append(serverName).append("> ").toString() : " ").append("getMarketResponse successful replay <").append(ReplyCodes.NAMES[reply[0]]).append("> specification <").append(spec[0]).append(">").toString();
            }
            if (flag1 && flag)
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        } else
        {
            boolean flag2 = isLoggable(Level.SEVERE);
            if (flag2)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market <").append(serverName).append("> ").toString() : " ").append("getMarketResponse failed replay <\"").append(ApiErrors.NAMES[i]).append(">").toString();
            }
            if (flag2 && flag)
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        }
        return i;
    }

    /**
     * Reads the connection status of a callback handle through gkApi.getIntFields. status[0]
     * indexes ConnectionState.NAMES, and the current state indexes STATE_NAMES.
     */
    private int getConnectionStatus(String s, long l, int status[], boolean flag, String log[])
    {
        int i = -1;
        i = gkApi.getIntFields(l, status);
        if (i == 0)
        {
            boolean flag1 = isLoggable(Level.CONFIG);
            if (flag1)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getConnectionStatus successful\t").append("actual marketStatus: ").append(STATE_NAMES[getState()]).append("\t").append("new ").append("marketStatus: ").append(ConnectionState.NAMES[status[0]]).toString();
            }
            if (flag1 && flag)
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        } else
        {
            boolean flag2 = isLoggable(Level.SEVERE);
            if (flag2)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getConnectionStatus FAILED ").append("(").append(ApiErrors.NAMES[i]).append(")").toString();
            }
            if (flag2 && flag)
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        }
        return i;
    }

    /**
     * Reads the subscription id of a callback handle through gkApi.getChannelId.
     */
    private int getSubscriptionId(String s, long l, long subscriptionId[], boolean flag, String log[])
    {
        int i = -1;
        i = gkApi.getChannelId(l, subscriptionId);
        if (i == 0)
        {
            boolean flag1 = isLoggable(Level.CONFIG);
            if (flag1)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getSubscriptionID successful\t").append("subscriptionID: ").append(subscriptionId[0]).toString();
            }
            if (flag1 && flag)
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        } else
        {
            boolean flag2 = isLoggable(Level.SEVERE);
            if (flag2)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getSubscriptionID FAILED ").append("(").append(ApiErrors.NAMES[i]).append(")").toString();
            }
            if (flag2 && flag)
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        }
        return i;
    }

    /**
     * Reads the class name and class type through gkApi.getFieldsByName. The log text is built
     * when either of two CONFIG checks on the same logger passes, but it is written only when
     * isLoggable(CONFIG) and flag are both true.
     */
    private int getClassName(String s, long l, String className[], long classType[], boolean flag, String log[])
    {
        int i = -1;
        i = gkApi.getFieldsByName(l, className, classType);
        if (i == 0)
        {
            boolean flag1 = isLoggable(Level.CONFIG);
            boolean flag2 = LogData2.isLoggable("Context Server", Level.CONFIG);
            if (flag1 || flag2)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getClassName successful\t").append((new StringBuilder()).append("className: ").append(className[0]).append("\t").toString()).append("classType: ").append(classType[0]).toString();
            }
            if (flag1 && flag)
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        } else
        {
            boolean flag3 = isLoggable(Level.SEVERE);
            if (flag3)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getClassName FAILED ").append("(").append(ApiErrors.NAMES[i]).append(")").toString();
            }
            if (flag3 && flag)
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        }
        return i;
    }

    /**
     * Reads the chain position through gkApi.getConnectionStatus. chain[0] is cast to int to index
     * DataStatus2.NAMES.
     */
    private int getChain(String s, long l, long chain[], boolean flag, String log[])
    {
        int i = -1;
        i = gkApi.getConnectionStatus(l, chain);
        if (i == 0)
        {
            boolean flag1 = isLoggable(Level.CONFIG);
            if (flag1)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getChain successful\t").append("chain: ").append(DataStatus2.NAMES[(int)chain[0]]).toString();
            }
            if (flag1 && flag)
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        } else
        {
            boolean flag2 = isLoggable(Level.SEVERE);
            if (flag2)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getChain FAILED ").append("(").append(ApiErrors.NAMES[i]).append(")").toString();
            }
            if (flag2 && flag)
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        }
        return i;
    }

    /**
     * Reads the text data of a callback handle through gkApi.getClassNames.
     */
    private int decodeClassData(String s, long l, String data[], boolean flag, String log[])
    {
        int i = -1;
        i = gkApi.getClassNames(l, data);
        if (i == 0)
        {
            boolean flag1 = isLoggable(Level.CONFIG);
            if (flag1)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("decodeData successful\t").append("classData: ").append(data[0]).toString();
            }
            if (flag1 && flag)
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        } else
        {
            boolean flag2 = isLoggable(Level.SEVERE);
            if (flag2)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("decodeData FAILED ").append("(").append(ApiErrors.NAMES[i]).append(")").toString();
            }
            if (flag2 && flag)
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        }
        return i;
    }

    /**
     * Reads binary data into binary[0] through gkApi.getBinaryValues. The log text appends the
     * array object itself, not its bytes.
     */
    private int decodeBinaryData(String s, long l, byte binary[][], boolean flag, String log[])
    {
        int i = -1;
        i = gkApi.getBinaryValues(l, binary);
        if (i == 0)
        {
            boolean flag1 = isLoggable(Level.CONFIG);
            if (flag1)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("decodeData successful\t").append("classData: ").append(binary).toString();
            }
            if (flag1 && flag)
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        } else
        {
            boolean flag2 = isLoggable(Level.SEVERE);
            if (flag2)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("decodeData FAILED ").append("(").append(ApiErrors.NAMES[i]).append(")").toString();
            }
            if (flag2 && flag)
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        }
        return i;
    }

    /**
     * Reads the transaction id of a submit answer through gkApi.getSubscriptionId.
     */
    private int getTransactionId(String s, long l, long transactionId[], boolean flag, String log[])
    {
        int i = -1;
        i = gkApi.getSubscriptionId(l, transactionId);
        if (i == 0)
        {
            boolean flag1 = isLoggable(Level.CONFIG);
            if (flag1)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market <").append(serverName).append("> ").toString() : " ").append("getTransactionID successful transactionID <").append(transactionId[0]).append(">").toString();
            }
            if (flag1 && flag)
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        } else
        {
            boolean flag2 = isLoggable(Level.SEVERE);
            if (flag2)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market <").append(serverName).append("> ").toString() : " ").append("getTransactionID ").append("failed replay <").append(ApiErrors.NAMES[i]).append(">").toString();
            }
            if (flag2 && flag)
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        }
        return i;
    }

    /**
     * Ends a transaction by passing the context and transaction id to gkApi.subscribe, and returns
     * its code. With flag set, success is logged at CONFIG and failure at SEVERE, using the same
     * text.
     */
    private int destroyTransaction(String s, long l, long l1, boolean flag)
    {
        int i = -1;
        i = gkApi.subscribe(l, l1);
        if (i == 0)
        {
            RunnableTask runnabletask = null;
            if (isLoggable(Level.CONFIG) && flag)
            {
                StringBuffer stringbuffer = (new StringBuffer()).append("Submit destroy transaction executed market<").append(serverName).append("> ").append("transactionID <").append(l1).append(">\n");
                logMessage(Level.CONFIG, stringbuffer.toString());
            }
        } else
        {
            RunnableTask runnabletask1 = null;
            if (isLoggable(Level.SEVERE) && flag)
            {
                StringBuffer stringbuffer1 = (new StringBuffer()).append("Submit destroy transaction executed market<").append(serverName).append("> ").append("transactionID <").append(l1).append(">\n");
                logMessage(Level.SEVERE, stringbuffer1.toString());
            }
        }
        return i;
    }

    /**
     * Reads the inquire id of a callback handle through gkApi.getTransactionStatus.
     */
    private int getInquireId(String s, long l, long inquireId[], boolean flag, String log[])
    {
        int i = -1;
        i = gkApi.getTransactionStatus(l, inquireId);
        if (i == 0)
        {
            boolean flag1 = isLoggable(Level.CONFIG);
            if (flag1)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getInquireID successful\t").append("inquire ID: ").append(inquireId[0]).toString();
            }
            if (flag1 && flag)
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        } else
        {
            boolean flag2 = isLoggable(Level.SEVERE);
            if (flag2)
            {
                log[0] = (new StringBuffer(log[0])).append(s != null ? (new StringBuilder()).append(s).append(" market: ").append(serverName).append("\n").toString() : "\n").append("getInquire FAILED ").append("(").append(ApiErrors.NAMES[i]).append(")").toString();
            }
            if (flag2 && flag)
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
        }
        return i;
    }

    /**
     * Handles the login answer. An answer that arrives before the timeout has finished cancels it
     * and wakes it; a late answer is dropped. Reply 0 sends only the ServerNameMessage for the
     * login, while any other reply, or an unreadable one, stops dispatch and sends a
     * ServerEventMessage of type 1.
     */
    @Override
    public void onNotifyData(long l, long l1, long l2)
    {
        int i = -1;
        int reply[] = new int[1];
        String spec[] = new String[1];
        String log[] = {
            ""
        };
        // The wait-done check and the cancel happen together under the timeout object's monitor,
        // so no other code synchronized on it can run between them.
        synchronized (singleContextLoginMonitoring)
        {
            if (singleContextLoginMonitoring.isWaitDone())
            {
                return;
            }
            singleContextLoginMonitoring.setCancelled(true);
            singleContextLoginMonitoring.notify();
        }
        i = getMarketResponse("connect CallBackResponse", l1, reply, spec, false, log);
        loginReply = reply[0];
        if (i == 0)
        {
            // Two reply texts get their own login reply codes: Temporary password gives 27 and
            // Expired password gives 28. Any other text keeps the API reply code.
            if (spec[0].equals("Temporary password"))
            {
                loginReply = 27;
            } else
            if (spec[0].equals("Expired password"))
            {
                loginReply = 28;
            }
            // The login message is read back under serverName, so it must have been stored under
            // that name.
            ServerNameMessage servernamemessage = new ServerNameMessage(serverName, ((LoginMessage2)loginMessages.get(serverName)).getMessageId());
            dispatchToListener(servernamemessage);
            // The refusal test uses the API code in reply[0], not loginReply, so the two password
            // texts change only the code reported in the event.
            if (reply[0] != 0)
            {
                setDispatchStopped(true);
                ServerEventMessage servereventmessage = new ServerEventMessage(1, getState(), spec[0], serverName, loginReply);
                if (isLoggable(Level.CONFIG))
                {
                    logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
                }
                dispatchToListener(servereventmessage);
            }
        } else
        {
            setDispatchStopped(true);
            ServerEventMessage servereventmessage1 = new ServerEventMessage(1, getState(), ApiErrors.NAMES[i], serverName, loginReply);
            if (isLoggable(Level.CONFIG))
            {
                logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
            }
            dispatchToListener(servereventmessage1);
        }
    }

    /**
     * Ignored until the login answer has cancelled the timeout.
     */
    @Override
    public void onConnectionStatus(long l, long l1, long l2)
    {
        synchronized (singleContextLoginMonitoring)
        {
            if (!singleContextLoginMonitoring.isCancelled())
            {
                return;
            }
        }
        int status[] = new int[1];
        String log[] = {
            ""
        };
        int i = getConnectionStatus("connect CallBackMarketStatus", l1, status, false, log);
        if (i == 0)
        {
            // Status 0 and 2 are sent as event type 0 and status 1 as event type 2, each with the
            // status name.
            if (status[0] == 0 || status[0] == 2)
            {
                ServerEventMessage servereventmessage3 = new ServerEventMessage(0, getState(), ConnectionState.NAMES[status[0]], serverName, loginReply);
                if (isLoggable(Level.CONFIG))
                {
                    logMessage(Level.CONFIG, (new StringBuilder()).append(log[0]).append("\n").toString());
                }
                dispatchToListener(servereventmessage3);
            } else
            if (status[0] == 1)
            {
                ServerEventMessage servereventmessage2 = new ServerEventMessage(2, getState(), ConnectionState.NAMES[status[0]], serverName, loginReply);
                if (isLoggable(Level.FINE))
                {
                    logMessage(Level.FINE, (new StringBuilder()).append(log[0]).append("\n").toString());
                }
                dispatchToListener(servereventmessage2);
            } else
            {
                // Any other status is reported as event type 1 with ConnectionState.NAMES[3],
                // whatever the actual value; status 4, for example, still reports the name at
                // index 3. When this instance is in state 3, the queue is emptied, every recorded
                // subscription gets a failed answer, and all tracking is cleared before the event
                // is sent.
                if (getState() == 3)
                {
                    queue.clear();
                    synchronized (subscribeLock)
                    {
                        for (Long long1 : (Collection<Long>)mapOfSubscriptionID.values())
                        {
                            if (long1 != null)
                            {
                                failSubscriptionNotify(long1.longValue());
                            }
                        }

                        mapOfSubscriptionID.clear();
                    }
                    pendingRequestMap.clear();
                    transactionStore.clear();
                    listOfToolIdentifier.clear();
                }
                ServerEventMessage servereventmessage1 = new ServerEventMessage(1, getState(), ConnectionState.NAMES[3], serverName, loginReply);
                if (isLoggable(Level.FINE))
                {
                    logMessage(Level.FINE, log[0]);
                }
                dispatchToListener(servereventmessage1);
            }
        } else
        {
            // An unreadable status is reported as event type 1 with the API error name.
            ServerEventMessage servereventmessage = new ServerEventMessage(1, getState(), ApiErrors.NAMES[i], serverName, loginReply);
            if (isLoggable(Level.FINE))
            {
                logMessage(Level.FINE, log[0]);
            }
            dispatchToListener(servereventmessage);
        }
    }

    /**
     * Resets this instance to an empty state: dispatch is marked stopped without waiting, tracking
     * is cleared, the queue is emptied, and the listener is told through finishRecovery.
     * disconnect also calls it directly after a failed disconnect, with -1 for every argument.
     */
    @Override
    public void onTransactionStatus(long l, long l1, long l2)
    {
        synchronized (lockDisconnect)
        {
            setDispatchStopped(true);
            recoverDispatch();
            resetConnection();
            finishRecovery();
        }
    }

    /**
     * Handles the answer to one binary chunk. The third argument is the message id the sender is
     * stored under; without a sender the answer is only logged.
     */
    @Override
    public void onSubscribeStatus(long l, long l1, long l2)
    {
        synchronized (submitLock)
        {
            BinaryElementSender binaryelementsender = (BinaryElementSender)mapOfBinaryElement.get(new Long(l2));
            if (binaryelementsender == null)
            {
                logMessage(Level.SEVERE, "binaryElementRunnable is null");
                return;
            }
            long transactionId[] = new long[1];
            ResultMessage resultmessage = resolveSubmitCallback(l1, transactionId);
            if (resultmessage != null)
            {
                String s = resultmessage.getUnit().getExtraInfo("service");
                if (s == null)
                {
                    s = "";
                }
                // The transaction is unlocked after every chunk answer, so the next chunk can
                // acquire it again.
                transactionStore.unlock((new StringBuilder()).append(resultmessage.getUnit().getObjectKey()).append(s).toString());
                // The listener sees only the final answer, which is either the answer to the
                // sender's last chunk or the first failure, and the sender is then removed. The
                // sender receives the same flag through setStopped.
                boolean flag = binaryelementsender.isLastOne() || !resultmessage.isSuccessful();
                if (flag)
                {
                    mapOfBinaryElement.remove(new Long(l2));
                    if (debug)
                    {
                        System.out.println((new StringBuilder()).append("messageID <").append(resultmessage.getRequestId()).append(">\ttransactionID <").append(transactionId[0]).append("> unlock").toString());
                    }
                    dispatchToListener(resultmessage);
                    if (isLoggable(Level.FINE))
                    {
                        logMessage(Level.FINE, (new StringBuilder()).append("Unlock ").append(transactionId[0]).append("\n").append(resultmessage.getUnit()).append("\n").toString());
                    }
                }
                binaryelementsender.setStopped(flag);
            }
        }
    }

    /**
     * Handles the answer to a text submit: it resolves the pending result, unlocks the unit's
     * transaction key and delivers the result.
     */
    @Override
    public void onSubmitResponse(long l, long l1, long l2)
    {
        synchronized (submitLock)
        {
            long transactionId[] = new long[1];
            ResultMessage resultmessage = resolveSubmitCallback(l1, transactionId);
            if (resultmessage != null)
            {
                if (debug)
                {
                    System.out.println((new StringBuilder()).append("messageID <").append(resultmessage.getRequestId()).append(">\ttransactionID <").append(transactionId[0]).append("> unlock").toString());
                }
                String s = resultmessage.getUnit().getExtraInfo("service");
                if (s == null)
                {
                    s = "";
                }
                transactionStore.unlock((new StringBuilder()).append(resultmessage.getUnit().getObjectKey()).append(s).toString());
                dispatchToListener(resultmessage);
                if (isLoggable(Level.FINE))
                {
                    logMessage(Level.FINE, (new StringBuilder()).append("Unlock ").append(transactionId[0]).append("\n").append(resultmessage.getUnit()).append("\n").toString());
                }
            }
        }
    }

    /**
     * Reads the transaction id and reply of a submit answer and takes the matching
     * transaction_<id> result out of the pending map. Returns null when the id cannot be read or
     * nothing is pending.
     */
    private ResultMessage resolveSubmitCallback(long l, long transactionId[])
    {
        int reply[] = new int[1];
        String spec[] = new String[1];
        String log[] = {
            ""
        };
        int i = -1;
        i = getTransactionId("submit CallBackResponse", l, transactionId, false, log);
        int j = -1;
        j = getMarketResponse(null, l, reply, spec, false, log);
        ResultMessage resultmessage = null;
        if (i == 0)
        {
            resultmessage = (ResultMessage)pendingRequestMap.remove((new StringBuilder()).append("transaction_").append(transactionId[0]).toString());
            if (debug)
            {
                System.out.println((new StringBuilder()).append("messageID <").append(resultmessage.getRequestId()).append(">\ttransactionID <").append(transactionId[0]).append("> remove from pending request map").toString());
            }
            if (resultmessage != null)
            {
                if (debug)
                {
                    System.out.println((new StringBuilder()).append("messageID <").append(resultmessage.getRequestId()).append(">\ttransactionID <").append(transactionId[0]).append("> submit callback").toString());
                }
                // Also removes the pendingSubmit entry under <transaction>.<request id>, and
                // removes the unit from the tracked list.
                pendingSubmit.remove((new StringBuilder()).append(transactionId[0]).append(".").append(resultmessage.getRequestId()).toString());
                listOfToolIdentifier.remove(resultmessage.getUnit());
                if (j == 0)
                {
                    boolean flag = false;
                    // Replies 0 and 2 count as success, so reply 2 gives setResult(true). Any
                    // other reply gives false with a WARNING, and an unreadable reply also gives
                    // false.
                    if (reply[0] == 0 || reply[0] == 2)
                    {
                        flag = true;
                    }
                    if (!flag && isLoggable(Level.WARNING))
                    {
                        log[0] = (new StringBuilder()).append(log[0]).append("\n").append(resultmessage).toString();
                        logMessage(Level.WARNING, log[0]);
                    }
                    resultmessage.setResult(flag);
                } else
                {
                    resultmessage.setResult(false);
                }
                // A non-empty reply text replaces the specification that was set when the submit
                // was made.
                if (spec[0] != null && spec[0].length() > 0)
                {
                    resultmessage.setSpecification(spec[0]);
                }
                if (isLoggable(Level.FINE))
                {
                    log[0] = (new StringBuilder()).append(log[0]).append("\n").append(resultmessage).toString();
                    logMessage(Level.FINE, log[0]);
                }
            } else
            {
                logMessage(Level.SEVERE, (new StringBuilder()).append("submit notify for transaction <").append(transactionId[0]).append("> not found").toString());
            }
        }
        return resultmessage;
    }

    /**
     * Delivers one update of a subscription. It finds the data template by subscription id and
     * sends its copy() with the text data, while the template stays in the map. If any of the
     * three reads fails, nothing is sent or logged.
     */
    @Override
    public void onInquireResponse(long l, long l1, long l2)
    {
        String data[] = new String[1];
        String className[] = new String[1];
        long classType[] = new long[1];
        long subscriptionId[] = new long[1];
        String log[] = {
            ""
        };
        int i = getSubscriptionId("subscribe CallBackData", l1, subscriptionId, false, log);
        AbstractExtendedResponse abstractextendedresponse = (AbstractExtendedResponse)pendingRequestMap.get((new StringBuilder()).append("subscribe_data_").append(subscriptionId[0]).toString());
        if (abstractextendedresponse != null)
        {
            int j = getClassName(null, l1, className, classType, false, log);
            int k = decodeClassData(null, l1, data, false, log);
            if (i == 0 && k == 0 && j == 0)
            {
                AbstractExtendedResponse abstractextendedresponse1 = abstractextendedresponse.copy();
                abstractextendedresponse1.setResult(true);
                // The class name is set only on the first update of each subscription id.
                if (!mapOfClassNames.containsKey((new StringBuilder()).append("subscribe_data_").append(subscriptionId[0]).toString()))
                {
                    mapOfClassNames.put((new StringBuilder()).append("subscribe_data_").append(subscriptionId[0]).toString(), className[0]);
                    abstractextendedresponse1.setClassName(className[0]);
                }
                // Copies data[0] character by character into a new String with the same content.
                char chars[] = new char[data[0].length()];
                for (int i1 = 0; i1 < data[0].length(); i1++)
                {
                    chars[i1] = data[0].charAt(i1);
                }

                abstractextendedresponse1.setData(new String(chars));
                if (isLoggable(Level.FINE))
                {
                    log[0] = (new StringBuilder()).append(log[0]).append("\n").append(abstractextendedresponse1).toString();
                    logMessage(Level.FINE, log[0]);
                }
                dispatchToListener(abstractextendedresponse1);
            }
        } else
        {
            StringBuffer stringbuffer = (new StringBuffer()).append("Subscribe data doesn't exist. Probabily an unsubscribe request occurred\t").append("market: ").append(serverName);
            logMessage(Level.SEVERE, stringbuffer.toString());
        }
    }

    /**
     * With zipped on, inquiry messages go through messageCache.acceptHead and data messages
     * through acceptPart, and only accepted ones reach the listener. Everything else, and
     * everything when zipped is off, goes straight to the listener. InquiryMessage is tested
     * first, so an object of both kinds is treated as an inquiry.
     */
    private void dispatchToListener(Object obj)
    {
        if (zipped)
        {
            if (obj instanceof InquiryMessage)
            {
                InquiryMessage inquirymessage = (InquiryMessage)obj;
                if (messageCache.acceptHead(inquirymessage))
                {
                    trspListener.onReceived(obj);
                }
            } else
            if (obj instanceof DataMessage)
            {
                DataMessage datamessage = (DataMessage)obj;
                if (messageCache.acceptPart(datamessage))
                {
                    trspListener.onReceived(obj);
                }
            } else
            {
                trspListener.onReceived(obj);
            }
        } else
        {
            trspListener.onReceived(obj);
        }
    }

    /**
     * Turns a status callback on a subscription into a PingMessage built from the template unit's
     * copy(), its delivery and its request id. Nothing happens when a read fails or the template
     * is gone.
     */
    @Override
    public void onInquireData(long l, long l1, long l2)
    {
        long subscriptionId[] = new long[1];
        int status[] = new int[1];
        String log[] = {
            ""
        };
        int i = getSubscriptionId("subscribe CallBackStatus", l1, subscriptionId, false, log);
        int j = getConnectionStatus("connect CallBackMarketStatus", l1, status, false, log);
        if (i == 0 && j == 0)
        {
            AbstractExtendedResponse abstractextendedresponse = (AbstractExtendedResponse)pendingRequestMap.get((new StringBuilder()).append("subscribe_data_").append(subscriptionId[0]).toString());
            if (abstractextendedresponse == null)
            {
                return;
            }
            PingMessage pingmessage = new PingMessage(abstractextendedresponse.getUnit().copy(), abstractextendedresponse.getDelivery(), abstractextendedresponse.getRequestId(), getServerName());
            pingmessage.setResult(true);
            // The data text has the form Status=<name>;StatusId=<n>; so status 1 gives Status=
            // followed by ConnectionState.NAMES[1], then ;StatusId=1;.
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("Status").append("=");
            stringbuffer.append(ConnectionState.NAMES[status[0]]).append(";");
            stringbuffer.append("StatusId").append("=");
            stringbuffer.append(status[0]).append(";");
            pingmessage.setData(stringbuffer.toString());
            if (isLoggable(Level.FINE))
            {
                log[0] = (new StringBuilder()).append(log[0]).append("\n").append(pingmessage).toString();
                logMessage(Level.FINE, log[0]);
            }
            dispatchToListener(pingmessage);
        }
    }

    @Override
    public void onSubscribed(long l, long l1, long l2)
    {
    }

    /**
     * Handles the answer to a subscribe, under subscribeLock. Reply 0 or 2 answers the pending
     * subscribe with true and keeps the data template for updates. Any other reply, or an
     * unreadable one, removes the template and class name and answers false. Nothing happens when
     * the subscription id cannot be read.
     */
    @Override
    public void onUnsubscribed(long l, long l1, long l2)
    {
        synchronized (subscribeLock)
        {
            long subscriptionId[] = new long[1];
            int reply[] = new int[1];
            String spec[] = new String[1];
            String log[] = {
                ""
            };
            int i = getSubscriptionId("subscribe CallBackResponse", l1, subscriptionId, false, log);
            int j = getMarketResponse(null, l1, reply, spec, false, log);
            if (j == 0)
            {
                if (reply[0] == 0 || reply[0] == 2)
                {
                    if (i == 0)
                    {
                        AbstractResponse abstractresponse = (AbstractResponse)pendingRequestMap.remove((new StringBuilder()).append("subscribe_notify_").append(subscriptionId[0]).toString());
                        if (abstractresponse != null)
                        {
                            abstractresponse.setResult(true);
                            if (isLoggable(Level.CONFIG))
                            {
                                log[0] = (new StringBuilder()).append(log[0]).append("\n").append(abstractresponse).toString();
                                logMessage(Level.CONFIG, log[0]);
                            }
                            abstractresponse.setSpecification(spec[0]);
                            dispatchToListener(abstractresponse);
                        } else
                        {
                            // A success with no pending answer means unsubscribeWith deferred an
                            // unsubscribe, and that unsubscribe runs now.
                            handleMissingSubscribeNotify(subscriptionId);
                        }
                    }
                } else
                if (i == 0)
                {
                    pendingRequestMap.remove((new StringBuilder()).append("subscribe_data_").append(subscriptionId[0]).toString());
                    mapOfClassNames.remove((new StringBuilder()).append("subscribe_data_").append(subscriptionId[0]).toString());
                    AbstractResponse abstractresponse1 = (AbstractResponse)pendingRequestMap.remove((new StringBuilder()).append("subscribe_notify_").append(subscriptionId[0]).toString());
                    if (abstractresponse1 != null)
                    {
                        abstractresponse1.setResult(false);
                        // A refused subscription also forgets the unit's subscription id and drops
                        // the unit from the tracked list.
                        mapOfSubscriptionID.remove(abstractresponse1.getUnit().getObjectKey());
                        listOfToolIdentifier.remove(abstractresponse1.getUnit());
                        if (isLoggable(Level.FINE))
                        {
                            log[0] = (new StringBuilder()).append(log[0]).append("\n").append(abstractresponse1).toString();
                            logMessage(Level.FINE, log[0]);
                        }
                        abstractresponse1.setSpecification(spec[0]);
                        dispatchToListener(abstractresponse1);
                    } else
                    {
                        handleMissingSubscribeNotify(subscriptionId);
                    }
                }
            } else
            if (i == 0)
            {
                pendingRequestMap.remove((new StringBuilder()).append("subscribe_data_").append(subscriptionId[0]).toString());
                mapOfClassNames.remove((new StringBuilder()).append("subscribe_data_").append(subscriptionId[0]).toString());
                AbstractResponse abstractresponse2 = (AbstractResponse)pendingRequestMap.remove((new StringBuilder()).append("subscribe_notify_").append(subscriptionId[0]).toString());
                if (abstractresponse2 == null)
                {
                    handleMissingSubscribeNotify(subscriptionId);
                    return;
                }
                abstractresponse2.setResult(false);
                mapOfSubscriptionID.remove(abstractresponse2.getUnit().getObjectKey());
                listOfToolIdentifier.remove(abstractresponse2.getUnit());
                // When the reply is unreadable, the specification is the API error name instead of
                // the reply text.
                abstractresponse2.setSpecification(ApiErrors.NAMES[j]);
                if (isLoggable(Level.FINE))
                {
                    log[0] = (new StringBuilder()).append(log[0]).append("\n").append(abstractresponse2).toString();
                    logMessage(Level.FINE, log[0]);
                }
                dispatchToListener(abstractresponse2);
            }
        }
    }

    /**
     * Logs the missing subscribe answer, then removes any deferred unsubscribe stored for the id
     * and runs it on the calling thread. Every caller here holds subscribeLock while this runs.
     */
    private void handleMissingSubscribeNotify(long subscriptionId[])
    {
        RunnableTask runnabletask = null;
        StringBuffer stringbuffer = (new StringBuffer()).append("Subscribe notify doesn't exist. Probabily an unsubscribe request occurred\t").append("market: ").append(serverName);
        logMessage(Level.SEVERE, stringbuffer.toString());
        runnabletask = (RunnableTask)pendingRequestMap.remove((new StringBuilder()).append("unsubscribeLater_").append(subscriptionId[0]).toString());
        if (runnabletask != null)
        {
            runnabletask.run();
        }
    }

    /**
     * Handles the answer to an unsubscribe sent by unsubscribeWith, under subscribeLock; the unit
     * message waits under unsubscribe_<id>.
     */
    @Override
    public void onMultipacketResponse(long l, long l1, long l2)
    {
        synchronized (subscribeLock)
        {
            long subscriptionId[] = new long[1];
            int reply[] = new int[1];
            String spec[] = new String[1];
            String log[] = {
                ""
            };
            int i = getSubscriptionId(null, l1, subscriptionId, false, log);
            int j = getMarketResponse("unsubscribe CallBackResponse", l1, reply, spec, false, log);
            if (j == 0)
            {
                if (reply[0] == 0 || reply[0] == 2)
                {
                    if (i == 0)
                    {
                        UnitMessage unitmessage = (UnitMessage)pendingRequestMap.remove((new StringBuilder()).append("unsubscribe_").append(subscriptionId[0]).toString());
                        if (unitmessage != null)
                        {
                            // On success, the unit's subscription id and tracked entry are
                            // dropped, and the answer carries the subscription id.
                            mapOfSubscriptionID.remove(unitmessage.getUnit().getObjectKey());
                            listOfToolIdentifier.remove(unitmessage.getUnit());
                            unitmessage.setResult(true);
                            unitmessage.setSubscriptionId(subscriptionId[0]);
                            if (isLoggable(Level.FINE))
                            {
                                log[0] = (new StringBuilder()).append(log[0]).append("\n").append(unitmessage).toString();
                                logMessage(Level.FINE, log[0]);
                            }
                            dispatchToListener(unitmessage);
                        } else
                        {
                            // When no answer is stored, as after an AckMessage unsubscribe, this
                            // only leads to a log line.
                            UnitMessage unitmessage1 = null;
                            StringBuffer stringbuffer = (new StringBuffer()).append("Unsubscribe notify doesn't exist. Probabily an unsubscribe/unsubscribeFault request was requested before \t").append("market: ").append(serverName);
                            logMessage(Level.SEVERE, stringbuffer.toString());
                        }
                    }
                } else
                if (i == 0)
                {
                    UnitMessage unitmessage2 = (UnitMessage)pendingRequestMap.remove((new StringBuilder()).append("unsubscribe_").append(subscriptionId[0]).toString());
                    if (unitmessage2 != null)
                    {
                        // A refused unsubscribe also forgets the unit, so a retry finds no
                        // subscription id.
                        mapOfSubscriptionID.remove(unitmessage2.getUnit().getObjectKey());
                        listOfToolIdentifier.remove(unitmessage2.getUnit());
                        unitmessage2.setResult(false);
                        unitmessage2.setSpecification(spec[0]);
                        if (isLoggable(Level.FINE))
                        {
                            log[0] = (new StringBuilder()).append(log[0]).append("\n").append(unitmessage2).toString();
                            logMessage(Level.FINE, log[0]);
                        }
                        dispatchToListener(unitmessage2);
                    }
                }
            } else
            if (i == 0)
            {
                // When the reply is unreadable, the stored message is answered with false, and the
                // unit's subscription id stays recorded.
                UnitMessage unitmessage1 = (UnitMessage)pendingRequestMap.remove((new StringBuilder()).append("unsubscribe_").append(subscriptionId[0]).toString());
                if (unitmessage1 == null)
                {
                    return;
                }
                unitmessage1.setResult(false);
                unitmessage1.setSpecification(spec[0]);
                if (isLoggable(Level.FINE))
                {
                    log[0] = (new StringBuilder()).append(log[0]).append("\n").append(unitmessage1).toString();
                    logMessage(Level.FINE, log[0]);
                }
                dispatchToListener(unitmessage1);
            }
        }
    }

    /**
     * Handles the answer to an inquiry under inquireLock. Reply 0 or 2 answers the inquiry message
     * with true and leaves inquire_data_<id> for the data callbacks. Any other reply, or an
     * unreadable one, removes the data template and class name and answers false.
     */
    @Override
    public void onSetNotificationPeriod(long l, long l1, long l2)
    {
        synchronized (inquireLock)
        {
            long inquireId[] = new long[1];
            int reply[] = new int[1];
            String spec[] = new String[1];
            String log[] = {
                ""
            };
            int i = getInquireId("inquire CallBackResponse", l1, inquireId, false, log);
            int j = getMarketResponse(null, l1, reply, spec, false, log);
            if (j == 0)
            {
                if (reply[0] == 0 || reply[0] == 2)
                {
                    if (i == 0)
                    {
                        InquiryMessage inquirymessage = (InquiryMessage)pendingRequestMap.remove((new StringBuilder()).append("inquire_notify_").append(inquireId[0]).toString());
                        inquirymessage.setResult(true);
                        inquirymessage.setSpecification(spec[0]);
                        if (isLoggable(Level.FINE))
                        {
                            log[0] = (new StringBuilder()).append(log[0]).append("\n").append(inquirymessage).toString();
                            logMessage(Level.FINE, log[0]);
                        }
                        dispatchToListener(inquirymessage);
                    }
                } else
                if (i == 0)
                {
                    pendingRequestMap.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                    mapOfClassNames.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                    InquiryMessage inquirymessage1 = (InquiryMessage)pendingRequestMap.remove((new StringBuilder()).append("inquire_notify_").append(inquireId[0]).toString());
                    inquirymessage1.setResult(false);
                    inquirymessage1.setSpecification(spec[0]);
                    if (isLoggable(Level.WARNING))
                    {
                        log[0] = (new StringBuilder()).append(log[0]).append("\n").append(inquirymessage1).toString();
                        logMessage(Level.WARNING, log[0]);
                    }
                    dispatchToListener(inquirymessage1);
                }
            } else
            if (i == 0)
            {
                pendingRequestMap.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                mapOfClassNames.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                InquiryMessage inquirymessage = (InquiryMessage)pendingRequestMap.remove((new StringBuilder()).append("inquire_notify_").append(inquireId[0]).toString());
                inquirymessage.setResult(false);
                inquirymessage.setSpecification(spec[0]);
                if (isLoggable(Level.WARNING))
                {
                    log[0] = (new StringBuilder()).append(log[0]).append("\n").append(inquirymessage).toString();
                    logMessage(Level.WARNING, log[0]);
                }
                dispatchToListener(inquirymessage);
            }
        }
    }

    /**
     * Handles inquiry data carried as bytes.
     */
    @Override
    public void onConnect(long l, long l1, long l2)
    {
        handleInquireData(l, l1, l2, true);
    }

    /**
     * Handles inquiry data carried as text.
     */
    @Override
    public void onDisconnect(long l, long l1, long l2)
    {
        handleInquireData(l, l1, l2, false);
    }

    /**
     * Reads the inquire id, class name, data and chain position, then answers the inquiry's data
     * template; flag selects binary (true) or text (false) data. Nothing happens when the inquire
     * id cannot be read. Each other failed read fails the request and removes its template, with
     * the chain read checked first, then the data, then the class name.
     */
    public void handleInquireData(long l, long l1, long l2, boolean flag)
    {
        String data[] = new String[1];
        byte binary[][] = new byte[1][];
        String className[] = new String[1];
        long classType[] = new long[1];
        long inquireId[] = new long[1];
        long chain[] = new long[1];
        String log[] = {
            ""
        };
        int i = getInquireId("inquire CallBackData", l1, inquireId, false, log);
        int j = getClassName(null, l1, className, classType, false, log);
        int k = -1;
        if (flag)
        {
            k = decodeBinaryData(null, l1, binary, false, log);
        } else
        {
            k = decodeClassData(null, l1, data, false, log);
        }
        int i1 = getChain(null, l1, chain, false, log);
        if (i == 0)
        {
            if (i1 == 0)
            {
                // Chain 2 ends the inquiry as a failure marked last, with DataStatus2.NAMES[2] as
                // the specification.
                if (chain[0] != 2L)
                {
                    if (k == 0)
                    {
                        if (j == 0)
                        {
                            DataMessage datamessage = null;
                            AbstractResponse abstractresponse1 = null;
                            try
                            {
                                datamessage = (DataMessage)pendingRequestMap.get((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                                abstractresponse1 = null;
                            }
                            catch (ClassCastException classcastexception)
                            {
                                classcastexception.printStackTrace();
                                String s = (new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString();
                                Object obj2 = pendingRequestMap.get(s);
                                obj2 = null;
                            }
                            DataMessage datamessage1 = null;
                            if (flag)
                            {
                                // Binary data goes on an InquireDataBinary built from the
                                // template, and text data on the template's copy(). The template
                                // itself stays in the map.
                                datamessage1 = InquireDataBinary.from(datamessage);
                            } else
                            {
                                datamessage1 = datamessage.copy();
                            }
                            datamessage1.setResult(true);
                            if (!mapOfClassNames.containsKey((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString()))
                            {
                                mapOfClassNames.put((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString(), className[0]);
                                datamessage1.setClassName(className[0]);
                            }
                            if (flag)
                            {
                                ((InquireDataBinary)datamessage1).setBinaryData(binary[0]);
                            } else
                            {
                                datamessage1.setData(data[0]);
                            }
                            // Chain 1 and 3 mark the last message: chain 0 is not last and chain 3
                            // is. The template is removed only for chain 1, so with chain 3 it
                            // stays in the map.
                            datamessage1.setLastOne(chain[0] == 1L || chain[0] == 3L);
                            datamessage1.setChain(chain[0]);
                            if (isLoggable(Level.CONFIG))
                            {
                                log[0] = (new StringBuilder()).append(log[0]).append("\n").append(datamessage1).toString();
                                logMessage(Level.CONFIG, log[0]);
                            }
                            dispatchToListener(datamessage1);
                            if (chain[0] == 1L)
                            {
                                pendingRequestMap.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                                mapOfClassNames.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                            }
                        } else
                        {
                            // A failed class name read answers the template itself, with classname
                            // plus the error name as the specification.
                            DataMessage datamessage2 = (DataMessage)pendingRequestMap.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                            mapOfClassNames.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                            datamessage2.setResult(false);
                            datamessage2.setClassName(className[0]);
                            datamessage2.setSpecification((new StringBuilder()).append("classname ").append(ApiErrors.NAMES[j]).toString());
                            if (isLoggable(Level.FINE))
                            {
                                log[0] = (new StringBuilder()).append(log[0]).append("\n").append(datamessage2).toString();
                                logMessage(Level.FINE, log[0]);
                            }
                            dispatchToListener(datamessage2);
                        }
                    } else
                    {
                        // A failed data read answers with decode data plus the error name.
                        DataMessage datamessage3 = (DataMessage)pendingRequestMap.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                        mapOfClassNames.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                        datamessage3.setResult(false);
                        datamessage3.setClassName(className[0]);
                        datamessage3.setSpecification((new StringBuilder()).append("decode data ").append(ApiErrors.NAMES[k]).toString());
                        if (isLoggable(Level.FINE))
                        {
                            log[0] = (new StringBuilder()).append(log[0]).append("\n").append(datamessage3).toString();
                            logMessage(Level.FINE, log[0]);
                        }
                        dispatchToListener(datamessage3);
                    }
                } else
                {
                    DataMessage datamessage4 = (DataMessage)pendingRequestMap.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                    mapOfClassNames.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                    datamessage4.setResult(false);
                    datamessage4.setLastOne(true);
                    datamessage4.setChain(chain[0]);
                    datamessage4.setClassName(className[0]);
                    datamessage4.setSpecification(DataStatus2.NAMES[(int)chain[0]]);
                    if (isLoggable(Level.FINE))
                    {
                        log[0] = (new StringBuilder()).append(log[0]).append("\n").append(datamessage4).toString();
                        logMessage(Level.FINE, log[0]);
                    }
                    dispatchToListener(datamessage4);
                }
            } else
            {
                // A failed chain read answers with chain plus the error name.
                DataMessage datamessage5 = (DataMessage)pendingRequestMap.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                mapOfClassNames.remove((new StringBuilder()).append("inquire_data_").append(inquireId[0]).toString());
                datamessage5.setResult(false);
                datamessage5.setClassName(className[0]);
                datamessage5.setSpecification((new StringBuilder()).append("chain ").append(ApiErrors.NAMES[i1]).toString());
                if (isLoggable(Level.CONFIG))
                {
                    log[0] = (new StringBuilder()).append(log[0]).append("\n").append(datamessage5).toString();
                    logMessage(Level.CONFIG, log[0]);
                }
                dispatchToListener(datamessage5);
            }
        }
    }

    @Override
    public void onTransactionCreated(long l, long l1, long l2)
    {
    }

    /**
     * Prefixes the text with logPrefix and a space. Before the first login logPrefix is null, so
     * the line starts with null.
     */
    private void logMessage(Level level, Object obj)
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(logPrefix).append(' ').append(obj);
        LogData2.log("Context Server", level, stringbuffer.toString());
    }

    // Loads the client setup named by the 'contextserver.setup.file' property before any instance is created
    static 
    {
        // Runs once when the class is initialized, before the first constructor, so init reads
        // ClientConfig only after load. It also prints the banner and the property store to
        // standard output.
        System.out.println((new StringBuilder()).append(Config.getBanner()).append("\n").append(PropertyStore.toStringFormat()).toString());
        String s1 = PropertyStore.get("contextserver.setup.file");
        if (s1 == null)
        {
            // A missing property or an unloadable file throws RuntimeException from the static
            // initializer, so the class fails to initialize and every later use of it fails.
            throw new RuntimeException("Missing property: 'contextserver.setup.file'");
        }
        Properties properties = ResourceLoader.loadProperties(s1);
        if (properties == null)
        {
            throw new RuntimeException((new StringBuilder()).append("Unable to load setup file: ").append(s1).toString());
        }
        ClientConfig.load(properties);
    }
}
