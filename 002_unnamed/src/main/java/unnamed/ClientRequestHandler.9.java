package unnamed;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

public class ClientRequestHandler implements ApiFunctions {

    TraceLogger logger;
    ReleasableContext[] contexts;
    IndexedCache callbackQueue;
    int[] channelIds;
    int[] statusCodes;
    int[] codeMap;
    int clientId;
    private boolean closed = false;

    @Override
    public int getDoubleValues(long timeStamp, String key, double[] value) {
        // The type lookup runs first and already validates timeStamp and the ticket, so the later
        // range and null checks repeat it and could only fail if the queue changed in between.
        int _return;
        int[] type = new int[1];
        if (value == null) {
            return 16;
        }
        if ((_return = getNotificationType(timeStamp, type)) != 0) {
            return _return;
        }
        if (timeStamp < 0L || timeStamp >= callbackQueue.getCount()) {
            if (logger.isEnabledFor(clientId, 400)) {
                logger.logWithLevelId(clientId, "GET_VALUE_DOUBLE_A", "KO", 400, "");
            }
            return 3;
        }
        Ticket ticket = (Ticket) callbackQueue.get((int) timeStamp);
        if (ticket == null) {
            if (logger.isEnabledFor(clientId, 401)) {
                logger.logWithLevelId(clientId, "GET_VALUE_DOUBLE_A", "KO", 401, "");
            }
            return 3;
        }
        // ticket.timestamp holds the owning session id, used here as an index into contexts.
        ReleasableContext context = contexts[(int) ticket.timestamp];
        String values;
        // Only type 9 (InstrumentRef) and type 10 (Instrument) carry a key/value string; any other
        // type returns 16.
        switch (type[0]) {
            case 9:
                values = ((InstrumentRef) ticket.payload).exchange;
                break;
            case 10:
                values = ((Instrument) ticket.payload).exchange;
                break;
            default:
                if (context.isLogEnabled(logger, 402)) {
                    context.logWithContext(logger, "GET_VALUE_DOUBLE_A", "KO", 402, "");
                }
                return 16;
        }
        // entries look like key=<type digit><value>; type 3 is a double
        StringTokenizer keys = new StringTokenizer(values, ";");
        while (keys.hasMoreTokens()) {
            StringTokenizer k = new StringTokenizer(keys.nextToken(), "=");
            // Keys are compared exactly. A key that is absent leaves value[0] untouched and still
            // returns 0, so callers cannot tell a miss from a hit.
            if (!k.nextToken().equals(key)) {
                continue;
            }
            String v = k.nextToken();
            // The first character of the value is a type digit; e.g. "px=3101.5" yields 101.5,
            // while "px=2abc" returns 12.
            char t = v.charAt(0);
            v = v.substring(1);
            if (3 != Character.getNumericValue(t)) {
                return 12;
            }
            try {
                value[0] = Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 12;
            }
            break;
        }
        if (logger.isEnabledFor(clientId, 353)) {
            String msg = "value[" + value[0] + "]";
            logger.logWithLevelId(clientId, "GET_VALUE_DOUBLE_A", "OK", 353, msg);
        }
        return 0;

    }

    public int getNotificationType(long timeStamp, int[] type) {
        if (type == null) {
            return 16;
        }
        if (timeStamp < 0L || timeStamp >= callbackQueue.getCount()) {
            if (logger.isEnabledFor(clientId, 400)) {
                logger.logWithLevelId(clientId, "GET_NOTIFYCATION_TYPE", "KO", 400, "");
            }
            return 3;
        }
        Ticket ticket = (Ticket) callbackQueue.get((int) timeStamp);
        if (ticket == null) {
            if (logger.isEnabledFor(clientId, 401)) {
                logger.logWithLevelId(clientId, "GET_NOTIFYCATION_TYPE", "KO", 401, "");
            }
            return 3;
        }
        // ticket.count stores the notification type: 0 is status flags, 1 is connect or error, 3
        // is transaction status, 5 is submit, 13 is binary submit.
        type[0] = ticket.count;
        return 0;
    }

    /**
     * Returns null for an out-of-range sequence number so callers can treat it the same as an
     * empty slot.
     */
    private static Slot slotAt(SessionState state, int sequenceNumber) {
        if (sequenceNumber < 0 || sequenceNumber >= state.slots.length) {
            return null;
        }
        return state.slots[sequenceNumber];
    }

    /**
     * Despite its name, closed == true marks a slot as taken. The scan stops at the first null or
     * free entry and returns -1 when all contexts.length slots are in use; e.g. with 4 slots and
     * 0–3 taken, the result is -1.
     */
    synchronized int allocateSlot() {
        int i;
        for (i = 0; i < contexts.length; i++) {
            if (contexts[i] == null || !contexts[i].closed) {
                break;
            }
        }
        if (i == contexts.length) {
            return -1;
        }
        if (contexts[i] == null) {
            contexts[i] = new ReleasableContext();
        }
        // The slot is marked taken while the lock is held, so two concurrent callers cannot get
        // the same index.
        contexts[i].closed = true;
        return i;
    }

    /**
     * This method is not synchronized and runs after the socket is closed; the slot becomes
     * reusable only once closed is reset to false.
     */
    void releaseSlot(int contextId, SocketConnection nbAPI) {
        try {
            if (nbAPI != null) {
                nbAPI.closeSocket();
            }
        } catch (IOException ex) {
            // a failed close still frees the slot
        }
        contexts[contextId].closed = false;
    }

    @Override
    public int getMarketResponse(long timeStamp, int[] reply, String[] specification) {
        int _return;
        int[] type = new int[1];
        if (reply == null) {
            return 16;
        }
        if (specification == null) {
            return 16;
        }
        if ((_return = getNotificationType(timeStamp, type)) != 0) {
            return _return;
        }
        if (timeStamp < 0L || timeStamp >= callbackQueue.getCount()) {
            if (logger.isEnabledFor(clientId, 400)) {
                logger.logWithLevelId(clientId, "GET_MARKET_RESPONSE_A", "KO", 400, "");
            }
            return 3;
        }
        Ticket ticket = (Ticket) callbackQueue.get((int) timeStamp);
        if (ticket == null) {
            if (logger.isEnabledFor(clientId, 401)) {
                logger.logWithLevelId(clientId, "GET_MARKET_RESPONSE_A", "KO", 401, "");
            }
            return 3;
        }
        ReleasableContext context = contexts[(int) ticket.timestamp];
        switch (type[0]) {
            case 1:
                reply[0] = ((ErrorRecord) ticket.payload).code;
                specification[0] = ((ErrorRecord) ticket.payload).message;
                break;
            case 2:
                reply[0] = ((ReplyRecord) ticket.payload).code;
                specification[0] = ((ReplyRecord) ticket.payload).message;
                break;
            case 5:
            // Types 5 and 13 both hold a Trade, from onSubmit and onSubmitBinary respectively.
            case 13:
                reply[0] = ((Trade) ticket.payload).code;
                specification[0] = ((Trade) ticket.payload).message;
                break;
            case 6:
                reply[0] = ((SubscriptionReply) ticket.payload).code;
                specification[0] = ((SubscriptionReply) ticket.payload).message;
                break;
            case 7:
                reply[0] = ((SubscriptionChange) ticket.payload).code;
                specification[0] = ((SubscriptionChange) ticket.payload).message;
                break;
            case 8:
                reply[0] = ((ResultRecord) ticket.payload).code;
                specification[0] = ((ResultRecord) ticket.payload).message;
                break;
            case 11:
                reply[0] = ((SubscriptionResult) ticket.payload).code;
                specification[0] = ((SubscriptionResult) ticket.payload).message;
                break;
            default:
                if (context.isLogEnabled(logger, 402)) {
                    context.logWithContext(logger, "GET_MARKET_RESPONSE_A", "KO", 402, "");
                }
                return 16;
        }
        if (logger.isEnabledFor(clientId, 353)) {
            String msg = "pReply[" + reply[0] + "]";
            msg = msg + " specification[" + specification[0] + "]";
            logger.logWithLevelId(clientId, "GET_MARKET_RESPONSE_A", "OK", 353, msg);
        }
        return 0;
    }

    @Override
    public int initRequest(String name, int type, RequestMessage request) {
        // initRequest resets the parameters to an empty string and clears the link, so
        // addParameter always appends to a non-null base after it.
        request.setName(name);
        request.setType(type);
        request.setParameters("");
        request.setLinked(false);
        return 0;
    }

    @Override
    public int setParameters(RequestMessage request, String parameters) {
        request.setParameters(parameters);
        return 0;
    }

    @Override
    public int addParameter(RequestMessage request, String key, String value) {
        if (request == null) {
            return 16;
        }
        if (key == null) {
            return 16;
        }
        // Parameters build up as "key=value;" pairs. The value is not escaped, so a value
        // containing ';' or '=' corrupts the later parsing.
        String parameters = request.getParameters();
        if (parameters == null) {
            request.setParameters(key + '=' + value + ';');
        } else {
            request.setParameters(parameters + key + '=' + value + ';');
        }
        return 0;
    }

    @Override
    public int addParameter(RequestMessage request, String key, long value) {
        if (request == null) {
            return 16;
        }
        if (key == null) {
            return 16;
        }
        String parameters = request.getParameters();
        if (parameters == null) {
            request.setParameters(key + '=' + value + ';');
        } else {
            request.setParameters(parameters + key + '=' + value + ';');
        }
        return 0;
    }

    @Override
    public int addParameter(RequestMessage request, String key, int value) {
        if (request == null) {
            return 16;
        }
        if (key == null) {
            return 16;
        }
        String parameters = request.getParameters();
        if (parameters == null) {
            request.setParameters(key + '=' + value + ';');
        } else {
            request.setParameters(parameters + key + '=' + value + ';');
        }
        return 0;
    }

    @Override
    public int addParameter(RequestMessage request, String key, double value) {
        if (request == null) {
            return 16;
        }
        if (key == null) {
            return 16;
        }
        String parameters = request.getParameters();
        // At most six decimals are kept, e.g. 1.23456789 becomes "1.234568" and 2.0 becomes "2".
        // DecimalFormat uses the default locale, which may use a decimal comma.
        String formatted = new DecimalFormat("#.######").format(value);
        if (parameters == null) {
            request.setParameters(key + '=' + formatted + ';');
        } else {
            request.setParameters(parameters + key + '=' + formatted + ';');
        }
        return 0;
    }

    @Override
    public int linkRequest(RequestMessage request, long linkedId) {
        if (request == null) {
            return 16;
        }
        request.setLinked(true);
        request.setLinkedId(linkedId);
        return 0;
    }

    @Override
    public int getSubscriptionId(long timeStamp, long[] subscriptionId) {
        int _return;
        int[] type = new int[1];
        if (subscriptionId == null) {
            return 16;
        }
        if ((_return = getNotificationType(timeStamp, type)) != 0) {
            return _return;
        }
        if (timeStamp < 0L || timeStamp >= callbackQueue.getCount()) {
            if (logger.isEnabledFor(clientId, 400)) {
                logger.logWithLevelId(clientId, "GET_SUBSCRIPTION_ID_A", "KO", 400, "");
            }
            return 3;
        }
        Ticket ticket = (Ticket) callbackQueue.get((int) timeStamp);
        if (ticket == null) {
            if (logger.isEnabledFor(clientId, 401)) {
                logger.logWithLevelId(clientId, "GET_SUBSCRIPTION_ID_A", "KO", 401, "");
            }
            return 3;
        }
        ReleasableContext context = contexts[(int) ticket.timestamp];
        // Only types 4, 6, 7, 9 and 11 carry a subscription id; type 10 (Instrument) does not and
        // returns 16.
        switch (type[0]) {
            case 4:
                subscriptionId[0] = ((SubscriptionRecord) ticket.payload).subscriptionId;
                break;
            case 6:
                subscriptionId[0] = ((SubscriptionReply) ticket.payload).subscriptionId;
                break;
            case 7:
                subscriptionId[0] = ((SubscriptionChange) ticket.payload).subscriptionId;
                break;
            case 9:
                subscriptionId[0] = ((InstrumentRef) ticket.payload).subscriptionId;
                break;
            case 11:
                subscriptionId[0] = ((SubscriptionResult) ticket.payload).subscriptionId;
                break;
            default:
                if (context.isLogEnabled(logger, 402)) {
                    context.logWithContext(logger, "GET_SUBSCRIPTION_ID_A", "KO", 402, "");
                }
                return 16;
        }
        if (logger.isEnabledFor(clientId, 353)) {
            String msg = "subscriptionID[" + subscriptionId[0] + "]";
            logger.logWithLevelId(clientId, "GET_SUBSCRIPTION_ID_A", "OK", 353, msg);
        }
        return 0;
    }

    int throwMarketStatus(SessionState state, int status, long timeStamp) {
        if (logger.isEnabledFor(clientId, 359)) {
            logger.logWithLevelId(clientId, "ThrowMarketStatusNotification", "WRK", 359, " marketStatus " + status);
        }
        // The status is logged before the null check, so a null state still shows up in the log.
        if (state == null) {
            return -1;
        }
        Ticket ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 0;
        ticket.payload = new FlagHolder();
        ((FlagHolder) ticket.payload).flags = status;
        long id;
        // The ticket only needs to live while the market-status callback runs: it is added, its
        // index is passed to the session, and it is removed afterwards. Returning early when
        // state.session is null leaves the ticket in the queue.
        synchronized (callbackQueue) {
            id = callbackQueue.add(ticket);
        }
        if (id == -1L) {
            return -1;
        }
        if (state.session == null) {
            return -1;
        }
        if (logger.isEnabledFor(clientId, 359)) {
            logger.logWithCategoryId(clientId, "ThrowMarketStatusNotification", 359, "Calling connectCallBackMarketStatus Context[" + state.sessionId + "]");
        }
        // The session callback runs while the ticket is queued; getNotificationType and the
        // getters called with id work only during that call.
        state.session.connectCallBackMarketStatus(state.sessionId, id, timeStamp);
        if (logger.isEnabledFor(clientId, 359)) {
            logger.logWithCategoryId(clientId, "ThrowMarketStatusNotification", 359, "Called connectCallBackMarketStatus Context[" + state.sessionId + "]");
        }
        synchronized (callbackQueue) {
            callbackQueue.remove(id);
        }
        if (logger.isEnabledFor(clientId, 359)) {
            logger.logWithLevelId(clientId, "ThrowMarketStatusNotification", "OK", 359, "");
        }
        return 0;
    }

    int onServerConnect(StatusMessage2 reply, long cb_arg)
            throws CallbackException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;
        long startTime;
        synchronized (state) {
            startTime = state.startTime;
        }
        int code;
        // Only startTime 1 means a connect request is outstanding; any other value means the reply
        // is unexpected and is dropped without queuing anything.
        if (startTime != 1L) {
            if (context.isLogEnabled(logger, 182)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "FTL", 182, "");
            }
            return 0;
        }
        code = reply.getMarketReply();
        // codeMap is indexed by the market reply, so a code outside it is dropped here rather than
        // failing at the codeMap lookup below.
        if (code < 0 || code >= codeMap.length) {
            return 0;
        }
        String msg = reply.getSpecification();
        long endTime;
        synchronized (state) {
            endTime = state.endTime;
        }
        // A reply whose request sequence number differs from state.endTime resets the session to 0
        // and reports error code 1 with the server's message instead of the mapped code.
        if (reply.getRequestSN() != endTime) {
            synchronized (state) {
                state.startTime = 0L;
            }
            Ticket ticket = new Ticket();
            long timeStamp;
            synchronized (state) {
                timeStamp = state.sessionId;
            }
            ticket.timestamp = timeStamp;
            ticket.count = 1;
            ticket.payload = new ErrorRecord();
            ((ErrorRecord) ticket.payload).code = 1;
            ((ErrorRecord) ticket.payload).message = msg;
            long index;
            synchronized (callbackQueue) {
                index = callbackQueue.add(ticket);
            }
            if (index == -1L) {
                if (context.isLogEnabled(logger, 148)) {
                    context.logWithContext(logger, "ON_SVR_CONNECT", "FTL", 148, "");
                }
                return 4;
            }
            if (context.isLogEnabled(logger, 354)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "KO", 354, "SN incorrect");
            }
            // lastUpdate is read without the state lock, unlike the reads elsewhere.
            throw new CallbackException(index, state.lastUpdate);
        }

        // An accepted connect moves the session to state 2 and starts the sender; anything else
        // resets it to 0. Either way the mapped code is queued for the client.
        if (code == 8 || code == 10 || code == 1) {
            synchronized (state) {
                state.startTime = 2L;
            }
            if (context.isLogEnabled(logger, 353)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "OK", 353, "Request Accepted");
            }
            state.connection.startSender();
        } else {
            synchronized (state) {
                state.startTime = 0L;
            }
            if (context.isLogEnabled(logger, 354)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "KO", 354, "Request Rejected");
            }
        }
        Ticket ticket = new Ticket();
        synchronized (state) {
            ticket.timestamp = state.sessionId;
        }
        ticket.count = 1;
        ticket.payload = new ErrorRecord();
        ((ErrorRecord) ticket.payload).code = codeMap[code];
        ((ErrorRecord) ticket.payload).message = msg;
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "FTL", 148, "");
            }
            return 4;
        }
        long last;
        synchronized (state) {
            last = state.lastUpdate;
        }
        throw new CallbackException(index, last);

    }

    int onConnectionStatus(StatusCode code, long cb_arg)
            throws CallbackException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;

        long status = code.getCode();
        // statusCodes maps raw connection status to the client-facing flag; out-of-range values
        // are dropped silently with 0.
        if (status < 0L || status >= statusCodes.length) {
            return 0;
        }
        Ticket ticket = new Ticket();
        synchronized (state) {
            ticket.timestamp = state.sessionId;
        }
        ticket.count = 0;
        ticket.payload = new FlagHolder();
        ((FlagHolder) ticket.payload).flags = statusCodes[(int) status];
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_CONNECTION_STATUS", "FTL", 148, "");
            }
            return 4;
        }
        long last;
        synchronized (state) {
            last = state.lastUpdate;
        }
        if (context.isLogEnabled(logger, 353)) {
            context.logWithContext(logger, "ON_SVR_CONNECT", "OK", 353, "Connection Status Received");
        }
        throw new CallbackException(index, last);

    }

    int onTransactionStatus(TransactionStatus transactionStatus, long cb_arg)
            throws CallbackException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;
        int transactionId = (int) transactionStatus.getTransactionId();
        Metrics metrics;
        synchronized (state) {
            // Transactions are keyed by the remote id recorded in onSubmit; an unknown id is
            // logged and ignored.
            metrics = (Metrics) state.cacheMap.get(new Integer(transactionId));
        }
        if (metrics == null) {
            if (context.isLogEnabled(logger, 157)) {
                String msg = "Remote_Transaction_ID[" + transactionId + "]";
                context.logWithContext(logger, "ON_SVR_TRANSACTION_STATUS", "FTL", 157, msg);
            }
            return 0;
        }
        long status = transactionStatus.getStatus();
        if (status < 0L || status >= statusCodes.length) {
            return 0;
        }
        Ticket ticket = new Ticket();
        synchronized (state) {
            ticket.timestamp = state.sessionId;
        }
        // Type 3 carries an Envelope holding the mapped flags and the local transaction id from
        // getBytesIn.
        ticket.count = 3;
        ticket.payload = new Envelope();
        ((Envelope) ticket.payload).flags = statusCodes[(int) transactionStatus.getStatus()];
        ((Envelope) ticket.payload).timestamp = metrics.getBytesIn();
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_TRANSACTION_STATUS", "FTL", 148, "");
            }
            return 4;
        }
        if (context.isLogEnabled(logger, 353)) {
            context.logWithContext(logger, "ON_SVR_TRANSACTION_STATUS", "KO", 353, "");
        }
        // The exception carries metrics.getErrors() rather than state.lastUpdate as the second
        // value.
        throw new CallbackException(index, metrics.getErrors());

    }

    int onSubmit(SpecificationReply reply, long cb_arg)
            throws CallbackException, ApplicationException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;
        // The pending count is decremented before any check, so every reply, including one dropped
        // for a bad state or sequence number, still counts against the outstanding requests.
        decrementPending(state);
        long startTime;
        synchronized (state) {
            startTime = state.startTime;
        }
        if (startTime != 2L && startTime != 3L) {

            // Only startTime 2 or 3 accepts submit replies; onServerConnect sets 2 on acceptance
            // and 0 on rejection, so a reply arriving before or after a session is live is logged
            // and dropped with 0.
            if (context.isLogEnabled(logger, 151)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT", "FTL", 151, "");
            }
            return 0;
        }
        int sequenceNumber;
        synchronized (state) {
            sequenceNumber = reply.getRequestSN();
        }
        Slot slot = slotAt(state, sequenceNumber);
        if (slot == null || slot.type != 0) {
            String msg = "";
            if (slot == null) {
                msg = msg + "Sequence_Number[" + sequenceNumber + "]";
            } else {
                msg = msg + "Sequence_Number[" + sequenceNumber + "]";
                msg = msg + " Request_type[" + slot.type + "]";
            }
            if (context.isLogEnabled(logger, 156)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT", "FTL", 156, msg);
            }
            throw new ApplicationException();
        }
        Metrics metrics = (Metrics) slot.value;
        // The slot is cleared as soon as it is claimed, even when the metrics turn out null or the
        // status is out of range, so a repeated reply with the same sequence number finds no slot
        // and throws ApplicationException.
        state.slots[sequenceNumber] = null;
        if (metrics == null) {
            if (context.isLogEnabled(logger, 184)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT", "FTL", 184, "");
            }
            return 0;
        }
        int status = reply.getMarketReply();
        // An out-of-range status throws here after the slot is already cleared, so that request
        // can never be matched again.
        if (status < 0 || status >= codeMap.length) {
            throw new ApplicationException();
        }
        long transactionId = reply.getTransactionId();
        metrics.setBytesOut(transactionId);
        // Statuses 8, 10 and 1 count as accepted here and in onServerConnect; only accepted
        // transactions get msgIn 1 and a cacheMap entry, so later transaction-status notifications
        // for rejected ones find no metrics and are dropped.
        if (status == 8 || status == 10 || status == 1) {
            metrics.setMsgIn(1L);
        } else {
            metrics.setMsgIn(0L);
        }
        // Latency is always set to 1 here, whatever the status.
        metrics.setLatency(1L);

        if (context.isLogEnabled(logger, 36)) {
            String msg = "Status[FREE] Local_transaction_ID[" + metrics.getBytesIn() + "]";
            context.logWithContext(logger, "ON_SVR_SUBMIT", "WRK", 36, msg);
        }
        if (context.isLogEnabled(logger, 167)) {
            String msg = "Local_transaction_id[" + metrics.getBytesIn() + "]";
            msg = msg + " Remote_transaction_id[" + transactionId + "]";
            context.logWithContext(logger, "ON_SVR_SUBMIT", "WRK", 167, msg);
        }
        synchronized (state) {
            if (status == 8 || status == 10 || status == 1) {
                // The key is a Long, but onTransactionStatus looks entries up with an Integer
                // built from the same id; boxed keys of different types never compare equal in a
                // map.
                state.cacheMap.put(new Long(transactionId), metrics);
            }
        }
        Ticket ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 5;
        ticket.payload = new Trade();
        ((Trade) ticket.payload).timestamp = metrics.getBytesIn();
        ((Trade) ticket.payload).code = codeMap[status];
        ((Trade) ticket.payload).message = reply.getSpecification();
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_CONNECT", "FTL", 148, "");
            }
            return 4;
        }
        if (context.isLogEnabled(logger, 353)) {
            context.logWithContext(logger, "ON_SVR_SUBMIT", "OK", 353, "");
        }
        // A successful callback ends by throwing CallbackException carrying the queue index, so
        // the caller delivers the queued ticket; the return value is used only when the ticket was
        // not delivered (0 ignored, 4 queue full).
        throw new CallbackException(index, metrics.getErrors());
    }

    int onSubmitBinary(TransactionReply reply, long cb_arg)
            throws CallbackException, ApplicationException {
        ReleasableContext context = contexts[(int) cb_arg];
        SessionState state = context.state;
        decrementPending(state);
        long startTime;
        synchronized (state) {
            startTime = state.startTime;
        }
        if (startTime != 2L && startTime != 3L) {
            if (context.isLogEnabled(logger, 151)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 151, "");
            }
            return 0;
        }
        int sequenceNumber;
        synchronized (state) {
            sequenceNumber = reply.getRequestSN();
        }
        Slot slot = slotAt(state, sequenceNumber);
        if (slot == null || slot.type != 0) {
            String msg = "";
            if (slot == null) {
                msg = msg + "Sequence_Number[" + sequenceNumber + "]";
            } else {
                msg = msg + "Sequence_Number[" + sequenceNumber + "]";
                msg = msg + " Request_type[" + slot.type + "]";
            }
            if (context.isLogEnabled(logger, 156)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 156, msg);
            }
            throw new ApplicationException();
        }
        Metrics metrics = (Metrics) slot.value;
        // Same handling as onSubmit: the slot is cleared before the metrics and status are
        // validated.
        state.slots[sequenceNumber] = null;
        if (metrics == null) {
            if (context.isLogEnabled(logger, 184)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 184, "");
            }
            return 0;
        }
        int status = reply.getMarketReply();
        if (status < 0 || status >= codeMap.length) {
            throw new ApplicationException();
        }
        long transactionId = reply.getTransactionId();
        metrics.setBytesOut(transactionId);
        if (status == 8 || status == 10 || status == 1) {
            metrics.setMsgIn(1L);
        } else {
            metrics.setMsgIn(0L);
        }
        metrics.setLatency(1L);
        if (context.isLogEnabled(logger, 36)) {
            String msg = "Status[FREE] Local_transaction_ID[" + metrics.getBytesIn() + "]";
            context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 36, msg);
        }
        if (context.isLogEnabled(logger, 167)) {
            String msg = "Local_transaction_id[" + metrics.getBytesIn() + "]";
            msg = msg + " Remote_transaction_id[" + transactionId + "]";
            context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 167, msg);
        }
        synchronized (state) {
            if (status == 8 || status == 10 || status == 1) {
                state.cacheMap.put(new Long(transactionId), metrics);
            }
        }
        Ticket ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        // The only differences from onSubmit are the reply type and notification type 13.
        ticket.count = 13;
        ticket.payload = new Trade();
        ((Trade) ticket.payload).timestamp = metrics.getBytesIn();
        ((Trade) ticket.payload).code = codeMap[status];
        ((Trade) ticket.payload).message = reply.getSpecification();
        long index;
        synchronized (callbackQueue) {
            index = callbackQueue.add(ticket);
        }
        if (index == -1L) {
            if (context.isLogEnabled(logger, 148)) {
                context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 148, "");
            }
            return 4;
        }
        if (context.isLogEnabled(logger, 353)) {
            context.logWithContext(logger, "ON_SVR_SUBMIT_BINARY", "OK", 353, "");
        }
        throw new CallbackException(index, metrics.getErrors());

    }
}
