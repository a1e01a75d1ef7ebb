package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/**
 * A market data item a strategy can use (Best, Book, Trades, Tickers ...), with the keys that select
 * it and the fields it offers.
 */
public class StgyItem implements Comparable {

    private final String marketClass;
    private StgyParameter[] keys = new StgyParameter[0];
    private String[] fields = new String[0];

    public StgyItem(String marketClass) {
        this.marketClass = marketClass;
    }

    /** The item's market data class, e.g. "Best" or "PriceDepth". */
    public String getMarketClass() {
        return marketClass;
    }

    public StgyParameter[] getKeys() {
        return keys;
    }

    public void setKeys(StgyParameter[] keys) {
        this.keys = (keys != null) ? keys : new StgyParameter[0];
    }

    public String[] getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return marketClass != null ? marketClass : "";
    }

    /** the palette lists them in the order of their names */
    public int compareTo(Object o) {
        return toString().compareTo(o.toString());
    }
}
