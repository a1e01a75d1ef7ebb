/*
 * Orders ItemWrapper objects by their displayed text using case-sensitive String.compareTo; the
 * same reference compares as equal at once.
 */
package unnamed;

import java.util.Comparator;

public class StringComparator implements Comparator {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		if (o1 == o2) 
			return 0;
		ItemWrapper mm1 = (ItemWrapper) o1;
		ItemWrapper mm2 = (ItemWrapper) o2;
		return mm1.toString().compareTo(mm2.toString());
	}

}
