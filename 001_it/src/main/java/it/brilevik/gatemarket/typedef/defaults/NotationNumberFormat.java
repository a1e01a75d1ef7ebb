/*
 * Formats numbers in compact notation: the value is divided by 1000 until it drops below 1000, the
 * reduced number is formatted by NumberFormatter2, and the suffix indexed by the number of
 * divisions is appended from SubNumberWithNotation.notationSymbols.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.GroupingUsable;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

import java.text.FieldPosition;

class NotationNumberFormat extends NumberFormatter2 {

	/**
	 * Kept so that createFormatter can build copies tied to the same notation.
	 */
	final SubNumberWithNotation notation;
	
	public NotationNumberFormat(SubNumberWithNotation sNotation) {
		super();
		this.notation = sNotation;
	}

	public NotationNumberFormat(SubNumberWithNotation sNotation,GroupingUsable tnf) {
		super(tnf);
		this.notation = sNotation;
	}

	public NotationNumberFormat(SubNumberWithNotation sNotation,GroupingUsable tnf, int intDig, int fractDig) {
		super(tnf, intDig, fractDig);
		this.notation = sNotation;
	}

	public NotationNumberFormat(SubNumberWithNotation sNotation, GroupingUsable tnf, int intDigMin, int intDigMax,
			int fractDigMin, int fractDigMax) {
		super(tnf, intDigMin, intDigMax, fractDigMin, fractDigMax);
		this.notation = sNotation;
	}
	
	/**
	 * Overridden so formatters derived with new digit counts stay NotationNumberFormat instances
	 * and keep the suffix behaviour.
	 */
	@Override
	public NumberFormatter2 createFormatter(GroupingUsable tnf, int intDig, int fractDig) {
		return new NotationNumberFormat(notation, tnf, intDig, fractDig);
	}

	@Override
	protected StringBuffer formatNumber(Number value, StringBuffer toAppendTo,	FieldPosition pos) {

		double valueToVisualize = value.doubleValue();

	    // scale down by thousands, then append the suffix of the reached magnitude
	    double value1 = valueToVisualize;
	    int factor = 0;
	    // Example: 2500000 becomes 2500 then 2.5, leaving factor 2. Values below 1000, including
	    // every negative value, skip the loop and keep factor 0.
	    while (value1 >= 1000) {
		     value1 = value1 / 1000;
		     factor ++;	     
	    }
	    
	    // result is the buffer returned by the superclass, so the suffix follows the text in toAppendTo.
	    StringBuffer sBuff2 = super.formatNumber(value1, toAppendTo, pos) ;
	    StringBuffer result = sBuff2 ;
	    // When factor reaches or exceeds the table length, no suffix is appended and only the
	    // reduced number is shown.
	    if (factor < SubNumberWithNotation.notationSymbols.length)
	    {
	    	result.append(SubNumberWithNotation.notationSymbols[factor]) ;
	    }
	    return result ;
		
	}

}
