package unnamed;

import java.io.Serializable;

/**
 * A market data field copied from a market window: the subscription it comes from (class name and data, service,
 * market), the instrument, the field and its value when copied.
 */
public class MarketDataCell implements Serializable {
    public String marketID;
    public String clazzName;
    public String clazzData;
    public String fieldName;
    public String serviceID;
    public String staticValue;
    public String rowID;
    public String insrumentID;
    public String market;
    /** The book's own: its sub-market, its class subscription type (16 for a class, else 0), the markets chosen for
     * it and the field's kind (1 counts and brokers, 3/5 bid/ask price, 9/10 bid/ask size, 15/16 bid/ask yield). */
    public String subMarketID;
    public int clazzType;
    public String extra;
    public int type;
}
