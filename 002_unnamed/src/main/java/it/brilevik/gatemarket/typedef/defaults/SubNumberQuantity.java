/*
 * Number type for quantities that only switches grouping on; everything else comes from
 * TypeNumber.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubNumberQuantity extends TypeNumber {

    public SubNumberQuantity() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberQuantity(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        grouped = true;
    }
}
