/*
 * Formats arithmetic on numbers given as text or doubles, parses text leniently, counts decimals
 * and attaches a key listener to tables. Every formatting method goes through one shared
 * DecimalFormat. That formatter uses English symbols and no grouping, and each call first sets its
 * fraction-digit limits, which is why those methods are synchronized. Most results are first
 * rounded half-up with round. The methods after the first block only forward to earlier ones under
 * other names.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTable;


/**
 * Number helpers of the tools: string arithmetic at a given number of decimals, safe parsing, decimal
 * counting, filter lookup and the table key hook. (The tools' other names for the same helpers are at the
 * end.)
 */
public class NumberParser {

	/**
	 * Shared formatter whose fraction-digit limits change on every call. Touch it only inside a
	 * synchronized method of this class.
	 */
	private static DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);

	static {
		// Without grouping, 12345.6 prints as "12345.6", not "12,345.6". A minimum of 0 fraction
		// digits drops trailing zeros; formatFixedDigits restores this minimum after changing it.
		df.setGroupingUsed(false);
		df.setMinimumFractionDigits(0);
	}

	public static void installKeyListener(final JTable table, final int keyCode) {
		// Each call adds a new listener, so calling this twice on one table leaves two listeners
		// on it.
		table.addKeyListener(new ClearSelectionKeyListener(keyCode));
	}

	/**
	 * Scales by 10^numberOfDecimals and rounds half-up with Math.round: round(1.2345, 2) goes
	 * 123.45 → 123 → 1.23.
	 */
	public static double round(final double value, final int numberOfDecimals) {
		final double d = Math.pow(10, numberOfDecimals);
		return Math.round(value * d) / d;
	}

	public static synchronized String formatRemainder(final String value1, final String value2, final int digits) {
		// Double.parseDouble throws on bad text and on null; unlike formatProductFromStrings,
		// nothing falls back to 0.
		return formatRemainder(Double.parseDouble(value1), Double.parseDouble(value2), digits);
	}

	public static synchronized String formatRemainder(final double value1, final double value2, final int digits) {
		// Java's % keeps the sign of value1, so -7 % 3 gives -1. The result is not pre-rounded, so
		// the formatter's own half-even rounding applies at digits decimals.
		final double result = value1 % value2;
		df.setMaximumFractionDigits(digits);
		return df.format(result);
	}

	public static synchronized String formatSum(final String value1, final String value2, final int digits) {
		return formatSum(Double.parseDouble(value1), Double.parseDouble(value2), digits);
	}

	public static synchronized String formatSum(final double value1, final double value2, final int digits) {
		// The sum is not pre-rounded. DecimalFormat rounds half-even here, unlike the half-up
		// Math.round used by the other methods.
		final double result = value1 + value2;
		df.setMaximumFractionDigits(digits);
		return df.format(result);
	}

	public static synchronized String formatChange(final String value1, final String value2, final int digits, final boolean isChangedPer) {
		return formatChange(Double.parseDouble(value1), Double.parseDouble(value2), digits, isChangedPer);
	}

	public static synchronized String formatChange(final double value1, final double value2, final int digits, final boolean isChangedPer) {
		df.setMaximumFractionDigits(digits);
		double result = value1 - value2;

		// Gives the percent change relative to value2: 110 against 100 with 2 digits gives (10 /
		// 100) * 100 = 10, printed "10". A zero base returns null instead of dividing.
		if (isChangedPer) {
			if (value2 != 0) result = round(result / value2 * 100, digits);
			else return null;
		} else {
			result = round(result, digits);
		}

		return df.format(result);
	}

	public static synchronized String formatRounded(final double value, final int digits) {
		df.setMaximumFractionDigits(digits);
		return df.format(round(value, digits));
	}

	public static double roundToTick(final double price, final double tick, final boolean quantizeUp) {
		// Rounding the quotient to 5 decimals first means a quotient that should be whole but
		// lands a hair off is not pushed to the wrong step by floor or ceil.
		double result = round(price / tick, 5);
		// Example: price 10.07 with tick 0.05 gives 201.4. Floor gives 201, which is 10.05; ceil
		// gives 202, which is 10.1.
		result = (long) (quantizeUp ? Math.ceil(result) : Math.floor(result));
		result = result * tick;
		// The product is rounded again to as many decimals as the tick's plain text shows ("0.05"
		// gives 2), which clears float residue from the multiplication.
		final String sTick = BigDecimal.valueOf(tick).toPlainString();
		final int ix = sTick.indexOf('.');
		if (ix!=-1){
			final int nFrac = sTick.length()-ix-1;
			result = round(result, nFrac);
		}
		return result;
	}

	public static synchronized String formatFixedDigits(final double value, final int digits) {
		// Setting the minimum equal to the maximum forces trailing zeros: 1.5 with 2 digits prints
		// "1.50".
		df.setMinimumFractionDigits(digits);
		df.setMaximumFractionDigits(digits);
		final String result = df.format(round(value, digits));
		// Reset so that later calls on the shared formatter drop trailing zeros again.
		df.setMinimumFractionDigits(0);
		return result;
	}

	public static String formatRatio(final String value1, final String value2, final int digits) {
		return formatRatio(Double.parseDouble(value1), Double.parseDouble(value2), digits);
	}

	public static synchronized String formatRatio(final double value1, final double value2, final int digits) {
		df.setMaximumFractionDigits(digits);
		// The result is value2 / value1: formatRatio(4, 10, 2) gives 2.5, printed "2.5". A zero
		// value1 or an infinite value2 returns null.
		if (value1 == 0 || Double.isInfinite(value2)) return null;
		// The quotient is cast to float before rounding, so it keeps only float precision.
		return df.format(round((float) (value2 / value1), digits));
	}

	public static synchronized String formatProductFromStrings(final String value1, final String value2, final int digits) {
		// Uses parseDoubleSafe, so null, empty or unparsable text counts as 0.
		return formatProduct(parseDoubleSafe(value1), parseDoubleSafe(value2), digits);
	}

	public static synchronized String formatIncrease(final double value, final double increase, final int digits) {
		// Raises value by increase percent: 200 with 10 gives 200 * 1.1 = 220, printed "220".
		return formatProduct(value, 1 + increase / 100, digits);
	}

	public static String formatProductStrings(final String value1, final String value2, final int digits) {
		// Strict parsing: bad text throws, unlike formatProductFromStrings.
		return formatProduct(Double.parseDouble(value1), Double.parseDouble(value2), digits);
	}

	public static synchronized String formatProduct(final double value1, final double value2, final int digits) {
		final double result = value1 * value2;
		df.setMaximumFractionDigits(digits);
		return df.format(round(result, digits));
	}

	public static int mod(final int a, final int b) {
		// Truncating remainder with the sign of a: mod(-7, 3) = -7 - (-2 * 3) = -1. A b of 0
		// throws ArithmeticException.
		return a - a / b * b;
	}

	public static int countDecimals(final String s, final char decimalChar) {
		// Counts the fraction digits after the first decimalChar that remain once trailing zeros
		// are stripped. "1.2500" gives 2; "3.000" and "42" give 0. Characters after the separator
		// are not checked, so "1.25x" gives 3.
		final int ix = s.indexOf(decimalChar);
		if (ix == -1) return 0;

		// strip trailing zeros from the fractional part
		String b = s.substring(ix + 1);
		while (b.endsWith("0"))
			b = b.substring(0, b.length() - 1);
		return b.length();
	}

	public static int countDecimalPlaces(final String s) {
		// With the English symbols of df, the separator is '.' whatever the default locale is.
		final DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		return countDecimals(s, dfs.getDecimalSeparator());
	}

	public static double parseDoubleSafe(final String fldVal) {
		try {
			// Null or empty text gives 0 without a stack trace; unparsable text prints one and
			// also gives 0.
			if (fldVal == null || fldVal.length() == 0) return 0;
			return Double.parseDouble(fldVal);
		}
		catch (final NumberFormatException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public static long parseLongSafe(final String fldVal) {
		try {
			if (fldVal == null || fldVal.length() == 0) return 0L;
			// Parses as a double and then truncates toward zero: "12.9" gives 12, "-12.9" gives
			// -12, and "1e3" gives 1000.
			return (long) Double.parseDouble(fldVal);
		}
		catch (final NumberFormatException ex) {
			ex.printStackTrace();
		}
		return 0L;
	}

	public static int parseIntSafe(final String fldVal) {
		try {
			if (fldVal == null || fldVal.length() == 0) return 0;
			// Truncates the same way as parseLongSafe. Values beyond the int range clamp to
			// Integer.MIN_VALUE or MAX_VALUE under Java's narrowing rules.
			return (int) Double.parseDouble(fldVal);
		}
		catch (final NumberFormatException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public static int indexOfElement(final Object[] array, final Object element) {
		boolean found = false;

		int i;
		// Compares with ==, not equals. The loop increments i once more after the match, hence i -
		// 1. A null element matches the first null slot.
		for (i = 0; i < array.length && !found; i++)
			found = array[i] == element;

		if (found) return i - 1;
		return -1;
	}
	/* The tools' names of the helpers above. */

	/** Installs the table's key hook (keyCode 27 = Escape clears the selection); = installKeyListener. */
	public static void setRowHeight(final JTable table, final int keyCode) {
		installKeyListener(table, keyCode);
	}

	/**
	 * Same as installKeyListener, as is every alias down to registerKey.
	 */
	public static void install(final JTable table, final int keyCode) {
		installKeyListener(table, keyCode);
	}

	public static void configure(final JTable table, final int keyCode) {
		installKeyListener(table, keyCode);
	}

	public static void configureTable(final JTable table, final int keyCode) {
		installKeyListener(table, keyCode);
	}

	public static void apply(final JTable table, final int keyCode) {
		installKeyListener(table, keyCode);
	}

	public static void applyTableStyle(final JTable table, final int keyCode) {
		installKeyListener(table, keyCode);
	}

	public static void registerKey(final JTable table, final int keyCode) {
		installKeyListener(table, keyCode);
	}

	/** Safe double parsing (null, empty or bad text gives 0); = parseDoubleSafe. */
	public static double parseDouble(final String value) {
		return parseDoubleSafe(value);
	}

	/**
	 * Alias of parseDoubleSafe, like each one down to parseValue.
	 */
	public static double toDouble(final String value) {
		return parseDoubleSafe(value);
	}

	public static double parse(final String value) {
		return parseDoubleSafe(value);
	}

	public static double parseNumber(final String value) {
		return parseDoubleSafe(value);
	}

	public static double toDoubleValue(final String value) {
		return parseDoubleSafe(value);
	}

	public static double parseValue(final String value) {
		return parseDoubleSafe(value);
	}

	/** = parseIntSafe. */
	public static int toInt(final String value) {
		// Truncates toward zero, so "7.8" gives 7.
		return parseIntSafe(value);
	}

	/** Significant decimals with the locale's separator; = countDecimalPlaces. */
	public static int countDecimals(final String value) {
		return countDecimalPlaces(value);
	}

	/**
	 * Alias of countDecimalPlaces, like scaleOf, getDecimals and decimals.
	 */
	public static int scale(final String value) {
		return countDecimalPlaces(value);
	}

	public static int scaleOf(final String value) {
		return countDecimalPlaces(value);
	}

	public static int getDecimals(final String value) {
		return countDecimalPlaces(value);
	}

	public static int decimals(final String value) {
		return countDecimalPlaces(value);
	}

	/** = countDecimals(String, char). */
	public static int countFractionDigits(final String value, final char decimalChar) {
		return countDecimals(value, decimalChar);
	}

	/**
	 * Returns the count of significant decimals from countDecimals(String, char).
	 */
	public static int decimalIndex(final String value, final char decimalChar) {
		return countDecimals(value, decimalChar);
	}

	/** The sum of two numbers in text, at most digits decimals; = formatSum. */
	public static String add(final String value1, final String value2, final int digits) {
		return formatSum(value1, value2, digits);
	}

	public static String addScaled(final String value1, final String value2, final int digits) {
		return formatSum(value1, value2, digits);
	}

	public static String applyStep(final String value, final String step, final int digits) {
		// Adds step to value through formatSum, so unparsable text throws.
		return formatSum(value, step, digits);
	}

	public static String combine(final String value1, final String value2, final int digits) {
		return formatSum(value1, value2, digits);
	}

	/** The product of two numbers in text, rounded to digits decimals; = formatProductStrings. */
	public static String multiply(final String value1, final String value2, final int digits) {
		return formatProductStrings(value1, value2, digits);
	}

	public static String scaleIncrement(final String value1, final String value2, final int digits) {
		// Multiplies through formatProductStrings, so unparsable text throws.
		return formatProductStrings(value1, value2, digits);
	}

	/** percent % of value, rounded to digits decimals (1000 at 25 gives "250"). */
	public static String percentOf(final double value, final double percent, final int digits) {
		return formatProduct(value, percent / 100, digits);
	}

	/** Change of value1 against value2 (percent when isChangedPer), null on a zero base; = formatChange. */
	public static String divideScaled(final String value1, final String value2, final int digits, final boolean isChangedPer) {
		return formatChange(value1, value2, digits, isChangedPer);
	}

	/** value with exactly digits decimals; = formatFixedDigits. */
	public static String format(final double value, final int digits) {
		return formatFixedDigits(value, digits);
	}

	/** Position of obj (identity) in the array, -1 if absent; = indexOfElement. */
	public static int indexOf(final Object[] array, final Object element) {
		return indexOfElement(array, element);
	}

	public static int indexOfFilter(final Object[] array, final Object element) {
		// Same identity search as indexOfElement.
		return indexOfElement(array, element);
	}
}
