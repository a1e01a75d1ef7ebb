package unnamed;

/**
 * What the authorization service tool knows of a market's activity status: the market, the server
 * that serves its filters, whether that connection is down, and the subscription it holds.
 */
public class RowState2 {

    public String mkt;
    public String serverName;
    public boolean connectionDown;
    public UnitDelivery2 messageInfo;
}
