package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The notification of a subscription status change.
 */
class GKI_SubscriptionStatusNotification {
	/**
	 * <p>
	 * The unique identifier of a subscription.
	 */
	public long SubscriptionID;
	/**
	 * <p>
	 * The status of the subscription.
	 */
	public int Status;
}
