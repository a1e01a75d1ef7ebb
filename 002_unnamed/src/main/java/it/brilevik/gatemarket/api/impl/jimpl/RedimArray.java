package it.brilevik.gatemarket.api.impl.jimpl;

import java.util.HashMap;

/**
 * Synchronized map that stores objects under sequential long keys
 * assigned on insertion.
 **/
public class RedimArray {
	/**
	 * Maps Long keys to stored objects; all access is synchronized on this instance.
	 */
	HashMap map;
	long count;
	/**
	 * Initial HashMap capacity used by the no-argument constructor.
	 */
	public static final int initialDimension = 30;
	/**
	 * Not used by any method of this class.
	 */
	public static final float redimFactorDefault = (float) 1.2;
	public RedimArray(int size) {
		map = new HashMap(size);
		count = 0;
	}
	public RedimArray() {
		this(initialDimension);
	}
	/**
	 * Does nothing; HashMap grows on its own.
	 */
	void redim(int factor) {
	}
	public synchronized Object get(long index) {
		return map.get(new Long(index));
	}
	public synchronized Object remove(long index) {
		return map.remove(new Long(index));
	}
	/**
	 * Returns the next key counter, not the number of entries; removals do not lower it.
	 */
	public synchronized long getDim() {
		return count;
	}
	/**
	 * Returns the key under which element was stored. Keys run 0, 1, 2 and so on. When the counter
	 * reaches Long.MAX_VALUE, that value is used as a key and the counter restarts at 1, so a key
	 * still in the map can be overwritten.
	 */
	public synchronized long put(Object element) {
		long index = count;
		if(count == Long.MAX_VALUE) count = 0;
		count++;
		map.put(new Long(index), element);
		return index;
	}
}
