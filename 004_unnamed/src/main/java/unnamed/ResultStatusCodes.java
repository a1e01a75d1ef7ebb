/*
 * Four short status strings, of two or three letters, for result states.
 */
package unnamed;

public class ResultStatusCodes
{
	public static final String STATUS_OK = "OK";
	public static final String STATUS_KO = "KO";
	public static final String STATUS_WORKING = "WRK";
	public static final String STATUS_FATAL = "FTL";
}
