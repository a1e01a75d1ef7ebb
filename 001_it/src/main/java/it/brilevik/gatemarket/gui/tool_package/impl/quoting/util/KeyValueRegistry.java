/*
 * Keeps a process-wide, key-sorted map from a string key to a sorted list of distinct string
 * values. addEntry adds values under a lock on the map, and getEntries hands out detached copies.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class KeyValueRegistry {

    /**
     * Maps each key to a List of Strings. The TreeMap keeps keys in natural order, and both
     * methods lock this object for compound steps.
     */
    private static Map registry = Collections.synchronizedMap(new TreeMap());

    /**
     * A null key or value throws NullPointerException in the String copy before the map is
     * touched. Example: adding "b" then "a" under "k" gives ["a","b"], and adding "a" again
     * changes nothing.
     */
    public static void addEntry(String key, String value) {
	key = new String(key).intern();
	value = new String(value).intern();
	// The lock makes the get, put and add sequence atomic, so two threads adding the first value
	// for a key cannot each create a list.
	synchronized (registry) {
	    List values = (List) registry.get(key);
	    if (values == null) {
		values = new ArrayList();
		registry.put(key, values);
	    }
	    if (values.contains(value)) {
		return;
	    }
	    values.add(value);
	    java.util.Collections.sort(values);
	}
    }

    public static Map getEntries() {
	// Copies the map and each value list; the copies are not shared with the registry.
	synchronized (registry) {
	    Map copy = new TreeMap(registry);
	    for (Iterator it = copy.entrySet().iterator(); it.hasNext();) {
		Map.Entry e = (Map.Entry) it.next();
		e.setValue(new ArrayList((List) e.getValue()));
	    }
	    return copy;
	}
    }
}
