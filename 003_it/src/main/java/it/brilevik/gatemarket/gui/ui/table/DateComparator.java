/*
 * Compares column values as dates. Date and Long values are formatted and re-parsed with the mask,
 * so only the precision the mask shows counts. Strings are parsed with the mask and then with a
 * fixed day-first fallback pattern. If either side fails to parse, both raw values go to the
 * superclass comparison.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A <code>DateComparator</code> is a specialized <code>ColumnEditor</code> used to sort
 * fields which are dates.
 */
public class DateComparator extends ColumnEditor {
    private SimpleDateFormat simpleDateFormat =
            (SimpleDateFormat) SimpleDateFormat.getInstance();
    private SimpleDateFormat fallbackFormat;

    /**
     * @param formatMask the mask used to specify the (expected) format of the texted date values.
     */
    public DateComparator(String formatMask) {
        // If the mask is rejected, simpleDateFormat becomes null; Date and Long values are then
        // compared as they are, and every String counts as unparsed.
        try {
            simpleDateFormat.applyPattern(formatMask);
        } catch (Exception e) {
            simpleDateFormat = null;
        }
        fallbackFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        try {
            // This second pattern is tried only for strings the mask cannot parse.
            fallbackFormat.applyPattern("dd/MM/yyyy HH:mm:ss.SS");
        } catch (Exception e) {

        }
    }

    public int compare(Object o1, Object o2) {
        // Nulls sort first: compare(null, x) returns -1 and two nulls are equal.
        if (o1 == null && o2 == null) return 0;
        if (o1 == null && o2 != null) return -1;
        if (o1 != null && o2 == null) return 1;
        Date date1 = null, date2 = null;
        boolean parsed1 = true, parsed2 = true;
        // o1
        if (o1 instanceof Date) {
            try {
                // The round trip through the mask truncates to its precision: with mask
                // "dd/MM/yyyy", 10:00 and 18:30 on the same day both become midnight and compare
                // as 0.
                date1 = simpleDateFormat == null ? (Date) o1 : simpleDateFormat.parse(simpleDateFormat.format(
                        (Date) o1));
            } catch (ParseException e) {
                parsed1 = false;
            }
        } else if (o1 instanceof Long) {
            try {
                date1 = simpleDateFormat == null ? new Date(((Long) o1).longValue()) : simpleDateFormat.parse(simpleDateFormat.format(
                        new Date(((Long) o1).longValue())));
            } catch (ParseException e) {
                parsed1 = false;
            }
        } else if (o1 instanceof String) {
            if (simpleDateFormat == null) {
                parsed1 = false;
            } else {
                try {
                    date1 = simpleDateFormat.parse((String) o1);
                } catch (Exception e) {
                    // era nel formato sbagliato?
                    try {
                        date1 = fallbackFormat.parse((String) o1);
                    } catch (Exception e1) {
                        parsed1 = false;
                    }
                }
            }
        } else {
            parsed1 = false;
        }
        // o2
        if (o2 instanceof Date) {
            try {
                date2 = simpleDateFormat == null ? (Date) o2 : simpleDateFormat.parse(simpleDateFormat.format(
                        (Date) o2));
            } catch (ParseException e) {
                parsed2 = false;
            }
        } else if (o2 instanceof Long) {
            try {
                date2 = simpleDateFormat == null ? new Date(((Long) o2).longValue()) : simpleDateFormat.parse(simpleDateFormat.format(
                        new Date(((Long) o2).longValue())));
            } catch (ParseException e) {
                parsed2 = false;
            }
        } else if (o2 instanceof String) {
            if (simpleDateFormat == null) {
                parsed2 = false;
            } else {
                try {
                    date2 = simpleDateFormat.parse((String) o2);
                } catch (Exception e) {
                    // era nel formato sbagliato?
                    try {
                        date2 = fallbackFormat.parse((String) o2);
                    } catch (Exception e1) {
                        parsed2 = false;
                    }
                }
            }
        } else {
            parsed2 = false;
        }
        // Mixed outcomes, such as one parsable String against an Integer, also go to super.compare
        // with the original objects, not the parsed dates.
        if (parsed1 && parsed2) {
            return date1.compareTo(date2);
        } else {
            // fall-back
            return super.compare(o1, o2);
        }
    }
}  // end of class DateComparator
