/*
 * Defines the API result codes 0 to 17 as int constants and a message table indexed by code; for
 * example, message[GK_TIMEOUT], at index 17, is "Timeout expired".
 */
package it.brilevik.gatemarket.api.japi;

public class GK_Reply_t {
	public static final int GK_SUCCESS = 0;
	public static final int GK_INVALID_CONFIG_FILE = 1;
	public static final int GK_INVALID_SERVER = 2;
	public static final int GK_INVALID_HANDLE = 3;
	public static final int GK_API_ERROR = 4;
	public static final int GK_API_NOT_INITIALIZED = 5;
	public static final int GK_API_ALREADY_INITIALIZED = 6;
	public static final int GK_INVALID_CONTEXT = 7;
	public static final int GK_SERVER_UNREACHABLE = 8;
	public static final int GK_INVALID_TRANSACTIONID = 9;
	public static final int GK_INVALID_SUBSCRIPTIONID = 10;
	public static final int GK_COMMAND_ON_GOING = 11;
	public static final int GK_TYPE_MISMATCH = 12;
	public static final int GK_CONTEXT_BUSY = 13;
	public static final int GK_MISSING_CONNECTION = 14;
	public static final int GK_OVERLOAD = 15;
	public static final int GK_FAILED = 16;
	public static final int GK_TIMEOUT = 17;
	/**
	 * last equals the highest code, so the table has 18 slots and every one is filled; a code
	 * outside 0 to 17 throws ArrayIndexOutOfBoundsException on lookup.
	 */
	private static final int last = 17;
	public static final String[] message = new String[last+1];
	static {
		// Slots are filled through the constants, so a renumbered code keeps its text as long as
		// it stays within last.
		message[ GK_SUCCESS] = "Success";
		message[ GK_INVALID_CONFIG_FILE] = "Invalid Config File";
		message[ GK_INVALID_SERVER] = "Invalid Server";
		message[ GK_INVALID_HANDLE] = "Invalid Handle";
		message[ GK_API_ERROR] = "Api Error";
		message[ GK_API_NOT_INITIALIZED] = "Api Not Initialized";
		message[ GK_API_ALREADY_INITIALIZED] = "Api Already Initialized";
		message[ GK_INVALID_CONTEXT] = "Invalid Context";
		message[ GK_SERVER_UNREACHABLE] = "Server Unreachable";
		message[ GK_INVALID_TRANSACTIONID] = "Invalid TransctionID";
		message[ GK_INVALID_SUBSCRIPTIONID] = "Invalid SubscriptionID";
		message[ GK_COMMAND_ON_GOING] = "Command On Going";
		message[ GK_TYPE_MISMATCH] = "Type Mismatch";
		message[ GK_CONTEXT_BUSY] = "Context Busy";
		message[ GK_MISSING_CONNECTION] = "Missing Connection";
		message[	GK_OVERLOAD] = "Overload";
		message[GK_FAILED] = "Failed";
		message[GK_TIMEOUT] = "Timeout expired";
    	}
	}
