/*
 * HashMap that stores nothing and reports no key until classNameSent is true; earlier puts are
 * dropped and return null.
 */
package unnamed;

import java.util.HashMap;

class GatedMap extends HashMap {
	boolean classNameSent = false;
	final Logger2 logger2;

	GatedMap(final Logger2 logger2) {
		super();
		this.logger2 = logger2;
	}

	public Object put(Object key, Object value) {
		return classNameSent ? super.put(key, value) : null;
	}

	public boolean containsKey(Object key) {
		return classNameSent && super.containsKey(key);
	}
}
