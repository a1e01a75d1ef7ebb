package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * The status of the transaction.<br>
 * <p>
 * A transaction object can be, at any time, in one of these
 * states:
 * {@link GKI_TransactionStatus#FREE}<br>
 * {@link GKI_TransactionStatus#BUSY}<br>
 **/

public class GKI_TransactionStatus {
	/**
	 * When transaction is submitted but the market server has not
	 * yet responded OK, the object is BUSY
	 **/
	public static final int BUSY = 0;	//OnGoing
	/**
	 * <p>
	 * If the transaction submission is successful then the object
	 * status becomes FREE.
	 * When the object is submitted the first time
	 * it can receive updates. An update delta can be compiled before resubmitting
	 * the same object or the object can be resubmitted without delta.<br>
	 * The object is removed from the market server after an unsubscription.<br>
	 * If the market server receives more than one subscription request message with
	 * same class name and data the Connector and the API manage this situation
	 * with caution to avoid that multiple notifications are sent.<br>
	 * See {@link GK#submit}
	 **/
	public static final int FREE = 1;	//Submitted
	/**
	 * Max Transaction Status value.
	 **/
	public static final int last = FREE;
}
