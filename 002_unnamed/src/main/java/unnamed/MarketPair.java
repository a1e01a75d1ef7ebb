/*
 * A fixed pair of a market string and an acquisition string, set once in the constructor and only
 * read afterwards.
 */
package unnamed;

public class MarketPair {
    private String mkt;
    private String acq;

    public MarketPair(String mkt, String acq) {
        this.acq = acq;
        this.mkt = mkt;
    }

    public String getAcquisition() {
        return acq;
    }

    public String getMarket() {
        return mkt;
    }
}
