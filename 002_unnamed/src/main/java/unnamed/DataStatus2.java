/*
 * Four data status codes, 0 to 3. Each is an index into NAMES for its display text.
 */
package unnamed;

public class DataStatus2 {
	
	/**
	 * Continue
	 */
	public static final int CONTINUE = 0;
	/**
	 * End
	 */
	public static final int END = 1;
	/**
	 * No data
	 */
	public static final int NO_DATA = 2;
	/**
	 * Broken
	 */
	public static final int BROKEN = 3;
	
	private static final int LAST_INDEX = 3;
	
	public static final String [] NAMES;
	static {
		// Sized LAST_INDEX + 1 = 4, so each of the four codes has a name here.
		NAMES = new String[LAST_INDEX + 1];
		NAMES[CONTINUE] = "Continue";
		NAMES[END] = "End";
		NAMES[NO_DATA] = "No Data";
		NAMES[BROKEN] = "Broken";
	}
}
