package it.brilevik.gatemarket.gui.util;

/**
 * The texts of the desk's input checks: a field left empty, a value refused, two values that do
 * not agree. Field names and values come from the caller as they are shown to the user.
 */
public class MessageUtil {

	private MessageUtil() {
	}

	/** A field that must be filled in and is empty. */
	public static String missingFieldMessage(String field) {
		return field + " is mandatory";
	}

	/** A value the field does not accept. */
	public static String invalidValueMessage(String field, Object value) {
		return "Invalid value for " + field + ": " + value;
	}

	/** A value the field refuses, such as a zero size. */
	public static String invalidValueMessage(String field, Object value, Object refused) {
		return invalidValueMessage(field, value) + " (" + refused + " is not allowed)";
	}

	public static String invalidCharsMessage(String field, Object chars) {
		return field + " contains invalid characters (" + chars + ")";
	}

	/** A range whose start comes after its end. */
	public static String invalidRangeMessage(String from, String to) {
		return from + " must not be after " + to;
	}

	/** A value below the least the field accepts. */
	public static String formatRangeMessage(String field, Object value, Object least) {
		return field + " (" + value + ") must be greater than " + least;
	}

	public static String wrongLength(String field, Object length) {
		return field + " must not be longer than " + length + " characters";
	}

	/** The first value is less than the second, which it may not be. */
	public static String lessThan(String field, Object value, String other, Object otherValue) {
		return field + " (" + value + ") must not be less than " + other + " (" + otherValue + ")";
	}

	/** The first value is greater than the second, which it may not be. */
	public static String formatComparison(String field, Object value, String other, Object otherValue) {
		return field + " (" + value + ") must not be greater than " + other + " (" + otherValue + ")";
	}

	/** The first value must stay below the second. */
	public static String mustBeLessThan(String field, Object value, String other, Object otherValue) {
		return field + " (" + value + ") must be less than " + other + " (" + otherValue + ")";
	}

	public static String notMultipleOf(String field, Object value, String step, Object stepValue) {
		return field + " (" + value + ") is not a multiple of " + step + " (" + stepValue + ")";
	}

	/** A value computed here that differs from the one given. */
	public static String formatMismatch(String field, Object value, Object given) {
		return field + ": " + value + " instead of " + given;
	}

	public static String formatValueLine(String field, Object value) {
		return field + ": " + value;
	}

	public static String describeUnavailable(String price) {
		return "(" + price + " not available)";
	}

	public static String describeDivideByZero(String price) {
		return "(" + price + " is zero)";
	}

	/** An expiry that has already passed. */
	public static String expireDateWarning(String field, Object date) {
		return field + " " + date + " has already passed";
	}
}
