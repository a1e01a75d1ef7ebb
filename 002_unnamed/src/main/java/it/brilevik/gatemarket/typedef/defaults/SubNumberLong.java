/*
 * Number type named "Long Number" with grouping switched on; everything else comes from
 * TypeNumber.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberLong extends TypeNumber {

    public SubNumberLong() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberLong(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        name = "Long Number";
        grouped = true;
    }

}
