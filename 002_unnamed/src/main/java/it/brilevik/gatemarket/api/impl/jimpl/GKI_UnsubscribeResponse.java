package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The notification of a request unsubscribe.
 * 
 **/
class GKI_UnsubscribeResponse {
	/**
	 * <p>
	 * The unique identifier of a subscription.
	 */
	public long SubscriptionID;
	/**
	 * <p>
	 * The response result given by the market server.<br>
	 * If the {@link MarketReply} is different from: GK_ACCEPTED means that the unsubscribe is not managed.
	 * In this case for a possible specification see the {@link Specification}.  
	 */
	public int MarketReply;
	/**
	 * <p>
	 * The specification of the response; if the market can not process an operation this field can
	 * contain some information regarding the cause.
	 */
	public String Specification;
}
