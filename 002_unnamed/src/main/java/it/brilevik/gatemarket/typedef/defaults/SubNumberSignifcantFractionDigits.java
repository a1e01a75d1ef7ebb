/*
 * Number type whose getFormat builds a new DecimalNumberFormat from this type on each call, with
 * its significant-fraction-digit check off; grouping and comparison are left to TypeNumber.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.DecimalNumberFormat;

public class SubNumberSignifcantFractionDigits extends TypeNumber
{
	public SubNumberSignifcantFractionDigits() {
		this(Integer.valueOf(-1), Integer.valueOf(-1));
	}

	public SubNumberSignifcantFractionDigits(Integer alignmentCode, Integer sizeCode) {
		super(alignmentCode, sizeCode);
	}

	@Override
	public Format getFormat() {
		DecimalNumberFormat formatter = new DecimalNumberFormat(this);
		formatter.setCheckSignificantFractionDigits(false);
		return formatter;
	}

}
