package unnamed;

import java.security.AccessController;

import sun.security.action.GetPropertyAction;

public class GateConstants {

	public final static long TIMEOUT = 10000;

	public final static int  MAX_PORT = 65535;
	public final static int  MAX_RETRIES = 3;
	/**
	 * Two mebibytes: 2 × 2^20 = 2,097,152.
	 */
	public final static long MAX_BUFFER  = (long)(2 * Math.pow(2.0,20.0));
	public final static int  SPACE_CODE=32;

	public final static char KEY_SEPARATOR='=';
	public final static char PAIR_SEPARATOR=';';

	public final static int  STATE_OPEN=1;
	public final static int  STATE_CLOSED=2;
	public final static int  STATE_PENDING=3;
	public final static int  STATE_ERROR=4;
	
	public final static String TRANSACTION_ID_FIELD="TransactionID";

	/**
	 * Read once at class load; the value depends on the running platform.
	 */
	public final static String LINE_SEPARATOR =
		AccessController.doPrivileged( new GetPropertyAction("line.separator"));

	/**
	 * Milliseconds, same value as TIMEOUT.
	 */
	public final static long DEFAULT_TIMEOUT = 10000;

	public final static int  BUFFER_LIMIT = 256; 

	public final static String COMPANY_NAME = "Acme Software House";
	public final static String VERSION      = "1.2.23";
	public final static String RELEASE_DATE = "19/09/2007";
	public final static String PRODUCT_NAME = "Acme Trading API";
}
