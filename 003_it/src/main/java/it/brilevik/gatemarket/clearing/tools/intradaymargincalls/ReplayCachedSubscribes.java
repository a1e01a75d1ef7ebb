package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Takes a copy of tool.subsCache when it is created, because flushSubscribeCache clears that list and
 * sets the field to null right after queuing this task, before it runs on the EDT.
 */
class ReplayCachedSubscribes implements Runnable {
    final IntradayMarginCallsTool tool;
    final Iterable subsCache;

    ReplayCachedSubscribes(IntradayMarginCallsTool tool) {
        this.tool = tool;
        this.subsCache = new ArrayList(tool.subsCache);
    }

    @Override
    public void run() {
        for (Iterator iterator = subsCache.iterator(); iterator.hasNext();) {
            Map map = (Map) iterator.next();
            Properties properties = new Properties();
            properties.putAll(map);
            tool.intradayMarginCallsToolFrame.dispatchToTab((String) map.get("ABICode"), properties);
        }
    }
}
