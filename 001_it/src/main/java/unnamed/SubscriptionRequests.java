/*
 * Static factories for subscription messages, one for market best price and one for price info.
 * Each builds a SubscribeMessage2 from the key, the session channel and toolIdentifier.copy(),
 * adds a single request naming its topic, the priceId and the fixed string "20", and returns it as
 * a PropertyStore. Both methods are synchronized on the class, and the private constructor means
 * no instances are made.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

public class SubscriptionRequests {

    private static final String MARKET_BEST_PRICE = "Subscribe.DS.MarketBestPrice";
    private static final String PRICE_INFO = "Subscribe.DS.PriceInfo";

    private SubscriptionRequests() {
    }

    /**
     * A null toolIdentifier fails on copy() before any message is built.
     */
    public static synchronized PropertyStore createBestPriceRequest(final String key,
                                                                    final SessionChannel viewContext,
                                                                    ToolIdentifier toolIdentifier,
                                                                    final String priceId) {
        final SubscribeMessage2 subscription = new SubscribeMessage2(
                key, viewContext, toolIdentifier.copy());

        subscription.addRequest(
                MARKET_BEST_PRICE,
                priceId,
                String.valueOf(20)
        );

        return subscription;
    }

    public static synchronized PropertyStore createPriceInfoRequest(final String key,
                                                                    final SessionChannel viewContext,
                                                                    final ToolIdentifier toolIdentifier,
                                                                    final String priceId) {

        final SubscribeMessage2 priceInfo = new SubscribeMessage2(
                key,
                viewContext,
                toolIdentifier.copy());

        priceInfo.addRequest(
                PRICE_INFO,
                priceId,
                String.valueOf(20)
        );

        return priceInfo;
    }
}
