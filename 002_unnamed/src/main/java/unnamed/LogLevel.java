package unnamed;

/**
 * Container of the Log Level identifiers.  These are used as threshold for
 * trace logging.
 * 
 */
public class LogLevel {
	/**
	 * The text level is not in the levels supported
	 */
	public static final int LEVEL_NOT_FOUND = -1;
	
	/**
	 * Level not set
	 */
	public static final int LEVEL_UNSET = -2;
	
	/**
	 * Critical
	 */
	public static final int CRITICAL = 0;
	
	/**
	 * Error
	 */
	public static final int ERROR = 1;
	
	/**
	 * Warning
	 */
	public static final int WARNING = 2;
	
	/**
	 * Information.  This is the default level
	 */
	public static final int INFO = 3;
	
	/**
	 * Debug
	 */
	public static final int DEBUG = 4;
	
	/**
	 * None
	 */
	public static final int NONE = 5;
	
	/**
	 * Names of the levels
	 */
	public static final String[] NAMES = new String[6];
	
	static {
		// Index equals the level constant, so NAMES[level] gives the name of any level from
		// CRITICAL to NONE.
		NAMES[0] = "CRT";
		NAMES[1] = "ERR";
		NAMES[2] = "WRN";
		NAMES[3] = "INF";
		NAMES[4] = "DBG";
		NAMES[5] = "NOL";
	}
	
	/**
	 * Calculates the log level from a source string
	 * @param  levelText Source text, must match values in NAMES array
	 * @return the level found, LEVEL_NOT_FOUND if none matches
	 */
	public static final int parseLevel(String levelText) {
		// Matching is exact and case sensitive against the three letter names; "INF" gives INFO,
		// "inf" gives LEVEL_NOT_FOUND. A null text throws NullPointerException.
		if (levelText.equals(NAMES[CRITICAL])) return CRITICAL;
		if (levelText.equals(NAMES[ERROR])) return ERROR;
		if (levelText.equals(NAMES[WARNING])) return WARNING;
		if (levelText.equals(NAMES[INFO])) return INFO;
		if (levelText.equals(NAMES[DEBUG])) return DEBUG;
		if (levelText.equals(NAMES[NONE])) return NONE;
		return LEVEL_NOT_FOUND;
	}
}
