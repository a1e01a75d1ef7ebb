/*
 * Price field type that keeps the parent's construction and only replaces the formatter with a
 * NumberFormatter2 fixed at six decimals and no grouping.
 */
package it.brilevik.gatemarket.clearing.util.types;

import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.text.Format;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class SubNumberPriceRounded6FracDigits extends SubNumberPriceRounded{
    private final static int DECIMALS = 6;
    public SubNumberPriceRounded6FracDigits() {
        this( Integer.valueOf(2), Integer.valueOf(102) );
    }

    public SubNumberPriceRounded6FracDigits(Integer displayLen,
                                           Integer ordinal)  {
        super( displayLen, ordinal);
    }

    @Override
    public Format getFormatter() {
        // A new formatter is built on each call, bound to this field and with DECIMALS, which is
        // 6, passed as both decimal arguments.
        NumberFormatter2 numberCellFormatter =
            new NumberFormatter2(this, DECIMALS, DECIMALS);
        // Grouping is switched off, so the integer part is printed without separators.
        numberCellFormatter.setGroupingUsed(false);
        return numberCellFormatter;
    }
}
