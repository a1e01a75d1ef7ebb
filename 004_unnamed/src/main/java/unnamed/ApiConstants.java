/*
 * Shared constants: timeouts in milliseconds, port and retry limits, buffer and key sizes,
 * separator characters, priority levels 1 to 4, a transaction key name, the platform line
 * separator and API identity strings.
 */
package unnamed;

import java.security.AccessController;

import sun.security.action.GetPropertyAction;

/**
 * Constants used across API
 */
public class ApiConstants
{
	public static final long TIMEOUT_MILLIS = 10000;
	public static final int MAX_PORT = 65535;
	public static final int MAX_RETRIES = 3;
	/**
	 * 2 * 2^20 = 2,097,152 bytes; Math.pow returns a double, so it is cast to long before the
	 * multiply.
	 */
	public static final long MAX_BUFFER_BYTES = (long)2 * (long)(Math.pow(2, 20)); // 2 M
	public static final int KEY_SIZE = 32;
	public static final char KEY_VALUE_SEPARATOR = '=';
	public static final char FIELD_SEPARATOR = ';';
	
	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_NORMAL = 2;
	public static final int PRIORITY_HIGH = 3;
	public static final int PRIORITY_URGENT = 4;

	public static final String TRANSACTION_ID_KEY = "TransactionID";

	/**
	 * Read once, at class load, through a privileged action from the JDK-internal
	 * sun.security.action package.
	 */
	public static final String LINE_SEPARATOR = AccessController.doPrivileged(new GetPropertyAction("line.separator"));
	public static final long DEFAULT_TIMEOUT_MILLIS = 10000;
	public static final int DEFAULT_BUFFER_SIZE = 256;

	public static final String PRODUCT_NAME = "ExampleVendor";
	public static final String API_VERSION = "1.3.0";
	public static final String RELEASE_DATE = "25/09/2013";
	public static final String API_TITLE = "Trading API";
}
