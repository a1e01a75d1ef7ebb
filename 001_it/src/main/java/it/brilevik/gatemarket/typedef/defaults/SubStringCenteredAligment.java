/*
 * String type with no trigger event and no refresh event, whose alignment is fixed to
 * ALIGN_DEFAULT for every instance.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubStringCenteredAligment extends TypeString {


    public SubStringCenteredAligment() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringCenteredAligment(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        triggerEvents.clear();
        refreshEvent = null;
    }


    @Override
    public Integer getAlignment() {
        return ALIGN_DEFAULT;
    }

}
