/*
 * Cleanup task that calls destroy on every subscriber held in the presenter's map, leaving the
 * entries in the map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

class SubscriberDestroyer implements Runnable
{

    public void run()
    {
        InstrumentFilterUpdate instrumentFilterUpdate;
        // destroy sits in the loop's update clause, so each value is destroyed right after the
        // body fetches it; an empty map makes no calls.
        for(Iterator iterator = presenter.mapOfSubscribers.entrySet().iterator(); iterator.hasNext(); instrumentFilterUpdate.destroy())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            instrumentFilterUpdate = (InstrumentFilterUpdate)entry.getValue();
        }

    }

    final InstrumentFilterPresenter presenter;

    SubscriberDestroyer(InstrumentFilterPresenter instrumentFilterPresenter)
    {
        
        presenter = instrumentFilterPresenter;
    }
}
