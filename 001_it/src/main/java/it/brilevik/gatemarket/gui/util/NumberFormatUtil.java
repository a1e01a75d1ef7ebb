package it.brilevik.gatemarket.gui.util;

import java.text.DecimalFormat;

/** A number as text after a decimal pattern such as "#.#####". */
public final class NumberFormatUtil {

	private NumberFormatUtil() {
	}

	public static String format(double value, String pattern) {
		return new DecimalFormat(pattern).format(value);
	}
}
