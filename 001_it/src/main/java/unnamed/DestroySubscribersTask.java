/*
 * Runnable that calls destroy on every HandoverController stored as a value in the panel's
 * mapOfSubscribers.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class DestroySubscribersTask
	implements Runnable
{
	final ComponentFilterPanel panel;

    DestroySubscribersTask(ComponentFilterPanel panel1)
    {
        panel = panel1;
    }

	public void run()
	{
		Set set = panel.mapOfSubscribers.entrySet();
		Map.Entry entry;
		// The update clause runs after each next, so destroy hits the entry just read; the map
		// itself is not cleared.
		for(Iterator iterator = set.iterator(); iterator.hasNext();
			((HandoverController) entry.getValue()).destroy())
			entry = (Map.Entry)iterator.next();

	}
}
