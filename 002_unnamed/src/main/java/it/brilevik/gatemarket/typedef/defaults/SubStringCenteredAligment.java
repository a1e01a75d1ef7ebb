/*
 * String type whose only change is the alignment it reports.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubStringCenteredAligment extends TypeString {

    public SubStringCenteredAligment() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubStringCenteredAligment(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
    }

    /**
     * Returns the SIZE_SMALL constant whatever alignmentCode was given to the constructor.
     */
    @Override
    public Integer getAlignment(){
        return SIZE_SMALL;
    }

}
