package unnamed;

/**
 * A disseminator (market) and an instrument class type: the key under which the price info tool
 * records which viewing classes carry a field.
 */
public final class MarketKey {

    private final String market;
    private final int type;

    private MarketKey(String market, int type) {
        this.market = market;
        this.type = type;
    }

    public static MarketKey of(String market, int type) {
        return new MarketKey(market, type);
    }

    public String getMarket() {
        return market;
    }

    public int getType() {
        return type;
    }

    public boolean equals(Object o) {
        if (!(o instanceof MarketKey)) return false;
        MarketKey other = (MarketKey) o;
        return type == other.type && String.valueOf(market).equals(String.valueOf(other.market));
    }

    public int hashCode() {
        return String.valueOf(market).hashCode() * 31 + type;
    }

    public String toString() {
        return market + '/' + type;
    }
}
