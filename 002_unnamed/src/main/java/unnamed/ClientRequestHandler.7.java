package unnamed;
import java.util.StringTokenizer;

/**
 * <p>ClientRequestHandler sends unsubscribe and inquire requests for the application contexts
 * and reads the values of the notifications queued for them.</p>
 */
public class ClientRequestHandler implements ApiFunctions
{
  /**
   * <p>The trace logger.</p>
   */
  TraceLogger logger;
  /**
   * <p>The application contexts.</p>
   */
  ReleasableContext[] contexts;
  /**
   * <p>The application context callback collection (queue).</p>
   */
  IndexedCache callbackQueue;
  
  int[] codeMap;
  /**
   * <p>Whether or not the library is initialized.</p>
   */
  boolean initialized;
  /**
   * <p>The identifier passed to the trace logger.</p>
   */
  int clientId;
  /**
   * <p>When false, the pending count is incremented before each request is sent.</p>
   */
  boolean applicationWindowOff;
  /**
   * When set, the text after each '=' of a class name loses its first character.
   */
  private boolean closed = false;
  
  private static final String FIELD_DATA_TYPE_OPTION = "USE_FIELD_DATA_TYPE";
  
  private static final String CLIENT_INFO_OPTION = "USE_CLIENT_INFO";

  /**
   * <p>Sends an unsubscribe request for a subscription of the application context.</p>
   * @param contextId - the application context ID.
   * @param subscriptionId - the subscription ID.
   * @param gkTag - the tag stored on the subscription.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int setNotificationPeriod(long contextId, long subscriptionId, long gkTag)
  {
  	/** LOG TRACE */
  	if(logger.isEnabledFor(clientId, 376))
  	{
  	  // The trace text is built only when level 376 is enabled, so disabled tracing does not pay
  	  // for the string work.
  	  StringBuffer traceBuffer = new StringBuffer();
  	  traceBuffer.append(" Context[").append(contextId).append("]; ").
  	  append(" SubscriptionID[").append(subscriptionId).append("]; ").
  	  append(" gkTag[").append(gkTag).append("]; ");
  	  logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "WRK", 376, traceBuffer.toString());
  	}  	  
  	ReleasableContext context;
    
    // the library must be initialized
    if (!initialized)
    {
      if(logger.isEnabledFor(clientId, 101))
        logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 101, "");
      return 5;
    }
  
    SessionState contextState = null;
    try
    {
      // An ID outside the array throws and maps to 7. A negative ID, or one whose value exceeds
      // int after the cast, ends up in the same catch.
      context = contexts[(int)contextId];
      contextState = context.state;
    }
    catch (IndexOutOfBoundsException e)
    {
    	if(logger.isEnabledFor(clientId, 122))
    	logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 122, "");
      return 7;
    }
    catch (NullPointerException e)
    {
    	if(logger.isEnabledFor(clientId, 123))
      logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 123, "");
      return 7;
    }
    
    try
    {
      // Holding the connection lock keeps the send and the store of its slot together. Another
      // request on the same connection cannot send between them.
      synchronized (contextState.connection.lock)
      {
      	try
      	{
	      	context.acquire();
      	}
      	catch(ContextBusyException e)
      	{
      		if(logger.isEnabledFor(clientId, 124))
      	  	logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 124, "");
      	  return 7;
      	}
        try
        {
	        if (contextState == null)
	        {
	        	if(logger.isEnabledFor(clientId, 125))
	        	{
	        	logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 125, "");
	        	}
	          return 7;
	        }
	        long contextState_startTime;
	        // Fields of the session state are read under its own monitor. Each read is a short,
	        // separate lock and does not hold the state for the whole request.
	        synchronized (contextState)
	        {
	        	contextState_startTime = contextState.startTime;
	        }
	        // Requests are only sent when startTime equals 2. Any other value returns 14 before
	        // anything is queued or sent.
	        if (contextState_startTime != 2)
	        {
	        	if(context.isLogEnabled(logger, 151))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 151, "");
	          return 14;
	        }
	        long contextState_threshold;
	        long contextState_maxSize;
	        synchronized (contextState)
	        {
	        	contextState_threshold = contextState.threshold;
	        	contextState_maxSize = contextState.maxSize;
	        }
	        // A maxSize of 0 means there is no limit. Otherwise, for example with maxSize 5 and
	        // threshold 5, the context is full and the call returns 15.
	        if ( (contextState_maxSize != 0) && (contextState_threshold == contextState_maxSize) )
	        {
	        	if(context.isLogEnabled(logger, 153))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 153, "");
	          return 15;
	        }
	
	        DetailedMetrics order = null;
	        synchronized (contextState)
	        {
	          order = (DetailedMetrics)contextState.orders.get((int)subscriptionId);
	        }
	        if (order == null)
	        {
	        	if(context.isLogEnabled(logger, 176))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 176, "");
	          return 10;
	        }
	        // A subscription whose latency is 3 or 1 is refused with 11. Latency is set to 3 below
	        // once the unsubscribe has been sent, so a second unsubscribe for the same
	        // subscription also gets 11.
	        if (order.getLatency() == 3 || order.getLatency() == 1)
	        {
	        	if(context.isLogEnabled(logger, 177))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 177, "");
	          return 11;
	        }
	        if (order.getPeak() == 1)
	        {
	        	if(context.isLogEnabled(logger, 178))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 178, "");
	          return 11;
	        }
	
	        SubscriptionIdMessage message = 
	          new SubscriptionIdMessage(order.getBytesOut());
	        
	      	if(context.isLogEnabled(logger, 330))
	      	{
	      	  String traceBuffer = "Subscription_ID[" + subscriptionId + "]";
	      	  context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "WRK", 330, traceBuffer);
	      	}  	  
	        
	        // The pending count rises before the send, so it is incremented even when the send
	        // then fails.
	        if (!applicationWindowOff)
	        {
	          incrementPending(contextState);
	        }
	        int sequenceNumberSend = 0;
	        boolean error = false;
	        try
	        {
	          // Never runs. It lets the try body appear to throw ServerError, so the language
	          // accepts the catch clause for it even if send declares no such exception.
	          if (false)
	            throw (ServerError) null;
	          // Never runs. It keeps the TransportException catch clause legal in the same way.
	          if (false)
	            throw (TransportException) null;
	          sequenceNumberSend = contextState.connection.send(message);
	        }
	        catch (ConnectionException ce)
	        {
	        	if(context.isLogEnabled(logger, 131))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 131, ce.getMessage());
	          error = true;
	        }
	        catch (ServerError se)
	        {
	        	if(context.isLogEnabled(logger, 148))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 147, se.getMessage());
	          error = true;
	        }
	        catch (TextValue pve)
	        {
	        	if(context.isLogEnabled(logger, 132))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 132, pve.getMessage());
	          error = true;
	        }
	        catch (NamedValue nve)
	        {
	        	if(context.isLogEnabled(logger, 133))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 133, nve.getMessage());
	          error = true;
	        }
	        catch (NamedEntity ae)
	        {
	        	if(context.isLogEnabled(logger, 134))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 134, ae.getMessage());
	          error = true;
	        }
	        catch (NamedItem2 ae)
	        {
	        	if(context.isLogEnabled(logger, 135))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 135, ae.getMessage());
	          error = true;
	        }
	        catch (TextFilter ae)
	        {
	        	if(context.isLogEnabled(logger, 136))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 136, ae.getMessage());
	          error = true;
	        }
	        catch (TransportException te)
	        {
	        	if(context.isLogEnabled(logger, 137))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 137, te.getMessage());
	          error = true;
	        }
	        catch (ServerTimeoutException sve)
	        {
	        	if(context.isLogEnabled(logger, 138))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 138, sve.getMessage());
	          error = true;
	        }
	        catch (ReportTableModel sy)
	        {
	        	if(context.isLogEnabled(logger, 145))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 145, sy.getMessage());
	          error = true;
	        }
	        finally
	        {
		        // A return inside finally replaces the method's outcome. Every caught send failure
		        // ends here with the result of enqueueRequest. Exceptions that no clause catches
		        // leave error false and still propagate.
		        if (error)
		        {
		          return enqueueRequest(contextState, context, "SVR_UNSUBSCRIBE_A");
		        }
	        }
	
	        if(context.isLogEnabled(logger, 337))
	        {
	          String traceBuffer = new String("Subscription_ID[" + order.getBytesOut() + "]");
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "KO", 337, traceBuffer);
	        }
	        // The subscription is marked only after a successful send. After a failed send it
	        // keeps its previous tag and latency.
	        order.setErrors(gkTag);
	        order.setLatency(3);
	
	        Slot newRequest = new Slot();
	        newRequest.value = order;
	        newRequest.type = 1;
	        synchronized (contextState)
	        {
		        if(context.isLogEnabled(logger, 74))
		        	context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + sequenceNumberSend + " newRequest " + newRequest.toString());
	          // The reply is later matched by the sequence number that send returned. The slot
	          // must therefore be stored under that number, and only after a send that succeeded.
	          contextState.slots[sequenceNumberSend] = newRequest;
	        }
	        if(context.isLogEnabled(logger, 353))
	          context.logWithContext(logger, "SVR_UNSUBSCRIBE_A", "OK", 353, "");
	        return 0;
        }
        finally
        {
          // Runs on every return after acquire succeeds, including the enqueueRequest return on a
          // send failure. The context is therefore always released exactly once on those paths.
          context.release();
        }
      }
    }
    catch (NullPointerException e)
    {
      if(logger.isEnabledFor(clientId, 123))
      	logger.logWithLevelId(clientId, "SVR_UNSUBSCRIBE_A", "KO", 123, "");
      context.release();
      return 7;
    }
  }

  /**
   * <p>Sends an <em>inquire</em> request for <code>context</code> built from the class type,
   * class name and data of the transaction.<p>
   * @param contextId - the application context ID.
   * @param transaction - the transaction payload object.
   * @param gkTag - the tag stored with the inquiry.
   * @param inquireIds - storage for the inquire ID.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int inquire(long contextId, Transaction transaction, long gkTag, long[] inquireIds)
  {
  	/** LOG TRACE */
  	if(logger.isEnabledFor(clientId, 369))
  	{
  	  StringBuffer traceBuffer = new StringBuffer();
  	  traceBuffer.append(" Context[").append(contextId).append("]; ").
  	  append(" ClassType[").append(transaction.getTransactionId()).append("]; ").
  	  append(" ClassName[").append(transaction.getClassName()).append("]; ").
  	  append(" Data[").append(transaction.getData()).append("]; ").
  	  append(" LocalTransactionId[").append(transaction.getLocalTrx()).append("]; ").
  	  append(" gkTag[").append(gkTag).append("]; ");
  	  logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "WRK", 369, traceBuffer.toString());
  	}  	  
  	ReleasableContext context;
    // the library must be initialized
    
    if (!initialized)
    {
    	if(logger.isEnabledFor(clientId, 101))
      logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 101, "");
      return 5;
    }
    SessionState contextState = null;
    try
    {
      context = contexts[(int)contextId];
      contextState = context.state;
    }
    catch (IndexOutOfBoundsException e)
    {
    	if(logger.isEnabledFor(clientId, 122))
      logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 122, "");
      return 7;
    }
    catch (NullPointerException e)
    {
    	if(logger.isEnabledFor(clientId, 123))
      logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 123, "");
      return 7;
    }
   
    try
    {
      synchronized (contextState.connection.lock)
      {
      	try
      	{
      		context.acquire();
      	}
      	catch(ContextBusyException e)
      	{
      		if(logger.isEnabledFor(clientId, 124))
      		logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 124, "");
      		return 7;
      	}
      	try
      	{
	        if (contextState == null)
	        {
		    	if(logger.isEnabledFor(clientId, 125))
		      	logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 125, "");
	          return 7;
	        }
	        long contextState_startTime;
	        synchronized (contextState)
	        {
	        	contextState_startTime = contextState.startTime;
	        }
	        if (contextState_startTime != 2)
	        {
	        	if(context.isLogEnabled(logger, 151))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 151, "");
	          return 14;
	        }
	        long contextState_threshold;
	        long contextState_maxSize;
	        synchronized (contextState)
	        {
	        	contextState_threshold = contextState.threshold;
	        	contextState_maxSize = contextState.maxSize;
	        }
	        if ( (contextState_maxSize != 0) && (contextState_threshold == contextState_maxSize) )
	        {
	        	if(context.isLogEnabled(logger, 153))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 153, "");
	          return 15;
	        }
	        
	        int classType = transaction.getTransactionId();
	        String className = transaction.getClassName();
	        String data = transaction.getData();
	        
	        FixedHeaderMessage message = 
	          new FixedHeaderMessage(classType, className, data);
	      	if(context.isLogEnabled(logger, 327))
	      	{
	      	  String traceBuffer = "Class_Type[" + classType + "]";
	      	  traceBuffer += "Class_Name[" + className + "]";
	      	  traceBuffer += "Data[" + data + "]";
	      	  context.logWithContext(logger, "SVR_INQUIRE_A", "WRK", 327, traceBuffer);
	      	}  	  
	        if (!applicationWindowOff)
	        {
	          incrementPending(contextState);
	        }
	        int sequenceNumberSend = 0;
	        boolean error = false;
	        
	        try
	        {
	          // Never runs. It lets the ServerError catch clause below stay legal.
	          if (false)
	            throw (ServerError) null;
	          // Never runs. It lets the TransportException catch clause below stay legal.
	          if (false)
	            throw (TransportException) null;
	          sequenceNumberSend = contextState.connection.send(message);
	          
	        }
	        catch (ConnectionException ce)
	        {
	        	if(context.isLogEnabled(logger, 131))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 131, ce.getMessage());
	          error = true;
	        }
	        catch (ServerError se)
	        {
	        	if(context.isLogEnabled(logger, 147))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 147, se.getMessage());
	          error = true;
	        }
	        catch (TextValue pve)
	        {
	        	if(context.isLogEnabled(logger, 132))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 132, pve.getMessage());
	          error = true;
	        }
	        catch (NamedValue nve)
	        {
	        	if(context.isLogEnabled(logger, 133))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 133, nve.getMessage());
	          error = true;
	        }
	        catch (NamedEntity ae)
	        {
	        	if(context.isLogEnabled(logger, 134))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 134, ae.getMessage());
	          error = true;
	        }
	        catch (NamedItem2 ae)
	        {
	        	if(context.isLogEnabled(logger, 135))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 135, ae.getMessage());
	          error = true;
	        }
	        catch (TextFilter ae)
	        {
	        	if(context.isLogEnabled(logger, 136))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 136, ae.getMessage());
	          error = true;
	        }
	        catch (TransportException te)
	        {
	        	if(context.isLogEnabled(logger, 137))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 137, te.getMessage());
	          error = true;
	        }
	        catch (ServerTimeoutException sve)
	        {
	        	if(context.isLogEnabled(logger, 138))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 138, sve.getMessage());
	          error = true;
	        }
	        catch (ReportTableModel sy)
	        {
	        	if(context.isLogEnabled(logger, 145))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 145, sy.getMessage());
	          error = true;
	        }
	        finally
	        {
		        // As in setNotificationPeriod, a caught send failure returns the result of
		        // enqueueRequest from finally. No inquire ID is allocated in that case.
		        if (error)
		        {
		          return enqueueRequest(contextState, context, "SVR_INQUIRE_A");
		        }
	        }
	        if(context.isLogEnabled(logger, 328))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 328, "");
	        // msgIn starts at 0 and msgOut carries the caller's gkTag, so the tag travels with the
	        // inquiry until its reply arrives.
	        RollingCounters counters = new RollingCounters();
	        counters.msgIn = 0;
	        counters.msgOut = gkTag;
	        long x = -1;
	        synchronized (contextState)
	        {
	          // The add and its returned index are read under the state monitor, so two inquiries
	          // cannot be given the same index.
	          x = contextState.trades.add(counters);
	        }
	        // When add returns -1 the message has already been sent, yet the call still returns 0.
	        // In that case inquireIds is left untouched and no slot is stored for the reply.
	        if ( x == -1)
	        {
	        	if(context.isLogEnabled(logger, 161))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 161, "");
	          return 0;
	        }
	        
	        // The same index is kept on the counters and handed to the caller, so the caller's ID
	        // matches the queued entry.
	        counters.setBytesIn(x);
	        inquireIds[0] = x;
	        if(context.isLogEnabled(logger, 329))
	        {
	          String traceBuffer = "Inquire_Id[" + x + "]";
	          context.logWithContext(logger, "SVR_INQUIRE_A", "KO", 329, traceBuffer);
	        }
	        Slot newRequest = new Slot();
	        newRequest.value = counters;
	        newRequest.type = 2;
	        synchronized (contextState)
	        {
	          if(context.isLogEnabled(logger, 74))
	          {
	            String traceBuffer = "pContext.RequestIndex[sequenceNumberSend] = newRequest.";
	            traceBuffer += "  sequenceNumberSend: " + sequenceNumberSend;
	            traceBuffer += " newRequest " + newRequest.toString();
	            context.logWithContext(logger, "SVR_INQUIRE_A", "OK", 74, traceBuffer);
		  
	          }
	          // The slot is keyed by the sequence number from send, like the unsubscribe path, but
	          // its type is 2 rather than 1.
	          contextState.slots[sequenceNumberSend] = newRequest;
	        }
	        if(context.isLogEnabled(logger, 353))
	          context.logWithContext(logger, "SVR_INQUIRE_A", "OK", 353, "");
	        return 0;
      	}
      	finally
      	{
      	  context.release();
      	}
      }
    }
    catch (NullPointerException e)
    {
    	if(logger.isEnabledFor(clientId, 123))
      logger.logWithLevelId(clientId, "SVR_INQUIRE_A", "KO", 123, "");
      context.release();
      return 7;
    }
  }
  

  /**
   * <p>Retrieves the inquire ID of the notification queued for the application context.</p>
   * @param contextId - the application context ID.
   * @param values - storage for the inquire ID value.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int getTransactionStatus(long contextId, long[] values)
  {
    int type[] = new int[1];
    long inquireID;

    if (values == null)
      return 16;

    int result;
    // The notification type is checked first, and any error it reports is returned unchanged.
    // Range checks and casts below run only for a valid type.
    if ((result = getNotificationType(contextId, type)) != 0)
      return result;

    // Negative IDs and IDs at or beyond the queue count fall through to 400 at the end of the
    // method.
    if ( contextId >= 0 && contextId < callbackQueue.getCount() )
    {
      Ticket cbQueue = 
        (Ticket)callbackQueue.get((int)contextId);
      if ( cbQueue == null )
      {
      	if(logger.isEnabledFor(clientId, 401))
        logger.logWithLevelId(clientId, "GET_INQUIRE_ID_A", "KO", 401, "");
        return 3;
      }

      // The ticket's timestamp is used as the index into contexts, and that context is used only
      // for logging the unsupported-type case.
      ReleasableContext context = contexts[(int)cbQueue.timestamp];
      switch (type[0])
      {
      case 8:
        InquireTicket ir = (InquireTicket)cbQueue.payload;
        // The chained assignment fills the caller's array and the local copy used for the trace in
        // one step.
        inquireID = values[0] = ir.position;
        break;
      case 10:
        Xact_InquireTicket xir = (Xact_InquireTicket)cbQueue.payload;
        inquireID = values[0] = xir.position;
        break;
      case 12:
        Xact_InquireBinaryTicket xbir = (Xact_InquireBinaryTicket)cbQueue.payload;
        inquireID = values[0] = xbir.position;
        break;
      // Only types 8, 10 and 12 carry an inquire ID. Any other type returns 16, and values is left
      // unchanged.
      default:
      	if(context.isLogEnabled(logger, 402))
        context.logWithContext(logger, "GET_INQUIRE_ID_A", "KO", 402, "");
        return 16;
      }
      
	  if(logger.isEnabledFor(clientId, 353))
	  {
		String traceBuffer = "inquireID[" + inquireID + "]";
	    logger.logWithLevelId(clientId, "GET_INQUIRE_ID_A", "OK", 353, traceBuffer);
	  }
      return 0;
    }
	  if(logger.isEnabledFor(clientId, 400))
    logger.logWithLevelId(clientId, "GET_INQUIRE_ID_A", "KO", 400, "");
    return 3;
  }

  /**
   * <p>Retrieves the class name and class type of the notification queued for the
   * application context.</p>
   * @param contextId - the application context ID.
   * @param strValues - storage for the class name.
   * @param values  - storage for the class type.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int getFieldsByName(long contextId, String[] strValues, long[] values)
  {
    int[] type = new int[1];
    
   
    // Both output arrays are checked before any lookup. A null in either returns 16 with nothing
    // written.
    if (strValues == null)
      return 16;

    if (values == null)
      return 16;
      
    int result;
    if ((result = getNotificationType(contextId, type)) != 0)
      return result;

    // Unlike the other getters, an ID out of range here is logged with 401 rather than 400.
    if ( contextId >= 0 )
    {
      if (  contextId  < callbackQueue.getCount() )
      {
        Ticket cbQueue = 
          (Ticket)callbackQueue.get((int)contextId);
        if ( cbQueue == null )
        {
        	if(logger.isEnabledFor(clientId, 401))
          logger.logWithLevelId(clientId, "GET_CLASS_NAME_A", "KO", 401, "");
          return 3;
        }

        ReleasableContext context = contexts[(int)cbQueue.timestamp];
        // Types 9, 10 and 12 each fill both outputs from the same pair of payload fields. Any
        // other type returns 16 and writes neither.
        switch (type[0])
        {
        case 9:
          InstrumentRef cs = (InstrumentRef)cbQueue.payload;
          
          strValues[0] = cs.symbol;          
          values[0] = cs.quantity;
          
          break;
        case 10:
          Xact_InquireTicket c = (Xact_InquireTicket)cbQueue.payload;
          strValues[0] = c.symbol;          
          values[0] = c.quantity;
          
          break;
        case 12:
          Xact_InquireBinaryTicket cbir = (Xact_InquireBinaryTicket)cbQueue.payload;
          
          strValues[0] = cbir.symbol;
          values[0] = cbir.quantity;
          
          break;
        default:
        	if(context.isLogEnabled(logger, 402))
          context.logWithContext(logger, "GET_CLASS_NAME_A", "KO", 402, "");
          return 16;
        }
        
    	if(logger.isEnabledFor(clientId, 353))
    	{
    	  String traceBuffer = "className[" + strValues[0] + "]";
    	  traceBuffer += " classType[" + values[0] + "]";
    	  logger.logWithLevelId(clientId, "GET_CLASS_NAME_A", "OK", 353, traceBuffer);
    	}
        
        return 0;
      }
    }
    if(logger.isEnabledFor(clientId, 401))
    logger.logWithLevelId(clientId, "GET_CLASS_NAME_A", "KO", 401, "");
    return 3;
  }

  /**
   * <p>Retrieves the binary data of the notification queued for the application context.
   * Only valid when the notification type is 12.</p>
   * @param contextId - the application context ID.
   * @param binaryValue - storage for the binary data.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int getBinaryValues(long contextId, byte[][] binaryValue)
  {
    int type[] = new int[1];
    // A null holder returns 16 before the notification type is looked up.
    if (binaryValue == null)
      return 16;
      
    int result;
    if ((result = getNotificationType(contextId, type)) != 0)
      return result;

    if ( contextId >= 0 && contextId < callbackQueue.getCount() )
    {
      Ticket cbQueue = 
        (Ticket)callbackQueue.get((int)contextId);
      if ( cbQueue == null )
      {
      	if(logger.isEnabledFor(clientId, 401))
        logger.logWithLevelId(clientId, "DECODE_DATA_A", "KO", 401, "");
        return 3;
      }

      ReleasableContext context = contexts[(int)cbQueue.timestamp];
      switch (type[0])
      {
      case 12:
        Xact_InquireBinaryTicket cbir = (Xact_InquireBinaryTicket)cbQueue.payload;
        // The payload's array itself is handed out, not a copy. Changes the caller makes are seen
        // in the queued ticket.
        byte[] dataCopy = cbir.data;
        binaryValue[0] = dataCopy;
        break;
      default:
      	if(context.isLogEnabled(logger, 402))
        context.logWithContext(logger, "DECODE_DATA_A", "KO", 402, "");
        return 16;
      }
      return 0;
    }
	if(logger.isEnabledFor(clientId, 400))
    logger.logWithLevelId(clientId, "DECODE_DATA_A", "KO", 400, "");
    return 3;
  }

  /**
   * <p>Retrieves the string data of the notification queued for the application context.
   * Only valid when the notification type is 9 or 10.</p>
   * @param contextId - the application context ID.
   * @param strValue - storage for the string data.
   * @return <code>OK</code> (0) if successful, error code otherwise.
   */
  @Override
  public int getClassNames(long contextId, String[] strValue)
  {
    int type[] = new int[1];
    String className;
      
    // A null holder returns 16 before the notification type is looked up.
    if (strValue == null)
      return 16;
      
    int result;
    if ((result = getNotificationType(contextId, type)) != 0)
      return result;

    if ( contextId >= 0 && contextId < callbackQueue.getCount() )
    {
      Ticket cbQueue = 
        (Ticket)callbackQueue.get((int)contextId);
      if ( cbQueue == null )
      {
      	if(logger.isEnabledFor(clientId, 401))
        logger.logWithLevelId(clientId, "DECODE_DATA_A", "KO", 401, "");
        return 3;
      }

      ReleasableContext context = contexts[(int)cbQueue.timestamp];
      // Only types 9 and 10 carry string data. Type 12 and every other type return 16.
      switch (type[0])
      {
      case 9:
        InstrumentRef cs = (InstrumentRef)cbQueue.payload;
        className = cs.exchange;
        break;
      case 10:
        Xact_InquireTicket c = (Xact_InquireTicket)cbQueue.payload;
        className = c.exchange;
        break;
      default:
      	if(context.isLogEnabled(logger, 402))
        context.logWithContext(logger, "DECODE_DATA_A", "KO", 402, "");
        return 16;
      }
      
      // StringTokenizer skips empty tokens, so repeated or leading '=' characters collapse. For
      // example, "a=xb=yc" becomes "a=b=c", "a==xb" becomes "a=b", and a one-character token after
      // '=' becomes empty.
      if ( closed )
      {
        // keep the first token whole, drop the first character of each token after an '='
        strValue[0] = "";
        StringTokenizer strTok = new StringTokenizer(className, "=");
        StringBuffer classNameCopy = new StringBuffer();
        if ( strTok.hasMoreElements() )
        {
          classNameCopy.append(strTok.nextToken());
          while ( strTok.hasMoreElements() )
          {
            classNameCopy.append('=');
            // Every token is at least one character long, so substring(1) cannot go out of range.
            classNameCopy.append(strTok.nextToken().substring(1));
          }
          
        }
        strValue[0] = classNameCopy.toString();
      }
      else
      {
        // When closed is false the stored text is returned exactly as queued.
        strValue[0] = className;
      }
      return 0;
    }
	if(logger.isEnabledFor(clientId, 400))
    logger.logWithLevelId(clientId, "DECODE_DATA_A", "KO", 400, "");
    return 3;
  }
}
