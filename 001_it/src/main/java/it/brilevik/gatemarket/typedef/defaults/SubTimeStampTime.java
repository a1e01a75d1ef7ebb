/*
 * Keeps TypeTimeStamp's text conversion and narrows its output with a per-instance
 * TruncatingFormat. It has no trigger event or refresh event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import unnamed.TruncatingFormat;

import java.text.Format;

/**
 * Timestamp type showing the time part via TruncatingFormat(11, false).
 */
public class SubTimeStampTime extends TypeTimeStamp {

    protected TruncatingFormat timeFormatter = new TruncatingFormat(11, false);


    public SubTimeStampTime() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubTimeStampTime(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        triggerEvents.clear();
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return timeFormatter;
    }


    @Override
    public String formatValue(Object value) {
        // Works in two steps: TypeTimeStamp.formatValue turns the value into text, then
        // timeFormatter formats that text.
        return getFormatter().format( super.formatValue(value) );
    }
}
