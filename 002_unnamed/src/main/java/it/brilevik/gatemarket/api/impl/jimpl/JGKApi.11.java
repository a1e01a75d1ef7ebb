package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.api.japi.GKApi;

public class JGKApi implements GKApi {
	
	Tracer apiTracer ;
	GKI_ContextManager[] contextManagerHandles ;
	RedimArray callbackDataHandles;
	int[] 		statusDecoder;
	int[] 		marketReplyDecoder;


	/**
	 * Handles a connect response. It returns 0 when the response is ignored and 4 when the handle
	 * table is full. A notification is delivered only by throwing GKI_ThrowCallbackException.
	 */
	int GKI_ConnectionResponseHandler(GKFConnectionResponsePacketBody responseSnapshot,long contextID)
	throws GKI_ThrowCallbackException {

		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;

	long localStatus;
	synchronized(context) {
		localStatus = context.Status;
	}


		// Connection responses are processed only while the context is in status 1. Any other
		// state ends here with no notification.
		if ( localStatus != 1L ) {

		/*-------------------------
		//  Errore  ...
		//-------------------------*/
			if ( ctx_manager.checkContextTrace(apiTracer, 182) ) { // decido se svolgere l'if
			//	tutta la trace va fatta con questo modello :
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "FTL", 182, "");
			}
			return 0;
		}

	// ******************Analisi dei dati ricevuti  **************

	//-------------------------
	//	Recupero i dati dalla response
	//-------------------------
	int localMarketReply = responseSnapshot.getMarketReply();
	String  localSpecification = responseSnapshot.getSpecification();

	//-------------------------
	// Verifica se il RequestSN è corrispondente al RequestSN che avevo inviato a Market.
	//-------------------------
	long localRequestSN;
	synchronized(context) { localRequestSN = context.RequestSN; }
	long RequestSNTmp = responseSnapshot.getRequestSN() ;
	// A response whose sequence number differs from the one last sent is treated as a rejection:
	// the context goes back to 0 and the client gets reply 1 with the server's specification.
	if ( RequestSNTmp != localRequestSN ) { // errore request non approvata ...
		// la metto come "non connessa "
		synchronized(context) { context.Status = 0L;}
		//-------------------------
		//    Costruisco l'avviso di Connection Non Approved
		//-------------------------
		GKI_CallbackData cbData = new GKI_CallbackData();
	synchronized(context) {
		cbData.Context = context.context;
	}
		// Type 1 marks a connection response. Type 0 is a market status and type 3 a transaction
		// status.
		cbData.NotificationType = 1 ;
		((GKI_ConnectionResponse)cbData.ResponseData).MarketReply = 1 ;
		((GKI_ConnectionResponse)cbData.ResponseData).Specification = localSpecification;
		long localCallbackHandle;
		synchronized(callbackDataHandles) {
			// put returns -1 when the handle table cannot take another entry. The callers report
			// that as return code 4 and send no notification.
			localCallbackHandle = callbackDataHandles.put(cbData);
		}
		if (localCallbackHandle==-1){
			if ( ctx_manager.checkContextTrace(apiTracer, 148) ) { // decido se svolgere l'if
			//	tutta la trace va fatta con questo modello :
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "FTL", 148, "");
			}
			return 4; // overflow F
		}
		//-------------------------
		//        Chiamo la CallBack
		//-------------------------
		if ( ctx_manager.checkContextTrace(apiTracer, 354) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "KO", 354, "SN incorrect");
		}
		// A handler passes a ready notification upward by throwing. The handle names the entry
		// just stored in callbackDataHandles, and the caller dispatches it with this user data.
		throw new GKI_ThrowCallbackException(localCallbackHandle,context.UserData);

	}

	// Replies 8, 10 and 1 move the context to status 2 and start the send timer. Any other reply
	// drops the context back to 0, and the client is still told the reply.
	if ( localMarketReply == 8 ||  localMarketReply == 10 || localMarketReply == 1 ) { // risposta positiva dal server - connection accepted
		//-------------------------
		// Connessione accettata - faccio partire il timer
		//-------------------------
	synchronized(context) {
		context.Status = 2L;
	}
	//-------------------------
	//        Traccio e avvio timer
	//-------------------------
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "OK", 353, "Request Accepted");
		}
		// The send timer starts only after status 2 has been published, so a timer tick never sees
		// a context still in status 1.
		context.gkf.startSendTimer();

	} else {
		// risposta nagativa dal server
		synchronized(context) {
			context.Status = 0L;
		}
		if ( ctx_manager.checkContextTrace(apiTracer, 354) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "KO", 354, "Request Rejected");
		}
		// lascio comunque l'avviso di response al cliente
	}


		// This check runs after the status has already changed, so an unknown reply still leaves
		// the context connected or disconnected. Only the client notification is skipped.
		if ( !isIndexOf(marketReplyDecoder, localMarketReply) ) {
			if ( ctx_manager.checkContextTrace(apiTracer, 182) ) {
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "FTL", 182, "Market_Reply["+localMarketReply+"]");
			}
			return 0;
		}

		//-------------------------
		//    Costruisco l'avviso di Connection Response
		//-------------------------

			
			GKI_CallbackData cbData = new GKI_CallbackData();
		synchronized(context) {			
			cbData.Context = context.context;
		}
			cbData.NotificationType = 1;
			cbData.ResponseData = new GKI_ConnectionResponse();
			((GKI_ConnectionResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[localMarketReply];
			((GKI_ConnectionResponse)cbData.ResponseData).Specification = localSpecification;
			long localCallbackHandle;
			synchronized(callbackDataHandles){
				localCallbackHandle = callbackDataHandles.put(cbData);
			}
			if (localCallbackHandle==-1){
				if(ctx_manager.checkContextTrace(apiTracer,148)){ // decido se svolgere l'if
				//	tutta la trace va fatta con questo modello :
					ctx_manager.ContextTrace(apiTracer,"ON_SVR_CONNECT", "FTL", 148,"");
				}
				return 4; // overflow F
			}
		//-------------------------
		//        Chiamo la CallBack
		//-------------------------
		long userData;
		synchronized(context) {			
			userData = context.UserData;
		}
			throw new GKI_ThrowCallbackException(localCallbackHandle,userData);

		}


	/**
	 * Handles a market status notice. It uses the same return and throw contract as the connection
	 * handler and does not depend on the context status.
	 */
	int GKI_ConnectionStatusNotifyHandler(GKFConnectionStausMarketNotifyPacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException {

		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;

	//  decodifico i parametri :
		long localStatus = responseSnapshot.getStatus();
		// A status outside statusDecoder is dropped silently, with no trace and no notification.
		if ( !isIndexOf(statusDecoder, localStatus) ) {
			return 0;
		}
    //  avviso il cliente  :
			GKI_CallbackData cbData = new GKI_CallbackData();
			
		synchronized(context) {
			cbData.Context = context.context;
		}
			cbData.NotificationType = 0;
			cbData.ResponseData = new GKI_MarketStatusNotification();
			((GKI_MarketStatusNotification)cbData.ResponseData).Status=statusDecoder[(int)localStatus];
			//  calcolo il ID della callback per il dispatch
			long localCallbackHandle;
			synchronized(callbackDataHandles){
				localCallbackHandle = callbackDataHandles.put(cbData);
			}
			if (localCallbackHandle==-1){
				if(ctx_manager.checkContextTrace(apiTracer,148)){
					ctx_manager.ContextTrace(apiTracer,"ON_SVR_CONNECTION_STATUS", "FTL", 148,"");
				}
				return 4; // overflow F
			}

		//-------------------------
		//        Chiamo la CallBack
		//-------------------------
		long userData;
		synchronized(context) {			
			userData = context.UserData;
		}
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_CONNECT", "OK", 353, "Connection Status Received");
		}
			throw new GKI_ThrowCallbackException(localCallbackHandle,userData);

		}

	/**
	 * Handles a per-transaction status. It returns 0 for an unknown transaction or an unknown
	 * status code.
	 */
	int GKI_TransactionStatusNotifyHandler(GKFTransactionStatusNotifyPacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException {


		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;
	//-------------------------
	//  Recupero la transazione
	//-------------------------
	int  remote_transaction_id = (int)responseSnapshot.getTransactionID() ;
	Integer tIdH = new Integer(remote_transaction_id);
	GKI_Transaction	transaction;
	synchronized(context) {
		// Status notifications reach a transaction only through the index filled by the
		// create-transaction handlers. Unknown IDs are traced and ignored.
		transaction = (GKI_Transaction)context.TransactionNotificationIndex.get(tIdH);
	}
		//  Se non la trovo nell'indice non avviso il cliente
	if(transaction==null){
		if(ctx_manager.checkContextTrace(apiTracer,157)){
			String localParams = "Remote_Transaction_ID["+remote_transaction_id+"]";
			ctx_manager.ContextTrace(apiTracer,"ON_SVR_TRANSACTION_STATUS", "FTL", 157,localParams);
		}
			return 0;
	}

	//-------------------------
	//    Recupero e decodifico i parametri :
	//-------------------------
	long localStatus = responseSnapshot.getStatus();
	if ( !isIndexOf(statusDecoder, localStatus) ) {
		if(ctx_manager.checkContextTrace(apiTracer,157)){
			String localParams = "Remote_Transaction_ID["+remote_transaction_id+"] Status["+localStatus+"]";
			ctx_manager.ContextTrace(apiTracer,"ON_SVR_TRANSACTION_STATUS", "FTL", 157,localParams);
		}
		return 0;
	}

	//-------------------------
	//    Costruisco l'avviso di Transaction
	//-------------------------
	GKI_CallbackData cbData = new GKI_CallbackData();
	 synchronized(context) {
		cbData.Context = context.context;
	 }
		cbData.NotificationType = 3;
		cbData.ResponseData = new GKI_TransactionStatusNotification();
		((GKI_TransactionStatusNotification)cbData.ResponseData).Status = statusDecoder[(int)localStatus];
		((GKI_TransactionStatusNotification)cbData.ResponseData).TransactionID = transaction.getLocalID();
		long localCallbackHandle;

		synchronized(callbackDataHandles){
			localCallbackHandle = callbackDataHandles.put(cbData);
		}

		if (localCallbackHandle==-1){
			if(ctx_manager.checkContextTrace(apiTracer,148)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_TRANSACTION_STATUS", "FTL", 148,"");
			}
			return 4; // overflow F
		}
	//-------------------------
	//        Chiamo la CallBack
	//-------------------------
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_TRANSACTION_STATUS", "KO", 353, "");
		}
		// For transaction events the callback receives the transaction's own user data, not the
		// context's.
		throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());
	}


	/**
	 *  Decodifica le risposte di create_transaction ...
	 * @param responseSnapshot il Packet body memorizzato nel buffer di Context
	 * @param contextID ID Contesto
	 */
	int GKI_CreateTransactionSubmitResponseHandler(GKFCreateTransactionSubmitResponsePacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException{

		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;

	// The pending counter is decremented before the status check, so a response that arrives after
	// the context has left states 2 and 3 still settles its count.
	decremenPendingRequest(context);
	long localStatus;
	synchronized(context) {
		localStatus = context.Status;
	}
		// Submit responses are accepted only in status 2 or 3. Other states are traced with code
		// 151 and return 0.
		if ( localStatus != 2L && localStatus != 3L ) {
			if(ctx_manager.checkContextTrace(apiTracer,151)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 151,"");
			}
			return 0;
		}

	//-------------------------------
	//    Recupero la Request
	//-------------------------------
	GKI_Request	request;
	int localRequestSN;
	synchronized(context) {
		localRequestSN = responseSnapshot.getRequestSN();
	}
	request = findRequest(context, localRequestSN);
		// Only requests of type 0 carry a transaction in RequestData. Any other type, or a missing
		// request, is traced and signalled by exception, not by a return code.
		if ( request==null || request.type != 0 ) {
			String localParams="";
			if ( request == null ) {
				localParams+="Sequence_Number["+localRequestSN+"]";
			} else {
				localParams+="Sequence_Number["+localRequestSN+"]";
				localParams+=" Request_type["+request.type+"]";
			}
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 156,localParams);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}
		GKI_Transaction transaction = (GKI_Transaction)request.RequestData ;
		// The slot is cleared before the null check and the reply check below, so a request is
		// used once even when no notification follows.
		context.RequestIndex[localRequestSN] = null;  // libero la richesta

		if ( transaction == null ) {
			if(ctx_manager.checkContextTrace(apiTracer,184)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 184,"");
			}
			return 0;
		}

	/*-------------------------------
	//    recupero e decodifico i dati  :
	//-------------------------------*/
	int localMarketReply = responseSnapshot.getMarketReply();
	if ( !isIndexOf(marketReplyDecoder, localMarketReply) ) {
		if(ctx_manager.checkContextTrace(apiTracer,156)){
			ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 156,"Market_Reply["+localMarketReply+"]");
		}
		return 0;
	}
	long localTransactionID = responseSnapshot.getTransactionID() ;

/***********************
*   Aggiorno la transazione
*************************/
	transaction.setRemoteID(localTransactionID);

	// Replies 8, 10 and 1 count as success, the same set that accepts a connection. Any other
	// reply marks the transaction invalid, but the client is still notified.
	if ( localMarketReply == 8 || localMarketReply == 10 || localMarketReply == 1) {
	// risposta dal server  - OK
	transaction.setValidity(1L);
	} else {
	// risposta dal server  - KO
	transaction.setValidity(0L);
	}
	// Status 1 is traced just below as "FREE". It is set whatever the reply, so the transaction
	// can be reused.
	transaction.setStatus(1L);

	//-------------------------------
	//    traccio
	//-------------------------------
	if(ctx_manager.checkContextTrace(apiTracer,36)){
		String localParams = "Status[FREE]"+
		" Local_transaction_ID["+transaction.getLocalID()+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "WRK", 36,localParams);
	}
	if(ctx_manager.checkContextTrace(apiTracer,167)){
		String localParams = "Local_transaction_id["+transaction.getLocalID()+"]";
		localParams+=" Remote_transaction_id["+localTransactionID+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "WRK", 167,localParams);
	}

	//-------------------------------
	//    aggiungo la transazione nell'indice
	//-------------------------------

	synchronized(context) {
		// Only accepted submits (reply 8, 10 or 1) enter TransactionNotificationIndex under the
		// remote ID, so later status notifications reach only those transactions.
		if( localMarketReply==8 || localMarketReply==10 || localMarketReply==1 ) {
			context.TransactionNotificationIndex.put(new Long(localTransactionID),transaction);
		}
	}

	//-------------------------------
	//    costruisco il messaggio
	//-------------------------------
	GKI_CallbackData cbData = new GKI_CallbackData();
		cbData.Context = context.context;
		// Type 5 marks a text submit response. The binary handlers use 13 with the same payload
		// class.
		cbData.NotificationType = 5 ;
		cbData.ResponseData = new GKI_SubmitResponse();
		((GKI_SubmitResponse)cbData.ResponseData).TransactionID = transaction.getLocalID();
		((GKI_SubmitResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[localMarketReply];
		((GKI_SubmitResponse)cbData.ResponseData).Specification = responseSnapshot.getSpecification() ;
		long localCallbackHandle;
		synchronized(callbackDataHandles) {
			localCallbackHandle = callbackDataHandles.put(cbData);
		}
		if(localCallbackHandle==-1){
			if(ctx_manager.checkContextTrace(apiTracer,148)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_CONNECT", "FTL", 148,"");
			}
			return 4; // overflow F
		}
	//*************************************************
	//          Chiamo la CallBack
	//*************************************************
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT", "OK", 353, "");
		}
		throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());

	}

	/**
	 *  Decodifica le risposte di create_transaction ...
	 * @param responseSnapshot il Packet body memorizzato nel buffer di Context
	 * @param contextID ID Contesto
	 */
	int GKI_CreateTransactionSubmitBinaryResponseHandler(GKFCreateTransactionSubmitBinaryResponsePacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException{

		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;
	decremenPendingRequest(context);
	long localStatus;
	synchronized(context) {
		localStatus = context.Status;
	}
		// Submit responses are accepted only in status 2 or 3. Other states are traced with code
		// 151 and return 0.
		if ( localStatus != 2L && localStatus != 3L ) {
			if(ctx_manager.checkContextTrace(apiTracer,151)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 151,"");
			}
			return 0;
		}

	//-------------------------------
	//    Recupero la Request
	//-------------------------------
	GKI_Request	request;
	int localRequestSN;
	synchronized(context) {
		localRequestSN = responseSnapshot.getRequestSN();
	}
	request = findRequest(context, localRequestSN);
		if ( request==null || request.type != 0 ) {
			String localParams="";
			if ( request == null ) {
				localParams+="Sequence_Number["+localRequestSN+"]";
			} else {
				localParams+="Sequence_Number["+localRequestSN+"]";
				localParams+=" Request_type["+request.type+"]";
			}
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 156,localParams);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}
		GKI_Transaction transaction = (GKI_Transaction)request.RequestData ;
		// The request slot is released here, before any early return, so a repeated response with
		// the same sequence number fails the lookup and raises the market status exception.
		context.RequestIndex[localRequestSN] = null;  // libero la richesta

		if ( transaction == null ) {
			if(ctx_manager.checkContextTrace(apiTracer,184)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 184,"");
			}
			return 0;
		}

	/*-------------------------------
	//    recupero e decodifico i dati  :
	//-------------------------------*/
	int localMarketReply = responseSnapshot.getMarketReply();
	if ( !isIndexOf(marketReplyDecoder, localMarketReply) ) {
		if(ctx_manager.checkContextTrace(apiTracer,156)){
			ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 156,"Market_Reply["+localMarketReply+"]");
		}
		return 0;
	}
	long localTransactionID = responseSnapshot.getTransactionID() ;

/***********************
*   Aggiorno la transazione
*************************/
	transaction.setRemoteID(localTransactionID);

	// Replies 8, 10 and 1 count as success, the same set that accepts a connection. Any other
	// reply marks the transaction invalid, but the client is still notified.
	if ( localMarketReply == 8 || localMarketReply == 10 || localMarketReply == 1) {
	// risposta dal server  - OK
	transaction.setValidity(1L);
	} else {
	// risposta dal server  - KO
	transaction.setValidity(0L);
	}
	transaction.setStatus(1L);

	//-------------------------------
	//    traccio
	//-------------------------------
	if(ctx_manager.checkContextTrace(apiTracer,36)){
		String localParams = "Status[FREE]"+
		" Local_transaction_ID["+transaction.getLocalID()+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "WRK", 36,localParams);
	}
	if(ctx_manager.checkContextTrace(apiTracer,167)){
		String localParams = "Local_transaction_id["+transaction.getLocalID()+"]";
		localParams+=" Remote_transaction_id["+localTransactionID+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "WRK", 167,localParams);
	}

	//-------------------------------
	//    aggiungo la transazione nell'indice
	//-------------------------------

	synchronized(context) {
		// Only accepted submits (reply 8, 10 or 1) enter TransactionNotificationIndex under the
		// remote ID, so later status notifications reach only those transactions.
		if( localMarketReply==8 || localMarketReply==10 || localMarketReply==1 ) {
			context.TransactionNotificationIndex.put(new Long(localTransactionID),transaction);
		}
	}

	//-------------------------------
	//    costruisco il messaggio
	//-------------------------------
	GKI_CallbackData cbData = new GKI_CallbackData();
		cbData.Context = context.context;
		// Type 13 tells the client this answers a binary submit. The payload layout matches type
		// 5.
		cbData.NotificationType = 13 ;
		cbData.ResponseData = new GKI_SubmitResponse();
		((GKI_SubmitResponse)cbData.ResponseData).TransactionID = transaction.getLocalID();
		((GKI_SubmitResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[localMarketReply];
		((GKI_SubmitResponse)cbData.ResponseData).Specification = responseSnapshot.getSpecification() ;
		long localCallbackHandle;
		synchronized(callbackDataHandles) {
			localCallbackHandle = callbackDataHandles.put(cbData);
		}
		if(localCallbackHandle==-1){
			if(ctx_manager.checkContextTrace(apiTracer,148)){
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 148,"");
			}
			return 4; // overflow F
		}
	//*************************************************
	//          Chiamo la CallBack
	//*************************************************
		if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
		//	tutta la trace va fatta con questo modello :
			ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT_BINARY", "OK", 353, "");
		}
		throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());

	}


	/**
	 * Handles the response to a submit on an existing transaction. It throws
	 * GKI_ThrowMarketStatusNotificationException when the sequence number has no matching type 0
	 * request.
	 */
	int GKI_SubmitResponseHandler(GKFSubmitResponsePacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException{
		
		
		GKI_Request	request;
		
		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;
		decremenPendingRequest(context);
		long localStatus;
		synchronized(context) {
			localStatus = context.Status;
		}
		// Submit responses are accepted only in status 2 or 3. Other states are traced with code
		// 151 and return 0.
		if (localStatus !=2L && localStatus!=3L) {
			if ( ctx_manager.checkContextTrace(apiTracer, 151) ) { // decido se svolgere l'if
				//	tutta la trace va fatta con questo modello :
					ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT", "FTL", 151, "");
			}
			return 0;
		}
	//-------------------------------
	//    Recupero la Request
	//-------------------------------
	int  localRequestSN;

	GKI_Transaction transaction;
	synchronized(context) {
		localRequestSN = responseSnapshot.getRequestSN();
	}
	request = findRequest(context, localRequestSN);
		if ( request==null || request.type != 0 ) {
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				String localParams="";
				if ( request==null ) localParams+="Sequence Number["+localRequestSN+"]";
				else {
					localParams+="Sequence_Number["+localRequestSN+"]";
					localParams+=" Request_type["+request.type+"]";
				}
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 156,localParams);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		//-------------------------------
		//    recupero la transazione
		//-------------------------------
		transaction = (GKI_Transaction)request.RequestData ;
		// The request slot is released here, before any early return, so a repeated response with
		// the same sequence number fails the lookup and raises the market status exception.
		context.RequestIndex[localRequestSN] = null;  // libero la richesta

		if ( transaction == null ) {
			if(ctx_manager.checkContextTrace(apiTracer,184)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 184,"");
			}
			return 0;
		}

		if ( !isIndexOf(marketReplyDecoder, responseSnapshot.getMarketReply()) ) {
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 156,"Market_Reply["+responseSnapshot.getMarketReply()+"]");
			}
			return 0;
		}

	/**********************************
	*   Aggiorno la transazione
	*********************************/
			transaction.setStatus(1L);

	//-------------------------------
	//    traccio
	//-------------------------------
			if(ctx_manager.checkContextTrace(apiTracer,36)){
		String localParams = "Status[FREE]"+
		" ID["+transaction.getLocalID()+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "WRK", 36,"(dispatch)"+localParams);
			}

			GKI_CallbackData cbData = new GKI_CallbackData();
			cbData.Context = context.context;
			cbData.NotificationType = 5 ;
			cbData.ResponseData = new GKI_SubmitResponse();
			((GKI_SubmitResponse)cbData.ResponseData).TransactionID = transaction.getLocalID();
			((GKI_SubmitResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[responseSnapshot.getMarketReply()];
			((GKI_SubmitResponse)cbData.ResponseData).Specification = responseSnapshot.getSpecification() ;
			long localCallbackHandle;
			synchronized(callbackDataHandles) {
				localCallbackHandle = callbackDataHandles.put(cbData);
			}
			if(localCallbackHandle==-1){
				if(ctx_manager.checkContextTrace(apiTracer,148)){
					ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT", "FTL", 148,"");
				}
				return 4; // overflow F
			}
	//*************************************************
	//          Chiamo la CallBack
	//*************************************************
			if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
			//	tutta la trace va fatta con questo modello :
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT", "OK", 353, "");
			}
			throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());


		}


	/**
	 * Binary form of the submit handler. It differs only in its trace tags and in notification
	 * type 13.
	 */
	int GKI_SubmitBinaryResponseHandler(GKFSubmitBinaryResponsePacketBody responseSnapshot, long contextID)
	throws GKI_ThrowCallbackException, GKI_ThrowMarketStatusNotificationException{
		
		
		GKI_Request	request;
		
		GKI_ContextManager ctx_manager = contextManagerHandles[(int)contextID];
		GKI_Context	context = ctx_manager.context;
		decremenPendingRequest(context);
		long localStatus;
		synchronized(context) {
			localStatus = context.Status;
		}
		// Submit responses are accepted only in status 2 or 3. Other states are traced with code
		// 151 and return 0.
		if (localStatus !=2L && localStatus!=3L) {
			if ( ctx_manager.checkContextTrace(apiTracer, 151) ) { // decido se svolgere l'if
				//	tutta la trace va fatta con questo modello :
					ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT_BINARY", "FTL", 151, "");
			}
			return 0;
		}
	//-------------------------------
	//    Recupero la Request
	//-------------------------------
	int  localRequestSN;

	GKI_Transaction transaction;
	synchronized(context) {
		localRequestSN = responseSnapshot.getRequestSN();
	}
	request = findRequest(context, localRequestSN);
		if ( request==null || request.type != 0 ) {
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				String localParams="";
				if ( request==null ) localParams+="Sequence Number["+localRequestSN+"]";
				else {
					localParams+="Sequence_Number["+localRequestSN+"]";
					localParams+=" Request_type["+request.type+"]";
				}
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 156,localParams);
			}
			throw new GKI_ThrowMarketStatusNotificationException();
		}

		//-------------------------------
		//    recupero la transazione
		//-------------------------------
		transaction = (GKI_Transaction)request.RequestData ;
		// The request slot is released here, before any early return, so a repeated response with
		// the same sequence number fails the lookup and raises the market status exception.
		context.RequestIndex[localRequestSN] = null;  // libero la richesta

		if ( transaction == null ) {
			if(ctx_manager.checkContextTrace(apiTracer,184)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 184,"");
			}
			return 0;
		}

		if ( !isIndexOf(marketReplyDecoder, responseSnapshot.getMarketReply()) ) {
			if(ctx_manager.checkContextTrace(apiTracer,156)){
				ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 156,"Market_Reply["+responseSnapshot.getMarketReply()+"]");
			}
			return 0;
		}

	/**********************************
	*   Aggiorno la transazione
	*********************************/
			transaction.setStatus(1L);

	//-------------------------------
	//    traccio
	//-------------------------------
			if(ctx_manager.checkContextTrace(apiTracer,36)){
		String localParams = "Status[FREE]"+
		" ID["+transaction.getLocalID()+"]";
		ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "WRK", 36,"(dispatch)"+localParams);
			}

			GKI_CallbackData cbData = new GKI_CallbackData();
			cbData.Context = context.context;
			cbData.NotificationType = 13 ;
			cbData.ResponseData = new GKI_SubmitResponse();
			((GKI_SubmitResponse)cbData.ResponseData).TransactionID = transaction.getLocalID();
			((GKI_SubmitResponse)cbData.ResponseData).MarketReply = marketReplyDecoder[responseSnapshot.getMarketReply()];
			((GKI_SubmitResponse)cbData.ResponseData).Specification = responseSnapshot.getSpecification() ;
			long localCallbackHandle;
			synchronized(callbackDataHandles) {
				localCallbackHandle = callbackDataHandles.put(cbData);
			}
			if(localCallbackHandle==-1){
				if(ctx_manager.checkContextTrace(apiTracer,148)){
					ctx_manager.ContextTrace(apiTracer,"ON_SVR_SUBMIT_BINARY", "FTL", 148,"");
				}
				return 4; // overflow F
			}
	//*************************************************
	//          Chiamo la CallBack
	//*************************************************
			if ( ctx_manager.checkContextTrace(apiTracer, 353) ) { // decido se svolgere l'if
			//	tutta la trace va fatta con questo modello :
				ctx_manager.ContextTrace(apiTracer, "ON_SVR_SUBMIT_BINARY", "OK", 353, "");
			}
			throw new GKI_ThrowCallbackException(localCallbackHandle,transaction.getUserData());


		}

	/**
	 * True only when value can index table, so a negative or too-large code from the server is
	 * dropped before the array read. For a table of length 12, values 0 to 11 pass and 12 or -1
	 * fail.
	 */
	private static boolean isIndexOf(int[] table, long value) {
		return value >= 0 && value < table.length;
	}

	/**
	 * Returns null for a sequence number outside RequestIndex as well as for an empty slot, so
	 * callers handle both with one null check.
	 */
	private static GKI_Request findRequest(GKI_Context context, int requestSN) {
		if ( requestSN < 0 || requestSN >= context.RequestIndex.length ) {
			return null;
		}
		return context.RequestIndex[requestSN];
	}
			}
