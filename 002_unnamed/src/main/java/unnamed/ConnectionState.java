/*
 * Four connection states as int codes from 0 to 3. Each code is also an index into NAMES.
 */
package unnamed;

public class ConnectionState {
	/*
	 * Connection is up
	 */
	public static final int CONNECTION_UP = 0;
	/*
	 * Connection is down
	 */
	public static final int CONNECTION_DOWN = 1;
	/*
	 * Connection warning
	 */
	public static final int CONNECTION_WARNING = 2;
	/*
	 * Server is down
	 */
	public static final int SERVER_DOWN = 3;
	
	private static final int LAST_INDEX = 3;
	
	public static final String[] NAMES;
	
	static {
		// Sized LAST_INDEX + 1 = 4, so each code from 0 to 3 has a name. Any other code throws
		// ArrayIndexOutOfBoundsException.
		NAMES = new String[LAST_INDEX + 1];
		NAMES[CONNECTION_UP] = "Connection Up";
		NAMES[CONNECTION_DOWN] = "Connection Down";
		NAMES[CONNECTION_WARNING] = "Connection Warning";
		NAMES[SERVER_DOWN] = "Server Down";
	}
}
