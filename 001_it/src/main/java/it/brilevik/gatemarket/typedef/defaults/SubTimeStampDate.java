/*
 * Keeps TypeTimeStamp's text conversion and narrows its output with a per-instance
 * TruncatingFormat. It has no trigger event or refresh event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.TruncatingFormat;

import java.text.Format;

/**
 * Timestamp type showing the date part via TruncatingFormat(11, true).
 */
public class SubTimeStampDate extends TypeTimeStamp {

    protected TruncatingFormat dateFormatter = new TruncatingFormat(11, true);


    public SubTimeStampDate() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubTimeStampDate(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        triggerEvents.clear();
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return dateFormatter;
    }


    @Override
    public String formatValue(Object value) {
        // Works in two steps: TypeTimeStamp.formatValue turns the value into text, then
        // dateFormatter formats that text.
        return getFormatter().format( super.formatValue(value) );
    }
}
