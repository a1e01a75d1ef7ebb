package unnamed;

/**
 * Handles the server replies for the client contexts and feeds the
 * resulting tickets into the callback queue.
 */
public class ClientRequestHandler implements ApiFunctions {

    /** Logger for trace messages. */
    TraceLogger logger;

    /**
     * Client contexts. The array index is the client context identifier.
     */
    ReleasableContext[] contexts;

    /**
     * Queue gathering the tickets built from server replies, to be
     * delivered to the callbacks. Access is synchronized on the queue.
     */
    IndexedCache callbackQueue;

    int[] channelIds;

    /** Maps the status codes of server replies to the codes put in the tickets. */
    int[] codeMap;

    /** Reflects the initialized state of this instance. */
    boolean initialized;

    /** The client identifier. */
    int clientId;

    private static String tag;

    /* =================================================================
     * Private non-API functions
     * ================================================================= */

    /**
     * Method to process the ON_SVR_DISCONNECT events.
     *
     * @param reply The disconnect reply from the server.
     * @throws CallbackException - as result of callback queue feeding.
     */
    int disconnect(
            ReplyMessage reply, long contextIndex) throws CallbackException, ApplicationException {

        // getting the context reference
        String funcName = "ON_SVR_DISCONNECT";
        // The index is narrowed to int; an out-of-range index throws
        // ArrayIndexOutOfBoundsException instead of returning a code.
        ReleasableContext ctx = contexts[(int) contextIndex];

        SessionState session = ctx.session;
        long status, tempLong;
        synchronized (session) {
            status = session.state;
        }

        synchronized (session) {
            session.counter = 0L;
        }
        // The reply is valid only while the session is in state 3 (disconnecting); any other state
        // is fatal and nothing is queued.
        if (status != 3L) {   // no disconnect requested
            if (ctx.isLogEnabled(logger, 183)) {
                ctx.log(logger, funcName, "FTL", 183, "");
            }
            throw new ApplicationException();
        } else {               // disconnect was requested
            synchronized (session) {
                tempLong = session.disconnectSequence;
            }

            // A reply whose sequence number differs from the one stored for the disconnect resets
            // the session to state 0, so the connection process restarts.
            if (reply.getSequenceNumber() != tempLong) {  // sequence number mismatch
                synchronized (session) {    // reset the connection process
                    session.state = 0L;
                }
                throw new ApplicationException();
            } else {
                // handle the various server provided reply types

                int rep = reply.getStatus();
                // Status codes 1, 8 and 10 count as acceptance and put the session back to state
                // 0; any other status puts it in state 2, so the client stays on-line.
                switch (rep) {
                    case 8:
                    case 10:
                    case 1:
                        synchronized (session) {
                            session.state = 0L;
                        }
                        if (ctx.isLogEnabled(logger, 353)) {
                            ctx.log(logger, funcName, "OK", 353, "Request Accepted");
                        }
                        break;
                    default:
                        synchronized (session) {
                            session.state = 2L;
                        }
                        if (ctx.isLogEnabled(logger, 354)) {
                            ctx.log(logger, funcName, "KO", 354, "Request Rejected");
                        }
                }

                // Create and initialize Ticket object for queue
                Ticket ticket = new Ticket();
                synchronized (session) {
                    ticket.timestamp = session.timestamp;
                }
                ticket.count = 2;
                ticket.payload = new TextRecord();
                ((TextRecord) ticket.payload).code = mapStatusCode(rep);
                ((TextRecord) ticket.payload).message = reply.getMessage();

                // Add ticket to queue; a failed addition is reported as an error
                long ticketNumber;
                // Additions to the queue are serialized on the queue itself; -1 means the ticket
                // was not stored.
                synchronized (callbackQueue) {
                    ticketNumber = callbackQueue.add(ticket);
                }
                if (ticketNumber == -1L) {
                    if (ctx.isLogEnabled(logger, 148)) {
                        ctx.log(logger, funcName, "FTL", 148, "");
                    }
                    // Code 4 reports a queue failure; the session state has already been changed
                    // above.
                    return 4;
                }
                long timestamp;
                synchronized (session) {
                    timestamp = session.callbackHandle;
                }
                // On success the ticket number is delivered by throwing, so the normal result of
                // this method is a CallbackException, not a return value.
                throw new CallbackException(ticketNumber, timestamp);
            }
        }
    }

    /**
     * Method to process a subscription.
     *
     * @param response The subscription request response message from the server.
     * @throws CallbackException - as result of callback queue feeding.
     */
    int subscribe(
            ResponseMessage response,
            long contextIndex) throws CallbackException, ApplicationException {

        // getting the context reference
        String funcName = "ON_SVR_SUBSCRIBE";
        ReleasableContext ctx = contexts[(int) contextIndex];

        SessionState session = ctx.session;

        // The pending counter is decremented before any check, so a reply that is later rejected
        // still counts as answered.
        decrementPending(session);

        /* the reply is only handled while the client is on-line or disconnecting */
        long currentStatus;
        synchronized (session) {
            currentStatus = session.state;
        }
        // Only states 2 (on-line) and 3 (disconnecting) are processed; other states drop the reply
        // and return 0 without queueing a ticket.
        if (currentStatus != 2L
                && currentStatus != 3L) {
            if (ctx.isLogEnabled(logger, 151)) {
                ctx.log(logger, funcName, "FTL", 151, "");
            }
            return 0;
        }

        // The sequence number indexes requestSlots directly; negative or too large values give a
        // null slot and so a fatal error.
        int msgSn = response.getSequenceNumber();

        // getting the correct subscription request
        Slot slot = (msgSn >= 0 && msgSn < session.requestSlots.length)
                ? session.requestSlots[msgSn] : null;

        // the correct request type must be found in the pointed slot
        if (slot == null || slot.type != 1) {
            if (ctx.isLogEnabled(logger, 169)) {
                String str = "";
                if (slot == null) {
                    str += "Sequence_Number[" + msgSn + "]";
                } else {
                    str += "Sequence_Number[" + msgSn + "]";
                    str += "Request_type[" + slot.type + "]";
                }
                ctx.log(logger, funcName, "FTL", 169, str);
            }
            throw new ApplicationException();
        }

        DetailedMetrics db = (DetailedMetrics) slot.request;

        // NULLify the parameters of the current slot
        synchronized (session) {
            // The slot is cleared before the contents are checked, so a reply is consumed at most
            // once even when it is then dropped.
            session.requestSlots[msgSn] = null;
        }

        if (db == null) {
            if (ctx.isLogEnabled(logger, 172)) {
                ctx.log(logger, funcName, "FTL", 172, "");
            }
            return 0;
        }

        // The request must still be in latency state 1; otherwise the reply is ignored.
        if (db.getLatency() != 1L) {
            if (ctx.isLogEnabled(logger, 162)) {
                ctx.log(logger, funcName, "FTL", 162, "");
            }
            return 0;
        }

        long id = db.getMsgOut();   // get the local subscription request id

        // Find the subscription object referenced in the message
        SubscriptionRecord db1 = null;
        synchronized (session) {
            // The local id is narrowed to int to look up the local subscription.
            db1 = (SubscriptionRecord) session.localSubscriptions.get((int) id);
        }
        if (db1 == null) {
            if (ctx.isLogEnabled(logger, 184)) {
                ctx.log(logger, funcName, "FTL", 184, "");
            }
            return 0;
        }

        // store the remote id
        boolean accepted;
        int status = response.getStatus();
        long remoteId = response.getRemoteId();
        db1.setBytesOut(remoteId);  //store remote identifier
        // As for disconnect, status 1, 8 or 10 means accepted; msgIn records 1 for accepted and 0
        // for rejected.
        switch (status) {
            case 8:
            case 10:
            case 1:
                db1.setMsgIn(1L);
                accepted = true;
                break;
            default:
                db1.setMsgIn(0L);
                accepted = false;
                break;
        }
        db1.setLatency(1L);
        if (ctx.isLogEnabled(logger, 36)) {
            String str = "Status[FREE]";
            str += " ID[" + db1.getBytesIn() + "]";
            ctx.log(logger, funcName, "WRK", 36, str);
        }

        // Add the subscription to the map keyed by remote id
        synchronized (session) {
            // Only accepted subscriptions are indexed by remote id, so later lookups by remote id
            // never find a rejected one.
            if (accepted) {
                session.remoteSubscriptions.put(
                        new Integer((int) remoteId),
                        db1);
            }
        }

        long refreshId = response.getRefreshId(); // get subscription refreshId sent by server
        db.setBytesOut(refreshId);  // store the refresh identifier
        db.setMsgIn(1L);
        // On rejection the refresh id slot held under bytesIn is freed so it can be reused; on
        // acceptance the request moves to latency 2 and is indexed by refresh id.
        if (!accepted) {
            if (ctx.isLogEnabled(logger, 166)) {
                ctx.log(logger, funcName, "KO", 166, "");
            }
            session.refreshIds.release((int) db.getBytesIn());  // mark the refresh id as free
        } else {    // We subscribed ok, mark the refresh id in use.
            if (ctx.isLogEnabled(logger, 167)) {
                String str = "Local_Id[" + id + "]";
                str += " Remote_Id[" + remoteId + "]";
                ctx.log(logger, funcName, "OK", 167, str);
            }
            if (ctx.isLogEnabled(logger, 163)) {
                String str = "Local_Id[" + db.getBytesIn() + "]";
                str += "Remote_Id[" + refreshId + "]";
                ctx.log(logger, funcName, "OK", 163, str);
            }

            db.setLatency(2); // mark it as subscribed
            // Add subscription to session's subscription map
            synchronized (session) {
                session.refreshSubscriptions.put(new Integer((int) refreshId), db);
            }
        }

        // Create and initialize Ticket object for queue
        Ticket ticket = new Ticket();
        // Unlike disconnect, the session timestamp is read here without holding the session lock.
        ticket.timestamp = session.timestamp;
        ticket.count = 6;
        ticket.payload = new Order();
        ((Order) ticket.payload).timestamp = db.getBytesIn();  // local Id
        ((Order) ticket.payload).code = mapStatusCode(response.getStatus());
        ((Order) ticket.payload).message = response.getMessage();

        // Add ticket to queue; a failed addition is reported as an error
        long ticketNumber;
        synchronized (callbackQueue) {
            ticketNumber = callbackQueue.add(ticket);
        }
        if (ticketNumber == -1L) {
            if (ctx.isLogEnabled(logger, 148)) {
                ctx.log(logger, funcName, "FTL", 148, "");
            }
            return 4;
        }
        // Successful queueing is signalled by throwing, with the request's error value as the
        // second argument.
        throw new CallbackException(ticketNumber, db.getErrors());
    }

    /**
     * Method to set the quote feeding period.
     *
     * @param subscriptionReply The period setting result
     * message returned from the server.
     * @throws CallbackException - as result of callback queue feeding.
     */
    int setNotificationPeriod(
            SubscriptionReplyMessage subscriptionReply,
            long contextIndex) throws CallbackException, ApplicationException {

        // getting the context reference
        String funcName = "ON_SVR_SET_NOTIFICATION_PERIOD";
        ReleasableContext ctx = contexts[(int) contextIndex];

        SessionState session = ctx.session;
        // As for subscribe, the pending counter drops before the state and slot checks.
        decrementPending(session);

        /* the reply is only handled while the client is on-line or disconnecting */
        long currentStatus;
        synchronized (session) {
            currentStatus = session.state;
        }
        if (currentStatus != 2L
                && currentStatus != 3L) {
            if (ctx.isLogEnabled(logger, 151)) {
                ctx.log(logger, funcName, "FTL", 151, "");
            }
            return 0;
        }

        int msgSn = subscriptionReply.getSequenceNumber();

        // getting the correct subscription reference
        Slot slot = (msgSn >= 0 && msgSn < session.requestSlots.length)
                ? session.requestSlots[msgSn] : null;

        // check the request type
        if (slot == null || slot.type != 1) {
            if (ctx.isLogEnabled(logger, 169)) {
                String str = "";
                if (slot == null) {
                    str += "Sequence_Number[" + msgSn + "]";
                } else {
                    str += "Sequence_Number[" + msgSn + "]";
                    str += " Request_type[" + slot.type + "]";
                }
                ctx.log(logger, funcName, "FTL", 169, str);
            }
            throw new ApplicationException();
        }

        DetailedMetrics db = (DetailedMetrics) slot.request;

        // nullify the parameters of the current slot
        synchronized (session) {
            session.requestSlots[msgSn] = null;
        }

        if (db == null) {
            if (ctx.isLogEnabled(logger, 172)) {
                ctx.log(logger, funcName, "FTL", 172, "");
            }
            return 0;
        }

        // Peak is cleared as soon as the slot is confirmed, before the ticket is queued, so it
        // stays cleared even if queueing fails.
        db.setPeak(0L);
        // Create and initialize Ticket object for queue
        Ticket ticket = new Ticket();
        ticket.timestamp = session.timestamp;
        // Each reply kind uses its own ticket count: 2 for disconnect, 6 for subscribe, 11 here.
        ticket.count = 11;
        ticket.payload = new Quote();
        ((Quote) ticket.payload).timestamp = db.getBytesIn(); // get localId
        ((Quote) ticket.payload).code = mapStatusCode(subscriptionReply.getStatus());
        ((Quote) ticket.payload).message = subscriptionReply.getMessage();

        // Add ticket to queue; a failed addition is reported as an error
        long ticketNumber;
        synchronized (callbackQueue) {
            ticketNumber = callbackQueue.add(ticket);
        }
        if (ticketNumber == -1L) {
            if (ctx.isLogEnabled(logger, 148)) {
                ctx.log(logger, funcName, "FTL", 148, "");
            }
            return 4;
        }
        if (ctx.isLogEnabled(logger, 185)) {
            ctx.log(logger, funcName, "OK", 185, "");
        }
        throw new CallbackException(ticketNumber, db.getErrors());
    }

    /**
     * Translates a server status to a ticket code; a status outside codeMap, including a negative
     * one, raises ApplicationException instead of an index error.
     */
    private int mapStatusCode(int status) throws ApplicationException {
        if (status < 0 || status >= codeMap.length) {
            throw new ApplicationException();
        }
        return codeMap[status];
    }

    @Override
    protected void finalize() throws Throwable {
        // The logger is closed when this instance is reclaimed, so it must not be shared with
        // objects that outlive it.
        logger.close();
        super.finalize();
    }

    public int multiReceive(
            long contextIndex,
            int millis,
            int[] aiErrorCode) {

        String funcName = "multiReceive";

        // Check the function was initialized and log an error if it wasn't
        if (!initialized) {
            if (logger.isEnabledFor(clientId, 101)) {
                logger.logWithCategoryId(clientId, funcName, 101, "");
            }
            // Code 5 means the instance is not initialized; nothing else is checked.
            return 5;
        } /* if (!initialized) */

        ReleasableContext ctx;
        SessionState session;
        // Bad indexes and empty context entries are turned into code 7 by catching the runtime
        // exceptions.
        try {
            // getting the context reference
            ctx = contexts[(int) contextIndex];
            session = ctx.session;
        } catch (IndexOutOfBoundsException e) {
            if (logger.isEnabledFor(clientId, 122)) {
                logger.logWithCategoryId(clientId, funcName, 122, "");
            }
            return 7;
        } catch (NullPointerException e) {
            if (logger.isEnabledFor(clientId, 123)) {
                logger.logWithCategoryId(clientId, funcName, 123, "");
            }
            return 7;
        } /* try/catch */

        if (ctx.logLevel == 4) {
        }

        // The context is acquired before the session is used; a busy context returns 11 without
        // waiting.
        try {
            // Acquire context to protect from other threads
            ctx.acquire();
        } catch (ContextBusyException e) {
            // Log an error saying we failed to acquire the context.
            if (logger.isEnabledFor(clientId, 124)) {
                logger.logWithCategoryId(clientId, funcName, 124, "");
            }
            return 11;
        }

        // The release in finally runs on every exit from this block, including the early return
        // for a null session.
        try {
            if (session == null) {
                if (logger.isEnabledFor(clientId, 125)) {
                    String str = "context[" + contextIndex + "]";
                    logger.logWithCategoryId(clientId, funcName, 125, str);
                }
                return 7;
            }
            try {
                // The receive result is stored in the first element of aiErrorCode, which must
                // therefore have at least one element; argument and server errors are swallowed,
                // leaving it unchanged, and the method still returns 0.
                aiErrorCode[0] = session.connection.receive(millis);
            } catch (ArgumentException e) {
            } catch (ServerError e) {
            }
        } finally {
            // No matter what happens the context lock must be released
            ctx.release();
        } /* finally */

        return 0;
    }
}
