/*
 * Singleton in-memory store of per-key item lists, each with a block mark and its own monitor
 * object. fetchAsync starts one QueuedItemFeeder thread per request. addItem and setBlocked notify
 * on the key's monitor. createEntry must run first for a key: addItem, removeEntry, isLocked,
 * setBlocked and fetchAsync all synchronize on locks.get(key), which is null for an unknown key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * In-memory cache implementation as a singleton class.
 * 
 *
 */
public class MemoryCache implements CacheManager {
    
    /** Cache 'on memory'. */
    private static MemoryCache instance = null;
    /**
     * Key to the ArrayList of items added for it.
     */
    private Map entries = new HashMap();
    /**
     * A key present here makes isLocked return false. createEntry adds the key and setBlocked(key,
     * true) removes it.
     */
    private Map blocked = new HashMap();
    /**
     * One monitor per key, created by createEntry and cleared only by clearCache.
     */
    Map locks = new HashMap();
    /**
     * Feeder threads started by fetchAsync, in start order; clearCache joins and drops them.
     */
    protected List threads = new LinkedList();
    
    private MemoryCache() {
        
    }
    
    /**
     * Gets the current instance; creates it if not available.
     * 
     * @return the current memory cache.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }
    
    public void addItem(String id, Object item) {
        synchronized (locks.get(id)) {
            getEntry(id).add(item);
            // Wakes at most one thread waiting on this key's monitor.
            locks.get(id).notify();
        }
    }
    
    public boolean hasEntry(String key) {
        return entries.containsKey(key);
    }
    
    public void interruptAll() {
        for (int i = 0 ; i < threads.size() ; i++) {
            ((Thread)threads.get(i)).interrupt();
        }
    }
    
    public void clearCache() {
        // Joins feeders one by one in start order, so a feeder that never ends blocks this call. A
        // thread whose join is interrupted is still dropped from the list.
        while (!threads.isEmpty()) {
            Thread tmp = (Thread)((LinkedList)threads).removeFirst();
            try {
                tmp.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        // A snapshot of the lock keys. Each removeEntry still needs its monitor, so locks is
        // cleared only after this loop.
        String[] keys = (String[])locks.keySet().toArray(new String[locks.size()]);
        for (int i = 0 ; i < keys.length ; i++) {
            removeEntry(keys[i]);
        }
        blocked.clear();
        locks.clear();
    }

    public void removeEntry(String key) {
        synchronized (locks.get(key)) {
            entries.remove(key);
            // If the key is in blocked, setBlocked(key, true) removes it and notifies a waiter.
            // Either way the key ends absent from blocked, so isLocked then returns true. Monitors
            // are reentrant, so the nested synchronized calls proceed.
            if (!isLocked(key)) {
                setBlocked(key, true);
            }
        }
    }

    /**
     * Calling this again for an existing id drops its items and installs a new monitor; the key
     * starts unlocked by isLocked.
     */
    public void createEntry(String id) {
        entries.put(id, new ArrayList());
        blocked.put(id, id);
        locks.put(id, new EmptySerializable());
    }
    
    /**
     * Gets the value associated to the passed key.
     * 
     * @param key entry key.
     * @return entry value.
     */
    private List getEntry(String key) {
        return (List)entries.get(key);
    }

    public boolean isLocked(String id) {
        synchronized (locks.get(id)) {
            return !blocked.containsKey(id);
        }
    }
    
    public void setBlocked(String id, boolean valid) {
        synchronized (locks.get(id)) {
            // true clears the mark and wakes one waiter; false restores the mark.
            if (valid) {
                blocked.remove(id);
                locks.get(id).notify();
            }
            else {
                blocked.put(id, id);
            }
        }
    }
    
    public void fetchAsync(String key, Callback hnd) {
        synchronized (locks.get(key)) {
            List entr = getEntry(key);
            // The feeder receives the current list object; a list installed later by createEntry
            // is a different object. The thread is named after the key.
            Runnable rnbl = new QueuedItemFeeder(this, key, entr, hnd);
            Thread thr = new Thread(rnbl, key);
            thr.start();
            threads.add(thr);
        }
    }
}
