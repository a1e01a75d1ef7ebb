/*
 * Timestamp type that displays the parent's text passed through a TruncatingFormat built with
 * arguments 11 and true.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.TruncatingFormat;

public class SubTimeStampDate extends TypeTimeStamp {
  
    protected TruncatingFormat dateFormatter = new TruncatingFormat(11, true);

    public SubTimeStampDate() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubTimeStampDate(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
    }

    @Override
    public Format getFormat(){
        return dateFormatter;
    }

    @Override
    public String toDisplayString(Object toDisplay) {
        // Uses getFormat rather than the field, so a subclass overriding getFormat changes the
        // display too.
        return getFormat().format(super.toDisplayString(toDisplay));
    }
    
}
