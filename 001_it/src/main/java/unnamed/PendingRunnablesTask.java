package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

/**  A <code>TimerTask</code> that runs all the <code>Runnable</code>s which
 * have been posted to a <code>Map</code> of pending actions.
 */
class PendingRunnablesTask extends TimerTask
{
    private Map map;

    public PendingRunnablesTask(Map map) { this.map = map; }

    /**
     * Runs every pending action under the map's lock, then empties the map, so actions posted
     * during the run wait for the lock and none is lost.
     */
    public void run()
    {
        // run all the runnables
        synchronized (map)
        {
            // Nothing to do, and the map is left untouched.
            if (map.isEmpty())
                return;
            Iterator it = map.values().iterator();
            while (it.hasNext())
            {
                Runnable r = (Runnable) it.next();
                try
                {
                    r.run();
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                }
            }
            // A runnable that throws does not stop the others, and every action that has run is
            // removed.
            map.clear();
        }
    }
}
