/*
 * Two int codes, 0 and 1, with LAST_INDEX equal to the higher.
 */
package unnamed;

public class Flags2
{
	public static final int FLAG2_OFF = 0;
	public static final int FLAG2_ON = 1;

	public static final int LAST_INDEX = FLAG2_ON;
}
