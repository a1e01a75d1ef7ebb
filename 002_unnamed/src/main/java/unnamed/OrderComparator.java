package unnamed;

import java.util.Comparator;

/**
 * Orders menu entries by their order token, compared lexicographically as strings.
 */
final class OrderComparator implements Comparator{
	/**
	* Compares two menu entries by their order value.
	* @param o1 first menu entry
	* @param o2 second menu entry
	* @return the comparison of the order values
	*/
 	public int compare(Object o1, Object o2) {
    	return ((MenuEntry2)o1).order.compareTo(((MenuEntry2)o2).order);
  	}
}
