package it.brilevik.gatemarket.typedef.defaults;

/**
 * Used to implement numeric fields shown without grouping
 */
public class SubNumberUnformatted extends TypeNumber {

    public SubNumberUnformatted() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubNumberUnformatted(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        // Grouping is explicitly off, so digits are not grouped whatever the parent set.
        grouped = false;
    }    
}
