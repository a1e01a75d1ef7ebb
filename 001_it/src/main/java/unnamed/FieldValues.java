package unnamed;

/**
 * Values a field shows in place of a number.
 */
public class FieldValues {
	/** not available */
	public static final String NA = "NA";
}
