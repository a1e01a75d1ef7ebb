package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

/**
 * One searchable entry of the price info instrument list: a text the user may type (visible code,
 * ISIN, description or symbol) and the key of the market entry it leads to. Two entries are the
 * same when text and key are, so a set keeps each pair once; the list sorts by text, then key.
 */
public class Instrument implements Comparable
{
    private final String code;
    private final String market;

    public Instrument(String code, String market)
    {
        this.code = code;
        this.market = market;
    }

    public String getCode()
    {
        return code;
    }

    public String getMarket()
    {
        return market;
    }

    public int compareTo(Object o)
    {
        Instrument other = (Instrument) o;
        int result = code.compareTo(other.code);
        return result != 0 ? result : String.valueOf(market).compareTo(String.valueOf(other.market));
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Instrument)) return false;
        Instrument other = (Instrument) o;
        return code.equals(other.code) && String.valueOf(market).equals(String.valueOf(other.market));
    }

    public int hashCode()
    {
        return code.hashCode() * 31 + String.valueOf(market).hashCode();
    }
}
