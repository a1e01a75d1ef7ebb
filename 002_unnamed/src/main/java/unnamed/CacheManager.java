package unnamed;

/**
 * Generic Cache manager providing basic synchronized access to entries identified 
 * by simple Object keys, insertion of values for each entry, 
 * blocking management (isLocked/isBlocked) and key removal.
 * <em>Implementations must ensure proper synchronization.</em>
 * 
 *
 */
public interface CacheManager {

    /**
     * Indicates that an entry data structure must be created.
     * 
     * @param id cache entry key.
     */
    void createEntry(String id);
    
    /**
     * Indicates whether an entry identified by the passed key exists.
     * 
     * @param key cache entry key.
     * @return existence flag.
     */
    boolean hasEntry(String key);
    
    /**
     * Adds an item as the value for the entry associated to the passed key.
     * 
     * @param key cache entry key.
     * @param value object value.
     */
    void addItem(String key, Object value);
    
    /**
     * Empties the cache, waiting for any fetchAsync requests and deleting 
     * any entry by cleaning up the data structure used for storing.
     */
    void clearCache();
    
    /**
     * Interrupts all threads fetching some item.
     */
    void interruptAll();
    
    /**
     * Removes an entry from the cache.
     * 
     * @param id entry key.
     */
    void removeEntry(String id);
    
    /**
     * Marks an entry as locked/blocked.
     * 
     * @param key entry key.
     * @param valid <code>true</code> if entry is valid once this setting is applied.
     */
    void setBlocked(String key, boolean valid);
    
    /**
     * Indicates if an entry is locked.
     * 
     * @param key entry key.
     * @return <code>true</code> if the entry is currently locked.
     */
    boolean isLocked(String key);
    
    /**
     * Asynchronously fetches a valid item for the passed key. The fetched 
     * item is soon returned to <code>hnd</code> through the 
     * <code>onResult</code> handler method.
     * 
     * @param key entry key.
     * @param hnd handler implementation for handling fetch result.
     */
    void fetchAsync(String key, Callback hnd);
}
