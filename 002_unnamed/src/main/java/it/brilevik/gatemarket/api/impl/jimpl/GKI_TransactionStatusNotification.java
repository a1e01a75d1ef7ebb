package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The notification of a transaction status change.
 **/
class GKI_TransactionStatusNotification {
	/**
	 * <p>
	 * The unique identifier of a transaction.
	 */
	public long TransactionID;
	/**
	 * <p>
	 * The status of the transaction.
	 */
	public int Status;
}
