package it.brilevik.gatemarket.gui.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices and sizes computed for orders: a price written as the order entry takes it, a size
 * brought down to its tick.
 */
public class PrincipalKey {

	/** The price in its plain decimal form, without trailing zeros (10.030000000000001 is 10.03). */
	public static String formatPrice(double price) {
		return new BigDecimal(price).setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** The largest multiple of the tick not above the value (a size is never rounded up); with no tick (0) the value stands. */
	public static double roundToTick(double value, double tick) {
		return tick <= 0 ? value : unnamed.NumberParser.roundToTick(value, tick, false);
	}
}
