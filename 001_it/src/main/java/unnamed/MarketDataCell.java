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
}
