/*
 * HashMap of identifiers to message texts. Its toString joins the values with newlines, printing
 * null as empty, in hash iteration order rather than insertion order; every value must be a
 * String.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

class MessageMap extends HashMap {
	final ReportProgressDialog dialog;
	MessageMap(ReportProgressDialog dialog) {
		super();
		this.dialog = dialog;
	}	
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		Iterator i = values().iterator();
		boolean hasNext = i.hasNext();
		while (hasNext) {
			String a = (String) i.next();
			if( a==null ) a = "";
			buf.append(a);
			hasNext = i.hasNext();
			if(hasNext)
				buf.append("\n");
		}
		return buf.toString();
	}
}
