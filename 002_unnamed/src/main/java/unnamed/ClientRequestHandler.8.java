package unnamed;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.StringTokenizer;

public class ClientRequestHandler implements ApiFunctions {
	
	TraceLogger logger;
	ReleasableContext contexts[];
	IndexedCache callbackQueue;
	boolean initialized;
	int clientId;
	boolean applicationWindowOff;
	
	private boolean closed = false;
	private static final String FIELD_DATA_TYPE_OPTION = "USE_FIELD_DATA_TYPE";
	private static final String CLIENT_INFO_OPTION = "USE_CLIENT_INFO";

	/**
	 * Reads a timestamp from a callback of type 10 or 12 into status[0]. Returns 16 for a null
	 * output array or another type, and 3 for a context outside the callback queue or an empty
	 * entry.
	 */
	@Override
	public int getConnectionStatus(long context, long[] status) {
		int[] type = new int[1];

		if (status == null)
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}
		
		// The notification type is checked first, so its own error code takes precedence over this
		// range check.
		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_CHAIN_A", "KO", 400, "");
			
			return 3;
		}
		 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_CHAIN_A", "KO", 401, "");
			
			return 3;
		}
			
		// The ticket's timestamp field holds the index of the owning context, which is used here
		// only for context-level logging.
		ReleasableContext c = contexts[(int)ticket.timestamp];
		switch (type[0]) {
			case 10:
				status[0] = ((Instrument)ticket.payload).timestamp;
				break;
			case 12:
				status[0] = ((Payload2)ticket.payload).timestamp;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_CHAIN_A", "KO", 402, "");
				
				return 16;
		}
			                     
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "chain[" + status[0] + "]";
			logger.logWithLevelId(clientId, "GET_CHAIN_A", "OK", 353, param);
		}

		return 0;
	    }
	

	/**
	 * Same flow as getConnectionStatus. Types 3, 5 and 13 carry the id, and 5 and 13 share the
	 * same payload class.
	 */
	@Override
	public int getSubscriptionId(long context, long[] id) {
		int[] type = new int[1];

		if (id == null)
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}

		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_TRANSACTION_ID_A", "KO", 400, "");
			
			return 3;
		}
			 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_TRANSACTION_ID_A", "KO", 401, "");
			
			return 3;
		}
			
		ReleasableContext c = contexts[(int)ticket.timestamp];
		switch (type[0]) {
			case 3:
				id[0] = ((Envelope)ticket.payload).timestamp;
				break;
			case 5:
			case 13:
				id[0] = ((Trade)ticket.payload).timestamp;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_TRANSACTION_ID_A", "KO", 402, "");
				return 16;
		}
			                     
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "transactionID[" + id[0] + "]";
			logger.logWithLevelId(clientId, "GET_TRANSACTION_ID_A", "OK", 353, param);
		}

		return 0;
	    }

	
	/**
	 * Validates, in order, initialization, context, connection lock and context ownership, session
	 * state, window and subscription state, then sends a notification-period change and records it
	 * under the returned sequence number. Returns 0 on success, 5 if not initialized, 7 for a bad
	 * or busy context, 14 if the session is not running, 15 if the window is full, 10 if the
	 * subscription is unknown, 11 if its state forbids an update, or the result of enqueueRequest
	 * when sending fails.
	 */
	public int setNotificationPeriod(long context, long subscriptionID, long notificationPeriod, long cookieTag) {
		if (logger.isEnabledFor(clientId, 372)) {
			StringBuffer s = new StringBuffer()
				.append(" Context[").append(context).append("]; ")
				.append(" SubscriptionID[").append(subscriptionID).append("]; ")
				.append(" NotificationPeriod_sec[").append(notificationPeriod).append("]; ")
				.append(" gkTag[").append(cookieTag).append("]; ");
			logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 372, s.toString());
		}
		
		// CHECK INITIALIZATION
		if (!initialized) {                                                              
	        // Error: API not (correctly) initialized
			if (logger.isEnabledFor(clientId, 101)) 
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 101, "");
			
			return 5;
		}
		
		// extract the context
		int sequenceNumber;
		SessionState se = null;
		ReleasableContext c = null;       
		try { 
        	c = contexts[(int)context];
        	se = c.state;
		} catch (IndexOutOfBoundsException e) {
			// Error: Invalid context in argument
			if (logger.isEnabledFor(clientId, 122))
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 122, "");
			
			return 7;
		} catch (NullPointerException e) {
			// Error: The context internal data is NULL :the context is invalid
			if (logger.isEnabledFor(clientId, 123))  
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 123, "");
			
			return 7;
		}
		
		try {
		// The connection lock is taken before acquiring the context, and the session monitor is
		// taken only briefly inside both. Keep this order in other paths that take these locks, or
		// threads can deadlock.
		synchronized(se.connection.lock) {
			try {
				// Acquire is paired with the release in the finally below, so every return after
				// this point gives the context back.
				c.acquire();
			} catch (ContextBusyException e) {
				// Error: The context is not available
				if (logger.isEnabledFor(clientId, 124)) 
					logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 124, "");
				
				return 7;
			}
			
			try {
		long thrd;
		
		if (se == null) {
			if (logger.isEnabledFor(clientId, 125)) 
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 125, "");
			
			return 7;
		}
		synchronized (se) {
				thrd = se.startTime;
		}
		// Only a startTime value of 2 counts as a running session. Any other value is rejected
		// with 14.
		if (thrd != 2L) {
			// error: session is not running
			if (c.isLogEnabled(logger, 151))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 151, "");
			
			return 14;
		}
	            
		// Throughput: check if the window is opened on this session
		long watermark;
		long maxNbRequest;
		
		// Both limits are read under the session monitor so they come from the same moment.
		synchronized (se) {
			watermark = se.threshold;
			maxNbRequest = se.maxSize;
		}
		// A maxSize of 0 disables the window check. Otherwise the window is full when threshold
		// has reached maxSize, for example threshold 10 with maxSize 10.
		if (maxNbRequest != 0L && (watermark == maxNbRequest)) {                       
			// Error: application window full
			if (c.isLogEnabled(logger, 153)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 153, "");
			
			return 15;
		}
		                
		// get subscription
		DetailedMetrics si;
		
		synchronized (se) {
			// The subscription ID is narrowed to int to index the session's order table, and a
			// missing entry yields null.
			si = (DetailedMetrics)se.orders.get((int)subscriptionID);
		}
		
		if (si == null) {
			// Error: subscription not found
			if (c.isLogEnabled(logger, 176)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 176, "");
			
			return 10;
		} 
		
		// These three checks reject a subscription that has not finished, is in latency state 3,
		// or already has a pending update (peak 1). Without the peak check a second update could
		// be sent before the first is answered.
		if (si.getMsgIn() == 0L) {
			// Error: subscription not finished
			if (c.isLogEnabled(logger, 186)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 186, "");
			
			return 11;
		}
		if (si.getLatency() == 3L) {
			if (c.isLogEnabled(logger, 177)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 177, "");
			
			return 11;
		}
		if (si.getPeak() == 1L) {
			// Error: flow update already sent
			if (c.isLogEnabled(logger, 178)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 178, "");
			
			return 11;
		}
		
		// The server-side identifier sent in the message is taken from the subscription's bytesOut
		// field, not from the subscriptionID argument.
		long sessionID = si.getBytesOut();
		
		BinaryKey msg= new BinaryKey(sessionID,notificationPeriod);
		
		if (c.isLogEnabled(logger, 345)) {
			String param = "Subscription_ID[" + sessionID + "]";
			c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 345, param);
		}

		// The pending count is raised before sending, so the window accounts for the request even
		// if the send fails and the request is queued.
		if (!applicationWindowOff) incrementPending(se);
		
		// Every send failure is logged with its own id and then handed to enqueueRequest, whose
		// return value becomes this method's result.
		try {
			sequenceNumber = se.connection.setNotificationPeriod(msg);
		} catch (ConnectionException e) {
			if (c.isLogEnabled(logger, 131))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 131, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (ServerError e) {
			if (c.isLogEnabled(logger, 147))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 147, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (TextValue e) {
			if (c.isLogEnabled(logger, 132)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 132, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (NamedValue e) {
			if (c.isLogEnabled(logger, 133)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 133, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (NamedEntity e) {
			if (c.isLogEnabled(logger, 134)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 134, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (NamedItem2 e) {
			if (c.isLogEnabled(logger, 135))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 135, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (TextFilter e) {
			if (c.isLogEnabled(logger, 136)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 136, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (TransportException e) {
			if (c.isLogEnabled(logger, 137)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 137, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (ServerTimeoutException e) {
			if (c.isLogEnabled(logger, 138)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 138, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		} catch (ReportTableModel e) {
			if (c.isLogEnabled(logger, 145)) 
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 145, e.getMessage());
			return enqueueRequest(se, c, "SVR_SET_NOTIFICATION_PERIOD_A");
		}
		
		if (c.isLogEnabled(logger, 346)) 
			c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "WRK", 346, "");
		
		// The cookie tag and the peak flag are set only after a successful send, so a failed send
		// leaves the subscription free for another update.
		si.setErrors(cookieTag);
		si.setPeak(1L);

		Slot newRequest = new Slot();  
		newRequest.value = si;
		newRequest.type = 1;

		// The slot is stored under the sequence number returned by the send, so the reply carrying
		// that number can be matched to this subscription. Type 1 marks it as a
		// notification-period request.
		synchronized (se) {
			if (c.isLogEnabled(logger, 74))
				c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumber + " newRequest " + newRequest.toString());
			se.slots[sequenceNumber] = newRequest;
		}

		// success
		if (c.isLogEnabled(logger, 353)) 
			c.logWithContext(logger, "SVR_SET_NOTIFICATION_PERIOD_A", "OK", 353, "");
		
		return 0;
			} finally {
				c.release();
			}
		}
		} catch (NullPointerException e) {
			if (logger.isEnabledFor(clientId, 123))
				logger.logWithLevelId(clientId, "SVR_SET_NOTIFICATION_PERIOD_A", "KO", 123, "");
			c.release();
			return 7;
		}
	}
	

	/**
	 * Returns the connection's socket channel through socketChannel[0]. Returns 5 if not
	 * initialized and 7 if the context is invalid, busy or has no session.
	 */
	public int getSocketChannel(long context, SocketChannel[] socketChannel) {
		
		// CHECK INITIALIZATION
		if (!initialized) {                                                              
	        // Error: API not (correctly) initialized
			if (logger.isEnabledFor(clientId, 101)) 
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 101, "");
			
			return 5;
		}
		
		// extract the context
		SessionState se = null;
		ReleasableContext c = null;
		try {
	    	// Context ids index the contexts array directly. An out-of-range id and an empty slot
	    	// are told apart by the exception raised.
	    	c = contexts[(int)context];
	    	se  = c.state;
		} catch (IndexOutOfBoundsException e) {
			// Error: Invalid context in argument
			if (logger.isEnabledFor(clientId, 122)) {
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			// Error: The context internal data is NULL :the context is invalid
			if (logger.isEnabledFor(clientId, 123)) 
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 123, "");
			
			return 7;
		}

		try {
			c.acquire();
		} catch (ContextBusyException e) {
			// Error: The context is not available
			if (logger.isEnabledFor(clientId, 124)) 
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 124, "");
			
			return 7;
		}

		try {
		if (se == null) {
			if (logger.isEnabledFor(clientId, 125)) 
				logger.logWithLevelId(clientId, "GET_SOCKET_CHANNEL_A", "KO", 125, "");
			
			return 7;
		}
		synchronized (se) {
				socketChannel[0] = se.connection.socketChannel;
			} 
		} finally {
			c.release();
		}		
		return 0;
	}	


	/**
	 * Same flow as getSocketChannel, but a busy context returns 11 instead of 7.
	 */
	int getSelector(long context, Selector[] selector) {
		
		// CHECK INITIALIZATION
		if (!initialized) {                                                              
	        // Error: API not (correctly) initialized
			if (logger.isEnabledFor(clientId, 101)) 
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 101, "");
			
			return 5;
		}
		
		// extract the context
		SessionState se = null;
		ReleasableContext c = null;
		try {
	    	c = contexts[(int)context];
	    	se  = c.state;
		} catch (IndexOutOfBoundsException e) {
			// Error: Invalid context in argument
			if (logger.isEnabledFor(clientId, 122)) {
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			// Error: The context internal data is NULL :the context is invalid
			if (logger.isEnabledFor(clientId, 123)) 
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 123, "");
			
			return 7;
		}

		try {
			c.acquire();
		} catch (ContextBusyException e) {
			// Error: The context is not available
			if (logger.isEnabledFor(clientId, 124)) 
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 124, "");
			
			return 11;
		}

		try {
		if (se == null) {
			if (logger.isEnabledFor(clientId, 125)) 
				logger.logWithLevelId(clientId, "GET_SELECTOR_A", "KO", 125, "");
			
			return 7;
		}
		synchronized (se) {
				selector[0] = se.connection.selector;
			} 
		} finally {
			c.release();
		}		
		return 0;
	}	


	/**
	 * Same flow as getSelector, logging by category with the method name instead of a fixed action
	 * tag.
	 */
	int getSelectionKey(long context, SelectionKey[] key) {
		String methodName = "getSelectionKey";
		
		// CHECK INITIALIZATION
		if (!initialized) {                                                              
	        // Error: API not (correctly) initialized
			if (logger.isEnabledFor(clientId, 101)) 
				logger.logWithCategoryId(clientId, methodName, 101, "");
			
			return 5;
		}
		
		// extract the context
		SessionState se = null;
		ReleasableContext c = null;
		try {
	    	c = contexts[(int)context];
	    	se  = c.state;
		} catch (IndexOutOfBoundsException e) {
			// Error: Invalid context in argument
			if (logger.isEnabledFor(clientId, 122)) {
				logger.logWithCategoryId(clientId, methodName, 122, "");
			}
			return 7;
		} catch (NullPointerException e) {
			// Error: The context internal data is NULL :the context is invalid
			if (logger.isEnabledFor(clientId, 123)) 
				logger.logWithCategoryId(clientId, methodName, 123, "");
			
			return 7;
		}

		try {
			c.acquire();
		} catch (ContextBusyException e) {
			// Error: The context is not available
			if (logger.isEnabledFor(clientId, 124)) 
				logger.logWithCategoryId(clientId, methodName, 124, "");
			
			return 11;
		}

		try {
		if (se == null) {
			if (logger.isEnabledFor(clientId, 125)) 
				logger.logWithCategoryId(clientId, methodName, 125, "");
			
			return 7;
		}
		synchronized (se) {
				key[0] = se.connection.selectionKey;
			} 
		} finally {
			c.release();
		}		
		return 0;
	}	

	/**
	 * Looks up dataName in the callback's ';'-separated attribute list and returns its value
	 * without the type marker. If the name is absent, value[0] is left unchanged and 0 is still
	 * returned.
	 */
	@Override
	public int getStringValues(long context, String dataName, String[] value) {
		int[] type = new int[1];

		if (value == null) 
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}

		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_VALUE_STRING_A", "KO", 400, "");
			
			return 3;
		}
		 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_VALUE_STRING_A", "KO", 401, "");
			
			return 3;
		}
			
		ReleasableContext c = contexts[(int)ticket.timestamp];
		String attributes;   
		switch (type[0]) {
			case 9:
				attributes = ((InstrumentRef)ticket.payload).exchange;
				break;
			case 10:
				attributes = ((Instrument)ticket.payload).exchange;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_VALUE_STRING_A", "KO", 402, "");
				
				return 16;
		}
			// attributes are "name=<type><value>" pairs separated by ';'
			StringTokenizer stringTokenizer = new StringTokenizer(attributes, ";");
			while (stringTokenizer.hasMoreTokens()){
				StringTokenizer subStringTokenizer = new StringTokenizer(stringTokenizer.nextToken(),"=");
				String key  = subStringTokenizer.nextToken();
				if (key.equals(dataName)) {          
					String val = subStringTokenizer.nextToken();
					// the first character is the type marker
					char ch = val.charAt(0);  
					val = val.substring(1);
					value[0] = val;
					break;
				}
			}
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "value[" + value[0] + "]";
			logger.logWithLevelId(clientId, "GET_VALUE_STRING_A", "OK", 353, param);
		}

		return 0;
	    }

	/**
	 * Like getStringValues, but the value must carry marker digit 3 and parse as a long. Otherwise
	 * it returns 12. A missing name leaves value[0] unchanged and returns 0.
	 */
	@Override
	public int getLongValues(long context, String dataName, long[] value) {
		int[] type = new int[1];

		if (value == null) 
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}

		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_VALUE_LONG_A", "KO", 400, "");
			
			return 3;
		}
		 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_VALUE_LONG_A", "KO", 401, "");
			
			return 3;
		}
			
		ReleasableContext c = contexts[(int)ticket.timestamp];
		String attributes;   
		switch (type[0]) {
			case 9:
				attributes = ((InstrumentRef)ticket.payload).exchange;
				break;
			case 10:
				attributes = ((Instrument)ticket.payload).exchange;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_VALUE_LONG_A", "KO", 402, "");
				
				return 16;
		}
			StringTokenizer stringTokenizer = new StringTokenizer(attributes, ";");
			while (stringTokenizer.hasMoreTokens()){
				StringTokenizer subStringTokenizer = new StringTokenizer(stringTokenizer.nextToken(),"=");
				String key  = subStringTokenizer.nextToken();
				if (!key.equals(dataName)) continue;     //skip if the key is not dataName            
				String val = subStringTokenizer.nextToken();
				char ch = val.charAt(0);  
				val = val.substring(1);
				// getNumericValue turns the marker character '3' into 3. For example "qty=3150"
				// gives 150, while "qty=2150" is rejected with 12.
				int valueType = Character.getNumericValue(ch);
				if (valueType != 3) {
					// Error: the value does not have the correct type
					return 12;
				}
								
				try {
					value[0] = Long.parseLong(val);
				} catch (NumberFormatException e) {
					return 12;
				}
				// Only the first entry whose name matches is used.
				break;
			}
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "value[" + value[0] + "]";
			logger.logWithLevelId(clientId, "GET_VALUE_LONG_A", "OK", 353, param);
		}

		return 0;
	    }


	/**
	 * Same as getLongValues, but the value is parsed as an int. A number outside the int range
	 * fails to parse and returns 12.
	 */
	@Override
	public int getIntValues(long context, String dataName, int[] value) {
		int[] type = new int[1];

		if (value == null) 
			return 16;
		
		{
			int error = getNotificationType(context, type);
			if (error != 0) return error;
		}

		if (context < 0 || (context >= callbackQueue.getCount())) {
			if (logger.isEnabledFor(clientId, 400)) 
				logger.logWithLevelId(clientId, "GET_VALUE_INT_A", "KO", 400, "");
			
			return 3;
		}
		 
		// extract callback data
		Ticket ticket = (Ticket)callbackQueue.get((int)context);
		if (ticket == null) {
			if (logger.isEnabledFor(clientId, 401)) 
				logger.logWithLevelId(clientId, "GET_VALUE_INT_A", "KO", 401, "");
			
			return 3;
		}
			
		ReleasableContext c = contexts[(int)ticket.timestamp];
		String attributes;   
		switch (type[0]) {
			case 9:
				attributes = ((InstrumentRef)ticket.payload).exchange;
				break;
			case 10:
				attributes = ((Instrument)ticket.payload).exchange;
				break;
			default:
				// Error: invalid  or inconsistent data type contained in the callback
				if (c.isLogEnabled(logger, 402)) 
					c.logWithContext(logger, "GET_VALUE_INT_A", "KO", 402, "");
				
				return 16;
		}
			StringTokenizer stringTokenizer = new StringTokenizer(attributes, ";");
			while (stringTokenizer.hasMoreTokens()){
				StringTokenizer subStringTokenizer = new StringTokenizer(stringTokenizer.nextToken(),"=");
				String key  = subStringTokenizer.nextToken();
				if (!key.equals(dataName)) continue;     //skip if the key is not dataName            
				String val = subStringTokenizer.nextToken();
				char ch = val.charAt(0);  
				val = val.substring(1);
				int valueType = Character.getNumericValue(ch);
				if (valueType != 3) {
					// Error: the value does not have the correct type
					return 12;
				}
								
				try {
					value[0] = Integer.parseInt(val);
				} catch (NumberFormatException e) {
					return 12;
				}
				break;
			}
		// success
		if (logger.isEnabledFor(clientId, 353)) {
			String param = "value[" + value[0] + "]";
			logger.logWithLevelId(clientId, "GET_VALUE_INT_A", "OK", 353, param);
		}

		return 0;
	}


}
