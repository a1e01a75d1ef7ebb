/*
 * Runnable that attaches a listener to the manager's price entry for a pair of keys. If the entry
 * exists, the listener is only added to it. Otherwise the entry is created and given the listener
 * plus the subscriptions the manager builds for those keys.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

class  AddEntryTask
    implements Runnable
{
    final String firstKey;
    final String secondKey;
    final EntryListener listener;
    final InstrumentInfoManager handler;

AddEntryTask(InstrumentInfoManager handler, String firstKey, String secondKey, EntryListener listener)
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
        bookEntry.addListener(listener);
    } else
    {
        bookEntry = handler.getOrCreateInfo(firstKey, secondKey);
        bookEntry.addListener(listener);
        // Subscriptions are only created in this branch, so an entry that already has listeners
        // keeps its existing deliveries.
        bookEntry.setDeliveries(handler.createSubscriptions(firstKey, secondKey));
    }
}

}
