/*
 * Time type named "Time" that renders Date values as UTC timestamps ending in a literal Z and
 * sorts by the same pattern; getFormat returns a new IsoDateFormat on each call.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import unnamed.IsoDateFormat;
import unnamed.TypeDefinition;

public class TypeLongDate extends TypeDefinition {
    
public TypeLongDate() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public TypeLongDate(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        name = "Time";
    }

	@Override
	public Integer getAlignment() {
		return SIZE_MEDIUM;
	}
                
    /**
     * Subclasses declaring their own pattern hide this field; toDisplayString and getComparator
     * here keep reading this one.
     */
    protected static String pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    @Override
    public Comparator getComparator() {
        return new DateComparator(pattern);
    }

    @Override
    public Format getFormat(){
        return new IsoDateFormat();
    }

    @Override
    public String toDisplayString(Object toDisplay) {
        if (! (toDisplay instanceof Date)) {
            return null;
        }
        // New format per call, so applyPattern and setTimeZone leave no shared state behind.
        SimpleDateFormat dtFormat = (SimpleDateFormat)DateFormat.getInstance();
        dtFormat.applyPattern(pattern);
        // Forcing UTC makes the trailing Z true of the shown clock time whatever the machine's
        // zone.
        dtFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dtFormat.format(toDisplay);
    }

}
