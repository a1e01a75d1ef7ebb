package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.ApplicationData;
import it.brilevik.gatemarket.api.japi.GKApi;

/**
 * Client-side implementation of GKApi. Each public call validates its handles, checks the
 * context's state under the context lock, sends a packet through the context's gkf, and records
 * the outstanding request under the sequence number the send returned. Results are reported as int
 * codes, never as exceptions.
 */
public class JGKApi implements GKApi
{

    GKI_ContextManager[] contextManagerHandles;
    RedimArray callbackDataHandles;
    Tracer apiTracer;
    int defaultTraceLevel;
    boolean apiInizialized;
    boolean bMultiPacket;


    /**
     * Send an unsubscribe message to the server
     *
     * @param contextID      is the contextId to which the subscription applies
     * @param subscriptionID is the id assigned to the subscription to delete in doSubscribe method
     * @param userData       is the object passed to the callback
     * @return GKApi.SUCCESSFUL| the error code or the warning code related to the processing
     */
    @Override
    public int unSubscribe(long contextID,
                           long subscriptionID,
                           long userData)
    {
        if (apiTracer.checkAppendLog(defaultTraceLevel, 376))
        {
            StringBuffer tmpStr = new StringBuffer();
            tmpStr.append(" Context[").append(contextID).append("]; ");
            tmpStr.append(" SubscriptionID[").append(subscriptionID).append("]; ");
            tmpStr.append(" gkTag[").append(userData).append("]; ");

            apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "WRK", 376, tmpStr.toString());
        }

        // verifico l'inizializzazione.
        if (!apiInizialized)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 101))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 101, "");
            }

            // errore di api non inizializzata.
            return 5;
        }

        // richiede context ad api.
        GKI_ContextManager pContextManager = null;
        GKI_Context pContext = null;

        try
        {
            // The long contextID is narrowed to int and used directly as an array index. An
            // out-of-range id ends in the IndexOutOfBoundsException branch and an empty slot ends
            // in the NullPointerException branch; both return 7.
            pContextManager = contextManagerHandles[(int) contextID];
            pContext = pContextManager.context;
        }
        catch (IndexOutOfBoundsException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 122))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 122, "");
            }

            // errore di context invalido.
            return 7;
        }
        catch (NullPointerException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 123, "");
            }

            // errore di context invalido.
            return 7;
        }


        // se context ancora inizializzato.
        try
        {
            // lock sul sender del gkf invece che su pContext.
            synchronized (pContext.gkf.sender)
            {
                // The prologue runs inside the lock on pContext.gkf.sender. This keeps the busy
                // check and the send serialized per connection. A busy manager returns 7 before
                // the try/finally, so the epilogue is not reached for a prologue that failed.
                try
                {
                    pContextManager.UseContextPrologue();
                }
                catch (GKI_BusyException e)
                {
                    if (apiTracer.checkAppendLog(defaultTraceLevel, 124))
                    {
                        apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 124, "");
                    }

                    return 7;
                }

                // From here on, the finally block pairs every exit with UseContextEpilogue,
                // including each early error return.
                try
                {
                    // se context non piu' malloccato.
                    if (pContext == null)
                    {
                        if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
                        {
                            apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 125, "");
                        }

                        // errore di context invalido.
                        return 7;
                    }

                    {
                        long contextStatus;

                        // Status is copied under the pContext lock and tested outside it. The copy
                        // is what is checked, so only the value 2 lets the request continue; any
                        // other value returns 14.
                        synchronized (pContext)
                        {
                            contextStatus = pContext.Status;
                        }

                        // il context non e' ancora in STATUS_ACTIVE.
                        if (contextStatus != 2L)
                        {
                            // la connessione non e' ancora stata attivata
                            //verifico se e' 00000 in trace
                            if (pContextManager.checkContextTrace(apiTracer, 151))
                            {
                                pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 151, "");
                            }

                            // uscita con codice di connessione non ancora attiva.
                            return 14;
                        }
                    }

                    // se aperta con finestraApplicativa e questa e' piena.
                    long pendingRequest, applicationWindow;

                    {
                        // PendingRequest and ApplicationWindowSize are read together in one locked
                        // block, so the comparison below sees a consistent pair.
                        synchronized (pContext)
                        {
                            pendingRequest = pContext.PendingRequest;
                            applicationWindow = pContext.ApplicationWindowSize;
                        }
                    }

                    // A window size of 0 means no application window, so the count is never
                    // checked. Otherwise the request is refused with 15 once pending equals the
                    // window. For example, with a window of 4 and 4 pending, the fifth request is
                    // rejected.
                    if ((applicationWindow != 0) && (pendingRequest == applicationWindow))
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 153))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 153, "");
                        }

                        // uscita con codice di finestra piena.
                        return 15;
                    }

                    // controllo presenza subscription ID.
                    GKI_Subscription pSubscription;

                    {
                        synchronized (pContext)
                        {
                            // The subscriptionID is narrowed to int and looked up in the context's
                            // SubscriptionIndex. A missing entry yields null, which returns 10.
                            pSubscription = (GKI_Subscription) pContext.SubscriptionIndex.get((int) subscriptionID);
                        }
                    }

                    // se subscription ID inesistente.
                    if (pSubscription == null)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 176))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 176, "");
                        }

                        // uscita con codice di subscription ID inesistente.
                        return 10;
                    }

                    // se subscription ID nel giusto status (running, not completed).
                    if ((pSubscription.getStatus() == 3L) || (pSubscription.getStatus() == 1L))
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 177))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 177, "");
                        }

                        // uscita con codice di cambio status.
                        return 11;
                    }

                    // se subscription ID nel giusto status (running, not completed).
                    if (pSubscription.getPeriodStatus() == 1)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 178))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 178, "");
                        }

                        // uscita con codice di cambio status.
                        return 11;
                    }


                    // crea request da mandare.
                    GKFUnsubscribeRequestPacketBody subscribeData = new GKFUnsubscribeRequestPacketBody(pSubscription.getRemoteID());

                    //verifico se e' 00000 in trace
                    if (pContextManager.checkContextTrace(apiTracer, 330))
                    {
                        String comment = "Subscription_ID[" + subscriptionID + "]";

                        pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "WRK", 330, comment);
                    }

                    // se non in modalita bMultipacket setta e valida (pending requests applicative).
                    if (!bMultiPacket)
                    {
                        // incrementa pending (client side).
                        // deve essere effettuato prima di scrivere la request.
                        incrementPendingRequest(pContext);
                    }

                    // manda notifica al gkf.
                    int sequenceNumber = 0;
                    int errorIndicator = 0;

                    // Every send exception is only traced and turned into errorIndicator = 1. The
                    // result code is then chosen by sendError, not by which exception occurred.
                    // sequenceNumber stays 0 on failure, but it is not used on that path.
                    try
                    {
                        sequenceNumber = pContext.gkf.GKFSendUnsynchronized(subscribeData);
                    }
                    catch (GKFTimeoutExpriredException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 131))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 131, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFWaitInterruptedException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 148))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 147, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFRecvDataException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 132))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 132, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFIllegalPacketException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 133))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 133, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFChecksumNotMatchException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 134))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 134, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFInvalidSNException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 135))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 135, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFNackReceivedException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 136))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 136, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFBufferInsertException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 137))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 137, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFWriteDataException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 138))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 138, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFIOException e)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 145))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 145, e.getMessage());
                        }

                        // setto indicatore di errore generico.
                        errorIndicator = 1;
                    }

                    // se errore.
                    if (errorIndicator != 0)
                    {
                        return sendError(pContext, pContextManager, "SVR_UNSUBSCRIBE_A");
                    }


                    //verifico se e' 00000 in trace
                    if (pContextManager.checkContextTrace(apiTracer, 337))
                    {
                        String comment = "Subscription_ID[" + pSubscription.getRemoteID() + "]";

                        pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "KO", 337, comment);
                    }


                    // setta userData del subscription.
                    pSubscription.setUserData(userData);
                    // crea request GKI_Request da inserire in RequestIndex.
                    pSubscription.setStatus(3L);
                    GKI_Request newRequest = new GKI_Request();
                    newRequest.RequestData = pSubscription;
                    // Type 1 marks an unsubscribe request in RequestIndex, while inquire uses type
                    // 2. The response side tells requests apart by this type.
                    newRequest.type = 1;

                    // setta in RequestIndex.
                    {
                        // The request is stored under the sequence number returned by
                        // GKFSendUnsynchronized. That number must be a valid index into
                        // RequestIndex, and any older entry with the same number is overwritten.
                        synchronized (pContext)
                        {
                            if (pContextManager.checkContextTrace(apiTracer, 74))
                            {
                                pContextManager.ContextTrace(apiTracer,
                                        "SVR_UNSUBSCRIBE_A",
                                        "OK",
                                        74,
                                        "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumber + " newRequest " + newRequest.toString());
                            }

                            pContext.RequestIndex[sequenceNumber] = newRequest;
                        }
                    }

                    //verifico se e' 00000 in trace
                    if (pContextManager.checkContextTrace(apiTracer, 353))
                    {
                        pContextManager.ContextTrace(apiTracer, "SVR_UNSUBSCRIBE_A", "OK", 353, "");
                    }

                    return 0;
                }
                finally
                {
                    // concorrenza su API lockata. esegue fine lock comunque.
                    pContextManager.UseContextEpilogue();
                }
            }
        }
        catch (NullPointerException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_UNSUBSCRIBE_A", "KO", 123, "");
            }

            pContextManager.UseContextEpilogue();

            // errore di context invalido.
            return 7;
        }
    }


    /**
     * Send an Inquire request message to the server
     *
     * @param contextID  is the contextId to which the subscription applies
     * @param Query      is the object containing data to inquire
     * @param userData   is the object passed to the callback
     * @param inquireIDs returns the id assigned to the inquire by Gateway
     * @return GKApi.SUCCESSFUL| the error code or the warning code related to the processing
     */
    @Override
    public int inquire(long contextID,
                       ApplicationData Query,
                       long userData,
                       long inquireIDs[])
    {
        // Query is dereferenced here when tracing is enabled and again when the packet is built,
        // so a null Query is not handled as a result code.
        if (apiTracer.checkAppendLog(defaultTraceLevel, 369))
        {
            StringBuffer tmpStr = new StringBuffer();
            tmpStr.append(" Context[").append(contextID).append("]; ");
            tmpStr.append(" ClassType[").append(Query.getClazzType()).append("]; ");
            tmpStr.append(" ClassName[").append(Query.getClazzName()).append("]; ");
            tmpStr.append(" Data[").append(Query.getDta()).append("]; ");
            tmpStr.append(" LocalTransactionId[").append(Query.getLocalTransactionId()).append("]; ");
            tmpStr.append(" gkTag[").append(userData).append("]; ");

            apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "WRK", 369, tmpStr.toString());
        }

        // verifico l'inizializzazione.
        if (!apiInizialized)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 101))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 101, "");
            }

            // errore di api non inizializzata.
            return 5;
        }

        // richiede context ad api.
        GKI_ContextManager pContextManager = null;
        GKI_Context pContext = null;

        try
        {
            // Same handle resolution as in unSubscribe: a bad index or an empty slot gives 7.
            pContextManager = contextManagerHandles[(int) contextID];
            pContext = pContextManager.context;
        }
        catch (IndexOutOfBoundsException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 122))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 122, "");
            }

            // errore di context invalido.
            return 7;
        }
        catch (NullPointerException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 123, "");
            }

            // errore di context invalido.
            return 7;
        }


        try
        {
            // lock sul sender del gkf invece che su pContext.
            synchronized (pContext.gkf.sender)
            {
                // Same pairing as in unSubscribe. The prologue runs under the sender lock, and the
                // epilogue runs in finally only once the prologue has succeeded.
                try
                {
                    pContextManager.UseContextPrologue();
                }
                catch (GKI_BusyException e)
                {
                    if (apiTracer.checkAppendLog(defaultTraceLevel, 124))
                    {
                        apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 124, "");
                    }

                    return 7;
                }


                try
                {

                    // se context non piu' malloccato.
                    if (pContext == null)
                    {
                        if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
                        {
                            apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 125, "");
                        }

                        // errore di context invalido.
                        return 7;
                    }

                    {
                        long contextStatus;

                        synchronized (pContext)
                        {
                            contextStatus = pContext.Status;
                        }

                        // il context non e' ancora in STATUS_ACTIVE.
                        if (contextStatus != 2L)
                        {
                            if (pContextManager.checkContextTrace(apiTracer, 151))
                            {
                                pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 151, "");
                            }

                            // uscita con codice di connessione non ancora attiva.
                            return 14;
                        }
                    }

                    // se aperta con finestraApplicativa e questa e' piena.
                    long pendingRequest, applicationWindow;

                    {

                        synchronized (pContext)
                        {
                            pendingRequest = pContext.PendingRequest;
                            applicationWindow = pContext.ApplicationWindowSize;
                        }
                    }

                    // A window size of 0 disables the limit. Otherwise equality between the
                    // pending count and the window refuses the inquire with 15.
                    if ((applicationWindow != 0) && (pendingRequest == applicationWindow))
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 153))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 153, "");
                        }

                        // uscita con codice di finestra piena.
                        return 15;
                    }

                    // crea request da mandare.
                    int classtype = Query.getClazzType();
                    String localClassName = Query.getClazzName();
                    String data = Query.getDta();
                    GKFInquireRequestPacketBody inquireData = new GKFInquireRequestPacketBody(classtype, localClassName, data);

                    if (pContextManager.checkContextTrace(apiTracer, 327))
                    {
                        String comment = "Class_Type[" + classtype + "]";
                        comment += "Class_Name[" + localClassName + "]";
                        comment += "Data[" + data + "]";
                        pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "WRK", 327, comment);
                    }

                    // se non in modalita bMultipacket setta e valida (pending requests applicative).
                    if (!bMultiPacket)
                    {
                        // deve essere effettuato prima di scrivere la request.
                        incrementPendingRequest(pContext);
                    }


                    // manda notifica al gkf.
                    int sequenceNumberSend = 0;
                    int errorIndicator = 0;

                    // All send failures collapse into errorIndicator, and sendError chooses the
                    // returned code. In that case nothing is put into InquireIndex, and inquireIDs
                    // is not written.
                    try
                    {
                        sequenceNumberSend = pContext.gkf.GKFSendUnsynchronized(inquireData);
                    }
                    catch (GKFTimeoutExpriredException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 131))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 131, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFWaitInterruptedException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 147))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 147, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFRecvDataException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 132))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 132, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFIllegalPacketException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 133))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 133, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFChecksumNotMatchException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 134))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 134, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFInvalidSNException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 135))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 135, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFNackReceivedException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 136))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 136, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFBufferInsertException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 137))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 137, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFWriteDataException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 138))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 138, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }
                    catch (GKFIOException e)
                    {
                        if (pContextManager.checkContextTrace(apiTracer, 145))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 145, e.getMessage());
                        }

                        // settore indicatore di errore generico.
                        errorIndicator = 1;
                    }

                    // se errore.
                    if (errorIndicator != 0)
                    {
                        return sendError(pContext, pContextManager, "SVR_INQUIRE_A");
                    }


                    if (pContextManager.checkContextTrace(apiTracer, 328))
                    {
                        pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 328, "");
                    }

                    // setta in InquireIndex.
                    // creo inquire data prima del put.
                    GKI_Inquire newInquireData = new GKI_Inquire();
                    newInquireData.Validity = 0L;
                    newInquireData.UserData = userData;
                    long inquireID = -1;

                    {
                        synchronized (pContext)
                        {
                            // The put into InquireIndex runs under the pContext lock and returns
                            // the assigned local id, or -1 when it could not index the entry.
                            inquireID = pContext.InquireIndex.put(newInquireData);
                        }
                    }

                    // se indicizzazione non riuscita.
                    if (inquireID == -1)
                    {
                        //verifico se e' 00000 in trace
                        if (pContextManager.checkContextTrace(apiTracer, 161))
                        {
                            pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 161, "");
                        }

                        return 0;
                    }
                    // The entry learns its own local id after the put, because the id is only
                    // known once the index assigns it.
                    newInquireData.setLocalID(inquireID);

                    // setta handle inquire come ritorno.
                    inquireIDs[0] = inquireID;


                    if (pContextManager.checkContextTrace(apiTracer, 329))
                    {
                        String comment = "Inquire_Id[" + inquireID + "]";

                        pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "KO", 329, comment);
                    }

                    // crea request GKI_Request da inserire in RequestIndex.
                    GKI_Request newRequest = new GKI_Request();
                    newRequest.RequestData = newInquireData;
                    newRequest.type = 2;

                    // setta in RequestIndex.
                    {
                        // Stored under sequenceNumberSend, the same way unSubscribe stores its
                        // request. A reused sequence number replaces the earlier entry.
                        synchronized (pContext)
                        {
                            if (pContextManager.checkContextTrace(apiTracer, 74))
                            {
                                pContextManager.ContextTrace(apiTracer,
                                        "SVR_INQUIRE_A",
                                        "OK",
                                        74,
                                        "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString());
                            }

                            pContext.RequestIndex[sequenceNumberSend] = newRequest;
                        }
                    }

                    if (pContextManager.checkContextTrace(apiTracer, 353))
                    {
                        pContextManager.ContextTrace(apiTracer, "SVR_INQUIRE_A", "OK", 353, "");
                    }

                    return 0;
                }
                finally
                {
                    // concorrenza su API lockata. esegue fine lock comunque.
                    pContextManager.UseContextEpilogue();
                }
            }
        }
        catch (NullPointerException e)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
            {
                apiTracer.appendLog(defaultTraceLevel, "SVR_INQUIRE_A", "KO", 123, "");
            }

            pContextManager.UseContextEpilogue();

            // errore di context invalido.
            return 7;
        }
    }


    /**
     * Set inquireID related to the current handle
     *
     * @param callbackHandle The callback handle to obtain informations on the current notification
     * @param inquireID      The object returned related to the inquire processing
     * @return GKApi.SUCCESSFUL| the error code or the warning code related to the processing
     */
    @Override
    public int getInquireID(long callbackHandle, long inquireID[])
    {
        // One-element array used as an out parameter for getNotificationType.
        int notificationType[] = new int[1];

        // controllo di dato ritornato settato.
        if (inquireID == null)
        {
            return 16;
        }

        // ricava tipo notifica e controlla validita' callbackHandle.
        {
            int RC;

            // getNotificationType both yields the type and validates the handle; any non-zero code
            // it returns is passed through unchanged.
            if ((RC = getNotificationType(callbackHandle, notificationType)) != 0)
            {
                return RC;
            }
        }

        // se ok trova puntatore a dato.
        GKI_CallbackData pCallbackData;

        // This range check is done again here before indexing callbackDataHandles. A handle
        // outside 0 to getDim() - 1 returns 3.
        if ((callbackHandle < 0) || (callbackHandle >= callbackDataHandles.getDim()))
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 400))
            {
                apiTracer.appendLog(defaultTraceLevel, "GET_INQUIRE_ID_A", "KO", 400, "");
            }

            return 3;
        }

        pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int) callbackHandle);

        // A slot inside the range that holds no callback data also returns 3.
        if (pCallbackData == null)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 401))
            {
                apiTracer.appendLog(defaultTraceLevel, "GET_INQUIRE_ID_A", "KO", 401, "");
            }

            return 3;
        }

        // The context id stored in the callback data selects the manager. In this method it is
        // used only for tracing the unsupported-type case.
        GKI_ContextManager pContextManager = contextManagerHandles[(int) pCallbackData.Context];


        // Only notification types 8, 10 and 12 carry an InquireID. Each one casts ResponseData to
        // its own class, so the type and the stored object must agree. Any other type returns 16
        // and leaves inquireID[0] unchanged.
        switch (notificationType[0])
        {
            case 8:
            {
                inquireID[0] = ((GKI_InquireResponse) pCallbackData.ResponseData).InquireID;
                break;
            }
            case 10:
            {
                inquireID[0] = ((GKI_InquireNotification) pCallbackData.ResponseData).InquireID;
                break;
            }
            case 12:
            {
                inquireID[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).InquireID;
                break;
            }
            default:
            {
                if (pContextManager.checkContextTrace(apiTracer, 402))
                {
                    pContextManager.ContextTrace(apiTracer, "GET_INQUIRE_ID_A", "KO", 402, "");
                }

                return 16;
            }
        }

        if (apiTracer.checkAppendLog(defaultTraceLevel, 353))
        {
            String comment = "inquireID[" + inquireID[0] + "]";

            apiTracer.appendLog(defaultTraceLevel, "GET_INQUIRE_ID_A", "OK", 353, comment);
        }

        return 0;
    }

    /**
     * Set ClassName and ClassType related to the current handle
     *
     * @param callbackHandle The callback handle to obtain informations on the current notification
     * @param className      The string containing the ClassName
     * @param classType      The long containing the ClassType
     * @return GKApi.SUCCESSFUL| the error code or the warning code related to the processing
     */
    @Override
    public int getClassName(long callbackHandle, String className[], long classType[])
    {
        // One-element array used as an out parameter for getNotificationType.
        int notificationType[] = new int[1];

        // controllo di dato ritornato settato.
        if (className == null)
        {
            return 16;
        }
        else
        {
            if (classType == null)
            {
                return 16;
            }
        }

        // ricava tipo notifica e controlla validita' callbackHandle.
        {
            int RC;

            // A failing handle check or type lookup returns that code as is.
            if ((RC = getNotificationType(callbackHandle, notificationType)) != 0)
            {
                return RC;
            }
        }

        // se ok trova puntatore a dato.
        GKI_CallbackData pCallbackData;

        // A handle outside 0 to getDim() - 1 returns 3 before callbackDataHandles is indexed.
        if ((callbackHandle < 0) || (callbackHandle >= callbackDataHandles.getDim()))
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 401))
            {
                apiTracer.appendLog(defaultTraceLevel, "GET_CLASS_NAME_A", "KO", 401, "");
            }

            return 3;
        }

        pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int) callbackHandle);

        // An empty slot returns 3, with the same trace code as the range failure.
        if (pCallbackData == null)
        {
            if (apiTracer.checkAppendLog(defaultTraceLevel, 401))
            {
                apiTracer.appendLog(defaultTraceLevel, "GET_CLASS_NAME_A", "KO", 401, "");
            }

            return 3;
        }

        GKI_ContextManager pContextManager = contextManagerHandles[(int) pCallbackData.Context];


        // Types 9, 10 and 12 carry a class name and type: the subscribe notification, the inquire
        // notification and the binary inquire notification. Type 8, accepted by getInquireID, is
        // not accepted here. Other types return 16, and both outputs are left unchanged.
        switch (notificationType[0])
        {
            case 9:
            {
                className[0] = ((GKI_SubscribeNotification) pCallbackData.ResponseData).ClassName;
                classType[0] = ((GKI_SubscribeNotification) pCallbackData.ResponseData).ClassType;
                break;
            }
            case 10:
            {
                className[0] = ((GKI_InquireNotification) pCallbackData.ResponseData).ClassName;
                classType[0] = ((GKI_InquireNotification) pCallbackData.ResponseData).ClassType;
                break;
            }
            case 12:
            {
                className[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).ClassName;
                classType[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).ClassType;
                break;
            }
            default:
            {
                if (pContextManager.checkContextTrace(apiTracer, 402))
                {
                    pContextManager.ContextTrace(apiTracer, "GET_CLASS_NAME_A", "KO", 402, "");
                }

                return 16;
            }
        }


        if (apiTracer.checkAppendLog(defaultTraceLevel, 353))
        {
            String comment = "className[" + className[0] + "]";
            comment += " classType[" + classType[0] + "]";

            apiTracer.appendLog(defaultTraceLevel, "GET_CLASS_NAME_A", "OK", 353, comment);
        }

        return 0;
    }

}
