package unnamed;

/**
 * Checks a single CSV field value; returns true when it is acceptable.
 */
public interface FieldValidator
{
	boolean validate(String value);
}
