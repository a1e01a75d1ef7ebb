package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;

import java.math.BigDecimal;

/**
 * The confirmation rules of an order: the two levels of thresholds that an instrument's order
 * defaults may set (size, amount and the price's variation against the open, last and reference
 * prices), and the checks of an order's values against them. An order within every threshold of a
 * level matches it; one beyond a threshold needs the user's confirmation.
 */
public final class OrderRules {

	private static final String[][] LEVEL_KEYS = {
			{ DataSet.CONFIRM_QTY_1ST, DataSet.AMOUNT_1ST, DataSet.VARIATION_OPEN_1ST,
					DataSet.VARIATION_LAST_1ST, DataSet.VARIATION_REFERENCE_1ST },
			{ DataSet.CONFIRM_QTY_2ND, DataSet.AMOUNT_2ND, DataSet.VARIATION_OPEN_2ND,
					DataSet.VARIATION_LAST_2ND, DataSet.VARIATION_REFERENCE_2ND } };

	private OrderRules() {
	}

	/**
	 * Whether the defaults set a threshold of the confirmation level (1 or 2): any of the level's
	 * size, amount and variations holds a value.
	 */
	public static boolean checkRule(int level, DataSet defaults) {
		if (defaults == null || level < 1 || level > LEVEL_KEYS.length)
			return false;
		String[] keys = LEVEL_KEYS[level - 1];
		for (int i = 0; i < keys.length; i++) {
			if (!isEmpty(defaults.getSavedValue(keys[i])))
				return true;
		}
		return false;
	}

	/**
	 * The order's amount: price times size times the instrument's quantity and price multipliers
	 * (a missing multiplier counts as 1); null without a price or a size.
	 */
	public static String computeAmount(String price, String size, String qtyMultiplier, String priceMultiplier) {
		if (isEmpty(price) || isEmpty(size))
			return null;
		BigDecimal amount = number(price).multiply(number(size));
		if (!isEmpty(qtyMultiplier))
			amount = amount.multiply(number(qtyMultiplier));
		if (!isEmpty(priceMultiplier))
			amount = amount.multiply(number(priceMultiplier));
		return amount.stripTrailingZeros().toPlainString();
	}

	/** A size matches a level's size when it is not above it; an empty side always matches. */
	public static boolean isSizeMatch(String size, String levelSize) {
		return isWithin(size, levelSize, false);
	}

	/** An amount matches a level's amount when it is not above it; an empty side always matches. */
	public static boolean isAmountMatch(String amount, String levelAmount) {
		return isWithin(amount, levelAmount, false);
	}

	/**
	 * A price variation (in percent) matches a level's variation when it is not beyond it, up or
	 * down; an empty side always matches.
	 */
	public static boolean isPriceMatch(String variation, String levelVariation) {
		return isWithin(variation, levelVariation, true);
	}

	private static boolean isWithin(String value, String limit, boolean bothWays) {
		if (isEmpty(value) || isEmpty(limit))
			return true;
		BigDecimal v = number(value);
		if (bothWays)
			v = v.abs();
		return v.compareTo(number(limit)) <= 0;
	}

	private static BigDecimal number(String value) {
		return new BigDecimal(value.trim().replace(",", ""));
	}

	private static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
}
