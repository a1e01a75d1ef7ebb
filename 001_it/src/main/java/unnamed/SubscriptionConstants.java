package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.SettingsConstants;

/**
 * What the real-time calculation subscription form sends: the algorithms as its list shows them and
 * the codes they are sent under, the keys of the parameters, and the conversions between the texts
 * shown and the values sent (the day countings and price types by their place in the lists the
 * pricing settings use, percentages as fractions).
 */
public class SubscriptionConstants {

    /** An option's algorithms (instrument type 4). */
    public static final String ALGORITHM_PLAIN = "Dividends", ALGORITHM_ALT = "No Dividends",
            ALGORITHM_TYPE4_DATES = "Binomial Dividends", ALGORITHM_TYPE4_BIN = "Binomial",
            ALGORITHM_TYPE4_CASH = "Cash Amount";

    /** A future's algorithms (instrument type 3). */
    public static final String ALGORITHM_TYPE3_A = "First", ALGORITHM_TYPE3_B = "Second";

    /** The codes the algorithms are sent under, in the order above. */
    public static final String ALGORITHM_FULL = "0", ALGORITHM_NO_YIELD = "1", ALGORITHM_BIN = "2",
            ALGORITHM_BIN_ALT = "3", ALGORITHM_CASH = "4", ALGORITHM_DATES = "5", ALGORITHM_DATES_ALT = "6";

    private static final String[] ALGORITHMS = { ALGORITHM_PLAIN, ALGORITHM_ALT, ALGORITHM_TYPE4_DATES,
            ALGORITHM_TYPE4_BIN, ALGORITHM_TYPE4_CASH, ALGORITHM_TYPE3_A, ALGORITHM_TYPE3_B };

    public static final String INTEREST_KEY = "Interest", VOLATILITY_KEY = "Volatility",
            DAY_COUNTING_KEY = "DayCounting", UL_PRICE_TYPE_KEY = "BasePriceType", PRICE_TYPE_KEY = "TradedPriceType",
            DATE_AMOUNT_KEY = "AmountDate", BIN_TIME_DIVISION_KEY = "BinTimeDivision";

    /** The date and amount table's key field (none: the table numbers its rows) and its add/remove column. */
    public static final String ROW_KEY_FIELD = null, FIRST_COLUMN = "ID";

    public static final String DAY_COUNTING_OTHER = "Alternative", DAY_COUNTING_DEFAULT = "Default";

    private SubscriptionConstants() {
    }

    public static String algorithmToKey(String algorithm) {
        return SettingsConstants.toCode(ALGORITHMS, algorithm);
    }

    public static String keyToAlgorithm(String key) {
        return SettingsConstants.fromCode(ALGORITHMS, key);
    }

    /** A percentage as sent (0.025) shown as typed (2.5). */
    public static String valueToDisplay(String value) {
        return SettingsConstants.toYieldText(value);
    }

    /** A percentage as typed, as sent; NumberFormatException when it is not a number. */
    public static String displayToValue(String display) {
        return SettingsConstants.fromYieldText(display);
    }

    public static String dayCountingToKey(String dayCounting) {
        return SettingsConstants.toCode(SettingsConstants.DAY_COUNTINGS, dayCounting);
    }

    public static String dayCountingToDisplay(String key) {
        return SettingsConstants.fromCode(SettingsConstants.DAY_COUNTINGS, key);
    }

    public static String priceTypeToKey(String priceType) {
        return SettingsConstants.toCode(SettingsConstants.PRICE_TYPES, priceType);
    }

    public static String priceTypeToDisplay(String key) {
        return SettingsConstants.fromCode(SettingsConstants.PRICE_TYPES, key);
    }
}
