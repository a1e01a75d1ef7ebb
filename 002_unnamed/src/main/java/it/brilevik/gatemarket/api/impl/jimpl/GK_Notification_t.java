package it.brilevik.gatemarket.api.impl.jimpl;

/**
  Java only: this class contains constants identifing the types of notification received by the api.
 **/
public class GK_Notification_t {
	/**
		This kind of notification indicates the status of the market:<br>
		{@link GK#GK_MARKET_UP} or {@link GK#GK_MARKET_DOWN}</br></br>
	 **/
	public static final int GK_MARKET_STATUS_NOTIFICATION = 0;
	/**
		This kind of notification indicates that the market is ready to establish a new connection
		started having specified to create new connection with the function gk_connect().  <br>
		{@link GK#createContext}
	 **/
	public static final int GK_CONNECTION_RESPONSE_NOTIFICATION = 1;
	/**
	 * This kind of notification indicates that the market is ready to restart.
	   started having specified the disconnection, if all opened connection
	   are temrinated.<br>
	   {@link GK#GK_disconnect()}
	 **/
	public static final int GK_DISCONNECTION_RESPONSE_NOTIFICATION = 2;
	/**
	 * This kind of notification indicates that a transaction changed status:<br>
	   {@link GK#GK_TRANSACTION_ERROR},<br>
	   {@link GK#GK_TRANSACTION_CANCELLED},<br>
	   {@link GK#GK_TRANSACTION_COMPLETED} or<br>
	   {@link GK#GK_TRANSACTION_PROCESSING}.<br>
	   {@link GK#GK_submit}
	 **/
	public static final int GK_TRANSACTION_STATUS_NOTIFICATION = 3;
	/**
	 * This kind of notification indicates that a subscription changed status:<br>
	   {@link GK#GK_SUBSCRIPTION_ERROR}, <br>
	   {@link GK#GK_SUBSCRIPTION_CANCELLED}, <br>
	   {@link GK#GK_SUBSCRIPTION_SUBSCRIBED}.<br>
	   {@link GK#GK_subscribe}
	 **/
	public static final int GK_SUBSCRIPTION_STATUS_NOTIFICATION = 4;
	/**
	 * It contains information regarding the transaction token and can contain a specification depending on the result.<br>
		The transaction token is a unique identifier of the transaction in the API.<br>
		The token contains the information to identify the transaction towards the application.<br>
		The result tells if the transaction was accepted or not from the market.<br>
		When the result is different from {@link GK#GK_ACCEPTED} the transaction is not managed and the
		specification explain the detail.<br>
		{@link GK#GK_submit}
	 **/
	public static final int GK_SUBMIT_RESPONSE_NOTIFICATION = 5;
	/**
	 * It contains information regarding the subscription token and can contain a specification depending on the result.<br>
		The subscription token is a unique identifier of the subscription in the API.<br>
		The token contains the information to identify the subscription towards the application.<br>
		The result tells if the subscription was accepted or not from the market.<br>
		When the result is different from {@link GK#GK_ACCEPTED} the transaction is not managed and the
		specification explain the detail.<br>
		{@link GK#GK_subscribe}
	 **/
	public static final int GK_SUBSCRIBE_RESPONSE_NOTIFICATION = 6;
	/**
	 * It contains information regarding the subscription token and can contain a specification depending on the result.<br>
		The unsubscription token is a unique identifier of the subscription in the API.<br>
		The token contains the information to identify the subscription towards the application.<br>
		The result tells if the unsubscription was accepted or not from the market.<br>
		When the result is different from {@link GK#GK_ACCEPTED} the transaction is not managed and the
		specification explain the detail.<br>
		{@link GK#GK_unsubscribe}
	**/
	public static final int GK_UNSUBSCRIBE_RESPONSE_NOTIFICATION = 7;
	/**
	 * It contains information regarding the inquire token and can contain a specification depending on the result.<br>
		The inquire token is a unique identifier of the inquire in the API.<br>
		The token contains the information to identify the inquire towards the application.<br>
		The result tells if the inquire was accepted or not from the market.<br>
		When the result is different from {@link GK#GK_ACCEPTED} the transaction is not managed and the
		specification explain the detail.<br>
		{@link GK#GK_inquire}
	 **/
	public static final int GK_INQUIRE_RESPONSE_NOTIFICATION = 8;
	/**
	 * It contains information regarding the asynchronus data notification of the notify<br>
	 * The data notification is identified by the subscription identifier.<br>
		The notification token is a unique identifier of the subscription in the API.<br>
		The token contains the information to identify the notified subscription towards the application.<br>
		In case of complex data it is necessary to verify if the notification is the only one relative
		to the received notification token or another notification is still to be received.<br>
		{@link GKNotifyPackage_rec}
	 **/
	public static final int GK_NOTIFY_DATA_NOTIFICATION = 9;
	/**
	 * It contains information regarding the asynchronus data notification of the inquire<br>
	 * The data notification is identified by the inquire identifier.<br>
		The inquire token is a unique identifier of the inquire in the API.<br>
		The token contains the information to identify the inquire towards the application.<br>
		In case of complex data it is necessary to verify if the notification is the only one relative
		to the received inquire token or another notification is still to be received.<br>
		{@link GKNotifyPackage_rec}
	 **/
	public static final int GK_INQUIRE_DATA_NOTIFICATION = 10;
	/**
	 * It contains information regarding the set notification period of a subscription and can contain a specification depending on the result.<br>
		The subscription token is a unique identifier of the subscription in the API.<br>
		The token contains the information to identify the subscription towards the application.<br>
		The result tells if the set notification period was accepted or not from the market.<br>
		When the result is different from {@link GK#GK_ACCEPTED} the request is not managed and the
		specification explain the detail.<br>
	 **/
	public static final int GK_SET_NOTIFICATION_PERIOD_NOTIFICATION = 11;
	/**
	 * It contains information regarding the asynchronus binary data notification of the inquire<br>
	 * The data notification is identified by the inquire identifier.<br>
		The inquire token is a unique identifier of the inquire in the API.<br>
		The token contains the information to identify the inquire towards the application.<br>
		In case of complex data it is necessary to verify if the notification is the only one relative
		to the received inquire token or another notification is still to be received.<br>
		{@link GKNotifyBinaryPackage_rec}
	 **/
	public static final int GK_INQUIRE_BINARY_DATA_NOTIFICATION = 12;
	/**
	 * It contains information regarding the binary transaction token and can contain a specification depending on the result.<br>
		The transaction token is a unique identifier of the transaction in the API.<br>
		The token contains the information to identify the transaction towards the application.<br>
		The result tells if the binary submit was accepted or not from the market.<br>
		When the result is different from {@link GK#GK_ACCEPTED} the transaction is not managed and the
		specification explain the detail.<br>
		{@link GK#GK_submitBinary}
	 **/
	public static final int GK_SUBMIT_RESPONSE_BINARY_NOTIFICATION = 13;


	/**
	 * Private and not referenced in this class.
	 */
	private static final int last = GK_SET_NOTIFICATION_PERIOD_NOTIFICATION;
}
