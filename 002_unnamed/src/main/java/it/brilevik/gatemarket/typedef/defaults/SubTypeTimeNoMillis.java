/*
 * Time type that only changes sorting: DateComparator parses cells with an hour:minute:second
 * pattern, and all else comes from TypeTime.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.util.Comparator;

public class SubTypeTimeNoMillis extends TypeTime {

    /**
     * Private, so only getComparator below reads it.
     */
    private static String pattern = "HH:mm:ss";

    public SubTypeTimeNoMillis() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubTypeTimeNoMillis(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);      
    }

    @Override
    public Comparator getComparator() {
        return new DateComparator(pattern);
    }   
    
}
