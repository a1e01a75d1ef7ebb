/*
 * Time type named "Time" that renders Date values as ISO-style UTC timestamps with a literal Z,
 * sorts through a DateComparator given the same pattern, and hands out a new TimeListFormat from
 * getFormat.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import unnamed.TimeListFormat;
import unnamed.TypeDefinition;

public class TypeHoursUTC extends TypeDefinition {
    
public TypeHoursUTC() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public TypeHoursUTC(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        name = "Time";
    }

	@Override
	public Integer getAlignment() {
		return SIZE_MEDIUM;
	}
                
    /**
     * The literal 'Z' is written out; toDisplayString formats in UTC.
     */
    protected static String pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    @Override
    public Comparator getComparator() {
        return new DateComparator(pattern);
    }

    @Override
    public Format getFormat(){
        return new TimeListFormat();
    }

    @Override
    public String toDisplayString(Object toDisplay) {
        // Non-Date input, null included, returns null.
        if (! (toDisplay instanceof Date)) {
            return null;
        }
        // New format per call, so applyPattern and setTimeZone leave no shared state behind.
        SimpleDateFormat dtFormat = (SimpleDateFormat)DateFormat.getInstance();
        dtFormat.applyPattern(pattern);
        // Without this the default zone would apply and the literal Z would label local time.
        dtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dtFormat.format(toDisplay);
    }

}
