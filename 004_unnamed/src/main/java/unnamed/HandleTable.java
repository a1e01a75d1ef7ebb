/*
 * Synchronized map from sequential long keys to objects: add stores an object under the next
 * counter value and returns it, and get and remove find it by that key.
 */
package unnamed;

import java.util.HashMap;

public class HandleTable 
{
    public static final int DEFAULT_CAPACITY = 30;
    public static final float LOAD_FACTOR = 1.2f;

    public HandleTable(int initCapacity)
	{
        table = new HashMap(initCapacity);
        count = 0;
    }
    
    public HandleTable()
    {
        this(HandleTable.DEFAULT_CAPACITY);
	}
    
    void ensureCapacity(int capacity)
    {
	}

    public synchronized Object get(long h)
	{
        return table.get(new Long(h));
	}
	
	public synchronized Object remove(long h)
	{
		return table.remove(new Long(h));
	}

	public synchronized long getNextKey()
	{
		return count;
	}
	
	public synchronized long add(Object obj)
	{
		long key = count;
		
		// At Long.MAX_VALUE that key is still returned, then the counter restarts so the next key
		// handed out is 1.
		if (count == Long.MAX_VALUE)
			count = 0;
			
		count++;
		
        table.put(new Long(key), obj);
        
        return key;
	}
    
    HashMap table;
    long count;
}
