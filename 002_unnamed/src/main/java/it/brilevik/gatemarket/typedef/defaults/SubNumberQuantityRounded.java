/*
 * Grouped quantity type whose getFormat builds a fresh DecimalNumberFormat on each call, with
 * roundingDigits as both digit-count arguments and the significant-fraction-digit check off.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.DecimalNumberFormat;

public class SubNumberQuantityRounded extends SubNumberQuantity {
    /**
     * Protected so the adaptive subclass reuses the same count.
     */
    protected static final int roundingDigits = 1;
    public SubNumberQuantityRounded() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberQuantityRounded(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
    }

    @Override
    public Format getFormat() {
            DecimalNumberFormat formatter = new DecimalNumberFormat(this, roundingDigits, roundingDigits);
            formatter.setCheckSignificantFractionDigits(false);
            return formatter;
    }
    
    
}
