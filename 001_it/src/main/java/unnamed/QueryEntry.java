package unnamed;

import java.util.Map;

/**
 * One query of the trades history: its fields as sent (str), its market and sub-market, and the
 * fields as the window shows them (by their titles).
 */
class QueryEntry {

    final String str;
    final String mkt;
    final String subMarket;
    final Map params;

    QueryEntry(String str, String mkt, String subMarket, Map params) {
        this.str = str;
        this.mkt = mkt;
        this.subMarket = subMarket;
        this.params = params;
    }

    /** The fields sent: two queries asking the same are equal in text. */
    public String toString() {
        return str;
    }
}
