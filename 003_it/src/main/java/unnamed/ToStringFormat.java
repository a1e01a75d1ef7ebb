package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Definition of formatter from a normal object
 *
 */
public class ToStringFormat extends Format {

    /**
     * Constructor
     */
    public ToStringFormat() {
    }

    /**
     * Format the "toString" equivalent of the object (except for nulls).
     * @param value object to format
     * @param toAppendTo StringBuffer to append to
     * @param fieldPosition FieldPosition
     * @return formatted string
     */
    @Override
    public StringBuffer format(Object value, StringBuffer toAppendTo,
            FieldPosition fieldPosition) {
        // A null value becomes an empty string rather than "null".
        if (value == null)
            return toAppendTo.append("");
        else{
            toAppendTo.append(value.toString());
            return toAppendTo;
        }
    }

    /**
     * @param text string to parse
     * @param pos ParsePosition
     */
    @Override
    public Object parseObject(String text, ParsePosition pos) {
        // Parsing returns the text from pos on and moves pos to its end.
        String result = text.substring(pos.getIndex());
        pos.setIndex(text.length());
        return result;
    }

}
