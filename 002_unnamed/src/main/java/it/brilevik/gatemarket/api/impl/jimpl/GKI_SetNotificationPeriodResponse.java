/*
 * Public-field holder for a subscription id, market reply code and specification text.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

class GKI_SetNotificationPeriodResponse {
	public long SubscriptionID;
	public int MarketReply;
	public String Specification;
}
