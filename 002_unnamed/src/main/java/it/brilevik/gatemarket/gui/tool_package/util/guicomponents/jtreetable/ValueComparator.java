/*
 * Compares two column values for the column comparators. Nulls go after non-nulls, equal values
 * tie, strings compare lexically, and numbers of the same class compare by their natural order.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Comparator which is capable of comparing by natural ordering.
 */
public class ValueComparator extends ColumnComparator {

	public ValueComparator() {
        super();
    }
	
    public ValueComparator(String[] columnNames) {
        super(columnNames);
    }

    @SuppressWarnings("unchecked")
	protected int compareValues(Object v1, Object v2) {
		// (null, null) gives EQUAL, (null, x) gives GREATER and (x, null) gives LESS, which places
		// nulls last in ascending order.
		if ((v1 == null) || (v2 == null)) {
			if (v1 == v2)
				return EQUAL;
			if (v1 == null)
				return GREATER; // so nulls sort after
			// non-nulls
			return LESS;
		}

		if (v1.equals(v2)) {
			return EQUAL;
		}
		if (v1 instanceof String) {
			String sv1 = (String) v1;
			return sv1.compareTo((String) v2); // "compares lexically"
		}
		if (v1 instanceof Number) {
			// Numbers are compared only when both are the same wrapper or big-number class. An
			// Integer 5 against a Long 3 matches no branch and falls through to LESS.
			if (v1 instanceof Integer && v2 instanceof Integer) {
				return (((Integer) v1).compareTo((Integer) v2));
			}
			if (v1 instanceof Double && v2 instanceof Double) {
				return (((Double) v1).compareTo((Double) v2));
			}
			if (v1 instanceof Long && v2 instanceof Long) {
				return (((Long) v1).compareTo((Long) v2));
			}
			if (v1 instanceof Float && v2 instanceof Float) {
				return (((Float) v1).compareTo((Float) v2));
			}
			if (v1 instanceof Short && v2 instanceof Short) {
				return (((Short) v1).compareTo((Short) v2));
			}
			if (v1 instanceof Byte && v2 instanceof Byte) {
				return (((Byte) v1).compareTo((Byte) v2));
			}
			if (v1 instanceof BigDecimal && v2 instanceof BigDecimal) {
				return (((BigDecimal) v1).compareTo((BigDecimal) v2));
			}
			if (v1 instanceof BigInteger && v2 instanceof BigInteger) {
				return (((BigInteger) v1).compareTo((BigInteger) v2));
			}
		}
		return LESS;
	}
}
