/*
 * Integer codes for four value types, with a name table indexed directly by code.
 */
package unnamed;

public class TypeConstants {

	public static final int TYPE_STRING = 1;
	public static final int TYPE_INTEGER = 2;
	public static final int TYPE_LONG = 3;
	public static final int TYPE_DOUBLE = 4;

	public static final int TYPE_COUNT = 4;

	// indexed by type constant, which starts at 1
	public static final String[] TYPE_NAMES = new String[TYPE_COUNT + 1];

	static {
		// Slot 0 is never filled and stays null.
		TYPE_NAMES[TYPE_STRING] = "String";
		TYPE_NAMES[TYPE_INTEGER] = "Integer";
		TYPE_NAMES[TYPE_LONG] = "Long";
		TYPE_NAMES[TYPE_DOUBLE] = "Double";
	}
}
