package unnamed;

// Handles the submit, subscribe, notify and inquire responses coming back from the
// server, and builds the matching result for each.
public class RequestDispatcher implements RequestHandler {
	public static final int DISPATCHER_ON_OK = 353;
	
		Logger2 logger;
		ContextSlot[] contexts;
		CallbackQueue callbackQueue;
		int[] marketStatusCodes;
		int[] replyCodes;
		/**
		 * Answers a submit reply from the server. It returns 0 when the context is not in status 2
		 * or 3, or when the pending entry has no payload. It returns a StopResult when the
		 * sequence number or status code does not match a pending transaction. It returns 4 when
		 * the callback queue refuses the message, and otherwise a CallResult carrying the queue
		 * result and the user data.
		 */
		Object submitTransaction(SubmitRequest submitRequest, long slot) {
		// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
// The active count is decremented before any check, so it drops even when the reply is rejected or
// ignored below.
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
// Only status 2 or 3 accepts replies. Any other status drops the reply with result 0 and leaves
// the pending entry in place.
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBMIT",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr;
synchronized(csp) {
seq_nbr = submitRequest.getSequenceNumber();
}
// pendingAt returns null for a sequence number outside the table, so an out-of-range number from
// the server takes the StopResult path instead of throwing.
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only a pending transaction (type 0) is expected here
if ((pending == null) || (pending.type != 0)
    || !isIndex(replyCodes, submitRequest.getStatus())) {
String err_msg = "";
if (pending == null) {
	    err_msg += "Sequence_Number[" + seq_nbr + "]";
}
else {
	    err_msg += "Sequence_Number[" + seq_nbr + "]";
            err_msg += " Request_type[" + pending.type + "]";
}
if (context.isLogEnabled(logger, 156)) {
        context.log(logger,"ON_SVR_SUBMIT",
                   "FTL", 156, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
PendingTransaction pendingTransaction
	                 = (PendingTransaction)pending.payload;

// Clear the pending request buffer
csp.pendingRequests[seq_nbr] = null;

// This should never happen since there is a request
if (pendingTransaction == null) {
                if (context.isLogEnabled(logger, 184)) {
	        context.log(logger,"ON_SVR_SUBMIT",
	                    "FTL", 184, "");
	        }
                return 0;
}

int type = submitRequest.getStatus();
long remoteId = submitRequest.getTransactionId();

// Set the remote transaction ID and the corresponding state
pendingTransaction.setRemoteId(remoteId);
// Statuses 8, 10 and 1 count as accepted. Only these mark the remote side as live and register the
// transaction by its remote id.
if ((type == 8) || (type == 10) || (type == 1)) {
	    	pendingTransaction.setRemoteState(1);
}
else {
	    	pendingTransaction.setRemoteState(0);
}
// The local state becomes 1 for accepted and refused statuses alike. Only the remote state tells
// them apart.
pendingTransaction.setState(1);

if (context.isLogEnabled(logger, 36)) {
	String err_msg ="Status[FREE]";
	err_msg += " Local_transaction_ID[" + pendingTransaction.getLocalId() + "]";
	context.log(logger,"ON_SVR_SUBMIT",
	           "WRK", 36, err_msg);
}

if (context.isLogEnabled(logger, 167)) {
	String err_msg = "Local_transaction_id[" + pendingTransaction.getLocalId() + "]";
	err_msg += " Remote_transaction_id[" + remoteId + "]";
	context.log(logger,"ON_SVR_SUBMIT",
	           "WRK", 167, err_msg);
}

// Lock the requests 
synchronized(csp) {
// Add valid status
if ((type == 8) || (type == 10) || (type == 1)) {
	// Add the entry to the remote array
        csp.remoteTransactions.put(new Long(remoteId),pendingTransaction);
}

}
// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
// Request type 5 marks a text submit confirmation. The binary variants use 13 with the same
// payload shape.
idRequest.requestType = 5;

// Allocate the memory
idRequest.payload = new StatusPayload();
((StatusPayload) idRequest.payload).localId = pendingTransaction.getLocalId();
((StatusPayload) idRequest.payload).replyCode = replyCodes[type];
((StatusPayload) idRequest.payload).extra = submitRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
// A queue result of -1 means the message was not queued. The transaction state has already been
// changed by then, and 4 is returned.
if (results == -1)
{
    if (context.isLogEnabled(logger, 148)) {
	    context.log(logger,"ON_SVR_CONNECT",
		               "FTL", 148, "");
	    }
return 4;
}
if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
	context.log(logger,"ON_SVR_SUBMIT",
                   "OK", DISPATCHER_ON_OK, "");
}

return new CallResult(results,pendingTransaction.getUserData());
}
		/**
		 * The binary twin of submitTransaction. The checks, state changes and return values are
		 * the same, and the confirmation is sent as type 13.
		 */
		Object submitBinaryTransaction(SubmitBinaryRequest submitRequest,
			                   long slot) {
		// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr;
synchronized(csp) {
seq_nbr = submitRequest.getSequenceNumber();
}
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only a pending transaction (type 0) is expected here
if ((pending == null) || (pending.type != 0)
    || !isIndex(replyCodes, submitRequest.getStatus())) {
String err_msg = "";
if (pending == null) {
	    err_msg += "Sequence_Number[" + seq_nbr + "]";
}
else {
	    err_msg += "Sequence_Number[" + seq_nbr + "]";
            err_msg += " Request_type[" + pending.type + "]";
}
if (context.isLogEnabled(logger, 156)) {
        context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "FTL", 156, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
PendingTransaction pendingTransaction
	                 = (PendingTransaction)pending.payload;

// Clear the pending request buffer
csp.pendingRequests[seq_nbr] = null;

// This should never happen since there is a request
if (pendingTransaction == null) {
                if (context.isLogEnabled(logger, 184)) {
	        context.log(logger,"ON_SVR_SUBMIT_BINARY",
	                    "FTL", 184, "");
	        }
                return 0;
}

int type = submitRequest.getStatus();
long remoteId = submitRequest.getTransactionId();

// Set the remote transaction ID and the corresponding state
pendingTransaction.setRemoteId(remoteId);
if ((type == 8) || (type == 10) || (type == 1)) {
	    	pendingTransaction.setRemoteState(1);
}
else {
	    	pendingTransaction.setRemoteState(0);
}
pendingTransaction.setState(1);

if (context.isLogEnabled(logger, 36)) {
	String err_msg ="Status[FREE]";
	err_msg += " Local_transaction_ID[" + pendingTransaction.getLocalId() + "]";
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
	           "WRK", 36, err_msg);
}

if (context.isLogEnabled(logger, 167)) {
	String err_msg = "Local_transaction_id[" + pendingTransaction.getLocalId() + "]";
	err_msg += " Remote_transaction_id[" + remoteId + "]";
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
	           "WRK", 167, err_msg);
}

// Lock the requests 
synchronized(csp) {
// Add valid status
if ((type == 8) || (type == 10) || (type == 1)) {
	// Add the entry to the remote array
        csp.remoteTransactions.put(new Long(remoteId),pendingTransaction);
}

}
// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
// Type 13 lets the client tell a binary submit confirmation from a text one, which is type 5.
idRequest.requestType = 13;

// Allocate the memory
idRequest.payload = new StatusPayload();
((StatusPayload) idRequest.payload).localId = pendingTransaction.getLocalId();
((StatusPayload) idRequest.payload).replyCode = replyCodes[type];
((StatusPayload) idRequest.payload).extra = submitRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
if (results == -1)
{
    if (context.isLogEnabled(logger, 148)) {
	    context.log(logger,"ON_SVR_SUBMIT_BINARY",
		               "FTL", 148, "");
	    }
return 4;
}
if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "OK", DISPATCHER_ON_OK, "");
}

return new CallResult(results,pendingTransaction.getUserData());
}
		/**
		 * Like submitTransaction, except it neither records the remote id nor sets the remote
		 * state. The transaction is therefore never put in remoteTransactions.
		 */
		Object dispatchTransaction(SubmitRequestAlt submitRequest,
			                   long slot) {
		// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBMIT",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr;
synchronized(csp) {
seq_nbr = submitRequest.getSequenceNumber();
}
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only a pending transaction (type 0) is expected here
if ((pending == null) || (pending.type != 0)
    || !isIndex(replyCodes, submitRequest.getStatus())) {
if (context.isLogEnabled(logger, 156)) {
	String err_msg;
	if (pending == null) {
	        err_msg = "Sequence Number[" + seq_nbr + "]";
	}
	else {
	        err_msg = "Sequence_Number[" + seq_nbr + "]";
	        err_msg += " Request_type[" + pending.type + "]";
	}
	context.log(logger,"ON_SVR_SUBMIT",
	           "FTL", 156, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
PendingTransaction pendingTransaction
	                 = (PendingTransaction)pending.payload;

// Clear the pending request buffer
csp.pendingRequests[seq_nbr] = null;

// This should never happen since there is a request
if (pendingTransaction == null) {
                if (context.isLogEnabled(logger, 184)) {
	        context.log(logger,"ON_SVR_SUBMIT",
	                    "FTL", 184, "");
	        }
                return 0;
}

// Only the local state is set here, because this reply carries no remote transaction id to record.
pendingTransaction.setState(1);

if (context.isLogEnabled(logger, 36)) {
	String err_msg ="Status[FREE]";
	err_msg += " ID[" + pendingTransaction.getLocalId() + "]";
	context.log(logger,"ON_SVR_SUBMIT",
	           "WRK", 36, "(dispatch)"+err_msg);
}

// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
idRequest.requestType = 5;
// Allocate the memory

idRequest.payload = new StatusPayload();
((StatusPayload) idRequest.payload).localId = pendingTransaction.getLocalId();
((StatusPayload) idRequest.payload).replyCode = this.replyCodes[submitRequest.getStatus()];
((StatusPayload) idRequest.payload).extra = submitRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
if (results == -1)
{
    if (context.isLogEnabled(logger, 148)) {
	    context.log(logger,"ON_SVR_SUBMIT",
		               "FTL", 148, "");
	    }	
	return 4;
}
if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
	context.log(logger,"ON_SVR_SUBMIT",
                   "OK", DISPATCHER_ON_OK, "");
}

return new CallResult(results,pendingTransaction.getUserData());
}
		/**
		 * The binary twin of dispatchTransaction. It confirms with request type 13 and likewise
		 * keeps no remote mapping.
		 */
		Object dispatchBinaryTransaction(SubmitBinaryRequestAlt submitRequest,
			                   long slot) {
		// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr;
synchronized(csp) {
seq_nbr = submitRequest.getSequenceNumber();
}
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only a pending transaction (type 0) is expected here
if ((pending == null) || (pending.type != 0)
    || !isIndex(replyCodes, submitRequest.getStatus())) {
if (context.isLogEnabled(logger, 156)) {
	String err_msg;
	if (pending == null) {
	        err_msg = "Sequence Number[" + seq_nbr + "]";
	}
	else {
	        err_msg = "Sequence_Number[" + seq_nbr + "]";
	        err_msg += " Request_type[" + pending.type + "]";
	}
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
	           "FTL", 156, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
PendingTransaction pendingTransaction
	                 = (PendingTransaction)pending.payload;

// Clear the pending request buffer
csp.pendingRequests[seq_nbr] = null;

// This should never happen since there is a request
if (pendingTransaction == null) {
                if (context.isLogEnabled(logger, 184)) {
	        context.log(logger,"ON_SVR_SUBMIT_BINARY",
	                    "FTL", 184, "");
	        }
                return 0;
}

pendingTransaction.setState(1);

if (context.isLogEnabled(logger, 36)) {
	String err_msg ="Status[FREE]";
	err_msg += " ID[" + pendingTransaction.getLocalId() + "]";
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
	           "WRK", 36, "(dispatch)"+err_msg);
}

// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
idRequest.requestType = 13;
// Allocate the memory

idRequest.payload = new StatusPayload();
((StatusPayload) idRequest.payload).localId = pendingTransaction.getLocalId();
((StatusPayload) idRequest.payload).replyCode = this.replyCodes[submitRequest.getStatus()];
((StatusPayload) idRequest.payload).extra = submitRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
if (results == -1)
{
	if (context.isLogEnabled(logger, 148)) {
	    context.log(logger,"ON_SVR_SUBMIT_BINARY",
		               "FTL", 148, "");
	    }	
	return 4;
}
if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
	context.log(logger,"ON_SVR_SUBMIT_BINARY",
                   "OK", DISPATCHER_ON_OK, "");
}

return new CallResult(results,pendingTransaction.getUserData());
}
		/**
		 * Answers a subscription reply. The pending entry must be type 1 and its subscription must
		 * still be in state 1. Accepted statuses (8, 10, 1) move it to state 2 and register it by
		 * remote id. Any other status releases the local subscription id. The client is sent a
		 * type 6 confirmation in both cases.
		 */
		Object subscribe(SubscribeRequest2 subRequest, long slot) {
// Get the slot and the state
ContextSlot context = contexts[(int)slot];
ContextState csp = context.contextState;
this.decrementActive(csp);
long status;
synchronized (csp) {
status = csp.status;
}
if ((status != 2) && (status != 3)) {
if (context.isLogEnabled(logger, 151)) {
    context.log(logger,"ON_SVR_SUBSCRIBE",
                   "FTL", 151, "");
}
return 0;
}

int seq_nbr = subRequest.getSequenceNumber();
// Check for subscription request (type 1)
PendingRequest2 pending = pendingAt(csp, seq_nbr);
// Only type 1 entries are subscriptions. A different type under this sequence number means the
// reply does not belong here.
if ((pending == null) || (pending.type != 1)
    || !isIndex(replyCodes, subRequest.getStatus())) {
// Send a stop
String err_msg = "";
if (pending == null) {
          err_msg = "Sequence_Number[" + seq_nbr + "]";
}
else {
	  err_msg = "Sequence_Number[" + seq_nbr + "]";
          err_msg += " Request_type[" + pending.type + "]";
}
if (context.isLogEnabled(logger, 169)) {
	  context.log(logger,"ON_SVR_SUBSCRIBE",
	                   "FTL", 169, err_msg);
}
return new StopResult();
}

// See if the corresponding pending request is still here
Subscription subscription
	                 = (Subscription)pending.payload;

synchronized(csp) {
	// Clear the pending request buffer
	csp.pendingRequests[seq_nbr] = null;
}
// This should never happen since the request should be valid
if (subscription == null) {
             if (context.isLogEnabled(logger, 172)) {
                    context.log(logger, "ON_SVR_SUBSCRIBE",
		                      "FTL", 172, "");
}
             return 0;
}
// A subscription that is no longer in state 1 is left untouched, and nothing is sent to the
// client.
if (subscription.getState() != 1) {
             if (context.isLogEnabled(logger, 162)) {
                    context.log(logger, "ON_SVR_SUBSCRIBE",
	         	                "FTL", 162, "");
}
             return 0;
}

// Extract the remote subscription_id
long remoteId = subRequest.getSubscriptionId();
subscription.setRemoteId(remoteId);
// The remote id and remote state are set before the status is examined, so a rejected subscription
// keeps them as well.
subscription.setRemoteState(1L);
int type = subRequest.getStatus();
if ((type == 8) || (type == 10) || (type == 1)) {
	if (context.isLogEnabled(logger, 163)) {
	              String err_msg = "Remote_Id["+ remoteId + "]";
	              err_msg += " Local_Id["+ subscription.getLocalId() + "]";
	              context.log(logger,"ON_SVR_SUBSCRIBE",
	                          "OK", 163, "Request Accepted "+err_msg);
	}
	subscription.setState(2);
        synchronized(csp) { 
	             // Save the remote subscription ID
	             csp.remoteSubscriptions.put(new Integer((int)remoteId),subscription);
	}
}
else {
if (context.isLogEnabled(logger, 166)) {
	             context.log(logger,"ON_SVR_SUBSCRIBE",
	                         "KO", 166, "Request Rejected Local_Id["+subscription.getLocalId()+"]");
}
      // On rejection the local id goes back to the pool, but the client still receives that id in
      // the confirmation below.
      csp.subscriptionIds.release((int)subscription.getLocalId());
}
// Send the confirmation to the client application
IdRequest idRequest = new IdRequest();
idRequest.contextHandle = csp.handle;
idRequest.requestType = 6;

// Allocate the memory

idRequest.payload = new TransactionPayload();
((TransactionPayload) idRequest.payload).subscriptionId = subscription.getLocalId();
((TransactionPayload) idRequest.payload).replyCode = this.replyCodes[subRequest.getStatus()];
((TransactionPayload) idRequest.payload).extra = subRequest.getExtra();
long results;
synchronized (callbackQueue)
{
	// Send the message
	results =  callbackQueue.enqueue(idRequest);
}
if (results == -1)
{
	if (context.isLogEnabled(logger, 148)) {
	      context.log(logger,"ON_SVR_SUBSCRIBE",
	                  "FTL", 148, "");
	}
	return 4;
}

// Unlike the submit handlers, this path writes no OK log line on success.
return new CallResult(results,subscription.getUserData());
}
		/**
		 * Delivers a data notification for a subscription the server already accepted. The
		 * subscription is found by its remote id. This handler does not touch the active count.
		 */
		Object notifyRemoteData(NotifyDataRequestAlt notifyRequest, long slot) {
		// Get the slot and the state
		ContextSlot context = contexts[(int)slot];
		ContextState csp = context.contextState;
		long status;
		synchronized (csp) {
		status = csp.status;
		}
		if ((status != 2) && (status != 3)) {
		if (context.isLogEnabled(logger, 151)) {
		    context.log(logger,"ON_SVR_NOTIFY_DATA",
		                   "FTL", 151, "");
		}
		return 0;
		}

		// The id is narrowed to int to match the Integer keys stored by subscribe. An id that does
		// not fit int maps to another key.
		int nr_subscription_id = (int)notifyRequest.getSubscriptionId();

		/* See if its in the list */
		Subscription subscription;
		synchronized(csp) {
		  subscription
		    = (Subscription)csp.remoteSubscriptions.get(new Integer(nr_subscription_id));
		}
		// An unknown remote id is logged and dropped with result 0, and no StopResult is returned.
		if (subscription == null) {
		if (context.isLogEnabled(logger, 165)) {
		    String err_msg = "Remote_subscription_id["
		                          + notifyRequest.getSubscriptionId()+"]";
		    context.log(logger,"ON_SVR_NOTIFY_DATA",
		                "FTL", 165, err_msg);
		}
		return 0;
		}

		// Build the request
		IdRequest idRequest = new IdRequest();
		idRequest.contextHandle = csp.handle;
		// Type 14 carries a class name and a value. The variant with a payload uses type 9 and
		// carries raw data instead.
		idRequest.requestType = 14;

		//Set the payload of the IdRequest
		idRequest.payload = new ClassTypeData();
                ((ClassTypeData) idRequest.payload).subscriptionId = subscription.getLocalId();
		((ClassTypeData) idRequest.payload).remoteId = notifyRequest.getRemoteId();
		((ClassTypeData) idRequest.payload).className = notifyRequest.getClassName();
		((ClassTypeData) idRequest.payload).value = notifyRequest.getValue();
		long results;
		synchronized (callbackQueue)
		{
			// Send the message
			results =  callbackQueue.enqueue(idRequest);
		}
		if (results == -1)
		{
			if (context.isLogEnabled(logger, 148)) {
			    context.log(logger,"ON_SVR_NOTIFY_DATA",
			                "FTL", 148, "");
			}
			return 4;
		}
		if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
			context.log(logger,"ON_SVR_NOTIFY_DATA",
		                   "OK", DISPATCHER_ON_OK, "");
		}
		return new CallResult(results,subscription.getUserData());
	}
		/**
		 * Same lookup and checks as notifyRemoteData, but the notification is forwarded as a type
		 * 9 message carrying a data payload.
		 */
		Object notifyRemoteDataWithPayload(NotifyDataRequest notifyWithPayloadRequest, long slot) {
		// Get the slot and the state
		ContextSlot context = contexts[(int)slot];
		ContextState csp = context.contextState;
		long status;
		synchronized (csp) {
		status = csp.status;
		}
		if ((status != 2) && (status != 3)) {
		if (context.isLogEnabled(logger, 151)) {
		    context.log(logger,"ON_SVR_NOTIFY_DATA",
		                   "FTL", 151, "");
		}
		return 0;
		}

		int nr_subscription_id = (int)notifyWithPayloadRequest.getSubscriptionId();

		/* See if its in the list */
		Subscription subscription;
		synchronized(csp) {
		  subscription
		    = (Subscription)csp.remoteSubscriptions.get(new Integer(nr_subscription_id));
		}
		if (subscription == null) {
		if (context.isLogEnabled(logger, 165)) {
		    String err_msg = "Remote_subscription_id["
		                          + notifyWithPayloadRequest.getSubscriptionId()+"]";
		    context.log(logger,"ON_SVR_NOTIFY_DATA",
		                "FTL", 165, err_msg);
		}
		return 0;
		}

		// Build the request
		IdRequest idRequest = new IdRequest();
		idRequest.contextHandle = csp.handle;
		idRequest.requestType = 9;

		//Set the payload of the IdRequest
		idRequest.payload = new ClassNameData();
                ((ClassNameData) idRequest.payload).subscriptionId = subscription.getLocalId();
		((ClassNameData) idRequest.payload).remoteId = notifyWithPayloadRequest.getRemoteId();
		((ClassNameData) idRequest.payload).className = notifyWithPayloadRequest.getClassName();
		((ClassNameData) idRequest.payload).data = notifyWithPayloadRequest.getData();
		long results;
		synchronized (callbackQueue)
		{
			// Send the message
			results =  callbackQueue.enqueue(idRequest);
		}
		if (results == -1)
		{
			if (context.isLogEnabled(logger, 148)) {
			    context.log(logger,"ON_SVR_NOTIFY_DATA",
			                "FTL", 148, "");
			}
			return 4;
		}
		if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
			context.log(logger,"ON_SVR_NOTIFY_DATA",
		                   "OK", DISPATCHER_ON_OK, "");
		}
		return new CallResult(results,subscription.getUserData());
	}
		/**
		 * Forwards a change in subscription status as a type 4 message. This handler checks
		 * neither the context status nor the active count. It only requires a known remote id and
		 * a status that indexes marketStatusCodes.
		 */
		Object subscribeStatus(SubscribeStatusRequest statusRequest, long slot) {
		// Get the slot and the state
		ContextSlot context = contexts[(int)slot];
		ContextState csp = context.contextState;
                int nr_subscription_id = (int)statusRequest.getSubscriptionId();
		/* See if its in the list */
		Subscription subscription;
		synchronized(csp) {
		  subscription
		    = (Subscription)csp.remoteSubscriptions.get(new Integer(nr_subscription_id));
		}
		if (subscription == null) {
		if (context.isLogEnabled(logger, 164)) {
		    String err_msg = "Remote_Subscription_ID["+
		                          nr_subscription_id+"]";
		    context.log(logger,"ON_SVR_SUBSCRIBE_STATUS",
		                "FTL", 164,
		                err_msg);
		}
		return 0;
		}
		long subscriptionStatus = statusRequest.getSubscriptionStatus();
		// The status is checked as a long before being cast to int for the lookup below. Without
		// this, an out-of-range value would throw on the array access.
		if (!isIndex(marketStatusCodes, subscriptionStatus)) {
		if (context.isLogEnabled(logger, 164)) {
		    context.log(logger,"ON_SVR_SUBSCRIBE_STATUS",
		                "FTL", 164,
		                "Subscription_status[" + subscriptionStatus + "]");
		}
		return 0;
		}
		// Build the request
		IdRequest idRequest = new IdRequest();
		synchronized(csp) { 
		      // The handle is read under the lock here, while the other handlers read it without
		      // locking.
		      idRequest.contextHandle = csp.handle;
		}
		idRequest.requestType = 4;
		idRequest.payload = new SubscriptionValuePayload();
		((SubscriptionValuePayload) idRequest.payload).subscriptionId = subscription.getLocalId();
                ((SubscriptionValuePayload) idRequest.payload).statusCode = marketStatusCodes[(int)statusRequest.getSubscriptionStatus()];

		long results;
		synchronized (callbackQueue)
		{
			// Send the message
			results =  callbackQueue.enqueue(idRequest);
		}
		if (results == -1)
		{
			if (context.isLogEnabled(logger, 148)) {
			    context.log(logger,"ON_SVR_SUBSCRIBE_STATUS",
		                  "FTL", 148, "");
			}
			return 4;
		}
		if (context.isLogEnabled(logger, DISPATCHER_ON_OK)) {
			// This success line is tagged KO with the OK code, unlike the other handlers.
			context.log(logger,"ON_SVR_SUBSCRIBE_STATUS",
		              "KO", DISPATCHER_ON_OK, "");
		}
		return new CallResult(results,subscription.getUserData());
	}
		/**
		 * Answers an inquire reply. The pending entry must be type 2. Accepted statuses (8, 10, 1)
		 * register the record by remote id in remoteInquires. Any other status releases the local
		 * inquire id. The client is sent a type 8 confirmation in both cases.
		 */
		Object inquireResponse(InquireResponse inquireRresponse, long slot) {
		// Get the slot and the state
		ContextSlot context = contexts[(int)slot];
		ContextState csp = context.contextState;
		this.decrementActive(csp);
		long status;
		synchronized (csp) {
		status = csp.status;
		}
		if ((status != 2) && (status != 3)) {
		if (context.isLogEnabled(logger, 151)) {
		    context.log(logger,"ON_SVR_INQUIRE_RESP",
		                   "FTL", 151, "");
		}
		return 0;
		}

		int seq_nbr = inquireRresponse.getSequenceNumber();
		// Check for inquire request (type 2)
		PendingRequest2 pending = pendingAt(csp, seq_nbr);
                if ((pending == null) || (pending.type != 2)
                    || !isIndex(replyCodes, inquireRresponse.getStatus())) {
		// Send a stop
		if (context.isLogEnabled(logger, 170)) {
		        String err_msg = "";
		        if (pending == null) {
			          err_msg = "Sequence_Number[" + seq_nbr + "]";
		        }
                        else {
			          err_msg = "Sequence_Number[" + seq_nbr + "]";
			          err_msg += " Request_type[" + pending.type + "]";
		        }
	                context.log(logger,"ON_SVR_INQUIRE_RESP",
	                           "FTL", 170, err_msg);
		}
                return new StopResult();
                }

		// See if the corresponding pending request is still here
		InquireRecord inquireRecord
			                        = (InquireRecord)pending.payload;
                synchronized(csp) {
		           // Clear the pending request buffer
		           csp.pendingRequests[seq_nbr] = null;
}
		// This should never happen since the request should be valid
		if (inquireRecord == null) {
		             if (context.isLogEnabled(logger, 171)) {
		                    context.log(logger, "ON_SVR_INQUIRE_RESP",
			                      "FTL", 171, "");
		}
		             return 0;
		}

		// Extract the remote inquire id
                long remoteId = inquireRresponse.getInquireId();
		inquireRecord.setRemoteId(remoteId);
		// The remote state becomes 1 even when the status is a rejection.
		inquireRecord.setRemoteState(1);
		int type = inquireRresponse.getStatus();
		if ((type == 8) || (type == 10) || (type == 1)) {
	              if (context.isLogEnabled(logger, 173)) {
	            
	                      String err_msg = "Remote_Id["+remoteId+"]";
			      err_msg += " Local_Id["+inquireRecord.getLocalId()+"]";
	                      context.log(logger,"ON_SVR_INQUIRE_RESP",
	                          "OK", 173, err_msg);
	              }
	              synchronized(csp) {
			      // Add the entry to the remote array
			      csp.remoteInquires.put(new Integer((int)remoteId),inquireRecord);
		      }
                }
		else {
	              if (context.isLogEnabled(logger, 174)) {
	                    context.log(logger,"ON_SVR_INQUIRE_RESP",
	                          "KO", 174, "Local_Id["+inquireRecord.getLocalId()+"]");
		      }
		      int localId = (int)inquireRecord.getLocalId();
                      synchronized(csp){
			      // A rejected inquire's local id is released under the context lock, while
			      // subscribe releases its id without locking.
			      csp.inquireIds.release(localId);
		      }
                }

		// Send the confirmation to the client application
		IdRequest idRequest = new IdRequest();
		idRequest.contextHandle = csp.handle;
		idRequest.requestType = 8;

		// Allocate the memory
		idRequest.payload = new InquireData();
		((InquireData) idRequest.payload).localId = inquireRecord.getLocalId();
		((InquireData) idRequest.payload).replyCode = this.replyCodes[inquireRresponse.getStatus()];
		((InquireData) idRequest.payload).extra = inquireRresponse.getExtra();
		long results;
		synchronized (callbackQueue)
		{
			// Send the message
			results =  callbackQueue.enqueue(idRequest);
		}
		if (results == -1)
		{
			if (context.isLogEnabled(logger, 148)) {
     		          context.log(logger,"ON_SVR_INQUIRE_RESP",
	                       "FTL", 148, "");
}
			return 4;
		}

		return new CallResult(results,inquireRecord.getUserData());
	}
		/**
		 * Returns null for a negative or too-large sequence number, so callers can treat an
		 * out-of-range number like an empty slot.
		 */
		private static PendingRequest2 pendingAt(ContextState csp, int seq) {
		if ((seq < 0) || (seq >= csp.pendingRequests.length)) {
			return null;
		}
		return csp.pendingRequests[seq];
	}
		/**
		 * True when index is a valid position in codes. For example, with 12 codes, 0 through 11
		 * pass and 12 or -1 fail.
		 */
		private static boolean isIndex(int[] codes, long index) {
		return (index >= 0) && (index < codes.length);
	}
	}
