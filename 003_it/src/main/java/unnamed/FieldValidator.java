package unnamed;

/**
 * Checks a single CSV field value; returns true when it is acceptable.
 */
public interface FieldValidator
{
	/** The codes a reporting firm's corporate sector may hold: the financial letters, then the numbered sectors. */
	java.util.List admittedValues = java.util.Arrays.asList("A", "C", "F", "I", "L", "O", "R", "U", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21");

	boolean validate(String value);
}
