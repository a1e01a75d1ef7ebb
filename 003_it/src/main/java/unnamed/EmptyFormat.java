package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formatter for empty strings (and nulls)
 *
 */
public class EmptyFormat extends Format {
    public static final String EMPTY_STRING = "";

    /**
     * Constructor
     */
    public EmptyFormat() {
    }

    /**
     * Format to empty string
     * @param value object to format
     * @param toAppendTo StringBuffer to append to
     * @param fieldPosition FieldPosition
     * @return formatted string
     */
    @Override
    public StringBuffer format(Object value, StringBuffer toAppendTo,
            FieldPosition fieldPosition) {
        // Every value, including null, becomes an empty string.
        return toAppendTo.append(EMPTY_STRING);
    }

    /**
     * @param text string to parse
     * @param pos ParsePosition
     */
    @Override
    public Object parseObject(String text, ParsePosition pos) {
        if (text != null) pos.setIndex(text.length());
        return text;
    }

}
