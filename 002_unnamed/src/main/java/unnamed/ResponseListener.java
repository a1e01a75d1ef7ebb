package unnamed;

/**
 * Receives the events of a GKApi context.
 */	

public interface ResponseListener{	
	/**	
	 * Connect event
	 */
	public void onConnect(long messageType, long contextID, long reserved);
	
	/**	
	 * Disconnect event
	 */
	public void onDisconnect(long messageType, long contextID, long reserved);
	
	/**
	 * Unsubscribe event
	 */
	public void onUnsubscribed(long messageType, long transactionID, long reserved);
	
	/**
	 * Subscription acknowledgement event
	 */
	public void onSubscribed(long messageType, long transactionID, long subscriptionID);
	
	/**
	 * New data for a subscription event
	 */
	public void onNotifyData(long messageType,long transactionID, long reserved);
	
	/**	
	 * Connection status change event
	 */
	public void onConnectionStatus(long messageType,long  contextID, long reserved);
	
	/**
	 * Transaction status change event
	 */
	public void onTransactionStatus(long messageType,long transactionID, long parameters);

	/**
	 * Subscription status change event
	 */
	public void onSubscribeStatus(long messageType, long transactionID, long subscriptionID);

	/**
	 * Submit response event
	 */
	public void onSubmitResponse(long messageType,long transactionID, long reserved);

	/**
	 * Subscribe event
	 */
	public void onSubscribe(long messageType,long transactionId, long dataField);
	
	/**
	 * Inquiry response event
	 */
	public void onInquireResponse(long messageType,long transactionID,long record);
	
	/**
	 * Inquiry data event
	 */
	public void onInquireData(long messageType,long transactionID,long record);
	
	/**
	 * Multi-packet response event
	 */
	public void onMultipacketResponse(long messageType,long transactionID,long status);
	
	/**
	 * Set notification period response event
	 */
	public void onSetNotificationPeriod(long messageType,long subscriptionID,long contextID);
}
