/*
 * Two class kinds as int codes that index NAMES, so for example NAMES[MARKET_CLASS] yields "Market
 * Class".
 */
package unnamed;

public class ClassKind {
	/* Meta class
	*/
	public static final int META_CLASS = 0;
	
	/* Market class
	*/
	public static final int MARKET_CLASS = 1;
	
	private static final int LAST_INDEX = 1;
	
	public static final String [] NAMES;
	
	static {
		NAMES = new String[LAST_INDEX + 1];
		NAMES[META_CLASS] = "Meta Class";
		NAMES[MARKET_CLASS] = "Market Class";
	}
	
	
}
