package it.brilevik.gatemarket.gui.ui.matchingcombobox;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Lookup table from string keys to values that also answers prefix queries: all the keys, or all
 * the values, whose key starts with the text typed so far. The answers come as one string joined
 * by SEPARATOR. Keys are unique and compared exactly (callers upper-case them when they want a
 * case-blind match).
 */
public class MatchingTable {

    /** Joins the entries of a prefix answer. */
    public static final char SEPARATOR = '\u001F';

    private final TreeMap map = new TreeMap();

    /**
     * @throws DuplicateKeyException when the key is null, empty or already in the table; the
     *         table keeps its first value.
     */
    public synchronized void put(String key, Object value) throws DuplicateKeyException {
        if (key == null || key.length() == 0) {
            throw new DuplicateKeyException("Invalid key <" + key + ">");
        }
        if (map.containsKey(key)) {
            throw new DuplicateKeyException("Duplicate key <" + key + ">");
        }
        map.put(key, value);
    }

    public synchronized Object get(String key) {
        return key == null ? null : map.get(key);
    }

    public synchronized Object remove(String key) {
        return key == null ? null : map.remove(key);
    }

    /** Keys starting with the prefix, in key order; an empty string when none does. */
    public synchronized String getMatchingKeys(String prefix) {
        return join(range(prefix), true);
    }

    /** Values of the keys starting with the prefix, in key order; an empty string when none does. */
    public synchronized String getMatchingValues(String prefix) {
        return join(range(prefix), false);
    }

    private SortedMap range(String prefix) {
        if (prefix == null || prefix.length() == 0) {
            return map;
        }
        return map.subMap(prefix, prefix + Character.MAX_VALUE);
    }

    private static String join(SortedMap entries, boolean keys) {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(keys ? e.getKey() : e.getValue());
        }
        return sb.toString();
    }
}
