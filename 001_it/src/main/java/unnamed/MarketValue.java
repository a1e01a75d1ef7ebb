package unnamed;

import it.brilevik.gatemarket.util.Market;

/**
 * A filter row's market cell: the market, shown with its sub-market when the row is a sub-market
 * or category row. The second flag is false only for a plain market row; both flags keep such
 * values apart as keys.
 */
public class MarketValue implements Comparable {

    private final Market market;
    private final boolean subMarketUsed;
    private final boolean specific;

    public MarketValue(Market market, boolean subMarketUsed, boolean specific) {
        this.market = market;
        this.subMarketUsed = subMarketUsed;
        this.specific = specific;
    }

    public Market getMarket() {
        return market;
    }

    public boolean isSubMarketUsed() {
        return subMarketUsed;
    }

    @Override
    public String toString() {
        return subMarketUsed ? Market.formatName(market.marketName, market.subMarketName) : market.toString();
    }

    private String sortKey() {
        return toString() + (subMarketUsed ? "|S" : "|") + (specific ? "S" : "");
    }

    @Override
    public int compareTo(Object o) {
        return sortKey().compareTo(((MarketValue) o).sortKey());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MarketValue && sortKey().equals(((MarketValue) o).sortKey());
    }

    @Override
    public int hashCode() {
        return sortKey().hashCode();
    }
}
