package unnamed;

public class ApiErrorCode {
	/*
	 * Operation succeeded
	 */
	public static final int SUCCESS = 0;
	/*
	 * Invalid config file
	 */
	public static final int INVALID_CONFIG_FILE = 1;
	/*
	 * Invalid server
	 */
	public static final int INVALID_SERVER = 2;
	/*
	 * Invalid handle
	 */
	public static final int INVALID_HANDLE = 3;
	
	/*
	 * Internal API error
	 */
	public static final int API_ERROR = 4;
	/*
	 * APi has not been initialized
	 */
	public static final int API_NOT_INITIALIZED = 5;
	/*
	 * Api is already initialized
	 */
	public static final int API_ALREADY_INITIALIZED = 6;
	/*
	 * Invalid context
	 */
	public static final int INVALID_CONTEXT = 7;
	/*
	 *  Server unreachable
	 */
	public static final int SERVER_UNREACHABLE = 8;
	/*
	 * Invalid transaction ID
	 */
	public static final int INVALID_TRANSACTION_ID = 9;
	/*
	 * Invalid Subscription ID
	 */
	public static final int INVALID_SUBSCRIPTION_ID = 10;
	/*
	 * A command is still going on
	 */
	public static final int COMMAND_ON_GOING = 11;
	
	/*
	 * The value input is different than the field's type
	 */
	public static final int TYPE_MISMATCH = 12;
	
	/*
	 * The context is busy
	 */
	public static final int CONTEXT_BUSY = 13;
	
	/*
	 * There is no connection with the server
	 */
	public static final int MISSING_CONNECTION = 14;
	
	/*
	 * Overload
	 */
	public static final int OVERLOAD = 15;
	
	/*
	 * Failed
	 */
	public static final int FAILED = 16;
	
	/*
	 * Timeout expired
	 */
	public static final int TIMEOUT_EXPIRED = 17;
	
	/**
	 * Must equal the highest code; a new code needs this raised and a NAMES entry added, or the
	 * lookup throws.
	 */
	private static final int LAST_INDEX = 17;

	/*
	 * Names of the error codes
	 */
	public static final String [] NAMES;
	
	static {
		// NAMES is indexed by code value from 0 to 17, and every code has an entry.
		NAMES = new String[LAST_INDEX + 1];
		NAMES[SUCCESS] = "Success";
		NAMES[INVALID_CONFIG_FILE] = "Invalid Config File";
		NAMES[INVALID_SERVER] ="Invalid Server";
		NAMES[INVALID_HANDLE] ="Invalid Handle";
		NAMES[API_ERROR] = "Api Error";
		NAMES[API_NOT_INITIALIZED] = "Api Not Initialized";
		NAMES[API_ALREADY_INITIALIZED] = "Api Already Initialized";
		NAMES[INVALID_CONTEXT] = "Invalid Context";
		NAMES[SERVER_UNREACHABLE] = "Server Unreachable";
		NAMES[INVALID_TRANSACTION_ID] = "Invalid TransctionID";
		NAMES[INVALID_SUBSCRIPTION_ID] = "Invalid SubscriptionID";
		NAMES[COMMAND_ON_GOING] = "Command On Going";
		NAMES[TYPE_MISMATCH] = "Type Mismatch";
		NAMES[CONTEXT_BUSY] = "Context Busy";
		NAMES[MISSING_CONNECTION] = "Missing Connection";
		NAMES[OVERLOAD] = "Overload";
		NAMES[FAILED] = "Failed";
		NAMES[TIMEOUT_EXPIRED] = "Timeout expired";
	}
	
}
