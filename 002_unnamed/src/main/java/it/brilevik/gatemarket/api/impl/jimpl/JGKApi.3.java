package it.brilevik.gatemarket.api.impl.jimpl;
import it.brilevik.gatemarket.api.japi.GKApi;
import java.util.List;

public class JGKApi  implements GKApi {

    
    Tracer apiTracer;
    GKI_ContextManager contextManagerHandles[];
    boolean apiInizialized;
    int defaultTraceLevel;
    
    /**
     * Reports a market status notification to the application and then tears down the context:
     * stops the send timer, drops pending multi-packet data, calls the callback, disconnects and
     * frees the manager slot. Returns 0 on success, 7 for an invalid context index, 4 if the
     * release or disconnection could not complete.
     */
    public synchronized int throwMarketStatusNotificationException(GKI_Context c) {
        long UserData;
        long handle;
       
        // Stop outgoing timers and discard partial multi-packet data first so nothing is sent or
        // reassembled on a connection that is about to close.
        c.gkf.stopSendTimer();
       
        if (c.gkf.enabledMulitplePacket)
            c.gkf.clearMulitPacketList();     

        handle = 0;
        synchronized (c) {
            UserData = c.UserData;
        }
        String APIName = "MARKET_STATUS_NOTIFICATION";
        if ( apiTracer.checkAppendLog(defaultTraceLevel, 359))
            apiTracer.appendLog(defaultTraceLevel,APIName,"WRK",359,"");
        GKI_ContextManager controller;
        try {
            // The context number indexes the manager table directly; an out-of-range index or a
            // missing table is reported as invalid context (7) instead of propagating.
            controller  = contextManagerHandles[ (int)c.context];
        }
        catch(IndexOutOfBoundsException e){
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 122))
                apiTracer.appendLog(defaultTraceLevel,APIName,"KO",122
                        ,"Exception "+ IndexOutOfBoundsException.class.getSimpleName()+". INVALID CONTEXT");
            return 7;
        }
        catch (NullPointerException e){
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 123))
                apiTracer.appendLog(defaultTraceLevel,APIName,"KO",123
                        ,"Exception "+ IndexOutOfBoundsException.class.getSimpleName()+". INVALID CONTEXT");
            return 7;            
        }
        if (controller.checkContextTrace(apiTracer, 359)) 
            controller.ContextTrace(apiTracer,APIName,359," Calling ThrowMarketStatusNotification ...");
        //Call Callback Market Status Notification & Releasing The Context
        ThrowMarketStatusNotification(c,3, UserData);
        if (controller.checkContextTrace(apiTracer, 359))
            controller.ContextTrace(apiTracer,APIName,359," Called ThrowMarketStatusNotification");

       
        try {
            if (controller.checkContextTrace(apiTracer, 359))
                controller.ContextTrace(apiTracer,APIName,359," Releasing Context Prologue.....");
            // Release prologue takes exclusive ownership of the manager; if it is busy or
            // interrupted we return 4 without disconnecting and without calling the epilogue,
            // because the prologue was never acquired.
            controller.ReleaseContextPrologue();
            if (controller.checkContextTrace(apiTracer, 359))
                controller.ContextTrace(apiTracer,APIName,359," Releasing Context Prologue OK");
        } catch (GKI_BusyException e){
            if (controller.checkContextTrace(apiTracer, 142))
                controller.ContextTrace(apiTracer,APIName,142,e.getMessage());
            return 4;
        } catch (GKI_WaitInterruptedException e){
            if (controller.checkContextTrace(apiTracer, 143))
                controller.ContextTrace(apiTracer,APIName,143,e.getMessage());
            return 4;
        }  
        
        try {
            try { // Disconnection
                if (controller.checkContextTrace(apiTracer, 359))
                    controller.ContextTrace(apiTracer,APIName,359," Disconnecting.....");
                c.gkf.GKFDisconnect();
                if (controller.checkContextTrace(apiTracer, 359))
                    controller.ContextTrace(apiTracer,APIName,359," Disconnect OK");
            } catch (GKFBusyException e){
                if (controller.checkContextTrace(apiTracer, 139))
                    controller.ContextTrace(apiTracer,APIName,139,e.getMessage());
                return 4;
            } catch(GKFWaitInterruptedException e){
                if (controller.checkContextTrace(apiTracer, 140))
                    controller.ContextTrace(apiTracer,APIName,140,e.getMessage());
                return 4;
            } catch(GKFIOException e){
                if ( controller.checkContextTrace(apiTracer, 141))
                    controller.ContextTrace(apiTracer,APIName,141,e.getMessage());
                return 4;
            }
            if ( controller.checkContextTrace(apiTracer, 359))
                controller.ContextTrace(apiTracer,APIName,359," CONNECTION CLOSED. RELEASING MEMORY...");
            // Garbage Handle
            controller.context = null;
            controller.busy = false;
            System.gc();
            
            if (controller.checkContextTrace(apiTracer, 359))
                controller.ContextTrace(apiTracer,APIName,"OK",359,
                        "RELEASED context["+ c.context+"]");
        } finally {
            controller.ReleaseContextEpilogue();
        }
        return 0;
    }


    @Override
    public int dispatch(long contextN) {
        GKI_Context c;
        GKI_CallbackDataNode n;
        boolean ct;
        String APIName = "dispatch";
        if (apiTracer.checkAppendLog(defaultTraceLevel, 367)){
            StringBuffer tmp = new StringBuffer().append(" Context[")
                    .append(contextN).append("]; ");
            apiTracer.appendLog(defaultTraceLevel, "DISPATCH_A","WRK",367,tmp.toString());            
        }
        if (!apiInizialized) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel,101))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",101,"");
            return 5;
        }
        c = null;
        n = null;
        GKI_ContextManager controller;
        
        try {
            controller  = contextManagerHandles[(int)contextN];
            // A slot can exist with a null context after release, so the null check below rejects
            // freed slots with 7.
            c = controller.context;            
        }
        catch(IndexOutOfBoundsException e){
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 122))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",122,"");
            return 7;
        }
        catch (NullPointerException e){
                if ( apiTracer.checkAppendLog(defaultTraceLevel, 123))
                    apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",123,"");
            return 7;
        }
           
        
        if ( ((controller != null)&& (controller.traceLevel == 4))) {
            if ( apiTracer.checkAppendLog(controller.traceLevel, 37))
                apiTracer.appendLog(controller.traceLevel,"DISPATCH_A","WRK",37,"");
        }
 
        if (c != null && c.gkf != null) {
            try {
                try {
                    // Use prologue marks the context in use; every path after it must call
                    // endDispach exactly once, which is why each return below is preceded by it.
                    controller.UseContextPrologue();
                } catch ( GKI_BusyException e) {
                    if ( apiTracer.checkAppendLog(defaultTraceLevel, 124))
                        apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO", 124,
                                "("+APIName+")");
                    return 11;
                }
                int kernelRis= 0;
                // The callback queue is shared with other threads, so the empty check and removal
                // happen together under the context lock.
                synchronized (c) {
                    ct = c.CallbackList.isEmpty();
                    if (!ct)
                        n = (GKI_CallbackDataNode)c.CallbackList.removeFirst();
                }
                // Pending callbacks take priority over reading the network: one queued callback is
                // delivered per dispatch call and no packet is received in that call.
                if (!ct && n != null) {
                    // The use epilogue is called before invoking any callback or teardown, so the
                    // callback can itself use the context and the teardown can take the release
                    // prologue without deadlocking on our own hold.
                    endDispach(controller);
                    System.out.println("Callback pendente handle " + n.Data +
                            " data " + n.UserData);
                    return throwCallback(c,controller,contextN, n.Data, n.UserData);
                }
                GKFPacketBody packet;
                try {
                    packet = c.gkf.GKFRecv();
                } catch (GKFBusyException e){
                    if ( apiTracer.checkAppendLog(defaultTraceLevel, 108))
                        apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",108,
                                e.getMessage());
                    endDispach(controller);
                    // Receive failures other than a protocol error are treated as a lost
                    // connection: the context is released and the market status callback is fired.
                    return throwMarketStatusNotificationException(c);
                } catch(GKFWaitInterruptedException e){
                    if ( apiTracer.checkAppendLog(defaultTraceLevel, 108))
                        apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",108,
                                e.getMessage());
                    endDispach(controller);
                    return throwMarketStatusNotificationException(c);
                } catch(GKFTrasmissionErrorException e){
                    if ( controller.checkContextTrace(apiTracer, 148))
                        controller.ContextTrace(apiTracer,"DISPATCH_A","KO",149,e.getMessage());
                    if (controller.checkContextTrace(apiTracer, 311))
                        controller.ContextTrace(apiTracer,"DISPATCH_A","KO",311,"");
                    endDispach(controller);
                    return throwMarketStatusNotificationException(c);
                } catch(GKFChecksumNotMatchException e){
                    if ( apiTracer.checkAppendLog(defaultTraceLevel, 108))
                        apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",108
                                ,e.getMessage());
                    endDispach(controller);
                    return throwMarketStatusNotificationException(c);
                } catch(GKFProtocolErrorException e){
                    if ( controller.checkContextTrace(apiTracer, 150))
                        controller.ContextTrace(apiTracer,"DISPATCH_A","KO",150,e.getMessage());
                    endDispach(controller);
                    // A protocol error keeps the connection open and only asks the peer to reset,
                    // so the context is not released here.
                    return sendResetPacketOnProtocolError(controller,e,c); 
                }
                // A null packet means nothing was available; this is a normal empty poll and
                // returns 0.
                if (packet == null) {
                    endDispach(controller); 
                    return 0;
                }
                // Type 81 carries several packets; each inner packet is handled in order and the
                // first non-zero result stops processing, dropping the remaining ones.
                if (packet.getPacketType() == 81)                    {
                    endDispach(controller);
                    GKFMultipleResponsePacketBody pack = (GKFMultipleResponsePacketBody)packet;
                    if (controller.checkContextTrace(apiTracer, 356))
                        controller.ContextTrace(apiTracer,"ON_SVR_MULTIPACKET_RESP","WRK",356,
                            "Received MultiPacket. SN["+packet.getSequenceNumber()+"] Pcks["+pack.getNroPackets()+"]"); 
                     List packList = pack.getPackets();
                    for (int i=0; i<packList.size(); i++) {
                        Object obj = packList.get(i);
                        kernelRis = buildCallBackHandler(c,controller,(GKFPacketBody)obj,contextN);
                        if (kernelRis != 0) 
                            return kernelRis;
                    }
                }else{     
                    endDispach(controller);
                    kernelRis=buildCallBackHandler(c,controller,packet,contextN);
                }
                return kernelRis;   
            } catch (NullPointerException e) {
                if ( apiTracer.checkAppendLog(defaultTraceLevel, 123))
                    apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",123,"");
                e.printStackTrace();
                endDispach(controller);
                return 7;
            }
        }
        else{
           if ( apiTracer.checkAppendLog(defaultTraceLevel, 123))
                    apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",123,"");
            return 7;            
        }
    }
    
    private void endDispach(GKI_ContextManager controller){
        controller.UseContextEpilogue();         
    }
    
    /**
     * Routes one packet by its type code to the matching handler and returns its result. Handlers
     * signal follow-up work by exception: a callback to invoke, or a market status notification
     * that tears the context down. Unknown packet types are ignored and return 0.
     */
    private int buildCallBackHandler(GKI_Context c, GKI_ContextManager controller,GKFPacketBody packet, long contextN ){
        try {
            switch (packet.getPacketType()) {
                case 36:
                case 73:
                case 83:
                case 86:
                    if (controller.checkContextTrace(apiTracer, 303))
                        controller.ContextTrace(apiTracer,"ON_SVR_CONNECT","WRK",303,packet.toString());
                    return GKI_ConnectionResponseHandler((GKFConnectionResponsePacketBody)packet,contextN);
                case 64:
                    if (controller.checkContextTrace(apiTracer, 304))
                        controller.ContextTrace(apiTracer,"ON_SVR_CONNECTION_STATUS","WRK",304,packet.toString());
                    return GKI_ConnectionStatusNotifyHandler((GKFConnectionStausMarketNotifyPacketBody)packet,contextN);
                case 40:
                    if (controller.checkContextTrace(apiTracer, 315))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBMIT","WRK",315,packet.toString());
                    return GKI_CreateTransactionSubmitResponseHandler((GKFCreateTransactionSubmitResponsePacketBody)packet,contextN);
                case 65:
                    if (controller.checkContextTrace(apiTracer, 316))
                        controller.ContextTrace(apiTracer,"ON_SVR_TRANSACTION_STATUS","WRK",316,packet.toString());
                    return GKI_TransactionStatusNotifyHandler((GKFTransactionStatusNotifyPacketBody)packet,contextN);
                case 49:
                    if (controller.checkContextTrace(apiTracer, 317))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBMIT","WRK",317,packet.toString());                                        
                    return GKI_SubmitResponseHandler((GKFSubmitResponsePacketBody)packet,contextN);
                case 52:
                    if (controller.checkContextTrace(apiTracer, 322))
                        controller.ContextTrace(apiTracer,"ON_SVR_NOTIFY_DATA","WRK",322,packet.toString());                   
                    return GKI_SubscribeNotifyHandler((GKFSubscribeNotifyPacketBody)packet,contextN);
                case 51:
                    if (controller.checkContextTrace(apiTracer, 324))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBSCRIBE","WRK",324 ,packet.toString());
                    return GKI_SubscribeResponseHandler((GKFSubscribeResponsePacketBody)packet,contextN);
                case 66:
                    if (controller.checkContextTrace(apiTracer, 323))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBSCRIBE_STATUS","WRK",323,packet.toString());
                    return GKI_SubscriptionStatusNotifyHandler((GKFSubscribeStatusNotifyPacketBody)packet,contextN);
                case 54:    
                    if (controller.checkContextTrace(apiTracer, 338))
                        controller.ContextTrace(apiTracer,"ON_SVR_UNSUBSCRIBE","WRK",338,packet.toString());
                    return GKI_UnsubscribeResponseHandler((GKFUnsubscribeResponsePacketBody)packet,contextN);
                case 56:                
                    if (controller.checkContextTrace(apiTracer, 339))                   
                        controller.ContextTrace(apiTracer,"ON_SVR_INQUIRE_RESP","WRK",339,packet.toString());
                    return GKI_InquireResponseHandler((GKFInquireResponsePacketBody)packet,contextN);
                case 84:
                    if (controller.checkContextTrace(apiTracer, 340))
                        controller.ContextTrace(apiTracer,"ON_SVR_INQUIRE_DATA","WRK",340,packet.toString());                   
                    return GKI_InquireBinaryNotifyHandler((GKFInquireBinaryNotifyPacketBody)packet,contextN);
                case 57:                
                    if (controller.checkContextTrace(apiTracer, 340))
                        controller.ContextTrace(apiTracer,"ON_SVR_INQUIRE_DATA","WRK",340,packet.toString());                   
                    return GKI_InquireNotifyHandler((GKFInquireNotifyPacketBody)packet,contextN);
                case 38:                
                    if (controller.checkContextTrace(apiTracer, 343))
                        controller.ContextTrace(apiTracer,"ON_SVR_DISCONNECT","WRK",343,packet.toString());                   
                    return GKI_DisconnectionResponseHandler((GKFDisconnectionResponsePacketBody)packet,contextN);    
                case 71:                
                    if (controller.checkContextTrace(apiTracer, 347))
                        controller.ContextTrace(apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD","WRK",
                                347,packet.toString());                   
                    return GKI_SetNotificationPeriodResponseHandler((GKFSetNotificationPeriodResponsePacketBody)packet,contextN);                    
                case 68:    
                    if (controller.checkContextTrace(apiTracer, 344))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBSCRIBE","WRK",344,
                                packet.toString());
                    return GKI_CreateTransactionSubscribeResponseHandler((GKFCreateTransactionSubscribeResponsePacketBody)packet,contextN);     
                case 96:
                    if (controller.checkContextTrace(apiTracer, 383))
                                controller.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY","WRK", 
                                        383,packet.toString());                                        
                    return GKI_SubmitBinaryResponseHandler((GKFSubmitBinaryResponsePacketBody)packet,contextN);      
                case 89:
                    if (controller.checkContextTrace(apiTracer, 384))
                        controller.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY","WRK",
                                384,packet.toString());
                    return GKI_CreateTransactionSubmitBinaryResponseHandler((GKFCreateTransactionSubmitBinaryResponsePacketBody)packet,contextN);                                  
            }
        } catch (GKI_ThrowCallbackException exCallback) {
            // Runs outside the use prologue since dispatch already called endDispach before
            // routing the packet.
            return throwCallback(c,controller,contextN, exCallback.getCallbackHandle(), exCallback.getUserData());
        } catch (GKI_ThrowMarketStatusNotificationException e){
           return throwMarketStatusNotificationException(c);
        }
        return 0;
    } 
    
    /**
     * Sends a reset packet after a protocol error. Returns 0 if the reset went out, 8 for any send
     * failure. The logged message is the original protocol error's, not the send failure's.
     */
    private int sendResetPacketOnProtocolError(GKI_ContextManager controller, GKFProtocolErrorException e, GKI_Context c ){
        try {
            c.gkf.GKFSendResetPacket();
            if ( controller.checkContextTrace(apiTracer, 308))
                controller.ContextTrace(apiTracer,"DISPATCH_A","KO",308,"");   
            return 0;
        } catch (GKFBusyException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 107))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",
                        107,e.getMessage());
            return 8;
        } catch (GKFWaitInterruptedException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 108))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",108,e.getMessage());
            return 8;
        } catch (GKFTimeoutExpriredException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 109))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",109,e.getMessage());
            return 8;
        } catch (GKFRecvDataException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 110))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",110,
                        e.getMessage());
            return 8;
        } catch (GKFIllegalPacketException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 111))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",111,
                        e.getMessage());
            return 8;
        } catch (GKFChecksumNotMatchException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 112))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",112,
                        e.getMessage());
            return 8;
        } catch (GKFInvalidSNException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 113))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",113,
                        e.getMessage());
            return 8;
        } catch (GKFNackReceivedException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel,114))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",114,
                        e.getMessage());
            return 8;
        } catch (GKFWriteDataException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 144))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",144,
                        e.getMessage());
            return 8;
        } catch (GKFIOException e1) {
            if ( apiTracer.checkAppendLog(defaultTraceLevel, 115))
                apiTracer.appendLog(defaultTraceLevel,"DISPATCH_A","KO",115,
                        e.getMessage());
            return 8;
        }
    }

}
