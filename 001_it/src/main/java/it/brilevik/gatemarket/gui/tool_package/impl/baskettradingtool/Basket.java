package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.util.HashMap;
import java.util.Map;

/**
 * A basket of the dictionary: its id (BskID), description (BskDescr), multiplier and its
 * instruments numbered from 1 to BskCount (InstrID#n, Mkt#n, Size#n, Weight#n, Priority#n).
 */
public class Basket {

	private final Map properties;

	public Basket(Map properties) {
		this.properties = new HashMap(properties);
	}

	public String getProperty(String key) {
		return (String) properties.get(key);
	}

	public Map getProperties() {
		return properties;
	}

	public boolean equals(Object other) {
		return other instanceof Basket && String.valueOf(getProperty("BskID")).equals(((Basket) other).getProperty("BskID"));
	}

	public int hashCode() {
		return String.valueOf(getProperty("BskID")).hashCode();
	}

	public String toString() {
		return getProperty("BskDescr");
	}
}
