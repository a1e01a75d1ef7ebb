/*
 * Type definition for timestamps in the FIX layout: one pattern, year/month/day, a literal dash,
 * then time to milliseconds, is shared by the DateComparator and formatValue. Only Date values are
 * formatted; other objects yield null, and getFormatter returns no Format.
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
 * Classe contenete il comparatore per data/ora (solo cifre) in formato FIX.
 * 
 */
public class TypeFixTimeStamp extends TypeDefinition {

	protected static String pattern;
	static{
		// The quoted '-' is a literal dash between date and time; SSS prints milliseconds padded
		// to three digits, so 7 ms becomes 007.
		pattern = "yyyy" + "/" + "MM" + "/" + "dd'-'HH:mm:ss.SSS" ;
	}


	/**
	 * Costruttore.
	 */
	public TypeFixTimeStamp() {
		this(-1,-1) ;
	}

	/**
	 * Costruttore.
	 * 
	 * @param	alignment	allineamento.
	 * @param	sqlType		tipo in sql.
	 */
	public TypeFixTimeStamp(Integer alignment, Integer sqlType) {
		// Unlike the Date and Number types, name is not assigned here, so it stays as left by the
		// superclass constructor.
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

    @Override
    public Format getFormatter() {
		return null;
	}

    @Override
    public String formatValue(Object value) {
		if (!(value instanceof Date)) {
			return null;
	    }
	    // Creates a fresh formatter per call, so concurrent callers share no mutable formatter
	    // state.
	    SimpleDateFormat SDF = (SimpleDateFormat) DateFormat.getInstance();
	    SDF.applyPattern(pattern);
	    return ( SDF.format(value) ) ;

	}

}
