/*
 * Orders column values: two Strings compare ignoring case, and any other pair goes to the
 * inherited comparison.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;

public class CaseInsensitiveComparator extends ColumnEditor {
	
	public int compare(Object fstc, Object sndc) {
	    if((fstc instanceof String) &&
	    		(sndc instanceof String))
	    {
	        String fs = (String)fstc;
	        String ss = (String)sndc;
	        // Upper-casing both sides makes "abc" and "ABC" compare as 0.
	        return fs.toUpperCase().compareTo(ss.toUpperCase());
	    } else 
	        return super.compare(fstc, sndc);
	}
}
