package it.brilevik.gatemarket.typedef.defaults;

/**
 * Used to implement numeric fields shown in grouped fashion
 */
public class SubNumberYield extends TypeNumber {

    public SubNumberYield() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberYield(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        // Grouping is enabled after super() so it overrides the parent's setting.
        grouped = true;
    }

    
}
