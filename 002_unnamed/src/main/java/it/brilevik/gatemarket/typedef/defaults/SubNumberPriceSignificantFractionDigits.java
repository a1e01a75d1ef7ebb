/*
 * Price type whose getFormat builds a new DecimalNumberFormat from this type alone, with no
 * explicit digit counts, and turns its significant-fraction-digit check off.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.DecimalNumberFormat;

public class SubNumberPriceSignificantFractionDigits extends SubNumberPrice
{
    public SubNumberPriceSignificantFractionDigits() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberPriceSignificantFractionDigits(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
    }

    @Override
    public Format getFormat() {
            // A new formatter per call, so changing one never affects another.
            DecimalNumberFormat formatter = new DecimalNumberFormat(this);
            formatter.setCheckSignificantFractionDigits(false);
            return formatter;
    }


}
