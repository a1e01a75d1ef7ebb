package it.brilevik.gatemarket.typedef.defaults;

/**
 * Used to implement numeric fields shown in grouped fashion
 */
public class SubNumberGrouped extends TypeNumber {

    /**
     * Sentinel -1 codes are passed up the constructor chain.
     */
    public SubNumberGrouped() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberGrouped(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        // Set after super() so it overrides whatever grouping the parent constructor chose.
        grouped = true;
    }    
}
