package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.ApplicationData;
import it.brilevik.gatemarket.api.japi.GKApi;

public class JGKApi implements GKApi {
	Tracer apiTracer;
	GKI_ContextManager contextManagerHandles[]; 
	
	boolean apiInizialized; //Init API is done 
	int defaultTraceLevel; //to be used for API level tracing (i.e. not context dependant)
	boolean bMultiPacket; //If true, MultiPacket fragmentation can be used.

	@Override
	public int createTransaction(long contextHandle, long transactionId[]) {

		if (apiTracer.checkAppendLog(defaultTraceLevel, 364)) //call to createTransaction
		{
			StringBuffer msgcol=new StringBuffer();
			msgcol.append(" Context["+contextHandle+"]");
			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "WRK", 364, msgcol.toString());
		} //END_IF

		if (!apiInizialized){
	   		if (apiTracer.checkAppendLog(defaultTraceLevel, 101)) //API not yet initialized
	   			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 101, "");
			return 5;
		}//END_IF
	
		GKI_ContextManager pContextManagerHandle = null;
	    GKI_Context pContext = null;
		
		try {
    		// The handle is narrowed to int before indexing. A negative or too-large handle raises
    		// IndexOutOfBoundsException, and an unallocated slot raises NullPointerException on
    		// .context; both map to return code 7.
    		pContextManagerHandle = contextManagerHandles[(int) contextHandle];
			pContext = pContextManagerHandle.context;

    	} catch (IndexOutOfBoundsException e1){
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 122))			//contextHandle out of range
    			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 122, "");
    		return 7;
    	} catch (NullPointerException e2) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))			//Context manager not yet allocated
    			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 123, "");
    		return 7;
    	}

		try {
			pContextManagerHandle.UseContextPrologue();
		} catch (GKI_BusyException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 124))			//Context is in use by another thread
    			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 124, "");
    		return 7;
		}
	   
		try { //This try/finally block is for UseContextEpilogue
		    if (pContext == null) {	/* Context was not allocated */
	    		if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
	    			apiTracer.appendLog(defaultTraceLevel, "SVR_CREATE_TRANSACTION_A", "KO", 125, "");
	    		return 7;
		    }

		    //We now check if context is in right status for the requested operation
		    long nContextStatus;
		    
		    // Status is read under the context lock, but the check after it runs without the lock,
		    // so the status can change between the read and the use.
		    synchronized (pContext) {
		    	nContextStatus = pContext.Status;
		    }
		    		    
		    // Only status 2 allows transaction operations; any other status returns 14.
		    if (nContextStatus != 2L) {
		    	if (pContextManagerHandle.checkContextTrace(apiTracer, 151)) //Context is not in right status 
		    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_CREATE_TRANSACTION_A", "KO", 151, "");
			    	return 14;
		    }

		    //We create the new transaction object
		    GKI_Transaction newTransaction = new GKI_Transaction();

		    // A new transaction starts free (status 1) and unvalidated (validity 0); submit later
		    // decides from validity 0 to send a create-and-submit request.
		    newTransaction.setStatus(1L);
		    newTransaction.setValidity(0L); //No valid until createTransaction return

		    if (pContextManagerHandle.checkContextTrace(apiTracer, 36)) { //Transaction Status 
		    	StringBuffer msgcol=new StringBuffer();
		    	String tranStatus = "Status[FREE]";
		    	msgcol.append(tranStatus);
				pContextManagerHandle.ContextTrace(apiTracer, "SVR_CREATE_TRANSACTION_A", "WRK", 36, msgcol.toString());
		    }

		    //We now add the new transaction to the index. The index is needed to mantain all transactions for each context
		    long new_Transaction_Id=-1;
		    synchronized (pContext) {
		    	// put returns the new local ID, or -1 when the index has no room.
		    	new_Transaction_Id = pContext.TransactionIndex.put(newTransaction);
		    }

		    if (new_Transaction_Id == -1) {
		    	if (pContextManagerHandle.checkContextTrace(apiTracer, 152)) //no room for a new transaction
		    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_CREATE_TRANSACTION_A", "KO", 152, "");
		    	// This return value is the same as the success value, so a caller sees 0 even when
		    	// no ID was written into transactionId.
		    	return 0;
		    }

		    newTransaction.setLocalID(new_Transaction_Id);
		    // The ID is handed back through element 0 of the caller's array, so the array must
		    // have at least one element.
		    transactionId[0] = new_Transaction_Id;

		    //Apparently, everything went fine !
		    if (pContextManagerHandle.checkContextTrace(apiTracer, 353)) //Result of operation is positive 
		    	pContextManagerHandle.ContextTrace(apiTracer, "SVR_CREATE_TRANSACTION_A", "OK", 353, "Transaction_Id["+new_Transaction_Id+"]");
		    
		    return 0;
		} //This try/finally block is for UseContextEpilogue
		finally{
			pContextManagerHandle.UseContextEpilogue();
		}
   }


	@Override
	public int destroyTransaction(long contextHandle, long transactionId) {
		if (apiTracer.checkAppendLog(defaultTraceLevel, 365))  //call to destroyTransaction
		{
			StringBuffer msgcol=new StringBuffer();
			msgcol.append(" Context[").append(contextHandle).append("]; ")
				.append("TransactionID["+transactionId+"]");
			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "WRK", 365, msgcol.toString());
		} //END_IF
		
		if (!apiInizialized){
	   		if (apiTracer.checkAppendLog(defaultTraceLevel, 101)) //API not yet initialized
	   			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 101, "");
			return 5;
		}//END_IF
		
		GKI_ContextManager pContextManagerHandle = null;
	    GKI_Context pContext = null; 
		/////////////////////////////////
		try {
    		pContextManagerHandle = contextManagerHandles[(int) contextHandle];
			pContext = pContextManagerHandle.context;

    	} catch (IndexOutOfBoundsException e1){
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 122))			//contextHandle out of range
    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 122, "");
    		return 7;
    	} catch (NullPointerException e2) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))			//Context manager not yet allocated
    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");
    		return 7;
    	}
		/////////////////////////////////
		try {
			// pContext is dereferenced here before its null check inside, so a null context throws
			// NullPointerException and lands in the outer catch, which returns 7 with trace code
			// 123.
			synchronized (pContext.gkf.sender) { //serializes with other senders on this context
				
				try {
					pContextManagerHandle.UseContextPrologue();
				} catch (GKI_BusyException e) {
		    		if (apiTracer.checkAppendLog(defaultTraceLevel, 124))			//Context is in use by another thread
		    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 124, "");
		    		return 7;

				}
				   
				try { //This try/finally block is for UseContextEpilogue
					if (pContext == null) {	/* Context was not allocated */
			    		if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
			    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 125, "");
			    		return 7;
					}

					//We now check if context is in right status for the requested operation
				    long nContextStatus;
				    
				    synchronized (pContext) {
				    	nContextStatus = pContext.Status;
				    }
				    		    
				    if (nContextStatus != 2L) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 151)) //Context is not in right status 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 151, "");
					    	return 14;
				    }
										
					GKI_Transaction pTransaction = null;
									
					long nTransactionId = transactionId;
					
					//We now check if the transactionID is out of range
					synchronized (pContext) {
						// The transaction ID is narrowed to int; an ID not present in the index
						// yields null and returns 9.
						pTransaction = (GKI_Transaction) pContext.TransactionIndex.get((int) nTransactionId);
					}

					if (pTransaction == null) {	/* Index out of range */
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 154)) //Transaction has not been defined 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 154, "");
				    	return 9;
					}

					//We now check if the transaction is busy with a pending request
					if (pTransaction.getStatus() == 0L){
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 180))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 180, "");
					    	return 11;
					}

					//We now check if the transaction was created before and therefore has been validated
					if (pTransaction.getValidity() == 0L){
						synchronized (pContext) {
							pContext.TransactionIndex.remove((int)nTransactionId);
						}
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 333)) //Result of operation is positive 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "OK", 333, "Transaction_Id["+transactionId+"]");
					    return 0; //Unvalidated transaction do not need to be removed from TransactionNotificationIndex
					}	

					//We now check if the max number of pending request has been reached
					long nPending_Request;
			    	long nAppWindowSize;
			    	
			    	synchronized (pContext) {
			    		nPending_Request = pContext.PendingRequest;
			    		nAppWindowSize = pContext.ApplicationWindowSize;
			    	}
			    	
					// The window check uses equality, so it holds only while PendingRequest never
					// goes past ApplicationWindowSize. With a window of 4 and 4 pending, the call
					// returns 15. A window of 0 disables the limit.
					if (nAppWindowSize != 0) { /* 0 is infinite */
						if (nPending_Request == nAppWindowSize) { 
					    	if (pContextManagerHandle.checkContextTrace(apiTracer, 153)) //Max Pending Request Value reached 
					    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 153, "");
					    	return 15;
						}
					}

					GKFDestroyTransactionRequestPacketBody data = new GKFDestroyTransactionRequestPacketBody(pTransaction.getRemoteID());

			    	if (pContextManagerHandle.checkContextTrace(apiTracer, 334)) {
			    		String tranStatus = "Transaction_ID["+transactionId+"]";
			    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "WRK", 334, tranStatus);
			    	} 
	
					// The pending counter is raised before sending and only in single-packet mode;
					// it is not lowered here when the send fails, so any rollback is left to
					// sendError.
					if (!bMultiPacket) this.incrementPendingRequest(pContext);

					int nResult = 0;
					try {
						// The unsynchronized send relies on the lock on pContext.gkf.sender held
						// by the enclosing block.
						pContext.gkf.GKFSendUnsynchronized(data);
					} catch (GKFTimeoutExpriredException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 131))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 131, e.getMessage());
				    	nResult = 1;
					} catch (GKFWaitInterruptedException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 147))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 147, e.getMessage());
				    	nResult = 1;
					} catch (GKFRecvDataException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 132))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 132, e.getMessage());
				    	nResult = 1;
					} catch (GKFIllegalPacketException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 133))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 133, e.getMessage());
				    	nResult = 1;
					} catch (GKFChecksumNotMatchException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 134))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 134, e.getMessage());
				    	nResult = 1;
					} catch (GKFInvalidSNException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 135))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 135, e.getMessage());
				    	nResult = 1;
					} catch (GKFNackReceivedException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 136))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 136, e.getMessage());
				    	nResult = 1;
					} catch (GKFBufferInsertException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 137))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 137, e.getMessage());
				    	nResult = 1;
					} catch (GKFWriteDataException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 138))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 138, e.getMessage());
				    	nResult = 1;
					} catch (GKFIOException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 145))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "KO", 145, e.getMessage());
				    	nResult = 1;
					}

					// Every send failure is collapsed into nResult 1, and sendError decides the
					// final return code.
					if (nResult==1){ //on error, sendError handles the failure and gives the return code
						return this.sendError(pContext, pContextManagerHandle, "SVR_DESTROY_TRANSACTION_A");
					}	
				
					if (pContextManagerHandle.checkContextTrace(apiTracer, 335))
						pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "WRK", 335, "");

		    		// Local removal happens only after the destroy request was sent without error;
		    		// on a send error the transaction stays in both indexes.
		    		synchronized (pContext) {
						pContext.TransactionIndex.remove((int)nTransactionId);
					}
					
					long nRemote_ID = pTransaction.getRemoteID();
					
					synchronized (pContext) {
			    		// TransactionNotificationIndex is keyed by the remote ID boxed as Integer,
			    		// so the long remote ID is narrowed to int to match the key type.
			    		pContext.TransactionNotificationIndex.remove(new Integer((int) nRemote_ID));
			    	}

					if (pContextManagerHandle.checkContextTrace(apiTracer, 353)) //Result of operation is positive 
						pContextManagerHandle.ContextTrace(apiTracer, "SVR_DESTROY_TRANSACTION_A", "OK", 353, "");
				    
					return 0;
				} //This try/finally block is for UseContextEpilogue
				finally{
					pContextManagerHandle.UseContextEpilogue();
				}
		    }
			
	    } catch (NullPointerException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))			//Context not yet allocated
    			apiTracer.appendLog(defaultTraceLevel, "SVR_DESTROY_TRANSACTION_A", "KO", 123, "");
			// Reached when the NullPointerException is raised by pContext.gkf.sender, before
			// UseContextPrologue has run, so the epilogue is called without a matching prologue; a
			// null from inside the prologue/epilogue block also arrives here after the finally has
			// already run the epilogue once.
			pContextManagerHandle.UseContextEpilogue();
		    return 7;
		}
	}//destroyTransaction

	/**
	 * All PendingRequest updates lock on the context, matching the locked reads in the window
	 * checks.
	 */
	public void decremenPendingRequest(GKI_Context pContext) {
    	synchronized (pContext) {
    		pContext.PendingRequest--;
    	}
	}
	
	public void incrementPendingRequest(GKI_Context pContext) {
    	synchronized (pContext) {
    		pContext.PendingRequest++;
    	}
	}


	@Override
	public int submit(long contextHandle, long transactionId, ApplicationData data, long userData) {
		String submitClassName = "submit";
		
		if (apiTracer.checkAppendLog(defaultTraceLevel, 373))  //call to submit
		{
			StringBuffer msgcol=new StringBuffer();
			msgcol.append(" Context["+contextHandle+"]; ")
				.append(" ClassType["+data.getClazzType()+"]; ")
				.append(" ClassName["+data.getClazzName()+"]; ")
				.append(" Data["+data.getDta()+"]; ")
				.append(" LocalTransactionId["+data.getLocalTransactionId()+"]; ")
				.append(" gkTag["+userData+"]; ");
		
			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "WRK", 373, msgcol.toString());
		} //END_IF
		
		if (!apiInizialized){
	   		if (apiTracer.checkAppendLog(defaultTraceLevel, 101))  //API not yet initialized
	   			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 101, "");
			return 5;
		}//END_IF
		
		GKI_ContextManager pContextManagerHandle = null;
	    GKI_Context pContext = null; 

		///////////////////////////////////
		try {
    		pContextManagerHandle = contextManagerHandles[(int) contextHandle];
			pContext = pContextManagerHandle.context;

    	} catch (IndexOutOfBoundsException e1){
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 122))			//contextHandle out of range
    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 122, "");
    		return 7;
    	} catch (NullPointerException npe2) { //ContextManager not yet allocated
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))
    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 123, "");
    		return 7;
		}
		///////////////////////////////////
		
		try {
			// pContext is dereferenced here before its null check inside, so a null context throws
			// NullPointerException and lands in the outer catch, which returns 7 with trace code
			// 123.
			synchronized (pContext.gkf.sender) {  //serializes with other senders on this context

				try {
					pContextManagerHandle.UseContextPrologue();
				} catch (GKI_BusyException e) {
		    		if (apiTracer.checkAppendLog(defaultTraceLevel, 124))			//Context is in use by another thread
		    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 124, "");
		    		return 7;
				}
				   
				try { //This try/finally block is for UseContextEpilogue
					//check if context is allocated
					if (pContext == null) {
			    		if (apiTracer.checkAppendLog(defaultTraceLevel, 125))
			    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 125, "");
			    		return 7;
					}	
							

					//We now check if context is in right status for the requested operation
				    long nContextStatus;
				    
				    synchronized (pContext) {
				    	nContextStatus = pContext.Status;
				    }
				    		    
				    if (nContextStatus != 2L) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 151)) //Context is not in right status 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 151, "");
					    	return 14;
				    }
	
					//We now check if the max number of pending request has been reached
					long nPending_Request;
			    	long nAppWindowSize;
					
			    	synchronized (pContext) {
			    		nPending_Request = pContext.PendingRequest;
			    		nAppWindowSize = pContext.ApplicationWindowSize;
			    	}
			    	
					// The window check uses equality, so it holds only while PendingRequest never
					// goes past ApplicationWindowSize. With a window of 4 and 4 pending, the call
					// returns 15. A window of 0 disables the limit.
					if (nAppWindowSize != 0) { /* 0 is infinite */
						if (nPending_Request == nAppWindowSize) {
					    	if (pContextManagerHandle.checkContextTrace(apiTracer, 153)) //Max Pending Request Value reached 
					    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 153, "");
					    	return 15;
						}
					}
					
					GKI_Transaction pTransaction = null;
					
					synchronized (pContext) {
						pTransaction = (GKI_Transaction) pContext.TransactionIndex.get((int) transactionId);
					}
									
									
					if (pTransaction == null) {	/* Index out of range */
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 154)) //Transaction has not been defined
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 154, "");
				    	return 9;
					}
									
					//We now check if the transaction is handled by another thread
					if (pTransaction.getStatus() == 0L){
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 155)) //Transaction is currently busy 
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 155, "");
				    	return 11;
					}

					int ClassType = data.getClazzType();
					String ClassName = data.getClazzName();
					String dta = data.getDta();

					//We now check if the transaction was created before and therefore has been validated
					GKFPacketBody submitRequest;
					// Validity 1 means the transaction already has a remote ID, so the request
					// refers to it; otherwise a combined create-and-submit request is sent that
					// carries no remote ID.
					if (pTransaction.getValidity() == 1L){
						submitRequest = new GKFSubmitRequestPacketBody(pTransaction.getRemoteID(), ClassType, ClassName, dta);
						if (pContextManagerHandle.checkContextTrace(apiTracer, 313)) {
							String traceMessage = "Transaction_ID["+transactionId+"] ";
							traceMessage += "Class_Type["+ClassType+"] ";
							traceMessage += "Class_Name["+ClassName+"] ";
							traceMessage += "Data["+dta+"]" ;
							pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "WRK", 313, traceMessage);
						}//END_IF

					} else {
						submitRequest = new GKFCreateTransactionSubmitRequestPacketBody(ClassType, ClassName, dta);
						if (pContextManagerHandle.checkContextTrace(apiTracer, 314)) {
							String traceMessage = GKI_Config.lineSeparator+"\t Transaction_ID="+transactionId;
							traceMessage += GKI_Config.lineSeparator+"\t Class_Type    ="+ClassType;
							traceMessage += GKI_Config.lineSeparator+"\t Class_Name    ="+ClassName;
							traceMessage += GKI_Config.lineSeparator+"\t Data    \t\t="+dta;
																					
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 314, "("+ submitClassName +"): "+ traceMessage);
				    	}//END_IF
					}//END_IF
	
					// The pending counter is raised before sending and only in single-packet mode;
					// it is not lowered here when the send fails, so any rollback is left to
					// sendError.
					if (!bMultiPacket) this.incrementPendingRequest(pContext);
					
					int sequenceNumberSend = 0;
					int nResult = 0;
					try {
						sequenceNumberSend = pContext.gkf.GKFSendUnsynchronized(submitRequest);
					} catch (GKFTimeoutExpriredException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 131))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 131, e.getMessage());
				    	nResult = 1;
					} catch (GKFWaitInterruptedException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 147))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 147, e.getMessage());
				    	nResult = 1;
					} catch (GKFRecvDataException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 132))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 132, e.getMessage());
				    	nResult = 1;
					} catch (GKFIllegalPacketException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 133))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 133, e.getMessage());
				    	nResult = 1;
					} catch (GKFChecksumNotMatchException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 134))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 134, e.getMessage());
				    	nResult = 1;
					} catch (GKFInvalidSNException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 135))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 135, e.getMessage());
				    	nResult = 1;
					} catch (GKFNackReceivedException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 136))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 136, e.getMessage());
				    	nResult = 1;
					} catch (GKFBufferInsertException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 137))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 137, e.getMessage());
				    	nResult = 1;
					} catch (GKFWriteDataException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 138))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 138, e.getMessage());
				    	nResult = 1;
					} catch (GKFIOException e) {
				    	if (pContextManagerHandle.checkContextTrace(apiTracer, 145))
				    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "KO", 145, e.getMessage());
				    	nResult = 1;
					}
				
					if (nResult==1){ //on error, sendError handles the failure and gives the return code
						return this.sendError(pContext, pContextManagerHandle, "SVR_SUBMIT_A");
					}//if error
				
					if (pContextManagerHandle.checkContextTrace(apiTracer, 336))
						pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "WRK", 336, "");

					//Set Transaction Status to BUSY
					pTransaction.setUserData(userData);
					// Status 0 marks the transaction busy: destroyTransaction and submit both
					// refuse a transaction in this status (return 11) until it is released.
					pTransaction.setStatus(0L);
			    	if (pContextManagerHandle.checkContextTrace(apiTracer, 36)) { //Transaction Status 
			    		String tranStatus = "Status[BUSY] ";
			    		tranStatus += "ID["+pTransaction.getLocalID()+"]";
			    		pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "WRK", 36, tranStatus);
			    	} 
  
					//Add new Request in the Request Index
					GKI_Request newRequest = new GKI_Request();
					newRequest.RequestData = pTransaction;
					newRequest.type = 0;
					
					synchronized (pContext) {
						if (pContextManagerHandle.checkContextTrace(apiTracer, 74)) {
							String newReqMessage = "pContext.RequestIndex[sequenceNumberSend] = newRequest. ";
							newReqMessage += " sequenceNumberSend: "+sequenceNumberSend + " newRequest " + newRequest.toString();
							pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "OK", 74, newReqMessage);
						}
				    	// The request is stored in the slot named by the sequence number returned
				    	// from the send, so a reply carrying that number can be matched back to
				    	// this transaction; the store runs under the context lock because the
				    	// index is shared per context.
				    	pContext.RequestIndex[sequenceNumberSend] = newRequest;
					}

					if (pContextManagerHandle.checkContextTrace(apiTracer, 353)) //Result of operation is positive 
						pContextManagerHandle.ContextTrace(apiTracer, "SVR_SUBMIT_A", "OK", 353, "");
					
					return 0;
				}//This try/finally block is for UseContextEpilogue
				finally{
					pContextManagerHandle.UseContextEpilogue();
				}
		    }
			
	    } catch (NullPointerException e) {
    		if (apiTracer.checkAppendLog(defaultTraceLevel, 123))			//Context not yet allocated
    			apiTracer.appendLog(defaultTraceLevel, "SVR_SUBMIT_A", "KO", 123, "");
			// Reached when the NullPointerException is raised by pContext.gkf.sender, before
			// UseContextPrologue has run, so the epilogue is called without a matching prologue; a
			// null from inside the prologue/epilogue block also arrives here after the finally has
			// already run the epilogue once.
			pContextManagerHandle.UseContextEpilogue();
		    return 7;
		}
	
	}
}
