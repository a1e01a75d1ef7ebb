/*
 * Four int codes 0 to 3, with LAST_INDEX equal to the highest.
 */
package unnamed;

public class ValueCodes
{
	public static final int VALUE_ZERO = 0;
	public static final int VALUE_ONE = 1;
	public static final int VALUE_TWO = 2;
	public static final int VALUE_THREE = 3;

	public static final int LAST_INDEX = VALUE_THREE;
}
