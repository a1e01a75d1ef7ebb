package unnamed;

import quickfix.ConfigError;
import quickfix.DataDictionary;

/**
 * Turns the display labels of the order panels into the values of the FIX field the order
 * message names ("ExecInst", ...), where the label is the FIX dictionary's name of the value
 * written in words: "All or none" is ALL_OR_NONE ("G"). FieldFormatter turns the values back into
 * the labels.
 */
public class FixValueEncoder {

	/** The FIX dictionary of quickfixj-core the values and their names are read from. */
	static final String DICTIONARY = "FIX44.xml";

	private static DataDictionary dictionary;

	/**
	 * Returns the value of the FIX field fieldName whose dictionary name the label's words are.
	 * An empty label, a field the dictionary doesn't know and a label that names no value are
	 * returned unchanged, as OrderFieldConverter does with the labels it doesn't know.
	 */
	public static String encode(String fieldName, String label) {
		if (label == null || label.length() == 0)
			return label;
		DataDictionary dd = getDictionary();
		String value = dd.getValue(dd.getFieldTag(fieldName), toName(label));
		return value == null ? label : value;
	}

	/**
	 * The form of the callers that name no field: the value of the first field, in tag order, whose
	 * dictionary names the label ("All or none" is ExecInst's G, tag 18, before IOIQualifier's A,
	 * tag 104).
	 */
	public static String encode(String label) {
		if (label == null || label.length() == 0)
			return label;
		DataDictionary dd = getDictionary();
		for (int tag : dd.getOrderedFields()) {
			String value = dd.getValue(tag, toName(label));
			if (value != null)
				return value;
		}
		return label;
	}

	/** The TTS order conditions, the peg's market place, the visibility and the valid-from choice, by the FIX dictionary's names (a label it names none of goes as it reads). */
	public static String encodeMinimumVolumeCondition(String label) {
		return encode("MinimumVolumeCondition", label);
	}

	public static String encodeDiscretionaryCondition(String label) {
		return encode("DiscretionaryCondition", label);
	}

	public static String encodePegMarketPlace(String label) {
		return encode("PegMarketPlace", label);
	}

	public static String encodeVisibility(String label) {
		return encode("Visibility", label);
	}

	public static String encodeValidFrom(String label) {
		return encode("ValidFrom", label);
	}

	/** The order source: the FIX dictionary names none of its labels, so they go as they read. */
	public static String encodeOrderSource(String label) {
		return encode("OrderSource", label);
	}

	/**
	 * The anonymity code: no file holds the codes but the trader group's (G), so each is its
	 * label's first letter: Anonymous A, Named N, Trader Group G.
	 */
	public static String encodeAnonymity(String label) {
		return label == null || label.length() == 0 ? label : label.substring(0, 1);
	}

	public static String encodeExecInst(String label) {
		return encode("ExecInst", label);
	}

	public static String toFixValue(String label) {
		return encodeExecInst(label);
	}

	public static String encodeAccountType(String label) {
		return encode("AccountType", label);
	}

	public static String encodePriceInstr(String label) {
		return encode("PriceInstr", label);
	}

	public static String encodeHandlInst(String label) {
		return encode("HandlInst", label);
	}

	public static String encodeRoutingInst(String label) {
		return encode("RoutingInst", label);
	}

	public static String encodeOrderSubType(String label) {
		return encode("OrderSubType", label);
	}

	public static String encodePassiveOnlyOrder(String label) {
		return encode("PassiveOnlyOrder", label);
	}

	public static String encodeVenue(String label) {
		return encode("LastMkt", label);
	}

	public static String encodeMarket(String label) {
		return encode("SecurityExchange", label);
	}

	public static String encodeInstrumentId(String label) {
		return encode("SecurityID", label);
	}

	private static String toName(String label) {
		return label.trim().toUpperCase().replaceAll("[^A-Z0-9]+", "_");
	}

	static synchronized DataDictionary getDictionary() {
		if (dictionary == null) {
			try {
				dictionary = new DataDictionary(DICTIONARY);
			} catch (ConfigError e) {
				throw new IllegalStateException("cannot read the FIX dictionary " + DICTIONARY, e);
			}
		}
		return dictionary;
	}

	private static final String[] LEVELS = { "First Best", "Second Best", "Third Best", "Fourth Best", "Fifth Best" };

	/** A depth level's name ("First Best" ... "Fifth Best") as its number, 1 to 5; another text as it reads. */
	public static String encodeLevel(String label) {
		for (int i = 0; i < LEVELS.length; i++) {
			if (LEVELS[i].equals(label))
				return String.valueOf(i + 1);
		}
		return label;
	}

	private static final String[][] TIME_IN_FORCE = { { "DAY", "0" }, { "GTC", "1" }, { "IOC", "3" }, { "FOK", "4" }, { "GTD", "6" } };

	/** A validity's code (DAY, GTC, IOC, FOK, GTD) as its FIX TimeInForce value; another code as it reads. */
	public static String encodeLifeTime(String code) {
		for (int i = 0; i < TIME_IN_FORCE.length; i++) {
			if (TIME_IN_FORCE[i][0].equals(code))
				return TIME_IN_FORCE[i][1];
		}
		return code;
	}
}
