package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.GKApi;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;


/**
 * Public API entry points; every method returns an int code instead of throwing: 0 success, 4
 * communication or busy failure, 5 API not initialized, 7 invalid or unavailable context, and 11,
 * 13 and 14 for a context in the wrong state.
 */
public class JGKApi  implements GKApi   {
	private boolean useDataType = false;
	/**
	 * Static, so every instance shares the same prefix that getClientTag puts before the local
	 * host address.
	 */
	private static String dateTimeClientTag;

	Tracer apiTracer ;
	
	protected HashMap apiProperties ;
	
	GKI_ContextManager[] contextManagerHandles ;

	boolean apiInizialized;
	int defaultTraceLevel;

   boolean bMultiPacket ;


	@Override
	public int releaseContext(long pContextId) 	{
		System.out.println ("Release context " + pContextId);
		
	if (apiTracer.checkAppendLog(defaultTraceLevel, 370)) {
		StringBuffer msgParam = new StringBuffer() ; 
		msgParam.append(" Context[").append(pContextId).append("]; ");
		
		apiTracer.appendLog(defaultTraceLevel, 
			"RELEASE_CONTEXT_A", 
			"WRK", 
			370, 
			msgParam.toString());
	} 	
		
		// verifica che l'API sia stata inizializzata
		if (!this.apiInizialized)
		{
			if (apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 101, "");
			} // fine if

			return 5; 
		}

		// recupera il contesto in base all'identificativo passato in input
		GKI_ContextManager pContextManager = null;
		GKI_Context pContext = null; 
		try {
			// The long id is cast to int before indexing, so an id outside the int range wraps; an
			// out-of-range index returns 7, and a null slot or array also returns 7 but logs 123
			// instead of 122.
			pContextManager = this.contextManagerHandles[(int)pContextId]; 
			pContext = pContextManager.context;
		}
		catch (IndexOutOfBoundsException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 122, "");
			} // fine if
			return 7; 
		}
		catch (NullPointerException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 123, "");
			} // fine if
			return 7; 
		}
		
		// The send timer is stopped and the multi-packet list cleared before the semaphore is
		// taken, so this happens even when the release then returns 4 for a busy context.
		if ((pContext != null) && (pContext.gkf != null))
		{
			pContext.gkf.stopSendTimer();
			if ( pContext.gkf.enabledMulitplePacket )
				pContext.gkf.clearMulitPacketList();
			

		}
		
		try
		{
			// acquisisce il semaforo per l'oggetto contesto
			pContextManager.ReleaseContextPrologue();
			// in caso di eccezione restituisce il controllo all'utilizzatore
		}		
		catch (GKI_BusyException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 142)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 142, GKI_Utility.LS2S(ex.getMessage()));
			} // fine 	if
			return 4;
		}
		catch (GKI_WaitInterruptedException ex)	{
			if (apiTracer.checkAppendLog(defaultTraceLevel, 143)) {
				apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 143, GKI_Utility.LS2S(ex.getMessage()));
			} // fine if
			return 4;
		}
		try
		{
			// verifica che l'identificativo specificato sia valido
			if (pContext == null)
			{
				if (apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
					apiTracer.appendLog(defaultTraceLevel, "RELEASE_CONTEXT_A", "KO", 125, "");
				} // fine if

				return 7; 
			}


			try
			{
			// disconnette l'oggetto sessione
			pContext.gkf.GKFDisconnect();
			
			}            
			catch (GKFBusyException ex)
			{
				if (pContextManager.checkContextTrace(apiTracer, 139) ) {
					pContextManager.ContextTrace(
						apiTracer, 
						"RELEASE_CONTEXT_A", 
						"KO", 
						139, 
						ex.getMessage());
				}

				return 4; 
			}			
			catch (GKFWaitInterruptedException ex)
			{
				if (pContextManager.checkContextTrace(apiTracer, 140) ) {
					pContextManager.ContextTrace(
						apiTracer, 
						"RELEASE_CONTEXT_A", 
						"KO", 
						140, 
						ex.getMessage());
				}
				return 4; 
			}			
			
			catch (GKFIOException ex)
			{
				if (pContextManager.checkContextTrace(apiTracer, 141) ) {
					pContextManager.ContextTrace(apiTracer, 
						"RELEASE_CONTEXT_A", 
						"KO", 
						141, 
						ex.getMessage());
				} // fine if
				return 4; 
			}			
			
			if (pContextManager.checkContextTrace(apiTracer, 302) ) {
				pContextManager.ContextTrace(
					apiTracer, 
					"RELEASE_CONTEXT_A", 
					"WRK", 
					302, 
					"");
			}	// fine if CheckContextTrace

			// rilascia il puntatore all'oggetto contesto
			pContextManager.context = null;
			// indica che il contesto non e' piu' in uso
			pContextManager.busy = false;
			// The garbage collection request runs on every successful release while the context
			// semaphore is still held.
			System.gc();

			String msgParam = "context[" + pContextId + "]";

			if (apiTracer.checkAppendLog(defaultTraceLevel, 312))
				apiTracer.appendLog(
						defaultTraceLevel, 
						"RELEASE_CONTEXT_A", 
						"OK", 
						312, 
						msgParam);						

		}
		finally {
			// rilascia il semaforo per l'oggetto contesto
			pContextManager.ReleaseContextEpilogue();
		}			
		
		return 0; 
	}
	
	
	@Override
	public int connectEx(long	pContextId,
		String	pUserName,
		String	pPassword,
		String	pMember,
		String	pClientIP,
		String	pClientData,
		long	pUserData	) {
		
		// The local host address is looked up on every call; it fills in a missing client IP and
		// also goes into the client tag.
		String localHost = this.getAPILocalHost();
		
		// Null and empty client IPs are treated alike.
		if ( pClientIP == null || pClientIP.length() == 0 )
			pClientIP = localHost ;

		String clientData = getClientData(pClientData) ;
		String clientTag = getClientTag(localHost);


		if (apiTracer.checkAppendLog(defaultTraceLevel, 362)) {
			StringBuffer msgParam = new StringBuffer(); 
			msgParam.append(" Context[").append(pContextId).append("]; ");
			msgParam.append("UserName[").append(pUserName).append("]; ");
			// The password is always masked in the trace; only the other fields are logged as
			// given.
			msgParam.append("Password[").append("********").append("]; ");
			msgParam.append("Member[").append(pMember).append("]; ");
			msgParam.append("ClientIP[").append(pClientIP).append("]; ");
			msgParam.append("ClientData[").append(clientData).append("]; ");
			msgParam.append("ClientTag[").append(clientTag).append("]; ");
			msgParam.append("gkTag[").append(pUserData).append("]");
			
			apiTracer.appendLog(defaultTraceLevel, 
				"SVR_CONNECT_A", 
				"WRK", 
				362, 
				msgParam.toString());

		} // fine if

		// controlla se l'API e' stata inizializzata
		if (!this.apiInizialized)
		{
			if (apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
				apiTracer.appendLog(defaultTraceLevel, "SVR_CONNECT_A", "KO", 101, "");
			} // fine if

			return 5; 

		}           
		// recupera il contesto in base all'identificativo passato in input
		GKI_ContextManager pContextManager = null;
		GKI_Context pContext = null; 

		try
		{
			pContextManager = this.contextManagerHandles[(int)pContextId]; 
			pContext = pContextManager.context;
		}
		catch (IndexOutOfBoundsException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
				apiTracer.appendLog(
					defaultTraceLevel, 
					"SVR_CONNECT_A", 
					"KO", 
					122, 
					"");
			}
			return 7; 
		}
		catch (NullPointerException ex) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
				apiTracer.appendLog(defaultTraceLevel, 
					"SVR_CONNECT_A", 
					"KO", 
					123, 
					"");
			}
			return 7; 
		}

		try
		{
			// Locking on the sender first keeps this connect from interleaving its send with
			// another send on the same context; a context that is null, or has no gkf, fails here
			// with NullPointerException and ends in the outer catch, returning 7.
			synchronized (pContext.gkf.sender) {
			try
			{
				// acquisisce il semaforo per l'oggetto contesto
				pContextManager.UseContextPrologue();
				// in caso di eccezione restituisce il controllo all'utilizzatore
			}
			catch (GKI_BusyException ex)
			{
				if (apiTracer.checkAppendLog(defaultTraceLevel, 124))
					apiTracer.appendLog(defaultTraceLevel, 
						"SVR_CONNECT_A", 
						"KO", 
						124, 
						"");

				return 7;
			}
			try
			{

				// verifica che l'identificativo specificato sia valido
				if (pContext == null)
				{
					if (apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
						apiTracer.appendLog(defaultTraceLevel, 
							"SVR_CONNECT_A", 
							"KO", 
							125, 
							"");
					}
					return 7; 
				}

				// verifica che il contesto sia nello stato corretto
				long contextStatus;
				// The status is copied under the context lock and tested afterwards, so the checks
				// below use one consistent value.
				synchronized (pContext) {
					contextStatus = pContext.Status;
				}
				
				// Status 1 and status 3 both return 11 but log different codes (126 and 127);
				// status 2 returns 13, and only any other status goes on to connect.
				if (contextStatus == 1L)
				{
					if (pContextManager.checkContextTrace(apiTracer, 126) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							126, 
							"");						
					}	// fine if

					return 11;
				}
				
				else 
				
				if (contextStatus == 3L)
				{
					if (pContextManager.checkContextTrace(apiTracer, 127) )	{
						pContextManager.ContextTrace(
							apiTracer,
							"SVR_CONNECT_A", 
							"KO", 
							127, 
							"");						
					}

					return 11;
				}
				
				
				else if (contextStatus == 2L)
				{
					if (pContextManager.checkContextTrace(apiTracer, 128) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							128, 
							"");						
					}	// fine if
					return 13; 
				}


				// building the appropriate request packet according to client options
				GKFPacketBody body ;
				// USE_CLIENT_INFO takes precedence over SEND_MULTIPLE, so only one request body is
				// built; both properties must be present, since a missing one throws
				// NullPointerException here and returns 7 through the outer catch.
				boolean isMultiConnect = ((String)apiProperties.get("USE_CLIENT_INFO")).equals("Y") ;
				if ( isMultiConnect ) {
					pContext.gkf.initMultiPacketList();
					
					body = new GKFConnectionRequestExPacketBody( pUserName,  pPassword, pMember, 
						clientTag, pClientIP, clientData );					
					
				} else {
					
						if ( ((String)apiProperties.get("SEND_MULTIPLE")).equals("Y")) {
						pContext.gkf.initMultiPacketList();

						// In multiple-packet mode, useDataType selects between the two
						// multiple-connection bodies; it is false unless set elsewhere in this
						// class.
						if (this.useDataType)
							body = new GKFMultipleConnectionRequestPacketBody(pUserName, pPassword, pMember);
						else 
							body = new GKFMultipleConnectionRequestEXPacketBody(pUserName, pPassword, pMember);		
					} else 

						body = new GKFConnectionRequestPacketBody (pUserName, pPassword, pMember);				
						
				}

				// send the request packet
				int requestSN;
				try
				{
					// invia il pacchetto di richiesta
					requestSN = pContext.gkf.GKFSendUnsynchronized(body);
				}
				catch (GKFTimeoutExpriredException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 131)) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							131, 
							ex.getMessage());
					}
					
					return 4; 
				}
				catch (GKFWaitInterruptedException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 147)) {
						pContextManager.ContextTrace(apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							147, 
							ex.getMessage());
					} 
					return 4; 
				}

				catch (GKFRecvDataException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 132)) {
						pContextManager.ContextTrace(apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							132, 
							ex.getMessage());
					}
					return 4; 
				}
				catch (GKFIllegalPacketException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 133)) {
						pContextManager.ContextTrace(apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							133, 
							ex.getMessage());
					}
					
					return 4; 
				}
				
				catch (GKFChecksumNotMatchException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 134) ) {
						pContextManager.ContextTrace(apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							134, 
							ex.getMessage());
					}
					return 4; 
				}
				catch (GKFInvalidSNException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 135) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							135, 
							ex.getMessage());
					}			
					return 4; 
				}
				catch (GKFNackReceivedException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 136) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							136, 
							ex.getMessage());						
					}
					
					return 4; 
				}
				
				catch (GKFBufferInsertException ex)
				{
					if (pContextManager.checkContextTrace(apiTracer, 137) ) {
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"KO", 
							137, 
							ex.getMessage());						
					}

					return 4; 
				}
	       	catch (GKFWriteDataException ex)
					{
						if (pContextManager.checkContextTrace(apiTracer, 138) ) {
							pContextManager.ContextTrace(
								apiTracer, 
								"SVR_CONNECT_A", 
								"KO", 
								138, 
								ex.getMessage());
							
							
						}
						return 4; 
					}
					
					catch (GKFIOException ex)
					{
						if (pContextManager.checkContextTrace(apiTracer, 145) ) {
							pContextManager.ContextTrace(
								apiTracer, 
								"SVR_CONNECT_A", 
								"KO", 
								145, 
								ex.getMessage());						
						}
						
						return 4;
					}

					// The WRK trace is written only after a successful send.
					if (pContextManager.checkContextTrace(apiTracer, 301) ) {
						StringBuffer msgParamBuffer = new StringBuffer();
						msgParamBuffer.append("Username[").append(pUserName).append("] ");
						msgParamBuffer.append("Password[").append("********").append("] ");
						msgParamBuffer.append("Market[").append(pMember).append("] ");						
						
						pContextManager.ContextTrace(
							apiTracer, 
							"SVR_CONNECT_A", 
							"WRK", 
							301, 
							msgParamBuffer.toString());						
						
					}
					
					// The status and request serial number are written under the context lock, the
					// same lock the status reads above use, so a reader never sees the new status
					// with an old serial number.
					synchronized (pContext) {
					// imposta i dati del messaggio di risposta
					pContext.UserData = pUserData;
					// cambia lo stato del contesto
					pContext.Status = 1L;
					pContext.RequestSN = requestSN;
					
					// The next keep-alive moves forward by KeepAliveTimeout seconds from its
					// current value, not from now; for example, a value at 10:00:00 with a timeout
					// of 30 becomes 10:00:30.
					pContext.nextKeepAliveTime.add(Calendar.SECOND, pContext.KeepAliveTimeout);
				}
			
			if (pContextManager.checkContextTrace(apiTracer, 353) ) {
				pContextManager.ContextTrace(
					apiTracer, 
					"SVR_CONNECT_A", 
					"OK", 
					353, 
					"");						
			}	// fine if

			return 0;
			}
			finally {
				// rilascia il semaforo per l'oggetto contesto
				pContextManager.UseContextEpilogue();
			}
			}			
		}
		catch (NullPointerException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123)) {
				apiTracer.appendLog(defaultTraceLevel, 
						"SVR_CONNECT_A", 
						"KO", 
						123, 
						"");
			}
			// rilascia il semaforo per l'oggetto contesto
			pContextManager.UseContextEpilogue();
			return 7;
		}
		
	}
	
	
	/**
	 * The version text is always appended; for example, "abc" becomes "abc
	 * ApiVersion=1.2.23;ApiCreationDate=19/09/2007", and null or empty input gives that text
	 * alone.
	 */
	protected String getClientData(String pClientData) {
		
		String apiVersion    = "1.2.23";
		String apiDate    =  "19/09/2007";
		
		String versionInfo = "ApiVersion=" +  apiVersion  + ";" + "ApiCreationDate="  + apiDate ;
		
		String clientData = "" ;
		if ((pClientData != null) && (pClientData.length() != 0))  
		{
			clientData = pClientData + " " + versionInfo;	
		}
		else {
			clientData = versionInfo ; 

		}
		
		return clientData ;
	}
	
	/**
	 * Plain concatenation; when the local host lookup failed, the tag is the prefix alone.
	 */
	protected String getClientTag(String localHostAddress) {
		return dateTimeClientTag + localHostAddress;
		
	}
	
	
	/**
	 * Returns an empty string instead of throwing when the local host cannot be resolved.
	 */
	protected String getAPILocalHost()  {
		String localHostAddress = "" ;
		try {
			localHostAddress = InetAddress.getLocalHost().getHostAddress(); 
		}
		catch (UnknownHostException ex)
		{
			localHostAddress = "" ;
		}	
		
		return localHostAddress ;
	}
	
	/**
	 * Same as connectEx with no client IP or client data, so the local host address and the
	 * version text alone are sent.
	 */
	@Override
	public int connect(long pContextId, 
			String pUserName, 
			String pPassword, 
			String pMember,
			long pUserData ) {
		
		return connectEx(pContextId, pUserName, pPassword, pMember, null,
				null, pUserData);
		
	}
	
	@Override
	public int disconnect(long pContextId, 
			long pUserData ) {

		
		String functionCode = "SVR_DISCONNECT_A";
		String operation =  "disconnect";

		if (apiTracer.checkAppendLog(defaultTraceLevel, 366)) {
			StringBuffer msgParam = new StringBuffer(); 
			msgParam.append(" Context[").append(pContextId).append("]; ");
			
			msgParam.append("gkTag[").append(pUserData).append("]");
			
			apiTracer.appendLog(defaultTraceLevel, 
					"SVR_DISCONNECT_A", 
					"WRK", 
					366, 
					msgParam.toString());

		} // fine if

		// verifica che l'API sia stata inizializzata
				if (!this.apiInizialized)
				{	
					if (apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
						apiTracer.appendLog(defaultTraceLevel, 
							"SVR_DISCONNECT_A", 
							"KO", 
							101, 
							"");
					}
					return 5; 
				}
				// recupera il contesto in base all'identificativo passato in input
				GKI_ContextManager pContextManager = null;
				GKI_Context pContext  = null;
				try
				{
					  pContextManager = this.contextManagerHandles[(int)pContextId]; 
					pContext= pContextManager.context;
				}
				catch (IndexOutOfBoundsException ex) {
					if (apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
						apiTracer.appendLog(defaultTraceLevel, 
							"SVR_DISCONNECT_A", 
							"KO", 
							122, 
							"");
					}
					return 7; 
				}
				catch (NullPointerException ex) {
					if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
					{
						apiTracer.appendLog(defaultTraceLevel, 
							"SVR_DISCONNECT_A", 
							"KO", 
							123, 
							"");
					}
					return 7; 
				}
				try
				{
					// Same sender lock as in connectEx, taken before the context semaphore; a null
					// context or gkf ends in the outer catch and returns 7.
					synchronized (pContext.gkf.sender) {
					
					try
					{
						// acquisisce il semaforo per l'oggetto contesto
						pContextManager.UseContextPrologue();

					}
					// in caso di eccezione restituisce il controllo all'utilizzatore
					catch (GKI_BusyException ex)
					{
						if (apiTracer.checkAppendLog(defaultTraceLevel, 124)) {
							apiTracer.appendLog(defaultTraceLevel, 
								"SVR_DISCONNECT_A", 
								"KO", 
								124, 
								"");
						}
						return 7; 
					}
					try
					{
						// verifica che l'identificativo specificato sia valido
						if (pContext == null)
						{
							if (apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
								apiTracer.appendLog(defaultTraceLevel, 
									"SVR_DISCONNECT_A", 
									"KO", 
									125, 
									"");
							}
							return 7; 
						}

						// verifica che il contesto sia nello stato corretto  
						long contextStatus ;
						synchronized (pContext) {
							contextStatus = pContext.Status;
						}
						
						// Status 3 returns 11; any status other than 2 returns 14, so only status
						// 2 sends a disconnect request.
						if (contextStatus == 3L)
						{
							if (pContextManager.checkContextTrace(apiTracer, 181) ) {
								pContextManager.ContextTrace(
										apiTracer,
										"SVR_DISCONNECT_A", 
										"KO", 
										181, 
										"");
							}
							return 11; 
						}

						if  (contextStatus != 2L)
						{
							System.out.println ("pContext.Status != GKI_ContextStatus.CONNECTED");
							if (pContextManager.checkContextTrace(apiTracer, 181) ) {
								pContextManager.ContextTrace(
										apiTracer,
										"SVR_DISCONNECT_A", 
										"KO", 
										181, 
										"pContext.Status[=" + pContext.Status +  "] != GKI_ContextStatus.CONNECTED");
							}
							return 14; 
						}

						// In multiple-packet mode the disconnect needs the gkf thread to be alive;
						// without it the request is refused with 14 before anything is sent.
						if ((bMultiPacket) && ((pContext.gkf.th == null) || (! pContext.gkf.th.isAlive())))
						{
							System.out.println ("pContext.gkf.sendTimer == null) || (!pContext.gkf.sendTimer.isRunning()");
							if (pContextManager.checkContextTrace(apiTracer, 181) ) {
								pContextManager.ContextTrace(
										apiTracer,
										"SVR_DISCONNECT_A", 
										"KO", 
										181, 
										"SEND TIMER IS STOPPED");
							}
							return 14;
						}

						GKFPacketBody body ;
						
						body = new GKFDisconnectionRequestPacketBody();

						if (pContextManager.checkContextTrace(apiTracer, 341) )
							pContextManager.ContextTrace(apiTracer, 
									"SVR_DISCONNECT_A", 
									"WRK", 
									341, 
									"");
						
						    // The pending-request count is decremented only outside
						    // multiple-packet mode, and before the send, so it is already
						    // decremented even when the send fails.
						    if (!this.bMultiPacket)
						    	this.decremenPendingRequest(pContext);
						    
						    int requestSN = 0;
						    {
						    	// Unlike connectEx, a send failure here is not returned directly;
						    	// every listed exception only sets this flag, and sendError then
						    	// decides the return value.
						    	boolean isJavaAPIErr = false ;
						    	try 
								{
								requestSN = pContext.gkf.GKFSendUnsynchronized(body);
								}
								catch (GKFTimeoutExpriredException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 131)) {
										pContextManager.ContextTrace(
											apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											131, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}
								catch (GKFWaitInterruptedException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 147)) {
										pContextManager.ContextTrace(apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											147, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}

								catch (GKFRecvDataException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 132)) {
										pContextManager.ContextTrace(apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											132, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}
								catch (GKFIllegalPacketException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 133)) {
										pContextManager.ContextTrace(apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											133, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}
								
								catch (GKFChecksumNotMatchException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 134) ) {
										pContextManager.ContextTrace(apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											134, 
											ex.getMessage());
									}
									isJavaAPIErr = true ;
								}
								catch (GKFInvalidSNException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 135) ) {
										pContextManager.ContextTrace(
												apiTracer, 
												"SVR_DISCONNECT_A", 
												"KO", 
												135, 
												ex.getMessage());
									}			
									isJavaAPIErr = true ;
								}
								catch (GKFNackReceivedException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 136) ) {
										pContextManager.ContextTrace(
												apiTracer, 
												"SVR_DISCONNECT_A", 
												"KO", 
												136, 
												ex.getMessage());						
									}

									isJavaAPIErr = true ;
								}

								catch (GKFBufferInsertException ex)
								{
									if (pContextManager.checkContextTrace(apiTracer, 137) ) {
										pContextManager.ContextTrace(
												apiTracer, 
												"SVR_DISCONNECT_A", 
												"KO", 
												137, 
												ex.getMessage());						
									}
									isJavaAPIErr = true ;
								}	
					       	catch (GKFWriteDataException ex)
							{
								if (pContextManager.checkContextTrace(apiTracer, 138) ) {
									pContextManager.ContextTrace(
											apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											138, 
											ex.getMessage());
								}
								isJavaAPIErr = true ;
							}
							
							catch (GKFIOException ex)
							{
								if (pContextManager.checkContextTrace(apiTracer, 145) ) {
									pContextManager.ContextTrace(
											apiTracer, 
											"SVR_DISCONNECT_A", 
											"KO", 
											145, 
											ex.getMessage());						
								}
								isJavaAPIErr = true ;
							}
							
							// On failure, the status and request serial number below are left
							// unchanged, and the finally block still releases the semaphore.
							if (isJavaAPIErr ) {
								return sendError(pContext, pContextManager, functionCode ) ; 
							}
					
						
			

						}

						if (pContextManager.checkContextTrace(apiTracer, 342) )	{
							pContextManager.ContextTrace(apiTracer, 
									"SVR_DISCONNECT_A", 
									"WRK", 
									342, 
									"(" + operation + ")");
						}
						synchronized (pContext) {
							// imposta i dati del messaggio di risposta
							pContext.UserData = pUserData;
							// cambia lo stato del contesto
							pContext.Status = 3L;
							pContext.RequestSN = requestSN;
						}
				
			if (pContextManager.checkContextTrace(apiTracer, 353) ) {
				pContextManager.ContextTrace(
					apiTracer, 
					"SVR_DISCONNECT_A", 
					"OK", 
					353, 
					"");						
			}	// fine if
			
			return 0;
					}
					finally {
						// rilascia il semaforo per l'oggetto contesto
						pContextManager.UseContextEpilogue();
					}
			}			
		}
		catch (NullPointerException e) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
			{
				apiTracer.appendLog(defaultTraceLevel, 
						"SVR_DISCONNECT_A", 
						"KO", 
						123, 
						"");
			}
			// rilascia il semaforo per l'oggetto contesto
			pContextManager.UseContextEpilogue();
			return 7; 
		}
	

	}

	
	
}
