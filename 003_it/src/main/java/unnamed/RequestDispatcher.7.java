package unnamed;

/**
 * Dispatches subscribe, unsubscribe and inquire calls onto per-context slots. Every call returns
 * an int status. The codes these methods use: 0 means accepted or queued, 5 means not initialized,
 * 7 means a bad or unusable context, 10 means an unknown subscription, 11 means a wrong
 * subscription state, 14 means not connected, and 15 means the sequence limit was reached. When a
 * submit fails, the status comes from queueRequest instead.
 */
public class RequestDispatcher implements RequestHandler {

    /**
     * Used with contextId for the traces written before a context slot is resolved. After that,
     * tracing goes through the slot.
     */
    TraceLogger logger;
    /**
     * Indexed directly by the caller's context value cast to int. An empty entry makes the lookup
     * throw NullPointerException, which is reported as status 7.
     */
    ContextSlot[] contexts;
    /**
     * While false, every request is refused with 5 before any context is looked up.
     */
    boolean initialized;
    int contextId;
    /**
     * When true, requests are not counted through incrementActive.
     */
    boolean autoFlush;

    // ------------------------------------------------------------------
    // SubscribeEx
    // ------------------------------------------------------------------

    public int subscribeEx(long context, Cookie cookies,
                           long period, long tag, long[] subscriptionId) {

        // Only used to tag the trace written after a successful submit.
        String methodName = "subscribeEx";

        // Trace of the raw arguments. It dereferences cookies before any checks, so a null cookies
        // argument throws here instead of returning a status.
        if (logger.isEnabled(contextId, 375)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(context).append("]; ");
            buffer.append(" ClassType[").append(cookies.getClassType()).append("]; ");
            buffer.append(" ClassName[").append(cookies.getClassName()).append("]; ");
            buffer.append(" Data[").append(cookies.getData()).append("]; ");
            buffer.append(" LocalTransactionId[").append(cookies.getLocalTransactionId()).append("]; ");
            buffer.append(" gkTag[").append(tag).append("]; ");
            logger.log(contextId,
                       "SVR_SUBSCRIBE_EX_A", "WRK",
                       375,
                       buffer.toString());
        }

        // Refuse requests until the server is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.log(contextId,
                           "SVR_SUBSCRIBE_EX_A", "KO",
                           101,
                           "");
            }
            // Status 5 is returned before the context is touched, so this answer does not depend
            // on the context value.
            return 5;
        }

        ContextSlot contextSlot = null;
        ContextState contextState = null;

        try {
            // The long context is narrowed to int. A negative index or one past the table end
            // gives 7. A null slot also gives 7, through the NullPointerException handler.
            contextSlot = this.contexts[(int)context];
            contextState = contextSlot.contextState;

        } catch (IndexOutOfBoundsException e) {

            // Invalid context id
            if (logger.isEnabled(contextId, 122)) {
                logger.log(contextId,
                           "SVR_SUBSCRIBE_EX_A", "KO",
                           122,
                           "");
            }
            return 7;

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_SUBSCRIBE_EX_A", "KO",
                           123,
                           "");
            }
            return 7;
        }

        // Any NullPointerException inside this block, including a null contextState or session
        // when taking the lock, ends in the handler below with status 7.
        try {
        // The session lock is held from the slot acquire through submit and the write into the
        // request table. This keeps the sequence number returned by submit and its table entry
        // consistent with other calls on the same session.
        synchronized (contextState.session.lock) {

            // Trying to acquire a context slot ...
            try {

                // The slot is acquired inside the session lock. Every return after this point
                // passes through the finally block that releases it.
                contextSlot.acquire();

            } catch (ContextLockException ex) {

                // Unable to acquire a context slot
                if (logger.isEnabled(contextId, 124)) {
                    logger.log(contextId,
                               "SVR_SUBSCRIBE_EX_A", "KO",
                               124,
                               "");
                }
                return 7;
            }

            try {

                if (contextState == null) {
                    if (logger.isEnabled(contextId, 125)) {
                        logger.log(contextId,
                                   "SVR_SUBSCRIBE_EX_A", "KO",
                                   125,
                                   "");
                    }
                    return 7;
                }

                // The context must be connected
                long state;
                // State is read under the contextState monitor, and only the copy is tested. Any
                // value other than 2 is refused with 14.
                synchronized (contextState) {
                    state = contextState.state;
                }
                if (state != 2L) {
                    if (contextSlot.isEnabled(logger, 151)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        151,
                                        "");
                    }
                    return 14;
                }

                // Refuse when the sequence number has reached the last one
                long contextSequenceNumber;
                long lastSequenceNumber;
                // Both counters are read under one monitor, so the pair is consistent. A
                // lastSequence of 0 means no limit is applied. For example, with lastSequence 100,
                // a sequenceNumber of 99 proceeds, while 100 is refused with 15.
                synchronized (contextState) {
                    contextSequenceNumber = contextState.sequenceNumber;
                    lastSequenceNumber = contextState.lastSequence;
                }
                if (lastSequenceNumber != 0 &&
                    contextSequenceNumber == lastSequenceNumber) {
                    if (contextSlot.isEnabled(logger, 153)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        153,
                                        "");
                    }
                    return 15;
                }

                // Prepare the message (request)
                int classType = cookies.getClassType();
                String className = cookies.getClassName();
                String classDataAsString = cookies.getData();
                // The request carries the period plus the class fields taken from the cookie.
                // LocalTransactionId is traced but not sent.
                SubscribeRequest request = new SubscribeRequest(period, classType,
                                                                className, classDataAsString);

                if (contextSlot.isEnabled(logger, 331)) {
                    String msg = ClientConstants.TRACE_HEADER;
                    msg = msg + "\t Notification periodo = " + period;

                    msg = msg + "Class_Type[" + classType + "]" ;
                    msg = msg + " Class_Name[" + className + "]";
                    msg = msg + " Data[" + classDataAsString + "]" ;

                    contextSlot.log(logger,
                                    "SVR_SUBSCRIBE_EX_A", "WRK",
                                    331,
                                    msg);
                }

                // Increase the number of active requests ONLY if autoFlush is off.
                if (!this.autoFlush) {
                    // The active count is raised before submit, whether or not submit then
                    // succeeds. A submit failure does not lower it here.
                    incrementActive(contextState);
                }

                int sequence = 0;
                boolean seriousProblem = false;

                try {
                    // The sequence number returned here indexes contextState.requests further
                    // down.
                    sequence = contextState.session.submit(request);

                } catch (InvalidParamException ex) {

                    if (contextSlot.isEnabled(logger, 131)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        131,
                                        ex.getMessage());
                    }
                    // Each submit failure is only recorded. All of them lead to the same
                    // queueRequest path below, and the exception message goes only to the trace.
                    seriousProblem = true;

                } catch (ProtocolException ex) {

                    if (contextSlot.isEnabled(logger, 147)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        147,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ChannelException ex) {

                    if (contextSlot.isEnabled(logger, 132)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        132,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (TimeoutException ex) {

                    if (contextSlot.isEnabled(logger, 133)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        133,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthorizationException ex) {

                    if (contextSlot.isEnabled(logger, 134)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        134,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthException ex) {

                    if (contextSlot.isEnabled(logger, 135)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        135,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ConfigException ex) {

                    if (contextSlot.isEnabled(logger, 136)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        136,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (FailureException ex) {

                    if (contextSlot.isEnabled(logger, 137)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        137,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (DisconnectedException ex) {

                    if (contextSlot.isEnabled(logger, 138)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        138,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (CodecException ex) {

                    if (contextSlot.isEnabled(logger, 145)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        145,
                                        ex.getMessage());
                    }
                    seriousProblem = true;
                }

                // A serious problem happened while trying to
                // deliver (send) a request.
                if (seriousProblem) {
                    // On any submit failure, the outcome is whatever queueRequest returns. No
                    // subscription is created and no pending entry is stored.
                    return queueRequest(contextState, contextSlot,
                                        "SVR_SUBSCRIBE_EX_A");
                }

                if (contextSlot.isEnabled(logger, 332)) {
                    contextSlot.log(logger,
                                    "SVR_SUBSCRIBE_EX_A", "WRK",
                                    332,
                                    "(" + methodName + ")");
                }

                // create a subscription handler
                Subscription sub = new Subscription();
                // A new subscription starts in state 1. Unsubscribe refuses states 1 and 3, so
                // this subscription must be moved out of state 1 elsewhere before it can be
                // closed.
                sub.setType(0L);
                sub.setTag(tag);
                sub.setState(1L);
                sub.setFlags(0L);

                // Creates a new subscription
                long index = -1;
                synchronized (contextState) {
                    // The table is changed under the contextState monitor. It returns -1 when it
                    // has no free slot.
                    index = contextState.subscriptions.add(sub);
                }
                // The table index becomes the subscription id. Unsubscribe later looks it up with
                // get((int)subId), so ids must stay in int range.
                long id = index;

                if (id == -1) {

                    // No free slot in the subscription table
                    if (contextSlot.isEnabled(logger, 161)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "KO",
                                        161,
                                        "");
                    }
                    // At this point the request has already been submitted and counted, but no id
                    // is written to subscriptionId.
                    return 0;
                }

                // Assign the newly created id
                sub.setId(id);
                // Output parameter. The caller must pass an array of at least length 1, or this
                // throws after the submit has already happened.
                subscriptionId[0] = id;

                if (contextSlot.isEnabled(logger, 326)) {
                    String msg = "Subscription_Id[" + id + "]";
                    contextSlot.log(logger,
                                    "SVR_SUBSCRIBE_EX_A", "WRK",
                                    326,
                                    msg);
                }

                // Add a pending request
                PendingRequest pr = new PendingRequest();
                pr.request = sub;
                // Type 1 marks a subscription record in the pending table. Unsubscribe uses the
                // same type, and inquiries use 2.
                pr.type = 1;

                // Updating references
                synchronized (contextState) {
                    if (contextSlot.isEnabled(logger, 74)) {
                        contextSlot.log(logger,
                                        "SVR_SUBSCRIBE_EX_A", "OK",
                                        74,
                                        "pContext.RequestIndex[sequenceNumberSend] = newRequest. "
                                        + " sequenceNumberSend: " + sequence
                                        + " newRequest " + pr.toString());
                    }
                    // The entry is stored at the sequence number from submit, replacing any entry
                    // already at that index. The index must be within the array.
                    contextState.requests[sequence] = pr;
                }

                if (contextSlot.isEnabled(logger, 353)) {
                    contextSlot.log(logger,
                                    "SVR_SUBSCRIBE_EX_A", "OK",
                                    353,
                                    "");
                }

                return 0;

            } finally {
                // Runs on every exit after a successful acquire, including the early status
                // returns.
                contextSlot.release();
            }
        }

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_SUBSCRIBE_EX_A", "KO",
                           123,
                           "");
            }
            // Reached for a NullPointerException thrown anywhere inside the locked block. The slot
            // is released here as well.
            contextSlot.release();
            return 7;
        }
    }

    // ------------------------------------------------------------------
    // Unsubscribe
    // ------------------------------------------------------------------

    @Override
    public int unsubscribe(long context, long subId, long tg) {

        // Trace of the raw arguments, written before the initialized check.
        if (logger.isEnabled(contextId, 376)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(context).append("]; ");
            buffer.append(" SubscriptionID[").append(subId).append("]; ");
            buffer.append(" gkTag[").append(tg).append("]; ");
            logger.log(contextId,
                       "SVR_UNSUBSCRIBE_A", "WRK",
                       376,
                       buffer.toString());
        }

        // Refuse requests until the server is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.log(contextId,
                           "SVR_UNSUBSCRIBE_A", "KO",
                           101,
                           "");
            }
            // Status 5 is returned without looking at the context or the subscription id.
            return 5;
        }

        ContextSlot contextSlot = null;
        ContextState contextState = null;

        try {
            // Same lookup rule as subscribeEx. An out-of-range or negative index gives 7, and so
            // does an empty slot.
            contextSlot = this.contexts[(int)context];
            contextState = contextSlot.contextState;

        } catch (IndexOutOfBoundsException e) {

            // Invalid context id
            if (logger.isEnabled(contextId, 122)) {
                logger.log(contextId,
                           "SVR_UNSUBSCRIBE_A", "KO",
                           122,
                           "");
            }
            return 7;

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_UNSUBSCRIBE_A", "KO",
                           123,
                           "");
            }
            return 7;
        }

        try {
        // The session lock serializes this call with subscribe and inquire on the same session,
        // from acquire until the pending entry is stored.
        synchronized (contextState.session.lock) {

            // Trying to acquire a context slot ...
            try {

                // Released in the finally block below on every exit after this point.
                contextSlot.acquire();

            } catch (ContextLockException ex) {

                // Unable to acquire a context slot
                if (logger.isEnabled(contextId, 124)) {
                    logger.log(contextId,
                               "SVR_UNSUBSCRIBE_A", "KO",
                               124,
                               "");
                }
                return 7;
            }

            try {

                if (contextState == null) {
                    if (logger.isEnabled(contextId, 125)) {
                        logger.log(contextId,
                                   "SVR_UNSUBSCRIBE_A", "KO",
                                   125,
                                   "");
                    }
                    return 7;
                }

                // The context must be connected
                long state;
                // Only state 2 (connected) continues. Anything else gives 14.
                synchronized (contextState) {
                    state = contextState.state;
                }
                if (state != 2L) {
                    if (contextSlot.isEnabled(logger, 151)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        151,
                                        "");
                    }
                    return 14;
                }

                // Refuse when the sequence number has reached the last one
                long contextSequenceNumber;
                long lastSequenceNumber;
                // A lastSequence of 0 disables the limit. Otherwise, reaching it gives 15.
                synchronized (contextState) {
                    contextSequenceNumber = contextState.sequenceNumber;
                    lastSequenceNumber = contextState.lastSequence;
                }
                if (lastSequenceNumber != 0 &&
                    contextSequenceNumber == lastSequenceNumber) {
                    if (contextSlot.isEnabled(logger, 153)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        153,
                                        "");
                    }
                    return 15;
                }

                Subscription sub = null;

                // Retrieve the identified subscription handler
                synchronized (contextState) {
                    // The long id is narrowed to int for the lookup, matching how subscribeEx
                    // issued it. A null result, meaning no such id, gives 10.
                    sub = (Subscription)contextState.subscriptions.get((int)subId);
                }
                if (sub == null) {
                    if (contextSlot.isEnabled(logger, 176)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        176,
                                        "");
                    }
                    return 10;
                }

                // Only a subscription in another state can be closed
                if (sub.getState() == 3L ||
                    sub.getState() == 1L) {
                    if (contextSlot.isEnabled(logger, 177)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        177,
                                        "");
                    }
                    return 11;
                }

                // A flags value of 1 also blocks closing, with the same status 11.
                if (sub.getFlags() == 1L) {
                    if (contextSlot.isEnabled(logger, 178)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        178,
                                        "");
                    }
                    return 11;
                }

                // Prepare the message (request)
                UnSubscribeRequest request = new UnSubscribeRequest(sub.getId());

                if (contextSlot.isEnabled(logger, 330)) {
                    String msg = "Subscription_ID[" + subId + "]";
                    contextSlot.log(logger,
                                    "SVR_UNSUBSCRIBE_A", "WRK",
                                    330,
                                    msg);
                }

                // Increase the number of active requests ONLY if autoFlush is off.
                if (!this.autoFlush) {
                    // The count is raised before submit, the same way as in subscribeEx.
                    incrementActive(contextState);
                }

                int sequence = 0;
                boolean seriousProblem = false;

                try {
                    // The sequence number returned here becomes the index of the pending entry
                    // below.
                    sequence = contextState.session.submit(request);

                } catch (InvalidParamException ex) {

                    if (contextSlot.isEnabled(logger, 131)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        131,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ProtocolException ex) {

                    if (contextSlot.isEnabled(logger, 148)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        147,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ChannelException ex) {

                    if (contextSlot.isEnabled(logger, 132)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        132,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (TimeoutException ex) {

                    if (contextSlot.isEnabled(logger, 133)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        133,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthorizationException ex) {

                    if (contextSlot.isEnabled(logger, 134)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        134,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthException ex) {

                    if (contextSlot.isEnabled(logger, 135)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        135,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ConfigException ex) {

                    if (contextSlot.isEnabled(logger, 136)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        136,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (FailureException ex) {

                    if (contextSlot.isEnabled(logger, 137)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        137,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (DisconnectedException ex) {

                    if (contextSlot.isEnabled(logger, 138)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        138,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (CodecException ex) {

                    if (contextSlot.isEnabled(logger, 145)) {
                        contextSlot.log(logger,
                                        "SVR_UNSUBSCRIBE_A", "KO",
                                        145,
                                        ex.getMessage());
                    }
                    seriousProblem = true;
                }

                // A serious problem happened while trying to
                // deliver (send) a request.
                if (seriousProblem) {
                    // After a submit failure, the subscription keeps its old tag and state, so the
                    // same id can be unsubscribed again.
                    return queueRequest(contextState, contextSlot,
                                        "SVR_UNSUBSCRIBE_A");
                }

                if (contextSlot.isEnabled(logger, 337)) {
                    String msg = "Subscription_ID[" + sub.getId() + "]";
                    contextSlot.log(logger,
                                    "SVR_UNSUBSCRIBE_A", "KO",
                                    337,
                                    msg);
                }


                // Update the subscription handler
                sub.setTag(tg);
                sub.setState(3L);

                // Add a pending request
                PendingRequest pr = new PendingRequest();
                pr.request = sub;
                // The pending record reuses type 1 and points at the same Subscription object, not
                // at the unsubscribe request.
                pr.type = 1;

                // Updating references
                synchronized (contextState) {
                if (contextSlot.isEnabled(logger, 74)) {
                    contextSlot.log(logger,
                                    "SVR_UNSUBSCRIBE_A", "OK",
                                    74,
                                    "pContext.RequestIndex[sequenceNumberSend] = newRequest. "
                                    + " sequenceNumberSend: " + sequence
                                    + " newRequest " + pr.toString());
                    }
                    // The entry at the submit sequence number is replaced under the contextState
                    // monitor.
                    contextState.requests[sequence] = pr;
                }

                if (contextSlot.isEnabled(logger, 353)) {
                    contextSlot.log(logger,
                                    "SVR_UNSUBSCRIBE_A", "OK",
                                    353,
                                    "");
                }

                return 0;

            } finally {
                // The slot is released on every exit after a successful acquire.
                contextSlot.release();
            }
        }

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_UNSUBSCRIBE_A", "KO",
                           123,
                           "");
            }
            // Covers a null contextState or session while taking the lock, as well as any null
            // dereference inside the block.
            contextSlot.release();
            return 7;
        }
    }

    // ------------------------------------------------------------------
    // Inquire
    // ------------------------------------------------------------------

    @Override
    public int inquire(long context, Cookie cookies, long tag, long[] inquireId) {

        // Trace of the raw arguments. It reads cookies before any checks, so a null cookies
        // argument throws here.
        if (logger.isEnabled(contextId, 369)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" Context[").append(context).append("]; ");
            buffer.append(" ClassType[").append(cookies.getClassType()).append("]; ");
            buffer.append(" ClassName[").append(cookies.getClassName()).append("]; ");
            buffer.append(" Data[").append(cookies.getData()).append("]; ");
            buffer.append(" LocalTransactionId[").append(cookies.getLocalTransactionId()).append("]; ");
            buffer.append(" gkTag[").append(tag).append("]; ");
            logger.log(contextId,
                       "SVR_INQUIRE_A", "WRK",
                       369,
                       buffer.toString());
        }

        // Refuse requests until the server is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.log(contextId,
                           "SVR_INQUIRE_A", "KO",
                           101,
                           "");
            }
            // Status 5 is returned before the context lookup.
            return 5;
        }

        ContextSlot contextSlot = null;
        ContextState contextState = null;

        try {
            // Same context resolution as the other requests. An out-of-range index or an empty
            // slot gives 7.
            contextSlot = this.contexts[(int)context];
            contextState = contextSlot.contextState;

        } catch (IndexOutOfBoundsException e) {

            // Invalid context id
            if (logger.isEnabled(contextId, 122)) {
                logger.log(contextId,
                           "SVR_INQUIRE_A", "KO",
                           122,
                           "");
            }
            return 7;

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_INQUIRE_A", "KO",
                           123,
                           "");
            }
            return 7;
        }

        try {
        // The session lock covers the submit and the request-table write, so sequence numbers and
        // pending entries stay paired.
        synchronized (contextState.session.lock) {

            // Trying to acquire a context slot ...
            try {

                // Released in the finally block below on every exit after this point.
                contextSlot.acquire();

            } catch (ContextLockException ex) {

                // Unable to acquire a context slot
                if (logger.isEnabled(contextId, 124)) {
                    logger.log(contextId,
                               "SVR_INQUIRE_A", "KO",
                               124,
                               "");
                }
                return 7;
            }

            try {

                if (contextState == null) {
                    if (logger.isEnabled(contextId, 125)) {
                        logger.log(contextId,
                                   "SVR_INQUIRE_A", "KO",
                                   125,
                                   "");
                    }
                    return 7;
                }

                // The context must be connected
                long state;
                // Only state 2 continues. Any other state gives 14.
                synchronized (contextState) {
                    state = contextState.state;
                }
                if (state != 2L) {
                    if (contextSlot.isEnabled(logger, 151)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        151,
                                        "");
                    }
                    return 14;
                }

                // Refuse when the sequence number has reached the last one
                long contextSequenceNumber;
                long lastSequenceNumber;
                // The limit applies only when lastSequence is non-zero and the current number
                // equals it. That case gives 15.
                synchronized (contextState) {
                    contextSequenceNumber = contextState.sequenceNumber;
                    lastSequenceNumber = contextState.lastSequence;
                }
                if (lastSequenceNumber != 0 &&
                    contextSequenceNumber == lastSequenceNumber) {
                    if (contextSlot.isEnabled(logger, 153)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        153,
                                        "");
                    }
                    return 15;
                }

                // Prepare the message (request)
                int classType = cookies.getClassType();
                String className = cookies.getClassName();
                String classDataAsString = cookies.getData();
                // Unlike subscribeEx, no period is sent. Only the class fields from the cookie are
                // included.
                InquireRequest request = new InquireRequest(classType, className,
                                                            classDataAsString);

                if (contextSlot.isEnabled(logger, 327)) {
                    String msg = "Class_Type[" + classType + "]" ;
                    msg = msg + "Class_Name[" + className + "]";
                    msg = msg + "Data[" + classDataAsString + "]" ;
                    contextSlot.log(logger,
                                    "SVR_INQUIRE_A", "WRK",
                                    327,
                                    msg);
                }

                // Increase the number of active requests ONLY if autoFlush is off.
                if (!this.autoFlush) {
                    // Counted before submit, so the count includes requests that then fail and are
                    // queued.
                    incrementActive(contextState);
                }

                int sequence = 0;
                boolean seriousProblem = false;

                try {
                    // The sequence number returned here indexes the pending table.
                    sequence = contextState.session.submit(request);

                } catch (InvalidParamException ex) {

                    if (contextSlot.isEnabled(logger, 131)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        131,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ProtocolException ex) {

                    if (contextSlot.isEnabled(logger, 147)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        147,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ChannelException ex) {

                    if (contextSlot.isEnabled(logger, 132)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        132,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (TimeoutException ex) {

                    if (contextSlot.isEnabled(logger, 133)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        133,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthorizationException ex) {

                    if (contextSlot.isEnabled(logger, 134)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        134,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (AuthException ex) {

                    if (contextSlot.isEnabled(logger, 135)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        135,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (ConfigException ex) {

                    if (contextSlot.isEnabled(logger, 136)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        136,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (FailureException ex) {

                    if (contextSlot.isEnabled(logger, 137)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        137,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (DisconnectedException ex) {

                    if (contextSlot.isEnabled(logger, 138)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        138,
                                        ex.getMessage());
                    }
                    seriousProblem = true;

                } catch (CodecException ex) {

                    if (contextSlot.isEnabled(logger, 145)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        145,
                                        ex.getMessage());
                    }
                    seriousProblem = true;
                }

                // A serious problem happened while trying to
                // deliver (send) a request.
                if (seriousProblem) {
                    // After a submit failure, no inquiry record is created and the result of
                    // queueRequest is returned.
                    return queueRequest(contextState, contextSlot,
                                        "SVR_INQUIRE_A");
                }

                if (contextSlot.isEnabled(logger, 328)) {
                    contextSlot.log(logger,
                                    "SVR_INQUIRE_A", "KO",
                                    328,
                                    "");
                }

                // Create the inquire record pointer
                InquireRecord pInq = new InquireRecord();
                // The record keeps the caller's tag. Its id is assigned only after it gets a table
                // slot.
                pInq.flags = 0L;
                pInq.tag = tag;

                // Updating references

                long retval = -1;
                synchronized (contextState) {
                    // The add is made under the contextState monitor. It returns -1 when the
                    // inquiry table is full.
                    retval = contextState.inquiries.add(pInq);
                }
                if (retval == -1) {
                    if (contextSlot.isEnabled(logger, 161)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "KO",
                                        161,
                                        "");
                    }
                    // The request has already been submitted at this point, but inquireId is left
                    // unwritten.
                    return 0;
                }

                // Assign inquiry id
                pInq.setId(retval);
                // Output parameter. It needs an array of at least length 1.
                inquireId[0] = retval;

                if (contextSlot.isEnabled(logger, 329)) {
                    String msg = "Inquire_Id[" + retval + "]";
                    contextSlot.log(logger,
                                    "SVR_INQUIRE_A", "KO",
                                    329,
                                    msg);
                }

                // Add a pending request
                PendingRequest pr = new PendingRequest();
                pr.request = pInq;
                // Type 2 marks an inquiry, so the pending entry points at the InquireRecord.
                pr.type = 2;

                // Updating references
                synchronized (contextState) {
                    if (contextSlot.isEnabled(logger, 74)) {
                        contextSlot.log(logger,
                                        "SVR_INQUIRE_A", "OK",
                                        74,
                                        "pContext.RequestIndex[sequenceNumberSend] = newRequest. "
                                        + " sequenceNumberSend: " + sequence
                                        + " newRequest " + pr.toString());
                    }
                    // The entry at the submit sequence number is replaced under the contextState
                    // monitor.
                    contextState.requests[sequence] = pr;
                }

                if (contextSlot.isEnabled(logger, 353)) {
                    contextSlot.log(logger,
                                    "SVR_INQUIRE_A", "OK",
                                    353,
                                    "");
                }

                return 0;

            } finally {
                // The slot is released on every exit after a successful acquire.
                contextSlot.release();
            }
        }

        } catch (NullPointerException e) {

            // Context not initialized
            if (logger.isEnabled(contextId, 123)) {
                logger.log(contextId,
                           "SVR_INQUIRE_A", "KO",
                           123,
                           "");
            }
            // Reached for a NullPointerException raised inside the locked block, including when
            // the lock itself is taken.
            contextSlot.release();
            return 7;
        }
    }

}
