package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.Market;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * What the derivatives settings panels share: the row key of an underlying's settings, the error messages, the names
 * of the settings in a request's Params, and the codes the settings are sent under (a choice's position in its list).
 */
public class SettingsConstants {

	/** The settings' names in the Params of the pricing service's derivatives settings. */
	static final String DAY_COUNTING_KEY = "DayCounting", PRICE_TYPE_KEY = "BasePriceType", DATE_AMOUNT_KEY = "AmountDate",
			BIN_TIME_DIVISION_KEY = "BinTimeDivision";

	static final String UL_PRICE_TYPE_KEY = PRICE_TYPE_KEY, DATE_AMOUNTS_KEY = DATE_AMOUNT_KEY;

	/** The key column of the date and amount tables (none: the table numbers its rows) and their add/remove column. */
	static final String ROW_KEY = null, ID_COLUMN = "ID", ACTION_COLUMN = ID_COLUMN;

	/** The call/put of a future's settings, which are neither. */
	static final String PUT_CALL_DEFAULT = "N";

	/** A future's algorithms as the list shows them, and the codes they are sent under. */
	static final String ALGORITHM_FIRST = "First", ALGORITHM_SECOND = "Second", ALGORITHM_THIRD = "5", ALGORITHM_FOURTH = "6";

	/** An option's algorithms as the list shows them, and the codes they are sent under (their place in the list). */
	static final String ALGO_DATE_AMOUNTS = "Date Amounts", ALGO_PLAIN = "Plain", ALGO_BIN_TIME_DATE_AMOUNTS = "Bin Time Date Amounts",
			ALGO_BIN_TIME = "Bin Time", ALGO_CASH_AMOUNT = "Cash Amount";

	private static final String[] ALGORITHMS = { ALGO_DATE_AMOUNTS, ALGO_PLAIN, ALGO_BIN_TIME_DATE_AMOUNTS, ALGO_BIN_TIME, ALGO_CASH_AMOUNT };

	static final String ALGO_DATE_AMOUNTS_CODE = "0", ALGO_PLAIN_CODE = "1", ALGO_BIN_TIME_DATE_AMOUNTS_CODE = "2",
			ALGO_BIN_TIME_CODE = "3", ALGO_CASH_AMOUNT_CODE = "4";

	static final String DAY_COUNTING_ALTERNATIVE = "Alternative", DAY_COUNTING_DEFAULT = "Default";

	static final String DAY_COUNTING_FIRST = DAY_COUNTING_ALTERNATIVE, DAY_COUNTING_SECOND = DAY_COUNTING_DEFAULT;

	public static final String[] DAY_COUNTINGS = { DAY_COUNTING_ALTERNATIVE, DAY_COUNTING_DEFAULT };

	public static final String[] PRICE_TYPES = { "Bid\\Ask", "Last", "Bid", "Ask", "Mid" };

	static String toStoredAlgorithm(String display) {
		return ALGORITHM_FIRST.equals(display) ? ALGORITHM_THIRD : ALGORITHM_SECOND.equals(display) ? ALGORITHM_FOURTH : display;
	}

	static String toDisplayAlgorithm(String code) {
		return ALGORITHM_THIRD.equals(code) ? ALGORITHM_FIRST : ALGORITHM_FOURTH.equals(code) ? ALGORITHM_SECOND : code;
	}

	static String toAlgorithmCode(String name) {
		return toCode(ALGORITHMS, name);
	}

	static String toAlgorithmName(String code) {
		return fromCode(ALGORITHMS, code);
	}

	static String toDayCountingCode(String name) {
		return toCode(DAY_COUNTINGS, name);
	}

	static String toDayCountingName(String code) {
		return fromCode(DAY_COUNTINGS, code);
	}

	static String toULPriceTypeCode(String name) {
		return toCode(PRICE_TYPES, name);
	}

	static String toULPriceTypeName(String code) {
		return fromCode(PRICE_TYPES, code);
	}

	/** A yield as sent (0.025) shown in percent (2.5). */
	public static String toYieldText(String yield) {
		try {
			return new java.math.BigDecimal(yield).movePointRight(2).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException notANumber) {
			return yield;
		}
	}

	/** A yield typed in percent, as sent; NumberFormatException when it is not a number. */
	public static String fromYieldText(String percent) {
		return new java.math.BigDecimal(percent.trim()).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	/** A volatility typed in percent (20.5), as sent (0.205), as a yield is; NumberFormatException when it is not a number. */
	public static String formatValue(String percent) {
		return fromYieldText(percent);
	}

	/** A volatility as sent (0.205) shown in percent (20.5). */
	public static String normalizeVolatility(String volatility) {
		return toYieldText(volatility);
	}

	/** The choice's position in the list, or the choice itself when the list lacks it. */
	public static String toCode(String[] choices, String choice) {
		int i = java.util.Arrays.asList(choices).indexOf(choice);
		return i < 0 ? choice : String.valueOf(i);
	}

	public static String fromCode(String[] choices, String code) {
		try {
			return choices[Integer.parseInt(code)];
		} catch (RuntimeException notACode) {
			return code;
		}
	}

	/** The row key of the settings of the market's underlying and period: "market\\underlying\\period". */
	static String buildUnderlyingKey(Market market, String underlying, String period) {
		return market + "\\" + underlying + "\\" + (period == null ? "" : period);
	}

	/** The text of a failed request's answer: the request's class name and the server's reason. */
	public static String formatMessage(String className, String error) {
		return className + ": " + error;
	}

	public static void showError(JFrame owner, String text) {
		MessageDialog pane = ToolFrame.getMessagePane(owner, true, owner == null ? "Error" : owner.getTitle(), text,
				JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		pane.setLocationRelativeTo(owner);
		pane.setVisible(true);
	}
}
