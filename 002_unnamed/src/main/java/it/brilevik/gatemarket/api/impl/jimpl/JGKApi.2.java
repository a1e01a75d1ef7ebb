package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.GKApi;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Property maps and the handle array are used as raw types, so the values read from them are cast
 * unchecked, and a wrongly typed property only fails at the cast with ClassCastException.
 */
@SuppressWarnings("unchecked")
public class JGKApi implements GKApi {

	Tracer apiTracer;
	protected HashMap apiProperties;	
	GKI_ContextManager contextManagerHandles[];
	RedimArray callbackDataHandles;
	boolean apiInizialized;
	int defaultTraceLevel;

	@Override
	public int select(int contextId, long timeout_ms) {
		if (apiTracer.checkAppendLog(defaultTraceLevel, 371)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(" Context[").append(contextId).append("]; ")
			.append(" timeout_ms[").append(timeout_ms).append("]");

			apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
					"WRK", 371,
					buffer.toString());
		}
		
		int result; 
		long context = contextId;
		if( ! apiInizialized ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
						"KO", 101, "");
			return 5;
		}

		GKI_Context gkiContext = null;
		GKI_ContextManager cm;
		try {
			// The int cast keeps only the low 32 bits of the id, and a negative or too-large id
			// lands in the IndexOutOfBoundsException branch and returns 7. A null slot or a null
			// handle array lands in the NullPointerException branch, so all three cases report the
			// same code 7.
			cm = contextManagerHandles[(int) context];
			gkiContext = cm.context;
		} catch (IndexOutOfBoundsException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 122))
				apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
						"KO", 122, "");
			return 7;
		} catch (NullPointerException e1) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
				apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
						"KO", 123, "");
			return 7;
		}
		
		if( gkiContext == null){
        	if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
        		apiTracer.appendLog(defaultTraceLevel, "SELECT_A", "KO",
        				125, "");
        	return 7;
		}	
		
        if (cm.checkContextTrace(apiTracer, 37))
        	cm.ContextTrace(apiTracer, "SELECT_A", "WRK",
        			37, "");
        
		// The prologue has to succeed before the try/finally starts. On GKI_BusyException the
		// method returns 11 without ever reaching UseContextEpilogue, so the epilogue runs only
		// after a prologue that succeeded.
		try {
			cm.UseContextPrologue();
		} catch (GKI_BusyException e) {
			
			if ( apiTracer.checkAppendLog(defaultTraceLevel, 124))
				apiTracer.appendLog(defaultTraceLevel, "SELECT_A",
						"KO", 124, "");
			return 11;
		}
        
		// Every return inside this block, including the exception branches, passes through the
		// finally, so the epilogue always pairs with the prologue taken above.
		try{

			// Busy, interrupted, receive, illegal-packet and write failures all return 0, the same
			// code as a successful select. Only an expired timeout (17) and an I/O failure (8)
			// show up as errors to the caller.
			try {
				result = gkiContext.gkf.GKFSelect(timeout_ms);
			} catch ( GKFBusyException ex){
				if (cm.checkContextTrace(apiTracer, 187))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							187, GKI_Utility.LS2S(ex.getMessage()));
				return 0;
			} catch ( GKFWaitInterruptedException ex){
				if (cm.checkContextTrace(apiTracer, 188))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							188, GKI_Utility.LS2S(ex.getMessage()));
				return 0;
			} catch ( GKFTimeoutExpriredException ex){
				if (cm.checkContextTrace(apiTracer, 189))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							189, GKI_Utility.LS2S(ex.getMessage()));
				return 17;
			} catch ( GKFIOException ex){
				if (cm.checkContextTrace(apiTracer, 191))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							191, GKI_Utility.LS2S(ex.getMessage()));
				return 8;
			} catch (GKFRecvDataException e) {
				if (cm.checkContextTrace(apiTracer, 74))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							74, GKI_Utility.LS2S(e.getMessage()));				
				return 0;
			} catch (GKFIllegalPacketException e) {
				if (cm.checkContextTrace(apiTracer, 74))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							74, GKI_Utility.LS2S(e.getMessage()));				
				return 0;
			} catch (GKFWriteDataException e) {
				if (cm.checkContextTrace(apiTracer, 74))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							74, GKI_Utility.LS2S(e.getMessage()));				
				return 0;
			}

			// A zero from GKFSelect is reported as timeout 17, the same code as
			// GKFTimeoutExpriredException. Any nonzero count is folded into plain success 0, so
			// the caller never sees the count itself.
			if (result == 0) {
				if (cm.checkContextTrace(apiTracer, 74))
					cm.ContextTrace(apiTracer, "SELECT_A", "KO",
							74,
							"res=0. return GK_Reply_t.GK_TIMEOUT");
				result =  17;
			} else{
				if (cm.checkContextTrace(apiTracer, 348))
					cm.ContextTrace(apiTracer, "SELECT_A", "OK",
							348, "");
				result = 0;
			}


		}finally{
			cm.UseContextEpilogue();
		}
		
		return result;
	}

	@Override
	public int createContext(String serverId, long[] callbackHandles, int[] context) {
		GKI_Context gkiContext;

		if (apiTracer.checkAppendLog(defaultTraceLevel, 363)) {

			StringBuffer buffer = new StringBuffer();
			buffer.append(" GATEMarketserver[").append(serverId).append("]");
			apiTracer.appendLog(defaultTraceLevel,
					"CREATE_CONTEXT_A", "WRK",
					363,
					buffer.toString());
		}

		System.out.println("Create context ......... " );
		
		if( ! apiInizialized ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel,
						"CREATE_CONTEXT_A", "KO",
						101, "");
			
			return 5;
		}

		HashMap hPropertiesServer = (HashMap) apiProperties.get(serverId);
		if (hPropertiesServer == null) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 102))
				apiTracer.appendLog(defaultTraceLevel,
						"CREATE_CONTEXT_A", "KO",
						102,
						"");
			return 2;
		}

		// A slot is reserved here. Every failure return from this point on calls
		// freeContextManager first, so a failed create does not leak the slot.
		int hContextManager = getFreeContextManager();
		if (hContextManager == -1) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 103))
				apiTracer.appendLog(defaultTraceLevel,
						"CREATE_CONTEXT_A", "KO",
						103,
						"");
			return 4;
		}

		GKI_ContextManager gkiContextManager = contextManagerHandles[hContextManager];
		{
			// The per-server TRACE_LEVEL takes precedence, then the global TRACE_LEVEL, then 3.
			// The chosen value also indexes TraceLevel.levelString, so it must be within that
			// array's bounds.
			Integer level = (Integer) hPropertiesServer.get("TRACE_LEVEL");
			if (level == null) {
				Integer l_lev = (Integer) apiProperties.get("TRACE_LEVEL");
				if (l_lev == null)
					gkiContextManager.traceLevel = 3;
				else
					gkiContextManager.traceLevel = l_lev;
			} else
				gkiContextManager.traceLevel = level;
			if (apiTracer.checkAppendLog(gkiContextManager.traceLevel, 353)) {

				String buffer = "Context_Trace_level["
						+ TraceLevel.levelString[gkiContextManager.traceLevel]
						+ "]";
				apiTracer.appendLog(gkiContextManager.traceLevel,
						"CREATE_CONTEXT_A", "WRK",
						353,
						buffer);
			}
		}
		
		gkiContext  = new GKI_Context();
		
		int sendTimerDelay = 50; 
		try{
			// SEND_TIMER_DELAY defaults to 50 when it is absent, and it must be stored as an
			// Integer or the cast fails.
			Object time = apiProperties.get("SEND_TIMER_DELAY");
			if (time != null)
				sendTimerDelay =  (Integer) time;
			gkiContext.gkf = new GKFProtocol(this, gkiContextManager,
					gkiContext, apiTracer, gkiContextManager.traceLevel, sendTimerDelay);
			gkiContext.gkf.setSendMultiple((String)apiProperties.get("SEND_MULTIPLE"));
			gkiContext.gkf.setGateMarketServer(serverId);
			
			// Both context and conn are set to the slot index, so the context id handed back to
			// the caller is also the index that select uses into contextManagerHandles.
			gkiContext.context = hContextManager;
			gkiContext.conn = hContextManager;
		}catch (GKFInitProtocolException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 121))
    			apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 121, e.getMessage());
    		// If the GKFProtocol constructor itself threw, gkf is still null here, so
    		// freeContextManager receives null for the protocol.
    		freeContextManager(hContextManager, gkiContext.gkf);
    		return 4;			
		}catch (GKFIOException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 121))
    			apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 121, e.getMessage());
    		freeContextManager(hContextManager, gkiContext.gkf);
    		return 4;			
		}		
		
		try {
			// Missing TCP_IP, TCP_PORT or TCP_BUFFER_SIZE values are not checked here; they are
			// passed to GKFConnect as null.
			String server = (String) hPropertiesServer.get("TCP_IP");
			Integer port = (Integer) hPropertiesServer.get("TCP_PORT");
			Integer size = (Integer) hPropertiesServer.get("TCP_BUFFER_SIZE");

			gkiContext.gkf.GKFConnect( server, 
							port, 
							size);
			
		}catch(GKFConnectionException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 104)){
    			apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 104, e.getMessage());
    		}
    		freeContextManager(hContextManager, gkiContext.gkf);
    		return 8;
		}catch(GKFBusyException e) {
	    	if (apiTracer.checkAppendLog(defaultTraceLevel, 105)){
	    		apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 105, e.getMessage());
	    	}
	    	freeContextManager(hContextManager, gkiContext.gkf);
	    	return 8;
		}catch(GKFTimeoutExpriredException e) {
	    	if (apiTracer.checkAppendLog(defaultTraceLevel, 106)){
	    		apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 106, e.getMessage());
	    	}
	    	freeContextManager(hContextManager, gkiContext.gkf);
	    	return 8;
		}
		
		if (apiTracer.checkAppendLog(gkiContextManager.traceLevel, 307)){
			// The intValue call assumes TCP_PORT is present; by this point the connect has already
			// succeeded with that value.
			String data = "Server_ip[" + (String) hPropertiesServer.get("TCP_IP") + "]" + "Server_port["+ ((Integer)hPropertiesServer.get("TCP_PORT")).intValue() +"]";
			apiTracer.appendLog(gkiContextManager.traceLevel,	"CREATE_CONTEXT_A", "WRK", 307, data);
		}

		// The reset packet goes out right after connecting, before any buffers are sized, so a
		// failure here still only has to release the slot and the protocol.
		try {
			gkiContext.gkf.GKFSendResetPacket();
		} catch(GKFBusyException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 107))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 107, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFWaitInterruptedException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 108))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 108, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFTimeoutExpriredException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 109))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 109, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFRecvDataException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 110))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 110, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFIllegalPacketException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 111))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 111, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFChecksumNotMatchException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 112))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 112, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFInvalidSNException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 113))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 113, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFNackReceivedException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 114))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 114, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFWriteDataException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 144))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 144, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}catch(GKFIOException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 115))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 115, e.getMessage());
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 8;
		}
		
		// KEEPALIVE_TIMEOUT is in seconds. For example, a value of 30 puts nextKeepAliveTime 30 s
		// after creation, and lastKeepAliveTime starts at the creation time.
		Integer val = ((Integer) hPropertiesServer.get("KEEPALIVE_TIMEOUT"));
		if( val == null ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 119))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO",
						119,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}

		gkiContext.KeepAliveTimeout   = val.intValue(); 
		gkiContext.nextKeepAliveTime= Calendar.getInstance();
		gkiContext.lastKeepAliveTime= Calendar.getInstance();
		gkiContext.nextKeepAliveTime.add(Calendar.SECOND, gkiContext.KeepAliveTimeout);
		
		
		if (apiTracer.checkAppendLog(gkiContextManager.traceLevel, 308))
			apiTracer.appendLog(gkiContextManager.traceLevel, "CREATE_CONTEXT_A",
							"WRK", 308, "");

		Integer m_NumTrans = (Integer) hPropertiesServer.get("TRANSACTION_BUFFER_SIZE");
		if( m_NumTrans == null ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 116))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO", 116,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}
		gkiContext.TransactionIndex = new RedimArray(m_NumTrans.intValue());

        m_NumTrans = (Integer) hPropertiesServer.get("SUBSCRIPTION_BUFFER_SIZE");
		if( m_NumTrans == null ){
        	if (apiTracer.checkAppendLog(defaultTraceLevel, 117))
        		apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO",
        				117,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}
		gkiContext.SubscriptionIndex = new RedimArray(m_NumTrans.intValue());

		m_NumTrans = (Integer) hPropertiesServer.get("INQUIRE_BUFFER_SIZE");
		if( m_NumTrans == null ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 118))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO",
						118,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}
		gkiContext.InquireIndex = new RedimArray(m_NumTrans.intValue());


		// The array holds 65536 entries so that any unsigned 16-bit request number, 0 to 65535,
		// indexes it directly.
		gkiContext.RequestIndex = new GKI_Request[65536]; //per gestire gli unsigned short
		
		gkiContext.Status		= 0L;
		
		gkiContext.TransactionNotificationIndex = new HashMap<>();
		gkiContext.SubscribeNotificationIndex   = new HashMap<>();
		gkiContext.InquireNotificationIndex   	= new HashMap<>();

		gkiContext.CallbackList			= new LinkedList<>();
		

		val = ((Integer) hPropertiesServer.get("APPLICATION_WINDOW_SIZE"));
		if( val == null ){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 120))
				apiTracer.appendLog(defaultTraceLevel, "CREATE_CONTEXT_A", "KO",
						120,"");
			freeContextManager(hContextManager, gkiContext.gkf);			
			return 4;
		}
		gkiContext.ApplicationWindowSize = val.intValue();

		// The context is attached to its manager only after every field is set. A context that is
		// only partly built is never reachable through contextManagerHandles, and select returns 7
		// for a slot without a context.
		gkiContext.PendingRequest	= 0L;
		callbackHandles[0] = hContextManager;
		context[0] = hContextManager;
		gkiContextManager.context = gkiContext;
		
		if (gkiContextManager
				.checkContextTrace(apiTracer, 353)) {
			String data = "GATEMarket_Server[" + serverId + "]";
			data += " Context[" + hContextManager + "]";
			gkiContextManager.ContextTrace(apiTracer,
					"CREATE_CONTEXT_A",
					"OK",
					353,
											data );
		}

		
		return 0;
	}
 
	/**
	 * Looks up the callback data for callbackId and dispatches it by NotificationType, then
	 * removes the entry. An unknown id does nothing and returns 0. Access to callbackDataHandles
	 * is synchronized because it is shared across contexts.
	 */
	public int throwCallback(GKI_Context context, 
								GKI_ContextManager gkiContextManager, 
								long hContextManager,  
								long callbackId, 
								long reason ){

		GKI_CallbackData callbackData;

		synchronized( callbackDataHandles ){
			callbackData = (GKI_CallbackData) callbackDataHandles.get( (int) callbackId );
		}
		
		if ( callbackData != null ){

			if( gkiContextManager.traceLevel == 4 ){
				if (gkiContextManager.checkContextTrace(apiTracer, 350))
					gkiContextManager.ContextTrace( apiTracer,
        			"DISPATCH_A", 
        			"WRK", 
        			350,
        			"");
			}

			switch (callbackData.NotificationType) {
			// Type 0 is the market-status callback. When the connection status is 3, the send
			// timer and any queued multi-packets are cleared before the listener runs, and the
			// context is released after it.
			case 0:
				int[] pStatus = new int[1];		
            	int res = getConnectionStatus(callbackId, pStatus);
            	if ( res == 0 && pStatus[0] == 3 ){
            		context.gkf.stopSendTimer();
                	if( context.gkf.enabledMulitplePacket )
                		context.gkf.clearMulitPacketList();
            	}	
            	
            	// The listener is notified before teardown, so it can still use the context; after
            	// this the slot is freed when the status is 3.
            	context.CallbackListener.connectCallBackMarketStatus(context.context, callbackId, reason);
            	
            	if( res != 0 )
            		return 0;
            	else{
            		if( pStatus[0] == 3 ){
            			try {
            				// The release prologue and epilogue bracket the disconnect and the
            				// clearing of the slot. If the prologue fails, the method returns 4
            				// and the callback entry is left in callbackDataHandles.
            				gkiContextManager.ReleaseContextPrologue();
            			} catch (GKI_BusyException e) {
            				if (gkiContextManager.checkContextTrace(apiTracer, 142))
            					gkiContextManager.ContextTrace(apiTracer,
            							"dispatch",
            							142,
            							e.getMessage());
            				return 4;
            			} catch (GKI_WaitInterruptedException e) {
            				if (gkiContextManager.checkContextTrace(apiTracer, 143))
            					gkiContextManager.ContextTrace(apiTracer,
            							"dispatch",
            							143,
            							e.getMessage());
            				return 4;
            			}
            			try{
            				// By this point context has already been dereferenced, so this check
            				// cannot catch a null context that arrived through the parameter.
            				if ( context == null ){
            					if (gkiContextManager.checkContextTrace(apiTracer, 125))
            						gkiContextManager.ContextTrace(apiTracer, "dispatch",
            								125, "");
            					return 7;
            				}
            				try {
            					context.gkf.GKFDisconnect();
            				} catch (GKFBusyException e) {
            					if (gkiContextManager.checkContextTrace(apiTracer, 139))
            						gkiContextManager.ContextTrace(apiTracer,
            								"dispatch",
            								139,
            								e.getMessage());
            					return 4;
            				} catch (GKFWaitInterruptedException e) {
            					if (gkiContextManager.checkContextTrace(apiTracer, 140))
            						gkiContextManager.ContextTrace(apiTracer,
            								"dispatch",
            								140,
            								e.getMessage());
            					return 4;
            				} catch (GKFIOException e) {
            					if (gkiContextManager.checkContextTrace(apiTracer, 141))
            						gkiContextManager.ContextTrace(apiTracer,
            								"dispatch",
            								141,
            								e.getMessage());
            					return 4;
            				}

            				if (gkiContextManager
            						.checkContextTrace(apiTracer, 302))
            					gkiContextManager.ContextTrace(apiTracer,
            							"dispatch", 302,
            							"");
            				
            				// Clearing context and busy together makes the slot available again.
            				// After this, select on this id returns 7.
            				gkiContextManager.context = null;
            				gkiContextManager.busy = false;
                        	System.gc();
            			
            				if (apiTracer.checkAppendLog(defaultTraceLevel, 312)){
            					String data = "context[" + hContextManager + "]";
            					apiTracer.appendLog(defaultTraceLevel,
            						"DISPATCH_A", 
            						"WRK", 
            						312,
            						data );
            				}
            			}finally{
            				gkiContextManager.ReleaseContextEpilogue();
            			}
            		}	
            	}
            	break;
            case 2:
                    context.CallbackListener.disonnectCallBackResponse(context.context, callbackId, reason);
               break;				
			case 1:
                context.CallbackListener.connectCallBackResponse(context.context, callbackId, reason);
				break;
			case 3:
                context.CallbackListener.transactionCallBackStatus(context.context, callbackId, reason);
				break;
			case 4:
				context.CallbackListener.subscribeCallBackStatus(context.context, callbackId, reason);
				break;
			case 5:
				context.CallbackListener.submitCallBackResponse(context.context, callbackId, reason);
				break;
			case 6:
				context.CallbackListener.subscribeCallBackResponse(context.context, callbackId, reason);
				break;
			case 7:
				context.CallbackListener.unsubscribeCallBackResponse(context.context, callbackId, reason);
				break;
			case 8:
				context.CallbackListener.inquireCallBackResponse(context.context, callbackId, reason);
				break;
			case 9:
				context.CallbackListener.subscribeCallBackData(context.context, callbackId, reason);
				break;
			case 10:
				context.CallbackListener.inquireCallBackData(context.context, callbackId, reason);
				break;
			case 11:
				context.CallbackListener.notifyPeriodCallBackResponse(context.context, callbackId, reason);
				break;
			case 12:
				context.CallbackListener.inquireCallBackBinaryData(context.context, callbackId, reason);
				break;
			case 13:
				context.CallbackListener.submitBinaryCallBackResponse(context.context, callbackId, reason);
				break;
			default:
				break;
			}

			
			// The manager trace is used only while a context still exists. Once the slot has been
			// released, the trace falls back to the API-level tracer.
			if( gkiContextManager.traceLevel == 4 ){
				if( gkiContextManager.context != null ){
					if (gkiContextManager.checkContextTrace(apiTracer, 351))
						gkiContextManager.ContextTrace(apiTracer,
        				"DISPATCH_A", 
        				"WRK", 
        				351,
        				"");
				}else{
					if (apiTracer.checkAppendLog(defaultTraceLevel, 351))
						apiTracer.appendLog(defaultTraceLevel,
        				"DISPATCH_A", 
        				"WRK", 
        				351,
        				"" );
				}
			}

			// The entry is removed only after dispatch has finished, so a callback id stays valid
			// for the whole time its listener is running.
			synchronized (callbackDataHandles) {
				callbackDataHandles.remove((int)callbackId);
			}
		}
		
		return  0;
	}

}
