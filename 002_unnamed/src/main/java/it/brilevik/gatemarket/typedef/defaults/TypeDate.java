/*
 * Base date type named "Date": it sorts through a DateComparator built from the slash pattern and
 * renders Date values with that same pattern in the default time zone. getFormat offers no Format,
 * so display goes through toDisplayString.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import unnamed.TypeDefinition;

/**
 * Date, formatted YYYY/MM/DD
 */
public class TypeDate extends TypeDefinition {
    
public TypeDate() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public TypeDate(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        name = "Date";
    }

	@Override
	public Integer getAlignment() {
		return SIZE_MEDIUM;
	}
                
    /**
     * Subclass fields of the same name hide this one; methods declared here always read it.
     */
    protected static String pattern = "yyyy/MM/dd";
    @Override
    public Comparator getComparator() {
        return new DateComparator(pattern);
    }

    @Override
    public Format getFormat(){
        return null;
    }

    @Override
    public String toDisplayString(Object toDisplay) {
        if (! (toDisplay instanceof Date)) {
            return null;
        }
        // A fresh instance per call, so applyPattern never changes a shared format.
        SimpleDateFormat dtFormat = (SimpleDateFormat)DateFormat.getInstance();
        dtFormat.applyPattern(pattern);
        return dtFormat.format(toDisplay);
    }

}
