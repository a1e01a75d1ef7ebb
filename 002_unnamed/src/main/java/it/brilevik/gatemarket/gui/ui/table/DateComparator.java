/*
 * Orders table values as dates. Date, Long and String values are turned into Date objects using
 * the pattern given to the constructor, with strings also tried against a second fixed pattern,
 * and then compared chronologically. When either value cannot be turned into a date, the pair goes
 * to AbstractComparator's ordering of the raw values. Nulls sort before any non-null value.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * {@link java.util.Comparator} for dates, using the provided format. 
 */
public class DateComparator extends AbstractComparator {

    private SimpleDateFormat simpleDateFormat = (SimpleDateFormat)DateFormat.getInstance();
    private SimpleDateFormat fallbackFormat;
    
    
    /**
     * If the pattern is rejected, the primary format becomes null. Date and Long values then
     * compare at full precision, and every String value falls back to the raw comparison.
     */
    public DateComparator(String format) {
        // Date parsing
        try {
            simpleDateFormat.applyPattern(format);
        } catch (Exception exc) {
            simpleDateFormat = null;
        }
        
        // Fallback option
        fallbackFormat = (SimpleDateFormat)DateFormat.getInstance();
        try {
            fallbackFormat.applyPattern("dd/MM/yyyy HH:mm:ss.SS");
        } catch (Exception exc) {
            // No luck
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null && o2 != null) {
            return -1;
        }
        if (o1 != null && o2 == null) {
            return 1;
        }
				
        // Type 1/2: cast
        boolean parse1 = true;
        java.util.Date date1 = null;
		if ( o1 instanceof java.util.Date ) {
            try {
                // Formatting and parsing back cuts the date to the pattern's precision, so with
                // pattern dd/MM/yyyy two times on the same day compare as equal.
                date1 = simpleDateFormat == null ? (java.util.Date)o1 : simpleDateFormat.parse( simpleDateFormat.format((java.util.Date)o1) );
            } catch (ParseException pe) {
                // Can't parse
                parse1 = false;
            }
        } else if ( o1 instanceof Long ) {
			try {
                // A Long is read as milliseconds since the epoch and then cut to the pattern's
                // precision, like a Date.
                date1 = simpleDateFormat == null ? new Date(((Long)o1).longValue()) : simpleDateFormat.parse( simpleDateFormat.format( new Date(((Long)o1).longValue()) ) );
            } catch (ParseException pe) {
                // Can't parse
                parse1 = false;
            }
		} else if ( o1 instanceof String ) {
			
			// Clear "Z"
			String o1Str = ((String)o1).replace("Z", "");
			
            //Parse
            if (simpleDateFormat == null) {
                parse1 = false; //No parser
            } else {
                try {
                    // A string that does not match the primary pattern is tried against the
                    // fallback pattern before the value is treated as unparseable.
                    date1 = simpleDateFormat.parse((String)o1);
                } catch (Exception e) {
                    //Try the fallback format
                    try {
                        date1 = fallbackFormat.parse((String)o1);
                    } catch (Exception exc) {
                        parse1 = false;
                    }
                }
            }
        } else {
            parse1 = false;
        }
        boolean parse2 = true;
        java.util.Date date2 = null;
        if ( o2 instanceof java.util.Date ) {
        	try {
                date2 = simpleDateFormat == null ? (java.util.Date)o2 : simpleDateFormat.parse( simpleDateFormat.format((java.util.Date)o2) );
            } catch (ParseException pe) {
                // Can't parse
                parse2 = false;
            }
		} else if ( o2 instanceof Long ) {
			try {
				date2 = simpleDateFormat == null ? new Date(((Long)o2).longValue()) : simpleDateFormat.parse( simpleDateFormat.format( new Date(((Long)o2).longValue()) ) );
            } catch (ParseException pe) {
                // Can't parse
                parse2 = false;
            }
		}  else if (o2 instanceof String) {
            //Parse
            if (simpleDateFormat == null) {
                parse2 = false;
            } else {
                try {
                    date2 = simpleDateFormat.parse((String)o2);
                } catch (Exception e) {
                    //Try the fallback format
                    try {
                        date2 = fallbackFormat.parse((String)o2);
                    } catch (Exception exc) {
                        parse2 = false;
                    }
                }
            }
		} else {
            parse2 = false;
        }
        
        //Default
        if (parse1 && parse2) {
            return date1.compareTo(date2);
        } else {
            // Mixed cases, such as a Date against an unparseable string, reach AbstractComparator
            // with the original objects, which orders them by compareTo or, if that throws, by
            // class name.
            return super.compare(o1, o2);
        }
    }
}
