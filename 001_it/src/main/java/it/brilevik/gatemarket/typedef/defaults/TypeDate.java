/*
 * Default type definition for dates: a shared yyyy/MM/dd pattern drives both the DateComparator
 * used for sorting and the text produced by formatValue. There is no Format object; formatValue
 * handles only Date values and returns null for anything else.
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
 * @class public class TypeDate
 *
 * Questa classe gestisce i default degli oggetti TypeDefinition per le Date.
 *
 */
public class TypeDate extends TypeDefinition {


	/**
	 * Shared by every instance, so getComparator and formatValue always agree on the layout.
	 */
	protected static String pattern;
	static{
		String sep = "/" ;
    	pattern = "yyyy" + sep + "MM" + sep + "dd" ;
	}

    public TypeDate() {
    	this(-1,-1) ;
	}

	public TypeDate(Integer alignment, Integer sqlType) {
		super(alignment,sqlType) ;
		name = "Date" ;
		// Clears the inherited trigger events and refresh event so this type reacts to no events.
		triggerEvents.clear() ;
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
	    // A new formatter is obtained on each call; the cast relies on the default DateFormat
	    // being a SimpleDateFormat.
	    SimpleDateFormat SDF = (SimpleDateFormat) DateFormat.getInstance();
	    SDF.applyPattern(pattern);
	    return ( SDF.format(value) ) ;

	}

}
