/*
 * Undoes AddEntryTask: removes a listener from the price entry for two keys. When no listeners
 * remain, the entry is taken out of the manager and each of its deliveries is passed to
 * sendInstrumentInfo. Nothing happens if no entry exists for the keys.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.util.Iterator;
import java.util.List;

import unnamed.UnitDelivery2;

class  RemoveEntryTask
    implements Runnable
{
    final String firstKey;
    final String secondKey;
    final EntryListener listener;
    final InstrumentInfoManager handler;

RemoveEntryTask(InstrumentInfoManager handler, String firstKey, String secondKey, EntryListener listener)
{
    this.handler = handler;
    this.firstKey = firstKey;
    this.secondKey = secondKey;
    this.listener = listener;
}

public void run()
{
    PriceInfo bookEntry = handler.getInfo(firstKey, secondKey);
    if(bookEntry != null)
    {
        bookEntry.removeListener(listener);
        // Only the last listener's removal drops the entry, so entries shared by several listeners
        // survive partial removals.
        if(bookEntry.getListenerCount() == 0)
        {
            // Relies on removeInfo returning the entry just found, since the getDeliveries call
            // would fail on null.
            List list = handler.removeInfo(firstKey, secondKey).getDeliveries();
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                UnitDelivery2 unitdelivery = (UnitDelivery2)iterator.next();
                handler.sendInstrumentInfo(unitdelivery);
            }

        }
    }
}

}
