package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * What the dictionary says of an instrument beyond its own fields.
 */
public class DictionaryUtil {

	/**
	 * The instrument's property that names the external fields of its trades, separated by ';':
	 * a plain name is taken from the tool's context parameters, a name that starts with the 0x1C
	 * separator names an instrument property. No file or setting names this property.
	 */
	public static final String EXTERNAL_FIELDS = "ExternalFields";

	/** The instrument's external trade fields, or null when it names none. */
	public static List getExternalFields(Instrument instrument) {
		String fields = instrument.getProperty(EXTERNAL_FIELDS);
		if (fields == null || fields.length() == 0) {
			return null;
		}
		List keys = new ArrayList();
		for (StringTokenizer st = new StringTokenizer(fields, ";"); st.hasMoreTokens();) {
			keys.add(st.nextToken());
		}
		return keys;
	}
}
