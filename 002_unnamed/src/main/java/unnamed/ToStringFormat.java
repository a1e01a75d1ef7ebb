package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Shows any value through its toString form; parsing gives the source string back.
 */
public class ToStringFormat extends Format {

    public ToStringFormat() {
        super();
    }

    /**
     * @param obj
     *            the object to be formatted with <code>toString()</code>;
     *            <code>null</code> gives an empty string.
     * @param toAppendTo
     *            the output StringBuffer where the formatted String needs
     *            to be appended.
     * @param pos
     *            not used.
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        if (obj == null) {
            return toAppendTo.append("");
        } else {
            // A toString that returns null makes StringBuffer append the text "null".
            return toAppendTo.append(obj.toString());
        }
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        String result = source.substring(pos.getIndex());
        pos.setIndex(source.length());
        return result;
    }

}
