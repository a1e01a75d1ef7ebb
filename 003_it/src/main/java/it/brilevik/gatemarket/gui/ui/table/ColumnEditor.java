package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

public class ColumnEditor implements Comparator {

	public ColumnEditor() {
		super();
	}

	/**
	 * Nulls sort first. When only o2 is Comparable, its result is negated to keep the order.
	 * Incomparable mixed types are ordered by class name and then by toString.
	 */
	public int compare(java.lang.Object o1, java.lang.Object o2) {
		if (o1 == null && o2 == null)
			return 0;
		else if (o1==null && o2!=null)
			return -1;
		else if (o1!=null && o2==null)
			return +1;
		
		try { 
			if (o1 instanceof Comparable) {
				// A ClassCastException from compareTo on mixed types ends up in the catch below.
				return ((Comparable)o1).compareTo(o2);
			}else if (o2 instanceof Comparable) {
				return (-1)*((Comparable)o2).compareTo(o1);
			}else{
				return o1.toString().compareTo(o2.toString());
			}
		}catch (Exception e) {
			int c = o1.getClass().getName().compareTo(o2.getClass().getName());
			return c != 0 ? c : o1.toString().compareTo(o2.toString());
		}
	}

}
