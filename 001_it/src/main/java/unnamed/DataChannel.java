package unnamed;

/**
 * A source of price data a window is served by: the price info tool, as its watcher and book
 * windows see it (PriceInfoChannel, BookDataChannel). Their members are the channels' own.
 */
public interface DataChannel {
}
