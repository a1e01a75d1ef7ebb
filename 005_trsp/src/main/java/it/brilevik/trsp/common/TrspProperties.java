package it.brilevik.trsp.common;

import java.util.Properties;

/**
 * Runtime settings of the transport library (keys "trsp.*" and those of the
 * server side such as "keepAliveTimer").
 */
public class TrspProperties extends Properties {

	private static final long serialVersionUID = 2148417391826453110L;

	public TrspProperties() {
		super();
	}

	/**
	 * Sets the value of a key; a null value removes the key.
	 */
	public void addProperty(String key, String value) {
		if (value == null) {
			remove(key);
		} else {
			setProperty(key, value);
		}
	}
}
