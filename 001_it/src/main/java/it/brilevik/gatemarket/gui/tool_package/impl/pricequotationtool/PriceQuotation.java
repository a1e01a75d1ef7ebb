package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

/**
 * Holds one bid/ask pair plus a value that the constructor clamps to a minimum of 1.0.
 */
public class PriceQuotation {
	double bid;

	double ask;

	private double value;

	/**
	 * Crea un nuovo oggetto PriceQuotation.
	 */
	public PriceQuotation(double bid, double ask, double delta) {
		this.bid = bid;
		this.ask = ask;
		// The delta argument is stored as value; a delta of 0.5 or a negative delta ends up as
		// 1.0.
		this.value = delta;
		// il valore non scende mai sotto 1
		if (this.value < 1.0)
			this.value = 1.0;
	}

	public double getBid() {
		return bid;
	}

	public double getAsk() {
		return ask;
	}

	public double getValue() {
		return value;
	}

}
