package unnamed;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

// Creates market contexts, dispatches ticketed events to the session listener and handles
// market status notifications.
public class ClientRequestHandler implements ApiFunctions
{
    TraceLogger logger;

    protected HashMap config;

    ReleasableContext[] contexts;

    IndexedCache callbackQueue;

    boolean initialized;

    int clientId;

    private static final String  FIELD_DATA_TYPE_OPTION   = "USE_FIELD_DATA_TYPE";

    private static final String  CLIENT_INFO_OPTION       = "USE_CLIENT_INFO";

    private static final String  KEY_SEND_TIMER_DELAY     = "SEND_TIMER_DELAY";

    /** Creates a context for the named market server: opens the connection, sends the reset
     *  packet and sizes the session buffers from the market's configuration.
     *
     *  @param market       market server name from the configuration
     *  @param contextId    OUT: context id
     *  @param contextIntId OUT: context id as int
     *  @return 0 if ok, an error code otherwise
     */
    @Override
    public int getMarketData(String market, long contextId[], int contextIntId[])
    {
        SessionState session;
        HashMap      marketServer;

        // Context logging is not available yet, so this trace uses the client-level logger.
        if (logger.isEnabledFor(clientId,363))
            logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "WRK", 363, (new StringBuffer().append(" GATEMarketserver[").append(market).append("]")).toString());
             
        
        System.out.println("Create context ......... " );

        // This check comes before any slot is allocated, so returning 5 needs no cleanup.
        if (initialized == false)
        {
            if (logger.isEnabledFor(clientId,101))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 101, "");
            return 5;
        }

        marketServer = (HashMap)config.get(market);
        if (marketServer == null)
        {
            if (logger.isEnabledFor(clientId,102))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 102, "");
            return 2;
        }

        // Grab a free context slot.
        int ctx = allocateSlot();
        // -1 means every context slot is in use.
        if (ctx == -1)
        {
            if (logger.isEnabledFor(clientId,103))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 103, "");
            return 4;
        }
        ReleasableContext releasable = contexts[ctx];

        // Per-context log level: market override -> global config -> default.
        Integer lvl = (Integer)marketServer.get("TRACE_LEVEL");
        if (lvl == null)
        {
            lvl = (Integer)config.get("TRACE_LEVEL");
            if (lvl == null)
                releasable.logLevel = 3;
            else
                releasable.logLevel = lvl.intValue();
        }
        else
        {
            releasable.logLevel = lvl.intValue();
        }
        if (logger.isEnabledFor(releasable.logLevel,353))
            logger.logWithLevelId(releasable.logLevel, "CREATE_CONTEXT_A", "WRK", 353, (new StringBuffer().append("Context_Trace_level[").append(LogLevel.NAMES[releasable.logLevel]).append("]")).toString());
        
        session = new SessionState();

        // Delay for the periodic send timer (default 50).
        int timerDelay = 50;
        try {
            // SEND_TIMER_DELAY is read from the global config, not the market's, and must be an
            // Integer when present.
            Object delayObj = config.get(KEY_SEND_TIMER_DELAY);
            if (delayObj != null) timerDelay = (Integer)delayObj;
            session.connection = new SocketConnection(this, releasable, session, logger, releasable.logLevel, timerDelay);
            session.connection.setMultiPacketEnabled((String)config.get("SEND_MULTIPLE"));
            session.connection.setPeerName(market);
            session.sessionId = ctx;
            session.conn = ctx;
        } catch (ToolMessage ex){
            if (logger.isEnabledFor(clientId,121))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 121, ex.getMessage());
            // From here on, every failure gives back the allocated slot. session.connection may
            // still be null if the constructor threw.
            releaseSlot(ctx, session.connection);
            return 4;
        } catch (ReportTableModel ex){
            if (logger.isEnabledFor(clientId,121))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 121, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 4;
        }

        // Open the TCP connection to the market server.
        try {
            if (false) throw (ArgumentException) null;
            // TCP_PORT and TCP_BUFFER_SIZE are unboxed, so they must be present as Integers in the
            // market config.
            session.connection.connect((String)marketServer.get("TCP_IP"), ((Integer)marketServer.get("TCP_PORT")).intValue(), ((Integer)marketServer.get("TCP_BUFFER_SIZE")).intValue());
        } catch (NamedBase ex){
            if (logger.isEnabledFor(clientId,104))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 104, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ArgumentException ex){
            if (logger.isEnabledFor(clientId,105))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 105, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ConnectionException ex){
            if (logger.isEnabledFor(clientId,106))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 106, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        }

        // Log connection endpoint.
        if (logger.isEnabledFor(releasable.logLevel,307))
            logger.logWithLevelId(releasable.logLevel, "CREATE_CONTEXT_A", "WRK", 307, (new StringBuffer().append((new StringBuffer().append("Server_ip[").append((String)marketServer.get("TCP_IP")).append("]")).toString()).append("Server_port[").append(((Integer)marketServer.get("TCP_PORT")).intValue()).append("]").toString()));

        // Send the reset packet.
        try {
            if (false) throw (ArgumentException) null;
            if (false) throw (ServerError) null;
            // The reset packet is sent only on an open connection. Every failure closes down
            // through releaseSlot and returns 8.
            session.connection.sendResetPacket();
        } catch (ArgumentException ex){
            if (logger.isEnabledFor(clientId,107))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 107, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ServerError ex){
            if (logger.isEnabledFor(clientId,108))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 108, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ConnectionException ex){
            if (logger.isEnabledFor(clientId,109))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 109, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (TextValue ex){
            if (logger.isEnabledFor(clientId,110))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 110, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (NamedValue ex){
            if (logger.isEnabledFor(clientId,111))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 111, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (NamedEntity ex){
            if (logger.isEnabledFor(clientId,112))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 112, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (NamedItem2 ex){
            if (logger.isEnabledFor(clientId,113))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 113, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (TextFilter ex){
            if (logger.isEnabledFor(clientId,114))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 114, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ServerTimeoutException ex){
            if (logger.isEnabledFor(clientId,144))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 144, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        } catch (ReportTableModel ex){
            if (logger.isEnabledFor(clientId,115))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 115, ex.getMessage());
            releaseSlot(ctx, session.connection);
            return 8;
        }

        // Copy tunables from this market's config into the session state.
        Integer val = (Integer)marketServer.get("KEEPALIVE_TIMEOUT");
        // KEEPALIVE_TIMEOUT, the three buffer sizes and APPLICATION_WINDOW_SIZE are required. A
        // missing one returns 4 after giving back the slot.
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,119))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 119, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        session.flags     = val.intValue();
        session.createdAt = Calendar.getInstance();
        session.updatedAt = Calendar.getInstance();
        // The timeout is kept in flags and createdAt is moved that many seconds ahead, while
        // updatedAt stays at now. For example, KEEPALIVE_TIMEOUT 30 gives a createdAt 30 seconds
        // after creation.
        session.createdAt.add(Calendar.SECOND, session.flags);

        if (logger.isEnabledFor(releasable.logLevel,308))
            logger.logWithLevelId(releasable.logLevel, "CREATE_CONTEXT_A", "WRK", 308, "");

        // TRANSACTION_BUFFER_SIZE: capacity of the transaction cache.
        val = (Integer)marketServer.get("TRANSACTION_BUFFER_SIZE");
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,116))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 116, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        // The cache capacities come straight from the config values.
        session.store = new IndexedCache(val.intValue());

        // SUBSCRIPTION_BUFFER_SIZE: capacity of the subscription cache.
        val = (Integer)marketServer.get("SUBSCRIPTION_BUFFER_SIZE");
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,117))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 117, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        session.orders = new IndexedCache(val.intValue());

        // INQUIRE_BUFFER_SIZE: capacity of the inquire cache.
        val = (Integer)marketServer.get("INQUIRE_BUFFER_SIZE");
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,118))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 118, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        session.trades = new IndexedCache(val.intValue());

        // The slot table always has 65536 entries, whatever the market config says.
        session.slots    = new Slot[65536];
        session.startTime = 0;
        session.cacheMap  = new HashMap();
        session.ordersMap = new HashMap();
        session.tradesMap = new HashMap();

        // APPLICATION_WINDOW_SIZE: max in-flight transactions.
        session.pending = new LinkedList();
        val = (Integer)marketServer.get("APPLICATION_WINDOW_SIZE");
        if (val == null)
        {
            if (logger.isEnabledFor(clientId,120))
                logger.logWithLevelId(clientId, "CREATE_CONTEXT_A", "KO", 120, "");
            releaseSlot(ctx, session.connection);
            return 4;
        }
        // maxSize bounds the pending list, and threshold starts at zero.
        session.maxSize  = val.intValue();
        session.threshold = 0;

        // Return the context id to the user.
        contextId[0]    = ctx;
        contextIntId[0] = ctx;

        // Save session state inside the context for later lookup.
        releasable.state = session;

        if (releasable.isLogEnabled(logger,353))
            releasable.logWithContext(logger, "CREATE_CONTEXT_A", "OK", 353, (new StringBuffer().append((new StringBuffer().append("GATEMarket_Server[").append(market).append("]")).toString()).append(" Context[").append(ctx).append("]").toString()));
            
        return 0;
    }

    /** Dispatches the ticket stored under the given id to the session listener, according to
     *  the ticket's type, and removes the ticket afterwards. A disconnect ticket may also
     *  release the context and close its connection.
     *
     *  @param  session session state
     *  @param  context context owning the session
     *  @param  contextId context id, used for logging
     *  @param  solicitationId ticket id
     *  @param  chunk value passed on to the listener
     *  @return 0 on success, otherwise an error code
     */
    public int dispatchEvent(SessionState session, ReleasableContext context, long contextId, long solicitationId, long chunk)
    {
        Ticket ticket;
        
        synchronized(callbackQueue)
        {
            // The ticket id is narrowed to int to index the table. The table is locked only for
            // this lookup and for the removal below, so the listener callbacks run without holding
            // the callbackQueue lock.
            ticket = (Ticket)callbackQueue.get((int)solicitationId);
        }

        // Unknown tickets are ignored.
        if(ticket != null)
        {
            if (context.logLevel ==  4 && context.isLogEnabled(logger,350))
                context.logWithContext(logger, "DISPATCH_A", "WRK", 350, "");
            
            // The ticket's count selects the listener callback. Values outside 0 to 13 call
            // nothing, but the ticket is still removed below.
            switch (ticket.count) {
                case 0:
                {
                    int[] appStatus = new int[1];
                    int result = getIntFields(solicitationId,appStatus);
                    // Status 3 here is the same value that notifyMarketStatus passes to
                    // throwMarketStatus. It leads to stopping the sender and then releasing the
                    // context.
                    if(result == 0 && appStatus[0] == 3){
                        // Stop sending before the listener is told of the disconnect.
                        session.connection.stopSender();
                        if(session.connection.multiPacketEnabled) session.connection.clearMultiPacketBuffer();
                    }
                    session.session.onDisconnect(session.sessionId, solicitationId, chunk);

                    // When the status cannot be read, the listener has already been called, and
                    // this returns before the ticket removal at the end of the method.
                    if (result != 0)
                        return 0;

                    if(appStatus[0] == 3){
                        // Release the context and close its connection.
                        try
                        {
                            context.beginRelease();
                        }
                        catch (ContextBusyException ex)
                        {
                            if (context.isLogEnabled(logger,142))
                                context.logWithDefault(logger, "dispatch", 142, ex.getMessage());
                            return 4;
                        }
                        catch (ReleaseException ex)
                        {
                            if (context.isLogEnabled(logger,143))
                                context.logWithDefault(logger, "dispatch", 143, ex.getMessage());
                            return 4;
                        }
                        try{
                            if (session == null)
                            {
                                if (context.isLogEnabled(logger,125))
                                    context.logWithDefault(logger, "dispatch", 125, "");
                                return 7;
                            }

                            try
                            {
                                if (false) throw (ArgumentException) null;
                                if (false) throw (ServerError) null;
                                session.connection.disconnect();
                            }
                            catch (ArgumentException ex)
                            {
                                if (context.isLogEnabled(logger,139))
                                    context.logWithDefault(logger, "dispatch", 139, ex.getMessage());
                                return 4;
                            }
                            catch (ServerError ex)
                            {
                                if (context.isLogEnabled(logger,140))
                                    context.logWithDefault(logger, "dispatch", 140, ex.getMessage());
                                return 4;
                            }
                            catch (ReportTableModel ex)
                            {
                                if (context.isLogEnabled(logger,141))
                                    context.logWithDefault(logger, "dispatch", 141, ex.getMessage());
                                return 4;
                            }
                        
                            if (context.isLogEnabled(logger,302))
                                context.logWithDefault(logger, "dispatch", 302, "");
                            // Clearing state is what the later check on context.state uses to
                            // choose between context logging and client logging.
                            context.state = null;
                            context.closed = false;
                            System.gc();
                            if(logger.isEnabledFor(clientId,312))
                                logger.logWithLevelId(clientId, "DISPATCH_A", "WRK", 312, (new StringBuffer().append("context[").append(contextId).append("]").toString()));
                        }finally {
                            // endRelease runs only after beginRelease succeeded, because both
                            // failures of beginRelease return before this try. Every exit from the
                            // block, including the error returns, ends the release.
                            context.endRelease();    
                        }
                    }
                    break;
                }
                case 1:
                    session.session.onConnect(session.sessionId, solicitationId, chunk);
                    break;
                case 2:
                    session.session.onTransactionCreated(session.sessionId, solicitationId, chunk);
                    break;
                case 3:
                    session.session.onSubmitResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 4:
                    session.session.onCancelResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 5:
                    session.session.onInquireResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 6:
                    session.session.onInquireData(session.sessionId, solicitationId, chunk);
                    break;
                case 7:
                    session.session.onSetNotificationPeriod(session.sessionId, solicitationId, chunk);
                    break;
                case 8:
                    session.session.onSubscribed(session.sessionId, solicitationId, chunk);
                    break;
                case 9:
                    session.session.onUnsubscribed(session.sessionId, solicitationId, chunk);
                    break;
                case 10:
                    session.session.onSubscribeStatus(session.sessionId, solicitationId, chunk);
                    break;
                case 11:
                    session.session.onTradeResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 12:
                    session.session.onRejectResponse(session.sessionId, solicitationId, chunk);
                    break;
                case 13:
                    session.session.onAliveResponse(session.sessionId, solicitationId, chunk);
                    break;
            }

            // After a disconnect release, context.state is null, so the exit trace goes through
            // the client-level logger instead.
            if (context.logLevel == 4 ){
                if(context.state != null)
                {
                    if(context.isLogEnabled(logger,351))
                        context.logWithContext(logger, "DISPATCH_A", "WRK", 351, "");
                }
                else
                    if(logger.isEnabledFor(clientId,351))
                        logger.logWithLevelId(clientId, "DISPATCH_A", "WRK", 351, "");
            }
        
            synchronized(callbackQueue)
            {
                // Remove the ticket from the table.
                callbackQueue.remove((int)solicitationId);
            }
        }
        
        return 0;
    }
    
    
    /** Handles a market status notification for the session: stops the sender, notifies the
     *  listener with status 3, then releases the context and closes its connection.
     *
     *  @param state session state
     *  @return 0 on success, 7 for an invalid context, 4 if releasing or disconnecting fails
     */
    public synchronized int notifyMarketStatus(SessionState state)
    {
        // The sender is stopped before the listener is notified and before the disconnect, the
        // same order dispatchEvent uses for status 3.
        state.connection.stopSender();
        if(state.connection.multiPacketEnabled) state.connection.clearMultiPacketBuffer();
        
        ReleasableContext context;
        long contextFitken;

        // lastUpdate is read under the session's own lock and passed on to throwMarketStatus.
        synchronized (state)
        {
            contextFitken = state.lastUpdate;
        }
        String location = "MARKET_STATUS_NOTIFICATION";

        if(logger.isEnabledFor(clientId,359))
            logger.logWithLevelId(clientId, location, "WRK", 359, "");
        
        long sessionId = state.sessionId;
        try
        {
            // The session id equals the context slot index assigned in getMarketData. An id
            // outside the array returns 7 without releasing anything.
            context = contexts[(int)sessionId];
        }
        catch (IndexOutOfBoundsException ex)
        {
            if (logger.isEnabledFor(clientId,122))
                logger.logWithLevelId(clientId, location, "KO", 122, "Exception IndexOutOfBoundsException. INVALID CONTEXT");
        
            return 7;
        }
        catch (NullPointerException ex)
        {
            if (logger.isEnabledFor(clientId,123))
                logger.logWithLevelId(clientId, location, "KO", 123, "Exception IndexOutOfBoundsException. INVALID CONTEXT");
        
            return 7;
        }
        
        if (context.isLogEnabled(logger,359))
            context.logWithDefault(logger, location, 359, " Calling ThrowMarketStatusNotification ...");
        
        // The listener is notified with status 3 before the context is released, so it still sees
        // a live context.
        throwMarketStatus(state, 3, contextFitken);
        if (context.isLogEnabled(logger,359))
            context.logWithDefault(logger, location, 359, " Called ThrowMarketStatusNotification");
        
        try
        {
            if (context.isLogEnabled(logger,359))
                context.logWithDefault(logger, location, 359, " Releasing Context Prologue.....");
            
            // If the context is busy or cannot be released, this returns 4, and the connection
            // stays open and the state stays set.
            context.beginRelease();
            
            if (context.isLogEnabled(logger,359))
                context.logWithDefault(logger, location, 359, " Releasing Context Prologue OK");
        }
        catch (ContextBusyException ex)
        {
            if (context.isLogEnabled(logger,142))
                context.logWithDefault(logger, location, 142, ex.getMessage());
            return 4;
        }
        catch (ReleaseException ex)
        {
            if (context.isLogEnabled(logger,143))
                context.logWithDefault(logger, location, 143, ex.getMessage());
            return 4;
        }

        try
        {
            try
            {
                if (false) throw (ArgumentException) null;
                if (false) throw (ServerError) null;
                if (context.isLogEnabled(logger,359))
                    context.logWithDefault(logger, location, 359, " Disconnecting.....");
                
                state.connection.disconnect();
                
                if (context.isLogEnabled(logger,359))
                    context.logWithDefault(logger, location, 359, " Disconnect OK");
            }
            catch (ArgumentException ex) {
                if (context.isLogEnabled(logger,139))
                    context.logWithDefault(logger, location, 139, ex.getMessage());
                return 4;
            }
            catch (ServerError ex) {
                if (context.isLogEnabled(logger,140))
                    context.logWithDefault(logger, location, 140, ex.getMessage());
                return 4;
            }
            catch (ReportTableModel ex) {
                if (context.isLogEnabled(logger,141))
                    context.logWithDefault(logger, location, 141, ex.getMessage());
                return 4;
            }
    
            if (context.isLogEnabled(logger,359))
                context.logWithDefault(logger, location, 359, " CONNECTION CLOSED. RELEASING MEMORY...");
            
            // The state is dropped only after a successful disconnect. A disconnect error returns
            // 4 and keeps the state.
            context.state = null;
            context.closed = false;
            System.gc();
            if(context.isLogEnabled(logger,359))
                context.logWithContext(logger, location, "OK", 359, (new StringBuffer().append("RELEASED context[").append(sessionId).append("]").toString()));
        }
        finally {
            context.endRelease();
        }

        return 0;

    }

}
