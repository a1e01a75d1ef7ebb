package unnamed;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

public class ClientRequestHandler implements ApiFunctions
{

    TraceLogger logger;
    
    protected HashMap config;
    ReleasableContext[] contexts;
    int[] channelIds;
    int[] statusCodes;
    int[] codeMap;
    boolean initialized;
    int clientId;
    boolean applicationWindowOff;
    private boolean closed = false;
    private static String prefix;
    private static final String FIELD_DATA_TYPE_OPTION = "USE_FIELD_DATA_TYPE";
    private static final String CLIENT_INFO_OPTION = "USE_CLIENT_INFO";
    
    
	/**
	 * Builds the version tag that is appended to a name. A null or empty name gives the tag alone,
	 * with no leading space. A name "X" gives "X " followed by the tag.
	 */
	protected String appendApiVersion(String name) {
        
		String apiInfo=new StringBuffer().
		append("ApiVersion=").append("1.2.23").append(";").
		append("ApiCreationDate=").append("19/09/2007").toString();

		if((name==null)||name.length()==0) return apiInfo;
		return new StringBuffer().append(name).append(" ").append(apiInfo).toString();
	}
        
	/**
	 * The prefix is static, so all instances share it. StringBuffer appends a null prefix as the
	 * text "null".
	 */
	protected String withPrefix(String name) {
		return new StringBuffer().append(prefix).append(name).toString();
	}
	
	/**
	 * Returns an empty string when the local host cannot be resolved, so callers must accept "" as
	 * an address.
	 */
	protected String getLocalAddress() {
		String ip = "";
		try {
			ip = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e){}
		return ip;
	}


    /**
     * Passes null for the two optional arguments of submitTransaction. Everything else is
     * forwarded unchanged.
     */
    @Override
    public int createTransaction(long contextId, String levelId, String queryString, String externalCacheKey, long latency)
    {
        return submitTransaction(contextId, levelId, queryString, externalCacheKey, null, null, latency);
    }

    /**
     * Disconnects a context. The connection state is read from startTime: 2 means connected and 3
     * means already disconnected. Returns 0 on success, 5 if not initialized, 7 for a bad or busy
     * context, 11 if already disconnected, and 14 if not connected or the send timer is stopped.
     */
    @Override
    public int unsubscribe(long contextId, long gkTag)
    {
        String operation = "disconnect";

        if(logger.isEnabledFor(clientId, 366))
        {
            StringBuffer msg = new StringBuffer();
            msg.append(" Context[").append(contextId).append("]; ")
               .append("gkTag[").append(gkTag).append("]");
            logger.logWithLevelId(this.clientId, "SVR_DISCONNECT_A", "WRK", 366, msg.toString()); 
        }

        if(!initialized)
        {
            if(logger.isEnabledFor(clientId, 101))
            {
                logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 101, "");
            }
            // not initialized
            return 5;
        }
        ReleasableContext pCntxt = null;
        SessionState pContext = null;
        
        try {
            // The long id is cast to int, so ids beyond the int range wrap around before indexing.
            // An out-of-range index and an empty slot both map to 7, with log ids 122 and 123.
            pCntxt = contexts[(int)contextId]; 
            pContext = pCntxt.state;
        }
        catch (IndexOutOfBoundsException e) {
            if(logger.isEnabledFor(clientId, 122))
            {
                logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 122, "");
            }
            return 7;
        }        
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 123, "");
            }
            return 7;
        }

        try {
        // The connection lock is taken before the context is acquired. subscribe uses the same
        // order, so keep it the same in both.
        synchronized(pContext.connection.lock){
            try {
                pCntxt.acquire();
            }
            catch(ContextBusyException e){
                if(logger.isEnabledFor(clientId, 124))
                {
                    logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 124, "");
                }
                return 7;
            }
            
            try {

            if(pContext ==null)
            {
                if(logger.isEnabledFor(clientId, 125))
                {
                    logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 125, "");
                }
                return 7;
            }
            else
            {
                long lngConnectionState;
                // startTime is read under the session monitor because the disconnect path below
                // writes it under that same monitor.
                synchronized(pContext){ 
                    lngConnectionState = pContext.startTime;
                }

                // 3 = already disconnected
                if(lngConnectionState == 3L)
                {
                    if(pCntxt.isLogEnabled(logger, 181))
                    {
                        pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 181, "");
                    }
                    return 11;
                    
                }
                else
                {
                    // 2 = connected
                    if(lngConnectionState != 2L)
                    {
                        System.out.println("pContext.Status != GKI_ContextStatus.CONNECTED");
                    	if(pCntxt.isLogEnabled(logger, 181))
                    	{
                            pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 181, "pContext.Status[=" + pContext.startTime + "] != GKI_ContextStatus.CONNECTED");
                    	}
                        return 14;
                    
                    }
                }
            }

            // With the application window off, a disconnect needs a live send timer. Without one
            // it fails with 14 before anything is sent.
            if((applicationWindowOff)
                    &&	((pContext.connection.sendTimer == null) || (pContext.connection.sendTimer.isAlive() == false))
                   ) 
            {
                System.out.println("pContext.gkf.sendTimer == null) || (!pContext.gkf.sendTimer.isRunning()");
                if(pCntxt.isLogEnabled(logger, 181))
                {
                    pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 181, "SEND TIMER IS STOPPED");
                }
                return 14;
            }

            EmptyBufferMessage emptyMessage = new EmptyBufferMessage();

            if(pCntxt.isLogEnabled(logger, 341))
            {
                pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "WRK", 341, "");
            }

            // In window mode the pending count is lowered before the send, and it is not restored
            // if the send fails.
            if(!applicationWindowOff)
            {
                decrementPending(pContext);
            }

          // On success, the value returned by send is kept in endTime as the disconnect code.
          int iDisconnectCode = 0;
          Boolean fAlsoReturn = false;
          try
          {
              iDisconnectCode = pContext.connection.send(emptyMessage);
          }
              catch (ConnectionException e)
              {
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger, 131))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 131, e.getMessage());
                  }
              }
              catch(ServerError serverError){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 147))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 147, serverError.getMessage());
                  }
              }
              catch(TextValue tv){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 132))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 132, tv.getMessage());
                  }
              }
              catch(NamedValue nv){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 133))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 133, nv.getMessage());
                  }
              }      
              catch(NamedEntity ne){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 134))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 134, ne.getMessage());
                  }
              }
              catch(NamedItem2 ni){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 135))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 135, ni.getMessage());
                  }
              }   
              catch(TextFilter tf){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 136))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 136, tf.getMessage());
                  }
              }
              catch(TransportException te){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 137))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 137, te.getMessage());
                  }
              }               
              catch(ServerTimeoutException ste){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 138))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 138, ste.getMessage());
                  }
              }
              catch(ReportTableModel rtm){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 145))
                  {
                      pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "KO", 145, rtm.getMessage());
                  }
              }

            // Every send exception is logged with its own id. They all then end in
            // handleSendFailure, whose result is returned.
            if(fAlsoReturn)
            {
              return handleSendFailure(pContext, pCntxt, "SVR_DISCONNECT_A");
            }
            
            if(pCntxt.isLogEnabled(logger, 342))
            {
                pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "WRK", 342, "(" + operation + ")");
            }

            // These three fields are written together under one monitor, so a reader never sees
            // state 3 without the matching tag and code.
            synchronized(pContext){
                pContext.lastUpdate = gkTag;
                pContext.startTime = 3L;
                pContext.endTime = iDisconnectCode;
            }

            if(pCntxt.isLogEnabled(logger, 353))
    	    {
                pCntxt.logWithContext(logger, "SVR_DISCONNECT_A", "OK", 353, "");
	        }
            
            return 0;
        }finally {
        	pCntxt.release();
        }
        }
        }
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_DISCONNECT_A", "KO", 123, "");
            }
            pCntxt.release();
            return 7;
        }
    }

    // getNotifications and subscribe actually are the createTransaction and destroyTransaction respectively

    @Override
    public int getNotifications(long contextId, long[] transIdPtr)
    {
        StringBuffer contextStr = new StringBuffer();
        String trOutStr = "";
        
        if(logger.isEnabledFor(clientId, 364))
        {
            contextStr.append(" Context[").append(contextId).append("]");
            logger.logWithLevelId(this.clientId, "SVR_CREATE_TRANSACTION_A", "WRK", 364, contextStr.toString());
        }

        if(!initialized)
        {
            
            if(logger.isEnabledFor(clientId, 101))
            {
                logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 101, "");
            }
            // not initialized
            return 5;
        }

        ReleasableContext pCntxt = null;
        SessionState pContext = null;

        try {
            pCntxt = contexts[(int)contextId]; 
            pContext = pCntxt.state;
        }
        catch (IndexOutOfBoundsException e) {
            if(logger.isEnabledFor(clientId, 122))
            {
                logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 122, "");
            }
            return 7;
        }        
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 123, "");
            }
            return 7;
        }        

        try {
            pCntxt.acquire();
        }
        catch(ContextBusyException e){
            if(logger.isEnabledFor(clientId, 124))
            {
                logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 124, "");
            }
            return 7;
        }

        try{
            
            if(pContext ==null)
            {
                if(logger.isEnabledFor(clientId, 125))
                {
                    logger.logWithLevelId(clientId, "SVR_CREATE_TRANSACTION_A", "KO", 125, "");
                }
                return 7;
            }

            long connectionState;
            synchronized(pContext){ 
                connectionState = pContext.startTime;
            }
            
            // 2 = connected
            if(connectionState != 2L)
            {
                if(pCntxt.isLogEnabled(logger, 151))
                {
                    pCntxt.logWithContext(logger, "SVR_CREATE_TRANSACTION_A", "KO", 151, "");
                }
                return 14;
            }        
                    
            // A new entry starts with latency 1 and msgIn 0. subscribe treats latency 0 as a
            // rejected transaction and msgIn 0 as nothing sent.
            Metrics pCallInfo = null;
        	pCallInfo = new Metrics();
            pCallInfo.setLatency(1);
            pCallInfo.setMsgIn(0);

            if(pCntxt.isLogEnabled(logger, 36))
            {
                trOutStr = "Status[FREE]";
                pCntxt.logWithContext(logger, "SVR_CREATE_TRANSACTION_A", "WRK", 36, trOutStr);
            }

            long handle;
            
            synchronized(pContext){ 
                handle = pContext.store.add(pCallInfo);
            }

            // A handle of -1 still returns 0, and transIdPtr is left unchanged.
            if(handle == -1)
            {
                if(pCntxt.isLogEnabled(logger, 152))
                {
                    pCntxt.logWithContext(logger, "SVR_CREATE_TRANSACTION_A", "KO", 152, "");
                }
                return 0;

            }
            else
            {
                // The handle is also kept in the entry's bytesIn field.
                pCallInfo.setBytesIn(handle);

		  		transIdPtr[0] = handle;
                if(pCntxt.isLogEnabled(logger, 353))
                {
                    contextStr.setLength(0);
                    contextStr.append("Transaction_Id[").append(handle).append("]");
                    pCntxt.logWithContext(logger, "SVR_CREATE_TRANSACTION_A", "OK", 353, contextStr.toString());
                }
                return 0;
            }
        }
        finally {
        	pCntxt.release();
        }
    }

    @Override
    public int subscribe(long contextId, long cmdIdTrx)
    {
        StringBuffer contextStr = new StringBuffer();
        
        if(logger.isEnabledFor(clientId, 365))
        {
            contextStr.append(" Context[").append(contextId).append("]; ")
                      .append("TransactionID[").append(cmdIdTrx).append("]");
            logger.logWithLevelId(this.clientId, "SVR_DESTROY_TRANSACTION_A", "WRK", 365, contextStr.toString());
        }

        
        if(!initialized)
        {
            
            if(logger.isEnabledFor(clientId, 101))
            {
                logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 101, "");
            }
            // not initialized
            return 5;
        }

        ReleasableContext pCntxt = null;
        SessionState pContext = null;

        try {
            pCntxt = contexts[(int)contextId]; 
            pContext = pCntxt.state;
        }
        catch (IndexOutOfBoundsException e) {
            if(logger.isEnabledFor(clientId, 122))
            {
                logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 122, "");
            }
            return 7;
        }        
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");
            }
            return 7;
        }        

        try{
            
        synchronized(pContext.connection.lock){
            try {
                pCntxt.acquire();
            }
            catch(ContextBusyException e){
                if(logger.isEnabledFor(clientId, 124))
                {
                    logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 124, "");
                }
                return 7;
            }

            try {
        
            if(pContext ==null)
            {
                if(logger.isEnabledFor(clientId, 125))
                {
                    logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 125, "");
                }
                return 7;
            }

            long connectionState;
            synchronized(pContext){ 
                connectionState = pContext.startTime;
            }
            
            // 2 = connected
            if(connectionState != 2L)
            {
                if(pCntxt.isLogEnabled(logger, 151))
                {
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 151, "");
                }
                return 14;
            }        
            
            Metrics pCallInfo;
            synchronized(pContext){
                // The transaction id is cast to int for the store lookup, so ids beyond the int
                // range wrap around.
                pCallInfo = (Metrics)pContext.store.get((int)cmdIdTrx);
            }

            if(pCallInfo == null)
            {
                if(pCntxt.isLogEnabled(logger, 154)) 
                {
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 154, "");
                }
                // unknown transaction id
                return 9;
            }

            if(pCallInfo.getLatency()==0)
            {
                if(pCntxt.isLogEnabled(logger, 180))
                {
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 180, "");
                }
                return 11;
            }

            // nothing was sent for this transaction: just free its id
            if(pCallInfo.getMsgIn() == 0)
            {
            	synchronized(pContext  ){ 
            		pContext.store.remove((int)cmdIdTrx);
            	}            	
            	if(pCntxt.isLogEnabled(logger, 333))
                {
                    contextStr.setLength(0);
                    contextStr.append("Transaction_Id[").append(cmdIdTrx).append("]");
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "OK", 333, contextStr.toString());
                }
                return 0;
            }

            long Threshold;
            long maxSize;
            synchronized(pContext){ 
                Threshold = pContext.threshold;
                maxSize = pContext.maxSize;
            }
            // too many pending requests
            if((maxSize != 0) && (Threshold == maxSize))
            {
                if(pCntxt.isLogEnabled(logger, 153))
                {
                    pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 153, "");
                }
                return 15;
            }

            // The entry's bytesOut value is what gets sent, as big-endian long bytes.
            BigEndianLongBytes bufferId = new BigEndianLongBytes(pCallInfo.getBytesOut());
            
            if(pCntxt.isLogEnabled(logger, 334))
            {
                contextStr.setLength(0);
                contextStr.append("Transaction_ID[").append(cmdIdTrx).append("]");
                pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "WRK", 334, contextStr.toString());
            }

            // Raised before the send, and this mirrors the decrement in unsubscribe. If the send
            // fails, the count stays raised.
            if(!applicationWindowOff)
            {
                incrementPending(pContext);
            }
            
            Boolean fAlsoReturn = false;
            
              try
              {
            	pContext.connection.send(bufferId);
              }
              catch (ConnectionException e){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger, 131))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 131, e.getMessage());
                  }
              }
              catch(ServerError serverError){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 147))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 147, serverError.getMessage());
                  }
              }
              catch(TextValue tv){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 132))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 132, tv.getMessage());
                  }
              }
              catch(NamedValue nv){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 133))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 133, nv.getMessage());
                  }
              }      
              catch(NamedEntity ne){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 134))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 134, ne.getMessage());
                  }
              }
              catch(NamedItem2 ni){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 135))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 135, ni.getMessage());
                  }
              }   
              catch(TextFilter tf){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 136))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 136, tf.getMessage());
                  }
              }
              catch(TransportException te){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 137))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 137, te.getMessage());
                  }
              }               
              catch(ServerTimeoutException ste){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 138))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 138, ste.getMessage());
                  }
              }
              catch(ReportTableModel rtm){
                  fAlsoReturn = true;
                  if(pCntxt.isLogEnabled(logger , 145))
                  {
                      pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 145, rtm.getMessage());
                  }
              }

              // A failed send returns before the store entry and the cache entry are removed, so
              // both stay in place.
              if(fAlsoReturn)
              {
                  return handleSendFailure(pContext, pCntxt, "SVR_DESTROY_TRANSACTION_A");
              }
            
            if(pCntxt.isLogEnabled(logger, 335))
            {
                pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "WRK", 335, "");
            }
            
            // Now free the ID item
            synchronized(pContext){
            	pContext.store.remove((int)cmdIdTrx);
            }
            long bFEncodedData = pCallInfo.getBytesOut();
       	
            synchronized(pContext){
            	// The cache key is the low 32 bits of bytesOut, boxed as an Integer, so it must
            	// match the key type used when the entry was added.
            	pContext.cacheMap.remove(new Integer((int)bFEncodedData));
            }  
            
          if(pCntxt.isLogEnabled(logger, 353)){
              pCntxt.logWithContext(logger, "SVR_DESTROY_TRANSACTION_A", "OK", 353, "");
          }
        return 0;
            }
            finally
            {
            	pCntxt.release();
            }
        }
        }
        catch (NullPointerException e) {
            if(logger.isEnabledFor(clientId, 123))
            {
                logger.logWithLevelId(clientId, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");
            }
            pCntxt.release();
            return 7;
        }
    }


	/**
	 * Lowers the session's pending count by one under its monitor. Nothing stops it from going
	 * below zero.
	 */
	public void decrementPending(SessionState pCell) {
		synchronized(pCell){
			pCell.threshold -= 1L;
		}
	}

	/**
	 * Raises the pending count under the session monitor, so it stays consistent with the limit
	 * check that reads it under the same monitor.
	 */
	public void incrementPending(SessionState pCell) {
		synchronized(pCell){
			pCell.threshold += 1L;
		}
	}
    
}
