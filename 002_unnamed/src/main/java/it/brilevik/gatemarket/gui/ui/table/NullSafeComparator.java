/*
 * Orders values with nulls first, then non-string values by the inherited numeric comparison, then
 * strings among themselves by String.compareTo, so strings always sink below other values.
 */
package it.brilevik.gatemarket.gui.ui.table;

/* NullSafeComparator perche' gestisce anche le stringhe
 * che finiscono sempre sotto.
 */
public class NullSafeComparator extends NumericComparator {
	  @Override
	  public int compare(Object o1, Object o2) {
		    if ((o1 == null) && (o2 == null)) {
		      return 0;
		    }
		    if ((o1 == null) && (o2 != null)) {
		      return -1;
		    }
		    if ((o1 != null) && (o2 == null)) {
		      return 1;
		    }
		    if ((o1 instanceof String) && (o2 instanceof String)) {
		      return ((String)o1).compareTo((String)o2);
		    }
		    // A string against a non-string sorts after it, so compare("x", 5) is 1.
		    if ((o1 instanceof String) && (!(o2 instanceof String))) {
		      return 1;
		    }
		    if ((o2 instanceof String) && (!(o1 instanceof String))){
		      return -1;
		    }

		    return super.compare(o1, o2);
		  }
}
