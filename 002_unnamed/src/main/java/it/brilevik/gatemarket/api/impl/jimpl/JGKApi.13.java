package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.GKApi;

public class JGKApi implements GKApi {

	RedimArray callbackDataHandles;

	int[] marketReplyDecoder;

	Tracer apiTracer;
	int defaultTraceLevel;

	GKI_ContextManager[] contextManagerHandles;


	boolean apiInizialized;

	int GKI_DisconnectionResponseHandler(GKFDisconnectionResponsePacketBody msgBody, long contextId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException {

		long status;

		GKI_ContextManager gkiContextManager = contextManagerHandles[(int)contextId];
		GKI_Context gkiContext = gkiContextManager.context;

		synchronized (gkiContext){
			status = gkiContext.Status;
		}

		synchronized (gkiContext){
			gkiContext.PendingRequest = 0L;
		}

		// A disconnection reply is only expected while the context status is 3; in any other
		// status it is a fatal protocol event and no callback is produced.
		if (status != 3L){
			if (gkiContextManager.checkContextTrace(apiTracer, 183))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_DISCONNECT", "FTL", 183, "");
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		long requestSNOnContext;

		synchronized (gkiContext){
			requestSNOnContext = gkiContext.RequestSN;
		}

		// A disconnection reply whose RequestSN differs from the context's current RequestSN is
		// treated as a protocol fault: status is reset to 0 and a market status notification is
		// raised instead of a callback.
		if (msgBody.getRequestSN() != requestSNOnContext){
			synchronized (gkiContext){
				gkiContext.Status =  0L;
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		int marketReply = msgBody.getMarketReply();

		if (!isKnownMarketReply(marketReply)){
			synchronized (gkiContext){
				gkiContext.Status =  0L;
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		// Replies 8, 10 and 1 count as acceptance and move the context to status 0; every other
		// known reply is a rejection and moves it to status 2.
		if (marketReply == 8 ||
				marketReply == 10 ||
				marketReply == 1) {

			synchronized (gkiContext){
				gkiContext.Status =  0L;
			}

			if (gkiContextManager.checkContextTrace(apiTracer, 353))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_DISCONNECT", "OK", 353, "Request Accepted");
		}
		else{
			synchronized (gkiContext){
				gkiContext.Status =  2L;
			}

			if (gkiContextManager.checkContextTrace(apiTracer, 354))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_DISCONNECT", "KO", 354, "Request Rejected");
		}

		GKI_CallbackData gkiCallbackData = new GKI_CallbackData();

		synchronized (gkiContext){
			gkiCallbackData.Context = gkiContext.context;
		}

		gkiCallbackData.NotificationType = 2;


		gkiCallbackData.ResponseData = new GKI_DisconnectionResponse();

		((GKI_DisconnectionResponse)gkiCallbackData.ResponseData).MarketReply = marketReplyDecoder[marketReply];
		((GKI_DisconnectionResponse)gkiCallbackData.ResponseData).Specification = msgBody.getSpecification();


		long callbackDataId;

		synchronized (callbackDataHandles){
			callbackDataId = callbackDataHandles.put(gkiCallbackData);
		}

		// A put result of -1 means no callback slot was free; the handler then returns 4 and the
		// user never receives the disconnection result.
		if (callbackDataId == -1){
			if (gkiContextManager.checkContextTrace(apiTracer, 148))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_DISCONNECT", "FTL", 148, "");

			return 4;
		}
		else {

			long userData;

			synchronized (gkiContext){
				userData = gkiContext.UserData;
			}

			// The callback is delivered by throwing: the exception carries the slot index in
			// callbackDataHandles and the context's user data, so the caller can dispatch the
			// callback outside this handler.
			throw new GKI_ThrowCallbackException(callbackDataId,userData);
		}
	}


	int GKI_CreateTransactionSubscribeResponseHandler (GKFCreateTransactionSubscribeResponsePacketBody msgBody, long contextId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException {
		GKI_Subscription gkiSubscription = null;
		GKI_Transaction gkiTransaction = null;
		long status;

		GKI_ContextManager gkiContextManager = contextManagerHandles[(int)contextId];
		GKI_Context gkiContext = gkiContextManager.context;

		// The pending request count is decremented before any validation, so a reply that is later
		// rejected still releases its pending slot.
		decremenPendingRequest(gkiContext);

		synchronized (gkiContext){
			status = gkiContext.Status;
		}

		if (status != 2L && status != 3L){
			// Handling continues only while the context status is 2 or 3; any other status drops
			// the reply with return 0 and no callback.
			if (gkiContextManager.checkContextTrace(apiTracer, 151))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 151, "");
			return 0;
		}

		int requestSN = msgBody.getRequestSN();

		GKI_Request gkiRequest = null;
		// requestSN comes from the market message and is bounds-checked before indexing
		// RequestIndex; an out-of-range value is handled as if no request were registered.
		if (requestSN >= 0 && requestSN < gkiContext.RequestIndex.length)
			gkiRequest = gkiContext.RequestIndex[requestSN];

		if (gkiRequest == null || gkiRequest.type != 1){
			String trText = "";

			if (gkiRequest == null)
				trText+="Sequence_Number[" + requestSN + "]";
			else
				trText+="Sequence_Number[" + requestSN + "]" + "Request_type[" + gkiRequest.type + "]";

			if (gkiContextManager.checkContextTrace(apiTracer, 169))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 169, trText);

			throw new GKI_ThrowMarketStatusNotificationException();
		}

		gkiSubscription = (GKI_Subscription)gkiRequest.RequestData;

		synchronized (gkiContext){
			// The request slot is cleared as soon as the request is matched, so a duplicate reply
			// with the same sequence number fails the lookup above.
			gkiContext.RequestIndex[requestSN] = null;
		}

		if (gkiSubscription == null) {
			if (gkiContextManager.checkContextTrace(apiTracer,172))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 172, "");
			return 0;
		}

		if ( gkiSubscription.getStatus() != 1L) {
			if (gkiContextManager.checkContextTrace(apiTracer,162))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 162, "");
			return 0;
		}

		long localTrundId = gkiSubscription.getLocalTransactionId();

		synchronized (gkiContext){
			gkiTransaction = (GKI_Transaction)gkiContext.TransactionIndex.get((int)localTrundId);
		}

		if (gkiTransaction == null) {
			if (gkiContextManager.checkContextTrace(apiTracer,184))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 184, "");
			return 0;
		}

		int marketReply = msgBody.getMarketReply();

		// marketReply is used later as an index into marketReplyDecoder, so a value outside that
		// table is rejected here and is never used to index it.
		if (!isKnownMarketReply(marketReply)) {
			if (gkiContextManager.checkContextTrace(apiTracer,166))
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SUBSCRIBE", "KO", 166, "");
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		long remoteId = msgBody.getTransactionID();

		// The remote ID and validity are set on the transaction even when the subscription is
		// rejected; only accepted replies register it for notifications under its remote ID.
		gkiTransaction.setRemoteID(remoteId);

		if (marketReply == 8 || marketReply == 10 ||
				marketReply == 1) {
			gkiTransaction.setValidity(1L);
		}
		else{
			gkiTransaction.setValidity(0L);
		}

		gkiTransaction.setStatus(1L);


		if (gkiContextManager.checkContextTrace(apiTracer,36)){
			String trText = "Status[FREE]"+ " ID[" + gkiTransaction.getLocalID() + "]";
			gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SUBSCRIBE", "WRK", 36, trText);
		}

		synchronized (gkiContext){
			if (marketReply == 8 || marketReply == 10 ||
					marketReply == 1)
				gkiContext.TransactionNotificationIndex.put (new Integer((int)remoteId),gkiTransaction);
		}


		long remoteSubscriptionId = msgBody.getSubscriptionID();

		gkiSubscription.setRemoteID(remoteSubscriptionId);
		// Validity 1 is set on the subscription in both outcomes; acceptance is shown by status 2
		// and by registration in SubscribeNotificationIndex.
		gkiSubscription.setValidity(1L);

		if (marketReply == 8 || marketReply == 10 ||
				marketReply == 1) {

			if (gkiContextManager.checkContextTrace(apiTracer,167)){
				String trText = "Local_Id[" + localTrundId + "]";
				trText += " Remote_Id[" + remoteId + "]";
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SUBSCRIBE", "OK", 167, trText);
			}

			if (gkiContextManager.checkContextTrace(apiTracer,163)){
				String trText = "Local_Id[" + gkiSubscription.getLocalID() + "]";
				trText += "Remote_Id[" + remoteSubscriptionId + "]";
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "OK", 163, trText);
			}

			gkiSubscription.setStatus(2L);
			synchronized (gkiContext){
				gkiContext.SubscribeNotificationIndex.put(new Integer((int) remoteSubscriptionId), gkiSubscription);
			}
		}
		else{
			if (gkiContextManager.checkContextTrace(apiTracer,166))
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SUBSCRIBE", "KO", 166, "");
			// On rejection the subscription is removed from SubscriptionIndex, but the callback
			// below still reports its local ID.
			gkiContext.SubscriptionIndex.remove((int)gkiSubscription.getLocalID());
		}

		GKI_CallbackData gkiCallbackData = new GKI_CallbackData();


		gkiCallbackData.Context = gkiContext.context;
		gkiCallbackData.NotificationType = 6;

		gkiCallbackData.ResponseData = new GKI_SubscribeResponse();

		((GKI_SubscribeResponse)gkiCallbackData.ResponseData).SubscriptionID = gkiSubscription.getLocalID();
		((GKI_SubscribeResponse)gkiCallbackData.ResponseData).MarketReply = marketReplyDecoder[marketReply];
		((GKI_SubscribeResponse)gkiCallbackData.ResponseData).Specification = msgBody.getSpecification();


		long callbackdataArrayIndex;

		synchronized (callbackDataHandles){
			callbackdataArrayIndex = callbackDataHandles.put(gkiCallbackData);
		}

		if (callbackdataArrayIndex == -1){
			if (gkiContextManager.checkContextTrace(apiTracer, 148))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SUBSCRIBE", "FTL", 148, "");
			return 4;
		}
		else {
			// The callback carries the subscription's user data, not the context's user data.
			throw new GKI_ThrowCallbackException(callbackdataArrayIndex,gkiSubscription.getUserData());
		}
	}

	int GKI_SetNotificationPeriodResponseHandler(GKFSetNotificationPeriodResponsePacketBody msgBody, long contextId) throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException {
		GKI_Subscription gkiSubscription = null;
		long status;

		GKI_ContextManager gkiContextManager = contextManagerHandles[(int)contextId];
		GKI_Context gkiContext = gkiContextManager.context;

		decremenPendingRequest(gkiContext);

		synchronized (gkiContext){
			status = gkiContext.Status;
		}

		if (status != 2L && status != 3L){
			if (gkiContextManager.checkContextTrace(apiTracer,151)){
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 151, "");
			}
			return 0;
		}

		int requestSN = msgBody.getRequestSN();

		GKI_Request gkiRequest = null;
		if (requestSN >= 0 && requestSN < gkiContext.RequestIndex.length)
			gkiRequest = gkiContext.RequestIndex[requestSN];

		// A notification period reply must match a request registered with type 1, the same type
		// that the subscribe reply expects.
		if (gkiRequest == null || gkiRequest.type != 1){
			if (gkiContextManager.checkContextTrace(apiTracer,169)){
				String trText = "";
				if (gkiRequest == null)
					trText += "Sequence_Number["+requestSN+"]";
				else
					trText += "Sequence_Number["+requestSN+"]" + " Request_type["+gkiRequest.type+"]";
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 169, trText);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		gkiSubscription = (GKI_Subscription)gkiRequest.RequestData;

		synchronized (gkiContext){
			gkiContext.RequestIndex[requestSN] = null;
		}

		if  (gkiSubscription == null) {
			if (gkiContextManager.checkContextTrace(apiTracer,172))
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 172, "");
			return 0;
		}

		int marketReply = msgBody.getMarketReply();

		if (!isKnownMarketReply(marketReply)) {
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		// The period status is reset to 0 whether the market accepted or rejected the change; the
		// outcome reaches the user only through MarketReply.
		gkiSubscription.setPeriodStatus(0L);

		GKI_CallbackData gkiCallbackData = new GKI_CallbackData();

		gkiCallbackData.Context = gkiContext.context;
		gkiCallbackData.NotificationType = 11;

		gkiCallbackData.ResponseData = new GKI_SetNotificationPeriodResponse();

		((GKI_SetNotificationPeriodResponse)gkiCallbackData.ResponseData).SubscriptionID = gkiSubscription.getLocalID();
		((GKI_SetNotificationPeriodResponse)gkiCallbackData.ResponseData).MarketReply = marketReplyDecoder[marketReply];
		((GKI_SetNotificationPeriodResponse)gkiCallbackData.ResponseData).Specification = msgBody.getSpecification();

		long callbackdataArrayIndex;

		synchronized (callbackDataHandles){
			callbackdataArrayIndex = callbackDataHandles.put(gkiCallbackData);
		}
		if (callbackdataArrayIndex == -1){
			if (gkiContextManager.checkContextTrace(apiTracer, 148))
				gkiContextManager.ContextTrace (apiTracer, "ON_SVR_SET_NOTIFICATION_PERIOD", "FTL", 148, "");
			return 4;
		}
		else{
			if (gkiContextManager.checkContextTrace(apiTracer,185))
				gkiContextManager.ContextTrace (apiTracer,"ON_SVR_SET_NOTIFICATION_PERIOD", "OK", 185, "");
			throw new GKI_ThrowCallbackException(callbackdataArrayIndex,gkiSubscription.getUserData());
		}

	}

	private boolean isKnownMarketReply(int marketReply) {
		// This is the range check that makes marketReplyDecoder[marketReply] safe in every
		// handler.
		return marketReply >= 0 && marketReply < marketReplyDecoder.length;
	}

	@Override
	protected void finalize() throws Throwable {
		// The tracer is closed when the object is finalized, so tracing through this instance must
		// not be used after that point.
		apiTracer.close();
		super.finalize();
	}

	public int multiReceive(long contextId, int msTimeOut,
							int[] callbackEventType) {

		String traceText = "multiReceive", trText;

		if (!apiInizialized){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 101)) {
				apiTracer.appendLog(defaultTraceLevel, traceText, 101, "");
			}
			// Returns 5 when the API has not been initialized; no context is looked up.
			return 5;
		}

		GKI_ContextManager gkiContextManager;
		GKI_Context gkiContext = null;

		// An out-of-range or null context entry is turned into return 7 here instead of an
		// exception escaping to the caller.
		try {
			gkiContextManager = contextManagerHandles[(int)contextId];
			gkiContext = gkiContextManager.context;
		 } catch (IndexOutOfBoundsException ioobe){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 122)) {
				apiTracer.appendLog(defaultTraceLevel,traceText, 122,"");
			}
			return 7;
		} catch (NullPointerException npe){
			if (apiTracer.checkAppendLog(defaultTraceLevel,123)) {

				apiTracer.appendLog(defaultTraceLevel, traceText, 123,"");
			}
			return 7;
		}

		if (gkiContextManager.traceLevel == 4){
		}

		try {
			// UseContextPrologue gives exclusive use of the context and throws GKI_BusyException
			// when it is already in use, which yields return 11; every path past this point must
			// reach the epilogue in the finally block.
			gkiContextManager.UseContextPrologue();
		} catch (GKI_BusyException gkie) {
			if (apiTracer.checkAppendLog(defaultTraceLevel, 124)) {
					apiTracer.appendLog(defaultTraceLevel, traceText, 124, "");
			}
			return 11;
		}

		try {

		if (gkiContext == null){
			if (apiTracer.checkAppendLog(defaultTraceLevel, 125)) {
				trText = "context[" + contextId + "]";
				apiTracer.appendLog(defaultTraceLevel, traceText, 125, trText);
			}
			return 7;
		}

		try {
			// callbackEventType[0] is written only when a receive completes; on a busy or
			// interrupted wait the caller's value stays as it was and the method still returns 0.
			callbackEventType[0] = gkiContext.gkf.GKFMultiRecv(msTimeOut);
		} catch (GKFBusyException bex) {
			// busy: nothing received, result slot left unchanged
		} catch (GKFWaitInterruptedException wie){
			// interrupted wait: nothing received, result slot left unchanged
		}

		} finally {
			gkiContextManager.UseContextEpilogue();
		}

		return (0);
	}


}
