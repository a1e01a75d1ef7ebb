package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

/**
 * Told by a price info row when it holds nothing more for its market key (its queue is empty or
 * its last user released it), so the key can be handed on.
 */
public interface WatcherEventListener {

    void onRelease(String marketKey);
}
