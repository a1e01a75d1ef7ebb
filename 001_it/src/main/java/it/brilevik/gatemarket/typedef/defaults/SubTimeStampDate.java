package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.TimeStampFormatter;

import java.text.Format;

/**
 * Timestamp type showing the date part via TimeStampFormatter(11, true).
 */
public class SubTimeStampDate extends TypeTimeStamp {

    protected TimeStampFormatter dateFormatter = new TimeStampFormatter(11, true);


    public SubTimeStampDate() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubTimeStampDate(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        listenedEvents.clear();
        dependencyEvent = null;
    }


    @Override
    public Format getOutputFormat() {
        return dateFormatter;
    }


    @Override
    public String formatValue(Object value) {
        // Formats the parent's text output again, so the parent's formatting runs first.
        return getOutputFormat().format( super.formatValue(value) );
    }
}
