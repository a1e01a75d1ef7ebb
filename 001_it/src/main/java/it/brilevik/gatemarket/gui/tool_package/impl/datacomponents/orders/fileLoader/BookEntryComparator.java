package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Orders the file's cells: numbers by value, other text alphabetically (numbers first), empty
 * cells first.
 */
class BookEntryComparator implements Comparator {

	public int compare(Object a, Object b) {
		String x = a == null ? "" : a.toString().trim();
		String y = b == null ? "" : b.toString().trim();
		if (x.length() == 0 || y.length() == 0) {
			return x.length() - y.length();
		}
		BigDecimal m = number(x), n = number(y);
		if (m != null && n != null) {
			return m.compareTo(n);
		}
		if (m != null || n != null) {
			return m != null ? -1 : 1;
		}
		return x.compareToIgnoreCase(y);
	}

	private static BigDecimal number(String text) {
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
