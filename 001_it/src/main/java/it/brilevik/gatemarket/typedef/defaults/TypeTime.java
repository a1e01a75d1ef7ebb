/*
 * Type definition for times of day: the public pattern HH:mm:ss.SS drives both the DateComparator
 * and formatValue. Only Date values are formatted; other objects give null, and value changes are
 * declared as the trigger event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;
import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * @class public class TypeTime
 *
 * Questa classe gestisce i default degli oggetti TypeDefinition per le Date dei time di default.
 *
 */
public class TypeTime extends TypeDefinition {


    /**
     * Public and mutable: reassigning it changes sorting and display for every TypeTime at once.
     * SS pads milliseconds to at least two digits, so 5 ms prints as 05 and 123 ms as 123.
     */
    public static String pattern = "HH:mm:ss.SS";

    public TypeTime() {
    	this(-1,-1) ;
	}

	public TypeTime(Integer alignment, Integer sqlType) {
		super(alignment,sqlType) ;
		name = "Time" ;
		triggerEvents.clear() ;
		// The only trigger event kept after clearing the inherited list.
		triggerEvents.add("ValueChanged") ;
		refreshEvent = null ;
	}

	public Integer getAlignment() {
		return ALIGN_DEFAULT;
	}

	public Comparator getComparator() {
	    return new DateComparator(pattern) ;
	}

	public Format getFormatter() {
	    return null ;
	}

	public String formatValue(Object value) {
		if (!(value instanceof Date)) {
			return null ;
		}
	    SimpleDateFormat SDF = (SimpleDateFormat) DateFormat.getInstance();
	    SDF.applyPattern(pattern);
	    return ( SDF.format(value) ) ;

	}

	/**
	 * Output text is the same as formatValue, including null for non-Date values.
	 */
	public String formatOutput(Object value) {
		return formatValue(value) ;
	}

}
