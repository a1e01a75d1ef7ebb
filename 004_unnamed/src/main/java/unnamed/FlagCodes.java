/*
 * Two int flag codes, 0 and 1; LAST_INDEX is the highest.
 */
package unnamed;

public class FlagCodes
{
	public static final int FLAG_CLEAR = 0;
	public static final int FLAG_SET = 1;

	public static final int LAST_INDEX = FLAG_SET;
}
