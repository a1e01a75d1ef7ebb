/*
 * Quantity type that keeps the parent's rounding count as the second digit argument but passes 0
 * as the first; each getFormat call builds a new DecimalNumberFormat with the
 * significant-fraction-digit check off.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.DecimalNumberFormat;

public class SubNumberQuantityRoundedAdaptive extends SubNumberQuantityRounded {

    public SubNumberQuantityRoundedAdaptive() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberQuantityRoundedAdaptive(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
    }

    @Override
    public Format getFormat() {
            // No minimum digits!
            DecimalNumberFormat formatter = new DecimalNumberFormat(this, 0, roundingDigits);
            formatter.setCheckSignificantFractionDigits(false);
            return formatter;
    }
}
