package unnamed;

/**
 * Dispatches transaction requests to a context's connection. Each public entry returns an int
 * code: 0 success, 5 not initialized, 7 context unknown, released or not lockable, 14 context not
 * in state 2, 9 transaction unknown, 11 transaction not started, 15 active request limit reached.
 * A failed send returns whatever queueRequest returns.
 */
public class RequestDispatcher implements RequestHandler
{
	// logging interface
	// -----------------
	TraceLogger						logger;
	int										contextId;														// context id for log detail entries

	/** context repository */
	ContextSlot[] 			            	contexts;

	// status of general function
	// --------------------------
	boolean																initialized;														// has the server been initialized

	// when set, the active request count is not incremented before sending
	boolean			            autoFlush;


	// < < < < < < < RequestHandler < < < < < < < < < < < < < <
	// ---------------------------------------------------------------------
	//
	@Override
	public int destroyTransaction(
		long																							contextIndex
	,	long																							transactionID
	)
		{
			ContextSlot							contextSlot;
			ContextState						pContext;
			//
			if (logger.isTraceEnabled(contextId, 365))
				{
					StringBuffer				zInfo	= new StringBuffer()
								                         .append(" Context[").append(contextIndex)		.append("]; ")
								                         .append("TransactionID[").append(transactionID)	.append("]");
					logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "WRK", 365, zInfo.toString());
				}


			if (initialized == false)
				{
					if (logger.isTraceEnabled(contextId, 101))
						logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 101, "");
            return 5;
				}

			contextSlot =null;
			pContext=null;
			try
				{
					// The cast truncates the long index. A negative or too large index ends in the
					// IndexOutOfBoundsException branch, and an empty slot ends in the
					// NullPointerException branch. Both return 7.
					contextSlot = contexts[(int)contextIndex];
					pContext = contextSlot.context;
				}
			catch (IndexOutOfBoundsException e)
				{
					// context not known
					if (logger.isTraceEnabled(contextId, 122))
						logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 122, "");

					return 7;
				}
			catch (NullPointerException e)
				{
					// context released
					if (logger.isTraceEnabled(contextId, 123))
						logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");

					return 7;
				}

			try
				{
			// The send lock stays held from the state checks through the send, so no other send on
			// this connection can interleave with this one. The context lock is taken inside it;
			// keep that order in any other path that takes both.
			synchronized (pContext.connection.sendLock)
				{
					try 
						{
							contextSlot.lock();
						}
					catch (ContextLockException e)
						{
							if (logger.isTraceEnabled(contextId, 124))
								logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 124, "");

							return 7;
						}
	
					try
						{
							// The slot can exist with no context in it, so this check comes after
							// the slot lock. Before this point a null context would already have
							// thrown at the sendLock access and been caught as code 7.
							if (pContext==null)
								{
									if (logger.isTraceEnabled(contextId, 125))
										logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 125, "");

									return 7;
								}
	
							//----------------------------------------------------------------------
							// g e t   c o n t e x t   s t a t e
							//----------------------------------------------------------------------
	
							long											lcontextState;
							// State, transaction map, counters and local ids are all read and
							// changed under the context's own monitor. Each access takes the
							// monitor briefly instead of holding it across the send.
							synchronized (pContext)
								{
									lcontextState = pContext.state;
								}

							// context state sufficient ?
							if (lcontextState != 2L)
								{
									if (contextSlot.isTraceEnabled(logger, 151))
										contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 151, "");

									return 14;
								}
    
							// ------------------------------------------------------------
							// l o o k   f o r   t r a n s a c t i o n
							// ------------------------------------------------------------

							PendingTransaction	pTransaction = null;
							synchronized (pContext)
								{
									// The transaction ID is cast to int for the map key, so only
									// its low 32 bits take part in the lookup.
									pTransaction = (PendingTransaction) pContext.transactions.get((int)transactionID);
								}

							if (pTransaction==null)
								{
									if (contextSlot.isTraceEnabled(logger, 154))
										contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 154, "");

									return 9;
								}			

							if (pTransaction.getStartTime() == 0)	// not started
								{
									if (contextSlot.isTraceEnabled(logger, 180))
										contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 180, "");

									return 11;
								}
    
							// A mode 0 (read) transaction is dropped from the map with no logoff
							// sent, no limit check and no local id release. Only other modes go on
							// to the logoff below.
							if (pTransaction.getMode() == 0)  	// read
								{
									// remove pending transaction
						synchronized (pContext) { pContext.transactions.remove((int)transactionID); }
									if (contextSlot.isTraceEnabled(logger, 333))
										{
											String	zInfo = "Transaction_Id[" + transactionID + "]";
											contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "OK", 333, zInfo);
										}
    
									return 0;
								}

							// active request limit reached ?
							long										rMax	;	
							long										rNum	;	
						synchronized (pContext) {	rNum	= pContext.activeRequests; rMax= pContext.maxActiveRequests; }
							// A maximum of 0 means no limit. The check is for equality only, so a
							// count already above the maximum is not refused here.
							if (rMax != 0 && rNum == rMax)
								{
									if (contextSlot.isTraceEnabled(logger, 153))
										contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 153, "");

									return 15;
								}

							// -------------------------------------------------------------
							// l o g o f f   t r a n s a c t i o n
							// -------------------------------------------------------------
							MatchFilter	pLogoff = new MatchFilter(pTransaction.getLocalId());
		    
							if (contextSlot.isTraceEnabled(logger, 334))
								{
									String	zInfo = "Transaction_ID[" + transactionID + "]";
									contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "WRK", 334, zInfo);
								}

							// The active count is raised before the send unless autoFlush is set.
							// On a send failure the method returns through queueRequest with the
							// count still raised, and nothing in this method lowers it.
							if (!this.autoFlush) incrementActive(pContext);

							// -----------------------------------------
							// c a l l   l o g o f f
							// -----------------------------------------
							int				ret = 0;
							boolean		ioError = false;
							// Every listed send exception is traced with its own code and then
							// handled the same way, by queueing the request. Any other exception
							// leaves the method through the finally block.
							try
								{
									int		ret0= pContext.connection.send(pLogoff);
									ret = ret0;
								}
						catch (InvalidParamException	e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 131)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 131, e.getMessage()); }
						catch (ProtocolException			e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 147)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 147, e.getMessage()); }
						catch (ChannelException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 132)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 132, e.getMessage()); }
						catch (TimeoutException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 133)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 133, e.getMessage()); }
						catch (AuthException2					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 134)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 134, e.getMessage()); }
						catch (AuthException					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 135)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 135, e.getMessage()); }
						catch (ConfigException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 136)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 136, e.getMessage()); }
						catch (FailureException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 137)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 137, e.getMessage()); }
						catch (DisconnectedException	e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 138)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 138, e.getMessage()); }
						catch (CodecException					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 145)) contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "KO", 145, e.getMessage()); }
							if (ioError)
								return queueRequest(pContext, contextSlot, "SVR_DESTROY_TRANSACTION_A");
							
							if (contextSlot.isTraceEnabled(logger, 335))
								contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "WRK", 335, "");

						// The transaction is removed only after the logoff was sent without error.
						// On a failed send it stays in the map.
						synchronized (pContext) { pContext.transactions.remove((int)transactionID); }
    
							// -----------------------------------
							// r e l e a s e   local id
							// -----------------------------------
							long localID = pTransaction.getLocalId();
						// The id is boxed so remove takes the element-removal overload rather than
						// remove at an int position, which would drop an unrelated entry or throw.
						synchronized (pContext) { pContext.localIds.remove(new Integer((int)localID)); }
    
							if (contextSlot.isTraceEnabled(logger, 353))
								contextSlot.trace(logger, "SVR_DESTROY_TRANSACTION_A", "OK", 353, "");

							return 0;
						}
					finally
						{
							contextSlot.unlock();
						}
					}	// synchronized (pContext.connection.sendLock)
				}
			catch (NullPointerException e)
				{
					// context released while in use
					if (logger.isTraceEnabled(contextId, 123))
						logger.trace(contextId, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");

					// The finally block is inside the synchronized block, so it does not run when
					// the exception is raised before the slot lock is taken. This catch unlocks
					// explicitly instead.
					contextSlot.unlock();
					return 7;
				}
			}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	//
	public void decrementActive(
		ContextState							pContext
		)
			{
				// This uses the same monitor as the reads of activeRequests in the limit checks,
				// so the count and the check see a consistent value.
				synchronized (pContext) 
					{ 
						pContext.activeRequests--;
					}
			}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	//
	public void incrementActive(
		ContextState							pContext
		)
			{
				synchronized (pContext) 
					{ 
						pContext.activeRequests++;
					}
			}
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	//
	@Override
	public int submitRequest(
		long																							contextIndex
	,		long																						transactionID
	,		Cookie  																				requestCookie
	,		long  																					gkTag
	)
		{
			// This is used only as a prefix in the read-branch trace text.
			String									cZyMethodName	= "submit";
			ContextSlot							contextSlot;
			ContextState						pContext;	
			//
			if (logger.isTraceEnabled(contextId, 373))
				{
					// The requestCookie getters are called here while tracing, before the
					// initialized check, so they run even when the call is later refused.
					StringBuffer				zInfo	= new StringBuffer()
								                         .append(" Context[").append			(contextIndex)						.append("]; ")
								                         .append(" ClassType[").append		(requestCookie.getClassType())	.append("]; ")
								                         .append(" ClassName[").append		(requestCookie.getClassName()	)	.append("]; ")
								                         .append(" Data[").append				(requestCookie.getData()		).append("]; ")
								                         .append(" LocalTransactionId[").append	(requestCookie.getLocalTransactionId()	)	.append("]; ")
								                         .append(" gkTag[").append			(gkTag)	.append("]; ")
								         ;
					logger.trace(contextId, "SVR_SUBMIT_A", "WRK", 373, zInfo.toString());
				}


			if (initialized == false)
				{
					if (logger.isTraceEnabled(contextId, 101))
						logger.trace(contextId, "SVR_SUBMIT_A", "KO", 101, "");
					return 5;
				}

			contextSlot = null;
			pContext = null;
			try
				{
					contextSlot = contexts[(int)contextIndex];
					pContext = contextSlot.context;
				}
			catch (IndexOutOfBoundsException e)
				{
					// context not known
					if (logger.isTraceEnabled(contextId, 122))
						logger.trace(contextId, "SVR_SUBMIT_A", "KO", 122, "");
            
					return 7;
				}
			catch (NullPointerException e)
				{
					// context released
					if (logger.isTraceEnabled(contextId, 123))
						logger.trace(contextId, "SVR_SUBMIT_A", "KO", 123, "");
            
					return 7;
				}

			try
				{
			synchronized (pContext.connection.sendLock)
				{
					try 
						{
							contextSlot.lock();
						}
					catch (ContextLockException e)
						{
							if (logger.isTraceEnabled(contextId, 124))
								logger.trace(contextId, "SVR_SUBMIT_A", "KO", 124, "");

							return 7;
						}
    
					try
						{
							if (pContext==null)
								{
									if (logger.isTraceEnabled(contextId, 125))
										logger.trace(contextId, "SVR_SUBMIT_A", "KO", 125, "");

									return 7;
								}
									
								//----------------------------------------------------------------------
								// g e t   c o n t e x t   s t a t e
								//----------------------------------------------------------------------
	
							long												lcontextState;
							synchronized (pContext)
								{
									lcontextState = pContext.state;
								}

							// context state sufficient ?
							if (lcontextState != 2L)
								{
									if (contextSlot.isTraceEnabled(logger, 151))
										contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 151, "");

									return 14;
								}
    
							// ------------------------------------------------------------
							// l i m i t   r e a c h e d
							// ------------------------------------------------------------

							long										rMax	;	
							long										rNum	;	
						// Unlike destroyTransaction, the limit is checked here before the
						// transaction lookup, so an unknown transaction at the limit yields 15,
						// not 9.
						synchronized (pContext) {	rNum	= pContext.activeRequests; rMax= pContext.maxActiveRequests; }
							if (rMax != 0 && rNum == rMax)
								{
									if (contextSlot.isTraceEnabled(logger, 153))
										contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 153, "");

									return 15;
								}
    
							// ------------------------------------------------------------
							// l o o k   f o r   t r a n s a c t i o n
							// ------------------------------------------------------------

							PendingTransaction	pTransaction = null;
						synchronized (pContext) { pTransaction = (PendingTransaction) pContext.transactions.get((int)transactionID);	}

							if (pTransaction==null)	
								{
									if (contextSlot.isTraceEnabled(logger, 154))
										contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 154, "");

									return 9;
								}
    
							if (pTransaction.getStartTime() == 0)	// not started
								{
									if (contextSlot.isTraceEnabled(logger, 155))
										contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 155, "");

									return 11;
								}
    
							//----------------------------------------------------
							// s u b m i t   r e q u e s t  
							//----------------------------------------------------

							Request			pData				= null;
							
							int				    classType	= requestCookie.getClassType();	    
							String		      className		= requestCookie.getClassName();				
							String		      data		    = requestCookie.getData();							

							// Mode 1 sends a TransactionPayload tagged with the transaction's
							// local id. Every other mode is sent as a SheetFilter with no local
							// id.
							if (pTransaction.getMode() == 1)
								{
									// write 
									pData = new TransactionPayload( pTransaction.getLocalId(), classType, className, data);
									
									if (contextSlot.isTraceEnabled(logger, 313))
										{
											String	zInfo = "Transaction_ID["+transactionID							+"] "
								                    +	"Class_Type["			+classType										+"] "
								                    + "Class_Name["			+className										+"] "
								                    + "Data["						+data												+"]";
											
											contextSlot.trace(logger, "SVR_SUBMIT_A", "WRK", 313, zInfo);
										}
								}
							else
								{
									// read
									pData = new SheetFilter(classType, className, data);

									if (contextSlot.isTraceEnabled(logger, 314))
										{

											String 	zInfo = Formatting.newLine + "\t Transaction_ID=" + transactionID
							                   + Formatting.newLine + "\t Class_Type    =" + classType
							                   + Formatting.newLine + "\t Class_Name    =" + className
							                   + Formatting.newLine + "\t Data    \t\t=" + data;
											// This trace is tagged "KO" although it records normal
											// progress on the read path.
											contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 314, "("+cZyMethodName+"): "+zInfo);
										}
								}


							// The same rule as in destroyTransaction applies: the count is raised
							// before the send, and on failure queueRequest runs with it already
							// raised.
							if (!this.autoFlush) incrementActive(pContext);

							int		ret = 0;
							boolean	ioError = false;
							try
								{
									int		ret0= pContext.connection.send(pData);
									ret = ret0;
								}
						catch (InvalidParamException	e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 131)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 131, e.getMessage()); }
						catch (ProtocolException			e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 147)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 147, e.getMessage()); }
						catch (ChannelException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 132)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 132, e.getMessage()); }
						catch (TimeoutException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 133)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 133, e.getMessage()); }
						catch (AuthException2					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 134)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 134, e.getMessage()); }
						catch (AuthException					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 135)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 135, e.getMessage()); }
						catch (ConfigException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 136)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 136, e.getMessage()); }
						catch (FailureException				e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 137)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 137, e.getMessage()); }
						catch (DisconnectedException	e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 138)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 138, e.getMessage()); }
						catch (CodecException					e)	{ ioError = true; if (contextSlot.isTraceEnabled(logger, 145)) contextSlot.trace(logger, "SVR_SUBMIT_A", "KO", 145, e.getMessage()); }
							if (ioError)
								return queueRequest(pContext, contextSlot, "SVR_SUBMIT_A");
    
							if (contextSlot.isTraceEnabled(logger, 336))
								contextSlot.trace(logger, "SVR_SUBMIT_A", "WRK", 336, "");
    
							// -----------------------------------------------------------
							// s t o r e   r e q u e s t   i n   P e n d i n g R e q u e s t s
							// -----------------------------------------------------------
							pTransaction.setGkTag(gkTag);
							// Tag and status are set only after the send succeeded. A failed send
							// leaves the transaction's previous tag and status unchanged.
							pTransaction.setStatus(0);

							if (contextSlot.isTraceEnabled(logger, 36))
								{
									String		zInfo	= "Status[BUSY] ID["+pTransaction.getId()+"]";
									contextSlot.trace(logger, "SVR_SUBMIT_A", "WRK", 36, zInfo);
								}

							// Type 0 marks this entry as a submitted request. The transaction
							// object is shared with the map entry, not copied.
							PendingRequest2		newRequest = new PendingRequest2();
							newRequest.transaction = pTransaction;
							newRequest.type = 0;
							
							// the send call returned the sequence number used as index
						synchronized (pContext)
							{
    								if (contextSlot.isTraceEnabled(logger, 74))
    	   							contextSlot.trace(logger, "SVR_SUBMIT_A", "OK", 74, "pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + ret +  " newRequest " + newRequest.toString());
    
    								// The send result is used directly as the slot index. For
    								// example, if send returned 17, requestIndex[17] now holds
    								// this request and replaces any earlier entry there. A result
    								// outside the array bounds would throw here after the data was
    								// already sent.
    								pContext.requestIndex[ret] = newRequest;
							}
							
							if (contextSlot.isTraceEnabled(logger, 353))
								contextSlot.trace(logger, "SVR_SUBMIT_A", "OK", 353, "");

							return 0;
						}	// try
					finally
						{
							contextSlot.unlock();
						}						
				}	// synchronized (pContext.connection.sendLock)
				}
			catch (NullPointerException e)
				{
					// context released while in use
					if (logger.isTraceEnabled(contextId, 123))
						logger.trace(contextId, "SVR_SUBMIT_A", "KO", 123, "");

					// This path is reached only when pContext.connection is null or another
					// NullPointerException occurs before the slot lock is taken.
					contextSlot.unlock();
					return 7;
				}
		}		
	// > > > > > > > RequestHandler > > > > > > > > > > > > > >

}
