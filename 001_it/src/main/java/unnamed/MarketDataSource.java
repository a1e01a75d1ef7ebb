package unnamed;

/**
 * A source of market data whose status a {@link StatusListener} hears.
 */
public interface MarketDataSource {
}
