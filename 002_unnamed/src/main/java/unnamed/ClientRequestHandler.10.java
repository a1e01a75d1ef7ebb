package unnamed;
import java.util.HashMap;

/**
 * Turns server replies and notifications into callback tickets. On success each handler ends by
 * throwing CallbackException, which carries the queue result and the payload's user data, rather
 * than returning a value. A return of 0 means the message was dropped, and 4 means the callback
 * queue refused the ticket.
 */
public class ClientRequestHandler implements unnamed.ApiFunctions
{
    private boolean closed = false;

    ReleasableContext[] contexts;
    TraceLogger logger;
    protected HashMap config;
    unnamed.IndexedCache callbackQueue;

    int[] channelIds;
    int[] statusCodes;
    int[] codeMap;

    /**
     * Takes a long so that a 64-bit code or state is range-checked before any narrowing. With
     * length 4, indexes 0 to 3 pass, while -1 and 4 fail.
     */
    private static boolean inBounds(long index, int length) {
        return index >= 0 && index < length;
    }

    /**
     * Completes a type-0 request for its sequence number. The slot is freed, the payload status is
     * set to 1, and a ticket with count 5 carrying a Trade is queued.
     */
    int submit(MARKET_QUERY_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        Metrics payload;          // Order Payload
        long result;                // Request Result
        unnamed.Slot slot;

        // The service id is narrowed to int and used directly as an index, so it must name an
        // existing context.
        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        // The pending count is decremented before the state gate. A reply dropped because the
        // session is in the wrong state still counts as answered.
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        // The startTime field holds the session state here. Any value other than 2 or 3 drops the
        // reply with return 0, and no exception is thrown.
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_SUBMIT", "FTL", 151, "");
            }
            return 0;
        }

        synchronized (state) {
            sequenceNumber = msg.getSequenceNumber();
        }

        // The reply code is checked before the slot is touched. A bad code throws and leaves the
        // slot occupied, so the later codeMap lookup cannot go out of range.
        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }

        // An out-of-range sequence number is treated as an empty slot, so it takes the same error
        // path as an unknown one.
        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;

        // Check Sequence Number
        if (slot == null || slot.type != 0) {
            if (context.isTraceEnabled(logger, 156)) {
                String out_spec_2="";
                if( null == slot )
                    out_spec_2+="Sequence Number["+sequenceNumber+"]";
                else {
                    String out_spec_1 = out_spec_2+"Sequence_Number["+sequenceNumber+"]";
                    String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                    out_spec_2 = out_spec_0;
                }
                context.trace(logger, "ON_SVR_SUBMIT", "FTL", 156, out_spec_2);
            }
            throw new ApplicationException();
        }

        // Retrieve context
        payload = (Metrics) slot.payload;

        // Free the slot of this sequence number
        state.slots[sequenceNumber] = null;

        if (payload == null) {
            if (context.isTraceEnabled(logger, 184)) {
                context.trace(logger, "ON_SVR_SUBMIT", "FTL", 184, "");
            }
            return 0;
        }

        // Mark the payload as free
        payload.setStatus(1L);

        if (context.isTraceEnabled(logger, 36)) {
            String str = new StringBuilder().append("Status[").append("FREE").append("]").append(" ID[").append(payload.getId()).append("]").toString();
            context.trace(logger, "ON_SVR_SUBMIT", "WRK", 36, "(dispatch)" + str);
        }

        // Dispatch callback
        ticket = new Ticket();
        // The ticket carries the session id in its timestamp field and the handler kind in count:
        // 5 for this handler, 13 for binary, 6 for subscribe, 9 for data, 4 for status, 8 for
        // inquiry, 12 and 10 for inquiry data, and 7 for unsubscribe.
        ticket.timestamp= state.sessionId;
        ticket.count = 5;
        ticket.payload= new Trade();

        ((Trade)ticket.payload).timestamp= payload.getId();
        ((Trade)ticket.payload).code= codeMap[msg.getReplyCode()];
        ((Trade)ticket.payload).message= msg.getSpecification();

        // The queue is shared by all sessions, so every add is done under its own lock.
        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        // A result of -1 means the ticket was not queued. The slot has already been freed and the
        // status changed, and neither is rolled back.
        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_SUBMIT", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_SUBMIT", "OK", 353, "");
        }

        // This is the success path. The queue position and user data reach the caller through the
        // exception.
        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Same flow as submit, for binary replies. The only difference is that the ticket count is 13.
     */
    int submitBinary(unnamed.MESSAGE_BINARY_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        Metrics payload;          // Order Payload
        long result;                // Request Result
        unnamed.Slot slot;

        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 151, "");
            }
            return 0;
        }

        synchronized (state) {
            sequenceNumber = msg.getSequenceNumber();
        }

        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }

        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;

        // Check Sequence Number
        if (slot == null || slot.type != 0) {
            if (context.isTraceEnabled(logger, 156)) {
                String out_spec_2="";
                if( null == slot )
                    out_spec_2+="Sequence Number["+sequenceNumber+"]";
                else {
                    String out_spec_1 = out_spec_2+"Sequence_Number["+sequenceNumber+"]";
                    String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                    out_spec_2 = out_spec_0;
                }
                context.trace(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 156, out_spec_2);
            }
            throw new ApplicationException();
        }

        // Retrieve context
        payload = (Metrics) slot.payload;

        // Free the slot of this sequence number
        state.slots[sequenceNumber] = null;

        if (payload == null) {
            if (context.isTraceEnabled(logger, 184)) {
                context.trace(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 184, "");
            }
            return 0;
        }

        // Mark the payload as free
        payload.setStatus(1L);

        if (context.isTraceEnabled(logger, 36)) {
            String str = new StringBuilder().append("Status[").append("FREE").append("]").append(" ID[").append(payload.getId()).append("]").toString();
            context.trace(logger, "ON_SVR_SUBMIT_BINARY", "WRK", 36, "(dispatch)" + str);
        }

        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp= state.sessionId;
        ticket.count = 13;
        ticket.payload= new Trade();

        ((Trade)ticket.payload).timestamp= payload.getId();
        ((Trade)ticket.payload).code= codeMap[msg.getReplyCode()];
        ((Trade)ticket.payload).message= msg.getSpecification();

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_SUBMIT_BINARY", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_SUBMIT_BINARY", "OK", 353, "");
        }

        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Completes a type-1 subscription request. On an accepted code the payload is registered under
     * its remote id. On any other code the local order entry is removed. The callback is queued in
     * both cases.
     */
    int subscribe(unnamed.SUBSCRIPTION_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        DetailedMetrics payload;          // Order Payload
        long result;                // Request Result
        long id;                    // Remote Index
        unnamed.Slot slot;

        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 151, "");
            }
            return 0;
        }

        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }

        sequenceNumber = msg.getSequenceNumber();
        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;

        // Check Sequence Number
        if (slot == null || slot.type != 1) {
            // Unlike submit, the detail string is built even when tracing is off.
            String out_spec = "";
            if( null == slot )
                out_spec+="Sequence_Number["+sequenceNumber+"]";
            else {
                String out_spec_1 = out_spec+"Sequence_Number["+sequenceNumber+"]";
                String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                out_spec = out_spec_0;
            }
            if (context.isTraceEnabled(logger, 169)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 169, out_spec);
            }
            throw new ApplicationException();
        }
        // Retrieve context
        payload = (DetailedMetrics) slot.payload;
        // Here the slot is cleared under the state lock, whereas submit clears it without the
        // lock.
        synchronized (state) {
            state.slots[sequenceNumber] = null;
        }

        if (payload == null) {
            if (context.isTraceEnabled(logger, 172)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 172, "");
            }
            return 0;
        }

        // Only a payload whose request state is 1 is acted on. Any other request state drops the
        // reply after its slot has already been freed.
        if (payload.getRequestState() != 1) {
            if (context.isTraceEnabled(logger, 162)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 162, "");
            }
            return 0;
        }

        // Found -> Retrieve Remote Index
        id = msg.getRemoteId();

        // Update remote index.
        payload.setRemoteId(id);
        // The remote id and remote state are recorded before the reply code is examined, so a
        // rejected request also keeps them.
        payload.setRemoteState(1);

        switch (msg.getReplyCode()) {
        // Codes 8, 10 and 1 count as accepted. Every other in-range code is handled as a
        // rejection.
        case 8:
        case 10:
        case 1:

            if (context.isTraceEnabled(logger, 163)) {
                String out_spec_2="";
                String out_spec_1 = out_spec_2+"Remote_Id["+id+"]";
                String out_spec_0 = out_spec_1+" Local_Id["+payload.getId()+"]";
                out_spec_2 = out_spec_0;
                context.trace(logger, "ON_SVR_SUBSCRIBE", "OK", 163, "Request Accepted " + out_spec_2);
            }

            // Update status
            payload.setStatus(2);

            // Update map
            synchronized (state) {
                // The remote id is narrowed to int for the map key. notifyData and subscribeStatus
                // look it up with the same narrowing.
                state.ordersMap.put(new Integer((int)id), payload);
            }
            break;

        default:
            if (context.isTraceEnabled(logger, 166)) {
                String out_spec_0 = "Local_Id["+payload.getId()+"]";
                context.trace(logger, "ON_SVR_SUBSCRIBE", "KO", 166, "Request Rejected " + out_spec_0);
            }

            // Remove local index
            state.orders.remove((int)payload.getId());

            break;
        }

        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 6;
        ticket.payload = new Order();

        // Update Ticket
        ((Order)ticket.payload).timestamp= payload.getId();
        ((Order)ticket.payload).code = codeMap[msg.getReplyCode()];
        ((Order)ticket.payload).message = msg.getSpecification();

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 148, "");
            }
            return 4;
        }

        // This handler has no OK trace before its success throw, unlike submit.
        throw new CallbackException(result, payload.getUserData());
    }

    /**
     * Routes a data message to the subscription registered under its remote id. It does not touch
     * pending counts or slots.
     */
    int notifyData(unnamed.SUBSCRIPTION_DATA msg, long serviceId) throws CallbackException
    {
        Ticket ticket;              // Ticket
        DetailedMetrics payload;          // Order Payload
        long result;                // Request Result

        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;

        // Data is only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_NOTIFY_DATA", "FTL", 151, "");
            }
            return 0;
        }

        // Retrieve context
        synchronized (state) {
            payload = (DetailedMetrics) state.ordersMap.get(new Integer((int)msg.getRemoteId()));
        }

        // An unknown remote id, for example after an unsubscribe, is dropped with return 0.
        if (payload == null) {
            if (context.isTraceEnabled(logger, 165)) {
                String out_spec_0 = "Remote_subscription_id["+msg.getRemoteId()+"]";
                context.trace(logger, "ON_SVR_NOTIFY_DATA", "FTL", 165, out_spec_0);
            }
            return 0;
        }

        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 9;
        ticket.payload = new InstrumentRef();

        ((InstrumentRef)ticket.payload).timestamp= payload.getId();
        ((InstrumentRef)ticket.payload).quantity= msg.getQuantity();
        ((InstrumentRef)ticket.payload).symbol= msg.getClassName();
        ((InstrumentRef)ticket.payload).exchange= msg.getData();

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_NOTIFY_DATA", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_NOTIFY_DATA", "OK", 353, "");
        }

        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Status notification. It has no session-state gate and no pending decrement, so it is handled
     * in any session state.
     */
    int subscribeStatus(unnamed.SUBSCRIPTION_STATUS msg, long serviceId) throws CallbackException
    {
        Ticket ticket;              // Ticket
        DetailedMetrics payload;          // Order Payload
        long result;                // Request Result

        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;

        int remoteId = (int)msg.getRemoteId();

        // Retrieve context
        synchronized (state) {
            payload = (DetailedMetrics) state.ordersMap.get(new Integer(remoteId));
        }

        if (payload == null) {
            if (context.isTraceEnabled(logger, 164)) {
                String out_spec_0 = "Remote_Subscription_ID["+remoteId+"]";
                context.trace(logger, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 164, out_spec_0);
            }
            return 0;
        }

        // The status code is checked against statusCodes before it is used as an index.
        // Out-of-range codes are dropped silently.
        if (!inBounds(msg.getStatus(), statusCodes.length)) {
            return 0;
        }

        // Dispatch callback
        ticket = new Ticket();
        synchronized (state) {
            ticket.timestamp = state.sessionId;
        }
        ticket.count = 4;
        ticket.payload = new Header();

        ((Header)ticket.payload).sequence = payload.getId();
        ((Header)ticket.payload).flags = statusCodes[(int)msg.getStatus()];

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_SUBSCRIBE_STATUS", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_SUBSCRIBE_STATUS", "KO", 353, "");
        }

        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Completes a type-2 inquiry. On an accepted code the payload goes into tradesMap under its
     * remote id. On a rejection the local trade entry is removed.
     */
    int inquireResponse(unnamed.INQUIRY_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        RollingCounters payload;          // Trade Payload
        long result;                // Request Result
        long id;                    // Remote Index
        unnamed.Slot slot;
        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "FTL", 151, "");
            }
            return 0;
        }

        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }

        sequenceNumber = msg.getSequenceNumber();
        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;

        // Check Sequence Number

        if (slot == null || slot.type != 2) {
            if (context.isTraceEnabled(logger, 170)) {
                String out_spec_2="";
                if( null == slot )
                    out_spec_2+="Sequence_Number["+sequenceNumber+"]";
                else {
                    String out_spec_1 = out_spec_2+"Sequence_Number["+sequenceNumber+"]";
                    String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                    out_spec_2 = out_spec_0;
                }
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "FTL", 170, out_spec_2);
            }
            throw new ApplicationException();
        }
        // Retrieve Context
        payload = (RollingCounters) slot.payload;
        synchronized (state) {
            state.slots[sequenceNumber] = null;
        }
        // A null payload returns 0 after the slot has already been freed.
        if (payload == null) {
            if (context.isTraceEnabled(logger, 171)) {
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "FTL", 171, "");
            }
            return 0;
        }

        id = msg.getRemoteId();

        payload.setRemoteId(id);
        payload.setRemoteState(1);

        switch (msg.getReplyCode()) {
        case 8:
        case 10:
        case 1:

        if (context.isTraceEnabled(logger, 173)) {
            String str = "Remote_Id["+id+"]";
            str+=" Local_Id["+payload.getId()+"]";
            context.trace(logger, "ON_SVR_INQUIRE_RESP", "OK", 173, str);
        }
        // Save Remote Id
        synchronized (state) {
            state.tradesMap.put(new Integer((int)id), payload);
        }
        break;

        default:
            if (context.isTraceEnabled(logger, 174)) {
                String str = "Local_Id["+payload.getId()+"]";
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "KO", 174, str);
            }
            int revert_id = (int)payload.getId();
            // Free local data
            synchronized (state) {
                state.trades.remove(revert_id);
            }
        break;
        }
        // Dispatch Callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 8;
        ticket.payload = new Entry();

        ((Entry)ticket.payload).position = payload.getId();
        ((Entry)ticket.payload).code = codeMap[msg.getReplyCode()];
        ((Entry)ticket.payload).message= msg.getSpecification();

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_INQUIRE_RESP", "FTL", 148, "");
            }
            return 4;
        }
        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Delivers inquiry data. States 1 and 3 are terminal: the trade is unregistered both locally
     * and by remote id, and later data for that id is dropped.
     */
    int inquireData(unnamed.INQUIRY_DATA_2 msg, long serviceId) throws CallbackException
    {
        Ticket ticket;              // Ticket
        RollingCounters payload;          // Trade Payload
        long result;
        int originalMessage;
        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;

        // The message state is checked first, before the session gate, because it later indexes
        // channelIds.
        if (!inBounds(msg.getState(), channelIds.length)) {
            return 0;
        }

        // Data is only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
            }
            return 0;
        }
        int remoteId = (int)msg.getRemoteId();
        // Retrieve Context
        synchronized (state) {
            payload = (RollingCounters) state.tradesMap.get(new Integer(remoteId));
        }
        if (payload == null) {
            if (context.isTraceEnabled(logger, 175)) {
                String out_spec_0 = "Remote_inquire_id["+msg.getRemoteId()+"]";
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, out_spec_0);
            }
            return 0;
        }
        // The payload reference is kept after the removal, so this final message still produces
        // its callback.
        if (msg.getState() == 3 || msg.getState() == 1) {
            originalMessage = (int)payload.getId();
            synchronized (state) {
                state.trades.remove(originalMessage);
            }
            synchronized (state) {
                state.tradesMap.remove(new Integer(remoteId));
            }
        }
        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 12;
        ticket.payload = new Payload2();

        ((Payload2)ticket.payload).position = payload.getId();
        ((Payload2)ticket.payload).quantity = msg.getQuantity();
        ((Payload2)ticket.payload).symbol = msg.getClassName();
        ((Payload2)ticket.payload).data= msg.getContent();
        ((Payload2)ticket.payload).timestamp = channelIds[msg.getState()];

        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        }

        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Same flow as inquireData, for the payload-carrying variant. The ticket holds an Instrument
     * with count 10.
     */
    int inquireDataWithPayload(unnamed.INQUIRY_DATA_3 msg, long serviceId) throws CallbackException
    {
        Ticket ticket;              // Ticket
        RollingCounters payload;          // Trade Payload
        long result;
        int originalMessage;
        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        if (!inBounds(msg.getState(), channelIds.length)) {
            return 0;
        }
        // Data is only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
            }
            return 0;
        }
        int remoteId = (int)msg.getRemoteId();
        // Retrieve Context
        synchronized (state) {
            payload = (RollingCounters) state.tradesMap.get(new Integer(remoteId));
        }
        if (payload == null) {
            if (context.isTraceEnabled(logger, 175)) {
                String out_spec_0 = "Remote_inquire_id["+msg.getRemoteId()+"]";
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, out_spec_0);
            }
            return 0;
        }
        if (msg.getState() == 3 || msg.getState() == 1) {
            originalMessage = (int)payload.getId();
            synchronized (state) {
                state.trades.remove(originalMessage);
            }
            synchronized (state) {
                state.tradesMap.remove(new Integer(remoteId));
            }
        }
        // Dispatch callback
        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 10;
        ticket.payload = new Instrument();

        ((Instrument)ticket.payload).position = payload.getId();
        ((Instrument)ticket.payload).quantity = msg.getQuantity();
        ((Instrument)ticket.payload).symbol = msg.getClassName();
        ((Instrument)ticket.payload).exchange = msg.getData();
        ((Instrument)ticket.payload).timestamp = channelIds[msg.getState()] ;
        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            }
            return 4;
        }

        if (context.isTraceEnabled(logger, 353)) {
            context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        }


        throw new CallbackException(result, payload.getUserData());
    }
    /**
     * Completes the type-1 request used for unsubscribe. An accepted code removes the order from
     * both the local table and the remote-id map. A rejection restores status 2.
     */
    int unsubscribe(SUBSCRIPTION_DETAIL_REPLY msg, long serviceId) throws CallbackException, ApplicationException
    {
        int sequenceNumber;            // Sequence Number
        Ticket ticket;              // Ticket
        DetailedMetrics payload;          // Order Payload
        long result;                // Request Result
        int id;                     // Local Id
        unnamed.Slot slot;
        ReleasableContext context = contexts[(int)serviceId];
        SessionState state = context.state;
        decrementPending(state);

        // Replies are only handled while the session is in state 2 or 3.
        long state_tmp;
        synchronized(state) {
            state_tmp = state.startTime;
        }
        if(state_tmp != 2 && state_tmp != 3 ) {
            if (context.isTraceEnabled(logger, 151)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 151, "");
            }
            return 0;
        }
        if (!inBounds(msg.getReplyCode(), codeMap.length)) {
            throw new ApplicationException();
        }
        sequenceNumber = msg.getSequenceNumber();
        slot = inBounds(sequenceNumber, state.slots.length) ? state.slots[sequenceNumber] : null;
        // Check Sequence Number
        if (slot == null || slot.type != 1) {
            String out_spec = "";
            if( null == slot )
                out_spec+="Sequence_Number["+sequenceNumber+"]";
            else {
                String out_spec_1 = out_spec+"Sequence_Number["+sequenceNumber+"]";
                String out_spec_0 = out_spec_1+" Request_type["+slot.type+"]";
                out_spec = out_spec_0;
            }
            if (context.isTraceEnabled(logger, 169)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 169, out_spec);
            }
            throw new ApplicationException();
        }
        // Retrieve Context
        payload = (DetailedMetrics) slot.payload;
        synchronized (state) {
            state.slots[sequenceNumber] = null;
        }
        if (payload == null) {
            if (context.isTraceEnabled(logger, 172)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 172, "");
            }
            return 0;
        }

        // Found -> gather local_id to remove from table of the remote Id.
        id = (int)payload.getId();
        switch (msg.getReplyCode()) {
        case 8:
        case 10:
        case 1:
            if (context.isTraceEnabled(logger, 179)) {
                String out_spec_2="";
                String out_spec_1 = out_spec_2+"Remote_Id["+msg.getRemoteId()+"]";
                String out_spec_0 = out_spec_1+" Local_Id["+payload.getId()+"]";
                out_spec_2 = out_spec_0;
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "OK", 179, "Request Accepted " + out_spec_2);

            }
            // Remove order
            synchronized (state) {
                state.orders.remove((int)id);
            }
            synchronized (state) {
                // The remote-id key comes from the message, not from the payload, so the reply
                // must echo the id it was subscribed under.
                state.ordersMap.remove(new Integer((int)msg.getRemoteId()));
            }
            break;
        default:
        {
            // Update status
            payload.setStatus(2L);
            // Response
            if (context.isTraceEnabled(logger, 354)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "OK", 354, "Request Rejected");
            }
        }
        break;
        }

        ticket = new Ticket();
        ticket.timestamp = state.sessionId;
        ticket.count = 7;
        ticket.payload = new Update();

        // Update ticket
        ((Update)ticket.payload).timestamp= payload.getId();
        ((Update)ticket.payload).code = codeMap[msg.getReplyCode()];
        ((Update)ticket.payload).message = msg.getSpecification();


        // The codeMap lookup is safe here because the reply code was range-checked on entry.
        if (context.isTraceEnabled(logger, 352)) {
            String out_spec_4="";
            String out_spec_3 = out_spec_4+"NotificationType["+ticket.count+"]";
            String out_spec_2 = out_spec_3+" SubscriptionID["+payload.getId()+"]";
            String out_spec_1= out_spec_2+" MarketReply Received["+msg.getReplyCode()+"]";
            String out_spec_0 = out_spec_1+" MarketReply["+codeMap[msg.getReplyCode()]+"]";
            out_spec_4=out_spec_0;
            out_spec_3="";
            out_spec_2 = out_spec_3+" Specification["+msg.getSpecification()+"]";
            out_spec_4+=out_spec_2;
            context.trace(logger, "ON_SVR_UNSUBSCRIBE", "WRK", 352, out_spec_4);
        }

        // Add to queue.
        synchronized (callbackQueue) {
            result = callbackQueue.add(ticket);
        }

        if (result == -1) {
            if (context.isTraceEnabled(logger, 148)) {
                context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 148, "");
            }
            return 4;
        }

        throw new CallbackException(result, payload.getUserData());
    }

}
