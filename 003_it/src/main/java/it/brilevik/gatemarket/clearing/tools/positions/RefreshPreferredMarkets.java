/*
 * Applies a list of preferred markets as the tool's market filter, reaching the tool through the
 * HandleServerMessage that scheduled it.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.List;

class RefreshPreferredMarkets implements Runnable {
    final List markets;
    final HandleServerMessage handler;
    RefreshPreferredMarkets(HandleServerMessage param1, List param2) {
        handler = param1;
        markets = param2;
    }
        @Override
    public void run() {
            handler.tool.applyMarketFilter(markets);
    }
}
