package unnamed;
import java.util.HashMap;

/**
 * Implementation of the client functions declared in {@link ApiFunctions ApiFunctions}.
 */
public class ClientRequestHandler implements ApiFunctions {

	/** A logging service for obtaining a reference to a client's logging service. */
	TraceLogger logger;

	/** Client's configuration data within a hashmap. */
	protected HashMap config;
	
	/** Internal reference to application contexts. */
	ReleasableContext[] contexts;

	/** Whether the API has been initialized; requests are refused otherwise. */
	boolean initialized;

	/** Id of this client, used for logging. */
	int clientId;

	/** Indicates application window is off, that is, pending requests are not counted on the client side. */
	boolean applicationWindowOff;

	/** Indicates whether this API has been closed earlier. */
	private boolean closed = false;

	/** Client Configuration option name for field data type. */
	private static final String FIELD_DATA_TYPE_OPTION	= "USE_FIELD_DATA_TYPE";

	/** Client Configuration option name for client info. */
	private static final String CLIENT_INFO_OPTION	= "USE_CLIENT_INFO";



    /**
     * Function called by the application program to send a transaction request
     * to the server.
     *
     * @param contextId the id number of the context under which the transaction
     *      is being sent.
     * @param transactionId the id number of the transaction being sent.
     * @param transaction the transaction object which contains the data of
     *      interest from the application level.
     * @param gkTag tag stored with the transaction record once the request is sent.
     * @return will be one of the following possible return codes:
     *      <ul>
     *      <li>0, if the function completes normally.</li>
     *      <li>5, if the API is not initialized.</li>
     *      <li>7, if the context cannot be accessed.</li>
     *      <li>14, if the context is not signed on.</li>
     *      <li>15, if the maximum number of requests is reached.</li>
     *      <li>9, if the transaction id is unknown.</li>
     *      <li>11, if the transaction is still being processed.</li>
     *      </ul>
     *  <br>
     */
	@Override
	public int submitWithTransaction(long contextId, long transactionId, Transaction transaction, long gkTag) {
		// The trace entry below reads the transaction before any other check, so it is written
		// even for calls that are later refused.
		String methodName = "submit";
		if (logger.isEnabledFor(clientId, 373))
		{
			StringBuffer buffBuff = new StringBuffer();
			buffBuff.append(" Context[").append(contextId).append("]; ");
			buffBuff.append(" ClassType[").append(transaction.getTransactionId()).append("]; ");
			buffBuff.append(" ClassName[").append(transaction.getClassName()).append("]; ");
			buffBuff.append(" Data[").append(transaction.getData()).append("]; ");
			buffBuff.append(" LocalTransactionId[").append(transaction.getLocalTrx()).append("]; ");
			buffBuff.append(" gkTag[").append(gkTag).append("]; ");
			logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "WRK", 373, buffBuff.toString());
		}

		// Requests are refused with 5 until the API is initialized; no context is touched before
		// this check.
		if (!this.initialized)
		{
			//Log
			if (logger.isEnabledFor(clientId, 101))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 101, "");
			}

			return 5;
		}
		ReleasableContext pContext = null;

		SessionState state = null;
		try
		{
			// The long id is narrowed to int before indexing, so only the low 32 bits count;
			// 4294967297L selects context 1. A negative or too large index is caught below as
			// IndexOutOfBoundsException and returns 7.
			pContext = contexts[(int) contextId];
			// A null context slot fails here with NullPointerException, which the second handler
			// turns into 7.
			state = pContext.state;
		}
		catch (IndexOutOfBoundsException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 122))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 122, "");
			}

			return 7;
		}
		catch (NullPointerException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 123))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 123, "");
			}

			return 7;
		}

		try
		{
			// All sends on one connection are serialized on its lock. The context is acquired
			// inside the lock, so two submits on the same connection never both sit between
			// acquire and release.
			synchronized (state.connection.lock)
			{
				try
				{
					// On ContextBusyException nothing was acquired, so that path returns 7 without
					// calling release.
					pContext.acquire();
				}
				catch (ContextBusyException e)
				{
					// Log
					if (logger.isEnabledFor(clientId, 124))
					{
						logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 124, "");
					}
					return 7;
				}

				// From here on the finally block releases the context on every return, including
				// the error codes 14, 15, 9 and 11.
				try
				{
					if (state == null)
					{
						//Log
						if (logger.isEnabledFor(clientId, 125))
						{
							logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 125, "");
						}

						return 7;
					}

					long signOn = 0;
					//Check if the context is already signed on
					synchronized (state)
					{
						// Shared session fields are read under the state monitor so that a
						// consistent value is seen while other threads update the session.
						signOn = state.startTime;
					}

					// Only a start time of exactly 2 counts as signed on; any other value returns
					// 14 before any send.
					if (signOn != 2L)
					{
						// Log
						if (pContext.isLogEnabled(logger, 151))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 151, "");
						}

						return 14;
					}

					//Check client is not over the threshold
					long threshold = 0;
					long maxSize = 0;
					synchronized (state)
					{
						threshold = state.threshold;
						maxSize = state.maxSize;
					}

					// A maxSize of 0 means no limit. Otherwise the call is refused only when
					// threshold equals maxSize exactly, so with maxSize 10 the call is refused
					// only at a threshold of 10.
					if (maxSize != 0 && (threshold == maxSize))
					{
						// Log
						if (pContext.isLogEnabled(logger, 153))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 153, "");
						}

						return 15;
					}

					//Get a Metrics object
					Metrics metricsRequest = null;
					synchronized (state)
					{
						// The transaction id is narrowed to int for the lookup, just as the
						// context id is; an id with no stored record returns 9.
						metricsRequest = (Metrics) state.store.get((int) transactionId);
					}

					if (metricsRequest == null)
					{
						// Log
						if (pContext.isLogEnabled(logger, 154))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 154, "");
						}

						return 9;
					}

					//Check if requestId is still being processed
					if (metricsRequest.getLatency() == 0)
					{
						// Log
						if (pContext.isLogEnabled(logger, 155))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 155, "");
						}

						return 11;
					}

					Packet2 pack = null;
					
					int transactionType = transaction.getTransactionId();
					String className = transaction.getClassName();
					String input = transaction.getData();

					// A msgIn of 1 builds an OrderRequest that also carries the record's bytesOut.
					// Any other value builds a SearchTask from the transaction data alone.
					if (metricsRequest.getMsgIn() == 1)
					{
						pack = new OrderRequest(metricsRequest.getBytesOut(), transactionType, className, input);
						if (pContext.isLogEnabled(logger, 313))
						{
							StringBuffer strBuff = new StringBuffer();
							strBuff.append("Transaction_ID[").append(transactionId).append("] ");
							strBuff.append("Class_Type[").append(transactionType).append("] ");
							strBuff.append("Class_Name[").append(className).append("] ");
							strBuff.append("Data[").append(input).append("]");
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "WRK", 313, strBuff.toString());
						}
					}
					else
					{
						pack = new SearchTask(transactionType, className, input);
						if (pContext.isLogEnabled(logger, 314))
						{
							StringBuilder strBuff = new StringBuilder();
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Transaction_ID=" ).append(transactionId);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Class_Type    =" ).append(transactionType);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Class_Name    =" ).append(className);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Data    \t\t=" ).append(input);
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 314, "(" + methodName + "): " + strBuff.toString());
						}
					}

					// If application window is on, increment pending requests
					if (!this.applicationWindowOff)
					{
						// The pending count is raised before the send is attempted, so it is
						// raised even when the send throws. The failure path then ends in
						// enqueueRequest.
						incrementPending(state);
					}

					//Send the request
					int requestIndex = 0;
					boolean exception = false;

					try
					{
						// The index returned by send is the slot under which the in-flight record
						// is registered below.
						requestIndex = state.connection.send(pack);
					}
					catch (ConnectionException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 131))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 131, ex.getMessage());
						}
					}
					catch (ServerError ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 147))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 147, ex.getMessage());
						}
					}
					catch (TextValue ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 132))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 132, ex.getMessage());
						}
					}
					catch (NamedValue ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 133))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 133, ex.getMessage());
						}
					}
					catch (NamedEntity ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 134))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 134, ex.getMessage());
						}
					}
					catch (NamedItem2 ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 135))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 135, ex.getMessage());
						}
					}
					catch (TextFilter ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 136))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 136, ex.getMessage());
						}
					}
					catch (TransportException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 137))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 137, ex.getMessage());
						}
					}
					catch (ServerTimeoutException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 138))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 138, ex.getMessage());
						}
					}
					catch (ReportTableModel ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 145))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "KO", 145, ex.getMessage());
						}
					}

					// Each failure above is logged under its own level id, and all of them end
					// here. The record is not marked busy and no slot is filled, so the same
					// transaction id can be submitted again. The return code is the one
					// enqueueRequest gives.
					if(exception)
					{
						return enqueueRequest(state, pContext, "SVR_SUBMIT_A");
					}

					// Log
					if (pContext.isLogEnabled(logger, 336))
					{
						pContext.logWithContext(logger, "SVR_SUBMIT_A", "WRK", 336, "");
					}

					//Mark metricsRequest object with latency = 0 to indicate it's being used
					metricsRequest.setErrors(gkTag);
					metricsRequest.setLatency(0L);

					if (pContext.isLogEnabled(logger, 36))
					{
						StringBuffer strBuff = new StringBuffer();
						strBuff.append("Status[BUSY] ");
						strBuff.append("ID[").append(metricsRequest.getBytesIn()).append("]");
						pContext.logWithContext(logger, "SVR_SUBMIT_A", "WRK", 36, strBuff.toString());
					}

					// The slot wraps the busy record with type 0. It is stored at the send index
					// under the state monitor, so any thread that holds that monitor sees the
					// whole slot or none of it.
					Slot pAccord = new Slot();
					pAccord.value = metricsRequest;
					pAccord.type = 0;
					
					synchronized (state)
					{
						if (pContext.isLogEnabled(logger, 74))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_A", "OK", 74,
									"pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + requestIndex + " newRequest " + pAccord.toString());
						}
						// Assign slot to context
						state.slots[requestIndex] = pAccord;
						
					}

					if (pContext.isLogEnabled(logger, 353))
					{
						pContext.logWithContext(logger, "SVR_SUBMIT_A", "OK", 353, "");
					}

					return 0;
				}
				finally
				{
					// This release pairs with the acquire above and runs on every exit from the
					// inner block, whether it returns or throws.
					pContext.release();
				}			
			}
		}
		catch (NullPointerException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 123))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_A", "KO", 123, "");
			}
			pContext.release();
			return 7;
		}
	}


	/**
	 * Function called by the application program to send to the server a binary type
	 * of transaction request.
	 *
	 * @param contextId the id number of the context under which the transaction
	 *      is being sent.
	 * @param transactionId the id number of the transaction being sent.
	 * @param transaction the binary transaction object which contains the
	 *      the data from the application level.
	 * @param gkTag tag stored with the transaction record once the request is sent.
	 * @param gzip flag passed on to the outgoing packet.
	 * @param bAggressive not used by this method.
	 * @return will be one of the following possible return codes:
	 *      <ul>
	 *      <li>0, if the function completes normally.</li>
	 *      <li>5, if the API is not initialized.</li>
	 *      <li>7, if the context or any other required field cannot be accessed.</li>
	 *      <li>14, if the context is not signed on.</li>
	 *      <li>15, if the maximum number of requests is reached.</li>
	 *      <li>9, if the transaction id is unknown.</li>
	 *      <li>11, if the transaction is still being processed.</li>
	 *      </ul> 
	 */
	@Override
	public int submitBinary(long contextId, long transactionId, BinaryTransaction transaction, long gkTag, byte gzip, byte bAggressive) {
		String methodName = "submit";
		
		// The binary trace entry is written before the initialization check, so it is logged for
		// refused calls as well.
		if (logger.isEnabledFor(clientId, 380))
		{
			StringBuffer traceLogger= new StringBuffer();
			traceLogger.append(" Context[").append(contextId).append("]; ");
			traceLogger.append(" ClassType[").append(transaction.getTransactionId()).append("]; ");
			traceLogger.append(" ClassName[").append(transaction.getClassName()).append("]; ");
			traceLogger.append(" BData[").append(transaction.getBinaryData()).append("]; ");
			traceLogger.append(" Chain[").append(transaction.getDataType()).append("]; ");
			traceLogger.append(" Zip[").append(transaction.getSubType()).append("]; ");
			traceLogger.append(" LocalTransactionId[").append(transaction.getLocalTrx()).append("]; ");
			traceLogger.append(" gkTag[").append(gkTag).append("]; ");
			logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "WRK", 380, traceLogger.toString());
		}

		// As in the text submit, the code is 5 before initialization and nothing else is checked.
		if (!this.initialized)
		{
			//Log
			if (logger.isEnabledFor(clientId, 101))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 101, "");
			}

			return 5;
		}
		ReleasableContext pContext = null;
		SessionState state = null;
		try
		{
			// The context id is narrowed to int here too; an index out of range or a null entry
			// both return 7.
			pContext = contexts[(int) contextId];
			state = pContext.state;
		}
		catch (IndexOutOfBoundsException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 122))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 122, "");
			}

			return 7;
		}
		catch (NullPointerException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 123))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
			}

			return 7;
		}

		try
		{
			// Sends on one connection are serialized on its lock, and the context is acquired
			// inside it, the same as in the text submit.
			synchronized (state.connection.lock)
			{
				try
				{
					pContext.acquire();
				}
				catch (ContextBusyException e)
				{
					// Log
					if (logger.isEnabledFor(clientId, 124))
					{
						logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 124, "");
					}

					return 7;
				}

				try{
					if (state == null)
					{
						//Log
						if (logger.isEnabledFor(clientId, 125))
						{
							logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 125, "");
						}

						return 7;
					}

					//Check if the context is already signed on
					long signOn = 0;
					synchronized (state)
					{
						signOn = state.startTime;
					}

					// Only a start time of 2 counts as signed on; any other value returns 14.
					if (signOn != 2L)
					{
						// Log
						if (pContext.isLogEnabled(logger, 151))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 151, "");
						}
						return 14;
					}

					//Check client is not over the threshold
					long threshold = 0;
					long maxSize = 0;
					synchronized (state)
					{
						threshold = state.threshold;
						maxSize = state.maxSize;
					}

					// A maxSize of 0 disables the limit, and the call is refused only when
					// threshold equals maxSize exactly.
					if (maxSize != 0 && (threshold == maxSize))
					{
						// Log
						if (pContext.isLogEnabled(logger, 153))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 153, "");
						}

						return 15;
					}

					//Get a Metrics object
					Metrics metricsRequest = null;
					synchronized (state)
					{
						metricsRequest = (Metrics) state.store.get((int) transactionId);
					}

					if (metricsRequest == null)
					{
						// Log
						if (pContext.isLogEnabled(logger, 154))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 154, "");
						}

						return 9;
					}

					//Check if requestId is still being processed
					if (metricsRequest.getLatency() == 0)
					{
						// Log
						if (pContext.isLogEnabled(logger, 155))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 155, "");
						}

						return 11;
					}

					Packet2 pack = null;

					int transactionType = transaction.getTransactionId();
					String className = transaction.getClassName();
					byte [] BData = transaction.getBinaryData();
					byte dataType =	transaction.getDataType();
					byte subType = transaction.getSubType();
								
					// A msgIn of 1 builds a MarketRequest with bytesOut and the transaction's data
					// type. The other branch builds a MessagePacket, which receives the gzip
					// argument in the place where the data type would go, and the transaction's
					// data type is not sent.
					if (metricsRequest.getMsgIn() == 1)
					{
						pack = new MarketRequest(metricsRequest.getBytesOut(), transactionType, className,
								BData, dataType, subType);

						if (pContext.isLogEnabled(logger, 381))
						{						
							StringBuffer strBuff = new StringBuffer();
							strBuff.append("Transaction_ID[").append(transactionId).append("] ");
							strBuff.append("Class_Type[").append(transactionType).append("] ");
							strBuff.append("Class_Name[").append(className).append("] ");
							strBuff.append("BData[").append(BData).append("]");
							strBuff.append("Chain[").append(dataType).append("]");
							strBuff.append("Zip[").append(subType).append("]");
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "WRK", 381, strBuff.toString());
						}
					}
					else
					{
						pack = new MessagePacket(transactionType, className, BData, gzip, subType);
						if (pContext.isLogEnabled(logger, 382))
						{
							// Log
							StringBuffer strBuff = new StringBuffer();

							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Transaction_ID=" ).append(transactionId);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Class_Type    =" ).append(transactionType);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Class_Name    =" ).append(className);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Data    \t\t=" ).append(BData);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Chain    \t\t=" ).append(dataType);
							strBuff.append(GateConstants.LINE_SEPARATOR).append("\t Zip    \t\t=" ).append(subType);

							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 382,
									"(" + methodName + "): " + strBuff.toString());

						}
					}

					// If application window is on, increment pending requests
					if (!this.applicationWindowOff)
					{
						// The pending count is raised before the send and is raised even if the
						// send throws.
						incrementPending(state);
					}					

					//Send the request
					int requestIndex = 0;
					boolean exception = false;

					try
					{
						// The returned index selects the slot that is filled after a send that did
						// not throw.
						requestIndex = state.connection.send(pack);
					}
					catch (ConnectionException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 131))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 131, ex.getMessage());
						}
					}
					catch (ServerError ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 147))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 147, ex.getMessage());
						}
					}
					catch (TextValue ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 132))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 132, ex.getMessage());
						}
					}
					catch (NamedValue ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 133))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 133, ex.getMessage());
						}
					}
					catch (NamedEntity ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 134))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 134, ex.getMessage());
						}
					}
					catch (NamedItem2 ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 135))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 135, ex.getMessage());
						}
					}
					catch (TextFilter ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 136))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 136, ex.getMessage());
						}
					}
					catch (TransportException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 137))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 137, ex.getMessage());
						}
					}
					catch (ServerTimeoutException ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 138))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 138, ex.getMessage());
						}
					}
					catch (ReportTableModel ex)
					{
						exception = true;
						//Log
						if (pContext.isLogEnabled(logger, 145))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "KO", 145, ex.getMessage());
						}
					}

					// After any logged send failure the result of enqueueRequest is returned, and
					// the record stays unmarked so the id can be resubmitted.
					if (exception)
					{
						return enqueueRequest(state, pContext, "SVR_SUBMIT_BINARY_A");
					}

					if (pContext.isLogEnabled(logger, 385))
					{
						// Log
						pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "WRK", 385, "");
					}

					//Mark metricsRequest object with latency = 0 to indicate it's being used
					metricsRequest.setErrors(gkTag);
					// A latency of 0 marks the record busy, so later submits for this id return 11
					// while the request is in flight.
					metricsRequest.setLatency(0L);

					if (pContext.isLogEnabled(logger, 36))
					{
						StringBuilder strBuff = new StringBuilder();
						strBuff.append("Status[BUSY] ");					
						strBuff.append("ID[").append(metricsRequest.getBytesIn()).append("]");
						pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "WRK", 36, strBuff.toString());
					}

					Slot pAccord = new Slot();
					pAccord.value = metricsRequest;
					pAccord.type = 0;
				
					
					// The slot is published under the state monitor at the index returned by send.
					synchronized (state)
					{
						if (pContext.isLogEnabled(logger, 74))
						{
							pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "OK", 74,
									"pContext.RequestIndex[sequenceNumberSend] = newRequest.  sequenceNumberSend: " + requestIndex + " newRequest " + pAccord.toString());
						}
						// Assign slot to context
						state.slots[requestIndex] = pAccord;
						
					}

					if (pContext.isLogEnabled(logger, 353))
					{
						pContext.logWithContext(logger, "SVR_SUBMIT_BINARY_A", "OK", 353, "");
					}
					return 0;
				} finally
				{
					// This release pairs with the earlier acquire and runs on every exit from the
					// inner block.
					pContext.release();
				}					
			}
		}
		catch (NullPointerException e)
		{
			// Log
			if (logger.isEnabledFor(clientId, 123))
			{
				logger.logWithLevelId(clientId, "SVR_SUBMIT_BINARY_A", "KO", 123, "");
			}
			pContext.release();
			return 7;
		}
	}
}
// END OF FILE
