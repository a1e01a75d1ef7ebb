package unnamed;

/**
 * This class has data types names and values
 */

public class DataTypes {

	/**
	 * Values start at 1 and double as indexes into typeNames, so that array must grow if a type is
	 * added.
	 */
	public static final int
		TYPE_STRING = 1,
		TYPE_INTEGER = 2,
		TYPE_LONG = 3,
		TYPE_DOUBLE = 4;

	public static final int TYPE_DOUBLE_CODE = 4;

	// indexed by type value, index 0 is unused
	public static final String[] typeNames = new String[5];

	static {
		typeNames[DataTypes.TYPE_STRING] = "String";
		typeNames[DataTypes.TYPE_INTEGER] = "Integer";
		typeNames[DataTypes.TYPE_LONG] = "Long";
		typeNames[DataTypes.TYPE_DOUBLE] = "Double";
	}
}
