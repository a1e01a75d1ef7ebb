package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The pricing of a price quotation pane's type: it keeps the last quotation of each instrument that
 * a pricing subscription sends (a QuotationRunner runs each one, a RequestRunner each notice of the
 * subscription), filed under the data type names of the pane type.
 */
public class PricingHandler {

    /** The bid price and the ask price of a quotation (FIX tags, as the quoting tool reads them). */
    static final String BID = "132", ASK = "134";

    /** The pane type priced (QuotationHelper's: 0 future, 1 option, 2 equity, 3 strategies). */
    final int type;
    /** Each data type name's quotations: a map of InstrumentID to the quotation's properties. */
    final Map pricingData = Collections.synchronizedMap(new HashMap());

    public PricingHandler(int type) {
        this.type = type;
    }

    /** Whether the quotation has a bid price. */
    static boolean hasPrimaryFlag(Properties properties) {
        return hasValue(properties, BID);
    }

    /** Whether the quotation has an ask price. */
    static boolean hasSecondaryFlag(Properties properties) {
        return hasValue(properties, ASK);
    }

    private static boolean hasValue(Properties properties, String key) {
        String value = properties.getProperty(key);
        return value != null && value.trim().length() > 0;
    }

    /**
     * Files the quotation of an instrument under each of the type names, through its callback; a
     * quotation with neither a bid nor an ask prices nothing.
     */
    void requestQuotation(String className, String data, ToolIdentifier unit, Properties properties, boolean bid,
            boolean ask, String[] typeNames, QuotationCallback callback) {
        String instrument = properties.getProperty("InstrumentID");
        if (instrument == null || (!bid && !ask)) {
            return;
        }
        for (int i = 0; i < typeNames.length; i++) {
            callback.file(typeNames[i], instrument, properties);
        }
    }

    /** A refused or ended subscription leaves no quotation standing. */
    void handleMessage(SubscribeMessageNotify message) {
        if (!message.isResult()) {
            pricingData.clear();
        }
    }
}
