/*
 * Date type whose table sorting parses cells with a hyphenated year-month-day pattern; all other
 * behaviour comes from TypeDate.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.util.Comparator;

public class SubDateCustomPattern extends TypeDate {    
    private static String pattern = "yyyy-MM-dd";
    
    public SubDateCustomPattern() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubDateCustomPattern(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
    }

    @Override
    public Comparator getComparator() {
        // Builds a new comparator on each call, so callers never share one instance.
        return new DateComparator(pattern);
    }
    
}
