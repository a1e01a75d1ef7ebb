package unnamed;

import java.util.HashMap;

/**
 * Simple cache for arbitrary objects.  This will allow 
 * synchronized, indexed data storage.
 * 
 */
public class IndexedCache {
	
	  /**
	   * Initial capacity for the hash map, default value
	   */
	  public static final int DEFAULT_CAPACITY = 30;
	  
	  /**
	   * Load factor for the hash map, default value
	   */
	  public static final float LOAD_FACTOR = 1.2F;
	  
	  /**
	   * Container of all cache contents
	   */
	  HashMap entries;
	  
	  /**
	   * Running count of the number of entries (not necessarily the number in
	   * the cache)
	   */
	  long count;

	  /**
	   * Create a size-specific cache
	   */
	  public IndexedCache(int size) {
	    // The size is only the initial map capacity; the map still grows past it.
	    entries = new HashMap(size);
	    count = 0;
	  }
	  
	  /**
	   * Create a cache with default size
	   */
	  public IndexedCache() {
	    this(DEFAULT_CAPACITY);
	  }
	  
	  /**
	   * Does nothing; the capacity is not adjusted
	   */
	  void ensureCapacity(int needed) {
	  }
	  
	  /**
	   * Returns the entry stored under the given id
	   */
	  public synchronized Object get(long which) {
	    // Keys are boxed longs, so lookups must use the id returned by add.
	    return entries.get(new Long(which));
	  }

	  /**
	   * Removes and returns the entry stored under the given id
	   */
	  public synchronized Object remove(long which) {
	    return entries.remove(new Long(which));
	  }

	  /**
	   * Returns the running count
	   */
	  public synchronized long getCount() {
	    return this.count;
	  }
	  
	  /**
	   * Add some data to the cache, returns the unique ID required to 
	   * retrieve it
	   */
	  public synchronized long add(Object o) {
	    long nextID;

	    // Simply increment the count until max
	    nextID = this.count;
	    // At Long.MAX_VALUE the counter wraps to 0 and then steps to 1, so id 0 is not handed out
	    // again after the wrap, while later ids can collide with entries still present and replace
	    // them.
	    if (this.count == Long.MAX_VALUE) {
	      this.count = 0;
	    }
	    this.count++;
	    // The returned id is the count before the increment; the first add returns 0 and leaves
	    // count at 1.
	    entries.put(new Long(nextID), o);
	    
	    return nextID;
	  }
}
