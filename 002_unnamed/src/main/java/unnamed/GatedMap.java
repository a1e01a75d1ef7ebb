/*
 * A HashMap whose put does nothing and returns null, and whose containsKey answers false, until
 * classNameSent is set to true.
 */
package unnamed;

import java.util.HashMap;

class GatedMap extends HashMap {

	boolean classNameSent = false;
	
	GatedMap() {
		super();
	}
	
	public Object put(Object key, Object obj) {
		if (classNameSent) {
			return super.put(key, obj);
		} else {
			return null;
		}
	}

	public boolean containsKey(Object key) {
		return classNameSent && super.containsKey(key);
	}


}
