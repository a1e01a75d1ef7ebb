package unnamed;

import java.util.Properties;

/**
 * One leg of a combination: an instrument of a market, the side it is bought or sold on, its
 * ratio in the combination and the last quote received for it. Two legs on the same instrument
 * are the same leg, whatever their side and ratio.
 */
public class OrderSide implements Comparable {

    public static final String BUY = "Buy";
    public static final String SELL = "Sell";

    private final String instrumentCode;
    private final String market;
    private final String subMarketEx;
    private final String visibleCode;
    private final String instrumentId;
    private int ratio;
    private String side;
    private final Properties quote = new Properties();

    public OrderSide(String instrumentCode, String market, String subMarketEx, int ratio, String visibleCode, String instrumentId) {
        this.instrumentCode = instrumentCode;
        this.market = market;
        this.subMarketEx = subMarketEx;
        this.ratio = ratio;
        this.visibleCode = visibleCode;
        this.instrumentId = instrumentId;
    }

    public String getInstrumentCode() {
        return instrumentCode;
    }

    public String getMarket() {
        return market;
    }

    public String getSubMarketEx() {
        return subMarketEx;
    }

    public String getVisibleCode() {
        return visibleCode;
    }

    public String getId() {
        return instrumentId;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    /** The last value of a quote field (BidSize, BidPrice, AskPrice, AskSize), or null. */
    public String getQuoteField(String name) {
        return quote.getProperty(name);
    }

    /** Takes the fields of a market update into the leg's quote; a null update changes nothing. */
    public void applyProperties(Properties properties) {
        if (properties != null)
            quote.putAll(properties);
    }

    public int compareTo(Object o) {
        return instrumentCode.compareTo(((OrderSide) o).instrumentCode);
    }

    public boolean equals(Object o) {
        if (!(o instanceof OrderSide))
            return false;
        OrderSide leg = (OrderSide) o;
        return instrumentCode.equals(leg.instrumentCode) && market.equals(leg.market);
    }

    public int hashCode() {
        return instrumentCode.hashCode();
    }
}
