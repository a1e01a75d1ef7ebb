package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * 0 for an instrument whose property is the value (ignoring case); no value (null or empty) passes
 * every instrument.
 */
class StringFilter implements Comparable {

	private final String key;

	private final String value;

	StringFilter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public int compareTo(Object instrument) {
		if (value == null || value.length() == 0) {
			return 0;
		}
		return value.equalsIgnoreCase(((Instrument) instrument).getProperty(key)) ? 0 : 1;
	}
}
