/*
 * Date type that sorts cells by a date-and-time pattern through DateComparator, and takes naming,
 * alignment and display from TypeDate.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.util.Comparator;

public class SubDateAndTime extends TypeDate {
    /**
     * Private, so only getComparator below reads it; the inherited toDisplayString still uses
     * TypeDate's own pattern.
     */
    private static String pattern = "yyyy-MM-dd'T'HH:mm:ss";

    public SubDateAndTime() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubDateAndTime(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
    }
    
    @Override
    public Comparator getComparator() {
        return new DateComparator(pattern);
    }

}
