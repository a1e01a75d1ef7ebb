package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

/**
 * A countdown shown as a bar in a table cell: the time elapsed (quantity) between its lower and
 * upper bounds.
 */
public class DockedView {

	private final int quantity;
	private final int minValue;
	private final int maxValue;

	public DockedView(int quantity, int minValue, int maxValue) {
		this.quantity = quantity;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public String toString() {
		return String.valueOf(maxValue - quantity);
	}
}
