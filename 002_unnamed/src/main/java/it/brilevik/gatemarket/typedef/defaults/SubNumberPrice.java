/*
 * Grouped number type that replaces its comparator with a NullSafeComparator; the price format
 * variants extend it.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.NullSafeComparator;

public class SubNumberPrice extends TypeNumber {

    public SubNumberPrice() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberPrice(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        comparator = new NullSafeComparator();
        grouped = true;
    }    
}
