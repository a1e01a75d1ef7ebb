/*
 * Quantity type whose getFormat builds a new DecimalNumberFormat from this type without explicit
 * digit counts and turns off its significant-fraction-digit check; grouping stays on from
 * SubNumberQuantity.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.DecimalNumberFormat;

public class SubNumberQuantitySignificantFractiontDigits extends SubNumberQuantity
{
    public SubNumberQuantitySignificantFractiontDigits() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberQuantitySignificantFractiontDigits(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
    }

    @Override
    public Format getFormat() {
            DecimalNumberFormat formatter = new DecimalNumberFormat(this);
            formatter.setCheckSignificantFractionDigits(false);
            return formatter;
    }
}
