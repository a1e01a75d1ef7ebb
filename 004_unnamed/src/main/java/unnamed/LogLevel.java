/*
 * Integer log levels from -2 to 5, three-letter names for levels 0 to 5, and a parser from name
 * back to level.
 */
package unnamed;

public class LogLevel
{
	public static final int LEVEL_UNSET = -2;
	public static final int LEVEL_NONE = -1;
	public static final int LEVEL_CRITICAL = 0;
	public static final int LEVEL_ERROR = 1;
	public static final int LEVEL_WARNING = 2;
	public static final int LEVEL_INFO = 3;
	public static final int LEVEL_DEBUG = 4;
	public static final int LEVEL_NOLOG = 5;

	/**
	 * Sized 6 so levels 0 to 5 index it directly; the negative levels UNSET and NONE have no
	 * entry.
	 */
	public static final String[] LEVEL_NAMES = new String[LEVEL_NOLOG + 1];

	static
	{
		LEVEL_NAMES[LEVEL_CRITICAL] = "CRT";
		LEVEL_NAMES[LEVEL_ERROR] = "ERR";
		LEVEL_NAMES[LEVEL_WARNING] = "WRN";
		LEVEL_NAMES[LEVEL_INFO] = "INF";
		LEVEL_NAMES[LEVEL_DEBUG] = "DBG";
		LEVEL_NAMES[LEVEL_NOLOG] = "NOL";
	}
	
	/**
	 * Exact, case-sensitive match, so "WRN" gives 2 but "wrn" gives LEVEL_NONE; a null argument
	 * throws NullPointerException.
	 */
	public static final int parseLevel(String level)
	{
		if (level.equals(LEVEL_NAMES[LEVEL_CRITICAL]))
			return LEVEL_CRITICAL;
		else if (level.equals(LEVEL_NAMES[LEVEL_ERROR]))
			return LEVEL_ERROR;
		else if (level.equals(LEVEL_NAMES[LEVEL_WARNING]))
			return LEVEL_WARNING;
		else if (level.equals(LEVEL_NAMES[LEVEL_INFO]))
			return LEVEL_INFO;
		else if (level.equals(LEVEL_NAMES[LEVEL_DEBUG]))
			return LEVEL_DEBUG;
		else if (level.equals(LEVEL_NAMES[LEVEL_NOLOG]))
			return LEVEL_NOLOG;
		else
			return LEVEL_NONE;
	}
}
