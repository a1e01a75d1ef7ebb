package unnamed;

import java.text.Format;

/**
 * Interface that supplies an integer that can be used to
 * determine the type of value, and a text representation
 * Used for generalized comparison when underlying value
 * for Object.equals does not work well.
 * 
 *
 */

public interface TypedValue {
	/**
	 * These codes are the values getType returns and the keys ObjectRegistry uses.
	 */
	public static final int STRING = 0;
	public static final int NUMBER = 1;
	public static final int DATE = 2;
	
	
	/**
	 * Method required to get the type for this value
	 * @return the type of the value
	 */
	public int getType();
	
	/**
	 * Format for the value
	 * @return the format
	 */
	public Format getFormat();
	
	/**
	 * Get the text representation of the value
	 * @return String
	 */
	public String getText();
	
	/**
	 * Method that determines if an object matches (perhaps is functionally equivalent)
	 * @param oCompareTo the value to compare to
	 * @return true if the values match
	 */
	public boolean matches(TypedValue oCompareTo);
}
