package it.brilevik.gatemarket.gui.ui.formatter.out;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Display-only format for boolean strings; parsing gives the text back unchanged.
 */
public class BooleanFormatter extends Format {
    public final static String DOMAIN_TRUE = "True";

    public final static String DOMAIN_FALSE = "False";

    public final static String RENDERED_TRUE = "Yes";

    public final static String RENDERED_FALSE = "No";

    public BooleanFormatter() {
        super();
    }

    /**
     * @param obj
     *            the object to be formatted. A <code>String</code> is rendered
     *            as "Yes" when it equals "True" and "No" otherwise; any other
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
        } else {
            if (obj instanceof String) {
                // The match is exact and case-sensitive, so "true" and any other string render as
                // "No".
                if ("True".equals(obj)) {
                    return toAppendTo.append(RENDERED_TRUE);
                } else {
                    return toAppendTo.append(RENDERED_FALSE);
                }
            } else {
                // Non-string values such as Boolean.TRUE skip the Yes/No mapping and show their
                // own toString form.
                String rendered = obj.toString();
                if (rendered == null) {
                    return toAppendTo.append("");
                } else {
                    return toAppendTo.append(rendered);
                }
            }
        }
    }

    /** True for the domain text "True" (exact, as format reads it). */
    public static boolean isTrue(String value) {
        return DOMAIN_TRUE.equals(value);
    }

    public static boolean parseBoolean(String value) {
        return isTrue(value);
    }

    public static Boolean toBoolean(String value) {
        return Boolean.valueOf(isTrue(value));
    }

    /** A flag such as a strategy's StgyInitialized is valid when it says "True". */
    public static boolean isValid(String value) {
        return isTrue(value);
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        pos.setIndex(source.length());
        return source;
    }

}
