package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.TimeStampFormatter;

import java.text.Format;

/**
 * Timestamp type showing the time part via TimeStampFormatter(11, false).
 */
public class SubTimeStampTime extends TypeTimeStamp {

    protected TimeStampFormatter timeFormatter = new TimeStampFormatter(11, false);


    public SubTimeStampTime() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubTimeStampTime(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        listenedEvents.clear();
        dependencyEvent = null;
    }


    @Override
    public Format getOutputFormat() {
        return timeFormatter;
    }


    @Override
    public String formatValue(Object value) {
        // Applies the time formatter to the parent's already formatted string.
        return getOutputFormat().format( super.formatValue(value) );
    }
}
