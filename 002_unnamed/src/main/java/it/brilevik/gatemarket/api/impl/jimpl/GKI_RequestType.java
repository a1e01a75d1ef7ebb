package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The type of the request posted to the market server.<br>
 * The request to the market server are managed with different approach if they are
 * for a transaction, for a subscription or for an inquire.<br>
 * In the internal queue of the market information requests are rapresented by this identifiers.
 **/
public class GKI_RequestType {
	/**
	 * The request is for a transaction.
	 **/
	public static final int SUBMIT = 0;
	/**
	 * The request is for a subscription.
	 **/
	public static final int SUBSCRIBE = 1;
	/**
	 * The request is for an inquire.
	 **/
	public static final int INQUIRE = 2;
	/**
	 * Max Request Type value.
	 **/
	public static final int last = INQUIRE;
}
