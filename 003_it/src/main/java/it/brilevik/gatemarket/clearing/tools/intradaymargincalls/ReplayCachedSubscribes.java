package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Reads tool.subsCache when it runs on the EDT; flushSubscribeCache sets that field to null right
 * after queuing this task, so this loop can find it null.
 */
class ReplayCachedSubscribes implements Runnable {
    final IntradayMarginCallsTool tool;

    ReplayCachedSubscribes(IntradayMarginCallsTool tool) {
        this.tool = tool;
    }

    @Override
    public void run() {
        for (Iterator iterator = tool.subsCache.iterator(); iterator.hasNext();) {
            Map map = (Map) iterator.next();
            Properties properties = new Properties();
            properties.putAll(map);
            tool.intradayMarginCallsToolFrame.dispatchToTab((String) map.get("ABICode"), properties);
        }
    }
}
