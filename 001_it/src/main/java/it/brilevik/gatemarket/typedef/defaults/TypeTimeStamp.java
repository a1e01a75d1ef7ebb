/*
 * Type definition for full timestamps: a shared year/month/day plus time-to-milliseconds pattern
 * feeds both the DateComparator and formatValue, which handles only Date values and returns null
 * otherwise.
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
 * Classe contenete il comparatore per data/ora (solo cifre).
 *
 */
public class TypeTimeStamp extends TypeDefinition {

	protected static String pattern;
	static{
    	// SS pads milliseconds to at least two digits, so 5 ms appears as 05.
    	pattern = "yyyy" + "/" + "MM" + "/" + "dd HH:mm:ss.SS" ;
	}

	public TypeTimeStamp() {
		this(-1,-1) ;
	}

	/**
	 * name is not assigned here, so it keeps the value left by the superclass constructor.
	 */
	public TypeTimeStamp(Integer alignment, Integer sqlType) {
		super(alignment,sqlType) ;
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
	    SimpleDateFormat SDF = (SimpleDateFormat) DateFormat.getInstance();
	    SDF.applyPattern(pattern);
	    return ( SDF.format(value) ) ;

	}
}
