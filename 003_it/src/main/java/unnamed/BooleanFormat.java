package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Definition of boolean formatter
 *
 */
public class BooleanFormat extends Format {
    public static final String DOMAIN_TRUE = "True";
    public static final String RENDERED_TRUE = "Yes";
    public static final String DOMAIN_FALSE = "False";
    public static final String RENDERED_FALSE = "No";

    /**
     * Constructor
     */
    public BooleanFormat() {
    }

    /**
     * Format the boolean as a "Yes" or "No" string
     * @param value object to format
     * @param toAppendTo StringBuffer to append to
     * @param fieldPosition FieldPosition
     * @return formatted string
     */
    @Override
    public StringBuffer format(Object value, StringBuffer toAppendTo,
            FieldPosition fieldPosition) {
        // A null value is formatted as an empty string.
        if (value == null)
            return toAppendTo.append("");
        if (value instanceof String) {
            // Only the exact, case-sensitive string "True" renders as "Yes"; every other string
            // renders as "No".
            if (DOMAIN_TRUE.equals(value))
                return toAppendTo.append(RENDERED_TRUE);
            else
                return toAppendTo.append(RENDERED_FALSE);
        } else {
            // for time being all other values are converted to string).
            String s1 = value.toString();
            if (s1 == null)
                return toAppendTo.append("");
            else
                return toAppendTo.append(s1);
        }
    }

    /**
     * @param text string to parse
     * @param pos ParsePosition
     */
    @Override
    public Object parseObject(String text, ParsePosition pos) {
        // Parsing returns the input text unchanged and does not advance pos.
        return text;
    }
}
