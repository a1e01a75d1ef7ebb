package it.brilevik.gatemarket.gui.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices computed for orders, written as the order entry takes them.
 */
public class PrincipalKey {

	/** The price in its plain decimal form, without trailing zeros (10.030000000000001 is 10.03). */
	public static String formatPrice(double price) {
		return new BigDecimal(price).setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}
}
