/*
 * String command names in two families: request-side names whose values carry an _A suffix, and
 * ON_SVR_ names whose values equal the constant names; no value in the class appears twice.
 */
package unnamed;

public class CommandNames
{
	/**
	 * Each value from here to SVR_MULTIPACKET, and TIMER, is the constant's name plus _A, except
	 * GET_NOTIFICATION_TYPE.
	 */
	public static final String INITIALIZE = "INITIALIZE_A";
	public static final String CREATE_CONTEXT = "CREATE_CONTEXT_A";
	public static final String ADD_CONTEXT_LISTENER = "ADD_CONTEXT_LISTENER_A";
	public static final String RELEASE_CONTEXT = "RELEASE_CONTEXT_A";
	public static final String SELECT = "SELECT_A";
	public static final String DISPATCH = "DISPATCH_A";
	/**
	 * The GET_ group runs from here to GET_NOTIFICATION_TYPE; the four GET_VALUE_ constants differ
	 * only in the type word STRING, LONG, INT or DOUBLE.
	 */
	public static final String GET_INQUIRE_ID = "GET_INQUIRE_ID_A";
	public static final String GET_CLASS_NAME = "GET_CLASS_NAME_A";
	public static final String GET_CONNECTION_STATUS = "GET_CONNECTION_STATUS_A";
	public static final String GET_CHAIN = "GET_CHAIN_A";
	public static final String GET_TRANSACTION_ID = "GET_TRANSACTION_ID_A";
	public static final String GET_VALUE_STRING = "GET_VALUE_STRING_A";
	public static final String GET_VALUE_LONG = "GET_VALUE_LONG_A";
	public static final String GET_VALUE_INT = "GET_VALUE_INT_A";
	public static final String GET_VALUE_DOUBLE = "GET_VALUE_DOUBLE_A";
	public static final String GET_MARKET_RESPONSE = "GET_MARKET_RESPONSE_A";
	public static final String GET_SUBSCRIPTION_ID = "GET_SUBSCRIPTION_ID_A";
	public static final String GET_SOCKET_CHANNEL = "GET_SOCKET_CHANNEL_A";
	public static final String GET_SELECTOR = "GET_SELECTOR_A";
	/**
	 * The value does not follow the name's spelling and has no _A suffix, so match on this
	 * constant rather than on a string built from the name.
	 */
	public static final String GET_NOTIFICATION_TYPE = "GET_NOTIFYCATION_TYPE";
	public static final String DECODE_DATA = "DECODE_DATA_A";
	/**
	 * Twelve SVR_ constants follow, each prefixed SVR_ and suffixed _A.
	 */
	public static final String SVR_CONNECT = "SVR_CONNECT_A";
	public static final String SVR_DISCONNECT = "SVR_DISCONNECT_A";
	public static final String SVR_CREATE_TRANSACTION = "SVR_CREATE_TRANSACTION_A";
	public static final String SVR_DESTROY_TRANSACTION = "SVR_DESTROY_TRANSACTION_A";
	public static final String SVR_SUBMIT = "SVR_SUBMIT_A";
	public static final String SVR_SUBMIT_BINARY = "SVR_SUBMIT_BINARY_A";
	public static final String SVR_SUBSCRIBE = "SVR_SUBSCRIBE_A";
	public static final String SVR_SUBSCRIBE_EX = "SVR_SUBSCRIBE_EX_A";
	public static final String SVR_UNSUBSCRIBE = "SVR_UNSUBSCRIBE_A";
	public static final String SVR_INQUIRE = "SVR_INQUIRE_A";
	public static final String SVR_SET_NOTIFICATION_PERIOD = "SVR_SET_NOTIFICATION_PERIOD_A";
	public static final String SVR_MULTIPACKET = "SVR_MULTIPACKET_A";
	/**
	 * Fourteen ON_SVR_ constants follow; each value is identical to its name with no suffix, so
	 * none can equal an _A value.
	 */
	public static final String ON_SVR_CONNECT = "ON_SVR_CONNECT";
	public static final String ON_SVR_DISCONNECT = "ON_SVR_DISCONNECT";
	public static final String ON_SVR_CONNECTION_STATUS = "ON_SVR_CONNECTION_STATUS";
	public static final String ON_SVR_TRANSACTION_STATUS = "ON_SVR_TRANSACTION_STATUS";
	public static final String ON_SVR_SUBSCRIBE_STATUS = "ON_SVR_SUBSCRIBE_STATUS";
	public static final String ON_SVR_SUBMIT = "ON_SVR_SUBMIT";
	public static final String ON_SVR_SUBMIT_BINARY = "ON_SVR_SUBMIT_BINARY";
	public static final String ON_SVR_SUBSCRIBE = "ON_SVR_SUBSCRIBE";
	public static final String ON_SVR_NOTIFY_DATA = "ON_SVR_NOTIFY_DATA";
	public static final String ON_SVR_UNSUBSCRIBE = "ON_SVR_UNSUBSCRIBE";
	public static final String ON_SVR_INQUIRE_RESP = "ON_SVR_INQUIRE_RESP";
	public static final String ON_SVR_INQUIRE_DATA = "ON_SVR_INQUIRE_DATA";
	public static final String ON_SVR_SET_NOTIFICATION_PERIOD = "ON_SVR_SET_NOTIFICATION_PERIOD";
	public static final String ON_SVR_MULTIPACKET_RESP = "ON_SVR_MULTIPACKET_RESP";
	/**
	 * The last constant; it keeps the _A suffix.
	 */
	public static final String TIMER = "TIMER_A";
}
