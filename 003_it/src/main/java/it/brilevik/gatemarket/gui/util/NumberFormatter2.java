package it.brilevik.gatemarket.gui.util;

import java.math.BigDecimal;

/**
 * Decimal text and decimal steps of the numeric fields: a step adds or subtracts in decimal, so
 * 0.1 + 0.2 gives 0.3 and not 0.30000000000000004.
 */
public class NumberFormatter2 {

	/**
	 * The value in plain decimal notation without trailing zeros, e.g. 10.50 gives "10.5".
	 */
	public static String format(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	public static double add(double value, double delta) {
		return BigDecimal.valueOf(value).add(BigDecimal.valueOf(delta)).doubleValue();
	}

	public static double subtract(double value, double delta) {
		return BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(delta)).doubleValue();
	}
}
