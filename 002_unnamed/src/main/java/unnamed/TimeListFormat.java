package unnamed;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Renders a '/'-separated list of HH:mm:ss'Z' times in the default locale's short time style.
 */
public class TimeListFormat extends Format {

    private SimpleDateFormat parseFormat;
    private java.text.DateFormat outFormat;

    /**
     * Constructor
     */
    public TimeListFormat () {
        super();
        // The literal Z is matched as text; parsing uses the default time zone, not UTC.
        parseFormat = new SimpleDateFormat ("HH:mm:ss'Z'");
        outFormat= java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
    }


    /**
     * Satifies the <tt>Format</tt> interface
     *
     * @param obj Prodcessed object
     * @param toAppendTo Result accumulator buffer
     * @param pos Formatting position
     * @return The processed <tt>obj</tt>
     */
    @Override
    public StringBuffer format (
        Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        if (obj == null) {
            return toAppendTo.append("");
        }

        // Non-string objects bypass time conversion.
        if (!(obj instanceof String)) {
            return toAppendTo.append(obj.toString());
        }

        // String.split drops trailing empty strings, so "a/b/" gives two parts.
        Object [] els = ((String)obj).split("/");

        for (int i=0; i<els.length; i++) {
            try {
                toAppendTo.append(outFormat.format(parseFormat.parse((String)els[i])));
                toAppendTo.append("/");
            } catch (ParseException ex) {
                toAppendTo.append((String)els[i]);
                toAppendTo.append("/");
            }
        }

        // Drops the separator added after the last part, only when at least one part was appended.
        if (els.length > 0 && toAppendTo.charAt(toAppendTo.length()-1) == '/') {
            toAppendTo.deleteCharAt(toAppendTo.length()-1);
        }

        return toAppendTo;
    }





    /**
     * Satifies the <tt>Format</tt> interface
     *
     * @param source Source string
     * @param pos Parsing position
     * @return The processed <tt>obj</tt>
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        if (source != null) pos.setIndex(source.length());
        return source;
    }

}
