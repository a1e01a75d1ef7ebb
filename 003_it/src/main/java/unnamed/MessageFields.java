package unnamed;

/**
 * Constants used to name data fields placed into <code>BrokerMessage</code>s.
 * 
 */

public class MessageFields {

	public static final String MESSAGE="MESSAGE";
	public static final String LAST_ONE_KEY = "LAST_ONE";
	public static final String PROGRESS_BAR_KEY = "PROGRESS_BAR";
	public static final String PROGRESS_BAR_VALUE_KEY = "PROGRESS_BAR_VALUE";
	public static final String LOGON_CRITICAL_ERROR_KEY = "LOGON_CRITICAL_ERROR";
	// used as key 
	public static String MARKET_KEY="MARKET";
	public static String APPEND_KEY="APPEND";


}
