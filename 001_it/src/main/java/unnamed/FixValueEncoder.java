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
		String name = label.trim().toUpperCase().replaceAll("[^A-Z0-9]+", "_");
		String value = dd.getValue(dd.getFieldTag(fieldName), name);
		return value == null ? label : value;
	}

	private static synchronized DataDictionary getDictionary() {
		if (dictionary == null) {
			try {
				dictionary = new DataDictionary(DICTIONARY);
			} catch (ConfigError e) {
				throw new IllegalStateException("cannot read the FIX dictionary " + DICTIONARY, e);
			}
		}
		return dictionary;
	}
}
