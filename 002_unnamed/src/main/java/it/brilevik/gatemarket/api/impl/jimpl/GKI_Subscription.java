package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Interface that represents a subscription and it allows to set/get the data. <p>
 * 
 *  
 **/
class GKI_Subscription {
	/**
	 * <p>
	 * The local identifier of the subscription. The local identifier - it is also
	 * the transaction identifier - is unique per application.<br>
	 * It can overflow. The probability that is assigned two times the same identifier is very low and it
	 * is negligible.<br>
	 * The API sets the identifier to the subscription.
	 */
	public long LocalID;
	/**
	 * <p>
	 * The remote identifier to the subscription.<br>
	 */
	public long RemoteID;
	/**
	 * <p>
	 * The status of the subscription.<br>
	 * The Status of a subscription can take the following values:
	 * {@link GKI_SubscriptionStatus#READY}, {@link GKI_SubscriptionStatus#ON_GOING}, {@link GKI_SubscriptionStatus#SUBSCRIBED} and
	 * {@link GKI_SubscriptionStatus#UNSUBSCRIPTION_ON_GOING}.<br>
	 * <br>
	 * When finaly a Class is created the status is {@link GKI_SubscriptionStatus#READY}.<br>
	 * <br>
	 * By default the field valid is {@link GKI_Validity#REMOTE_ID_NOT_CREATED}, it means that the remote identifier is
	 * not created and then the subscription is not yet sent to the market server.<br>
	 * When the Api perform a subscription its StatusOnGoing = {@link GKI_SubscriptionStatus#ON_GOING} until the
	 * response from the market server is receved.<br>
	 * If the subscription is accepted by the market server then {@link GKI_Subscription#Status} to be
	 * {@link GKI_SubscriptionStatus#SUBSCRIBED}, and {@link GKI_Subscription#RemoteID} to be valid.<br>
	 * <br>
	 * When the user application is going to unsubscribe a transaction the Status field is set to
	 * {@link GKI_SubscriptionStatus#UNSUBSCRIPTION_ON_GOING}, the field {@link GKI_Subscription#RemoteID} is not changed.<br>
	 * When a successfull response from the market server for unsubscription is receved the {@link GKI_Subscription#Status} is set to
	 * {@link GKI_SubscriptionStatus#READY} and the field {@link GKI_Subscription#RemoteID} is set to not valid.<br>
	 */
	public long Status;
	/**
	 * <p>
	 * The actual status of the set notification period.
	 * The Status of a set notification can be:{@link GKI_SubscriptionPeriodStatus#READY} or
	 *  {@link GKI_SubscriptionPeriodStatus#SET_NOTIFICATION_PERIOD_ON_GOING}  
	 */
	public long PeriodStatus;
	/**
	 * <p>
	 * The validity of the remote identifier.<br>
	 * The valid field can have two values:<br>
	 * {@link GKI_Validity#REMOTE_ID_NOT_CREATED}: the remote identifier is not created<br>
	 * {@link GKI_Validity#REMOTE_ID_CREATED}: the remote identifier is created
	 */
	public long Validity;
	/**
	 * <p>
	 * The local transaction identifier to the subscription.<br>
	 */
	public long LocalTransactionId;
	/**
	 * <p>
	 * The data associated to the subscription; useful to the user to track out the data and to identify the subscription.  
	 */
	public long UserData;
	/**
	 * <p>
	 * Get the local identifier of the subscription.
	 * @return {@link long}. The local identifier of the subscription.
	 */
	public synchronized long getLocalID() {
		// All accessors share this object's monitor, so a get never sees a half-applied set from
		// another thread.
		return this.LocalID;
	}
	/**
	 * <p>
	 * Sets the local identifier of the subscription.
	 * @param val 
	 */
	public synchronized void setLocalID(long val) {
		// Values may wrap and repeat; nothing here checks that an identifier is unique.
		this.LocalID = val;
	}
	/**
	 * <p>
	 * Get the remote identifier to the subscription.<br>
	 * The field is managed only by the Connector. To determine if the remote identifier field is set
	 * check the valid field value.<br> 
	 * @return {@link long} the remote identifier to the subscription.
	 */
	public synchronized long getRemoteID() {
		// Only meaningful while Validity is GKI_Validity.REMOTE_ID_CREATED. It is left unchanged
		// during UNSUBSCRIPTION_ON_GOING.
		return this.RemoteID;
	}
	/**
	 * <p>
	 * Sets the remote identifier to the subscription.<br>
	 * The field is managed only by the Connector.<br>
	 * To determine if the remote identifier field is set check the valid field value.
	 * @param val 
	 * 
	 */
	public synchronized void setRemoteID(long val) {
		// Store the identifier before setting Validity to created, so readers that check Validity
		// first see a matching value.
		this.RemoteID = val;
	}
	/**
	 * <p>
	 * Get the status of the subscription.
	 * @return {@link long}. The status of the subscription.
	 */
	public synchronized long getStatus() {
		// Expected to hold a GKI_SubscriptionStatus constant, from READY (0) to
		// UNSUBSCRIPTION_ON_GOING (3).
		return this.Status;
	}
	/**
	 * <p>
	 * Sets the status of the subscription.
	 * @param val 
	 */
	public synchronized void setStatus(long val) {
		// No transition or range check. The caller is responsible for the READY, ON_GOING,
		// SUBSCRIBED, UNSUBSCRIPTION_ON_GOING order.
		this.Status = val;
	}
	/**
	 * <p>
	 * Get the set notification period status of the subscription.
	 * @return {@link long}. The set notification period of the subscription.
	 */
	public synchronized long getPeriodStatus() {
		// Tracked separately from Status, so a period change can be pending while the subscription
		// is SUBSCRIBED.
		return this.PeriodStatus;
	}
	/**
	 * <p>
	 * Sets the set notification period of the subscription.
	 * @param val 
	 */
	public synchronized void setPeriodStatus(long val) {
		// Expected to be a GKI_SubscriptionPeriodStatus constant, 0 or 1; it is not checked.
		this.PeriodStatus = val;
	}
	/**
	 * <p>
	 * Get the validity of the remote identifier.
	 * @return {@link long}. The validity of the remote identifier.
	 */
	public synchronized long getValidity() {
		// Tells whether RemoteID can be used; GKI_Validity.REMOTE_ID_NOT_CREATED means it cannot.
		return this.Validity;
	}
	/**
	 * <p>
	 * Set the validity of the remote identifier.
	 * @param val 
	 */
	public synchronized void setValidity(long val) {
		// Set back to not created after a successful unsubscription, together with Status READY.
		this.Validity = val;
	}
	/**
	 * <p>
	 * Get the local transaction identifier of the subscription.<br>
	 * @return {@link long} The local transaction identifier of the subscription.
	 */
	public synchronized long getLocalTransactionId() {
		// Distinct from LocalID; it holds the transaction identifier of the request in flight.
		return this.LocalTransactionId;
	}
	/**
	 * <p>
	 * Sets the local transaction identifier of the subscription.<br>
	 * @param val 
	 * 
	 */
	public synchronized void setLocalTransactionId(long val) {
		// Stored as given, with no uniqueness check.
		this.LocalTransactionId = val;
	}
	/**
	 * <p>
	 * Get the data associated to the subscription.
	 * @return {@link long}. The data associated to the subscription.
	 */
	public synchronized long getUserData() {
		// Opaque to this class; it is returned exactly as stored.
		return this.UserData;
	}
	/**
	 * <p>
	 * Sets the data associated to the subscription.
	 * @param val 
	 */
	public synchronized void setUserData(long val) {
		// Stored without interpretation, so the caller can identify its own subscription in a
		// notification.
		this.UserData = val;
	}
}
