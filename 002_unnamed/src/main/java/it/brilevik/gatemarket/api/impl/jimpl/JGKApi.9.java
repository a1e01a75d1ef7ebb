package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.GKApi;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.StringTokenizer;

public class JGKApi implements GKApi
{

	Tracer apiTracer;
	GKI_ContextManager[] contextManagerHandles;
	RedimArray callbackDataHandles;
	int defaultTraceLevel;
	boolean apiInizialized;
	
	boolean bMultiPacket;
	
	private boolean useDataType = false;


	///////////////////////API///////////////////////////////////////////

	@Override
	public int decodeData(long callback_data_handle, byte[][] pp_data)
	{
		int notificationType[] = new int[1];
		int return_value;
		GKI_CallbackData pCallbackData;
		GKI_ContextManager pContextManager;

		// A null output array is rejected with 16 before any lookup is made.
		if (pp_data == null)
		  return 16;

		// Check input data
		return_value = getNotificationType(callback_data_handle, notificationType); 
		if (return_value != 0)
		  return return_value;

		// The handle is a long but indexes an int-sized table. It must lie in [0, getDim()).
		if (callback_data_handle < 0 || callback_data_handle >= callbackDataHandles.getDim())
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 400))
		      apiTracer.appendLog(defaultTraceLevel, "DECODE_DATA_A", "KO",400, "");
		  return 3;
		}

		// get result structure
		pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int)callback_data_handle);
		if (pCallbackData == null)
		{
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 401))
		      apiTracer.appendLog(defaultTraceLevel, "DECODE_DATA_A", "KO",401, "");

		  // unknown error
		  return 3;
		}

		// The Context stored in the callback data selects the context manager used for tracing a
		// wrong-type call.
		pContextManager = (GKI_ContextManager) contextManagerHandles[(int)pCallbackData.Context];

		// check for correct notification type: only binary inquire notifications carry binary data
		switch (notificationType[0])
		{
		  case 12:
		  {
			  pp_data[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).DataBinary;
		    break;
		  }
		  default:
		  {
		    if(pContextManager.checkContextTrace(apiTracer, 402))
		        pContextManager.ContextTrace(apiTracer, "DECODE_DATA_A", "KO",402, "");

		    return 16;
		  }
		}
		return 0;
	}
	
	@Override
	public int decodeData(long callback_data_handle, String[] message)
	{
		int notificationType[] = new int[1];
		int ret;
		GKI_CallbackData pCallbackData;
		GKI_ContextManager pContextManager;
		String data;

		if (message == null)
		  return 16;

		// Check input data
		ret = getNotificationType(callback_data_handle, notificationType); 
		if (ret != 0)
		  return ret;

		if (callback_data_handle < 0 || callback_data_handle >= callbackDataHandles.getDim())
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 400))
		      apiTracer.appendLog(defaultTraceLevel, "DECODE_DATA_A", "KO",400, "");
		  return 3;
		}

		// get result structure
		pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int)callback_data_handle);
		if (pCallbackData == null)
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 401))
		      apiTracer.appendLog(defaultTraceLevel, "DECODE_DATA_A", "KO",401, "");

		  return 3;
		}

		pContextManager = (GKI_ContextManager) contextManagerHandles[(int)pCallbackData.Context];

		// check for correct notification type
		switch (notificationType[0])
		{
		  case 9:
		  {
		    data = ((GKI_SubscribeNotification) pCallbackData.ResponseData).Data;
		    break;
		  }
		  case 10:
		  {
		    data = ((GKI_InquireNotification) pCallbackData.ResponseData).Data;
		    break;
		  }
		  default:
		  {
		    if(pContextManager.checkContextTrace(apiTracer, 402))
		        pContextManager.ContextTrace(apiTracer, "DECODE_DATA_A", "KO",402, "");

		    return 16;
		  }
		}
		
		// When useDataType is set, the first character after every '=' is dropped, and the first
		// token is kept whole. Example: "A=xB=yC" splits into "A", "xB", "yC" and is rebuilt as
		// "A=B=C". StringTokenizer skips empty tokens, so "A==xB" comes out as "A=B".
		if(useDataType)
		{
			// The output is set to empty first, so the caller never sees a stale value while the
			// string is rebuilt.
			message[0] = "";
			//remove message type 
			StringTokenizer tokenizer = new StringTokenizer(data, "=");
			StringBuffer strBuff = new StringBuffer();
			if(tokenizer.hasMoreElements())
			{
				strBuff.append(tokenizer.nextToken());
				while(tokenizer.hasMoreElements())
				{
					strBuff.append('=');
					strBuff.append(tokenizer.nextToken().substring(1));
				}
			}
			message[0] = strBuff.toString();
		}
		else
		{
			message[0] = data;
		}

		return 0;
	}

	@Override
	public int getChain(long callback_data_handle, long[] chain)
	{
		int notificationType[] = new int[1];
		int ret;
		GKI_CallbackData pCallbackData;
		GKI_ContextManager pContextManager;

		if (chain == null)
		  return 16;

		// Check input data
		ret = getNotificationType(callback_data_handle, notificationType); 
		if (ret != 0)
		  return ret;

		if (callback_data_handle < 0 || callback_data_handle >= callbackDataHandles.getDim())
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 400))
		      apiTracer.appendLog(defaultTraceLevel, "GET_CHAIN_A", "KO",400, "");
		  return 3;
		}

		// get result structure
		pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int)callback_data_handle);
		if (pCallbackData == null)
		{
		  // unknown error

		  if(apiTracer.checkAppendLog(defaultTraceLevel, 401))
		      apiTracer.appendLog(defaultTraceLevel, "GET_CHAIN_A", "KO",401, "");
		  
		  return 3;
		}

		pContextManager = (GKI_ContextManager) contextManagerHandles[(int)pCallbackData.Context];

		// check for correct notification type
		switch (notificationType[0])
		{
		  case 10:
		  {
		    chain[0] = ((GKI_InquireNotification) pCallbackData.ResponseData).Chain;
		    break;
		  }
		  case 12:
		  {
			  chain[0] = ((GKI_InquireBinaryNotification) pCallbackData.ResponseData).Chain;
		    break;
		  }
		  default:
		  {
		    if(pContextManager.checkContextTrace(apiTracer, 402))
		        pContextManager.ContextTrace(apiTracer, "GET_CHAIN_A", "KO", 402, "");

		    return 16;
		  }
		}

		if(apiTracer.checkAppendLog(defaultTraceLevel, 353))
		{
    		StringBuffer strBuff = new StringBuffer();
    		strBuff.append("chain[");
    		strBuff.append(chain[0]);
    		strBuff.append(']');
		    
		    apiTracer.appendLog(defaultTraceLevel, "GET_CHAIN_A", "OK",353, strBuff.toString());
		}
		return 0;		
	}

	@Override
	public int getTransactionID(long callback_data_handle, long[] transactionID)
	{
		int notificationType[] = new int[1];
		int ret;
		GKI_CallbackData pCallbackData;
		GKI_ContextManager pContextManager;

		if (transactionID == null)
		  return 16;

		// Check input data
		ret = getNotificationType(callback_data_handle, notificationType); 
		if (ret != 0)
		  return ret;

		if (callback_data_handle < 0 || callback_data_handle >= callbackDataHandles.getDim())
		{
		  // unknown error
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 400))
		      apiTracer.appendLog(defaultTraceLevel, "GET_TRANSACTION_ID_A", "KO",400, "");
		  return 3;
		}

		// get result structure
		pCallbackData = (GKI_CallbackData) callbackDataHandles.get((int)callback_data_handle);
		if (pCallbackData == null)
		{
		  if(apiTracer.checkAppendLog(defaultTraceLevel, 401))
		      apiTracer.appendLog(defaultTraceLevel, "GET_TRANSACTION_ID_A", "KO",401, "");

		  // unknown error
		  return 3;
		}

		pContextManager = (GKI_ContextManager) contextManagerHandles[(int)pCallbackData.Context];

		// check for correct notification type
		switch (notificationType[0])
		{
		  case 5:
		  case 13:
		  {
		    transactionID[0] = ((GKI_SubmitResponse) pCallbackData.ResponseData).TransactionID;
		    break;
		  }
		  case 3:
		  {
		    transactionID[0] = ((GKI_TransactionStatusNotification) pCallbackData.ResponseData).TransactionID;
		    break;
		  }
		  default:
		  {
		    if(pContextManager.checkContextTrace(apiTracer, 402))
		        pContextManager.ContextTrace(apiTracer, "GET_TRANSACTION_ID_A", "KO",402, "");

		    return 16;
		  }
		}

		if(apiTracer.checkAppendLog(defaultTraceLevel, 353))
		{
    		StringBuffer strBuff = new StringBuffer();
    		strBuff.append("transactionID[");
    		strBuff.append(transactionID[0]);
    		strBuff.append(']');
		    
		    apiTracer.appendLog(defaultTraceLevel, "GET_TRANSACTION_ID_A", "OK",353, strBuff.toString());
		}
		return 0;		
	}

	/**
	 * Sends a notification-period change for one subscription of a context. Returns 0 once the
	 * request has been sent and registered. Returns 5 when the API is not initialized, 7 for an
	 * unknown or busy context, 14 when the context status is not 2, 15 when the application window
	 * is full, 10 for an unknown subscription, and 11 when the subscription is invalid, has status
	 * 3 or already has a period change pending. Send failures return whatever sendError returns.
	 */
	public int setNotificationPeriod(long context, long subscription, long notificationPeriod, long tag)
	{
		// The call is traced on entry, before any check, so rejected calls still leave a record of
		// their arguments.
		if(apiTracer.checkAppendLog(defaultTraceLevel, 372))
		{
		    StringBuffer strBuff = new StringBuffer();
		    strBuff.append(" Context[");
		    strBuff.append(context);
		    strBuff.append("]; ");
		    
		    strBuff.append(" SubscriptionID[");
		    strBuff.append(subscription);
		    strBuff.append("]; ");
		    
		    strBuff.append(" NotificationPeriod_sec[");
		    strBuff.append(notificationPeriod);
		    strBuff.append("]; ");
		    
		    strBuff.append(" gkTag[");
		    strBuff.append(tag);
		    strBuff.append("]; ");
		    
		    apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK",372, strBuff.toString());		    
		}
				
		GKI_ContextManager pContextManager;
		GKI_Context pContext;
		GKI_Request pNewRequest;
		GKI_Subscription pSubscription;
		long sessionID;
		int sequenceNumberSend;
		GKFSetNotificationPeriodRequestPacketBody pNewGKFMessage;

		// check that the API is initialized
		if(!apiInizialized)
		{
			if(apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",101, "");
			return 5;
		}

		pContextManager = null;
		pContext = null;

		// get context manager corresponding to context
		try
		{
		    // An out-of-range index and an empty slot are told apart only in the trace (122 vs
		    // 123). Both return 7.
		    pContextManager = (GKI_ContextManager) contextManagerHandles[(int)context];
		    pContext = pContextManager.context;
		}
		catch(IndexOutOfBoundsException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 122))
		        apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",122, "");
		    return 7;
		}
		catch(NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",123, "");
		    return 7;
		}

		try
		{
		// The sender lock is held for the whole check-send-register sequence. The request is then
		// stored in RequestIndex under the sequence number the send returned, before any other
		// sender can use the channel. The pContext locks below are always taken inside this one,
		// never the other way round.
		synchronized (pContext.gkf.sender)
		{
		  try
		  {
		    // Every successful prologue is paired with the epilogue in the finally below,
		    // including on the early error returns.
		    pContextManager.UseContextPrologue();
		  }
		  catch(GKI_BusyException e)
		  {
		      if(apiTracer.checkAppendLog(defaultTraceLevel, 124))
		          apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",124, "");
		     return 7;
		  }
		  
		  try
		  {
		  	// Perform checks
		  	
			if(pContext == null)
			{
			    if(apiTracer.checkAppendLog(defaultTraceLevel, 125))
			        apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",125, "");
			    return 7;
			}
			
			long contextStatus;
			long awindowSize;
			long pendingRequest;
			// Status, window and subscription are each read as a snapshot under the context lock.
			// The checks then run on those local copies, not on live fields.
			synchronized (pContext)
			{
				contextStatus = pContext.Status;
			}
			// Requests are accepted only when the context status is exactly 2. Any other status
			// returns 14.
			if(contextStatus != 2L)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 151))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",151, "");
			        return 14;
			    
			}

			synchronized (pContext)
			{
				pendingRequest = pContext.PendingRequest;
				awindowSize = pContext.ApplicationWindowSize;
			}
			// An ApplicationWindowSize of 0 means no limit. Otherwise a new request is refused
			// once the pending count has reached the window, for example 8 pending with a window
			// of 8.
			if(awindowSize!=0 && (pendingRequest == awindowSize))
			{
			    if(pContextManager.checkContextTrace(apiTracer, 153))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",153, "");
			        return 15;
			}

			synchronized (pContext)
			{
				// The subscription id is narrowed to int to index SubscriptionIndex. A missing
				// entry is reported as unknown (10).
				pSubscription = (GKI_Subscription) pContext.SubscriptionIndex.get((int)subscription);
			}
			if (pSubscription == null)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 176))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",176, "");
			        return 10;
			}

			// A validity of 0 or a status of 3 both make the subscription unusable and return 11.
			if (pSubscription.getValidity() == 0L)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 186))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",186, "");
			        return 11;
			}

			if (pSubscription.getStatus() == 3L)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 177))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",177, "");
			        return 11;
			}

			// a notification period change is already in progress
			if (pSubscription.getPeriodStatus() == 1L)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 178))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",178, "");
			        return 11;
			}      

			sessionID = pSubscription.getRemoteID();
			pNewGKFMessage = new GKFSetNotificationPeriodRequestPacketBody(sessionID, notificationPeriod);

			if(pContextManager.checkContextTrace(apiTracer, 345))
		    {			
			    StringBuffer strBuff = new StringBuffer();
			    strBuff.append("Subscription_ID[");
			    strBuff.append(sessionID);
			    strBuff.append(']');
			    
			    pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK",345, 
			          strBuff.toString());
		    }
		    
		    // The pending count is raised here only in single-packet mode. It is raised before
		    // sending, so every send error path goes through sendError.
		    if(!bMultiPacket)
		    	incrementPendingRequest(pContext);

			try
			{
			    // Any failure during the send is traced with its own code and then handed to
			    // sendError, which decides the return value for all of them.
			    sequenceNumberSend = pContext.gkf.GKFSendUnsynchronized(pNewGKFMessage);
			}
			catch(GKFTimeoutExpriredException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 131))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",131, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFWaitInterruptedException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 147))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",147, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFRecvDataException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 132))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",132, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFIllegalPacketException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 133))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",133, e.getMessage());
			    
			       return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFChecksumNotMatchException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 134))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",134, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFInvalidSNException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 135))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",135, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFNackReceivedException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 136))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",136, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFBufferInsertException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 137))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",137, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFWriteDataException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 138))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",138, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}
			catch(GKFIOException e)
			{
			    if(pContextManager.checkContextTrace(apiTracer, 145))
			            pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",145, e.getMessage());
			    
		      return sendError(pContext, pContextManager, "SVR_SET_NOTIFICATION_PERIOD_A");
			}

			/// THE MESSAGE HAS BEEN SENT ///

			if(pContextManager.checkContextTrace(apiTracer, 346))
		        pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK",346, "");
			    
			// The tag is stored on the subscription only after the send has succeeded, so a failed
			// call leaves the previous tag in place.
			pSubscription.setUserData(tag);
		
			pSubscription.setPeriodStatus(1L);
			pNewRequest = new GKI_Request();
			pNewRequest.RequestData = pSubscription;
			// Type 1 marks this pending request as a notification-period change. RequestData
			// points at the subscription, not at the packet.
			pNewRequest.type = 1;

			synchronized (pContext)
			{
				if (pContextManager.checkContextTrace(apiTracer, 74))
		    {
		      StringBuffer strBuff = new StringBuffer();
		      strBuff.append("pContext.RequestIndex[");
		      // The literal text is logged here as a label. The actual number follows on the next
		      // append.
		      strBuff.append("sequenceNumberSend");
		      strBuff.append("] = newRequest. ");
		      strBuff.append(" sequenceNumberSend: ");
		      strBuff.append(sequenceNumberSend);
		      strBuff.append(" newRequest ");
		      strBuff.append(pNewRequest.toString());
		    	
		      pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "OK",74, 
		    		  strBuff.toString());
		    }

				// The sequence number indexes the pending-request table. Whatever answers this
				// sequence number is resolved against this entry.
				pContext.RequestIndex[sequenceNumberSend] = pNewRequest;
			}

		    // return OK
		    if(pContextManager.checkContextTrace(apiTracer, 353))
		        pContextManager.ContextTrace(apiTracer, "SVR_SET_NOTIFICATION_PERIOD_A", "OK",353, "");
		    return 0;
		  }
		  finally
		  {
			  pContextManager.UseContextEpilogue();
		  }
		}
		}
		catch (NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, "SVR_SET_NOTIFICATION_PERIOD_A", "KO",123, "");
		    pContextManager.UseContextEpilogue();
		    return 7;
		}
	}

	/**
	 * getSocketChannel
	 * 
	 * This function give as output the Socket Channel linked to the input Context.
	 * 
	 * @param  context                input - GKI Id of the target Context
	 * @param  pSocketChannel		  out - Socket Channel linked to the target Context.
	 * @return 0                 if Socket Channel was correctly made available,
	 *         7                 if the Context does not exist or is busy,
	 *         5                 if the API has not been initialized.
	 */
	public int getSocketChannel(long context, SocketChannel[] pSocketChannel)
	{
		GKI_ContextManager pContextManager;
		GKI_Context pContext;
		long contextID;
		
		contextID = context;

		// check that the API is initialized
		if(!apiInizialized)
		{
			if(apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",101, "");
			return 5;
		}

		pContextManager = null;
		pContext = null;

		// get context manager corresponding to context
		try
		{
		    pContextManager = (GKI_ContextManager) contextManagerHandles[(int)contextID];
		    pContext = pContextManager.context;
		}
		catch(IndexOutOfBoundsException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 122))
		        apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",122, "");
		    return 7;
		}
		catch(NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",123, "");
		    return 7;
		}
		
		// Unlike the selector and key getters, a busy context here returns 7, as the javadoc
		// states.
		try
		{
		    pContextManager.UseContextPrologue();
		}
		catch(GKI_BusyException e)
		{
		      if(apiTracer.checkAppendLog(defaultTraceLevel, 124))
		          apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",124, "");
		     return 7;
		}
		
		try
		{
			if (pContext == null)
			{
			    if(apiTracer.checkAppendLog(defaultTraceLevel, 125))
			        apiTracer.appendLog(defaultTraceLevel, "GET_SOCKET_CHANNEL_A", "KO",125, "");
			    return 7;
			}
			
			synchronized (pContext)
			{
				// pSocketChannel must be non-null with at least one element. Otherwise the
				// exception escapes after the epilogue has run.
				pSocketChannel[0] = pContext.gkf.sockChannel;
			}
		}
		finally
		{
			pContextManager.UseContextEpilogue();
		}
		
		return 0;
	}
	
	/**
	 * Returns in pSelector the selector of the context's connection. Returns 5 when the API is not
	 * initialized, 7 for an unknown context and 11 when the context is busy.
	 */
	int getSelector(long context, Selector[] pSelector)
	{
		GKI_ContextManager pContextManager;
		GKI_Context pContext;
		long contextID;
		
		contextID = context;

		// check that the API is initialized
		if(!apiInizialized)
		{
			if(apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",101, "");
			return 5;
		}

		pContextManager = null;
		pContext = null;

		// get context manager corresponding to context
		try
		{
		    pContextManager = (GKI_ContextManager) contextManagerHandles[(int)contextID];
		    pContext = pContextManager.context;
		}
		catch(IndexOutOfBoundsException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 122))
		        apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",122, "");
		    return 7;
		}
		catch(NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",123, "");
		    return 7;
		}

		try
		{
		    pContextManager.UseContextPrologue();
		}
		catch(GKI_BusyException e)
		{
		      if(apiTracer.checkAppendLog(defaultTraceLevel, 124))
		          apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",124, "");
		     return 11;
		}
		
		try
		{	
			if (pContext == null)
			{
			    if(apiTracer.checkAppendLog(defaultTraceLevel, 125))
			        apiTracer.appendLog(defaultTraceLevel, "GET_SELECTOR_A", "KO",125, "");
			    return 7;
			}
			
			synchronized (pContext)
			{
				pSelector[0] = pContext.gkf.selector;
			}
		}
		finally
		{
			pContextManager.UseContextEpilogue();
		}
		
		return 0;
	}
	
	/**
	 * Same checks and codes as getSelector, but returns the selection key. Traces use the method
	 * name as the operation label.
	 */
	int getSelectionKey(long context, SelectionKey[] pSelectionKey)
	{
		String opeName = "getSelectionKey";
		GKI_ContextManager pContextManager;
		GKI_Context pContext;
		long contextID;
		
		contextID = context;

		// check that the API is initialized
		if(!apiInizialized)
		{
			if(apiTracer.checkAppendLog(defaultTraceLevel, 101))
				apiTracer.appendLog(defaultTraceLevel, opeName, 101, "");
			return 5;
		}

		pContextManager = null;
		pContext = null;

		// get context manager corresponding to context
		try
		{
		    pContextManager = (GKI_ContextManager) contextManagerHandles[(int)contextID];
		    pContext = pContextManager.context;
		}
		catch(IndexOutOfBoundsException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 122))
		        apiTracer.appendLog(defaultTraceLevel, opeName, 122, "");
		    return 7;
		}
		catch(NullPointerException e)
		{
		    if(apiTracer.checkAppendLog(defaultTraceLevel, 123))
		        apiTracer.appendLog(defaultTraceLevel, opeName, 123, "");
		    return 7;
		}

		try
		{
		    pContextManager.UseContextPrologue();
		}
		catch(GKI_BusyException e)
		{
		      if(apiTracer.checkAppendLog(defaultTraceLevel, 124))
		          apiTracer.appendLog(defaultTraceLevel, opeName, 124, "");
		     return 11;
		}
		
		try
		{	
			if (pContext == null)
			{
			    if(apiTracer.checkAppendLog(defaultTraceLevel, 125))
			        apiTracer.appendLog(defaultTraceLevel, opeName, 125, "");
			    return 7;
			}
			
			synchronized (pContext)
			{
				pSelectionKey[0] = pContext.gkf.selectionKey;
			}
		}
		finally
		{
			pContextManager.UseContextEpilogue();
		}
		
		return 0;
	}
}
