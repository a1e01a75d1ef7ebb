/*
 * Date type labelled "Date" that sorts and formats with a hyphenated year-month-day pattern.
 * getComparator and formatValue both read the pattern field declared here, and getFormatter offers
 * no Format, so text comes from formatValue.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class SubDateHypen extends TypeDate {
    /**
     * Hides TypeDate.pattern rather than overriding it; the inherited toDisplayString still reads
     * TypeDate's own field.
     */
    protected static String pattern = "yyyy-MM-dd";

    public SubDateHypen() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubDateHypen(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
        name = "Date";
    }

    /**
     * Returns the value 2 of the size constant SIZE_MEDIUM as the alignment, which is ALIGN_LEFT.
     */
    @Override
    public Integer getAlignment() {
        return ALIGN_LEFT;
    }
                
    @Override
    public Comparator getComparator() {
        return new DateComparator(pattern);
    }
    
    /**
     * No Format is offered; display goes through formatValue below.
     */
    @Override
    public Format getFormatter(){
        return null;
    }
    
    @Override
    public String formatValue(Object toDisplay) 
    {
        // Anything that is not a Date, null included, yields null rather than text.
        if (! (toDisplay instanceof Date)) {
            return null;
        }
        // A fresh format per call, so applyPattern never alters a shared instance.
        SimpleDateFormat dtFormat = (SimpleDateFormat)DateFormat.getInstance();
        dtFormat.applyPattern(pattern);
        return dtFormat.format(toDisplay);
    }
    
}
