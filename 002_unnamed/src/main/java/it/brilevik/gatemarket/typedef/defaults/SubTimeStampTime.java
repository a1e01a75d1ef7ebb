/*
 * Timestamp type that displays the parent's text passed through a TruncatingFormat built with
 * arguments 11 and false.
 */
package it.brilevik.gatemarket.typedef.defaults;

import java.text.Format;

import unnamed.TruncatingFormat;

public class SubTimeStampTime extends TypeTimeStamp {
  
    protected TruncatingFormat timeFormatter = new TruncatingFormat(11, false);

    public SubTimeStampTime() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubTimeStampTime(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
    }

    @Override
    public Format getFormat(){
        return timeFormatter;
    }

    @Override
    public String toDisplayString(Object toDisplay) {
        // Uses getFormat rather than the field, so a subclass overriding getFormat changes the
        // display too.
        return getFormat().format(super.toDisplayString(toDisplay));
    }

}
