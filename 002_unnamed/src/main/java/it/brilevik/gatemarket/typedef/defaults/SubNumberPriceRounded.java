/*
 * Price type whose getFormat builds a new DecimalNumberFormat on each call, with the
 * significant-fraction-digit check turned off.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.DecimalNumberFormat;

public class SubNumberPriceRounded extends SubNumberPrice
{
    private static final int roundingDigits = 3;

    public SubNumberPriceRounded() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberPriceRounded(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
    }

    @Override
    public Format getFormat() {
            // Passes roundingDigits, 3, as both digit-count arguments.
            DecimalNumberFormat formatter = new DecimalNumberFormat(this, roundingDigits, roundingDigits);
            formatter.setCheckSignificantFractionDigits(false);
            return formatter;
    }
}
