/*
 * Date type for day/month/year values: sorting parses that layout through DateComparator, and
 * getFormat hands out one DateInvertedFormat shared by all instances. Display text still comes
 * from the inherited TypeDate.toDisplayString.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Inverted date DD/MM/YYYY
 *
 */
public class SubDateInverted extends TypeDate{
    protected static String pattern = "dd/MM/yyyy";
    protected static SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
    protected static SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Static, so every instance returns the same Format object.
     */
    protected static Format outputFormatter = new DateInvertedFormat();

    public SubDateInverted() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubDateInverted(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);        
    }

    @Override
    public Comparator getComparator() {
        return new DateComparator(pattern);
    }

    @Override
    public Format getFormat(){
        return outputFormatter;
    }

}
