/*
 * Two int toggle codes, 0 and 1; LAST_INDEX is the higher.
 */
package unnamed;

public class ToggleCodes
{
	public static final int TOGGLE_OFF = 0;
	public static final int TOGGLE_ON = 1;

	public static final int LAST_INDEX = TOGGLE_ON;
}
