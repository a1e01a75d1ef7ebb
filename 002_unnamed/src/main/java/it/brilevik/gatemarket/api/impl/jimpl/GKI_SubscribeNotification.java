package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The notification of a subscribe to a transaction.
 **/
class GKI_SubscribeNotification {
	/**
	 * <p>
	 * The unique identifier of the subscription.
	 */
	public long SubscriptionID;
	/**
	 * <p>
	 * Package class type.
	 */
	public long ClassType;
	/**
	 * <p>
	 * Package class name.
	 */
	public String ClassName;
	/**
	 * <p>
	 * Package data.
	 */
	public String Data;
	/**
	 * <p>
	 * Package data of a binary subscription notification.
	 */
	public byte[] DataBinary;
}
