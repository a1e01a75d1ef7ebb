/*
 * Builds validation texts for users by plain string concatenation. Each method places its field
 * and value between fixed phrases and wraps values in square brackets. Null arguments appear as
 * the text "null", because concatenation does not reject them.
 */
package unnamed;

public class ValidationMessages {
    public static String NOT_AVAILABLE_PLACEHOLDER = "***.***";
    public static String PRICE_YIELD_MISMATCH_MESSAGE =
            "Price and yield not correlated";
    public static String INVALID_INSTRUMENT_MESSAGE =
            "Please select a valid Instrument";
    public static String ORDER_SIZE_CONFIRM_MESSAGE =
            "Order Size must be confirmed";

    /**
     * Example: ("Size", "150", "100", "lot") gives "Size [150] must be a multiple of 100 [lot]".
     */
    public static String multipleOfMessage(String field,
                                           String value,
                                           String compareMultiple,
                                           String compareEntity) {
        return field +
                " [" + value + "]" +
                " must be a multiple of " +
                compareMultiple +
                " [" + compareEntity + "]";
    }

    /**
     * compareValue appears without brackets and compareEntity inside them: ("Price", "101", "100",
     * "limit") gives "Price [101] must be less than 100 [limit]".
     */
    public static String lessThanMessage(String field,
                                         String value,
                                         String compareValue,
                                         String compareEntity) {
        return field +
                " [" + value + "]" +
                " must be less than " +
                compareValue +
                " [" + compareEntity + "]";
    }

    /**
     * Whatever its name, compareMultiple is the bound being compared against, placed exactly as
     * compareValue is in lessThanMessage.
     */
    public static String lessOrEqualMessage(String field,
                                            String value,
                                            String compareMultiple,
                                            String compareEntity) {
        return field +
                " [" + value + "]" +
                " must be less than or equal to " +
                compareMultiple +
                " [" + compareEntity + "]";
    }

    public static String greaterOrEqualMessage(String field,
                                               String value,
                                               String compareMultiple,
                                               String compareEntity) {
        return field +
                " [" + value + "]" +
                " must be greater than or equal to " +
                compareMultiple +
                " [" + compareEntity + "]";
    }

    /**
     * Takes a single comparison argument, inserted bare: ("Price", "0", "zero") gives "Price [0]
     * must be greater than zero for price limit orders".
     */
    public static String greaterThanPriceLimitMessage(String field,
            String value,
            String compareEntity) {
        return field +
                " [" + value + "]" +
                " must be greater than " +
                compareEntity +
                " for price limit orders";
    }

    /**
     * Example: ("Yield", "abc") gives "Invalid Yield [abc]".
     */
    public static String invalidFieldMessage(String field, String value) {
        return "Invalid "+field + " [" + value + "]";
    }

    public static String mustBeEnteredMessage(String field) {
        return field + " must be entered";
    }

    public static String futureDateMessage(String field, String value) {
        return field + " [" + value + "]" + " cannot be a future date";
    }

    public static String pastDateMessage(String field, String value) {
        return field + " [" + value + "]" + " cannot be a past date";
    }

    /**
     * The phrase already ends with a space before " [", so the text holds two spaces: ("Qty", "5",
     * "3") gives "Qty [5] is greater than confirm value  [3].".
     */
    public static String greaterThanConfirmMessage(String field,
            String value,
            String confirmValue) {
        return field + " [" + value + "] " +
                "is greater than confirm value " +
                " [" + confirmValue + "].";
    }

    public static String unableToCalculateMessage(String field, String value) {
        return "Unable to calculate " + field + " ["+value+"].";
    }

    public static String notAvailableMessage(String field) {
        return field + " is not available";
    }

    public static String isZeroMessage(String field) {
        return field + " is zero";
    }


    /**
     * Unlike the other builders, this one puts the instrument code first in brackets and takes no
     * field name.
     */
    public static String priceNotAvailableMessage(String instrumentCUSIP) {
        return "[" + instrumentCUSIP +
                "] price is not available. The order cannot be submitted to the market.";
    }

    /**
     * The result ends with a trailing space after the bracket that closes valuey.
     */
    public static String doesNotMatchMessage(String fieldx,
                                             String valuex,
                                             String fieldy,
                                             String valuey) {
        return fieldx + " [" + valuex + "] " +
                "does not match with " +
                fieldy + " [" + valuey + "] ";
    }


    /**
     * Only the field name is inserted, inside brackets: "Missing mandatory field [Yield]".
     */
    public static String missingMandatoryMessage(String field){
      return "Missing mandatory field [" + field +"]";
    }

}
