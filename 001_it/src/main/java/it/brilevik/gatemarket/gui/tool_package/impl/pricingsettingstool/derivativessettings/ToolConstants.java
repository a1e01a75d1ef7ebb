package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.SettingsConstants;

import javax.swing.JFrame;

/**
 * What the trader's derivatives settings panels share: the names of the settings in a request's Params and the codes
 * the settings are sent under, the same as the supervisor's panels send (SettingsConstants; a future's algorithms 3
 * and 4), and the error messages.
 */
class ToolConstants {

	static final String TAG_DAYCOUNTING = "DayCounting", TAG_BASEPRICETYPE = "BasePriceType", TAG_TRADEDPRICETYPE = "TradedPriceType",
			TAG_AMOUNTDATE = "AmountDate";

	/** The key column of the date and amount table (none: the table numbers its rows) and its add/remove column. */
	static final String TAG_ID = null, COLUMN_ACTION = "ID";

	/** The call/put of a future's settings, which are neither. */
	static final String PUT_CALL_FUTURE = "N";

	/** An option's algorithms as the list shows them, and the codes they are sent under (their place in the list). */
	static final String ALGORITHM_DIVIDENDS = "Dividends", ALGORITHM_NO_DIVIDENDS = "No Dividends",
			ALGORITHM_BINOMIAL_DIVIDENDS = "Binomial Dividends", ALGORITHM_BINOMIAL = "Binomial", ALGORITHM_CASH_AMOUNT = "Cash Amount";

	private static final String[] ALGORITHMS = { ALGORITHM_DIVIDENDS, ALGORITHM_NO_DIVIDENDS, ALGORITHM_BINOMIAL_DIVIDENDS,
			ALGORITHM_BINOMIAL, ALGORITHM_CASH_AMOUNT };

	static final String ALGORITHM_CODE_DIVIDENDS = "0", ALGORITHM_CODE_NO_DIVIDENDS = "1", ALGORITHM_CODE_BINOMIAL_DIVIDENDS = "2",
			ALGORITHM_CODE_BINOMIAL = "3", ALGORITHM_CODE_CASH_AMOUNT = "4";

	static final String KEY_DAY_COUNTING = TAG_DAYCOUNTING, KEY_UL_PRICE_TYPE = TAG_BASEPRICETYPE, KEY_PRICE_TYPE = TAG_TRADEDPRICETYPE,
			KEY_DATE_AMOUNTS = TAG_AMOUNTDATE, KEY_BIN_TIME_DIVISION = "BinTimeDivision", ROW_KEY = null, ACTION_COLUMN = "ID";

	static final String ALGORITHM_FIRST = "First", ALGORITHM_SECOND = "Second", ALGORITHM_FIRST_CODE = "5", ALGORITHM_SECOND_CODE = "6";

	static final String DAY_COUNTING_ALTERNATIVE = "Alternative", DAY_COUNTING_DEFAULT = "Default", DAY_COUNTING_ALTERNATE = DAY_COUNTING_ALTERNATIVE;

	static String algorithmToCode(String algorithm) {
		return ALGORITHM_FIRST.equals(algorithm) ? ALGORITHM_FIRST_CODE : ALGORITHM_SECOND.equals(algorithm) ? ALGORITHM_SECOND_CODE : algorithm;
	}

	static String algorithmFromCode(String code) {
		return ALGORITHM_FIRST_CODE.equals(code) ? ALGORITHM_FIRST : ALGORITHM_SECOND_CODE.equals(code) ? ALGORITHM_SECOND : code;
	}

	static String algorithmNameToCode(String algorithm) {
		return SettingsConstants.toCode(ALGORITHMS, algorithm);
	}

	static String algorithmCodeToName(String code) {
		return SettingsConstants.fromCode(ALGORITHMS, code);
	}

	/** A yield as sent (0.025) shown in percent (2.5), as the supervisor's panels show it. */
	static String formatYield(String yield) {
		return SettingsConstants.toYieldText(yield);
	}

	static String parseYield(String percent) {
		return SettingsConstants.fromYieldText(percent);
	}

	static String dayCountingToCode(String dayCounting) {
		return SettingsConstants.toCode(SettingsConstants.DAY_COUNTINGS, dayCounting);
	}

	static String dayCountingFromCode(String code) {
		return SettingsConstants.fromCode(SettingsConstants.DAY_COUNTINGS, code);
	}

	static String priceTypeToCode(String priceType) {
		return SettingsConstants.toCode(SettingsConstants.PRICE_TYPES, priceType);
	}

	static String priceTypeFromCode(String code) {
		return SettingsConstants.fromCode(SettingsConstants.PRICE_TYPES, code);
	}

	/** A volatility typed in percent, as sent, as the supervisor's panel sends it. */
	static String toServerVolatility(String percent) {
		return SettingsConstants.formatValue(percent);
	}

	static String fromServerVolatility(String volatility) {
		return SettingsConstants.normalizeVolatility(volatility);
	}

	static String formatError(String className, String error) {
		return SettingsConstants.formatMessage(className, error);
	}

	static void showError(JFrame owner, String text) {
		SettingsConstants.showError(owner, text);
	}
}
