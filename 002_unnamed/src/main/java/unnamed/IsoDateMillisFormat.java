package unnamed;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Like IsoDateFormat, but it needs exactly the milliseconds form; strings without ".SSS" fall
 * through to the raw text.
 */
public class IsoDateMillisFormat extends Format {

    private SimpleDateFormat parseFormat;
    private DateFormat outFormat;

    public IsoDateMillisFormat() {
        super();
        // The quoted 'Z' is a literal, so the time is read in the default zone, not UTC.
        parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        outFormat = DateFormat.getDateTimeInstance();
    }

    /**
     * @param obj
     *            the object to be formatted. A <code>String</code> in ISO
     *            format with milliseconds is rendered as a local date and
     *            time; any other object is rendered with <code>toString()</code>.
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
                dt = parseFormat.parse(ds);
                return toAppendTo.append(outFormat.format(dt));
            } catch (ParseException pe) {
                // A string that does not parse is shown unchanged.
                return toAppendTo.append(obj.toString());
            }

        }
    }

    /**
     * Returns the source string unchanged.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        if (source != null) {
            pos.setIndex(source.length());
        }
        return source;
    }

}
