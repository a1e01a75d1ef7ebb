/*
 * Time type whose sorting parses a pattern with milliseconds and a literal Z, and whose getFormat
 * returns a new IsoDateMillisFormat on each call.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.text.Format;
import java.util.Comparator;

import unnamed.IsoDateMillisFormat;

public class SubTypeLongDateMillis extends TypeLongDate {

	/**
	 * Read by getComparator here; the inherited toDisplayString resolves TypeLongDate's own
	 * pattern field.
	 */
	static protected String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	
    public SubTypeLongDateMillis() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubTypeLongDateMillis(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
        name = "Time";
    }

    @Override
    public Comparator getComparator() {
        return new DateComparator(pattern);
    }
    
    @Override
    public Format getFormat(){
        return new IsoDateMillisFormat();
    }
}
