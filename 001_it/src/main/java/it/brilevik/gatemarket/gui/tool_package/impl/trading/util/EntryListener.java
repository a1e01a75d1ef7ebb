/*
 * Callback that receives a PriceInfo; AddEntryTask and RemoveEntryTask attach and detach it on
 * entries.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

public interface EntryListener
{

    public abstract void accept(PriceInfo bookentry);
}
