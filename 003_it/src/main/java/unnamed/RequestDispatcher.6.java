package unnamed;

/**
 * Dispatches submit and subscribe requests onto a per-context connection. Every public method
 * reports its outcome as an int code: 0 success, 5 not initialized, 7 bad or unusable context, 9
 * unknown transaction, 11 transaction expects no response, 14 context not in status 2, 15 accept
 * limit reached, 8 send failed and a status entry was queued, -1 queueing itself failed.
 */
public class RequestDispatcher implements RequestHandler {
    TraceLogger logger;
    ContextSlot[] contexts;
    ContextTable callbackQueue;
    boolean initialized;
    int contextId;
    boolean useReliableMode;

    // Transaction methods
    @Override
    public int submitBinary(long contextTableIndex, long externalId, BinaryMessage binaryMsg, long gkTag, byte deliveryType, byte chainFlag) {
        String callerName = "submit";
        // The trace dereferences binaryMsg before any check, so a null binaryMsg throws here when
        // level 380 is enabled, outside every catch in this method.
        if (logger.isEnabled(contextId, 380)) {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append(" Context[").append(contextTableIndex).append("]; ");
            logBuffer.append(" ClassType[").append(binaryMsg.getClassType()).append("]; ");
            logBuffer.append(" ClassName[").append(binaryMsg.getClassName()).append("]; ");
            logBuffer.append(" BData[").append(binaryMsg.getData()).append("]; ");
            logBuffer.append(" Chain[").append(binaryMsg.getChain()).append("]; ");
            logBuffer.append(" Zip[").append(binaryMsg.getZip()).append("]; ");
            logBuffer.append(" LocalTransactionId[").append(binaryMsg.getLocalTransactionId()).append("]; ");
            logBuffer.append(" gkTag[").append(gkTag).append("]; ");
            logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "WRK", 380, logBuffer.toString());
        }

        // Check if API is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 101, "");
            }
            return 5;
        }

        // The cast to int truncates the long index, so a value beyond the int range can wrap to a
        // different, possibly valid, slot rather than failing.
        ContextState context = null;
        ContextSlot target = null;
        try {
            target = contexts[(int) contextTableIndex];
            context = target.state;
        } catch (IndexOutOfBoundsException e) {
            if (logger.isEnabled(contextId, 122)) {
                logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 122, "");
            }
            return 7;
        } catch (NullPointerException e) {
            if (logger.isEnabled(contextId, 123)) {
                logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
            }
            return 7;
        }

        // Lock order is the connection's sendLock first, then the slot lock, then the context
        // monitor for short reads. Any other path taking these locks must keep the same order to
        // avoid deadlock.
        try {
            // A null context (slot present but state null) throws here, before the null check
            // below, and is caught by the outer NullPointerException handler.
            synchronized (context.connection.sendLock) {
                try {
                    target.lock();
                } catch (ContextLockException e) {
                    if (logger.isEnabled(contextId, 124)) {
                        logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 124, "");
                    }
                    return 7;
                }
                try {
                    // Only reachable if context became null after the sendLock was taken, which
                    // the local variable cannot do; kept as a guard.
                    if (context == null) {
                        if (logger.isEnabled(contextId, 125)) {
                            logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 125, "");
                        }
                        return 7;
                    }

                    // Check context status
                    long status;
                    // Fields on the context are read under its monitor so a value written by
                    // another thread holding it is seen; the snapshot may be stale by the time it
                    // is used.
                    synchronized (context) {
                        status = context.status;
                    }
                    if (status != 2) {
                        if (target.isTraceEnabled(logger, 151)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 151, "");
                        }
                        return 14;
                    }

                    // Reject when the accepted count has reached a non-zero limit
                    long acceptedCount;
                    long acceptLimit;
                    synchronized (context) {
                        acceptedCount = context.acceptedCount;
                        acceptLimit = context.acceptLimit;
                    }
                    // A limit of 0 means unlimited. The test is equality, so a count that ever
                    // passes the limit is no longer rejected; for example limit 5 rejects at count
                    // 5 but not at 6.
                    if (acceptLimit != 0 && acceptedCount == acceptLimit) {
                        if (target.isTraceEnabled(logger, 153)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 153, "");
                        }
                        return 15;
                    }

                    // Look up transaction
                    PendingTransaction transaction;
                    synchronized (context) {
                        // The long id is cast to int for the lookup, so ids above the int range
                        // wrap.
                        transaction = (PendingTransaction) context.transactions.get((int) externalId);
                    }
                    if (transaction == null) {
                        if (target.isTraceEnabled(logger, 154)) {
                            target.trace(logger, "SVR_SUBMIT_A", "KO", 154, "");
                        }
                        return 9;
                    }
                    if (transaction.getExpectsResponse() == 0) {
                        if (target.isTraceEnabled(logger, 155)) {
                            target.trace(logger, "SVR_SUBMIT_A", "KO", 155, "");
                        }
                        return 11;
                    }

                    int classType = binaryMsg.getClassType();
                    String className = binaryMsg.getClassName();
                    byte[] binaryData = binaryMsg.getData();
                    byte chain = binaryMsg.getChain();
                    byte zip = binaryMsg.getZip();

                    Request sendRequest = null;
                    // Mode 1 carries the remote transaction id inside the request; other modes
                    // send a raw transaction that carries the delivery type instead. The chainFlag
                    // parameter is not used.
                    if (transaction.getMode() == 1) {
                        sendRequest = new BinaryTransaction(transaction.getRemoteId(), classType, className, binaryData, chain, zip);

                        if (target.isTraceEnabled(logger, 381)) {
                            String dbg = "Transaction_ID[" + externalId + "] ";
                            dbg += "Class_Type[" + classType + "] ";
                            dbg += "Class_Name[" + className + "] ";
                            // Concatenating a byte array prints its type and identity hash, not
                            // its contents.
                            dbg += "BData[" + binaryData + "]";
                            dbg += "Chain[" + chain + "]";
                            dbg += "Zip[" + zip + "]";
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "WRK", 381, dbg);
                        }
                    } else {
                        sendRequest = new RawTransaction(classType, className, binaryData, deliveryType, zip);
                        if (target.isTraceEnabled(logger, 382)) {
                            String dbg = ClientConstants.LINE_SEPARATOR + "\t Transaction_ID=" + externalId;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Class_Type    =" + classType;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Class_Name    =" + className;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Data    \t\t=" + binaryData;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Chain    \t\t=" + chain;
                            dbg += ClientConstants.LINE_SEPARATOR + "\t Zip    \t\t=" + zip;
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 382, "(" + callerName + "): " + dbg);
                        }
                    }

                    // In non-reliable mode the active count is raised before sending; queueRequest
                    // lowers it again on failure so the count stays balanced.
                    if (!useReliableMode) {
                        incrementActive(context);
                    }

                    int idx = 0;
                    boolean sendFailed = false;

                    try {
                        // The returned value is the send sequence number and is used directly as
                        // an index into requestIndex; its range must fit that array.
                        idx = context.connection.send(sendRequest);
                    } catch (InvalidParamException e) {
                        if (target.isTraceEnabled(logger, 131)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 131, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ProtocolException e) {
                        if (target.isTraceEnabled(logger, 147)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 147, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ChannelException e) {
                        if (target.isTraceEnabled(logger, 132)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 132, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (TimeoutException e) {
                        if (target.isTraceEnabled(logger, 133)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 133, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (AuthException2 e) {
                        if (target.isTraceEnabled(logger, 134)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 134, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (AuthException e) {
                        if (target.isTraceEnabled(logger, 135)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 135, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ConfigException e) {
                        if (target.isTraceEnabled(logger, 136)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 136, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (FailureException e) {
                        if (target.isTraceEnabled(logger, 137)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 137, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (DisconnectedException e) {
                        if (target.isTraceEnabled(logger, 138)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 138, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (CodecException e) {
                        if (target.isTraceEnabled(logger, 145)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "KO", 145, e.getMessage());
                        }
                        sendFailed = true;
                    }

                    // Failed sends reset both connection streams and fall back to the global
                    // callback queue rather than recording the request.
                    if (sendFailed) {
                        return queueRequest(context, target, "SVR_SUBMIT_BINARY_A");
                    }

                    if (target.isTraceEnabled(logger, 385)) {
                        target.trace(logger, "SVR_SUBMIT_BINARY_A", "WRK", 385, "");
                    }

                    // Tag and busy status are set only after a successful send, so a failed send
                    // leaves the transaction untouched.
                    transaction.setTag(gkTag);
                    transaction.setStatus(0);  // Set to busy

                    if (target.isTraceEnabled(logger, 36)) {
                        String dbg = "Status[BUSY] " + "ID[" + transaction.getLocalId() + "]";
                        target.trace(logger, "SVR_SUBMIT_BINARY_A", "WRK", 36, dbg);
                    }

                    PendingRequest2 newRequest = null;
                    newRequest = new PendingRequest2();
                    newRequest.payload = transaction;
                    newRequest.type = 0;

                    synchronized (context) {
                        if (target.isTraceEnabled(logger, 74)) {
                            target.trace(logger, "SVR_SUBMIT_BINARY_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + idx + " newRequest " + newRequest.toString());
                        }
                        // Type 0 marks a transaction entry in the request index; an existing entry
                        // at this sequence number is overwritten.
                        context.requestIndex[idx] = newRequest;
                    }

                    if (target.isTraceEnabled(logger, 353)) {
                        target.trace(logger, "SVR_SUBMIT_BINARY_A", "OK", 353, "");
                    }
                    return 0;
                } finally {
                    // The slot is unlocked exactly once on every path inside this try, including
                    // early returns.
                    target.unlock();
                }
            }
        } catch (NullPointerException e) {
            if (logger.isEnabled(contextId, 123)) {
                logger.trace(contextId, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
            }
            target.unlock();
            return 7;
        }
    }

    @Override
    public int subscribe(long contextTableIndex, Cookie p_cookie, long p_gkTag, long[] p_subscriptionIdArr) {
        String callerName = "subscribe";
        if (logger.isEnabled(contextId, 374)) {
            StringBuffer logBuffer = new StringBuffer();
            logBuffer.append(" Context[").append(contextTableIndex).append("]; ");
            logBuffer.append(" ClassType[").append(p_cookie.getClassType()).append("]; ");
            logBuffer.append(" ClassName[").append(p_cookie.getClassName()).append("]; ");
            logBuffer.append(" Data[").append(p_cookie.getData()).append("]; ");
            logBuffer.append(" LocalTransactionId[").append(p_cookie.getLocalTransactionId()).append("]; ");
            logBuffer.append(" gkTag[").append(p_gkTag).append("]; ");
            logger.trace(contextId, "SVR_SUBSCRIBE_A", "WRK", 374, logBuffer.toString());
        }

        // Check if API is initialized
        if (!initialized) {
            if (logger.isEnabled(contextId, 101)) {
                logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 101, "");
            }
            return 5;
        }

        ContextState pState = null;
        ContextSlot target = null;
        try {
            target = contexts[(int) contextTableIndex];
            pState = target.state;
        } catch (IndexOutOfBoundsException e) {
            if (logger.isEnabled(contextId, 122)) {
                logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 122, "");
            }
            return 7;
        } catch (NullPointerException e) {
            if (logger.isEnabled(contextId, 123)) {
                logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 123, "");
            }
            return 7;
        }

        try {
            synchronized (pState.connection.sendLock) {
                try {
                    target.lock();
                } catch (ContextLockException e) {
                    if (logger.isEnabled(contextId, 124)) {
                        logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 124, "");
                    }
                    return 7;
                }
                try {
                    if (pState == null) {
                        if (logger.isEnabled(contextId, 125)) {
                            logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 125, "");
                        }
                        return 7;
                    }

                    if (target.isTraceEnabled(logger, 37)) {
                        target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 37, "");
                    }

                    long status;
                    synchronized (pState) {
                        status = pState.status;
                    }
                    if (status != 2) {
                        if (target.isTraceEnabled(logger, 151)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 151, "");
                        }
                        return 14;
                    }

                    long acceptedCount;
                    long acceptLimit;
                    synchronized (pState) {
                        acceptedCount = pState.acceptedCount;
                        acceptLimit = pState.acceptLimit;
                    }
                    if (acceptLimit != 0 && acceptedCount == acceptLimit) {
                        if (target.isTraceEnabled(logger, 153)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 153, "");
                        }
                        return 15;
                    }

                    int classType = p_cookie.getClassType();
                    String className = p_cookie.getClassName();
                    String data = p_cookie.getData();

                    PendingTransaction pReq = null;
                    Request sendRequest = null;

                    // With a mode-1 transaction the remote id is stored on the cookie before the
                    // request is built; the cookie itself is not passed to the request, only its
                    // type, name and data read above.
                    if (p_cookie.hasTransaction()) {
                        synchronized (pState) {
                            pReq = (PendingTransaction) pState.transactions.get((int) p_cookie.getLocalTransactionId());
                        }
                        if (pReq == null) {
                            if (target.isTraceEnabled(logger, 158)) {
                                String dbg = "Transaction_Id[" + p_cookie.getLocalTransactionId() + "]";
                                target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 158, dbg);
                            }
                            return 9;
                        }
                        if (pReq.getMode() == 1) {
                            setCookieValue(p_cookie, "TransactionID", pReq.getRemoteId());
                            sendRequest = new SubscribeTransaction(classType, className, data);
                            if (target.isTraceEnabled(logger, 318)) {
                                String dbg = "Class_Type[" + classType + "]";
                                dbg += "Class_Name[" + className + "]";
                                dbg += "Data[" + data + "]";
                                target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 318, dbg);
                            }
                        } else {
                            // The response check applies only to non-mode-1 transactions; mode 1
                            // and cookies without a transaction skip it.
                            if (pReq.getExpectsResponse() == 0) {
                                if (target.isTraceEnabled(logger, 159)) {
                                    String dbg = "Local_Transaction_Id[" + pReq.getLocalId() + "] ";
                                    dbg += "Remote_Transaction_Id[" + pReq.getRemoteId() + "] ";
                                    target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 159, dbg);
                                }
                                return 11;
                            }
                            sendRequest = new PlainSubscribeTransaction(classType, className, data);
                            if (target.isTraceEnabled(logger, 319)) {
                                String dbg = "Class_Type[" + classType + "] ";
                                dbg += "Class_Name[" + className + "] ";
                                dbg += "Data[" + data + "] ";
                                target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 319, dbg);
                            }
                        }
                    } else {
                        sendRequest = new SubscribeTransaction(classType, className, data);
                        if (target.isTraceEnabled(logger, 318)) {
                            String dbg = "Class_Type[" + classType + "] ";
                            dbg += "Class_Name[" + className + "] ";
                            dbg += "Data[" + data + "] ";
                            target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 318, dbg);
                        }
                    }

                    if (!useReliableMode) {
                        incrementActive(pState);
                    }

                    int idx = 0;
                    boolean sendFailed = false;

                    try {
                        idx = pState.connection.send(sendRequest);
                    } catch (InvalidParamException e) {
                        if (target.isTraceEnabled(logger, 131)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 131, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ProtocolException e) {
                        if (target.isTraceEnabled(logger, 147)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 147, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ChannelException e) {
                        if (target.isTraceEnabled(logger, 132)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 132, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (TimeoutException e) {
                        if (target.isTraceEnabled(logger, 133)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 133, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (AuthException2 e) {
                        if (target.isTraceEnabled(logger, 134)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 134, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (AuthException e) {
                        if (target.isTraceEnabled(logger, 135)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 135, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (ConfigException e) {
                        if (target.isTraceEnabled(logger, 136)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 136, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (FailureException e) {
                        if (target.isTraceEnabled(logger, 137)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 137, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (DisconnectedException e) {
                        if (target.isTraceEnabled(logger, 138)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 138, e.getMessage());
                        }
                        sendFailed = true;
                    } catch (CodecException e) {
                        if (target.isTraceEnabled(logger, 145)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 145, e.getMessage());
                        }
                        sendFailed = true;
                    }

                    if (sendFailed) {
                        return queueRequest(pState, target, "SVR_SUBSCRIBE_A");
                    }

                    if (sendRequest instanceof PlainSubscribeTransaction) {
                        if (target.isTraceEnabled(logger, 321)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 321, "(" + callerName + ")");
                        }
                    } else {
                        if (target.isTraceEnabled(logger, 320)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 320, "");
                        }
                    }

                    // Only non-mode-1 transactions are marked busy; pReq is non-null here because
                    // a missing transaction returned 9 earlier.
                    if (p_cookie.hasTransaction()) {
                        if (pReq.getMode() == 0) {
                            pReq.setStatus(0);  // Set to busy
                            if (target.isTraceEnabled(logger, 36)) {
                                String dbg = "Status[BUSY]";
                                dbg += " ID[" + pReq.getLocalId() + "]";
                                target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 36, "(" + callerName + ")" + dbg);
                            }
                        }
                    }

                    PendingRequest2 newRequest = null;

                    // Create subscription
                    Subscription subscription = new Subscription();
                    subscription.setMode(0);
                    subscription.setTag(p_gkTag);
                    subscription.setStatus(1);
                    subscription.setFlags(0);

                    // The second assignment to -1 has no effect.
                    long subscribeId = -1;
                    subscribeId = -1;
                    synchronized (pState) {
                        subscribeId = pState.subscriptions.insert(subscription);
                    }
                    // When the subscription table rejects the insert, the method still returns 0
                    // after a successful send, no id is written to the array, and nothing is
                    // stored under idx.
                    if (subscribeId == -1) {
                        if (target.isTraceEnabled(logger, 161)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "KO", 161, "");
                        }
                        return 0;
                    }
                    subscription.setId(subscribeId);

                    p_subscriptionIdArr[0] = subscribeId;

                    String subInfo = "";
                    subInfo = "Subscription Id[" + subscribeId + "]";

                    if (target.isTraceEnabled(logger, 326)) {
                        target.trace(logger, "SVR_SUBSCRIBE_A", "WRK", 326, subInfo);
                    }

                    newRequest = null;
                    newRequest = new PendingRequest2();
                    newRequest.payload = subscription;
                    // Type 1 marks a subscription entry in the request index, distinguishing it
                    // from transaction entries of type 0.
                    newRequest.type = 1;

                    synchronized (pState) {
                        if (target.isTraceEnabled(logger, 74)) {
                            target.trace(logger, "SVR_SUBSCRIBE_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + idx + " newRequest " + newRequest.toString());
                        }
                        pState.requestIndex[idx] = newRequest;
                    }
                    if (target.isTraceEnabled(logger, 353)) {
                        target.trace(logger, "SVR_SUBSCRIBE_A", "OK", 353, "");
                    }
                    return 0;
                } finally {
                    target.unlock();
                }
            }
        } catch (NullPointerException e) {
            if (logger.isEnabled(contextId, 123)) {
                logger.trace(contextId, "SVR_SUBSCRIBE_A", "KO", 123, "");
            }
            target.unlock();
            return 7;
        }
    }

    /**
     * Handles a failed send: clears the connection buffers, undoes the active count raised before
     * sending, and posts a status entry with value 3 for this context on the shared callback
     * queue. Returns 8 when queued, -1 when the queue insert fails. Callers hold the sendLock and
     * slot lock.
     */
    private int queueRequest(ContextState pState, ContextSlot target, String traceId) {
        pState.connection.resetOutput();
        pState.connection.resetInput();

        if (!useReliableMode) {
            decrementActive(pState);
        }

        // Insert on the global queue
        IdRequest newRequest = new IdRequest();
        newRequest.contextHandle = pState.handle;
        newRequest.kind = 0;
        newRequest.payload = new MarketStatusPayload();
        ((MarketStatusPayload) newRequest.payload).status = 3;

        long gqIndex = -1;
        // The callback queue is shared across contexts, so its insert is guarded by its own
        // monitor; an insert result of -1 means it was not stored.
        synchronized (callbackQueue) {
            gqIndex = callbackQueue.insert(newRequest);
        }
        if (gqIndex == -1) {
            if (target.isTraceEnabled(logger, 148)) {
                target.trace(logger, traceId, "KO", 148, "");
            }
            return -1;
        }

        // Record the queued entry on the context
        PendingEntry entry = new PendingEntry();

        // Generation and queue index are recorded together under the context monitor so the
        // pending entry refers to the queue slot for the context generation current at queueing
        // time.
        synchronized (pState) {
            entry.generation = pState.generation;
            entry.queueIndex = gqIndex;
            pState.pendingEntries.addLast(entry);
        }
        return 8;
    }
}
