/*
 * Three int mode codes 0 to 2; LAST_INDEX is the highest.
 */
package unnamed;

public class ModeCodes
{
	public static final int MODE_NONE = 0;
	public static final int MODE_READ = 1;
	public static final int MODE_WRITE = 2;

	public static final int LAST_INDEX = MODE_WRITE;
}
