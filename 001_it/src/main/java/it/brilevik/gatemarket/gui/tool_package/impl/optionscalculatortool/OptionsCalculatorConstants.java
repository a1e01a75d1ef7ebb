/*
 * Holds the string constants of the options calculator, such as column titles, field identifiers,
 * option codes, day-count and model labels, and flag pairs joined by a backslash. It also has two
 * helpers: one maps a day-count label to its option code, and one builds compound keys with the
 * same backslash.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.util.GuiConstants;

public class OptionsCalculatorConstants extends GuiConstants
{
	public static final String OPTIONS_CALCULATOR = "OptionsCalculator";	
	final static String INQUIRE_PS_OPTIONS_CALCULATOR = "Inquire.PS.OptionsCalculator";
	/*
	 * Use for data table ROW_KEY and for input table key name
	 */
	public static final String ROW_KEY = null;

	final static String F_PRICE = "Price";
	final static String IMPL_VOL = "Impl Vol";
	final static String DELTA = "Delta";
	final static String GAMMA = "Gamma";
	final static String VEGA = "Vega";
	final static String THETA = "Theta";
	final static String RHO = "Rho";
	final static String DATE = "Date";
	final static String AMOUNT = "Amount";
	final static String FIELD_58 = "58";
	final static String FIELD_9853 = "9853";
	final static String FIELD_10331 = "10331";
	final static String FIELD_10339 = "10339";  
	final static String FIELD_7966 = "7966";
	final static String FIELD_7965 = "7965";
	final static String FIELD_7968 = "7968";
	final static String FIELD_7967 = "7967";
	final static String FIELD_7970 = "7970";
	final static String FIELD_201 = "201";

	/**
	 * The fields from here down are static but not final, so any code in the package can reassign
	 * them at runtime.
	 */
	static String WILDCARD = "*";
	static String FIELD_10337 = "10337";
	static String FIELD_541 = "541";
	static String FIELD_1190 = "1190";
	static String FIELD_1188 = "1188";
	static String FIELD_44 = "44";
	static String FIELD_810 = "810";
	static String FIELD_202 = "202";
	static String FIELD_7910 = "7910";
	static String FIELD_10338 = "10338";
	static String FIELD_9984 = "9984";
	static String OPTION_0 = "0";
	static String OPTION_1 = "1";
	static String OPTION_2 = "2";
	static String OPTION_3 = "3";
	static String OPTION_4 = "4";
	static String OPTION_5 = "5";
	static String OPTION_6 = "6";
	static String OPTION_7 = "7";
	static String OPTION_8 = "8";
	static String OPTION_9 = "9";
	static String OPTION_10 = "10";
	static String OPTION_11 = "11";
	static String DAY_COUNT_ACT_365 = "ACT/365";
	static String DAY_COUNT_E30_360 = "E30/360";
	static String FLAG_TRUE = "1";
	static String FLAG_FALSE = "0";
	static String MODEL_BS = "B/S";
	static String MODEL_B76 = "B76";
	static String MODEL_BIN = "Bin";

	public static final String VALUE_KEY = "Val";
	/**
	 * Key of the date/amount table's column that holds the add/remove row buttons.
	 */
	static final String ACTION_COLUMN = "Action";

	private static String SUFFIX_1 = "1";
	private static String SUFFIX_2 = "2";
	private static String SUFFIX_4 = "4";
	/**
	 * The Java literal "\\" is a single backslash character, which is the separator used in every
	 * compound key below.
	 */
	private static String SEP = "\\";
	/**
	 * For example, TRUE_1 is "1" + "\" + "1", giving the three characters 1\1, and FALSE_4 gives
	 * 0\4.
	 */
	static String TRUE_1 = FLAG_TRUE + SEP + SUFFIX_1;
	static String TRUE_2 = FLAG_TRUE + SEP + SUFFIX_2;
	static String TRUE_4 = FLAG_TRUE + SEP + SUFFIX_4;
	static String FALSE_1 = FLAG_FALSE + SEP + SUFFIX_1;
	static String FALSE_2 = FLAG_FALSE + SEP + SUFFIX_2;
	static String FALSE_4 = FLAG_FALSE + SEP + SUFFIX_4;

	/**
	 * Returns "8" for "E30/360" and "2" for "ACT/365". Any other label comes back unchanged, for
	 * example "ACT/360" stays "ACT/360". A null argument throws NullPointerException at the first
	 * equals call.
	 */
	public static String toDayCountCode(String dayCount)
	{
		String result = dayCount;

		if (dayCount.equals(DAY_COUNT_E30_360))
		{
			result = OPTION_8;
		}
		else if (dayCount.equals(DAY_COUNT_ACT_365))
		{
			result = OPTION_2;
		}

		return result;
	}

	/**
	 * Puts the second argument first: combineKey("Price", "1") returns 1\Price, not Price\1.
	 */
	public static String combineKey(String key, String other)
	{
		String newKey = other + SEP + key;

		return newKey;
	}
}
