package unnamed;

/**
 * A market's data subscription as the price info tool keeps it: its market and its state
 * (STATE_SUBSCRIBED once the server has accepted it).
 */
public class DataSubscription {

    public static final int STATE_SUBSCRIBED = 1;

    private final String market;
    private int state;

    public DataSubscription(String market, int state) {
        this.market = market;
        this.state = state;
    }

    public String getMarket() {
        return market;
    }

    public int getState() {
        return state;
    }
}
