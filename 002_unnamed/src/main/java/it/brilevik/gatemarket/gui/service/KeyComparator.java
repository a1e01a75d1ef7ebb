package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Comparator;

/**
 * Orders MarketInstruments by the string value of one property key.
 */
class KeyComparator implements Comparator {

	String key;
	final ServiceTool tool;

	/**
	 * 
	 * KeyComparator handles comparing MarketInstruments by a specific key
	 * property.
	 * 
	 * @param key1
	 *            a MarketInstrument property definend with a key
	 * 
	 */
	public KeyComparator(ServiceTool tool, String key1) {
		this.tool = tool;
		this.key = key1;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Instrument mi1 = (Instrument) o1;
		Instrument mi2 = (Instrument) o2;
		String value1 = mi1.getProperty(key);
		String value2 = mi2.getProperty(key);
		// A null first value always returns 1, even when the second is also null.
		if (value1 != null)
			return value2 != null ? value1.compareTo(value2) : -1;
		else
			return 1;
	}
}
