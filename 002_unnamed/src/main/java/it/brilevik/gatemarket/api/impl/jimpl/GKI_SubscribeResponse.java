package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The notification of a request subscribe.
 **/
class GKI_SubscribeResponse {
	/**
	 * <p>
	 * The unique identifier of the subscription.
	 */
	public long SubscriptionID;
	/**
	 * <p>
	 * The response result given by the market server.<br>
	 * If the {@link MarketReply} is different from: GK_ACCEPTED means that the subscription is not managed.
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
