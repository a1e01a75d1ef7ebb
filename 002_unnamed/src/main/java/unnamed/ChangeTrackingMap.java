/*
 * A HashMap that calls a static hook with its name on construction, clear, every remove and every
 * get, and on a put that replaces a non-null value. The hook body is empty, so these calls change
 * nothing.
 */
package unnamed;

import java.util.HashMap;


class ChangeTrackingMap extends HashMap {

	private String mapName;

	public ChangeTrackingMap(String mapName) {
		this.mapName = mapName;
		onChange(mapName);
	}
	
	public void clear() {
		super.clear();
		onChange(mapName);
	}
	
	public Object put(Object key, Object value) {
        Object returnObject = super.put(key, value);
    	// A first insert of a key returns null and does not fire the hook, and neither does
    	// replacing a stored null value.
    	if (returnObject != null) {
    		onChange(mapName);
    	}
        return returnObject;
	}

	public Object remove(Object key) {
        Object returnObject = super.remove(key);
   		onChange(mapName);
        return returnObject;
	}

	public Object get(Object key) {
        Object returnObject = super.get(key);
   		onChange(mapName);
        return returnObject;
	}
	
	public boolean isEmpty() {
		return super.isEmpty();
	}

	// Change hook; currently does nothing.
	private static void onChange(String mapName) {
	}
	
}
