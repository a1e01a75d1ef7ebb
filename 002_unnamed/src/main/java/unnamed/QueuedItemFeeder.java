/*
 * Feeds the items stored under one MemoryCache key to a Callback, as a Runnable. It holds the
 * key's lock object from owner.locks and loops while isLocked reports the key unlocked.
 */
package unnamed;

import java.util.List;

class QueuedItemFeeder implements Runnable
{
    private String key;
    private List items;
    private Callback sink;
    
    final MemoryCache owner;

    public QueuedItemFeeder(MemoryCache cache, String key, List items, Callback sink)
    {
        super();
        owner = cache;
        
        this.key = key;
        this.items = items;
        this.sink = sink;
    }

    public void run()
    {
        int index = 0;
        boolean interrupted = false;
        synchronized (owner.locks.get(key))
        {
            while (!owner.isLocked(key) && !interrupted)
            {
                // Caught up with the list: wait on the lock for a notify, then recheck the size
                // and the lock state.
                if (index >= items.size())
                    try
                    {
                        owner.locks.get(key).wait();
                    }
                    catch (InterruptedException e)
                    {
                        interrupted = true;
                    }
                else
                {
                    sink.onResult(items.get(index));
                    index++;
                }
            }
        }
        // Once the key is locked, the rest is sent without holding the lock; after an interrupt
        // nothing more is sent.
        if (!interrupted)
            for (int i = index; i < items.size(); i++)
                sink.onResult(items.get(i));
    }
}
