/*
 * Fixed string tokens that name messages: requests (field names ending in _A), asynchronous server
 * notifications (prefix ON_SVR_) and a timer token. Being plain Strings, tokens are matched by
 * their text, so each value must stay distinct; all values here differ, including the request and
 * notification spellings of the same operation.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

public class MessageToken {



	//request
	public static final String INITIALIZE_A 				= "INITIALIZE_A";
	public static final String CREATE_CONTEXT_A 			= "CREATE_CONTEXT_A";
	public static final String ADD_CONTEXT_LISTENER_A 		= "ADD_CONTEXT_LISTENER_A";
	public static final String RELEASE_CONTEXT_A 			= "RELEASE_CONTEXT_A";
	public static final String SELECT_A 					= "SELECT_A";
	public static final String DISPATCH_A 					= "DISPATCH_A";
	public static final String GET_INQUIRE_ID_A 			= "GET_INQUIRE_ID_A";
	public static final String GET_CLASS_NAME_A 			= "GET_CLASS_NAME_A";
	public static final String GET_CONNECTION_STATUS_A  	= "GET_CONNECTION_STATUS_A";
	public static final String GET_CHAIN_A  				= "GET_CHAIN_A";
	public static final String GET_TRANSACTION_ID_A 		= "GET_TRANSACTION_ID_A";
	public static final String GET_VALUE_STRING_A 			= "GET_VALUE_STRING_A";
	public static final String GET_VALUE_LONG_A 			= "GET_VALUE_LONG_A"; 
	public static final String GET_VALUE_INT_A				= "GET_VALUE_INT_A"; 
	public static final String GET_VALUE_DOUBLE_A 			= "GET_VALUE_DOUBLE_A"; 
	public static final String GET_MARKET_RESPONSE_A 		= "GET_MARKET_RESPONSE_A";
	public static final String GET_SUBSCRIPTION_ID_A 		= "GET_SUBSCRIPTION_ID_A";
	public static final String GET_SOCKET_CHANNEL_A 		= "GET_SOCKET_CHANNEL_A";
	public static final String GET_SELECTOR_A 				= "GET_SELECTOR_A";
	/**
	 * The only request token whose field name lacks the _A suffix; code matching on text must use
	 * this constant's value.
	 */
	public static final String GET_NOTIFICATION_TYPE 		= "GET_NOTIFYCATION_TYPE";
	public static final String DECODE_DATA_A 				= "DECODE_DATA_A";
	/**
	 * Each SVR_ request from here down has an ON_SVR_ notification of the same stem below, except
	 * create transaction, destroy transaction and SUBSCRIBE_EX.
	 */
	public static final String SVR_CONNECT_A 				= "SVR_CONNECT_A";
	public static final String SVR_DISCONNECT_A 			= "SVR_DISCONNECT_A";
	public static final String SVR_CREATE_TRANSACTION_A 	= "SVR_CREATE_TRANSACTION_A";
	public static final String SVR_DESTROY_TRANSACTION_A 	= "SVR_DESTROY_TRANSACTION_A";
	public static final String SVR_SUBMIT_A 				= "SVR_SUBMIT_A";
	public static final String SVR_SUBMIT_BINARY_A 			= "SVR_SUBMIT_BINARY_A";
	public static final String SVR_SUBSCRIBE_A 				= "SVR_SUBSCRIBE_A";
	public static final String SVR_SUBSCRIBE_EX_A 			= "SVR_SUBSCRIBE_EX_A";
	public static final String SVR_UNSUBSCRIBE_A 			= "SVR_UNSUBSCRIBE_A";
	/**
	 * SVR_INQUIRE_A has two notification tokens below, one for the response and one for the data.
	 */
	public static final String SVR_INQUIRE_A 				= "SVR_INQUIRE_A";
	public static final String SVR_SET_NOTIFICATION_PERIOD_A = "SVR_SET_NOTIFICATION_PERIOD_A";
	public static final String SVR_MULTIPACKET_A			= "SVR_MULTIPACKET_A";

	//asynch notifications
	public static final String ON_SVR_CONNECT 				= "ON_SVR_CONNECT"; 
	/**
	 * Notification field names drop the _A suffix; ON_SVR_CONNECTION_STATUS,
	 * ON_SVR_TRANSACTION_STATUS, ON_SVR_SUBSCRIBE_STATUS and ON_SVR_NOTIFY_DATA have no SVR_
	 * request of the same stem.
	 */
	public static final String ON_SVR_DISCONNECT  			= "ON_SVR_DISCONNECT"; 
	public static final String ON_SVR_CONNECTION_STATUS 	= "ON_SVR_CONNECTION_STATUS";
	public static final String ON_SVR_TRANSACTION_STATUS 	= "ON_SVR_TRANSACTION_STATUS";
	public static final String ON_SVR_SUBSCRIBE_STATUS 		= "ON_SVR_SUBSCRIBE_STATUS"; 
	public static final String ON_SVR_SUBMIT 				= "ON_SVR_SUBMIT"; 	
	public static final String ON_SVR_SUBMIT_BINARY			= "ON_SVR_SUBMIT_BINARY";
	public static final String ON_SVR_SUBSCRIBE 			= "ON_SVR_SUBSCRIBE";
	public static final String ON_SVR_NOTIFY_DATA 			= "ON_SVR_NOTIFY_DATA";
	public static final String ON_SVR_UNSUBSCRIBE 			= "ON_SVR_UNSUBSCRIBE";
	public static final String ON_SVR_INQUIRE_RESP 			= "ON_SVR_INQUIRE_RESP";
	public static final String ON_SVR_INQUIRE_DATA 			= "ON_SVR_INQUIRE_DATA";
	public static final String ON_SVR_SET_NOTIFICATION_PERIOD = "ON_SVR_SET_NOTIFICATION_PERIOD";
	/**
	 * The field name ends in _A but the value ends in _RESP, so senders and matchers must use the
	 * constant, not text built from the name.
	 */
	public static final String ON_SVR_MULTIPACKET_A			= "ON_SVR_MULTIPACKET_RESP";

	/**
	 * Belongs to neither the request nor the notification group.
	 */
	public static final String TIMER_A						= "TIMER_A";
}
