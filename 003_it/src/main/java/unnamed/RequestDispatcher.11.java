package unnamed;

public class RequestDispatcher implements DispatcherApi {

    // Logger
    TraceLogger logger;

    // Runtime object
    int contextId;
    boolean initialized;

    ContextTable callbackQueue;
    int[] replyCodes;

    int[] stateMap;

    ContextSlot[] contexts;

    private boolean ackOnReceive = true;

    // Inquire data request processor
    Object inquire(InquireDataRequestAlt message, long id)
    {
        long m_type, m_id;

        IdRequest m_request;

        // The id is narrowed to int and used directly as an index; an id outside the contexts
        // array throws here, since this handler does not guard it the way receive does.
        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        // Only connection states 3 and 2 may take an inquiry reply; in any other state the reply
        // is dropped with result 0 and nothing is queued or released.
        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
                return 0;
        }

        // get Inquire Data Request
        m_id = message.getInquireId();

        InquireRecord inquireRecord;
        synchronized (m_state){
            inquireRecord = (InquireRecord)m_state.inquiries.get(new Integer((int)m_id));
        }

        if (inquireRecord == null)
        {
            if (m_context.isTraceOn(logger, 175))
            {
                String temp = "Remote_inquire_id[" + m_id + "]";
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, temp);
            }
            return  0;
        }


        // remove the inquiry once its last reply arrived
        if (message.getState() == 3 || message.getState() == 1) {
            long inquireId;
            inquireId = inquireRecord.getId();

            synchronized (m_state){
                // The inquiry's own id goes back to inquiryIds, while the map entry is keyed by
                // the remote inquire id from the message; the two ids can differ.
                m_state.inquiryIds.release((int)inquireId);
            }

            synchronized (m_state){
                m_state.inquiries.remove(new Integer((int)m_id));
            }
        }


        // The inquiry is already removed at this point when the state is final, so an out-of-range
        // state still ends the inquiry but produces no callback.
        if (!inRange(stateMap, message.getState()))
            return 0;

        // Construct Request Response message
        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 15;
        m_request.payload = new CommonData();

        ((CommonData)m_request.payload).requestId = inquireRecord.getId();
        ((CommonData)m_request.payload).key = message.getKey();
        ((CommonData)m_request.payload).className = message.getClassName();
        ((CommonData)m_request.payload).value = message.getValue();

        // translate state to status
        ((CommonData)m_request.payload).status = stateMap[message.getState()];

        // Place on client callback queue
        synchronized (callbackQueue){
            // add returns -1 when the queue takes no more entries; that case returns 4 instead of
            // a CallResult.
            m_id = callbackQueue.add(m_request);
        }

        if (m_id == -1L) {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            return 4;
        }

        if (m_context.isTraceOn(logger, 353))
            m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        // The result pairs the queue id with the user data stored on the inquiry, so the caller
        // can hand the callback to its owner.
        return new CallResult(m_id, inquireRecord.getUserData());

    }

    /**
     * Same flow as inquire, but the queued request has type 12 instead of 15.
     */
    Object inquireOnce(InquireDataRequestAlt message, long id)
    {

        long m_type, m_id;

        IdRequest m_request;

        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
                return 0;
        }

        // get Inquire Data Request
        m_id = message.getInquireId();

        InquireRecord inquireRecord;

        synchronized (m_state){
            inquireRecord = (InquireRecord)m_state.inquiries.get(new Integer((int)m_id));
        }

        if (inquireRecord == null)
        {
            if (m_context.isTraceOn(logger, 175))
            {
                String temp = "Remote_inquire_id[" + m_id + "]";
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, temp);
            }
            return  0;
        }

        // remove the inquiry once its last reply arrived
        if (message.getState() == 3 || message.getState() == 1) {
            long inquireId;
            inquireId = inquireRecord.getId();

            synchronized (m_state){
                m_state.inquiryIds.release((int)inquireId);
            }

            synchronized (m_state){
                m_state.inquiries.remove(new Integer((int)m_id));
            }
        }

        if (!inRange(stateMap, message.getState()))
            return 0;

        // Construct Request Response message
        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 12;
        m_request.payload = new CommonData();

        ((CommonData)m_request.payload).requestId = inquireRecord.getId();
        ((CommonData)m_request.payload).key = message.getKey();
        ((CommonData)m_request.payload).className = message.getClassName();
        ((CommonData)m_request.payload).value = message.getValue();

        // translate state to status
        ((CommonData)m_request.payload).status = stateMap[message.getState()];

        // Place on client callback queue
        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }

        if (m_id == -1L) {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            return 4;
        }

        if (m_context.isTraceOn(logger, 353))
            m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        return new CallResult(m_id, inquireRecord.getUserData());

    }

    /**
     * Same flow as inquire for a request that carries class data; the payload is ClassInfoData
     * with type 10 and copies the data field in place of the value.
     */
    Object inquireWithData(InquireDataRequest message, long id)
    {
        long m_type, m_id;

        IdRequest m_request;

        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 151, "");
                return 0;
        }

        // get Inquire Data Request
        m_id = message.getInquireId();

        InquireRecord inquireRecord;

        synchronized (m_state){
            inquireRecord = (InquireRecord)m_state.inquiries.get(new Integer((int)m_id));
        }

        if (inquireRecord == null)
        {
            if (m_context.isTraceOn(logger, 175))
            {
                String temp = "Remote_inquire_id[" + m_id + "]";
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 175, temp);
            }
            return  0;
        }

        // remove the inquiry once its last reply arrived
        if (message.getState() == 3 || message.getState() == 1) {
            long inquireId;
            inquireId = inquireRecord.getId();

            synchronized (m_state){
                m_state.inquiryIds.release((int)inquireId);
            }

            synchronized (m_state){
                m_state.inquiries.remove(new Integer((int)m_id));
            }
        }


        if (!inRange(stateMap, message.getState()))
            return 0;

        // Construct Request Response message
        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 10;
        m_request.payload = new ClassInfoData();

        ((ClassInfoData)m_request.payload).requestId = inquireRecord.getId();
        ((ClassInfoData)m_request.payload).key = message.getKey();
        ((ClassInfoData)m_request.payload).className = message.getClassName();
        ((ClassInfoData)m_request.payload).data = message.getData();

        // translate state to status
        ((ClassInfoData)m_request.payload).status = stateMap[message.getState()];

        // Place on client callback queue
        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }

        if (m_id == -1L) {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "FTL", 148, "");
            return 4;
        }

        if (m_context.isTraceOn(logger, 353))
            m_context.trace(logger, "ON_SVR_INQUIRE_DATA", "KO", 353, "");
        return new CallResult(m_id, inquireRecord.getUserData());
    }

    // Unsubscribe message processor
    Object unsubscribe(UnsubscribeRequest2 message, long id)
    {
        long m_type, m_id;
        int m_irspectRes;
        Subscription m_cancelSub;
        PendingRequest2 m_pending;
        IdRequest m_request;
        int seq_num;

        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        // The active count is decremented before the state check, so a reply that is later dropped
        // still counts as received.
        decrementActive(m_state);


        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 151, "");
                return 0;
        }

        // The reply code is checked before it is used as an index into replyCodes further down; an
        // out-of-range code stops processing.
        if (!inRange(replyCodes, message.getReplyCode()))
            return new StopResult();

        seq_num = message.getSequenceNumber();

        // Extract pending request of type subscription corresponding to Seq_Num
        m_pending = pendingAt(m_state, seq_num);

        if (m_pending == null || m_pending.type != 1)
        {
            if (m_context.isTraceOn(logger, 169))
            {
                String temp =  "";
                if (m_pending == null)
                    temp += "Sequence_Number[" + seq_num + "]";
                else
                {
                    temp += "Sequence_Number[" + seq_num + "]";
                    temp += " Request_type[" + m_pending.type + "]";
                }
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 169, temp);
            }
            return  new StopResult();
        }

        m_cancelSub = (Subscription)m_pending.request;

        synchronized (m_state){
            // The slot is cleared before the null check on the request, so a pending entry without
            // a request is still consumed.
            m_state.pendingRequests[seq_num] = null;
        }


        if (m_cancelSub == null)
        {
            if (m_context.isTraceOn(logger, 172))
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 172, "");
            return  0;
        }

        m_irspectRes = message.getReplyCode();
        long localId = m_cancelSub.getId();
        // Reply codes 8, 10 and 1 count as accepted: the local subscription id is released and the
        // subscription is removed under its remote id. Any other code keeps the subscription and
        // sets its state to 2.
        if (m_irspectRes == 8 ||
                m_irspectRes == 10 ||
                m_irspectRes == 1) {

            if (m_context.isTraceOn(logger, 179))
            {
                String temp =  "Remote_Id[" + message.getRemoteId() + "]";
                temp = temp + " Local_Id[" + m_cancelSub.getId() + "]";
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "OK", 179, "Request Accepted "+ temp);
            }

            synchronized (m_state){
                m_state.subscriptionIds.release((int)localId);
            }


            synchronized (m_state){
                m_state.subscriptions.remove(new Integer((int) message.getRemoteId()));
            }

        }
        else {
            m_cancelSub.setState(2L);
            if (m_context.isTraceOn(logger, 354))
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "OK", 354, "Request Rejected");

        }


        // The client gets a callback with type 7 whether the request was accepted or rejected.
        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 7;
        m_request.payload = new SubscriptionPayload();
        ((SubscriptionPayload)m_request.payload).subscriptionId = m_cancelSub.getId();
        ((SubscriptionPayload)m_request.payload).replyCode = replyCodes[message.getReplyCode()];
        ((SubscriptionPayload)m_request.payload).specification = message.getSpecification();

        if (m_context.isTraceOn(logger, 352))
        {
            String temp = "NotificationType[" + m_request.type + "]";
            temp += " SubscriptionID[" + m_cancelSub.getId() + "]";
            temp += " MarketReply Received[" + message.getReplyCode() + "]";
            temp += " MarketReply[" + replyCodes[message.getReplyCode()] + "]";
            temp += " Specification[" + message.getSpecification() + "]";
            m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "WRK", 352, temp);
        }

        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }


        if (m_id == -1L)
        {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_UNSUBSCRIBE", "FTL", 148, "");
            return 4;
        }

        return new CallResult(m_id, m_cancelSub.getUserData());

    }


    // Disconnect message processor
    Object disconnect(DisconnectRequest2 message, long id)
    {
        long m_type, m_id, m_tmpId;

        IdRequest m_request;

        ContextSlot m_context = contexts[(int)id];

        ContextState m_state = m_context.state;

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        // The pending reply is reset before the state check, so it is cleared even when the
        // disconnect is then refused.
        synchronized (m_state){
            m_state.pendingReply = 0;
        }


        // A disconnect reply is handled only in connection state 3; unlike the other handlers,
        // state 2 is refused here.
        switch ((int)m_type)
        {
            case 3 :
                break;
            default :
                if (m_context.isTraceOn(logger, 183))
                    m_context.trace(logger, "ON_SVR_DISCONNECT", "FTL", 183, "");
                return new StopResult();
        }

        synchronized (m_state){
            m_tmpId = m_state.sessionId;
        }
        // A reply whose session id differs from the current one sets the state to 0 and stops
        // processing without a callback.
        if (message.getSessionId() != m_tmpId)
        {
            // reply belongs to another session: reset the state
            synchronized (m_state){
                m_state.connectionState = 0;
            }
            return new StopResult();
        }

        if (!inRange(replyCodes, message.getReplyCode()))
            return new StopResult();

        // An accepted disconnect (8, 10 or 1) sets the state to 0; a rejected one sets it to 2.
        switch(message.getReplyCode())
        {
            case 8 :
            case 10 :
            case 1 :
                synchronized (m_state){
                    m_state.connectionState = 0;
                }

                if (m_context.isTraceOn(logger, 353))
                    m_context.trace(logger, "ON_SVR_DISCONNECT", "OK", 353, "Request Accepted");
                break;
            default :
                synchronized (m_state){
                    m_state.connectionState = 2;
                }

                if (m_context.isTraceOn(logger, 354))
                    m_context.trace(logger, "ON_SVR_DISCONNECT", "KO", 354, "Request Rejected");

        }

        m_request = new IdRequest();
        synchronized (m_state){ m_request.handle = m_state.handle; }
        m_request.type = 2;
        m_request.payload = new ReplyPayload();
        ((ReplyPayload)m_request.payload).replyCode = replyCodes[message.getReplyCode()];
        ((ReplyPayload)m_request.payload).specification = message.getSpecification();

        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }

        if (m_id == -1L)
        {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_DISCONNECT", "FTL", 148, "");
            return 4;
        }

        long temp;
        synchronized (m_state){
            // The context's own user data is read under the lock because this reply belongs to the
            // context, not to a single request.
            temp = m_state.userData;
        }
        return new CallResult(m_id, temp);
    }


    // Subscribe message processor
    Object subscribe(SubscribeRequestAlt message, long id)
    {
        long m_type, m_id;
        int seq_num;
        PendingRequest2 m_pending;
        IdRequest m_request;
        Subscription m_sub;
        PendingTransaction m_pTrans;


        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        decrementActive(m_state);

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 151, "");
                return 0;
        }

        if (!inRange(replyCodes, message.getReplyCode()))
            return new StopResult();

        seq_num = message.getSequenceNumber();

        // Extract pending request of type subscription corresponding to Seq_Num
        m_pending = pendingAt(m_state, seq_num);

        if (m_pending == null || m_pending.type != 1)
        {
            if (m_context.isTraceOn(logger, 169))
            {
                String temp =  "";
                if (m_pending == null)
                    temp += "Sequence_Number[" + seq_num + "]";
                else
                {
                    temp += "Sequence_Number[" + seq_num + "]";
                    temp += "Request_type[" + m_pending.type + "]";
                }
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 169, temp);
            }
            return new StopResult();
        }

        m_sub = (Subscription)m_pending.request;
        synchronized (m_state){
            m_state.pendingRequests[seq_num] = null;
        }

        if (m_sub == null)
        {
            if (m_context.isTraceOn(logger, 172))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 172, "");
            return 0;
        }

        // check request state
        if (m_sub.getState() != 1L)
        {
            if (m_context.isTraceOn(logger, 162))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 162, "");
            return 0;
        }

        // Look up the transaction record of the subscription.
        long transactionId = m_sub.getTransactionId();
        synchronized (m_state){
            m_pTrans = (PendingTransaction)m_state.transactions.get((int)transactionId);
        }


        if (m_pTrans == null)
        {
            if (m_context.isTraceOn(logger, 184))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 184, "");
            return 0;
        }

        int minorStatus = message.getReplyCode();
        long m_remoteId = message.getTransactionId();
        // The remote transaction id and the reply status are set on the transaction even on
        // rejection; only an accepted transaction goes into remoteTransactions under that id.
        m_pTrans.setRemoteId(m_remoteId);

        if (minorStatus == 8 ||
                minorStatus == 10 ||
                minorStatus == 1) {
            m_pTrans.setReplyStatus(1L);
        }
        else {
            m_pTrans.setReplyStatus(0L);
        }

        m_pTrans.setState(1L);

        if (m_context.isTraceOn(logger, 36))
        {
            String temp;
            temp = "Status[FREE]";
            temp = temp + " ID[" + m_pTrans.getId() + "]";
            m_context.trace(logger, "ON_SVR_SUBSCRIBE", "WRK", 36, temp);
        }

        synchronized (m_state){
            if (minorStatus == 8 ||
                    minorStatus == 10 ||
                    minorStatus == 1) {
                m_state.remoteTransactions.put(new Integer((int) m_remoteId), m_pTrans);
            }
        }

        long m_eid = message.getRemoteId();
        m_sub.setRemoteId(m_eid);
        // The reply status is set to 1 for both outcomes; the outcome shows in the subscription
        // state (2 when accepted) and in the reply code sent to the client.
        m_sub.setReplyStatus(1L);
        if (minorStatus == 8 ||
                minorStatus == 10 ||
                minorStatus == 1) {
            if (m_context.isTraceOn(logger, 167))
            {
                String temp = "Local_Id[" + transactionId + "]";
                temp = temp + " Remote_Id[" + m_remoteId + "]";
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "OK", 167, temp);
            }
            if (m_context.isTraceOn(logger, 163))
            {
                String temp = "Local_Id[" + m_sub.getId() + "]";
                temp = temp + "Remote_Id[" + m_eid + "]";
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "OK", 163, temp);
            }

            m_sub.setState(2L);
            synchronized (m_state) {
                // An accepted subscription is stored under its remote id, which unsubscribe later
                // uses to remove it.
                m_state.subscriptions.put(new Integer((int) m_eid), m_sub);
            }
        }else
        {
            if (m_context.isTraceOn(logger, 166))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "KO", 166, "");
            // On rejection the subscription's local id is released without holding the state lock,
            // while the other branches take the lock.
            m_state.subscriptionIds.release((int)m_sub.getId());
        }

        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 6;
        m_request.payload = new TransactionPayload();
        ((TransactionPayload)m_request.payload).subscriptionId = m_sub.getId();
        ((TransactionPayload)m_request.payload).replyCode = replyCodes[message.getReplyCode()];
        ((TransactionPayload)m_request.payload).specification = message.getSpecification();

        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }


        if (m_id == -1L)
        {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_SUBSCRIBE", "FTL", 148, "");
            return 4;
        }

        return new CallResult(m_id, m_sub.getUserData());

    }


    // set notification period message processor
    Object setNotificationPeriod(SetNotificationPeriodRequest message, long id)
    {
        long m_type, m_id;
        int seq_num;
        PendingRequest2 m_pending;
        IdRequest m_request;
        Subscription m_sub;


        ContextSlot m_context = contexts[(int)id];
        ContextState m_state = m_context.state;

        decrementActive(m_state);

        synchronized (m_state){
            m_type = m_state.connectionState;
        }

        switch ((int)m_type)
        {
            case 3 :
            case 2 :
                break;
            default :
                if (m_context.isTraceOn(logger, 151))
                    m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 151, "");
                return 0;
        }

        if (!inRange(replyCodes, message.getReplyCode()))
            return new StopResult();

        seq_num = message.getSequenceNumber();

        // Extract pending request of type subscription corresponding to Seq_Num
        m_pending = pendingAt(m_state, seq_num);

        // A notification period reply must match a pending request of type 1, the same type that
        // subscribe and unsubscribe check.
        if (m_pending == null || m_pending.type != 1)
        {
            if (m_context.isTraceOn(logger, 169))
            {
                String temp =  "";
                if (m_pending == null)
                    temp += "Sequence_Number[" + seq_num + "]";
                else
                {
                    temp += "Sequence_Number[" + seq_num + "]";
                    temp += " Request_type[" + m_pending.type + "]";
                }
                m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 169, temp);
            }
            return  new StopResult();
        }

        m_sub = (Subscription)m_pending.request;

        synchronized (m_state){
            m_state.pendingRequests[seq_num] = null;
        }


        if (m_sub == null)
        {
            if (m_context.isTraceOn(logger, 172))
                m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 172, "");
            return  0;
        }

        // The period state goes back to 0 for every reply code, accepted or not.
        m_sub.setPeriodState(0);

        m_request = new IdRequest();
        m_request.handle = m_state.handle;
        m_request.type = 11;
        m_request.payload = new SubscriptionIdPayload();
        ((SubscriptionIdPayload)m_request.payload).subscriptionId = m_sub.getId();
        ((SubscriptionIdPayload)m_request.payload).replyCode = replyCodes[message.getReplyCode()];
        ((SubscriptionIdPayload)m_request.payload).specification = message.getSpecification();

        synchronized (callbackQueue){
            m_id = callbackQueue.add(m_request);
        }


        if (m_id == -1L)
        {
            if (m_context.isTraceOn(logger, 148))
                m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 148, "");
            return 4;
        }

        if (m_context.isTraceOn(logger, 185))
            m_context.trace(logger, "ON_SVR_SET_NOTIFICATION_PERIOD", "OK", 185, "");

        return new CallResult(m_id, m_sub.getUserData());

    }


    /**
     * Every table lookup by a message value goes through this check; a null table counts as out of
     * range.
     */
    private static boolean inRange(int[] table, int index)
    {
        return table != null && index >= 0 && index < table.length;
    }

    /**
     * Returns null for a null array or an out-of-range sequence number, so callers need only one
     * null check.
     */
    private static PendingRequest2 pendingAt(ContextState state, int seq)
    {
        PendingRequest2[] pending = state.pendingRequests;
        if (pending == null || seq < 0 || seq >= pending.length)
            return null;
        return pending[seq];
    }

    // Destructor
    @Override
    protected void finalize() throws Throwable
    {
        logger.close();
        super.finalize();
    }

    /**
     * Result codes: 5 when not initialized, 7 for a bad or empty context, 11 when the lock fails,
     * and 0 otherwise, including when the receive throws a protocol exception.
     */
    public int receive(long contextId, int timeout, int[] outputResult) {
        final String methodName = "multiReceive";
        ContextState state = null;
        ContextSlot slot = null;

        if (!this.initialized) {
            if (this.logger.isTraceOn(this.contextId, 101)) {
                this.logger.trace(this.contextId, methodName, 101, "");
            }

            return 5;
        } else {
            try {
                // An out-of-range index and a null slot are both caught here and return 7.
                slot = this.contexts[(int)contextId];
                state = slot.state;
            } catch (IndexOutOfBoundsException e) {
                if (this.logger.isTraceOn(this.contextId, 122)) {
                    this.logger.trace(this.contextId, methodName, 122, "");
                }

                return 7;
            } catch (NullPointerException e) {
                if (this.logger.isTraceOn(this.contextId, 123)) {
                    this.logger.trace(this.contextId, methodName, 123, "");
                }

                return 7;
            }

            if (slot.status == 4) {
            }

            try {
                slot.lock();
            } catch (ContextLockException e) {
                if (this.logger.isTraceOn(this.contextId, 124)) {
                    this.logger.trace(this.contextId, methodName, 124, "");
                }

                return 11;
            }

            try {
                // The state is checked only after locking, so the unlock in finally runs on this
                // path too.
                if (state == null) {
                    if (this.logger.isTraceOn(this.contextId, 125)) {
                        String temp = "context[" + contextId + "]";
                        this.logger.trace(this.contextId, methodName, 125, temp);
                    }

                    return 7;
                }

                try {
                    int result = state.receiver.receive(timeout);
                    // outputResult must have at least one element; it is written only when the
                    // receive succeeds and keeps its old value when a protocol exception is
                    // swallowed.
                    outputResult[0] = result;
                } catch (ProtocolException2 | ProtocolException e) {

                }

            } finally {
                slot.unlock();
            }

            return 0;
        }
    }

    /**
     * Returns the ackOnReceive flag, which starts true and is never changed in this class.
     */
    public boolean isReady() {
        return ackOnReceive;
    }
}
