/*
 * Supplies a MarketDataCell for a row and column and accepts string key-value settings.
 */
package unnamed;

public interface ValueProvider {
    MarketDataCell getValue(int row, int column);

    void setProperty(String key, String value);
}
