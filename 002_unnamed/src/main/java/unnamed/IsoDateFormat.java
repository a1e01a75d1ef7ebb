package unnamed;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns ISO timestamp strings into the default locale's date-time text; parsing gives the text
 * back unchanged.
 */
public class IsoDateFormat extends Format {

    private SimpleDateFormat parseFormat;
    private DateFormat outFormat;

    public IsoDateFormat() {
        super();
        // 'Z' is a quoted literal, not a zone, so "2020-01-02T03:04:05Z" is read in the JVM's
        // default zone, not as UTC.
        parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        outFormat = DateFormat.getDateTimeInstance();
    }

    /**
     * @param obj
     *            the object to be formatted. A <code>String</code> in ISO
     *            format is rendered as a local date and time; any other
     *            object is rendered with <code>toString()</code>.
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
        } else if (!(obj instanceof String)) {
            return toAppendTo.append(obj.toString());
        } else {
            Date dt = null;
            String ds = (String) obj;
            try {
                // SimpleDateFormat is not thread-safe, so one instance must not be shared between
                // threads.
                dt = parseFormat.parse(ds);
                return toAppendTo.append(outFormat.format(dt));
            } catch (ParseException pe) {
                // not an ISO date: show the raw value
                return toAppendTo.append(obj.toString());
            }
        }
    }

    /**
     * Returns the source string unchanged.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        pos.setIndex(source.length());
        return source;
    }

}
