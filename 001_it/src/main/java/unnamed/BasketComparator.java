package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;

import java.util.Comparator;

/** Orders the baskets by the property the selector shows (a basket without it first). */
class BasketComparator implements Comparator {

	final BasketOrderPanel panel;
	private final String column;

	BasketComparator(BasketOrderPanel panel, String column) {
		this.panel = panel;
		this.column = column;
	}

	public int compare(Object a, Object b) {
		String x = ((Basket) a).getProperty(column);
		String y = ((Basket) b).getProperty(column);
		return (x == null ? "" : x).compareToIgnoreCase(y == null ? "" : y);
	}
}
