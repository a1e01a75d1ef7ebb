/*
 * Defines string names for connection events, and integer status levels ordered from normal (0)
 * through warning (1) to critical (2).
 */
package unnamed;

public class ConnectionEvents {

	public static final String CONNECTION_UP_EVENT = "CONNECTION_UP";

	public static final String CONNECTION_DOWN_EVENT = "CONNECTION_DOWN";
	
	public static final String CONNECTION_WARNING_EVENT = "CONNECTION_WARNING";
	
	public static final String CONNECTION_CRASH_EVENT = "CONNECTION_CRASH";
	
	public static final String GK_SERVER_DOWN_EVENT = "GK_SERVER_DOWN";
	
	
	public static final int STATUS_NORMAL = 0;
	
	public static final int STATUS_WARNING = 1;
	
	public static final int STATUS_CRITICAL = 2;
	
}
